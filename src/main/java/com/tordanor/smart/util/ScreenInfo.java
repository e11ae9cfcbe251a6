/*
 * Holds the screen width and height, plus separate realWidth and realHeight values.
 */
package com.tordanor.smart.util;

public class ScreenInfo {
	public int width;
	public int height;
	public int realWidth;
	public int realHeight;
	
	public ScreenInfo() {
		
	}
}
