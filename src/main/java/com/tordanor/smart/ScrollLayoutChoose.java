package com.tordanor.smart;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The chooser page's pager: the main page's ScrollLayout, keeping its page in
 * Configure.curentPageChoose. It shares ScrollLayout.mTouchState because the views on its pages
 * are the same view classes, and they reset that field on ACTION_DOWN.
 */
public class ScrollLayoutChoose extends ScrollLayout {

	public ScrollLayoutChoose(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void storePage(int page) {
		Configure.curentPageChoose = page;
	}
}
