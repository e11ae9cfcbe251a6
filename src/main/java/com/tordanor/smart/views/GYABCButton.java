/*
 * A resizable pad view that draws a background and three side-by-side buttons, each centred in one
 * third of the width with a text label below it taken from the '#'-separated view name. onMeasure
 * fixes the size w×h, the button size (half the height) and the hit rectangles, and onDraw reuses
 * those same values, so measuring must happen before touches or drawing. A touch released on the
 * same button it started on reports a down or up code (12–17) to the single-click listener, chosen
 * by that button's current pressed flag. The pressed flags themselves change only through
 * refreshState and refreshBackground. In edit state, dragging the bottom-right handle resizes the
 * pad and rescales the buttons.
 */
package com.tordanor.smart.views;

import android.annotation.SuppressLint;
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

@SuppressLint("DrawAllocation") public class GYABCButton extends BaseView {
	/**
	 * w and h are the current pad size in pixels; they start from the defaults or the saved
	 * viewRect on the first measure and then follow resize drags, which never let them drop below
	 * barSize.
	 */
	private int w, h, buttonWidth, buttonHeight, buttonDWidth, buttonDHeight;
	private Drawable upDrawable;
	private Drawable nostudyDrawable;
	private Drawable downDrawable;
	private Context mContext;
	private Drawable aButtonDrawable;
	private Drawable downaButtonDrawable;
	private Drawable bButtonDrawable;
	private Drawable downbButtonDrawable;
	private Drawable cButtonDrawable;
	private Drawable downcButtonDrawable;
	private float mLastMotionX;
	private float mLastMotionY;
	private float mLastMotionXX;
	private float mLastMotionYY;

	private boolean isPlayDown;
	private boolean canClick;
	private Rect playRect;
	
	private boolean isMoved;

	private boolean isNotShake;

	private Rect aButtonRect;
	/**
	 * Bottom-right resize handle, a barSize square whose outer corner sits at (w, h); it is only
	 * hit-tested and drawn in edit state.
	 */
	private Rect moveRectRB = new Rect();
	private boolean isaButtonDown;
	/**
	 * Set when a press starts inside the A button and cleared on release or cancel, so a release
	 * counts only if both press and release land on the same button.
	 */
	private boolean isaOnView;
	private int aButtonWidth, aButtonHeight;
	private int aButtonW, aButtonH;
	private boolean isaButtonShake;

	private Rect bButtonRect;
	private boolean isbButtonDown;
	private boolean isbOnView;
	private int bButtonWidth, bButtonHeight;
	private int bButtonW, bButtonH;
	private boolean isbButtonShake;

	private Rect cButtonRect;
	private boolean iscButtonDown;
	private boolean iscOnView;
	private int cButtonWidth, cButtonHeight;
	private int cButtonW, cButtonH;
	private boolean iscButtonShake;
	
	private boolean canMoveRB;
	
	private int imgW = 0;
	private int imgH = 0;
	/**
	 * Fraction of the pad height used for each button's side; deltaTop is the fraction of the
	 * height above the buttons. With h = 200 each button is 100 px square and starts 20 px down.
	 */
	private float buttonP = (float) 0.5;
	private float deltaTop = (float) 0.1;
	private Paint mPaint;
	private int textWidth, textHeight;
	private int textWidth1, textHeight1;
	private int textWidth2, textHeight2;
	private int textWidth3, textHeight3;
	private Drawable resize;
	/**
	 * True until the first onMeasure, which runs the one-time size setup.
	 */
	private boolean isFirst;

	/**
	 * Calls only super; none of the drawables, flags or barSize are set here, unlike in the
	 * three-argument constructor.
	 */
	public GYABCButton(Context context, AttributeSet attrs) {
		super(context);
	}

	public GYABCButton(Context context, boolean clickable, int barSize_1) {
		super(context);
		mContext = context;
		isPlayDown = false;
		isNotShake = false;

		// Resets the shared global long-click flag whenever a pad is created.
		GlobalVars.isLongClick = false;

		isaButtonDown = false;
		isaOnView = false;
		isbButtonDown = false;
		isbOnView = false;
		iscButtonDown = false;
		iscOnView = false;
		canClick = clickable;
		barSize = barSize_1;
		aButtonDrawable = context.getResources().getDrawable(R.drawable.gy_a_normal);
		downaButtonDrawable = context.getResources().getDrawable(R.drawable.gy_a_select);
		bButtonDrawable = context.getResources().getDrawable(R.drawable.gy_b_normal);
		downbButtonDrawable = context.getResources().getDrawable(R.drawable.gy_b_select);
		cButtonDrawable = context.getResources().getDrawable(R.drawable.gy_c_normal);
		downcButtonDrawable = context.getResources().getDrawable(R.drawable.gy_c_select);

		upDrawable = context.getResources().getDrawable(R.drawable.gy_abc_pad);
		nostudyDrawable = context.getResources().getDrawable(R.drawable.gy_abc_pad);
		downDrawable = context.getResources().getDrawable(R.drawable.gy_abc_pad);
		
		resize = context.getResources().getDrawable(R.drawable.icon_resize);

		// The id is the creation time in milliseconds, so two pads created in the same millisecond
		// get the same id.
		viewId = new Long(System.currentTimeMillis()).toString();


	isFirst = true;
	canMoveRB = false;

	}

	/**
	 * 12/13 ==> A down/up, 14/15 ==> B down/up, 16/17 ==> C down/up
	 */
	@Override
	public void refreshState(int button) {
		// Each code touches only its own button's flag; any other value changes nothing but still
		// schedules a redraw.
		if (button == 12) {
			isaButtonDown = true;
		} else if (button == 13) {
			isaButtonDown = false;
		}
		if (button == 14) {
			isbButtonDown = true;
		} else if (button == 15) {
			isbButtonDown = false;
		}
		if (button == 16) {
			iscButtonDown = true;
		} else if (button == 17) {
			iscButtonDown = false;
		}
		// postInvalidate, unlike invalidate, may be called from a non-UI thread, so callers of
		// refreshState need not be on the main thread.
		postInvalidate();
	}
	@Override
	public void refreshFont() {
		invalidate();
	}

	@Override
	public void refreshBackground() {
		// Clears a pressed flag only when the last reported code was that button's up code and the
		// button still shows pressed; otherwise nothing is redrawn.
		if (viewState == 13 && isaButtonDown){
			isaButtonDown = false;
			invalidate();
		}
		if (viewState == 15 && isbButtonDown){
			isbButtonDown = false;
			invalidate();
		}
		if (viewState == 17 && iscButtonDown){
			iscButtonDown = false;
			invalidate();			
		}
	}

	public void setCanClick(boolean bool) {
		canClick = bool;
	}

	public void setVibrate(boolean bool) {
		feelVibrate = bool;
	}

	/**
	 * Inclusive on all four edges, unlike Rect.contains, which excludes right and bottom.
	 * Coordinates are truncated to int first, so x = 149.9 is tested as 149. The rect must not be
	 * null, so onMeasure must have built the button rects before any touch arrives.
	 */
	public boolean isInRect(float f, float g, Rect rect) {
		int x = (int) f;
		int y = (int) g;
		if (x >= rect.left && y >= rect.top && x <= rect.right
				&& y <= rect.bottom) {
			return true;
		}
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When clicking is disabled the event is still consumed, since true is returned, but no
		// state changes and no redraw happen.
		if(canClick){
			float x = event.getX();
			float y = event.getY();
			float xx = event.getRawX();
			float yy = event.getRawY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Every press puts the shared ScrollLayout touch state back to rest.
				ScrollLayout.mTouchState = ScrollLayout.TOUCH_STATE_REST;
				isNotShake = true;
				// The handle arms only in edit state; canMoveRB then stays true until release or
				// cancel.
				if((isEditState)
						&& (isInRect(x, y, moveRectRB))){
					canMoveRB = true;
				}
				
				if((isInRect(x, y, aButtonRect))){
					isaOnView = true;
				}
				
				if((isInRect(x, y, bButtonRect))){
					isbOnView = true;
				}
				
				if((isInRect(x, y, cButtonRect))){
					iscOnView = true;
				}
				
				// The local coordinates are the reference for resize deltas; the raw screen
				// coordinates are kept separately.
				mLastMotionX = x;
				mLastMotionY = y;
				mLastMotionXX = xx;
				mLastMotionYY = yy;
				isMoved = false;
				break;

			case MotionEvent.ACTION_MOVE:
				float disXX = Math.abs(mLastMotionXX - xx);
				float disYY = Math.abs(mLastMotionYY - yy);
				mLastMotionXX = xx;
				mLastMotionYY = yy;
				if (isEditState){
					if(canMoveRB){
						// The delta is measured from the last handled point, which is updated
						// below after each step, so successive moves add up. Example: barSize 40,
						// w 300, a drag of −280 gives w 20, which is clamped to 40.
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
						
						// Buttons stay square at half the new height, so only h drives their size;
						// the hit rects are rebuilt at the next onMeasure, not here.
						aButtonW = (int) Math.rint((double)(h * buttonP));
						aButtonH = (int) Math.rint((double)(h * buttonP));
						bButtonW = (int) Math.rint((double)(h * buttonP));
						bButtonH = (int) Math.rint((double)(h * buttonP));
						cButtonW = (int) Math.rint((double)(h * buttonP));
						cButtonH = (int) Math.rint((double)(h * buttonP));
						
						// Keeps the handle on the new bottom-right corner.
						moveRectRB.left = w - barSize;
						moveRectRB.top = h - barSize;
						moveRectRB.right = moveRectRB.left + barSize;
						moveRectRB.bottom = moveRectRB.top + barSize;
						mLastMotionX = x;
						mLastMotionY = y;
					}
				}
				break;

			case MotionEvent.ACTION_UP:
				// A release counts for a button only if the press also began on it; the same
				// pattern repeats for B and C.
				if(isInRect(x, y, aButtonRect)){
					if(isaOnView){
						// The code sent depends on the current pressed flag: 12 while A shows up,
						// 13 while it shows down. The flag is not flipped here; it changes only
						// via refreshState or refreshBackground.
						if(!isaButtonDown){
							viewState = 12;
							// In edit state viewState is still updated, but the listener is not
							// called.
							if(singleClickListener != null && !isEditState){
								singleClickListener.mySingleClick(GYABCButton.this, viewState, 0);
							}
						} else {
							viewState = 13;
							if(singleClickListener != null && !isEditState){
								singleClickListener.mySingleClick(GYABCButton.this, viewState, 0);
							}
						}
					}
				}
				
				if(isInRect(x, y, bButtonRect)){
					if(isbOnView){
						if(!isbButtonDown){
							viewState = 14;
							if(singleClickListener != null && !isEditState){
								singleClickListener.mySingleClick(GYABCButton.this, viewState, 0);
							}
						} else {
							viewState = 15;
							if(singleClickListener != null && !isEditState){
								singleClickListener.mySingleClick(GYABCButton.this, viewState, 0);
							}
						}
					}
				}
				
				if(isInRect(x, y, cButtonRect)){
					if(iscOnView){
						if(!iscButtonDown){
							viewState = 16;
							if(singleClickListener != null && !isEditState){
								singleClickListener.mySingleClick(GYABCButton.this, viewState, 0);
							}
						} else {
							viewState = 17;
							if(singleClickListener != null && !isEditState){
								singleClickListener.mySingleClick(GYABCButton.this, viewState, 0);
							}
						}	
					}
				}
				
			// Outside edit state, vibration runs on every release when the global setting is on,
			// even if the release missed every button.
			if (!isEditState) {
				if (GlobalVars.vibrate && isNotShake) {
					// A new thread is started for each release.
					new Thread() {
						@SuppressWarnings("static-access")
						public void run() {
							Vibrator vibrator = (Vibrator) mContext
									.getSystemService(mContext.VIBRATOR_SERVICE);
							// Android vibration patterns alternate off and on durations starting
							// with a delay: wait 200 ms, vibrate 100 ms, wait 200 ms; -1 plays the
							// pattern once.
							long[] pattern = { 200, 100, 200 };
							vibrator.vibrate(pattern, -1);
						};
					}.start();
				}
			}

			// Cleared after every release so a later release cannot be credited to an old press.
			isaOnView = false;
			isbOnView = false;
			iscOnView = false;
			if(isEditState){
				canMoveRB = false;
			}
				break;

			// Cancel clears the same tracking flags as a release but sends no click and no
			// vibration; the handle is disarmed regardless of edit state.
			case MotionEvent.ACTION_CANCEL:
				isaOnView = false;
				isbOnView = false;
				iscOnView = false;
				canMoveRB = false;
				break;

			default:
				break;
			}
			
			// Redraws after every handled event, which is how resize drags show live.
			postInvalidate();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// First measure: the starting size comes from defaultWidth and defaultHeight, replaced by
		// viewRect when it has a positive right or bottom edge.
		if(isFirst){
			buttonHeight = upDrawable.getMinimumHeight();
			buttonWidth = upDrawable.getMinimumWidth();
			
			w = defaultWidth;
			h = defaultHeight;
			
			// These intrinsic drawable sizes are overwritten just below by the half-height rule,
			// so they do not decide the drawn button size.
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
			
			aButtonW = (int) Math.rint((double)(h * buttonP));
			aButtonH = (int) Math.rint((double)(h * buttonP));
			bButtonW = (int) Math.rint((double)(h * buttonP));
			bButtonH = (int) Math.rint((double)(h * buttonP));
			cButtonW = (int) Math.rint((double)(h * buttonP));
			cButtonH = (int) Math.rint((double)(h * buttonP));
			
			// Example: viewRect (10, 20, 610, 220) gives w 600, h 200 and buttons of 100 px.
			if (viewRect.right > 0 || viewRect.bottom > 0) {
				w = viewRect.right - viewRect.left;
				h = viewRect.bottom - viewRect.top;
				
				aButtonW = (int) Math.rint((double)(h * buttonP));
				aButtonH = (int) Math.rint((double)(h * buttonP));
				bButtonW = (int) Math.rint((double)(h * buttonP));
				bButtonH = (int) Math.rint((double)(h * buttonP));
				cButtonW = (int) Math.rint((double)(h * buttonP));
				cButtonH = (int) Math.rint((double)(h * buttonP));
			}
			
			moveRectRB.left = w - barSize;
			moveRectRB.top = h - barSize;
			moveRectRB.right = moveRectRB.left + barSize;
			moveRectRB.bottom = moveRectRB.top + barSize;
			
			buttonDWidth = downDrawable.getMinimumWidth();
			buttonDHeight = downDrawable.getMinimumHeight();
			
			// On the first pass the measured size is the pad drawable's minimum size; later passes
			// use w and h.
			setMeasuredDimension(buttonWidth, buttonHeight);
			isFirst = false;
			
			playRect = new Rect(0, 0, w, h);
		}else{
			setMeasuredDimension(w,h);
		}
		
		// playRect always spans the whole pad.
		playRect.left = 0;
		playRect.top = 0;
		playRect.right = w;
		playRect.bottom = h;
			

		// Each button is centred in its third of the width. With w = 600, h = 200 and 100 px
		// buttons: A spans x 50–150, B 250–350 and C 450–550, all from y 20 to 120. Integer
		// division drops remainders, so with w = 601 each third is still 200 px.
		aButtonRect = new Rect((w/3-aButtonW)/2, (int) Math.rint((double) (deltaTop * h)),(w/3-aButtonW)/2 + aButtonW, (int) Math.rint((double) (deltaTop * h + aButtonH)));
		bButtonRect = new Rect((w/3-bButtonW)/2 + w/3, (int) Math.rint((double) (deltaTop * h)),(w/3-bButtonW)/2 + bButtonW + w/3, (int) Math.rint((double) (deltaTop * h + bButtonH)));
		cButtonRect = new Rect((w/3-cButtonW)/2 + 2*w/3, (int) Math.rint((double) (deltaTop * h)),(w/3-cButtonW)/2 + cButtonW + 2*w/3, (int) Math.rint((double) (deltaTop * h + cButtonH)));
	}
	
	/**
	 * Places the labels in a band from 71% to 91% of the height and returns the baseline y and the
	 * font size. Example: h = 200 gives the band 142–182, dis 40, baseline 142 + rint(31.8) = 174
	 * and font size rint(30.12) = 30.
	 */
	public int[] calculateFontPosAndSize() {
		int top = (int) Math.rint((double) (0.71f * h));
		int bottom = (int) Math.rint((double) (0.91f * h));
		int dis = (bottom - top);
		int baseLine = (int) Math.rint((double) (dis * 0.795)) + top; // 基准线
		int fontSize = (int) Math.rint((double) (dis * 0.753)); // 字号
		int[] pos = { baseLine, fontSize };
		return pos;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// The background is drawn first over the full w×h, so the buttons, labels and handle paint
		// on top of it.
		if (!isPlayDown) {	
			if(!isStudy){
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

		// The drawable is chosen from each button's pressed flag; translate puts it at the same
		// spot as its hit rect, and save/restore undoes the shift before the next button.
		if (!isaButtonDown) {
			aButtonDrawable.setBounds(0, 0, aButtonW, aButtonH);
			canvas.save();
			canvas.translate((w/3 - aButtonW) / 2, deltaTop * h);
			aButtonDrawable.draw(canvas);
			canvas.restore();
		} else {
			downaButtonDrawable.setBounds(0, 0, aButtonW, aButtonH);
			canvas.save();
			canvas.translate((w/3 - aButtonW) / 2, deltaTop * h);
			downaButtonDrawable.draw(canvas);
			canvas.restore();
		}
		
		if (!isbButtonDown) {
			bButtonDrawable.setBounds(0, 0, bButtonW, bButtonH);
			canvas.save();
			canvas.translate((w/3 - bButtonW) / 2 + w/3, deltaTop * h);
			bButtonDrawable.draw(canvas);
			canvas.restore();
		} else {
			downbButtonDrawable.setBounds(0, 0, bButtonW, bButtonH);
			canvas.save();
			canvas.translate((w/3 - bButtonW) / 2 + w/3, deltaTop * h);
			downbButtonDrawable.draw(canvas);
			canvas.restore();
		}
		
		if (!iscButtonDown) {
			cButtonDrawable.setBounds(0, 0, cButtonW, cButtonH);
			canvas.save();
			canvas.translate((w/3 - cButtonW) / 2 + 2*w/3, deltaTop * h);
			cButtonDrawable.draw(canvas);
			canvas.restore();
		} else {
			downcButtonDrawable.setBounds(0, 0, cButtonW, cButtonH);
			canvas.save();
			canvas.translate((w/3 - cButtonW) / 2 + 2*w/3, deltaTop * h);
			downcButtonDrawable.draw(canvas);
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
		String mText1 = "";
		String mText2 = "";
		String mText3 = "";
		// split drops trailing empty strings, so "A#B#" yields only two parts and all three labels
		// stay empty; parts after the third are ignored.
		String[] nameStr = viewName.split("#");
		if(nameStr.length >= 3){
			mText1 = nameStr[0];
			mText2 = nameStr[1];
			mText3 = nameStr[2];
		}

		Rect rect1 = new Rect();
		Rect rect2 = new Rect();
		Rect rect3 = new Rect();
		
		mPaint.setAntiAlias(true);
		// The computed font size replaces the size picked from GlobalVars.textSize above.
		int[] result = calculateFontPosAndSize();
		mPaint.setTextSize(result[1]);
		
		mPaint.getTextBounds(mText1, 0, mText1.length(), rect1);
		mPaint.getTextBounds(mText2, 0, mText2.length(), rect2);
		mPaint.getTextBounds(mText3, 0, mText3.length(), rect3);
		
		textWidth1 = rect1.width();
		textHeight1 = rect1.height();
		textWidth2 = rect2.width();
		textHeight2 = rect2.height();
		textWidth3 = rect3.width();
		textHeight3 = rect3.height();
		
		// Each label is centred horizontally in its button's third using its measured text bounds,
		// and all three share one baseline. Example: w 600 and a 60 px label give x1 = 70, x2 =
		// 270, x3 = 470.
		int x1 = (w/3 - textWidth1)/2;
		int y1 = result[0];
		int x2 = (w/3 - textWidth2)/2 + w/3;
		int y2 = result[0];
		int x3 = (w/3 - textWidth3)/2 + 2*w/3;
		int y3 = result[0];
		
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		float fontTotalHeight = fm.bottom - fm.top;

		int textWidth = this.textWidth;
		int textHeight = (int) fontTotalHeight;
		if (isPlayDown) {
			// A new full-size bitmap is allocated on each pressed-state draw.
			Bitmap textBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvasT = new Canvas(textBitmap);
			Paint paintT = new Paint();
			paintT.setAntiAlias(true);
			paintT.setTextSize(result[1]);
			downDrawable.setBounds(0, 0, w, h);
			downDrawable.draw(canvasT);
			
			// cut the labels out of the pressed background
			paintT.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
			canvasT.drawText(mText1, x1, y1, paintT);
			canvasT.drawText(mText2, x2, y2, paintT);
			canvasT.drawText(mText3, x3, y3, paintT);
			// The bitmap is composited over everything already drawn, so the cut-out label shapes
			// let the layers beneath show through.
			canvas.drawBitmap(textBitmap, 0, 0, mPaint);
		} else {
			// Unpressed labels are painted straight onto the canvas in gold.
			int color = Color.WHITE;
			if(!isStudy){
				color = getResources().getColor(R.color.tuhao_gold);
			}else{
				color = getResources().getColor(R.color.tuhao_gold);
			}
			mPaint.setColor(color);
			canvas.drawText(mText1, x1, y1, mPaint);
			canvas.drawText(mText2, x2, y2, mPaint);
			canvas.drawText(mText3, x3, y3, mPaint);
		}
	
		// The resize handle is drawn last so it sits above the labels, on the same square used for
		// hit-testing.
		if (isEditState) {
			canvas.save();
			canvas.translate(moveRectRB.left, moveRectRB.top);
			resize.setBounds(0, 0, barSize, barSize);
			resize.draw(canvas);
			canvas.restore();
		}

	}
}
