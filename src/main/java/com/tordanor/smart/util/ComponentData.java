/*
 * Plain record of a component's id, type, page and two Rect bounds named prect and lrect.
 */
package com.tordanor.smart.util;

import android.graphics.Rect;

public class ComponentData{
	
	public int id;
	public int type;
    public Rect prect;
    public Rect lrect;
    public int page;
}
