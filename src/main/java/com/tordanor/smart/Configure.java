/*
 * Holds process-wide screen metrics and page counters as static fields that other screens read and
 * update directly. init must run with an Activity context before anything reads screenWidth,
 * screenHeight or screenDensity; it measures the display once and zeroes the normal and edit page
 * counters on every call.
 */
package com.tordanor.smart;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class Configure
{
	public static final int defaultPages = 3;
	public static boolean isMove = false;
	public static int screenHeight = 0;
	public static int screenWidth = 0;
	public static float screenDensity = 0.0f; 
	public static int curentPage = 0; 
	public static int countPages = 0;
	public static int curentEditPage = 0; 
	public static int countEditPages = 0;
	public static int curentPageChoose = 0; 
	public static int countPagesChoose = 0;
	public static int defaultPagesChoose = 3;
	public static int realScreenWidth  = 0;
	public static int realScreenHeight = 0;

	public static void init(Context mContext){
		// Measures only while any metric is still zero, so later calls keep the first values; the
		// cast means mContext must be an Activity.
		if (screenDensity == 0.0f || screenWidth == 0 || screenHeight == 0) 
		{
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) mContext).getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			screenDensity = dm.density;
			screenHeight = dm.heightPixels;
			screenWidth = dm.widthPixels;
		}
		// The choose-page counters are left untouched here.
		curentPage = 0;
		countPages = 0; 
		curentEditPage = 0;
		countEditPages = 0;
	}
}
