package com.tordanor.smart.custom;

/**
 * One row of a menu dialog built by Tools: the text to show and the layout the row is drawn
 * from. Callers override onClick() for the row's action; Tools closes the dialog before it calls
 * onClick(), so a row that only cancels need not override it.
 */
public class DialogItem {

	private int mTextId;
	private int mViewId;
	private boolean mSpecial;

	public DialogItem(int textId, int viewId) {
		this.mTextId = textId;
		this.mViewId = viewId;
	}

	/** The row's action; the base row does nothing. */
	public void onClick() {
	}

	public int getTextId() {
		return mTextId;
	}

	public int getViewId() {
		return mViewId;
	}

	/** A special row (e.g. delete) shows its text in red. */
	public void setSpecial(boolean special) {
		this.mSpecial = special;
	}

	public boolean isSpecial() {
		return mSpecial;
	}
}
