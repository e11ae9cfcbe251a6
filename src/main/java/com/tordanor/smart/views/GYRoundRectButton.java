/*
 * Draws a resizable rounded-rectangle button with a text label and turns touches into
 * single-click, double-click, long-press and long-press-release calls on BaseView's listeners.
 * onMeasure sets the working size w and h once, and touch handling, text layout and drawing all
 * share it. In edit state a drag on the bottom-right handle changes that size. refresh swaps the
 * background drawables between the bundled resources and a bitmap from GlobalVars.imgd. onDraw
 * chooses the background and text colour from isPlayDown and isStudy, which the touch code sets.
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
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.tordanor.smart.R;
import com.tordanor.smart.ScrollLayout;
import com.tordanor.smart.util.GlobalVars;

public class GYRoundRectButton extends BaseView {
	private Context mContext;
	private int buttonWidth;
	private int buttonHeight;
	private int buttonDWidth;
	private int buttonDHeight;
	private int textWidth;// 文字宽度
	private int textHeight;// 文字高度

	private Drawable upDrawable;
	private Drawable nostudyDrawable;
	private Drawable downDrawable;

	private Paint mPaint;

	private boolean canClick;
	private boolean isFirst;
	
	private float mLastMotionX ;
	private float mLastMotionY ;
	private float mLastMotionXX ;
	private float mLastMotionYY ;
	private boolean canMoveRB=false;//在拉伸角上按下后才能拉伸
	private boolean isMoved ;//判断是否移动过
	private static final int DOUBLE_CLICK_TIME = 300;// 双击时间长度
	/**
	 * True means no first tap is waiting. A down that comes while it is false is treated as the
	 * second tap and fires the double-click listener.
	 */
	private volatile boolean waitDouble;// 是否进入双击等待状态
	/**
	 * The newest timer thread; older timers compare against it and leave waitDouble alone.
	 */
	private volatile Thread doubleClickThread;
	/**
	 * Working size in pixels, used as drawable bounds, hit area, measured size after the first
	 * pass, and the base for text layout.
	 */
	private int w,h;
	private Rect playRect;//点击区域
	private boolean isPlayDown;
	private boolean isNotShake;
	private boolean isLongClick;
	/**
	 * Resize handle square of side barSize at the bottom-right of w by h.
	 */
	private Rect moveRectRB = new Rect();
	//拉伸缩放
	private int imgW = 0, imgH = 0;
	private Drawable resize;

	private Runnable mLongPressRunnable;
	
	
	@SuppressWarnings("unused")
	public GYRoundRectButton(Context context, AttributeSet attrs) {
		super(context);
	}

	public GYRoundRectButton(Context context,boolean clickable, int barSize) {
		super(context);
		// Runs after the long-press timeout unless a large move, an up or a cancel removes it. It
		// flags a long press so that the later up reports a release rather than a click; in edit
		// state no listener is called.
		mLongPressRunnable = new Runnable() {
			public void run() {
				isLongClick = true;
				GlobalVars.isLongClick=true;
				if (longClickListener != null&&(isEditState==false)) {
					longClickListener.myLongClick(GYRoundRectButton.this,viewState,0 );
				}
			}
		};
		this.mContext = context;
		this.waitDouble = true;
		this.isPlayDown = false;
		this.isNotShake = false;
		// 对于按钮图片，3张都不可以太大，view大小以第一张为准
		this.isLongClick = false;
		GlobalVars.isLongClick = false;
		this.canClick = clickable;//是否可点
		this.barSize = barSize;
		upDrawable = context.getResources().getDrawable(
				R.drawable.ios7_roundrect_normal);
		nostudyDrawable = context.getResources().getDrawable(
				R.drawable.ios7_roundrect_nostudy);
		downDrawable = context.getResources().getDrawable(
				R.drawable.ios7_roundrect_select);
		resize = context.getResources().getDrawable(R.drawable.icon_resize);
		
		// Id taken from the creation time in milliseconds.
		viewId=Long.toString(System.currentTimeMillis());
		isFirst = true;
		canMoveRB = false;

	}
	
	
	@Override
	public void refresh(int oldMipmapId) {
		// Zero restores the three bundled drawables. Any other id loads a bitmap and uses it for
		// both the up and the down state, while nostudyDrawable keeps its previous drawable.
		if(oldMipmapId==0){
			upDrawable = mContext.getResources().getDrawable(R.drawable.ios7_roundrect_normal);
			nostudyDrawable = mContext.getResources().getDrawable(R.drawable.ios7_roundrect_nostudy);
			downDrawable = mContext.getResources().getDrawable(R.drawable.ios7_roundrect_select);
			invalidate();
		}else{
			Bitmap bitmap = GlobalVars.imgd.getFromIMAGE_DATA(oldMipmapId);
			upDrawable = new BitmapDrawable(bitmap);
			downDrawable=new BitmapDrawable(bitmap);
			// Separate BitmapDrawable objects keep this alpha of 100 out of 255 on the pressed
			// state only, so the same bitmap looks faded while pressed.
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
		// Clears the pressed state and any pending long-press check; ACTION_CANCEL calls this.
		if(isPlayDown){
			isPlayDown = false;
			invalidate();
		}
		if (mLongPressRunnable != null) {
			removeCallbacks(mLongPressRunnable);
		}
	}
	
	
	// 设置是否可点击
	public void setCanClick(boolean clickable) {
		this.canClick = clickable;
	}
	// 是否吱吱动
	public void setVibrate(boolean vibrate) {
		this.feelVibrate = vibrate;
	}
	
	
	//---------------------------touch-----------------------
	
	public boolean isInRect(float f, float g, Rect r) {
		// Bounds are inclusive on all four sides, and the float-to-int casts drop fractions, for
		// example 10.9 becomes 10.
		int x = (int) f;
		int y = (int) g;
		if (x < r.left)
			return false;
		if (y < r.top)
			return false;
		if (x > r.right)
			return false;
		if (y > r.bottom)
			return false;
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Still returns true when disabled, so the gesture is consumed but nothing fires.
		if (canClick == false)
			return true;
		final float x = event.getX();
		final float y = event.getY();
		// Screen coordinates measure finger travel even if the view itself moves, while x and y
		// stay local for hit tests and resizing.
		final float xx = event.getRawX();
		final float yy = event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			ScrollLayout.mTouchState = ScrollLayout.TOUCH_STATE_REST;
			
			if(isEditState ){
				// Resizing is armed only when the press lands on the handle in edit state.
				if(isInRect(x,y,moveRectRB)){
					canMoveRB =true;
				}
			}
			if (isInRect(x,y,playRect)){
				isPlayDown = true;
				isNotShake = true;//初始化为震动，移动后就不震动
			}

			mLastMotionX = x;
			mLastMotionY = y;	
			mLastMotionXX = xx;
			mLastMotionYY = yy;
			isMoved = false;
			// 长按监听
			postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
			// 双击监听,当第一次点击后进入等待状态，超过双击时长就没有第二次点击了
			if (waitDouble == true) {
				// Opens a 300 ms window: the timer thread closes it unless a second down arrives
				// first, fires myDoubleClick and closes it itself.
				waitDouble = false;
				Thread thread = new Thread() {// 检测双击线程
					public void run() {
						try {
							Thread.sleep(DOUBLE_CLICK_TIME);// 没有第二次点击，从等待中退出
							// A timer from an earlier tap finds a newer thread stored here and
							// leaves the flag alone.
							if (waitDouble == false && doubleClickThread == this) {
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
				waitDouble = true;
				// 双击响应
				if (doubleClickListener != null) {
					doubleClickListener.myDoubleClick(this);
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// mLastMotionXX is updated on every move, so the 40 px limit applies between
			// consecutive events, not to the total distance from the down point.
			if ((Math.abs(mLastMotionXX - xx) > 40) || (Math.abs(mLastMotionYY - yy) > 40)) {
				isPlayDown = false;
				isNotShake = false;
				isMoved = true;
				// 有效距离内存在移动，移除长按线程
				removeCallbacks(mLongPressRunnable);
			}
			mLastMotionXX = xx;
			mLastMotionYY = yy;	
			
			// The handle's change in position since the last resize event is added to w and h, and
			// each is clamped to at least barSize. For example, with barSize 40 and h 60, a 30 px
			// upward drag gives 30, which is clamped to 40.
			if (isEditState&&canMoveRB){
					imgW = (int)(x - mLastMotionX);
					imgH = (int)(y - mLastMotionY);
					w = w + imgW;
					h = h + imgH;
					if(w<=barSize) w=barSize;
					if(h<=barSize) h=barSize;
				
					moveRectRB.left = w-barSize;
					moveRectRB.top = h-barSize;
					moveRectRB.right = moveRectRB.left+barSize;
					moveRectRB.bottom = moveRectRB.top+barSize;
				
				// Advanced only while resizing, so the next delta starts from here.
				mLastMotionX = x;
				mLastMotionY = y;
			}
			
			break;

		case MotionEvent.ACTION_CANCEL:
			// Cancelling clears the pressed look, the pending long press, both long-click flags
			// and the resize arm.
			refreshBackground();
			isLongClick = false;
			GlobalVars.isLongClick = false;
			canMoveRB = false;
			break;
		case MotionEvent.ACTION_UP:
			removeCallbacks(mLongPressRunnable);
			// After a long press only the release listener is called; otherwise a single click
			// needs the press to have started and ended inside the hit area.
			if (isLongClick) {
				isLongClick = false;
				GlobalVars.isLongClick=false;
				if (longClickReleaseListener != null&&(isEditState==false)) {
					longClickReleaseListener.myLongClickRelease(this, viewState, 0);
				}
			} else {
				if (isPlayDown) {
					if (isInRect(x,y,playRect))
						if (singleClickListener != null && (isEditState==false)) {
							singleClickListener.mySingleClick(this, viewState, 0);
						}
				}
			}

			// Vibration follows an up only when not editing, with the global vibrate switch on,
			// and when the press never moved past 40 px.
			if ((isEditState==false)&&GlobalVars.vibrate && isNotShake) {
				new Thread() {
					public void run() {
						Vibrator vVi = (Vibrator) mContext
								.getSystemService(Context.VIBRATOR_SERVICE);
						// Pattern of 200 ms off, 100 ms on and 200 ms off; -1 plays it once.
						long[] pattern = new long[] {
								200, 100, 200};
						vVi.vibrate(pattern, -1);
					}
				}.start();
			}
			isPlayDown = false;
			isNotShake = false;
			if (isEditState) {
				canMoveRB =false;
			}
		default:
			break;
		}
		// Invalidates after every event so that the pressed and unpressed drawing updates.
		this.postInvalidate();
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// First pass: the size comes from viewRect when its right or bottom edge is positive,
		// otherwise from BaseView's defaults, and the handle is placed at that corner.
		if (isFirst) {
			buttonHeight = this.upDrawable.getMinimumHeight();
			buttonWidth = this.upDrawable.getMinimumWidth();
			w = defaultWidth;
			h = defaultHeight;
			if (viewRect.right > 0 || viewRect.bottom > 0) {
				w = viewRect.right - viewRect.left;
				h = viewRect.bottom - viewRect.top;
			}
			
			moveRectRB.left = w-barSize;
			moveRectRB.top = h-barSize;
			moveRectRB.right = moveRectRB.left+barSize;
			moveRectRB.bottom = moveRectRB.top+barSize;

			buttonDWidth = downDrawable.getMinimumWidth();
			buttonDHeight = downDrawable.getMinimumHeight();
			// The first measured size is the up drawable's minimum size; later passes report w by
			// h.
			setMeasuredDimension(buttonWidth, buttonHeight);
			isFirst = false;
			playRect = new Rect(0, 0, w, h);
		} else {
			setMeasuredDimension(w, h);
		}
		// Runs on every pass, keeping the hit area equal to the current w by h.
		playRect.left=0;
		playRect.top=0;
		playRect.right=w;
		playRect.bottom=h;
	}
	
	
	// 按控件高度计算文字基线和字号
	public int[] calculateFontPosAndSize(){
		// Derives the text layout from h alone. For h = 200 the band is 62 to 142, delta 80, the
		// baseline 64 + 62 = 126 and the font size 60.
		int valueYS = (int) Math.rint(h * 31 / 100f);
		int valueYE = (int) Math.rint(h * 71 / 100f);
		int deltaHeight = valueYE-valueYS;
		int valueYSize = (int) Math.rint(deltaHeight * 0.795) + valueYS;
		int valFontSize = (int)  Math.rint(deltaHeight * 0.753);

		int[] result={valueYSize, valFontSize};
		return result;
	}


	/**
	 * The Paint and Rect below are created on every draw.
	 */
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 背景
		if (isPlayDown == false) {
			// The pressed state takes precedence; otherwise isStudy picks the normal or the
			// not-studied background.
			if(isStudy){
				this.upDrawable.setBounds(0, 0, this.w, this.h);
				this.upDrawable.draw(canvas);
			}else{
				this.nostudyDrawable.setBounds(0, 0, this.w, this.h);
				this.nostudyDrawable.draw(canvas);
			}
		} else {
				this.downDrawable.setBounds(0, 0, this.w, this.h);
				this.downDrawable.draw(canvas);
		}
		
		
		// 文字
		mPaint = new Paint();

		String mText = this.viewName;
		Rect bounds = new Rect();
		mPaint.setAntiAlias(true);

		int[] textValue = calculateFontPosAndSize();
		// The text size always comes from the height, so the label scales with resizing.
		mPaint.setTextSize(textValue[1]);

		mPaint.getTextBounds(mText, 0, mText.length(), bounds);
		this.textWidth = bounds.width();
		this.textHeight = bounds.height();
		// x centres the measured text width; y is used as the text baseline.
		int x = (this.w - textWidth) / 2;
		int y = textValue[0];// 左下角
		Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
		// 文字行高: FontMetrics.bottom - FontMetrics.top
		int textWidth = this.textWidth;
		int textHeight = (int) (fontMetrics.bottom - fontMetrics.top);
		
		
		// White when pressed, and gold when not pressed whether or not isStudy is set.
		if (isPlayDown) {
			int textKeyColor = this.getResources().getColor(R.color.tuhao_white);
			mPaint.setColor(textKeyColor);
			canvas.drawText(mText, x, y, mPaint);
		} else {
				if(isStudy){
					int textUpColor = this.getResources().getColor(R.color.tuhao_gold);
					mPaint.setColor(textUpColor);
					canvas.drawText(mText, x, y, mPaint);
				}else{
					int textDownColor = this.getResources().getColor(R.color.tuhao_gold);
					mPaint.setColor(textDownColor);
					canvas.drawText(mText, x, y, mPaint);
				}

			
		}
		
		
		//---------拉伸------------
		if (isEditState) {
			//移动位置控制
			canvas.save();
			// The handle icon is drawn barSize square at the handle's corner, and restore removes
			// the translation afterwards.
			canvas.translate(moveRectRB.left, moveRectRB.top);
			resize.setBounds(0,0, barSize,barSize);
			resize.draw(canvas);
			canvas.restore();
		}
		//---------------------------
	}
	
	
}
