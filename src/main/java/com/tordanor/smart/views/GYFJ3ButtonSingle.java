/*
 * Draws a pad with three icon buttons side by side, a text label under each, and reports a tap on
 * a button to the click listener. The first onMeasure fixes the size w×h from defaults or
 * viewRect. Every measure pass then rebuilds the three hit rects. onTouchEvent tests touches
 * against those rects and, in edit mode, grows or shrinks w×h by dragging a bottom-right handle.
 * onDraw places icons and labels with the same formulas, so what is drawn lines up with what is
 * hit. States 22, 23 and 24 highlight button a, b or c; refreshState sets them from outside and
 * refreshBackground clears them.
 */
package com.tordanor.smart.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tordanor.smart.R;
import com.tordanor.smart.ScrollLayout;
import com.tordanor.smart.util.GlobalVars;

public class GYFJ3ButtonSingle extends BaseView {

	/**
	 * Current size in pixels. Set on the first measure, changed by the resize drag, and reported
	 * through setMeasuredDimension on later passes.
	 */
	private int w;
	private int h;
	
	
	/**
	 * Set on ACTION_DOWN when the press starts inside the matching rect. An UP counts as a click
	 * only if this is set and the UP also lands in that rect. Cleared on UP and CANCEL.
	 */
	private boolean isaOnView;
	private boolean isbOnView;
	private boolean iscOnView;
	

	/**
	 * Rebuilt on every onMeasure pass. Their offsets must stay equal to the canvas translations in
	 * onDraw, or taps and pictures drift apart.
	 */
	private Rect aButtonRect, bButtonRect, cButtonRect;

	
	private int textWidth1, textHeight1, textWidth2, textHeight2, textWidth3,
			textHeight3;

	private Drawable aButtonDrawable, bButtonDrawable, cButtonDrawable;
	private Drawable downaButtonDrawable, downbButtonDrawable,
			downcButtonDrawable;
	private Drawable upDrawable, nostudyDrawable, downDrawable;
	private Drawable resize;

	private int aButtonWidth, aButtonHeight, bButtonWidth, bButtonHeight,
			cButtonWidth, cButtonHeight;
	/**
	 * Scaled icon sizes; each side is round(h * buttonP). For example, h = 200 gives 65.
	 */
	private int aButtonW, aButtonH, bButtonW, bButtonH, cButtonW, cButtonH;

	private int buttonWidth, buttonHeight;
	private int buttonDWidth, buttonDHeight;

	private float mLastMotionX, mLastMotionY;
	private float mLastMotionXX, mLastMotionYY;
	private boolean isMoved;

	private Rect playRect;
	/**
	 * Square handle of side barSize in the bottom-right corner. With w = 300, h = 200 and barSize
	 * = 40 it spans (260,160)-(300,200).
	 */
	private Rect moveRectRB = new Rect();
	private int imgW = 0;
	private int imgH = 0;

	private Context mContext;
	private boolean isPlayDown;
	private boolean isNotShake;
	private boolean isaButtonDown;
	private boolean isbButtonDown;
	private boolean iscButtonDown;
	private boolean canClick;
	private boolean isFirst;

	/**
	 * Icon side as a fraction of height. deltaTop is the icon's top edge as a fraction of height.
	 * For h = 200, icons run from y = 52 to 117.
	 */
	private float buttonP = 0.325f;
	private float deltaTop = 0.26f;

	private Paint mPaint;

	public GYFJ3ButtonSingle(Context context, AttributeSet attrs) {
		super(context);

	}

	/**
	 * click turns touch handling on or off. size becomes barSize, which is both the handle side
	 * and the minimum width and height when resizing. Also resets the shared
	 * GlobalVars.isLongClick flag, and takes viewId from the current time in milliseconds.
	 */
	public GYFJ3ButtonSingle(Context context, boolean click, int size) {
		super(context);
		mContext = context;
		isPlayDown = false;
		isNotShake = false;
		GlobalVars.isLongClick = false;

		isaButtonDown = false;
		isaOnView = false;
		isbButtonDown = false;
		isbOnView = false;
		iscButtonDown = false;
		iscOnView = false;
		canClick = click;
		barSize = size;

		aButtonDrawable = context.getResources()
				.getDrawable(R.drawable.fujin_a1);
		downaButtonDrawable = context.getResources().getDrawable(
				R.drawable.fujin_a1_d);
		bButtonDrawable = context.getResources().getDrawable(
				R.drawable.fujin_a2);
		downbButtonDrawable = context.getResources().getDrawable(
				R.drawable.fujin_a2_d);
		cButtonDrawable = context.getResources().getDrawable(
				R.drawable.fujin_a3);
		downcButtonDrawable = context.getResources().getDrawable(
				R.drawable.fujin_a3_d);

		upDrawable = context.getResources().getDrawable(R.drawable.gy_fj_pad);
		nostudyDrawable = context.getResources().getDrawable(
				R.drawable.gy_fj_pad);
		downDrawable = context.getResources().getDrawable(R.drawable.gy_fj_pad);

		resize = context.getResources().getDrawable(R.drawable.icon_resize);

		viewId = Long.toString(System.currentTimeMillis());
		isFirst = true;
		canMoveRB = false;

	}

	@Override
	public void refreshState(final int state) {
		// Each of the codes 22, 23 and 24 highlights exactly one button and un-highlights the
		// other two. Any other value leaves the flags as they are but still repaints.
		// postInvalidate lets this be called off the UI thread.
		if (state == 22) {
			isaButtonDown = true;
			isbButtonDown = false;
			iscButtonDown = false;
		}

		if (state == 23) {
			isaButtonDown = false;
			isbButtonDown = true;
			iscButtonDown = false;
		}
		if (state == 24) {
			isaButtonDown = false;
			isbButtonDown = false;
			iscButtonDown = true;
		}
		postInvalidate();
	}

	@Override
	public void refreshFont() {

		invalidate();
	}

	@Override
	public void refreshBackground() {
		// Only state 21 clears all highlights; in any other state this does nothing.
		if (viewState == 21) {
			isaButtonDown = false;
			isbButtonDown = false;
			iscButtonDown = false;
			invalidate();
		}
	}

	public void setCanClick(boolean click) {
		canClick = click;
	}

	public void setVibrate(boolean vibrate) {
		feelVibrate = vibrate;
	}

	/**
	 * Both edges are inclusive, and coordinates are truncated toward zero before the test.
	 */
	public boolean isInRect(float x, float y, Rect rect) {
		int mX = (int) x;
		int mY = (int) y;
		if (mX >= rect.left && mY >= rect.top && mX <= rect.right
				&& mY <= rect.bottom) {
			return true;
		}
		return false;
	}

	private boolean canMoveRB;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With clicks disabled the event is still consumed, so nothing under this view receives
		// it.
		if (!canClick)
			return true;
		float x = event.getX();
		float y = event.getY();
		float rawX = 0, rawY = 0;
		rawX = event.getRawX();
		rawY = event.getRawY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			ScrollLayout.mTouchState = ScrollLayout.TOUCH_STATE_REST;
			isNotShake = true;
			if (isEditState) {
				// The resize handle can be grabbed only in edit mode and only when the press
				// starts inside it.
				if (isInRect(x, y, moveRectRB)) {
					canMoveRB = true;
				}
			}

			if (isInRect(x, y, aButtonRect))
				isaOnView = true;

			if (isInRect(x, y, bButtonRect))
				isbOnView = true;

			if (isInRect(x, y, cButtonRect))
				iscOnView = true;

			mLastMotionX = x;
			mLastMotionY = y;
			mLastMotionXX = rawX;
			mLastMotionYY = rawY;
			isMoved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaX = Math.abs(mLastMotionXX - rawX);
			float deltaY = Math.abs(mLastMotionYY - rawY);
			mLastMotionXX = rawX;
			mLastMotionYY = rawY;

			if (isEditState) {
				if (canMoveRB) {
					// The delta is measured from the last applied position, which is then updated,
					// so each move adds only its step. Dragging from x = 100 to 110 adds 10 to w.
					imgW = (int) (x - mLastMotionX);
					imgH = (int) (y - mLastMotionY);
					w += imgW;
					h += imgH;
					// Width and height never go below barSize, so the handle always fits inside
					// the view.
					if (w <= barSize) {
						w = barSize;
					}
					if (h <= barSize) {
						h = barSize;
					}

					// Icon size follows h only, so widening the view spreads the icons apart
					// without enlarging them.
					aButtonW = (int) Math.rint(h * buttonP);
					aButtonH = (int) Math.rint(h * buttonP);
					bButtonW = (int) Math.rint(h * buttonP);
					bButtonH = (int) Math.rint(h * buttonP);
					cButtonW = (int) Math.rint(h * buttonP);
					cButtonH = (int) Math.rint(h * buttonP);

					moveRectRB.left = w - barSize;
					moveRectRB.top = h - barSize;
					moveRectRB.right = moveRectRB.left + barSize;
					moveRectRB.bottom = moveRectRB.top + barSize;

					mLastMotionX = x;
					mLastMotionY = y;

				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			isaOnView = false;
			isbOnView = false;
			iscOnView = false;
			canMoveRB = false;
			break;
		case MotionEvent.ACTION_UP:
			// Highlight flags are not changed here; they change only through refreshState or
			// refreshBackground. viewState still changes in edit mode, but the listener is called
			// only in normal mode. A button already marked down does not fire again.
			if (isInRect(x, y, aButtonRect) && isaOnView) {
				if (!isaButtonDown) {
					viewState = 22;
					if (singleClickListener != null) {
						if (!isEditState)// 正常模式
							singleClickListener.mySingleClick(this,
									viewState, 0);
					}
				}
			}

			if (isInRect(x, y, bButtonRect) && isbOnView) {
				if (!isbButtonDown) {
					viewState = 23;
					if (singleClickListener != null) {
						if (!isEditState)// 正常模式
							singleClickListener.mySingleClick(this,
									viewState, 0);
					}
				}
			}

			if (isInRect(x, y, cButtonRect) && iscOnView) {
				if (!iscButtonDown) {
					viewState = 24;
					if (singleClickListener != null) {
						if (!isEditState)// 正常模式
							singleClickListener.mySingleClick(this,
									viewState, 0);
					}
				}
			}

			// 抖一下
			if (!isEditState && GlobalVars.vibrate) {
				// Runs on every UP in normal mode when global vibration is on, whether or not a
				// button was hit. The pattern is 200 ms off, 100 ms on, 200 ms off, and -1 means
				// it does not repeat.
				if (isNotShake) {
					new Thread() {
						public void run() {
							Vibrator vibrator = (Vibrator) mContext
									.getSystemService(Context.VIBRATOR_SERVICE);
							long[] pattern = { 200, 100, 200 }; // OFF/ON/OFF/ON...
							vibrator.vibrate(pattern, -1);
						}
					}.start();

				}
			}

			isaOnView = false;
			isbOnView = false;
			iscOnView = false;

			if (isEditState) {
				canMoveRB = false;
			}

			break;
		}
		// Repaints after every event so handle moves and size changes show at once.
		postInvalidate();
		return true;
	}

	@Override
	@SuppressLint("DrawAllocation")
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// On the first pass the reported size comes from the pad drawable's minimum size, while w
		// and h come from the defaults. Later passes report w×h.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (isFirst) {
			buttonHeight = upDrawable.getMinimumHeight();
			buttonWidth = upDrawable.getMinimumWidth();

			w = defaultWidth;
			h = defaultHeight;

			aButtonHeight = aButtonDrawable.getMinimumHeight();
			aButtonWidth = aButtonDrawable.getMinimumWidth();
			bButtonHeight = bButtonDrawable.getMinimumHeight();
			bButtonWidth = bButtonDrawable.getMinimumWidth();
			cButtonHeight = cButtonDrawable.getMinimumHeight();
			cButtonWidth = cButtonDrawable.getMinimumWidth();

			aButtonW = aButtonWidth;
			aButtonH = aButtonHeight;
			bButtonW = bButtonWidth;
			bButtonH = bButtonHeight;
			cButtonW = cButtonWidth;
			cButtonH = cButtonHeight;

			aButtonW = (int) Math.rint(h * buttonP);
			aButtonH = (int) Math.rint(h * buttonP);
			bButtonW = (int) Math.rint(h * buttonP);
			bButtonH = (int) Math.rint(h * buttonP);
			cButtonW = (int) Math.rint(h * buttonP);
			cButtonH = (int) Math.rint(h * buttonP);

			// take the size from the view rect if one is set
			if (viewRect.right > 0 || viewRect.bottom > 0) {
				w = viewRect.right - viewRect.left;
				h = viewRect.bottom - viewRect.top;

				aButtonW = (int) Math.rint(h * buttonP);
				aButtonH = (int) Math.rint(h * buttonP);
				bButtonW = (int) Math.rint(h * buttonP);
				bButtonH = (int) Math.rint(h * buttonP);
				cButtonW = (int) Math.rint(h * buttonP);
				cButtonH = (int) Math.rint(h * buttonP);
			}

			moveRectRB.left = w - barSize;
			moveRectRB.top = h - barSize;
			moveRectRB.right = moveRectRB.left + barSize;
			moveRectRB.bottom = moveRectRB.top + barSize;

			buttonDWidth = downDrawable.getMinimumWidth();
			buttonDHeight = downDrawable.getMinimumHeight();
			setMeasuredDimension(buttonWidth, buttonHeight);

			isFirst = false;
			// playRect is created only here, so later passes merely update its bounds.
			playRect = new Rect(0, 0, w, h);
		} else {
			setMeasuredDimension(w, h);
		}

		playRect.left = 0;
		playRect.top = 0;
		playRect.right = w;
		playRect.bottom = h;

		// Each icon is centred in its third of the width with integer division. With w = 300 and
		// icon side 65, (100 - 65) / 2 = 17, so a spans 17–82, b spans 117–182 and c spans
		// 217–282.
		aButtonRect = new Rect((int) ((w / 3 - aButtonW) / 2), (int) Math
				.rint(deltaTop * h),
				(int) ((w / 3 - aButtonW) / 2) + aButtonW,
				(int) Math.rint(deltaTop * h + aButtonH));

		bButtonRect = new Rect((int) ((w / 3 - bButtonW) / 2) + w / 3,
				(int) Math.rint(deltaTop * h),
				(int) ((w / 3 - bButtonW) / 2) + bButtonW + w / 3,
				(int) Math.rint(deltaTop * h + bButtonH));

		cButtonRect = new Rect((int) ((w / 3 - cButtonW) / 2) + w * 2 / 3,
				(int) Math.rint(deltaTop * h),
				(int) ((w / 3 - cButtonW) / 2) + cButtonW + w * 2 / 3,
				(int) Math.rint(deltaTop * h + cButtonH));
	}

	public int[] calculateFontPosAndSize() {

		// Labels sit in a band from 51% to 71% of the height. The baseline is 79.5% of the way
		// into the band and the font size is 34% of the band. With h = 200: band 102–142, baseline
		// 134, font size 14.
		int topLine = (int) Math.rint(h * 0.51f);
		int bottomLine = (int) Math.rint(h * 0.71f);
		int deltaHeight = bottomLine - topLine;
		int baseLine = (int) (topLine + Math.rint(deltaHeight * 0.795));
		int fontSize = (int) Math.rint(deltaHeight * 0.34);
		int[] fontPosAndSize = { baseLine, fontSize };
		return fontPosAndSize;
	}

	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The pressed pad is drawn over the whole view when isPlayDown is set. Otherwise the study
		// or non-study pad is drawn.
		if (!isPlayDown) {
			if (!isStudy) {
				nostudyDrawable.setBounds(0, 0, w, h);
				nostudyDrawable.draw(canvas);
			} else {// 学习模式下的样式
				upDrawable.setBounds(0, 0, w, h);
				upDrawable.draw(canvas);
			}
		} else {
			downDrawable.setBounds(0, 0, w, h);
			downDrawable.draw(canvas);
		}

		// Each icon's bounds start at the origin and the canvas is translated by the same offsets
		// used for its hit rect; save and restore keep each translation from affecting the next
		// icon.
		if (!isaButtonDown) {
			aButtonDrawable.setBounds(0, 0, aButtonW, aButtonH);
			canvas.save();
			canvas.translate((int) ((w / 3 - aButtonW) / 2), deltaTop * h);
			aButtonDrawable.draw(canvas);
			canvas.restore();
		} else {
			downaButtonDrawable.setBounds(0, 0, aButtonW, aButtonH);
			canvas.save();
			canvas.translate((int) ((w / 3 - aButtonW) / 2), deltaTop * h);
			downaButtonDrawable.draw(canvas);
			canvas.restore();
		}

		if (!isbButtonDown) {
			bButtonDrawable.setBounds(0, 0, bButtonW, bButtonH);
			canvas.save();
			canvas.translate((int) ((w / 3 - bButtonW) / 2) + w / 3, deltaTop
					* h);
			bButtonDrawable.draw(canvas);
			canvas.restore();
		} else {
			downbButtonDrawable.setBounds(0, 0, bButtonW, bButtonH);
			canvas.save();
			canvas.translate((int) ((w / 3 - bButtonW) / 2) + w / 3, deltaTop
					* h);
			downbButtonDrawable.draw(canvas);
			canvas.restore();
		}

		if (!iscButtonDown) {
			cButtonDrawable.setBounds(0, 0, cButtonW, cButtonH);
			canvas.save();
			canvas.translate((int) ((w / 3 - cButtonW) / 2) + w * 2 / 3,
					deltaTop * h);
			cButtonDrawable.draw(canvas);
			canvas.restore();
		} else {
			downcButtonDrawable.setBounds(0, 0, cButtonW, cButtonH);
			canvas.save();
			canvas.translate((int) ((w / 3 - cButtonW) / 2) + w * 2 / 3,
					deltaTop * h);
			downcButtonDrawable.draw(canvas);
			canvas.restore();
		}

		mPaint = new Paint();
		mPaint.setColor(Color.WHITE);
		String mText1 = "";
		String mText2 = "";
		String mText3 = "";

		// Labels come from viewName split on '#'. With fewer than three parts all labels stay
		// empty, and parts after the third are ignored.
		String[] name = viewName.split("#");
		if (name.length >= 3) {
			mText1 = name[0];
			mText2 = name[1];
			mText3 = name[2];
		}

		Rect bounds1 = new Rect();
		Rect bounds2 = new Rect();
		Rect bounds3 = new Rect();

		mPaint.setAntiAlias(true);

		int[] result = calculateFontPosAndSize();
		mPaint.setTextSize(result[1]);

		mPaint.getTextBounds(mText1, 0, mText1.length(), bounds1);
		mPaint.getTextBounds(mText2, 0, mText2.length(), bounds2);
		mPaint.getTextBounds(mText3, 0, mText3.length(), bounds3);

		textWidth1 = bounds1.width();
		textHeight1 = bounds1.height();

		textWidth2 = bounds2.width();
		textHeight2 = bounds2.height();

		textWidth3 = bounds3.width();
		textHeight3 = bounds3.height();

		// Each label is centred in its third with the same formula as the icons, and all three
		// share one baseline.
		int posX1 = (int) ((w / 3 - textWidth1) / 2);
		int posY1 = result[0];
		int posX2 = (int) ((w / 3 - textWidth2) / 2) + w / 3;
		int posY2 = result[0];
		int posX3 = (int) ((w / 3 - textWidth3) / 2) + w * 2 / 3;
		int posY3 = result[0];

		// This colour resource is the one the labels are drawn with.
		int color = this.getResources().getColor(R.color.tuhao_gold);
		mPaint.setColor(color);
		canvas.drawText(mText1, posX1, posY1, mPaint);
		canvas.drawText(mText2, posX2, posY2, mPaint);
		canvas.drawText(mText3, posX3, posY3, mPaint);

		// 编辑模式后要进行button的变化
		if (isEditState) {
			// resize btn
			canvas.save();
			// The handle is drawn at moveRectRB, so the icon on screen and its touch area
			// coincide.
			canvas.translate(moveRectRB.left, moveRectRB.top);
			resize.setBounds(0, 0, barSize, barSize);
			resize.draw(canvas);
			canvas.restore();
		}
	}

}
