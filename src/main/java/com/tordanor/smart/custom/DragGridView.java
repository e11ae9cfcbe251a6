package com.tordanor.smart.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tordanor.smart.EditScrollLayout;
import com.tordanor.smart.R;
import com.tordanor.smart.util.MyOnDragListener;
import com.tordanor.smart.util.MyOnDropListener;

/**
 * The edit screen's palette. A long press on a cell picks up a copy of its image, which follows
 * the finger; while it moves the drag listener is told, and when the finger lifts over the page
 * (not over the palette) the drop listener gets the page-relative top-left of the image in px and
 * the palette index of the cell.
 */
public class DragGridView extends GridView {

	private EditScrollLayout page;
	private HorizontalScrollView palette;
	private MyOnDragListener onDragListener;
	private MyOnDropListener onDropListener;

	/** The floating copy of the picked cell's image, or null when no drag is under way. */
	private ImageView dragView;
	private int dragPosition;
	/** Finger position inside the picked image. */
	private int offsetX, offsetY;
	private int rawX, rawY;

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				startDrag(view, position);
				return true;
			}
		});
	}

	/**
	 * The page the palette drops onto, and the palette's scroll view. The header is not needed:
	 * positions are taken from the page's own place on the screen, which lies below the header.
	 */
	public void setView(EditScrollLayout page, HorizontalScrollView palette, LinearLayout header) {
		this.page = page;
		this.palette = palette;
	}

	public void setOnDragListener(MyOnDragListener l) {
		this.onDragListener = l;
	}

	public void setOnDropListener(MyOnDropListener l) {
		this.onDropListener = l;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		rawX = (int) ev.getRawX();
		rawY = (int) ev.getRawY();
		if (dragView == null) {
			return super.dispatchTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			moveDragView();
			if (onDragListener != null) {
				onDragListener.onDragListener();
			}
			break;
		case MotionEvent.ACTION_UP:
			stopDrag(ev);
			int[] loc = new int[2];
			page.getLocationOnScreen(loc);
			if (isOver(page, rawX, rawY) && !(palette.isShown() && isOver(palette, rawX, rawY))
					&& onDropListener != null) {
				onDropListener.onDropListener(rawX - offsetX - loc[0], rawY - offsetY - loc[1], dragPosition);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			stopDrag(ev);
			break;
		}
		return true;
	}

	private void startDrag(View cell, int position) {
		View image = cell.findViewById(R.id.item_imageview);
		if (image == null) {
			image = cell;
		}
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, image.getWidth()), Math.max(1, image.getHeight()),
				Bitmap.Config.ARGB_8888);
		image.draw(new Canvas(bitmap));
		int[] loc = new int[2];
		image.getLocationOnScreen(loc);
		offsetX = rawX - loc[0];
		offsetY = rawY - loc[1];
		dragPosition = position;

		dragView = new ImageView(getContext());
		dragView.setImageBitmap(bitmap);
		dragView.setAlpha(0.7f);
		((ViewGroup) getRootView()).addView(dragView,
				new ViewGroup.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
		moveDragView();
		// Keep the palette's scroll view from taking the move as a scroll.
		getParent().requestDisallowInterceptTouchEvent(true);
	}

	private void moveDragView() {
		int[] loc = new int[2];
		((View) dragView.getParent()).getLocationOnScreen(loc);
		dragView.setX(rawX - offsetX - loc[0]);
		dragView.setY(rawY - offsetY - loc[1]);
	}

	private void stopDrag(MotionEvent ev) {
		((ViewGroup) dragView.getParent()).removeView(dragView);
		dragView = null;
		// Let the grid drop its pressed state from the long press.
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.dispatchTouchEvent(cancel);
		cancel.recycle();
	}

	private static boolean isOver(View v, int x, int y) {
		int[] loc = new int[2];
		v.getLocationOnScreen(loc);
		return x >= loc[0] && x < loc[0] + v.getWidth() && y >= loc[1] && y < loc[1] + v.getHeight();
	}
}
