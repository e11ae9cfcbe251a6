/*
 * Draws a strip of four toggle-style buttons and reports taps on them. onMeasure sizes the view
 * once, from defaults or viewRect, and lays the four icons out in equal quarter-width columns;
 * onDraw paints the background, the icons, the '#'-separated labels and, in edit mode, a
 * bottom-right resize handle. A touch that starts and ends on the same button sends a press or
 * release code to singleClickListener, chosen by that button's current down flag. The flags
 * themselves change only through refreshState and refreshBackground, so the visible toggle depends
 * on those calls coming back.
 */
package com.tordanor.smart.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tordanor.smart.R;
import com.tordanor.smart.ScrollLayout;
import com.tordanor.smart.util.GlobalVars;

/**
 * 四按钮
 * 
 */
@SuppressLint("DrawAllocation")
public class GYSW4Button extends BaseView {
	/**
	 * Only calls the one-argument super constructor; attrs is not read, and none of the drawables,
	 * flags or sizes are set here.
	 */
	public GYSW4Button(Context context, AttributeSet attrs) {
		super(context);
	}

	/**
	 * 构造方法
	 *
	 * @param context
	 * @param click
	 * @param size
	 */
	public GYSW4Button(Context context, boolean click, int size) {
		// click decides whether onTouchEvent reacts at all, and size becomes barSize, which is
		// both the edge of the square resize handle and the smallest w and h a resize drag allows.
		// isFirst is set so that the first onMeasure does the full sizing pass.
		super(context);
		this.mContext = context;
		isPlayDown = false;
		isNotShake = false;
		// This is a shared static flag, so resetting it here affects every other user of
		// GlobalVars.
		GlobalVars.isLongClick = false;
		isaButtonDown = false;
		isaOnView = false;
		isbButtonDown = false;
		isbOnView = false;
		iscButtonDown = false;
		iscOnView = false;
		isdButtonDown = false;
		isdOnView = false;
		this.canClick = click;
		this.barSize = size;
		aButtonDrawable = context.getResources().getDrawable(R.drawable.fujin_a);
		downaButtonDrawable = context.getResources().getDrawable(R.drawable.fujin_a_d);
		bButtonDrawable = context.getResources().getDrawable(R.drawable.fujin_b);
		downbButtonDrawable = context.getResources().getDrawable(R.drawable.fujin_b_d);
		cButtonDrawable = context.getResources().getDrawable(R.drawable.fujin_c);
		downcButtonDrawable = context.getResources().getDrawable(R.drawable.fujin_c_d);
		dButtonDrawable = context.getResources().getDrawable(R.drawable.fujin_d);
		downdButtonDrawable = context.getResources().getDrawable(R.drawable.fujin_d_d);
		// The up, no-study and down backgrounds all load the same resource, so the background
		// looks the same whichever branch onDraw takes.
		upDrawable = context.getResources().getDrawable(R.drawable.gy_abc_pad);
		nostudyDrawable = context.getResources().getDrawable(R.drawable.gy_abc_pad);
		downDrawable = context.getResources().getDrawable(R.drawable.gy_abc_pad);
		resize = context.getResources().getDrawable(R.drawable.icon_resize);
		// the creation time serves as this view's id
		this.viewId = Long.toString(System.currentTimeMillis());
		isFirst = true;
		canMoveRB = false;
	}

	/**
	 * Maps state codes to pressed flags: 12/13 press and release a, 14/15 b, 16/17 c, and 37/38 d.
	 * Any other code changes nothing but still schedules a redraw. For example, refreshState(14)
	 * marks b as down, so the next tap on b reports 15 instead of 14.
	 */
	public void refreshState(int state) {
		if (state == 12) {
			isaButtonDown = true;
		} else if (state == 13) {
			isaButtonDown = false;
		}
		if (state == 14) {
			isbButtonDown = true;
		} else if (state == 15) {
			isbButtonDown = false;
		}
		if (state == 16) {
			iscButtonDown = true;
		} else if (state == 17) {
			iscButtonDown = false;
		}
		if (state == 37) {
			isdButtonDown = true;
		} else if (state == 38) {
			isdButtonDown = false;
		}
		postInvalidate();
	}

	public void refreshFont() {
		invalidate();
	}

	/**
	 * Uses viewState, the code last produced by ACTION_UP. It clears a button only when that code
	 * was the button's release code and the button is still drawn as down. Unlike refreshState, it
	 * calls invalidate, so it belongs on the UI thread.
	 */
	public void refreshBackground() {
		if (viewState == 13 && isaButtonDown) {
			isaButtonDown = false;
			invalidate();
		}
		if (viewState == 15 && isbButtonDown) {
			isbButtonDown = false;
			invalidate();
		}
		if (viewState == 17 && iscButtonDown) {
			iscButtonDown = false;
			invalidate();
		}
		if (viewState == 38 && isdButtonDown) {
			isdButtonDown = false;
			invalidate();
		}
	}

	/**
	 * Handle area used to resize the view while editing.
	 */
	private Rect moveRectRB = new Rect();
	// size change of the last resize step
	private int imgW = 0;
	private int imgH = 0;

	public void setCanClick(boolean b) {
		canClick = b;
	}

	public void setVibrate(boolean b) {
		feelVibrate = b;
	}

	/**
	 * Whether the point lies inside the given rect (edges included).
	 */
	public boolean isInRect(float x, float y, Rect r) {
		int X = (int) x;
		int Y = (int) y;
		if (X >= r.left && Y >= r.top && X <= r.right && Y <= r.bottom) {
			return true;
		}
		return false;
	}

	/**
	 * Always returns true, so the view consumes the whole gesture even when canClick is false and
	 * nothing is handled.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (canClick) {
			final float x = event.getX();
			float y = event.getY();
			float xx = event.getRawX();
			float yy = event.getRawY();

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Writes a static field of ScrollLayout, which resets that layout's touch state
				// for every instance.
				ScrollLayout.mTouchState = ScrollLayout.TOUCH_STATE_REST;
				// isNotShake is checked on ACTION_UP before vibrating. In the code shown, only the
				// constructor sets it back to false.
				isNotShake = true;
				// if按钮处在编辑状态时再点击，出现改变大小的操作
				if (isEditState && isInRect(x, y, moveRectRB)) {
					canMoveRB = true;
				}
				// Only records where the touch began; the tap itself is judged on ACTION_UP, which
				// needs both this flag and an end point inside the same rect.
				if (isInRect(x, y, aButtonRect)) {
					isaOnView = true;
				}
				if (isInRect(x, y, bButtonRect)) {
					isbOnView = true;
				}
				if (isInRect(x, y, cButtonRect)) {
					iscOnView = true;
				}
				if (isInRect(x, y, dButtonRect)) {
					isdOnView = true;
				}
				// View-local coordinates feed the resize delta, while raw screen coordinates are
				// kept separately for the move deltas.
				mLastMotionX = x;
				mLastMotionY = y;
				mLastMotionXX = xx;
				mLastMotionYY = yy;
				isMoved = false;

				break;
			case MotionEvent.ACTION_MOVE:
				final float dx = xx - mLastMotionXX;
				final float dy = yy - mLastMotionYY;
				float xDiff = Math.abs(dx);
				float yDiff = Math.abs(dy);
				mLastMotionXX = xx;
				mLastMotionYY = yy;
				if (isEditState) {
					if (canMoveRB) {
						// The delta is measured from the previous move in view-local coordinates,
						// and the stored point is updated at the end of each step. Example: w=300,
						// h=100, barSize=40, buttonP=0.4, drag +20/+10 gives w=320, h=110, each
						// button rint(44.0)=44 square, and handle rect (280,70,320,110). Button
						// sizes follow h only, so the icons stay square. The touch rects are not
						// rebuilt here; only onMeasure assigns them.
						imgW = (int) (x - mLastMotionX);
						imgH = (int) (y - mLastMotionY);
						// resize the view, never below the handle size
						w += imgW;
						h += imgH;
						if (w <= barSize) {
							w = barSize;
						}
						if (h <= barSize) {
							h = barSize;
						}
						aButtonW = (int) Math.rint(h * buttonP);
						aButtonH = (int) Math.rint(h * buttonP);
						bButtonW = (int) Math.rint(h * buttonP);
						bButtonH = (int) Math.rint(h * buttonP);
						cButtonW = (int) Math.rint(h * buttonP);
						cButtonH = (int) Math.rint(h * buttonP);
						dButtonW = (int) Math.rint(h * buttonP);
						dButtonH = (int) Math.rint(h * buttonP);

						moveRectRB.left = w - barSize;
						moveRectRB.top = h - barSize;
						moveRectRB.right = moveRectRB.left + barSize;
						moveRectRB.bottom = moveRectRB.top + barSize;
						mLastMotionX = x;
						mLastMotionY = y;
					}
				}
				break;
			// Clearing the start flags means a later ACTION_UP in the same gesture reports no tap.
			case MotionEvent.ACTION_CANCEL:
				isaOnView = false;
				isbOnView = false;
				iscOnView = false;
				isdOnView = false;
				canMoveRB = false;
				break;
			case MotionEvent.ACTION_UP:
				// The code sent depends on the current pressed flag: 12 when a is up and 13 when
				// it is down. The flag is not flipped here. viewState is updated even in edit
				// mode, but the listener is only called outside it.
				if (isInRect(x, y, aButtonRect) && isaOnView) {
					if (!isaButtonDown) {
						viewState = 12;
						if (singleClickListener != null && !isEditState) {
							singleClickListener.mySingleClick(this, viewState, 0);
						}
					} else {
						viewState = 13;
						if (singleClickListener != null && !isEditState) {
							singleClickListener.mySingleClick(this, viewState, 0);
						}
					}
				}
				if (isInRect(x, y, bButtonRect) && isbOnView) {
					if (!isbButtonDown) {
						viewState = 14;
						if (singleClickListener != null && !isEditState) {
							singleClickListener.mySingleClick(this, viewState, 0);
						}
					} else {
						viewState = 15;
						if (singleClickListener != null && !isEditState) {
							singleClickListener.mySingleClick(this, viewState, 0);
						}
					}
				}
				if (isInRect(x, y, cButtonRect) && iscOnView) {
					if (!iscButtonDown) {
						viewState = 16;
						if (singleClickListener != null && !isEditState) {
							singleClickListener.mySingleClick(this, viewState, 0);
						}
					} else {
						viewState = 17;
						if (singleClickListener != null && !isEditState) {
							singleClickListener.mySingleClick(this, viewState, 0);
						}
					}
				}
				if (isInRect(x, y, dButtonRect) && isdOnView) {
					if (!isdButtonDown) {
						viewState = 37;
						if (singleClickListener != null && !isEditState) {
							singleClickListener.mySingleClick(this, viewState, 0);
						}
					} else {
						viewState = 38;
						if (singleClickListener != null && !isEditState) {
							singleClickListener.mySingleClick(this, viewState, 0);
						}
					}
				}
				// The vibration runs on a new thread with the pattern 200 ms off, 100 ms on, 200
				// ms off, and -1 means it does not repeat. It fires on any release outside edit
				// mode, including one that hit no button. It checks GlobalVars.vibrate rather than
				// feelVibrate.
				if (!isEditState && GlobalVars.vibrate && isNotShake) {
					new Thread() {
						@Override
						public void run() {
							Vibrator vVi = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
							long[] l = new long[] { 200, 100, 200, };
							vVi.vibrate(l, -1);
						}
					}.start();
				}

				isaOnView = false;
				isbOnView = false;
				iscOnView = false;
				isdOnView = false;
				// canMoveRB can only become true in edit state, so clearing it only there ends any
				// handle drag.
				if (isEditState) {
					canMoveRB = false;
				}
				break;
			}
			postInvalidate();
		}
		return true;
	}

	/**
	 * Sizes the view from its defaults or the configured rect, then lays out the four buttons.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// On the first pass the measured size is the background drawable's minimum size, not w and
		// h; later passes measure exactly w by h. The final icon size is always rint(h * buttonP),
		// whatever the drawables' own sizes.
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
			dButtonHeight = dButtonDrawable.getMinimumHeight();
			dButtonWidth = dButtonDrawable.getMinimumWidth();
			aButtonW = aButtonWidth;
			aButtonH = aButtonHeight;
			bButtonW = bButtonWidth;
			bButtonH = bButtonHeight;
			cButtonW = cButtonWidth;
			cButtonH = cButtonHeight;
			dButtonW = dButtonWidth;
			dButtonH = dButtonHeight;
			aButtonW = (int) Math.rint(h * buttonP);
			aButtonH = (int) Math.rint(h * buttonP);
			bButtonW = (int) Math.rint(h * buttonP);
			bButtonH = (int) Math.rint(h * buttonP);
			cButtonW = (int) Math.rint(h * buttonP);
			cButtonH = (int) Math.rint(h * buttonP);
			dButtonW = (int) Math.rint(h * buttonP);
			dButtonH = (int) Math.rint(h * buttonP);
			// A configured viewRect with a positive right or bottom overrides the default size.
			// For example, (10,20,410,140) gives w=400, h=120 and buttons of rint(48.0)=48.
			if (viewRect.right > 0 || viewRect.bottom > 0) {
				w = viewRect.right - viewRect.left;
				h = viewRect.bottom - viewRect.top;
				aButtonW = (int) Math.rint(h * buttonP);
				aButtonH = (int) Math.rint(h * buttonP);
				bButtonW = (int) Math.rint(h * buttonP);
				bButtonH = (int) Math.rint(h * buttonP);
				cButtonW = (int) Math.rint(h * buttonP);
				cButtonH = (int) Math.rint(h * buttonP);
				dButtonW = (int) Math.rint(h * buttonP);
				dButtonH = (int) Math.rint(h * buttonP);
			}
			// The handle sits in the bottom-right corner and is barSize square.
			moveRectRB.left = w - barSize;
			moveRectRB.top = h - barSize;
			moveRectRB.right = moveRectRB.left + barSize;
			moveRectRB.bottom = moveRectRB.top + barSize;
			buttonDWidth = downDrawable.getMinimumWidth();
			buttonDHeight = downDrawable.getMinimumHeight();
			setMeasuredDimension(buttonWidth, buttonHeight);
			isFirst = false;
			// playRect is created only on this first pass; later passes reuse the same object and
			// update it below.
			playRect = new Rect(0, 0, w, h);
		} else {
			setMeasuredDimension(w, h);
		}
		playRect.left = 0;
		playRect.top = 0;
		playRect.right = w;
		playRect.bottom = h;
		// Each button is centred in a column w/4 wide, using integer division, and sits deltaTop*h
		// from the top. With w=400, h=120 and 48-pixel buttons, a spans left 26 to 74 and top 12
		// to 60, and b starts at 126. These rects must match the translations in onDraw, or taps
		// and icons drift apart.
		aButtonRect = new Rect((w / 4 - aButtonW) / 2, (int) Math.rint(deltaTop * h),
				(w / 4 - aButtonW) / 2 + aButtonW, (int) Math.rint(deltaTop * h + aButtonH));
		bButtonRect = new Rect((w / 4 - bButtonW) / 2 + w / 4, (int) Math.rint(deltaTop * h),
				(w / 4 - bButtonW) / 2 + bButtonW + w / 4, (int) Math.rint(deltaTop * h + bButtonH));
		cButtonRect = new Rect((w / 4 - cButtonW) / 2 + w * 2 / 4, (int) Math.rint(deltaTop * h),
				(w / 4 - cButtonW) / 2 + cButtonW + w * 2 / 4, (int) Math.rint(deltaTop * h + cButtonH));
		dButtonRect = new Rect((w / 4 - dButtonW) / 2 + w * 3 / 4, (int) Math.rint(deltaTop * h),
				(w / 4 - dButtonW) / 2 + dButtonW + w * 3 / 4, (int) Math.rint(deltaTop * h + dButtonH));

	}

	/**
	 * Computes the text baseline and font size from the view height.
	 *
	 * @return { baseLine, fontSize }
	 */
	public int[] calculateFontPosAndSize() {
		// The label band runs from 71% to 91% of the height. For h=120 this gives
		// topLine=rint(85.2)=85, bottomLine=rint(109.2)=109, delta 24, baseline rint(19.08)+85=104
		// and font size rint(14.472)=14.
		int topLine = (int) Math.rint(0.71F * h);
		int bottomLine = (int) Math.rint(0.91F * h);
		int deltaHeight = bottomLine - topLine;
		int baseLine = (int) Math.rint(deltaHeight * 0.795) + topLine;
		int fontSize = (int) Math.rint(deltaHeight * 0.603);
		int[] a = new int[2];
		a[0] = baseLine;
		a[1] = fontSize;
		return a;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// background
		if (!isPlayDown) {
			// When the pad is not pressed, the study flag picks between the two background
			// drawables.
			if (isStudy == false) {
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

		// The offsets repeat the column layout from onMeasure, but the y translation uses the
		// unrounded deltaTop*h.
		if (!isaButtonDown) {
			aButtonDrawable.setBounds(0, 0, aButtonW, aButtonH);
			canvas.save();
			canvas.translate((w / 4 - aButtonW) / 2, deltaTop * h);
			aButtonDrawable.draw(canvas);
			canvas.restore();
		} else {
			downaButtonDrawable.setBounds(0, 0, aButtonW, aButtonH);
			canvas.save();
			canvas.translate((w / 4 - aButtonW) / 2, deltaTop * h);
			downaButtonDrawable.draw(canvas);
			canvas.restore();

		}

		if (!isbButtonDown) {
			bButtonDrawable.setBounds(0, 0, bButtonW, bButtonH);
			canvas.save();
			canvas.translate((w / 4 - bButtonW) / 2 + w / 4, deltaTop * h);
			bButtonDrawable.draw(canvas);
			canvas.restore();
		} else {
			downbButtonDrawable.setBounds(0, 0, bButtonW, bButtonH);
			canvas.save();
			canvas.translate((w / 4 - bButtonW) / 2 + w / 4, deltaTop * h);
			downbButtonDrawable.draw(canvas);
			canvas.restore();

		}

		if (!iscButtonDown) {
			cButtonDrawable.setBounds(0, 0, cButtonW, cButtonH);
			canvas.save();
			canvas.translate((w / 4 - cButtonW) / 2 + w * 2 / 4, deltaTop * h);
			cButtonDrawable.draw(canvas);
			canvas.restore();
		} else {
			downcButtonDrawable.setBounds(0, 0, cButtonW, cButtonH);
			canvas.save();
			canvas.translate((w / 4 - cButtonW) / 2 + w * 2 / 4, deltaTop * h);
			downcButtonDrawable.draw(canvas);
			canvas.restore();
		}

		if (!isdButtonDown) {
			dButtonDrawable.setBounds(0, 0, dButtonW, dButtonH);
			canvas.save();
			canvas.translate((w / 4 - dButtonW) / 2 + w * 3 / 4, deltaTop * h);
			dButtonDrawable.draw(canvas);
			canvas.restore();
		} else {
			downdButtonDrawable.setBounds(0, 0, dButtonW, dButtonH);
			canvas.save();
			canvas.translate((w / 4 - dButtonW) / 2 + w * 3 / 4, deltaTop * h);
			downdButtonDrawable.draw(canvas);
			canvas.restore();
		}

		mPaint = new Paint();
		mPaint.setColor(0xffffffff);
		if (GlobalVars.textSize == 2) {
			mPaint.setTextSize(40);
		} else if (GlobalVars.textSize == 1) {
			mPaint.setTextSize(32);
		} else if (GlobalVars.textSize == 0) {

			mPaint.setTextSize(24);

		}
		// the view name holds the four labels separated by '#'
		String[] names = viewName.split("#");
		String mText1 = "";
		String mText2 = "";
		String mText3 = "";
		String mText4 = "";
		Rect bounds1 = new Rect();
		Rect bounds2 = new Rect();
		Rect bounds3 = new Rect();
		Rect bounds4 = new Rect();

		if (names.length >= 4) {
			mText1 = names[0];
			mText2 = names[1];
			mText3 = names[2];
			mText4 = names[3];

		}

		mPaint.setAntiAlias(true);
		int[] result = calculateFontPosAndSize();
		// The font size from the view height replaces the size chosen from GlobalVars.textSize
		// above.
		mPaint.setTextSize(result[1]);

		mPaint.getTextBounds(mText1, 0, mText1.length(), bounds1);
		mPaint.getTextBounds(mText2, 0, mText2.length(), bounds2);
		mPaint.getTextBounds(mText3, 0, mText3.length(), bounds3);
		mPaint.getTextBounds(mText4, 0, mText4.length(), bounds4);

		textWidth1 = bounds1.width();
		textHeight1 = bounds1.height();
		textWidth2 = bounds2.width();
		textHeight2 = bounds2.height();
		textWidth3 = bounds3.width();
		textHeight3 = bounds3.height();
		textWidth4 = bounds4.width();
		textHeight4 = bounds4.height();

		// each label is centred in its quarter of the width
		int posX1 = (w / 4 - textWidth1) / 2;
		int posY1 = result[0];

		int posX2 = w / 4 + (w / 4 - textWidth2) / 2;
		int posY2 = result[0];

		int posX3 = w * 2 / 4 + (w / 4 - textWidth3) / 2;
		int posY3 = result[0];

		int posX4 = w * 3 / 4 + (w / 4 - textWidth4) / 2;
		int posY4 = result[0];

		Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
		int textWidth = this.textWidth;
		int textHeight = (int) (fontMetrics.bottom - fontMetrics.top);
		// In the pressed state, the down background is rendered into an offscreen bitmap. The
		// DST_OUT text erases its alpha wherever glyphs fall, so the labels show as see-through
		// holes. The bitmap is then drawn over everything painted so far.
		if (isPlayDown == true) {
			// cut the labels out of the pressed background
			Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvasT = new Canvas(output);
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setTextSize(result[1]);
			downDrawable.setBounds(0, 0, w, h);
			downDrawable.draw(canvasT);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
			canvasT.drawText(mText1, posX1, posY1, paint);
			canvasT.drawText(mText2, posX2, posY2, paint);
			canvasT.drawText(mText3, posX3, posY3, paint);
			canvasT.drawText(mText4, posX4, posY4, paint);
			canvas.drawBitmap(output, 0, 0, mPaint);
		} else {
			// Both study states use the same colour resource for the labels.
			int color = 0;
			if (isStudy == false) {
				color=getResources().getColor(R.color.tuhao_gold);
			} else {
				color=getResources().getColor(R.color.tuhao_gold);


			}
			mPaint.setColor(color);
			canvas.drawText(mText1, posX1, posY1, mPaint);
			canvas.drawText(mText2, posX2, posY2, mPaint);
			canvas.drawText(mText3, posX3, posY3, mPaint);
			canvas.drawText(mText4, posX4, posY4, mPaint);
		}
		// The handle is drawn at moveRectRB, so it follows w and h as they change during a resize
		// drag.
		if (isEditState) {
			canvas.save();
			canvas.translate(moveRectRB.left, moveRectRB.top);
			resize.setBounds(0, 0, barSize, barSize);
			resize.draw(canvas);
			canvas.restore();
		}
	}

	/**
	 * Kept for the system vibrator lookup in onTouchEvent.
	 */
	private Context mContext;
	private boolean canClick;
	private boolean isPlayDown;
	private boolean isNotShake;
	private boolean isMoved;
	private boolean isFirst;
	// pressed state of each button
	private boolean isaButtonDown;
	private boolean isbButtonDown;
	private boolean iscButtonDown;
	private boolean isdButtonDown;
	private boolean isaButtonShake;
	private boolean isbButtonShake;
	private boolean iscButtonShake;
	private boolean isdButtonShake;
	// top offset of the button icons as a fraction of the height
	private float deltaTop = 0.1f;
	private int textHeight;
	private int textWidth;
	private int textHeight1;
	private int textWidth1;
	private int textHeight2;
	private int textWidth2;
	private int textHeight3;
	private int textWidth3;
	private int textHeight4;
	private int textWidth4;
	// button icon size as a fraction of the view height
	private float buttonP = 0.40f;
	// touch area of each button
	private Rect aButtonRect;
	private Rect bButtonRect;
	private Rect cButtonRect;
	private Rect dButtonRect;
	private Rect playRect;
	// drawn size of each button
	private int aButtonW;
	private int aButtonH;
	private int bButtonW;
	private int bButtonH;
	private int cButtonW;
	private int cButtonH;
	private int dButtonW;
	private int dButtonH;
	// intrinsic size of each button drawable
	private int aButtonWidth;
	private int aButtonHeight;
	private int bButtonWidth;
	private int bButtonHeight;
	private int cButtonWidth;
	private int cButtonHeight;
	private int dButtonWidth;
	private int dButtonHeight;
	private int buttonWidth;
	private int buttonHeight;
	private int buttonDWidth;
	private int buttonDHeight;
	// current view size
	private int w;
	private int h;
	/**
	 * View-local position at the last resize step; the raw XX and YY pair below is in screen
	 * coordinates.
	 */
	private float mLastMotionX;
	private float mLastMotionY;
	private float mLastMotionXX;
	private float mLastMotionYY;
	private Paint mPaint;
	// whether the touch started on the respective button
	private boolean isaOnView;
	private boolean isbOnView;
	private boolean iscOnView;
	private boolean isdOnView;
	private Drawable aButtonDrawable;
	private Drawable downaButtonDrawable;
	private Drawable bButtonDrawable;
	private Drawable downbButtonDrawable;
	private Drawable cButtonDrawable;
	private Drawable downcButtonDrawable;
	private Drawable dButtonDrawable;
	private Drawable downdButtonDrawable;
	// View Drawable
	private Drawable upDrawable;
	private Drawable nostudyDrawable;

	private Drawable downDrawable;

	private Drawable resize;

	// whether the resize handle is being dragged
	private boolean canMoveRB;

}
