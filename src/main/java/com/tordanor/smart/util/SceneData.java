/*
 * Public-field record of one scene step: id, type, address and delay.
 */
package com.tordanor.smart.util;

public class SceneData {
	public int id;
	public int type;
	public int addr;
	public int delay;
	
	public SceneData() {
		
	}
}
