/*
 * Draws and handles touches for one fan-control button. The fan type picks a normal, an unlearned
 * and a pressed drawable, and a text label is drawn in a band near the bottom. Touch handling
 * tells apart a single click, a long click and its release, and a double click (a second press
 * within 300 ms), and reports each to the inherited listeners. In edit state, dragging the
 * bottom-right handle changes the button's w and h. The first onMeasure sets the starting size,
 * and later measures and every draw use w and h. Touch handling also reads and writes shared
 * statics in GlobalVars and ScrollLayout.
 */
package com.tordanor.smart.views;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.tordanor.smart.R;
import com.tordanor.smart.ScrollLayout;
import com.tordanor.smart.enumeration.JJBUTTON;
import com.tordanor.smart.util.GlobalVars;

public class GYFanButton extends BaseView {
	
	/**
	 * Minimum size of upDrawable; used only as the measured size on the first measure pass.
	 */
	private int buttonWidth;
    private int buttonHeight;
    /**
     * Current drawn size. It is set on the first measure, grown or shrunk by resize drags, and
     * reported as the measured size on later passes.
     */
    private int w;
    private int h;
    private Context mContext;
    private Drawable upDrawable;
    private Drawable nostudyDrawable;
    private Drawable downDrawable;
    private Drawable resize;
    /**
     * True while a press that began inside playRect has not moved more than 40 px or ended. It
     * selects the pressed drawable in onDraw.
     */
    private boolean isPlayDown;
    /**
     * Gates vibration on release; it is set with isPlayDown on a press inside playRect and cleared
     * with it.
     */
    private boolean isNotShake;
    private boolean canClick;
    /**
     * View-local position of the last resize step; the change in it is added to w and h.
     */
    private float mLastMotionX;
    private float mLastMotionY;
    /**
     * Screen position from the previous event; the 40 px move threshold is checked against it.
     */
    private float mLastMotionXX;
    private float mLastMotionYY;
    private boolean isLongClick;
    private Runnable mLongPressRunnable;
    private boolean isMoved;
    /**
     * True when the next press starts a new double-click window; false while a window is open.
     */
    private volatile boolean waitDouble;
    private volatile Thread doubleClickThread;
    private final int DOUBLE_CLICK_TIME = 300;

    private Rect playRect;
    private int buttonDWidth;
	private int buttonDHeight;
	private Paint mPaint;
	private int textWidth;
	private int textHeight;
	/**
	 * Set only when an edit-state press lands inside moveRectRB, so only then do moves resize the
	 * view.
	 */
	private boolean canMoveRB;
	private Rect moveRectRB = new Rect();
    private int imgW = 0;
    private int imgH = 0;
    /**
     * Makes onMeasure take its starting size from the drawable and view rect only once.
     */
    private boolean isFirst;
	
	public GYFanButton(Context context,AttributeSet attr) {
		super(context);
	}
	
	@SuppressLint("ClickableViewAccessibility")
    public GYFanButton(Context context, boolean clickable,int barSize,JJBUTTON fanType) {
    	super(context);
    	// Posted on each press and removed on release, cancel or a large move, so it runs only if
    	// the finger stays down for the system long-press timeout.
    	mLongPressRunnable = new Runnable() {
            public void run() {
            	isLongClick = true;
            	GlobalVars.isLongClick = true;
            	if (longClickListener != null && !isEditState) {
            		longClickListener.myLongClick(GYFanButton.this,viewState,0);
            	}
            }
        };
        mContext = context;
        waitDouble = true;
        isPlayDown = false;
        isNotShake = false;
        isLongClick = false;
        GlobalVars.isLongClick = false;
        this.canClick = clickable;
        this.barSize = barSize;
        
        // Each fan type loads a matching set of three drawables for the unlearned, normal and
        // pressed looks.
        switch(fanType) {
        case GYFANWIND:
        	upDrawable = context.getResources().getDrawable(R.drawable.ios7fan_wind_normal);
        	nostudyDrawable = context.getResources().getDrawable(R.drawable.ios7fan_wind_nostudy);
        	downDrawable = context.getResources().getDrawable(R.drawable.ios7fan_wind_select);
        	break;
        case GYFANCOOLWIND:
        	upDrawable = context.getResources().getDrawable(R.drawable.ios7fan_coolwind_normal);
        	nostudyDrawable = context.getResources().getDrawable(R.drawable.ios7fan_coolwind_nostudy);
        	downDrawable = context.getResources().getDrawable(R.drawable.ios7fan_coolwind_select);
        	break;
        case GYFANDIR:
        	upDrawable = context.getResources().getDrawable(R.drawable.ios7fan_dir_normal);
        	nostudyDrawable = context.getResources().getDrawable(R.drawable.ios7fan_dir_nostudy);
        	downDrawable = context.getResources().getDrawable(R.drawable.ios7fan_dir_select);
        	break;
        case GYFANO2:
        	upDrawable = context.getResources().getDrawable(R.drawable.ios7fan_o2_normal);
        	nostudyDrawable = context.getResources().getDrawable(R.drawable.ios7fan_o2_nostudy);
        	downDrawable = context.getResources().getDrawable(R.drawable.ios7fan_o2_select);
        	break;
        case GYFANSPEED:
        	upDrawable = context.getResources().getDrawable(R.drawable.ios7fan_speed_normal);
        	nostudyDrawable = context.getResources().getDrawable(R.drawable.ios7fan_speed_nostudy);
        	downDrawable = context.getResources().getDrawable(R.drawable.ios7fan_speed_select);
        	break;
        case GYFANTIME:
        	upDrawable = context.getResources().getDrawable(R.drawable.ios7fan_time_normal);
        	nostudyDrawable = context.getResources().getDrawable(R.drawable.ios7fan_time_nostudy);
        	downDrawable = context.getResources().getDrawable(R.drawable.ios7fan_time_select);
        	break;
        // Any other fan type leaves all three drawables null.
        default:break;
        }
        resize = context.getResources().getDrawable(R.drawable.icon_resize);
        viewId = Long.toString(System.currentTimeMillis());
        
        isFirst = true;
        canMoveRB = false;
    }

	@Override
	public void refreshFont() {
        invalidate();
	}

	@Override
	public void refreshBackground() {
		 // Drops the pressed look and cancels any pending long press, redrawing only if the
		 // pressed look was showing.
		 if (isPlayDown) {
	           isPlayDown = false;
	           invalidate();
	       }
	       if (mLongPressRunnable != null) {
	       	removeCallbacks(mLongPressRunnable);
	       }
	}
	
	public void setCanClick(boolean clickable){
		this.canClick = clickable;
	}
	
	public void setVibrate(boolean flag) {
        feelVibrate = flag;
    }
	
	/**
	 * Bounds are inclusive on all four sides and the coordinates are truncated to int; for a rect
	 * of (0,0,100,100), a touch at x = 100.7 becomes 100 and counts as inside.
	 */
	public boolean isInRect(float rawX, float rawY, Rect rect){
		int curX = (int) rawX;
		int curY = (int) rawY;
		if (curX >= rect.left && curY >= rect.top && curX <= rect.right && curY <= rect.bottom){
			return true;
		} else {
			return false;
		}
	}
	
	@SuppressLint("HandlerLeak")
	@Override
    public boolean onTouchEvent(MotionEvent event) {
		// When clicks are disabled, the event is still consumed by returning true, but nothing
		// happens.
		if (canClick) {
	        float tmpX = event.getX();
	        float tmpY = event.getY();
	        float rawX = event.getRawX();
	        float rawY = event.getRawY();
	        switch (event.getAction()) {
	            case MotionEvent.ACTION_DOWN:
	            	ScrollLayout.mTouchState = ScrollLayout.TOUCH_STATE_REST;
	        		// The resize handle is hit-tested only in edit state and only at press time.
	        		if (isEditState && isInRect(tmpX, tmpY, moveRectRB)){
            			canMoveRB = true;
            		}
    			if (isInRect(tmpX, tmpY, playRect)) {
                    isPlayDown = true;
                    isNotShake = true;
                }
                mLastMotionX = tmpX;
                mLastMotionY = tmpY;
                mLastMotionXX = rawX;
                mLastMotionYY = rawY;
                isMoved = false;
                // Every press, including the second press of a double click, schedules the
                // long-press runnable.
                postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
                // a second press within 300 ms counts as a double click
                if (waitDouble) {
                	waitDouble = false;
                	@SuppressWarnings("static-access")
					Thread thread = new Thread() {
                		@SuppressWarnings("static-access")
						@Override
                		public void run() {
                			try {
    							this.sleep(DOUBLE_CLICK_TIME);
    							// Only sets the flag back if no second press has already done so, and no later
    							// first press has started its own window.
    							// A press after this point starts a fresh 300 ms window.
    							if (!waitDouble && doubleClickThread == this) {
    								waitDouble = true;
    							}
    						} catch (InterruptedException e) {
    							e.printStackTrace();
    						}
                		}
                	};
                	doubleClickThread = thread;
                	thread.start();
                } else {
        			// Second press inside the window: the window is closed and the double click
        			// fires here on the press, and both presses still run the single-click check
        			// on release.
        			waitDouble = true;
        			if (doubleClickListener != null) {
        				doubleClickListener.myDoubleClick(this);
        			}
                }
                break;
                
            case MotionEvent.ACTION_UP:
            	removeCallbacks(mLongPressRunnable);
            	// A long click that already fired takes precedence, so its release is reported
            	// instead of a single click.
            	if (isLongClick) {
            		isLongClick = false;
            		GlobalVars.isLongClick = false;
            		if (longClickReleaseListener != null && !isEditState) {
            			longClickReleaseListener.myLongClickRelease(this, viewState,0);
            		}
            	} else if (isPlayDown && isInRect(tmpX, tmpY, playRect)) {
	                   // The single click needs the press to start inside playRect, stay within
	                   // the move threshold and end inside playRect; edit state suppresses it.
	                   if(singleClickListener != null && !isEditState){
	                	   singleClickListener.mySingleClick(this,viewState,0);
	                   }
	            }
            	// With a pattern array and repeat -1, Vibrator waits 200 ms, vibrates 100 ms, then
            	// pauses 200 ms, once. isNotShake is not cleared by a long press, so a long-click
            	// release can vibrate too.
            	if (!isEditState && GlobalVars.vibrate && isNotShake) {
                	new Thread() {
        				@Override
        				public void run() {
        					Vibrator myVibrator = (Vibrator) mContext.getSystemService(Service.VIBRATOR_SERVICE);
        			        myVibrator.vibrate(new long[]{200, 100, 200}, -1);
        				}
                	}.start();
                }
                isPlayDown = false;
                isNotShake = false;
                if (isEditState){
                	canMoveRB = false;
                }
                break;
                
            case MotionEvent.ACTION_CANCEL:
            	// Cancel reports a pending long-click release but never a single click.
            	removeCallbacks(mLongPressRunnable);
            	if (isLongClick) {
            		isLongClick = false;
            		GlobalVars.isLongClick = false;
            		if (longClickReleaseListener != null && !isEditState) {
            			longClickReleaseListener.myLongClickRelease(this, viewState,0);
            		}
            	}
                isPlayDown = false;
                isNotShake = false;
                if (isEditState){
                	canMoveRB = false;
                }
                break;
                
            case MotionEvent.ACTION_MOVE:
            	// The threshold compares against the previous move event, not the press point, so
            	// a slow drag of 30 px per event never cancels the press.
            	float deltaX1 = Math.abs(mLastMotionXX - rawX);
                if (deltaX1 > 40) {
                    isPlayDown = false;
                    isNotShake = false;
                    isMoved = true;
                    removeCallbacks(mLongPressRunnable);
                }
                float deltaY1 = Math.abs(mLastMotionYY - rawY);
                if (deltaY1 > 40) {
                    isPlayDown = false;
                    isNotShake = false;
                    isMoved = true;
                    removeCallbacks(mLongPressRunnable);
                }
                mLastMotionXX = rawX;
                mLastMotionYY = rawY;
                if (isEditState) {
                	if (canMoveRB) {
                		// The change since the last step is added to w and h. For example, with w
                		// = 200, barSize = 40 and a 15 px move right, w becomes 215 and the handle
                		// spans 175 to 215.
                		imgW = (int) (tmpX - mLastMotionX);
                        imgH = (int) (tmpY - mLastMotionY);
                		w = w + imgW;
                    	h = h + imgH;
                        // Clamping keeps the size at least one handle wide, so the handle never
                        // goes negative.
                        if(w <= barSize){
                			w = barSize;
                		}
                		if(h <= barSize){
                			h = barSize;
                		}
                    	moveRectRB.left = w - barSize;
            			moveRectRB.top = h - barSize;
            			moveRectRB.right = moveRectRB.left + barSize;
            			moveRectRB.bottom = moveRectRB.top + barSize;
                    	mLastMotionX = tmpX;
                        mLastMotionY = tmpY;
                	}
                }
                break;
	        }
	        // Only redraws; the new w and h reach the measured size on the next measure pass.
	        postInvalidate();
		}
        return true;
    }
	
	@SuppressLint("HandlerLeak")
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // On the first pass, w and h come from the inherited default size unless viewRect has a
        // positive right or bottom, in which case its width and height are used.
        if (isFirst) {
        	buttonHeight = upDrawable.getMinimumHeight();
            buttonWidth = upDrawable.getMinimumWidth();
            w = defaultWidth;
            h = defaultHeight;
            if ((viewRect.right > 0) || (viewRect.bottom > 0)) {
            	w = viewRect.right - viewRect.left;
            	h = viewRect.bottom - viewRect.top;
        	}
            moveRectRB.left = w - barSize;
            moveRectRB.top = h - barSize;
            moveRectRB.right = moveRectRB.left + barSize;
            moveRectRB.bottom = moveRectRB.top + barSize;
            
			buttonDWidth = downDrawable.getMinimumWidth();
			buttonDHeight = downDrawable.getMinimumHeight();
			// The first pass reports the drawable's minimum size rather than w and h; later passes
			// report w and h.
			setMeasuredDimension(buttonWidth, buttonHeight);
            isFirst = false;
            playRect = new Rect(0, 0, w, h);
        } else {
        	setMeasuredDimension(w, h);
        }
        // playRect is kept equal to the full (0,0,w,h) area on every pass, so click hit-testing
        // follows resizes.
        playRect.left = 0;
        playRect.top = 0;
        playRect.right = w;
        playRect.bottom = h;
    }
	
	/**
	 * Returns {baseline, font size} for a band from 71% to 91% of h; for h = 200 the band is 142
	 * to 182, delta 40, baseline round(31.8)+142 = 174 and font size round(30.12) = 30.
	 */
	public int[] calculateFontPosAndSize() {
		int paddingTop = (int)Math.rint(h * 0.710f);
		int paddingBottom = (int)Math.rint(h * 0.910f);
		int deltaHeight = paddingBottom - paddingTop;
		int baseLine = (int)Math.rint(deltaHeight * 0.795) + paddingTop;
		int fontSize = (int)Math.rint(deltaHeight * 0.753);
		int[] result = {baseLine, fontSize};
		return result;
	}

	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // Pressed wins over everything else; otherwise isStudy chooses between the normal and
        // unlearned drawables.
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
        mPaint.setColor(Color.WHITE);
        if (GlobalVars.textSize == 2) {
            mPaint.setTextSize(40);
        } else if (GlobalVars.textSize == 1) {
            mPaint.setTextSize(32);
        } else if (GlobalVars.textSize == 0) {
            mPaint.setTextSize(24);
        }
        String mText = viewName;
        Rect bounds = new Rect();
        mPaint.setAntiAlias(true);
        int[] result =calculateFontPosAndSize();
        mPaint.setTextSize(result[1]);
        mPaint.getTextBounds(mText, 0, mText.length(), bounds);
        textWidth = bounds.width();
        textHeight = bounds.height();
        // The label is centered horizontally using its measured bounds, and its baseline comes
        // from calculateFontPosAndSize.
        int posX = (w - textWidth) / 2;
        int posY = result[0];
        FontMetrics fm = mPaint.getFontMetrics();
        @SuppressWarnings("unused")
		int sp = textWidth;
        @SuppressWarnings("unused")
		int hhh = (int) (fm.bottom - fm.top);
        // In the pressed state, the label is punched out of an offscreen copy of the pressed
        // drawable instead of being painted in a colour.
        if (isPlayDown) {
        	final Bitmap output = Bitmap.createBitmap(w, h, Config.ARGB_8888);
            final Canvas canvasT = new Canvas(output);
        	Paint paint = new Paint();
        	paint.setAntiAlias(true);
        	paint.setTextSize(result[1]);
            downDrawable.setBounds(0, 0, w, h);
        	downDrawable.draw(canvasT);
        	// cut the text out of the pressed background
        	paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        	canvasT.drawText(mText, posX, posY, paint);
            canvas.drawBitmap(output, 0, 0, mPaint);
        } else {
            int color;
            if (!isStudy) {
            	color = getResources().getColor(R.color.tuhao_gold);
            } else {
            	color = getResources().getColor(R.color.tuhao_gold);
            }
            mPaint.setColor(color);
            canvas.drawText(mText, posX, posY, mPaint);
        }
        
        // The resize icon is drawn at moveRectRB's origin and sized barSize, so it sits exactly on
        // the area the press hit-test checks; restore undoes the translate.
        if (isEditState) {
        	canvas.save();
        	canvas.translate(moveRectRB.left, moveRectRB.top);
        	resize.setBounds(0, 0, barSize, barSize);
            resize.draw(canvas);
        	canvas.restore();
        }
		
	}

}
