/*
 * Mutable record for one extension device: address, name, type, status, password, lock flag,
 * temperature, electricity and an extra info byte.
 */
package com.tordanor.smart.services;

public class DeviceElement {
	public byte addr;
	public String name;
	public byte type;
	public byte status;
	public int passwd;
	public boolean lock;
	public float temperature;
    public float electricity;
    public byte extraInfo;

    /**
     * Copies every field from data, so data must not be null. The name is shared as the same
     * String reference.
     */
    public void setData(DeviceElement data) {
    	this.addr = data.addr;
    	this.name = data.name;
    	this.type = data.type;
    	this.status = data.status;
    	this.passwd = data.passwd;
    	this.lock = data.lock;
    	this.temperature = data.temperature;
        this.electricity = data.electricity;
        this.extraInfo = data.extraInfo;
    }
}
