/*
 * Plain record of camera fields: id, extra, rcId, name and uid.
 */
package com.tordanor.smart.util;

public class CameraInfo {
	public int id;
	public int extra;
	public int rcId;
	public String name;
	public String uid;
}
