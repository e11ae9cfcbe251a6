/*
 * Callback fired for a drag; it carries no position or item data.
 */
package com.tordanor.smart.util;

public interface MyOnDragListener {

	void onDragListener();

}
