/*
 * List item holding a display name, a carrier byte and a chosen flag. The constructor stores its
 * title argument as name.
 */
package com.tordanor.smart.util;

public class CarrierData {
	public String name;
    public byte carrier;
    public boolean choose;
	
	public CarrierData(String title, byte carrier, boolean choose)
	{
		super();
	    this.name = title;
        this.carrier = carrier;
        this.choose = choose;
	}
	
}
