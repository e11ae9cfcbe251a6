package com.tordanor.smart.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.tordanor.smart.R;

/**
 * A ListView whose rows can be moved by their handle (the row's R.id.drag_handle view): a touch
 * on the handle picks the row up, the row follows the finger, and on release the list reports
 * DropListener.drop(from, to) with adapter positions. The listener reorders the data itself.
 * Touches elsewhere on a row keep the ListView's own click and long-click handling.
 */
public class DragSortListView extends ListView {

	public interface DropListener {
		void drop(int from, int to);
	}

	private DropListener mDropListener;
	/** The row being dragged, or null. */
	private View mDragView;
	private int mFrom;
	private int mTo;
	private float mDownY;

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDropListener(DropListener l) {
		mDropListener = l;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && startDrag((int) ev.getX(), (int) ev.getY())) {
			mDownY = ev.getY();
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mDragView == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			mDragView.setTranslationY(ev.getY() - mDownY);
			int target = rowAt((int) ev.getY());
			if (target >= 0) {
				mTo = target;
			}
			break;
		case MotionEvent.ACTION_UP:
			stopDrag();
			if (mDropListener != null && mTo != mFrom) {
				mDropListener.drop(mFrom, mTo);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			stopDrag();
			break;
		}
		return true;
	}

	/** Picks up the row under (x, y) if the point lies on its drag handle. */
	private boolean startDrag(int x, int y) {
		int position = pointToPosition(x, y);
		if (position == INVALID_POSITION || position < getHeaderViewsCount()
				|| position >= getCount() - getFooterViewsCount()) {
			return false;
		}
		View row = getChildAt(position - getFirstVisiblePosition());
		View handle = row.findViewById(R.id.drag_handle);
		if (handle == null || handle.getVisibility() != View.VISIBLE) {
			return false;
		}
		// The handle's bounds in this list's coordinates.
		int left = 0, top = 0;
		for (View v = handle; v != this; v = (View) v.getParent()) {
			left += v.getLeft();
			top += v.getTop();
		}
		if (x < left || x >= left + handle.getWidth() || y < top || y >= top + handle.getHeight()) {
			return false;
		}
		mDragView = row;
		mFrom = position - getHeaderViewsCount();
		mTo = mFrom;
		// Keep a pager or sliding menu around the list from taking the gesture.
		getParent().requestDisallowInterceptTouchEvent(true);
		return true;
	}

	private void stopDrag() {
		mDragView.setTranslationY(0);
		mDragView = null;
	}

	/** The adapter position of the item row whose laid-out bounds hold y (clamped to the rows). */
	private int rowAt(int y) {
		if (getChildCount() == 0) {
			return -1;
		}
		int i = 0;
		while (i < getChildCount() - 1 && y >= getChildAt(i).getBottom()) {
			i++;
		}
		int items = getCount() - getHeaderViewsCount() - getFooterViewsCount();
		return Math.max(0, Math.min(getFirstVisiblePosition() + i - getHeaderViewsCount(), items - 1));
	}
}
