/*
 * Mutable record for one left-list item. The full constructor and setData assign the same ten
 * fields, so setData lets an existing instance be refilled instead of allocating a new one.
 */
package com.tordanor.smart.util;

public class LeftItemData {
	public int id;
	public int icon;
	public int type;
	public String name;
	public int pages;
	public byte host;
	public byte addr;
	public int bg;
	public int sequence;
	public int theme;
	
	public LeftItemData() {
		
	}
	
	/**
	 * The parameter order puts _type before _icon and _theme before _sequence, unlike the field
	 * order, so callers must follow this signature.
	 */
	public LeftItemData(int _id, int _type, int _icon, String _name,
			int _pages, byte _host, byte _addr, int _bg,
			 int _theme, int _sequence) {
		id = _id;
		icon = _icon;
		type = _type;
		name = _name;
		pages = _pages;
		host = _host;
		addr = _addr;
		bg = _bg;
		theme = _theme;
		sequence = _sequence;
	}
	
	public void setData(int _id, int _type, int _icon, String _name,
			int _pages, byte _host, byte _addr, int _bg, 
			int _theme, int _sequence) {
		id = _id;
		icon = _icon;
		type = _type;
		name = _name;
		pages = _pages;
		host = _host;
		addr = _addr;
		bg = _bg;
		theme = _theme;
		sequence = _sequence;
	}
}
