/*
 * Mutable record for one panel item, with LeftItemData's fields except host and sequence. The
 * constructor and setData assign the same eight fields, and both take _type before _icon.
 */
package com.tordanor.smart.util;

public class PanelItemData {
	public int id;
	public int icon;
	public int type;
	public String name;
	public int pages;
	public byte addr;
	public int bg;
	public int theme;
	
	public PanelItemData() {
		
	}
	
	public PanelItemData(int _id, int _type, int _icon, String _name,
			int _pages, byte _addr, int _bg, int _theme) {
		id = _id;
		icon = _icon;
		type = _type;
		name = _name;
		pages = _pages;
		addr = _addr;
		bg = _bg;
		theme = _theme;
	}
	
	public void setData(int _id, int _type, int _icon, String _name,
			int _pages, byte _addr, int _bg, int _theme) {
		id = _id;
		icon = _icon;
		type = _type;
		name = _name;
		pages = _pages;
		addr = _addr;
		bg = _bg;
		theme = _theme;
	}
}
