/*
 * Callback for a single click on a BaseView, given its x and y coordinates.
 */
package com.tordanor.smart.util;

import com.tordanor.smart.views.BaseView;

public interface MySingleClickListener {
	void mySingleClick(BaseView baseView, int x, int y);
}
