/*
 * Draws a resizable pad of six image buttons, set out in two rows of three, each with a text
 * label, and reports taps on them to the click listener inherited from BaseView. onMeasure fixes
 * the size and rebuilds the six hit rectangles; onDraw repeats the same column and row arithmetic
 * to place the images and labels; onTouchEvent matches press and release points against those
 * rectangles. A release inside the rectangle that the press also hit sets viewState to a value
 * from 22 to 27. The pressed look of each button changes only through refreshState and
 * refreshBackground. In edit state, dragging the bottom-right handle changes w and h; button sizes
 * follow at once, and the hit rectangles follow on the next measure pass.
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

public class GYFJ3Button extends BaseView {

	private Paint mPaint;

	private Context mContext;
	
	/**
	 * Current drawn width and height; every button size, hit rectangle, label baseline and the
	 * resize handle are derived from these two values.
	 */
	private int h, w;
	
	private boolean isPlayDown, isNotShake;
	
	private Rect playRect;
	
	private float mLastMotionX, mLastMotionY;
	
	private float mLastMotionXX, mLastMotionYY;
	
	private boolean isMoved;

	private Drawable upDrawable, downDrawable, resize, nostudyDrawable;

	private int buttonWidth, buttonHeight, buttonDWidth, buttonDHeight;
	
	/**
	 * Square of side barSize in the bottom-right corner of the w by h area; a press inside it in
	 * edit state turns on resizing.
	 */
	private Rect moveRectRB = new Rect();

	/**
	 * Finger movement since the previous move event, added to w and h during a resize drag.
	 */
	private int imgW = 0;

	private int imgH = 0;
	
	/**
	 * Each button is a square of side h*buttonP, rounded, so for h=200 it is rint(65.0)=65 pixels;
	 * the size follows only the height, never w.
	 */
	private float buttonP=0.325f;
	
	/**
	 * The top row starts deltaTop*h down and the bottom row 3*deltaTop*h plus one button height
	 * down, leaving a 2*deltaTop*h gap; for h=200 the rows start at 12 and 36+65=101.
	 */
	private float deltaTop=0.06f;
	
	private Drawable aButtonDrawable, bButtonDrawable, cButtonDrawable,
			dButtonDrawable, eButtonDrawable, fButtonDrawable;

	private Drawable downaButtonDrawable, downbButtonDrawable,
			downcButtonDrawable, downdButtonDrawable, downeButtonDrawable,
			downfButtonDrawable;

	private int aButtonW, aButtonH, bButtonW, bButtonH,
			cButtonW, cButtonH, dButtonW, dButtonH,
			eButtonW, eButtonH, fButtonW, fButtonH;

	private int aButtonWidth, aButtonHeight, bButtonWidth,
			bButtonHeight, cButtonWidth, cButtonHeight,
			dButtonWidth, dButtonHeight, eButtonWidth,
			eButtonHeight, fButtonWidth, fButtonHeight;

	/**
	 * Hit rectangles assigned only in onMeasure and read by onTouchEvent; they are rebuilt as new
	 * objects on every measure pass.
	 */
	private Rect aButtonRect, bButtonRect, cButtonRect,
			dButtonRect, eButtonRect, fButtonRect;
	
	// 控制每个按钮是否被按下或在控件上
	private boolean isaButtonDown, isaOnView, isaButtonShake;

	/**
	 * Down means drawn pressed and blocks another click on that button; OnView means the current
	 * press landed in its rectangle, cleared on release and cancel.
	 */
	private boolean isbButtonDown, isbOnView, isbButtonShake;

	private boolean iscButtonDown, iscOnView, iscButtonShake;

	private boolean isdButtonDown, isdOnView, isdButtonShake;

	private boolean iseButtonDown, iseOnView, iseButtonShake;

	private boolean isfButtonDown, isfOnView, isfButtonShake;
	
	/**
	 * Label bounds measured during the latest onDraw, used there to centre each label in its
	 * column.
	 */
	private int textWidth1, textWidth2, textWidth3, textWidth4, textWidth5,
	textWidth6, textHeight1, textHeight2, textHeight3, textHeight4,
	textHeight5, textHeight6;
	
	/**
	 * When false, onTouchEvent changes nothing but still consumes the event.
	 */
	private boolean canClick;
	
	/**
	 * True until the first onMeasure has loaded sizes; later passes reuse w and h.
	 */
	private boolean isFirst;
	
	/**
	 * Set when an edit-state press lands on the resize handle; cleared on cancel, and on release
	 * in edit state.
	 */
	private boolean canMoveRB;

	/**
	 * Calls only the superclass constructor; drawables, canClick and barSize are set only by the
	 * three-argument constructor.
	 */
	public GYFJ3Button(Context context, AttributeSet attrs) {
		super(context);
	}

	/**
	 * click becomes canClick, and size becomes barSize, which is both the handle's side and the
	 * smallest w and h a resize allows; the shared GlobalVars.isLongClick flag is also reset here.
	 */
	public GYFJ3Button(Context context,boolean click,int size) {
		super(context);
		this.mContext = context;
		isPlayDown = false;
		isNotShake = false;
		GlobalVars.isLongClick = false;
		
		isaButtonDown=false;
		isaOnView = false;

		isbButtonDown=false;
		isbOnView = false;

		iscButtonDown=false;
		iscOnView = false;

		isdButtonDown=false;
		isdOnView = false;

		iseButtonDown=false;
		iseOnView = false;

		isfButtonDown=false;
		isfOnView = false;
		
		this.canClick=click;
		
		this.barSize = size;

		aButtonDrawable = context.getResources().getDrawable(
				R.drawable.fujin_a1);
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
		dButtonDrawable = context.getResources().getDrawable(
				R.drawable.fujin_b1);
		downdButtonDrawable = context.getResources().getDrawable(
				R.drawable.fujin_b1_d);
		eButtonDrawable = context.getResources().getDrawable(
				R.drawable.fujin_b2);
		downeButtonDrawable = context.getResources().getDrawable(
				R.drawable.fujin_b2_d);
		fButtonDrawable = context.getResources().getDrawable(
				R.drawable.fujin_b3);
		downfButtonDrawable = context.getResources().getDrawable(
				R.drawable.fujin_b3_d);
		upDrawable = context.getResources()
				.getDrawable(R.drawable.gy_fj_pad);
		nostudyDrawable=context.getResources()
				.getDrawable(R.drawable.gy_fj_pad);
		downDrawable = context.getResources().getDrawable(
				R.drawable.gy_fj_pad);
		resize = context.getResources().getDrawable(R.drawable.icon_resize);

		viewId = Long.toString(System.currentTimeMillis());
		
		// Makes the first onMeasure compute sizes and rectangles from scratch.
		isFirst=true;
		
		canMoveRB=false;
	}

	/**
	 * States 22 to 24 select a, b or c and 25 to 27 select d, e or f; each clears the other two in
	 * its own row only, so state 23 followed by 26 leaves b and e both pressed. Any other value
	 * changes nothing but still requests a redraw, and postInvalidate allows calls from a non-UI
	 * thread.
	 */
	@Override
	public void refreshState(int state) {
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
		if (state == 25) {
			isdButtonDown = true;
			iseButtonDown = false;
			isfButtonDown = false;
		}
		if (state == 26) {
			isdButtonDown = false;
			iseButtonDown = true;
			isfButtonDown = false;
		}
		if (state == 27) {
			isdButtonDown = false;
			iseButtonDown = false;
			isfButtonDown = true;
		}
		postInvalidate();
	}
	
	@Override
	public void refreshFont(){
		invalidate();
	}

	/**
	 * Clears all six pressed flags, but only when viewState is 21; any other state leaves them and
	 * does not redraw.
	 */
	@Override
	public void refreshBackground() {
		if(viewState==21){
			isaButtonDown = false;
			isbButtonDown = false;
			iscButtonDown = false;
			
			isdButtonDown = false;
			iseButtonDown = false;
			isfButtonDown = false;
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
	 * Truncates the point to int and counts all four edges as inside, so for a rectangle spanning
	 * 17 to 82 an x of 82.9 truncates to 82 and still hits.
	 */
	public boolean isInRect(float x, float y, Rect rect) {
		int xx = (int) x;
		int yy = (int) y;
		if (xx < rect.left || yy < rect.top || xx > rect.right
				|| yy > rect.bottom) {
			return false;
		} else {
			return true;
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With clicks off, no state changes and no redraw happen, yet true is still returned
		// below.
		if (canClick) {
			float x = event.getX();
			float y = event.getY();
			float xx = event.getRawX();
			float yy = event.getRawY();

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:

				// Every press writes the shared static touch state of ScrollLayout back to
				// TOUCH_STATE_REST.
				ScrollLayout.mTouchState = ScrollLayout.TOUCH_STATE_REST;
				// Set on each press; it gates the vibration on release.
				isNotShake = true;
				if (isEditState) {
					if (isInRect(x, y, moveRectRB)) {
						canMoveRB = true;
					}
				}

				// The six checks are independent, so each rectangle containing the point marks its
				// own button.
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

				if (isInRect(x, y, eButtonRect)) {
					iseOnView = true;
				}

				if (isInRect(x, y, fButtonRect)) {
					isfOnView = true;
				}
				
				// The press point becomes the baseline from which resize deltas are measured.
				mLastMotionX = x;
				mLastMotionY = y;
				mLastMotionXX = xx;
				mLastMotionYY = yy;
				isMoved = false;

				break;
			case MotionEvent.ACTION_MOVE:

				mLastMotionXX = xx;
				mLastMotionYY = yy;

				// 编辑状态下拖动右下角调整大小
				if (isEditState && canMoveRB) {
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

					// Button sizes are updated here so the next draw uses them immediately; the
					// hit rectangles only change on the next onMeasure.
					aButtonW = (int) Math.rint(h*buttonP);
					aButtonH = (int) Math.rint(h*buttonP);
					
					bButtonW = (int) Math.rint(h*buttonP);
					bButtonH = (int) Math.rint(h*buttonP);
					
					cButtonW = (int) Math.rint(h*buttonP);
					cButtonH = (int) Math.rint(h*buttonP);
					
					dButtonW = (int) Math.rint(h*buttonP);
					dButtonH = (int) Math.rint(h*buttonP);
					
					eButtonW = (int) Math.rint(h*buttonP);
					eButtonH = (int) Math.rint(h*buttonP);
					
					fButtonW = (int) Math.rint(h*buttonP);
					fButtonH = (int) Math.rint(h*buttonP);
					
					// Keeps the handle in the new bottom-right corner.
					moveRectRB.left = w - barSize;
					moveRectRB.top = h - barSize;
					moveRectRB.right = moveRectRB.left + barSize;
					moveRectRB.bottom = moveRectRB.top + barSize;

					// The baseline moves only while resizing, so each move adds just its own step
					// and the drag does not accumulate twice.
					mLastMotionX = x;
					mLastMotionY = y;
				}

				break;
			// Cancel drops every press mark and any resize without firing clicks.
			case MotionEvent.ACTION_CANCEL:
				isaOnView = false;
				isbOnView = false;
				iscOnView = false;
				isdOnView = false;
				iseOnView = false;
				isfOnView = false;
				canMoveRB = false;
				break;
			case MotionEvent.ACTION_UP:

				// A click needs the release inside the same rectangle the press hit, and the
				// button not already drawn pressed; viewState is set even in edit state, but the
				// listener is called only outside it, with 0 as the third argument. The release
				// itself never sets the pressed flag.
				if (isInRect(x, y, aButtonRect) && isaOnView && !isaButtonDown) {
					viewState = 22;
					if (singleClickListener != null && !isEditState) {
						singleClickListener.mySingleClick(this, viewState, 0);
					}
				}

				if (isInRect(x, y, bButtonRect) && isbOnView && !isbButtonDown) {
					viewState = 23;
					if (singleClickListener != null && !isEditState) {
						singleClickListener.mySingleClick(this, viewState, 0);
					}
				}

				if (isInRect(x, y, cButtonRect) && iscOnView && !iscButtonDown) {
					viewState = 24;
					if (singleClickListener != null && !isEditState) {
						singleClickListener.mySingleClick(this, viewState, 0);
					}
				}

				if (isInRect(x, y, dButtonRect) && isdOnView && !isdButtonDown) {
					viewState = 25;
					if (singleClickListener != null && !isEditState) {
						singleClickListener.mySingleClick(this, viewState, 0);
					}
				}

				if (isInRect(x, y, eButtonRect) && iseOnView && !iseButtonDown) {
					viewState = 26;
					if (singleClickListener != null && !isEditState) {
						singleClickListener.mySingleClick(this, viewState, 0);
					}
				}

				if (isInRect(x, y, fButtonRect) && isfOnView && !isfButtonDown) {
					viewState = 27;
					if (singleClickListener != null && !isEditState) {
						singleClickListener.mySingleClick(this, viewState, 0);
					}
				}
				
				// Outside edit mode, with GlobalVars.vibrate on, every release vibrates, whether
				// or not a button was hit; the call runs on a new thread.
				if (!isEditState) {
					
					if (GlobalVars.vibrate) {
						if (isNotShake) {
							new Thread() {
								@Override
								public void run() {
									Vibrator vVi = (Vibrator) mContext
											.getSystemService(Context.VIBRATOR_SERVICE);
									// 振动2次，-1 表示不重复
									long[] pattern = { 200, 100, 200 };
									// In an Android Vibrator pattern the values alternate off and
									// on durations, starting with off: a 200 ms wait, 100 ms on,
									// then 200 ms off; -1 means the pattern is not repeated.
									vVi.vibrate(pattern, -1);
								}
							}.start();
						}
					}
				}
				
				// Clears the press marks so the next gesture starts from nothing.
				isaOnView = false;
				isbOnView = false;
				iscOnView = false;
				isdOnView = false;
				iseOnView = false;
				isfOnView = false;
				

				// The resize mark is cleared on release only in edit state.
				if (isEditState ) {
					canMoveRB = false;
				}

				break;
			}
			// Redraws after any handled event; returning true keeps the later events of the
			// gesture coming to this view.
			postInvalidate();
		}
		return true;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// The first pass loads drawable sizes and takes defaultWidth and defaultHeight from
		// BaseView as the starting w and h.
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
			eButtonHeight = eButtonDrawable.getMinimumHeight();
			eButtonWidth = eButtonDrawable.getMinimumWidth();
			fButtonHeight = fButtonDrawable.getMinimumHeight();
			fButtonWidth = fButtonDrawable.getMinimumWidth();

			aButtonW = aButtonWidth;
			aButtonH = aButtonHeight;
			bButtonW = bButtonWidth;
			bButtonH = bButtonHeight;
			cButtonW = cButtonWidth;
			cButtonH = cButtonHeight;

			dButtonW = dButtonWidth;
			dButtonH = dButtonHeight;
			eButtonW = eButtonWidth;
			eButtonH = eButtonHeight;
			fButtonW = fButtonWidth;
			fButtonH = fButtonHeight;
			
			// The button sizes in effect are the ones derived from h*buttonP.
			aButtonW = (int) Math.rint(h*buttonP);
			aButtonH = (int) Math.rint(h*buttonP);
			
			bButtonW = (int) Math.rint(h*buttonP);
			bButtonH = (int) Math.rint(h*buttonP);
			
			cButtonW = (int) Math.rint(h*buttonP);
			cButtonH = (int) Math.rint(h*buttonP);
			
			dButtonW = (int) Math.rint(h*buttonP);
			dButtonH = (int) Math.rint(h*buttonP);
			
			eButtonW = (int) Math.rint(h*buttonP);
			eButtonH = (int) Math.rint(h*buttonP);
			
			fButtonW = (int) Math.rint(h*buttonP);
			fButtonH = (int) Math.rint(h*buttonP);

			// A stored viewRect with a positive right or bottom edge replaces the default size,
			// e.g. a rect of 10,20,310,220 gives w=300 and h=200, and the buttons are sized again
			// from that h.
			if (viewRect.right > 0 || viewRect.bottom > 0) {
				w = viewRect.right - viewRect.left;
				h = viewRect.bottom - viewRect.top;
				
				aButtonW = (int) Math.rint(h*buttonP);
				aButtonH = (int) Math.rint(h*buttonP);
				
				bButtonW = (int) Math.rint(h*buttonP);
				bButtonH = (int) Math.rint(h*buttonP);
				
				cButtonW = (int) Math.rint(h*buttonP);
				cButtonH = (int) Math.rint(h*buttonP);
				
				dButtonW = (int) Math.rint(h*buttonP);
				dButtonH = (int) Math.rint(h*buttonP);
				
				eButtonW = (int) Math.rint(h*buttonP);
				eButtonH = (int) Math.rint(h*buttonP);
				
				fButtonW = (int) Math.rint(h*buttonP);
				fButtonH = (int) Math.rint(h*buttonP);
			}

			// Places the resize handle in the bottom-right corner of the chosen size.
			moveRectRB.left = w - barSize;
			moveRectRB.top = h - barSize;
			moveRectRB.right = moveRectRB.left + barSize;
			moveRectRB.bottom = moveRectRB.top + barSize;

			buttonDWidth = downDrawable.getMinimumWidth();
			buttonDHeight = downDrawable.getMinimumHeight();

			// The first pass reports the pad drawable's minimum size rather than w by h; later
			// passes report w by h.
			setMeasuredDimension(buttonWidth, buttonHeight);
			isFirst=false;
			playRect = new Rect(0, 0, w, h);
		} else {
			setMeasuredDimension(w, h);
		}

		// playRect always spans the full w by h area.
		playRect.left = 0;
		playRect.top = 0;
		playRect.right = w;
		playRect.bottom = h;
	    // Each column is w/3 wide (integer division) and each button is centred in it: for w=300
	    // and a 65-pixel button the offset is (100-65)/2=17, so a spans 17 to 82, b 117 to 182 and
	    // c 217 to 282.
	    aButtonRect = new Rect((w/3-aButtonW)/2,(int)Math.rint(deltaTop*h) , (w/3-aButtonW)/2+aButtonW,
	    		(int)Math.rint(deltaTop*h+aButtonH));
	    bButtonRect = new Rect((w/3-bButtonW)/2+(w/3),(int)Math.rint(deltaTop*h) , (w/3-bButtonW)/2+bButtonW+(w/3),
	    		(int)Math.rint(deltaTop*h+bButtonH));
	    cButtonRect = new Rect((w/3-cButtonW)/2+(2*w/3),(int)Math.rint(deltaTop*h) , (w/3-cButtonW)/2+cButtonW+(2*w/3),
	    		(int) Math.rint(deltaTop*h+cButtonH));
	    // The bottom row starts at rint(3*deltaTop*h) plus the top button's height, matching the
	    // offset onDraw uses.
	    dButtonRect = new Rect((w/3-dButtonW)/2,(int)Math.rint(deltaTop*3*h)+aButtonH, (w/3-dButtonW)/2+dButtonW,
	    		(int) Math.rint(deltaTop*3*h+aButtonH+dButtonH));
	    eButtonRect = new Rect((w/3-eButtonW)/2+(w/3),(int)Math.rint(deltaTop*3*h)+aButtonH, (w/3-eButtonW)/2+eButtonW+(w/3),
	    		(int) Math.rint(deltaTop*3*h+aButtonH+eButtonH));
	    fButtonRect = new Rect((w/3-fButtonW)/2+(2*w/3),(int)Math.rint(deltaTop*3*h)+aButtonH, (w/3-fButtonW)/2+fButtonW+(2*w/3),
	    		(int)Math.rint(deltaTop*3*h+aButtonH+fButtonH));
	}
	
	/**
	 * Returns the bottom-row baseline, the top-row baseline and the font size. Each label band is
	 * 0.20*h tall, with its baseline at 0.795 of the band and the font at 0.34 of it; for h=200
	 * the bands are 152–192 and 62–102, the baselines 184 and 94, and the font rint(13.6)=14.
	 */
	public int[] calculateFontPosAndSize(){
		int top1=(int)Math.rint(0.76f*h);
		int bottom1=(int)Math.rint(0.96f*h);
		int top2=(int)Math.rint(0.31f*h);
		int bottom2=(int)Math.rint(0.51f*h);
		int height1=bottom1-top1;
		int height2=bottom2-top2;
		int baseLine1=(int)Math.rint(height1*0.795)+top1;
		int baseLine2=(int)Math.rint(height2*0.795)+top2;
		int fontSize=(int)Math.rint(height1*0.34);
		
		int []result={baseLine1, baseLine2, fontSize};
		return result;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Picks the background drawable from isPlayDown and isStudy, stretched over the whole w by
		// h area.
		if (!isPlayDown) {
			if(!isStudy){
				nostudyDrawable.setBounds(0, 0, w, h);
				nostudyDrawable.draw(canvas);
			}else{
				upDrawable.setBounds(0, 0, w, h);
				upDrawable.draw(canvas);
			}
		} else {
			downDrawable.setBounds(0, 0, w, h);
			downDrawable.draw(canvas);
		}

		// Each button draws its pressed or normal image at the same column and row offsets used
		// for its hit rectangle.
		if (!isaButtonDown) {
			aButtonDrawable.setBounds(0, 0, aButtonW, aButtonH);
			canvas.save();
			canvas.translate((w/3-aButtonW)/2, deltaTop*h);
			aButtonDrawable.draw(canvas);
			canvas.restore();
		} else {
			downaButtonDrawable.setBounds(0, 0, aButtonW, aButtonH);
			canvas.save();
			canvas.translate((w/3-aButtonW)/2, deltaTop*h);
			downaButtonDrawable.draw(canvas);
			canvas.restore();
		}

		if (!isbButtonDown) {
			bButtonDrawable.setBounds(0, 0, bButtonW, bButtonH);
			canvas.save();
			canvas.translate((w/3-bButtonW)/2+(w/3), deltaTop*h);
			bButtonDrawable.draw(canvas);
			canvas.restore();
		} else {
			downbButtonDrawable.setBounds(0, 0, bButtonW, bButtonH);
			canvas.save();
			canvas.translate((w/3-bButtonW)/2+(w/3), deltaTop*h);
			downbButtonDrawable.draw(canvas);
			canvas.restore();
		}

		if (!iscButtonDown) {
			cButtonDrawable.setBounds(0, 0, cButtonW, cButtonH);
			canvas.save();
			canvas.translate((w/3-cButtonW)/2+(2*w/3), deltaTop*h);
			cButtonDrawable.draw(canvas);
			canvas.restore();
		} else {
			downcButtonDrawable.setBounds(0, 0, cButtonW, cButtonH);
			canvas.save();
			canvas.translate((w/3-cButtonW)/2+(2*w/3), deltaTop*h);
			downcButtonDrawable.draw(canvas);
			canvas.restore();
		}

		if (!isdButtonDown) {
			dButtonDrawable.setBounds(0, 0, dButtonW, dButtonH);
			canvas.save();
			canvas.translate((w/3-dButtonW)/2, 3*deltaTop*h+aButtonH);
			dButtonDrawable.draw(canvas);
			canvas.restore();
		} else {
			downdButtonDrawable.setBounds(0, 0, dButtonW, dButtonH);
			canvas.save();
			canvas.translate((w/3-dButtonW)/2, 3*deltaTop*h+aButtonH);
			downdButtonDrawable.draw(canvas);
			canvas.restore();
		}

		if (!iseButtonDown) {
			eButtonDrawable.setBounds(0, 0, eButtonW, eButtonH);
			canvas.save();
			canvas.translate((w/3-eButtonW)/2+(w/3), 3*deltaTop*h+aButtonH);
			eButtonDrawable.draw(canvas);
			canvas.restore();
		} else {
			downeButtonDrawable.setBounds(0, 0, eButtonW, eButtonH);
			canvas.save();
			canvas.translate((w/3-eButtonW)/2+(w/3), 3*deltaTop*h+aButtonH);
			downeButtonDrawable.draw(canvas);
			canvas.restore();
		}

		if (!isfButtonDown) {
			fButtonDrawable.setBounds(0, 0, fButtonW, fButtonH);
			canvas.save();
			canvas.translate((w/3-fButtonW)/2+(2*w/3), 3*deltaTop*h+aButtonH);
			fButtonDrawable.draw(canvas);
			canvas.restore();
		} else {
			downfButtonDrawable.setBounds(0, 0, fButtonW, fButtonH);
			canvas.save();
			canvas.translate((w/3-fButtonW)/2+(2*w/3), 3*deltaTop*h+aButtonH);
			downfButtonDrawable.draw(canvas);
			canvas.restore();
		}

		// A fresh Paint is made on every draw.
		mPaint = new Paint();
		mPaint.setColor(Color.WHITE);

		if (GlobalVars.textSize == 2) {
			mPaint.setTextSize(40);
		} else if (GlobalVars.textSize == 1) {
			mPaint.setTextSize(32);
		} else if (GlobalVars.textSize == 0) {
			mPaint.setTextSize(24);
		}
		
		String mText1, mText2, mText3, mText4, mText5, mText6;

		// viewName 以 # 分隔六个按钮的文字
		String[] names = viewName.split("#");
		// Fewer than six parts blanks all six labels, and parts after the sixth are ignored; since
		// split drops trailing empty strings, "A#B#C#D#E#" gives only five parts and all labels
		// come out blank.
		if (names.length >= 6) {
			mText1 = names[0];
			mText2 = names[1];
			mText3 = names[2];
			mText4 = names[3];
			mText5 = names[4];
			mText6 = names[5];
		} else {
			mText1 = "";
			mText2 = "";
			mText3 = "";
			mText4 = "";
			mText5 = "";
			mText6 = "";
		}
		Rect bounds1 = new Rect();
		Rect bounds2 = new Rect();
		Rect bounds3 = new Rect();
		Rect bounds4 = new Rect();
		Rect bounds5 = new Rect();
		Rect bounds6 = new Rect();

		mPaint.setAntiAlias(true);
		
		int result[]=calculateFontPosAndSize();
		// The height-based size from calculateFontPosAndSize is the one in effect for measuring
		// and drawing.
		mPaint.setTextSize(result[2]);

		mPaint.getTextBounds(mText1, 0, mText1.length(), bounds1);
		mPaint.getTextBounds(mText2, 0, mText2.length(), bounds2);
		mPaint.getTextBounds(mText3, 0, mText3.length(), bounds3);
		mPaint.getTextBounds(mText4, 0, mText4.length(), bounds4);
		mPaint.getTextBounds(mText5, 0, mText5.length(), bounds5);
		mPaint.getTextBounds(mText6, 0, mText6.length(), bounds6);

		textWidth1 = bounds1.width();
		textHeight1 = bounds1.height();
		textWidth2 = bounds2.width();
		textHeight2 = bounds2.height();
		textWidth3 = bounds3.width();
		textHeight3 = bounds3.height();
		textWidth4 = bounds4.width();
		textHeight4 = bounds4.height();
		textWidth5 = bounds5.width();
		textHeight5 = bounds5.height();
		textWidth6 = bounds6.width();
		textHeight6 = bounds6.height();

		// Each x centres its label in its column from the measured width; a label wider than w/3
		// gets a smaller or negative offset and spills into the neighbouring column.
		int posX1 = (w/3 - textWidth1) / 2;
		// Top-row labels use the baseline derived from 0.31–0.51 of h, and bottom-row labels use
		// the one from 0.76–0.96 of h.
		int posY1=result[1];

		int posX2 = (w/3 - textWidth2) / 2+(w/3) ;
		int posY2=result[1];

		int posX3 = (w/3 - textWidth3) / 2 + (2*w/3);
		int posY3 = result[1];
		

		int posX4 = (w/3 - textWidth4) / 2 ;
		int posY4 = result[0];
		
		int posX5 = (w/3 - textWidth5) / 2 + (w/3) ;
		int posY5 = result[0];
		
		int posX6 = (w/3 - textWidth6) / 2 + (2*w/3);
		int posY6 = result[0];

			int color = getResources().getColor(R.color.tuhao_gold);
			mPaint.setColor(color);
			canvas.drawText(mText1, posX1, posY1, mPaint);
			canvas.drawText(mText2, posX2, posY2, mPaint);
			canvas.drawText(mText3, posX3, posY3, mPaint);

			canvas.drawText(mText4, posX4, posY4, mPaint);
			canvas.drawText(mText5, posX5, posY5, mPaint);
			canvas.drawText(mText6, posX6, posY6, mPaint);

			// In edit state the resize handle is drawn as a barSize square at moveRectRB, the same
			// square that a press must hit to start resizing.
			if (isEditState) {
				canvas.save();
				canvas.translate(moveRectRB.left, moveRectRB.top);
				resize.setBounds(0, 0, barSize, barSize);
				resize.draw(canvas);
				canvas.restore();
			}
	}

}
