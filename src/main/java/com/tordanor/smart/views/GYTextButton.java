/*
 * Draws a rounded-rectangle button with a centred text label and reports single clicks, double
 * clicks, long presses and long-press releases to the listeners inherited from BaseView; in edit
 * state it also lets the user drag a square handle in the bottom-right corner to resize it. The
 * first onMeasure fixes the size fields w and h, the touch area playRect and the handle rectangle
 * moveRectRB. After that, onTouchEvent changes the press flags and w/h, and onDraw reads them to
 * paint. Long presses come from a runnable posted on ACTION_DOWN, and double clicks from a short
 * timer thread that reopens the waitDouble window.
 */
package com.tordanor.smart.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.tordanor.smart.R;
import com.tordanor.smart.ScrollLayout;
import com.tordanor.smart.util.GlobalVars;

public class GYTextButton extends BaseView {

	private Context mContext;
	private Drawable upDrawable;
	private Drawable nostudyDrawable;
	private Drawable downDrawable;
	private int buttonWidth;
	private int buttonHeight;
	private int buttonDWidth;
	private int buttonDHeight;

	private Drawable resize;
	private boolean isFirst;

	private Runnable mLongPressRunnable;
	private boolean isLongClick;
	private Paint mPaint;
	private boolean isPlayDown;
	private Rect playRect;
	private float mLastMotionX;
	private float mLastMotionY;
	private float mLastMotionXX;
	private float mLastMotionYY;
	private boolean isMoved;
	private boolean canMoveRB;// 可以移动和改变大小
	private Rect moveRectRB;// 移动和改变大小的范围

	private volatile boolean waitDouble;// 判断双击
	/**
	 * Latest double-click timer; only this thread may reset waitDouble, so an older timer that
	 * wakes late changes nothing.
	 */
	private volatile Thread doubleClickThread;
	private final int DOUBLE_CLICK_TIME = 300;// 两次击间隔
	private boolean canClick;

	private int imgW;
	private int imgH;

	private int textWidth, textHeight;
	private boolean isNotShake;
	/**
	 * Current content size in pixels, set on first measure and changed by resize drags, which keep
	 * it at least barSize.
	 */
	private int w, h;

	/**
	 * Creates no drawables and no long-press runnable; only the three-argument constructor sets
	 * those up.
	 */
	public GYTextButton(Context context, AttributeSet attrs) {
		super(context);
		moveRectRB = new Rect();
		imgW = 0;
		imgH = 0;
	}

	/**
	 * click decides whether touches are handled at all; size becomes barSize, the side of the
	 * square resize handle.
	 */
	public GYTextButton(Context context, boolean click, int size) {
		super(context);
		moveRectRB = new Rect();
		imgW = 0;
		imgH = 0;
		// Runs after the system long-press timeout unless a large move or ACTION_UP removes it; it
		// sets the local and global flags so ACTION_UP reports a release instead of a click.
		mLongPressRunnable = new Runnable() {
			@Override
			public void run() {
				isLongClick = true;
				GlobalVars.isLongClick = true;
				if (longClickListener != null && !isEditState) {
					longClickListener.myLongClick(GYTextButton.this, viewState, 0);
				}
			}
		};
		mContext = context;
		waitDouble = true;
		isPlayDown = false;
		isNotShake = false;
		isLongClick = false;
		GlobalVars.isLongClick = false;
		canClick = click;
		barSize = size;

		// Defaults are loaded fully transparent, so only the label shows until refresh supplies an
		// image.
		upDrawable = mContext.getResources().getDrawable(
				R.drawable.ios7_roundrect_normal1);
		upDrawable.setAlpha(0);

		nostudyDrawable = mContext.getResources().getDrawable(
				R.drawable.ios7_roundrect_nostudy1);
		nostudyDrawable.setAlpha(0);

		downDrawable = mContext.getResources().getDrawable(
				R.drawable.ios7_roundrect_select1);
		downDrawable.setAlpha(0);

		resize = context.getResources().getDrawable(R.drawable.icon_resize);

		viewId = Long.toString(System.currentTimeMillis());
		isFirst = true;
		canMoveRB = false;
	}

	@Override
	public void refresh(int id) {
		// Id 0 restores the transparent defaults; any other id takes a bitmap from GlobalVars.imgd
		// for both states, with the pressed copy at alpha 100 of 255 so pressing dims it, while
		// nostudyDrawable keeps its earlier drawable.
		if (id == 0) {
			upDrawable = mContext.getResources().getDrawable(
					R.drawable.ios7_roundrect_normal1);
			upDrawable.setAlpha(0);

			nostudyDrawable = mContext.getResources().getDrawable(
					R.drawable.ios7_roundrect_nostudy1);
			nostudyDrawable.setAlpha(0);

			downDrawable = mContext.getResources().getDrawable(
					R.drawable.ios7_roundrect_select1);
			downDrawable.setAlpha(0);
			invalidate();
		} else {
			Bitmap m = GlobalVars.imgd.getFromIMAGE_DATA(id);
			upDrawable = new BitmapDrawable(m);

			downDrawable = new BitmapDrawable(m);
			downDrawable.setAlpha(100);

			invalidate();
		}
	}

	@Override
	public void refreshFont() {
		invalidate();
	}

	@Override
	public void refreshBackground() {
		// Clears the pressed look and cancels any pending long press; ACTION_CANCEL relies on
		// this.
		if (isPlayDown) {
			isPlayDown = false;
			invalidate();
		}

		if (mLongPressRunnable != null) {
			removeCallbacks(mLongPressRunnable);
		}
	}

	public void setCanClick(boolean click) {
		this.canClick = click;
	}

	public void setVibrate(boolean can) {
		this.feelVibrate = can;
	}

	/**
	 * All four edges count as inside, after truncating the coordinates to int, so a touch at x ==
	 * rect.right hits.
	 */
	public boolean isInRect(float x, float y, Rect rect) {
		int x1 = (int) x;
		int y1 = (int) y;
		if (x1 >= (int) rect.left && y1 >= (int) rect.top
				&& x1 <= (int) rect.right && y1 <= (int) rect.bottom) {
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// 如果不可以响应点击，不执行
		if (!canClick)
			return true;
		float x = e.getX();
		float y = e.getY();
		float xx = e.getRawX();
		float yy = e.getRawY();

		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each press resets the shared touch state of ScrollLayout.
			ScrollLayout.mTouchState = ScrollLayout.TOUCH_STATE_REST;
			// 如果正在编辑界面,并且点在了移动或改变大小上
			if (isEditState && isInRect(x, y, moveRectRB)) {
				canMoveRB = true;
			}
			// 正常状态
			if (isInRect(x, y, playRect)) {
				isPlayDown = true;
				isNotShake = true;
			}
			mLastMotionX = x;
			mLastMotionY = y;
			mLastMotionXX = xx;
			mLastMotionYY = yy;
			isMoved = false;
			this.postDelayed(mLongPressRunnable,
					ViewConfiguration.getLongPressTimeout());

			// 双击
			if (waitDouble) {
				waitDouble = false;
				// 300毫秒后更改状态
				Thread d = new Thread() {
					public void run() {
						try {
							sleep(DOUBLE_CLICK_TIME);
							// The identity check stops a timer from a finished window from
							// reopening a window that a newer tap started.
							if (!waitDouble && doubleClickThread == this) {
								waitDouble = true;
							}
						} catch (InterruptedException ex) {
							ex.printStackTrace();
						}
					}
				};
				doubleClickThread = d;
				d.start();
			} else {
				waitDouble = true;
				if (doubleClickListener != null) {
					doubleClickListener.myDoubleClick(this);
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			refreshBackground();
			isLongClick = false;
			GlobalVars.isLongClick = false;
			canMoveRB = false;
			break;
		case MotionEvent.ACTION_UP:
			this.removeCallbacks(mLongPressRunnable);
			// A release that ends a long press reports only the release, never a single click.
			if (isLongClick) {
				isLongClick = false;
				GlobalVars.isLongClick = false;
				if (longClickReleaseListener != null && !isEditState) {
					longClickReleaseListener.myLongClickRelease(this, viewState,
							0);
				}
			} else if (isPlayDown && isInRect(x, y, playRect)
					&& null != singleClickListener && !isEditState) {
				// This is reached only if the press began inside playRect, no move of more than 40
				// px cancelled it, and the finger lifted inside playRect.
				singleClickListener.mySingleClick(this, viewState, 0);
			}

			isPlayDown = false;
			isNotShake = false;

			if (isEditState)
				canMoveRB = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Movement is compared in raw screen coordinates between consecutive MOVE events, not
			// against the down point, so a slow drag of under 40 px per event keeps the press.
			if (Math.abs(mLastMotionXX - xx) > 40F) {
				isPlayDown = false;
				isNotShake = false;
				isMoved = true;
				this.removeCallbacks(mLongPressRunnable);
			}
			if (Math.abs(mLastMotionYY - yy) > 40F) {
				isPlayDown = false;
				isNotShake = false;
				isMoved = true;
				this.removeCallbacks(mLongPressRunnable);
			}
			mLastMotionXX = xx;
			mLastMotionYY = yy;

			if (isEditState && canMoveRB) {
				// View-local deltas since the last move grow or shrink w and h, clamped to
				// barSize, and the handle follows the new corner: with w=200, barSize=40 and a
				// drag of -180, w becomes 20, is clamped to 40, and the handle lands at left 0.
				imgW = (int) (x - mLastMotionX);
				imgH = (int) (y - mLastMotionY);

				w += imgW;
				h += imgH;
				if (w <= barSize) {
					w = barSize;
				}
				if (h <= barSize) {
					h = barSize;
				}
				moveRectRB.left = w - barSize;
				moveRectRB.top = h - barSize;
				moveRectRB.right = moveRectRB.left + barSize;
				moveRectRB.bottom = moveRectRB.top + barSize;

				mLastMotionX = x;
				mLastMotionY = y;
			}
			break;
		}

		// Every handled event requests a redraw.
		this.postInvalidate();
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// The first pass reports the drawable's minimum size but records w/h from viewRect or the
		// defaults; later passes report w/h, so resizes change the laid-out size.
		if (isFirst) {
			buttonHeight = upDrawable.getMinimumHeight();
			buttonWidth = upDrawable.getMinimumWidth();

			w = defaultWidth;
			h = defaultHeight;
			// viewRect wins over the defaults once either its right or bottom edge is positive.
			if (viewRect.right > 0 || viewRect.bottom > 0) {
				w = viewRect.right - viewRect.left;
				h = viewRect.bottom - viewRect.top;
			}

			moveRectRB.left = w - barSize;
			moveRectRB.top = h - barSize;
			moveRectRB.right = moveRectRB.left + barSize;
			moveRectRB.bottom = moveRectRB.top + barSize;

			buttonDWidth = downDrawable.getMinimumWidth();
			buttonDHeight = downDrawable.getMinimumHeight();

			setMeasuredDimension(buttonWidth, buttonHeight);

			isFirst = false;
			playRect = new Rect(0, 0, w, h);
		} else {
			setMeasuredDimension(w, h);
		}

		playRect.left = 0;
		playRect.top = 0;
		playRect.right = w;
		playRect.bottom = h;
	}

	public int[] calculateFontPosAndSize() {
		// The text band runs from 31% to 71% of the height: with h=100, t=31, b=71 and usableH=40,
		// so the baseline is 31+rint(31.8)=63 and the font size is rint(30.12)=30.
		int t = (int) Math.rint(h * 0.31f);
		int b = (int) Math.rint(h * 0.71f);

		int usableH = b - t;
		int baseLine = t + (int) Math.rint(usableH * 0.795);
		int fontSize = (int) Math.rint(usableH * 0.753);
		int[] r = { baseLine, fontSize };
		return r;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The pressed drawable wins, otherwise study state picks between the normal and no-study
		// backgrounds.
		if (!isPlayDown) {
			if (!isStudy) {
				nostudyDrawable.setBounds(0, 0, w, h);
				nostudyDrawable.draw(canvas);
			} else {
				upDrawable.setBounds(0, 0, w, h);
				upDrawable.draw(canvas);
			}
		} else {
			downDrawable.setBounds(0, 0, w, h);
			downDrawable.draw(canvas);
		}

		mPaint = new Paint();
		String mText = viewName;
		Rect bounds = new Rect();
		mPaint.setAntiAlias(true);

		int[] pfs = calculateFontPosAndSize();

		mPaint.setTextSize(pfs[1]);

		mPaint.getTextBounds(mText, 0, mText.length(), bounds);
		textWidth = bounds.width();
		textHeight = bounds.height();

		// Centred horizontally using the measured text bounds; the vertical position comes only
		// from the computed baseline.
		int startX = (w - textWidth) / 2;
		int startY = pfs[0];
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		int ctextWidth = textWidth;
		int ctextHeight = (int) (fm.bottom - fm.top);

		if (isPlayDown == true) {
			int color = getResources().getColor(R.color.tuhao_white);
			mPaint.setColor(color);
			canvas.drawText(mText, startX, startY, mPaint);

		} else {
			int color;
			if (!isStudy)
				color = getResources().getColor(R.color.tuhao_gold);
			else
				color = getResources().getColor(R.color.tuhao_gold);
			mPaint.setColor(color);
			canvas.drawText(mText, startX, startY, mPaint);
		}

		// The resize handle appears only in edit state, drawn barSize square at moveRectRB's
		// top-left corner.
		if (isEditState) {
			canvas.save();
			canvas.translate(moveRectRB.left, moveRectRB.top);
			resize.setBounds(0, 0, barSize, barSize);
			resize.draw(canvas);
			canvas.restore();
		}
	}
}
