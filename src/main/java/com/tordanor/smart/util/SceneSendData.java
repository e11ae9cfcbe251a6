/*
 * Record of one scene payload to send: its bytes, delay, address and isSW flag.
 */
package com.tordanor.smart.util;

public class SceneSendData {
	public byte[] data;
	public int delay;
	public int addr;
	public boolean isSW;
	
	public SceneSendData() {
		
	}
}
