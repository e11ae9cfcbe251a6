/*
 * A resizable on-screen control that draws a background pad, a lock-style toggle image centred
 * near the top, and a gold text label below it. Touch input drives it: a press that starts and
 * ends on the toggle image reports state 12 or 13 to singleClickListener, depending on whether the
 * image currently shows as down. In edit state, dragging the bottom-right handle grows or shrinks
 * viewWidth and viewHeight, and the toggle image scales with the height. refreshState then sets
 * the down look from 12 or 13. onMeasure builds aButtonRect and moveRectRB, so a measure pass must
 * happen before touches are handled.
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

public class GYFJLockButton extends BaseView{
	
	private Paint mPaint;
	private Context mContext;
	private boolean isPlayDown;
	private boolean isaButtonDown;
	private boolean isaButtonShake;   //暂无用，开案时，抖动
	private boolean isaOnView;
	private boolean isNotShake;
	private boolean canClick;  //设置是否可以单击
	
	private Drawable aButtonDrawable;
	private Drawable downaButtonDrawable;
	private Drawable upDrawable;
	private Drawable nostudyDrawable;
	private Drawable downDrawable;//播放键按下的图片
	private Drawable resize;
	
	private Rect playRect;
	private Rect aButtonRect;  //开案按钮的区域
	private Rect moveRectRB = new Rect();   //右下角移动区域
	
	private boolean isFirst;

	public GYFJLockButton(Context context, AttributeSet attrs) {
		super(context);
	}
	
	public GYFJLockButton(Context context, boolean canClick, int  barSize) {
		super(context);
		this.mContext = context;
		isPlayDown = false;
		isNotShake=false;
		// Each new instance clears the shared long-click flag in GlobalVars.
		GlobalVars.isLongClick = false;
		isaButtonDown = false;
		isaOnView = false;
		this.isaOnView = false;
		this.canClick = canClick;
		
		this.barSize = barSize;
		aButtonDrawable = context.getResources().getDrawable(R.drawable.fujin_lock_normal);
		downaButtonDrawable = context.getResources().getDrawable(R.drawable.fujin_lock_select);
		upDrawable = context.getResources().getDrawable(R.drawable.gy_a_pad);  
		nostudyDrawable = context.getResources().getDrawable(R.drawable.gy_a_pad);  
		downDrawable = context.getResources().getDrawable(R.drawable.gy_a_pad);  
		resize = context.getResources().getDrawable(R.drawable.icon_resize);
		// The identifier comes from the creation time in milliseconds.
		viewId = Long.toString(System.currentTimeMillis());
		isFirst = true;
		canMoveRB = false;
	}

	/**
	 * 根据状态码设置开案按钮的按下状态
	 */
	public void refreshState(int state) {
		if (state == 12) { //放音
			this.isaButtonDown = true;
		} else if (state == 13) {  //停止放音
			this.isaButtonDown = false;
		}
		
		postInvalidate();
	}
	
	public void refreshFont() {
		invalidate();
	}

	/**
	 * 停止状态下复位开案按钮
	 */
	public void refreshBackground() {
		// The toggle is cleared only when the last reported state was 13 and the image still shows
		// as down.
		if (viewState == 13 && isaButtonDown) { //停止放音
			this.isaButtonDown = false;
			this.invalidate();
		}
	}
	
	//设置是否可以单击
	public void setCanClick(boolean canClick) {
		this.canClick = canClick;
	}
	
	public void setVibrate(boolean isNotShake) {
		// The argument is stored in feelVibrate, not in the isNotShake field of the same name.
		this.feelVibrate = isNotShake;
	}
	
	public boolean isInRect(float x, float y, Rect rect) {
		int xx = (int) x;
		int yy = (int) y;
		// All four edges count as inside, so x equal to rect.right is a hit; a null rect throws.
		if (xx >= rect.left && yy >= rect.top && xx <= rect.right
				&& yy <= rect.bottom)
			return true;
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (canClick) {
			float x = event.getX();
			float y = event.getY();
			float xx = event.getRawX();
			float yy = event.getRawY();

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Every press resets the static touch state of ScrollLayout to rest.
				ScrollLayout.mTouchState = ScrollLayout.TOUCH_STATE_REST;
				isNotShake = true;
				
				//右下角移动框点击区域
				if (isEditState && this.isInRect(x, y, moveRectRB)) {
					// The resize drag is armed only when the press lands inside the bottom-right
					// handle while editing.
					this.canMoveRB = true;
				}
				
				if (isInRect(x, y, aButtonRect )) {
					this.isaOnView = true;
				
				}
				
				// Local coordinates feed the resize maths, and raw screen coordinates feed the
				// per-move offsets.
				mLastMotionX = x;
				mLastMotionY = y;
				mLastMotionXX = xx;
				mLastMotionYY = yy;
				break;
			case MotionEvent.ACTION_CANCEL:
				isaOnView = false;
				canMoveRB = false;
				break;
			case MotionEvent.ACTION_UP:
				// The press must both start (isaOnView) and end inside the toggle area.
				// isaButtonDown is not changed here; the listener receives 12 when the image is up
				// and 13 when it is down, and refreshState later applies the new look.
				if (isInRect(x,y, aButtonRect) && isaOnView) {
					if(this.isaButtonDown==false){
						this.viewState = 12;
						if (singleClickListener != null && !isEditState) {  
							singleClickListener.mySingleClick(this, viewState, 0);
						}
					}else{
						this.viewState = 13;
						if (singleClickListener != null && !isEditState) {  
							singleClickListener.mySingleClick(this, viewState, 0);
						}
					}
				}
				
				// isNotShake is set on every press, so this runs whenever vibration is enabled
				// globally and the view is not being edited. The pattern waits 200 ms, vibrates
				// 100 ms and waits 200 ms, with no repeat.
				if (!isEditState &&GlobalVars.vibrate&&isNotShake) {
					new Thread() {
			            public void run() {
			            	Vibrator vVi = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
			    			vVi.vibrate(new long[]{ 200, 100, 200 }, -1);
			            };
			        }.start();
				}

				isaOnView = false;
				if (this.isEditState) {
					this.canMoveRB = false;
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				break;
			case MotionEvent.ACTION_POINTER_UP:
				break;
			case MotionEvent.ACTION_MOVE:
				// Offsets since the previous move, in raw coordinates.
				final int xDiffened = (int) Math.abs(this.mLastMotionXX -xx);// 移动差，上次移动到这次移动，偏移量
				final int yDiffened = (int) Math.abs(this.mLastMotionYY -yy);
				mLastMotionXX = xx;
				mLastMotionYY = yy;
				
				if (this.isEditState && this.canMoveRB) {
					// The size grows by the finger's local movement since the last resize step.
					// For example, a 15 px drag right adds 15 to viewWidth.
					this.imgW = (int) (x - this.mLastMotionX);
					this.imgH = (int) (y - this.mLastMotionY);
					
					viewWidth += this.imgW;
					viewHeight += this.imgH;
					
					// Neither side may shrink below barSize, so the handle always fits inside the
					// view.
					if (viewWidth <= barSize) {
						viewWidth = barSize;
					}
					
					if (viewHeight <= barSize) {
						viewHeight = barSize;
					}
					
					// The toggle is sized from the height only. With viewHeight 200 it becomes 130
					// by 130, whatever the width.
					this.aButtonW = (int) Math.rint(this.viewHeight * buttonP);
					this.aButtonH = (int) Math.rint(this.viewHeight * buttonP);
					
					// The handle stays a barSize square in the bottom-right corner. With a 300x200
					// view and barSize 40 it spans (260,160)-(300,200).
					moveRectRB.left = this.viewWidth - barSize;
					moveRectRB.top = this.viewHeight - barSize;
					moveRectRB.right = moveRectRB.left + barSize;
					moveRectRB.bottom = this.moveRectRB.top + barSize;
					
					// The anchor moves only while resizing, so each step adds just the new
					// movement.
					this.mLastMotionX = x;
					this.mLastMotionY = y;
				}
				break;

			default:
				break;
			}
			
			// Every handled event redraws the view, and all events are consumed even when clicking
			// is disabled.
			this.postInvalidate();
		}
		return true;
	}
	
	
	
	private int buttonWidth;   //默认的按钮宽度等
	private int buttonHeight;
	private int buttonDWidth;   //按钮按下的宽度
	private int buttonDHeight;
	private float buttonP = 0.65f;   //开案按钮本身的大小百分比，不是相对viewWidth的比例
	
	private int viewWidth;
	private int viewHeight;
	
	private int aButtonW;     //开案按钮的实际宽度
	private int aButtonH;
	private int aButtonWidth;   //开案按钮默认的图片大小，不考虑拉伸的情况
	private int aButtonHeight;
	
	private float deltaTop = 0.07f;  //开案按钮距离顶部的距离百分比
	
	private int textWidth1;
	private int textHeight1;
	private int textWidth2;
	private int textHeight2;	
	
	private float mLastMotionX;
	private float mLastMotionY;
	private float mLastMotionXX;
	private float mLastMotionYY;
	
	private boolean canMoveRB;
	private int imgW = 0;
	private int imgH = 0;
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// Sizes are set up on the first pass only. After that, viewWidth and viewHeight belong to
		// the resize logic.
		if (isFirst) {
			buttonHeight = upDrawable.getMinimumHeight();
			buttonWidth = upDrawable.getMinimumWidth();
			viewWidth = this.defaultWidth;
			viewHeight = this.defaultHeight;
			
			aButtonHeight = aButtonDrawable.getMinimumHeight();
	        aButtonWidth = aButtonDrawable.getMinimumWidth();
	        aButtonW = this.aButtonWidth;
	        aButtonH = this.aButtonHeight;
			
	        aButtonW = (int) Math.rint(this.viewHeight * buttonP);
			aButtonH = (int) Math.rint(this.viewHeight * buttonP);
			
			// A non-empty viewRect overrides the default size and rescales the toggle image to
			// match.
			if (this.viewRect.right > 0 || this.viewRect.bottom > 0) {
				viewWidth = this.viewRect.right - this.viewRect.left;
				viewHeight = this.viewRect.bottom - this.viewRect.top;
				
				aButtonW = (int) Math.rint(this.viewHeight * buttonP);
				aButtonH = (int) Math.rint(this.viewHeight * buttonP);
			}
			
			moveRectRB.left = viewWidth - barSize;
			moveRectRB.top = viewHeight - barSize;
			moveRectRB.right = moveRectRB.left + barSize;
			moveRectRB.bottom = moveRectRB.top + barSize;
			
			buttonDWidth = downDrawable.getMinimumWidth();
			buttonDHeight = downDrawable.getMinimumHeight();
			
			// The first pass reports the pad image's minimum size; later passes report the current
			// view size.
			setMeasuredDimension(buttonWidth, buttonHeight);
			isFirst = false;
			playRect = new Rect(0, 0, viewWidth, viewHeight);
		} else {
			setMeasuredDimension(viewWidth, viewHeight);
		}
		
		// playRect is created on the first pass, so it exists here and follows every resize.
		playRect.left = 0;
		playRect.top = 0;
		playRect.right = viewWidth;
		playRect.bottom = viewHeight;
		
		// This hit area matches where onDraw places the toggle image. With viewWidth 300 and
		// viewHeight 200 it is (85,14)-(215,144).
		aButtonRect = new Rect((viewWidth - this.aButtonW)/2, (int)Math.rint(this.deltaTop * this.viewHeight), (viewWidth - this.aButtonW)/2 + this.aButtonW, (int)Math.rint((double)(this.deltaTop * this.viewHeight + this.aButtonH)));
	
	}

	//计算字体的所在位置，和字体大小
	public int[] calculateFontPosAndSize() {
		// The label band spans 71% to 91% of the height. With viewHeight 200 the band is 142 to
		// 182, so delta is 40, the baseline is 142+32=174, and the text size is 30.
		int positionTop = (int)Math.rint(0.71f * this.viewHeight);
		int positionDown = (int)Math.rint(0.91f * this.viewHeight);
		int delta = positionDown - positionTop;
		int baseLinePos = (int)Math.rint(delta * 0.795) + positionTop;
		int fontSize = (int)Math.rint(delta * 0.753);

		return new int[] {baseLinePos, fontSize};
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// The pad image is chosen from isPlayDown and isStudy and stretched to fill the whole
		// view.
		if (!isPlayDown) {  //播放键为默认不抬起状态的图片
			if(isStudy==false){  //开案模式下播放键图
				nostudyDrawable.setBounds(0,0,viewWidth,viewHeight);
				nostudyDrawable.draw(canvas);
			}else{
				upDrawable.setBounds(0,0,viewWidth,viewHeight);
				upDrawable.draw(canvas);
			}
			
	    } else {    //播放键为按下状态，即高亮状态
	    	downDrawable.setBounds(0,0,viewWidth,viewHeight);
	    	downDrawable.draw(canvas);
	   }
		
	   if (!isaButtonDown) {  //开案按钮默认状态的位置
		   aButtonDrawable.setBounds(0,0,this.aButtonW,this.aButtonH);
    	   canvas.save();
    	   // The translation puts the toggle at the same spot as aButtonRect, so the drawn image
    	   // and the touch area line up.
    	   canvas.translate((viewWidth - this.aButtonW)/2, this.deltaTop * this.viewHeight);
    	   aButtonDrawable.draw(canvas);
    	   canvas.restore();
       } else {//开案按钮的放音状态时图片
    	   downaButtonDrawable.setBounds(0,0,this.aButtonW,this.aButtonH);
    	   canvas.save();
    	   canvas.translate((viewWidth - this.aButtonW)/2, this.deltaTop * this.viewHeight);
    	   downaButtonDrawable.draw(canvas);
    	   canvas.restore();
       }
	   
	   mPaint = new Paint();
	   mPaint.setColor(Color.WHITE);
	   

		String mText1 = viewName;
		Rect bounds1 = new Rect();
		
		
		mPaint.setAntiAlias(true);
		
	    int[] result = this.calculateFontPosAndSize();
	    
		mPaint.setTextSize(result[1]);
		// The measured text width centres the label horizontally. viewName must not be null.
		mPaint.getTextBounds(mText1, 0, mText1.length(), bounds1);
		textWidth1 = bounds1.width();
		textHeight1 = bounds1.height();
		int posX1 = (viewWidth - textWidth1) / 2;
		int posY1 = result[0];
		
		// The resource colour replaces the white set earlier, so the label is drawn in gold.
		int color = getResources().getColor(R.color.tuhao_gold);
		mPaint.setColor(color); 
		canvas.drawText(mText1, posX1, posY1, mPaint); 

		// The resize handle is drawn only while editing, at the same corner that moveRectRB uses
		// for hits.
		if (isEditState) {
			canvas.save();
			canvas.translate(moveRectRB.left, moveRectRB.top);
			resize.setBounds(0,0,barSize,barSize);
			resize.draw(canvas);
			canvas.restore();
		}
	}
}
