/*
 * Public-field record for a right-list item, filled in once by its four-argument constructor.
 */
package com.tordanor.smart.util;

public class RightItemData {
	public int id;
	public int icon;
	public String name;
	public int sequence;
	
	public RightItemData(int _id, int _icon, String _name, int _sequence) {
		id = _id;
		icon = _icon;
		name = _name;
		sequence = _sequence;
	}
}
