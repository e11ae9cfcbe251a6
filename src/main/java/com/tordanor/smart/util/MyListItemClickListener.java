/*
 * Callback receiving the LeftItemData of the list item that was clicked.
 */
package com.tordanor.smart.util;

public interface MyListItemClickListener {
	void listItemClick(LeftItemData data);
}
