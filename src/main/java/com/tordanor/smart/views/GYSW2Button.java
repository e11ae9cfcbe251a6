/*
 * Draws a resizable pad holding two square toggle buttons, a on the left half and b on the right,
 * each with a text label taken from the view name. A tap that starts and ends inside one button
 * sends a request code to the click listener: 12 or 14 to press, 13 or 15 to release. The drawn
 * press flags change only when refreshState or refreshBackground is called with those codes.
 * onMeasure must run before touches or drawing, because it sets w and h and builds the hit
 * rectangles that onTouchEvent tests and onDraw mirrors. In edit state, dragging the bottom-right
 * handle changes w and h, which rescales the buttons and labels.
 */
package com.tordanor.smart.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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

public class GYSW2Button extends BaseView {
	private Context mContext;

	private Drawable upDrawable;
	private Drawable nostudyDrawable;
	private Drawable downDrawable;
	private Drawable aButtonDrawable;
	private Drawable bButtonDrawable;
	private Drawable downaButtonDrawable;
	private Drawable downbButtonDrawable;
	private int buttonWidth;
	private int buttonHeight;
	private int buttonDWidth;
	private int buttonDHeight;
	private int aButtonWidth;
	private int aButtonHeight;
	private int bButtonWidth;
	private int bButtonHeight;
	private int aButtonW;
	private int bButtonW;
	private int aButtonH;
	private int bButtonH;
	/**
	 * True until the first onMeasure, which sets w, h and the button sizes; later passes reuse
	 * them.
	 */
	private boolean isFirst;
	private boolean isPlayDown;
	private boolean isNotShake;
	private Rect playRect;
	private Paint mPaint;
	private int textWidth;
	private int textHeight;
	/**
	 * Pressed state shown for button a; in this class it changes only through refreshState or
	 * refreshBackground.
	 */
	private boolean isaButtonDown;
	/**
	 * True when the current gesture went down inside aButtonRect; a release counts as a tap on a
	 * only if this is set.
	 */
	private boolean isaOnView;
	private boolean isbButtonDown;
	private boolean isbOnView;
	private boolean canClick;
	private Rect aButtonRect;
	private Rect bButtonRect;

	private int textWidth1;
	private int textHeight1;
	private int textWidth2;
	private int textHeight2;

	private float mLastMotionXX;
	private float mLastMotionYY;

	/**
	 * View-local coordinates of the last resize step, so each move adds only the change since then
	 * to w and h.
	 */
	private float mLastMotionX;
	private float mLastMotionY;
	/**
	 * Square handle of side barSize in the bottom-right corner; a down inside it while editing
	 * starts a resize.
	 */
	private Rect moveRectRB = new Rect();
	private boolean canMoveRB;

	private int imgW = 0;
	private int imgH = 0;

	/**
	 * Side of each square button, as a fraction of the view height.
	 */
	private float buttonP = 0.5f;
	/**
	 * Gap above the buttons, as a fraction of the view height.
	 */
	private float deltaTop = 0.1f;
	private Drawable resize;
	/**
	 * Current width and height in pixels; drawing, hit rectangles and later measure passes all
	 * derive from them.
	 */
	private int w, h;

	public GYSW2Button(Context context, AttributeSet attrs) {
		super(context);
	}

	/**
	 * click turns touch handling on; size becomes barSize, which is both the side of the resize
	 * handle and the minimum width and height.
	 */
	public GYSW2Button(Context context, boolean click, int size) {
		super(context);

		mContext = context;

		isPlayDown = false;
		isNotShake = false;
		GlobalVars.isLongClick = false;

		isaButtonDown = false;
		isaOnView = false;

		isbButtonDown = false;
		isbOnView = false;

		isaOnView = false;
		isbOnView = false;

		canClick = click;
		barSize = size;

		aButtonDrawable = context.getResources().getDrawable(R.drawable.fujin_a);
		downaButtonDrawable = context.getResources().getDrawable(R.drawable.fujin_a_d);
		bButtonDrawable = context.getResources().getDrawable(R.drawable.fujin_b);
		downbButtonDrawable = context.getResources().getDrawable(R.drawable.fujin_b_d);

		upDrawable = context.getResources().getDrawable(R.drawable.gy_ab_pad);
		nostudyDrawable = context.getResources().getDrawable(R.drawable.gy_ab_pad);

		downDrawable = context.getResources().getDrawable(R.drawable.gy_ab_pad);

		resize = context.getResources().getDrawable(R.drawable.icon_resize);
		viewId = Long.toString(System.currentTimeMillis());

		isFirst = true;
		canMoveRB = false;
	}

	/**
	 * Codes 12/13 press or release a and 14/15 press or release b; any other code changes nothing
	 * but still asks for a redraw, which postInvalidate allows from any thread.
	 */
	@Override
	public void refreshState(int viewState) {
		if (viewState == 12) {
			isaButtonDown = true;
		} else if (viewState == 13) {
			isaButtonDown = false;
		}

		if (viewState == 14) {
			isbButtonDown = true;
		} else if (viewState == 15) {
			isbButtonDown = false;
		}
		postInvalidate();
	}

	@Override
	public void refreshFont() {
		invalidate();
	}

	/**
	 * Uses the inherited viewState, which holds the last code made by a tap: after a release
	 * request for a (13) or b (15), the matching flag is cleared if still set, and a redraw
	 * happens only when something changed.
	 */
	@Override
	public void refreshBackground() {
		if (viewState == 13) {
			if (isaButtonDown) {
				isaButtonDown = false;
				invalidate();
			}
		}

		if (viewState == 15) {
			if (isbButtonDown) {
				isbButtonDown = false;
				invalidate();
			}
		}
	}

	public void setCanClick(boolean b) {
		canClick = b;
	}

	public void setVibrate(boolean b) {
		feelVibrate = b;
	}

	/**
	 * Edges count as inside on all four sides, and the float coordinates are truncated first, so x
	 * = 24.9 tests as 24.
	 */
	public boolean isInRect(float x, float y, Rect r) {
		int x1 = (int) x;
		int y1 = (int) y;
		return ((x1 >= r.left && y1 >= r.top) && (x1 <= r.right && y1 <= r.bottom));
	}

	/**
	 * Every event is consumed, even when canClick is false, so touches never reach views beneath.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (canClick) {
			float x = event.getX();
			float y = event.getY();
			float xx = event.getRawX();
			float yy = event.getRawY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:

				ScrollLayout.mTouchState = ScrollLayout.TOUCH_STATE_REST;
				isNotShake = true;

				// A resize starts only when the down lands on the handle in edit state.
				if (isEditState) {
					if (isInRect(x, y, moveRectRB)) {
						canMoveRB = true;
					}
				}

				if (isInRect(x, y, aButtonRect) == true) {
					isaOnView = true;
				}
				if (isInRect(x, y, bButtonRect) == true) {
					isbOnView = true;
				}

				mLastMotionX = x;
				mLastMotionY = y;
				mLastMotionXX = xx;
				mLastMotionYY = yy;

				break;

			case MotionEvent.ACTION_MOVE:

				float absMoveX = Math.abs(mLastMotionXX - xx);
				float absMoveY = Math.abs(mLastMotionYY - yy);

				mLastMotionXX = xx;
				mLastMotionYY = yy;

				if (isEditState) {

					// dragging the resize handle in the bottom-right corner
					if (canMoveRB) {
						// Deltas since the last move are added to w and h, and each is then
						// clamped to at least barSize. Example with barSize 40: w 300, h 200 and a
						// drag of +20, -180 gives w 320 and h 20, clamped to 40.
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

						// Both buttons stay square with a side of half the height, whatever the
						// width; with h 200 each side is 100.
						aButtonW = (int) Math.rint(h * buttonP);
						aButtonH = (int) Math.rint(h * buttonP);

						bButtonW = (int) Math.rint(h * buttonP);
						bButtonH = (int) Math.rint(h * buttonP);

						moveRectRB.left = w - barSize;
						moveRectRB.top = h - barSize;
						moveRectRB.right = moveRectRB.left + barSize;
						moveRectRB.bottom = moveRectRB.top + barSize;

						// Moving the anchor keeps the next delta incremental rather than measured
						// from the first touch.
						mLastMotionX = x;
						mLastMotionY = y;
					}
				}

				break;
			case MotionEvent.ACTION_UP:

				// A tap needs both down and up inside the same rect, and it toggles by request: 12
				// if a is shown up, otherwise 13. viewState changes even in edit state, but the
				// listener is called only outside it.
				if (isInRect(x, y, aButtonRect) == true && isaOnView == true) {

					if (isaButtonDown == false) {
						viewState = 12;
						if (singleClickListener != null && isEditState == false) {
							singleClickListener.mySingleClick(this, viewState, 0);
						}
					} else {
						viewState = 13;
						if (singleClickListener != null && isEditState == false) {
							singleClickListener.mySingleClick(this, viewState, 0);
						}
					}
				}

				if (isInRect(x, y, bButtonRect) == true && isbOnView == true) {
					if (isbButtonDown == false) {
						viewState = 14;
						if (singleClickListener != null && isEditState == false) {
							singleClickListener.mySingleClick(this, viewState, 0);
						}
					} else {
						viewState = 15;
						if (singleClickListener != null && isEditState == false) {
							singleClickListener.mySingleClick(this, viewState, 0);
						}
					}
				}

				// Outside edit state every release vibrates when the global setting is on, whether
				// or not a button was hit. The pattern waits 200 ms, vibrates 100 ms and pauses
				// 200 ms; repeat -1 plays it once, on its own thread.
				if (isEditState == false) {
					if (GlobalVars.vibrate == true && isNotShake) {
						new Thread() {
							public void run() {
								Vibrator vVi = (Vibrator) mContext.getSystemService(mContext.VIBRATOR_SERVICE);
								long[] patter = { 200, 100, 200 };

								vVi.vibrate(patter, -1);
							}
						}.start();
					}
				}

				isaOnView = false;
				isbOnView = false;

				if (isEditState) {
					canMoveRB = false;
				}
				break;
			// A cancelled gesture drops any pending tap and resize, with no listener call and no
			// vibration.
			case MotionEvent.ACTION_CANCEL:
				isaOnView = false;
				isbOnView = false;
				canMoveRB = false;
				break;
			}

			// Redraws after every handled event, so a resize and the moved handle show at once.
			postInvalidate();
		}
		return true;
	}

	/**
	 * On the first pass the size starts from the inherited defaults, and a stored viewRect with a
	 * positive right or bottom overrides them; the size reported is the pad drawable's minimum
	 * size. Later passes report w and h as they stand, so a resize reaches the layout at the next
	 * measure.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (isFirst == true) {
			buttonHeight = upDrawable.getMinimumHeight();
			buttonWidth = upDrawable.getMinimumWidth();

			w = defaultWidth;
			h = defaultHeight;

			aButtonHeight = aButtonDrawable.getMinimumHeight();
			aButtonWidth = aButtonDrawable.getMinimumWidth();

			bButtonHeight = bButtonDrawable.getMinimumHeight();
			bButtonWidth = bButtonDrawable.getMinimumWidth();

			aButtonW = aButtonWidth;
			aButtonH = aButtonHeight;
			bButtonW = bButtonWidth;
			bButtonH = bButtonHeight;

			aButtonW = (int) Math.rint(h * buttonP);
			aButtonH = (int) Math.rint(h * buttonP);

			bButtonW = (int) Math.rint(h * buttonP);
			bButtonH = (int) Math.rint(h * buttonP);

			if (viewRect.right > 0 || viewRect.bottom > 0) {
				w = viewRect.right - viewRect.left;
				h = viewRect.bottom - viewRect.top;

				aButtonW = (int) Math.rint(h * buttonP);
				aButtonH = (int) Math.rint(h * buttonP);

				bButtonW = (int) Math.rint(h * buttonP);
				bButtonH = (int) Math.rint(h * buttonP);
			}

			// With w 300, h 200 and barSize 40, the handle spans (260,160) to (300,200).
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

		// Button a is centred in the left half. With w 300 and h 200 it spans x 25 to 125 and y 20
		// to 120.
		aButtonRect = new Rect(
				(w / 2 - aButtonW) / 2, 
				(int) Math.rint(deltaTop * h),
				(w / 2 - aButtonW) / 2 + aButtonW, 
				(int) Math.rint(deltaTop * h + aButtonH));
		
		// Button b is centred in the right half, which is w - w/2 wide, so an odd width gives b
		// the extra pixel. With w 300 and h 200 it spans x 175 to 275.
		bButtonRect = new Rect((w - w / 2 - bButtonW) / 2 + w / 2,
				(int) Math.rint(deltaTop * h), 
				(w - w / 2 - bButtonW) / 2 + w / 2 + bButtonW,
				(int) Math.rint(deltaTop * h + bButtonH));

	}

	/**
	 * Places the labels in the band from 71% to 91% of the height and returns the baseline y and
	 * the font size. With h 200 the band is 142 to 182, a delta of 40, so the baseline is 142 + 32
	 * = 174 and the size is 30.
	 */
	public int[] calculateFontPosAndSize() {

		int topLine = (int) Math.rint(0.71f * h);
		int bottomLine = (int) Math.rint(0.91f * h);
		int deltaHeight = bottomLine - topLine;

		int baseLine = (int) Math.rint(deltaHeight * 0.795) + topLine;

		int fontSize = (int) Math.rint(deltaHeight * 0.753);

		int[] a = { baseLine, fontSize };

		return a;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The pressed pad is drawn, or otherwise the pad picked by the inherited isStudy flag,
		// stretched to w by h.
		if (isPlayDown == false) {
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

		// Each button uses the same placement as its hit rect from onMeasure, so drawing and hit
		// testing line up while w and h are unchanged since the last measure.
		if (isaButtonDown == false) {
			aButtonDrawable.setBounds(0, 0, aButtonW, aButtonH);
			canvas.save();
			canvas.translate((w / 2 - aButtonW) / 2, deltaTop * h);
			aButtonDrawable.draw(canvas);
			canvas.restore();
		} else {
			downaButtonDrawable.setBounds(0, 0, aButtonW, aButtonH);
			canvas.save();
			canvas.translate((w / 2 - aButtonW) / 2, deltaTop * h);
			downaButtonDrawable.draw(canvas);
			canvas.restore();
		}
		if (isbButtonDown == false) {
			bButtonDrawable.setBounds(0, 0, bButtonW, bButtonH);
			canvas.save();
			canvas.translate((w - w / 2 - bButtonW) / 2 + w / 2, deltaTop * h);
			bButtonDrawable.draw(canvas);
			canvas.restore();

		} else {
			downbButtonDrawable.setBounds(0, 0, bButtonW, bButtonH);
			canvas.save();
			canvas.translate((w - w / 2 - bButtonW) / 2 + w / 2, deltaTop * h);
			downbButtonDrawable.draw(canvas);
			canvas.restore();

		}

		mPaint = new Paint();
		mPaint.setColor(Color.WHITE);
		if (GlobalVars.textSize == 2) {
			mPaint.setTextSize(40);
		} else if (GlobalVars.textSize == 1) {
			mPaint.setTextSize(32);
		} else if (GlobalVars.textSize == 0) {
			mPaint.setTextSize(24);
		}

		String mText1;
		String mText2;

		// the view name holds both labels separated by '#'
		String[] names = viewName.split("#");
		// Fewer than two parts leave both labels blank, and parts after the second are ignored.
		// split drops trailing empty parts, so "A#" gives one part and shows nothing, while "#B"
		// shows only B.
		if (names.length >= 2) {
			mText1 = names[0];
			mText2 = names[1];
		} else {
			mText1 = "";
			mText2 = "";
		}

		Rect bounds1 = new Rect();
		Rect bounds2 = new Rect();

		mPaint.setAntiAlias(true);

		// The height-based size replaces the one chosen from the global setting, so the labels
		// scale with a resize.
		int[] result = calculateFontPosAndSize();
		mPaint.setTextSize(result[1]);

		mPaint.getTextBounds(mText1, 0, mText1.length(), bounds1);
		
		mPaint.getTextBounds(mText2, 0, mText2.length(), bounds2);
		
		textWidth1 = bounds1.width();
		textHeight1 = bounds1.height();

		textWidth2 = bounds2.width();
		textHeight2 = bounds2.height();

		// Each label is centred in its half, under its button. With w 300 and a label 60 wide, x
		// is 45 on the left and 195 on the right.
		int posX1 = (w / 2 - textWidth1) / 2;
		int posY1 = result[0];

		int posX2 = w / 2 + (w / 2 - textWidth2) / 2;
		int posY2 = result[0];

		Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
		int textWidth = this.textWidth;
		int i = (int) (fontMetrics.bottom - fontMetrics.top);

		if (isPlayDown) {

			// The pressed pad is drawn into an offscreen ARGB bitmap so that text drawn with
			// DST_OUT erases its pixels, leaving the first label as a transparent cut-out. That
			// bitmap goes onto the canvas, and then the second label is drawn normally in white.
			Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvasT = new Canvas(output);
			Paint paint = new Paint();

			paint.setAntiAlias(true);
			paint.setTextSize(result[1]);

			downDrawable.setBounds(0, 0, w, h);
			downDrawable.draw(canvasT);

			// cut the first label out of the pressed background
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
			
			canvasT.drawText(mText1, posX1, posY1, paint);

			canvas.drawBitmap(output, 0, 0, mPaint);

			canvas.drawText(mText2, posX2, posY2, mPaint);

		} else {
			// When not pressed, both labels are drawn in the gold colour resource.
			int color = 0;

			if (isStudy == false) {
				color = getResources().getColor(R.color.tuhao_gold);
			} else {
				color = getResources().getColor(R.color.tuhao_gold);
			}

			mPaint.setColor(color);

			canvas.drawText(mText1, posX1, posY1, mPaint);
			canvas.drawText(mText2, posX2, posY2, mPaint);

		}

		// In edit state the resize icon is drawn last, on top, inside the same square that touches
		// test for a resize.
		if (isEditState) {

			canvas.save();
			canvas.translate(moveRectRB.left, moveRectRB.top);
			resize.setBounds(0, 0, barSize, barSize);
			resize.draw(canvas);
			canvas.restore();

		}

	}
}
