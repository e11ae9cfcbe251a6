/*
 * Draws a resizable outlet-style button and turns touches on it into single, double and long click
 * callbacks on the listeners held by BaseView. onMeasure takes the content size w and h from the
 * defaults or from a saved viewRect. onDraw stretches one of three backgrounds to that size and
 * centres viewName in a band near the bottom, reading the press flags that onTouchEvent sets. In
 * edit state, a drag that starts on the bottom-right handle changes w and h, and the next measure
 * pass applies them. The touch handler, a delayed long-press runnable and a short timer thread
 * share the click flags.
 */
package com.tordanor.smart.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.tordanor.smart.R;
import com.tordanor.smart.ScrollLayout;
import com.tordanor.smart.util.GlobalVars;

public class GYOutletButton extends BaseView
{
	/**
	 * True while no double-click window is open, so a press that finds it false is the second tap;
	 * volatile because the timer thread sets it back to true.
	 */
	private volatile boolean waitDouble;
	/**
	 * Most recent timer thread; older timers compare themselves with it and leave waitDouble alone
	 * once replaced.
	 */
	private volatile Thread doubleClickThread;
	/**
	 * Set when a press starts inside playRect and cleared by a large move, an up or a cancel;
	 * onDraw shows downDrawable while it is set.
	 */
	private boolean isPlayDown;
	private Drawable upDrawable;
	private Drawable nostudyDrawable;
	private Drawable downDrawable;
	private int buttonHeight;
	private int buttonWidth;
	private int buttonDHeight;
	private int buttonDWidth;
	private Paint mPaint;
	private int textWidth;
	private int textHeight;
	private boolean isLongClick;
	private Runnable mLongPressRunnable;
	/**
	 * Set together with isPlayDown but cleared only by movement or the end of the gesture; both a
	 * single click and the vibration need it.
	 */
	private boolean isNotShake;

	private boolean canClick;
	
	private Drawable resize;
	private boolean isFirst;
	/**
	 * Content width and height used for drawing, the hit area and the handle; seeded on the first
	 * measure and changed only by an edit-state drag.
	 */
	private int w;
	private int h;
	private Rect playRect;
	/**
	 * Local position of the last resize step, so each move adds only the change since the previous
	 * step.
	 */
	private float mLastMotionX;
	private float mLastMotionY;
	private Context mContext;
	private boolean isMoved;
	private float mLastMotionXX;
	private float mLastMotionYY;
	private final int DOUBLE_CLICK_TIME = 300;
	private boolean canMoveRB;
	/**
	 * Square of side barSize in the bottom-right corner of w by h; a press inside it in edit state
	 * starts a resize.
	 */
	private Rect moveRectRB=new Rect();
	private int imgW = 0;
	private int imgH = 0;
	
	public GYOutletButton(Context context, AttributeSet attrs)
	{
		super(context);
	}
	public GYOutletButton(Context context, boolean click,  int size)
	{
		super(context);
		// Runs after the long-press timeout unless a move, up or cancel removed it first; setting
		// both flags makes ACTION_UP send a release instead of a single click.
		mLongPressRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				isLongClick = true;
				GlobalVars.isLongClick = true;
				if (longClickListener != null && !isEditState) 
				{
					longClickListener.myLongClick(GYOutletButton.this, viewState, 0);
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
		 
		 upDrawable = context.getResources().getDrawable(R.drawable.ios7outlet_normal);
		 nostudyDrawable = context.getResources().getDrawable(R.drawable.ios7outlet_nostudy);
		 downDrawable = context.getResources().getDrawable(R.drawable.ios7outlet_select);
		 
		 resize = context.getResources().getDrawable(R.drawable.icon_resize);
		 viewId = Long.toString(System.currentTimeMillis());
		 isFirst = true;
		 
		 canMoveRB = false;
	}
	
	public void refreshFont(){
		invalidate();
	}
	public void refreshBackground()
	{
		if (isPlayDown) 
		{
			isPlayDown = false;
			invalidate();
		}
		if (mLongPressRunnable != null) 
		{
			removeCallbacks(mLongPressRunnable);
		}
	}
	
	public void setCanClick(boolean click)
	{
		canClick = click;
	}
	
	
	public void setVibrate(boolean vibrate)
	{
		feelVibrate = vibrate;
	}

	/**
	 * x和y是否在rect内
	 * @param x float
	 * @param y float
	 * @param rect Rect
	 * @return boolean
	 */
	public boolean isInRect(float x, float y, Rect rect)
	{
	   int a = (int) x;
	   int b = (int) y;
	   if (a >= rect.left && b >= rect.top && a<= rect.right && b <= rect.bottom)
	   {
		   return true;
	   }
	   return false;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
	    // When clicks are off no state changes, but the event is still consumed by the return
	    // below.
	    if (canClick) 
	    {
		   float eventX = event.getX();
		   float eventY = event.getY();
		   float eventXX = event.getRawX();
		   float eventYY = event.getRawY();
		   switch (event.getAction())
		   {
		   case MotionEvent.ACTION_DOWN:
			   // 记录触摸状态
			   ScrollLayout.mTouchState = ScrollLayout.TOUCH_STATE_REST;
			   if (isEditState)
			   {
				   if (isInRect(eventX, eventY, moveRectRB)) 
				   {
					   canMoveRB = true;
				   }
			   }
			   if (isInRect(eventX, eventY, playRect)) 
			   {
				   isPlayDown = true;
				   isNotShake = true;
			   }
			   mLastMotionX = eventX;
			   mLastMotionY = eventY;
			   mLastMotionXX = eventXX;
			   mLastMotionYY = eventYY;
			   isMoved = false;
			   postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
			   // The first press closes the window and starts a 300 ms timer, and a press before
			   // the timer reopens it fires the double click. Presses at 0 and 200 ms give a
			   // double click; at 0 and 350 ms the timer has already reopened the window, so the
			   // second press starts a new one.
			   if (waitDouble)
			   {
				   waitDouble = false;
				   Thread thread2  = new Thread(){
						@Override
						public void run() 
						{
							try
							{
								Thread.sleep(DOUBLE_CLICK_TIME);
								if (!waitDouble && doubleClickThread == this) 
								{
									waitDouble = true;
								}
								
							} catch (InterruptedException e) 
							{
								e.printStackTrace();
							}
						}
					};
					
					doubleClickThread = thread2;
					thread2.start();
						
			    }
			    else
			    {
				    waitDouble = true;
				    if (doubleClickListener != null)
				    {
				    	doubleClickListener.myDoubleClick(this);
				    }
			    }
			
		    break;
		   case MotionEvent.ACTION_MOVE:
			   // Each event is compared with the previous one, not with the press point, because
			   // the stored raw position is updated on every move; a drag of 30 pixels per event
			   // never cancels the press.
			   float temp = mLastMotionXX - eventXX;
			   if (Math.abs(temp) > 40)
			   {
				   isPlayDown = false;
				   isNotShake = false;
				   isMoved = true;
				   removeCallbacks(mLongPressRunnable);
			   }
			   temp = mLastMotionYY - eventYY;
			   if (Math.abs(temp) > 40) 
			   {
				   isPlayDown = false;
				   isNotShake = false;
				   isMoved = true;
				   removeCallbacks(mLongPressRunnable);
			   }
			   mLastMotionXX = eventXX;
			   mLastMotionYY = eventYY;
			   
			   if (isEditState)
			   {
				   if (canMoveRB) 
				   {
					   // Adds the finger's change since the last step to w and h and keeps both at
					   // least barSize: with w = 200, barSize = 40 and a step of -250, w becomes
					   // -50 and is clamped to 40.
					   imgW = (int) (eventX-mLastMotionX);
					   imgH = (int) (eventY-mLastMotionY);
					   w = w+imgW;
					   h = h+imgH;
					   if (w <= barSize) 
					   {
						   w=barSize;
					   }
					   if (h <= barSize) 
					   {
						   h=barSize;
					   }
					   moveRectRB.left = w-barSize;
					   moveRectRB.top = h-barSize;
					   moveRectRB.right = moveRectRB.left+barSize;
					   moveRectRB.bottom = moveRectRB.top+barSize;
					   mLastMotionX = eventX;
					   mLastMotionY = eventY;
					}
			   }
			break;
		   case MotionEvent.ACTION_UP:
			   removeCallbacks(mLongPressRunnable);
			   // A fired long press wins, so only the release callback runs and no single click is
			   // sent.
			   if (isLongClick)
			   {
				   isLongClick = false;
				   GlobalVars.isLongClick = false;
				   if (longClickReleaseListener != null && !isEditState) 
				   {
					   longClickReleaseListener.myLongClickRelease(this, viewState, 0);
				   }
			   }
			   else if (isNotShake && isPlayDown && isInRect(eventX, eventY, playRect)) 
			   {
				   if (singleClickListener != null && !isEditState) 
				   {
					   singleClickListener.mySingleClick(this, viewState, 0);
				   }
			   }
			   // Vibrates on a new thread with the pattern wait 200 ms, on 100 ms, off 200 ms,
			   // without repeating.
			   if (!isEditState && GlobalVars.vibrate && isNotShake)
			   {
					Thread thread = new Thread() {
						@Override
						public void run() {
							Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
							long[] pattern = { 200, 100, 200};
							vibrator.vibrate(pattern ,-1);
						}
					};
					thread.start();
			   }
			   isPlayDown = false;
			   isNotShake = false;
			   if (isEditState) 
			   {
				   canMoveRB = false;
				}
			break;

			// Clears every press flag as ACTION_UP does, but sends no callback and no vibration.
			case MotionEvent.ACTION_CANCEL:
			   removeCallbacks(mLongPressRunnable);
			   isLongClick = false;
			   GlobalVars.isLongClick = false;
			   isPlayDown = false;
			   isNotShake = false;
			   canMoveRB = false;
			break;

			default:
				break;
		}
		   postInvalidate();
		}
	   return true;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// The first pass reports the up drawable's minimum size while w and h come from the
		// defaults, or from viewRect when its right or bottom is positive; later passes report w
		// by h.
		if (isFirst)
		{
			buttonHeight = upDrawable.getMinimumHeight();
			buttonWidth = upDrawable.getMinimumWidth();
			
			w = defaultWidth;
			h = defaultHeight;
			if (viewRect.right > 0 || viewRect.bottom > 0) 
			{
				w = viewRect.right-viewRect.left;
				h = viewRect.bottom-viewRect.top;
			}
			moveRectRB.left = w-barSize;
			moveRectRB.top = h-barSize;
			moveRectRB.right = moveRectRB.left+barSize;
			moveRectRB.bottom = moveRectRB.top+barSize;
			buttonDWidth = downDrawable.getMinimumWidth();
			buttonDHeight = downDrawable.getMinimumHeight();
			setMeasuredDimension(buttonWidth,  buttonHeight);
			isFirst = false;
			playRect = new Rect(0, 0, w, h);
		}
		else
		{
			setMeasuredDimension(w,  h);
		}
		playRect.left = 0;
		playRect.top = 0;
		playRect.right = w;
		playRect.bottom = h;
	}
	/**
	 * Places the label in the band from 71% to 91% of h, with the baseline 79.5% of the way down
	 * the band and the text size at 75.3% of its height. For h = 200 the band runs from 142 to
	 * 182, so the result is {174, 30}.
	 */
	public int[] calculateFontPosAndSize()
	{
		// 文字区域位于按钮高度的71%到91%之间
		int topLine = (int)Math.rint(0.71f*h);
		int bottomLine = (int)Math.rint(0.91f*h);
		int deltaHeight = bottomLine-topLine;
		int yBaseline = (int) Math.rint(deltaHeight*0.795)+topLine;
		int fontSize = (int) Math.rint(deltaHeight*0.753);
		int[] returnNums = {yBaseline,fontSize};
		return returnNums;
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		if (!isPlayDown) 
		{
			if(isStudy){
				upDrawable.setBounds(0, 0, w, h);
				upDrawable.draw(canvas);
			}else{
				nostudyDrawable.setBounds(0, 0, w, h);
				nostudyDrawable.draw(canvas);
			}
		} 
		else
		{
			downDrawable.setBounds(0, 0, w, h);
			downDrawable.draw(canvas);
		}
		
		mPaint = new Paint();
		mPaint.setColor(Color.WHITE);
		//判断字体大小
		if(GlobalVars.textSize == 2){
			mPaint.setTextSize(40);
		}else if(GlobalVars.textSize == 1){
			mPaint.setTextSize(32);
		}else if(GlobalVars.textSize == 0){
			mPaint.setTextSize(24);
		}
		String mText = viewName;
		Rect textBound = new Rect();
		mPaint.setAntiAlias(true);
		// The size used for drawing comes from h, and the measured text width centres the label
		// horizontally.
		int[] x = calculateFontPosAndSize();
		mPaint.setTextSize(x[1]);
		mPaint.getTextBounds(mText, 0, mText.length(), textBound);
		textWidth = textBound.width();
		textHeight = textBound.height();
		int xPos = (w-textWidth)/2;
		int yPos =x[0];
		Paint.FontMetrics fontMetrics = mPaint.getFontMetrics(); 
		float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;  
		canvas.drawText(mText, xPos, yPos, mPaint);
		 
		// In edit state the resize icon is drawn at the handle's corner by translating the canvas,
		// which is then restored.
		if (isEditState)
		{
			canvas.save();
			canvas.translate(moveRectRB.left, moveRectRB.top);
			resize.setBounds(0, 0, barSize, barSize);
			resize.draw(canvas);
			canvas.restore();
		}
	}
}
