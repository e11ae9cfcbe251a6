/*
 * Callback invoked with the BaseView that received a double click.
 */
package com.tordanor.smart.util;

import com.tordanor.smart.views.BaseView;

public interface MyDoubleClickListener {
	void myDoubleClick(BaseView baseView);
}
