/*
 * Callback for a long press on a BaseView, given the press coordinates x and y.
 */
package com.tordanor.smart.util;

import com.tordanor.smart.views.BaseView;

public interface MyLongClickListener {
	void myLongClick(BaseView baseView, int x, int y);
}
