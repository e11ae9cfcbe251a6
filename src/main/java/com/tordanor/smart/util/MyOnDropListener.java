/*
 * Callback for a drop, given the from and to positions and the item.
 */
package com.tordanor.smart.util;

public interface MyOnDropListener {
	void onDropListener(int from, int to,int item);
}
