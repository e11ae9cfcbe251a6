/*
 * Plain mutable record of public fields for one key entry, which callers fill in field by field.
 */
package com.tordanor.smart.util;

public class KeyData {
	public int pos;
	public String name;
	public int vcount;
	public int state;
	public int study;

	public KeyData() {		
	}
}
