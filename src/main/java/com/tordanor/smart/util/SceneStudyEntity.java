/*
 * Bean holding one learned scene action: its name, delay, code type, raw code bytes, device
 * address and device name. The getters return the stored references unchanged, so the data array
 * is shared with whoever set it. SceneStudyViewAdapter reads these values to render each row.
 */
package com.tordanor.smart.util;

public class SceneStudyEntity {

	private String actionName;
	private int delay;
	private int codeType; // see SceneSettingActivity class
	private byte[] data;
	private byte addr; // 地址
	private String deviceName; // 设备名称

	public String getActionName() {
		return actionName;
	}

	public byte getAddr() {
		return addr;
	}

	public int getCodeType() {
		return codeType;
	}

	public byte[] getData() {
		return data;
	}

	public int getDelay() {
		return delay;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setActionName(String name) {
		this.actionName = name;
	}

	public void setAddr(byte addr) {
		this.addr = addr;
	}

	public void setCodeType(int type) {
		this.codeType = type;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
}
