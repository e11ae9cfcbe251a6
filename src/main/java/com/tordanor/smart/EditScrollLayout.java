package com.tordanor.smart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The edit page's pager: one full-size page per child, laid side by side. It does not page by
 * swipe, because components are dragged and resized on its pages; the editor's previous and next
 * buttons move it with setToScreen. A tap on a page's empty area reaches its click listener.
 */
public class EditScrollLayout extends ViewGroup {

	private int mCurScreen;

	public EditScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows the given page at once.
	 */
	public void setToScreen(int page) {
		mCurScreen = Math.max(0, Math.min(page, getChildCount() - 1));
		scrollTo(mCurScreen * getWidth(), 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(w, h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}
		scrollTo(mCurScreen * width, 0);
	}
}
