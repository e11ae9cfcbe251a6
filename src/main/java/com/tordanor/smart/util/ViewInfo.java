/*
 * Describes one view: its id, name, bounding Rect, type and page.
 */
package com.tordanor.smart.util;

import android.graphics.Rect;

public class ViewInfo {
	public String viewId;
	public String viewName;
	public Rect viewRect;
	public int viewType;
	public int viewPage;
	
	public ViewInfo() {
		
	}
}
