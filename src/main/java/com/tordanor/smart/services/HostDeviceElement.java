/*
 * Mutable record for a host device, like DeviceElement but without electricity. It carries a list
 * of extension devices that the constructor creates empty.
 */
package com.tordanor.smart.services;

import java.util.ArrayList;
import java.util.List;

public class HostDeviceElement {
	public byte addr;
	public String name;
	public byte type;
	public byte status;
	public int passwd;
	public boolean lock;
	public float temperature;
    public byte extraInfo;
    public List<DeviceElement> ykbExtensions;

    public HostDeviceElement()
    {
        ykbExtensions = new ArrayList<DeviceElement>();
    }

    /**
     * Copies the scalar fields and the name reference from data. ykbExtensions is not touched, so
     * the list keeps its own contents.
     */
    public void setData(HostDeviceElement data) {
    	this.addr = data.addr;
    	this.name = data.name;
    	this.type = data.type;
    	this.status = data.status;
    	this.passwd = data.passwd;
    	this.lock = data.lock;
    	this.temperature = data.temperature;
        this.extraInfo = data.extraInfo;
    }
}
