/*
 * Plain record of camera login details: nick name, account, password and uid.
 */
package com.tordanor.smart.util;

public class CameraRawInfo {
	public String nickName;
	public String account;
	public String password;
	public String uid;
}
