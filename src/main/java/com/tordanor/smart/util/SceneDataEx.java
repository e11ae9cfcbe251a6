/*
 * Scene step record with SceneData's fields plus a description and raw data bytes.
 */
package com.tordanor.smart.util;

public class SceneDataEx {
	public int id;
	public int type;
	public int addr;
	public String description;
	public int delay;
	public byte[] data;
	
	public SceneDataEx() {
		
	}
}
