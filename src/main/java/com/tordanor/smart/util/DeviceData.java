/*
 * Mutable record for a host device. It holds stored identity fields (id, name, key, mac, choose,
 * passwd) plus live fields such as address, status, readings and its extension list. The
 * constructor creates that list empty, so it is never null on a new object.
 */
package com.tordanor.smart.util;

import com.tordanor.smart.services.DeviceElement;

import java.util.ArrayList;
import java.util.List;

public class DeviceData {
	public int id;
	public String name;
	public String key;
	public String mac;
	public int choose;
	public int passwd;
    public byte addr;
    public byte type;
    public byte status; // 1 online, 0 offline, 2 remote online
    public boolean lock;
    public byte extraInfo;
    public float temperature;
    public float electricity;
    public List<DeviceElement> ykbExtensions;

    public DeviceData()
    {
        ykbExtensions = new ArrayList<DeviceElement>();
    }

	/**
	 * Sets only the stored identity fields. Address, status, readings and ykbExtensions keep their
	 * current values.
	 */
	public void setData(int id, String name, String key, String mac, int choose, int passwd) {
		this.id = id;
		this.name = name;
		this.key = key;
		this.mac = mac;
		this.choose = choose;
		this.passwd = passwd;

	}
}
