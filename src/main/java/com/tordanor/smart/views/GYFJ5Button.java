/*
 * Draws a resizable pad with three side-by-side toggle buttons, each with a caption, and reports
 * taps through a click listener as paired state codes. onMeasure sets the size w and h on its
 * first pass, from defaults or a saved rectangle, and lays the three hit rectangles into equal
 * thirds of the width. onTouchEvent tests touches against those rectangles to detect taps, and in
 * edit state it drags the bottom-right handle to change w and h. onDraw paints the buttons from
 * the same w, h and button sizes. refreshState and refreshBackground set the pressed flags from
 * outside using codes 12 to 17.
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

public class GYFJ5Button extends BaseView{	
	// ---------------------- Component Variables------------------------------
	private Paint mPaint;
	private Context mContext;
	// ---------------------- Draw Bounds & Scale Variables------------------------------		
	private Drawable upDrawable ,nostudyDrawable,downDrawable;
	private Drawable aButtonDrawable,bButtonDrawable,cButtonDrawable;
	private Drawable downaButtonDrawable,downbButtonDrawable,downcButtonDrawable;
	private Drawable resize;
	
	/**
	 * Current drawn height and width; the first measure seeds them, edit-state dragging changes
	 * them, and every layout, hit-test and drawing computation reads them.
	 */
	private int h ,w ;
	private int aButtonHeight, bButtonHeight, cButtonHeight;
	private int aButtonWidth, bButtonWidth, cButtonWidth;
	/**
	 * Drawn button sizes; each is rint(h*buttonP), so the buttons stay square and scale with
	 * height only, e.g. h=200 gives 96.
	 */
	private int aButtonW ,aButtonH ,bButtonW ,bButtonH ,cButtonW,cButtonH;	
	private Rect aButtonRect, bButtonRect,cButtonRect;
	/**
	 * Fraction of the height where the button row starts, e.g. h=200 puts the button tops at 32.
	 */
	private float deltaTop = (float) 0.16;
	
	/**
	 * Square resize handle, barSize on a side, kept in the bottom-right corner of the w by h area.
	 */
	private Rect moveRectRB = new Rect();//拉伸的Rect		
	private int imgW = 0,imgH = 0;
	private float buttonP = (float) 0.48;
	
	private boolean canMoveRB;
	
	// ---------------------- Variables ------------------------------
	private boolean isPlayDown ;
	private boolean isNotShake;	
	/**
	 * The OnView flags record whether ACTION_DOWN landed inside that button, so a tap counts only
	 * when both down and up fall inside the same button.
	 */
	private boolean isaButtonDown, isaOnView, isbButtonDown, isbOnView, iscButtonDown,  iscOnView;	
	
	
	/**
	 * The X/Y pair holds view-local coordinates of the last applied resize step; the XX/YY pair
	 * holds raw screen coordinates refreshed on every move.
	 */
	private float mLastMotionX, mLastMotionY, mLastMotionXX, mLastMotionYY;
	
	
	private int buttonWidth, buttonHeight, buttonDWidth, buttonDHeight;
	private boolean isFirst;
	
	private Rect playRect;
	private int textWidth1 ,textHeight1,textWidth2,textHeight2,textWidth3,textHeight3;
	
	/**
	 * When false, touches are still consumed because onTouchEvent returns true, but nothing
	 * changes and nothing redraws.
	 */
	private boolean canClick;
	// ---------------------- Constructors ------------------------------
	
	
	public GYFJ5Button(Context context, AttributeSet attrs){
		super(context);
	}
	
	public GYFJ5Button(Context context,boolean canClick,int barSize) {
		super(context);
		this.mContext = context;		
			
		this.isPlayDown = false;
		this.isNotShake = false;		
		// Resets the shared long-click flag each time one of these views is created.
		GlobalVars.isLongClick = false;
		
		this.isaButtonDown = false;
		this.isaOnView = false;	
		this.isbButtonDown = false;
		this.isbOnView = false;	
		this.iscButtonDown = false;
		this.iscOnView = false;	
		
		this.canClick = canClick;
		
		// barSize is both the side of the resize handle and the smallest width or height a drag
		// can produce.
		this.barSize = barSize;
		
		this.aButtonDrawable = context.getResources().getDrawable(R.drawable.fujin_a);
		this.downaButtonDrawable = context.getResources().getDrawable(R.drawable.fujin_a_d);
		this.bButtonDrawable = context.getResources().getDrawable(R.drawable.fujin_b);
		this.downbButtonDrawable = context.getResources().getDrawable(R.drawable.fujin_b_d);
		this.cButtonDrawable = context.getResources().getDrawable(R.drawable.fujin_c);
		this.downcButtonDrawable = context.getResources().getDrawable(R.drawable.fujin_c_d);
		
		
		// The same pad drawable backs the normal, not-studied and pressed states, so those states
		// look identical.
		this.upDrawable = context.getResources().getDrawable(R.drawable.gy_ab_pad);
		this.nostudyDrawable = context.getResources().getDrawable(R.drawable.gy_ab_pad);
		this.downDrawable = context.getResources().getDrawable(R.drawable.gy_ab_pad);
		
		
		this.resize = context.getResources().getDrawable(R.drawable.icon_resize);
		
		// The id comes from the creation time in milliseconds.
		this.viewId = Long.toString(System.currentTimeMillis());
		this.isFirst = true;
		
		this.canMoveRB = false;
	}
	
	@Override
	public void refreshState(int state){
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
		
		this.postInvalidate();
	}
		
	@Override
	public void refreshFont(){
		invalidate();
	}
	
	@Override
	public void refreshBackground(){
		if(this.viewState==13 && this.isaButtonDown){
			isaButtonDown = false;
			invalidate();
		}
		if(this.viewState==15 && this.isbButtonDown){
			isbButtonDown = false;
			invalidate();
		}
		if(this.viewState==17 && this.iscButtonDown){
			iscButtonDown = false;
			invalidate();
		}
	}
	
	public void setCanClick(boolean bol){
		this.canClick = bol;
	}
	
	/** 设置震动开关 */
	public void setVibrate(boolean bb) {
		this.feelVibrate = bb;
	}
	/** 判断位置 */
	public boolean isInRect(float f, float g, Rect rect) {
		int x = (int) f;
		int y = (int) g;
		if (x >= rect.left && y >= rect.top && x <= rect.right
				&& y <= rect.bottom) {
			return true;
		} else {
			return false;
		}
	}

	/** 重写touch事件 */ 
	@Override 
	public boolean onTouchEvent(MotionEvent event) {
		if(this.canClick){
			float x = event.getX();
			float y = event.getY();
			float xx = event.getRawX();
			float yy = event.getRawY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Sets the shared ScrollLayout touch state to rest on every press that reaches
				// this view.
				ScrollLayout.mTouchState = ScrollLayout.TOUCH_STATE_REST;
				isNotShake = true;
				if(this.isEditState){
					// The resize handle is tested only in edit state, so canMoveRB stays false
					// otherwise.
					if(isInRect(x, y, this.moveRectRB)){
						canMoveRB = true;
					}
				}				
							
				// These rectangles are first built in onMeasure and rebuilt by later measure
				// passes, not by resizing here.
				isaOnView = isInRect(x, y, aButtonRect);
				isbOnView = isInRect(x, y, bButtonRect);
				iscOnView = isInRect(x, y, cButtonRect);
			
				mLastMotionX = x;
				mLastMotionY = y;
				mLastMotionXX = xx;
				mLastMotionYY = yy;
				break;
			
			case MotionEvent.ACTION_MOVE:
				float deltaX = Math.abs(mLastMotionXX - xx);
				float deltaY = Math.abs(mLastMotionYY - yy);
				mLastMotionXX = xx;
				mLastMotionYY = yy;
				if(this.isEditState){
					if(canMoveRB){
						// Adds the movement since the last applied step to w and h and clamps each
						// to barSize; e.g. h=200 dragged down 20 gives 220 and buttons of
						// rint(105.6)=106.
						imgW = (int) (x-mLastMotionX);
						imgH = (int) (y-mLastMotionY);
						w += imgW;
						h += imgH;
						if((w)<=this.barSize)
							w = this.barSize;
						if((h)<=this.barSize)
							h = this.barSize;
						
						this.aButtonW = (int) Math.rint(h*buttonP);
						this.aButtonH = (int) Math.rint(h*buttonP);
						this.bButtonW = (int) Math.rint(h*buttonP);
						this.bButtonH = (int) Math.rint(h*buttonP);
						this.cButtonW = (int) Math.rint(h*buttonP);
						this.cButtonH = (int) Math.rint(h*buttonP);
						
						this.moveRectRB.left = w-this.barSize;
						this.moveRectRB.top = h-this.barSize;
						this.moveRectRB.right = this.moveRectRB.left+this.barSize;
						this.moveRectRB.bottom = this.moveRectRB.top+this.barSize;
						mLastMotionX = x;
						mLastMotionY = y;
					}
				}				
				break;
		
			case MotionEvent.ACTION_UP: // 抬起
				// A tap on an unpressed button reports 12/14/16 and on a pressed one 13/15/17; the
				// pressed flag itself is not flipped here but only through refreshState or
				// refreshBackground.
				if (isInRect(x, y, aButtonRect)&&isaOnView) {
					if (!isaButtonDown){
						viewState = 12;
						// Outside edit state the listener gets the code; in edit state only
						// viewState changes.
						if (this.singleClickListener != null && !isEditState) {
							this.singleClickListener.mySingleClick(this,viewState,0);
						}
					} else {
						viewState = 13;
						if (this.singleClickListener != null && !isEditState) {
							this.singleClickListener.mySingleClick(this,viewState,0);
						}
					}					
				}
				if (isInRect(x, y, bButtonRect)&&isbOnView) {
					if (!isbButtonDown){
						viewState = 14;
						if (this.singleClickListener != null && !isEditState) {
							this.singleClickListener.mySingleClick(this,viewState,0);
						}
					} else {
						viewState = 15;
						if (this.singleClickListener != null && !isEditState) {
							this.singleClickListener.mySingleClick(this,viewState,0);
						}
					}					
				}
				if (isInRect(x, y, cButtonRect)&&iscOnView) {
					if (!iscButtonDown){
						viewState = 16;
						if (this.singleClickListener != null && !isEditState) {
							this.singleClickListener.mySingleClick(this,viewState,0);
						}
					} else {
						viewState = 17;
						if (this.singleClickListener != null && !isEditState) {
							this.singleClickListener.mySingleClick(this,viewState,0);
						}
					}					
				}
				// Vibrates on every release outside edit state when the global switch is on, even
				// one outside all buttons; the pattern waits 200 ms, vibrates 100 ms and pauses
				// 200 ms, and -1 means it plays once.
				if (!isEditState && GlobalVars.vibrate) {
					if (isNotShake) {
						// 震动
						new Thread() {
							public void run() {
								Vibrator vibrator = (Vibrator) mContext
										.getSystemService(Context.VIBRATOR_SERVICE);
								vibrator.vibrate(new long[] { 200, 100, 200 }, -1);
							}
						}.start();
					}
				}
				// Cleared so the next gesture must begin inside a button again.
				this.isaOnView = false;
				this.isbOnView = false;
				this.iscOnView = false;
				if(isEditState){
					this.canMoveRB = false;
				}
				break;	
			}
			this.postInvalidate();
		}		
		return true;
	} 
	
	/** 重写 measure 调整大小*/ 
	@Override 
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {	
		super.onMeasure(widthMeasureSpec, heightMeasureSpec );		
		
		// On the first pass w and h come from the defaults, or from viewRect when it is non-empty;
		// the measured size reported on that pass is the pad drawable's minimum size, and later
		// passes report w by h.
		if (isFirst) {
			
			buttonHeight = this.upDrawable.getMinimumHeight();
			buttonWidth = this.upDrawable.getMinimumWidth();
			
			w = this.defaultWidth;
			h = this.defaultHeight;	
			
			this.aButtonHeight = this.aButtonDrawable.getMinimumHeight();
			this.aButtonWidth = this.aButtonDrawable.getMinimumWidth();
			this.bButtonHeight = this.bButtonDrawable.getMinimumHeight();
			this.bButtonWidth = this.bButtonDrawable.getMinimumWidth();
			this.cButtonHeight = this.cButtonDrawable.getMinimumHeight();
			this.cButtonWidth = this.cButtonDrawable.getMinimumWidth();
			
			this.aButtonW = this.aButtonWidth;
			this.aButtonH = this.aButtonHeight;
			this.bButtonW = this.bButtonWidth;
			this.bButtonH = this.bButtonHeight;
			this.cButtonW = this.cButtonWidth;
			this.cButtonH = this.cButtonHeight;
			
			// These replace the drawable sizes just stored, so the buttons are sized from the
			// height alone.
			this.aButtonW = (int) Math.rint(h*buttonP);
			this.aButtonH = (int) Math.rint(h*buttonP);
			this.bButtonW = (int) Math.rint(h*buttonP);
			this.bButtonH = (int) Math.rint(h*buttonP);
			this.cButtonW = (int) Math.rint(h*buttonP);
			this.cButtonH = (int) Math.rint(h*buttonP);
			
			
			if (viewRect.right > 0 || viewRect.bottom > 0) {				
				w = viewRect.right - viewRect.left ;
				h = viewRect.bottom - viewRect.top;
				
				this.aButtonW = (int) Math.rint(h*buttonP);
				this.aButtonH = (int) Math.rint(h*buttonP);
				this.bButtonW = (int) Math.rint(h*buttonP);
				this.bButtonH = (int) Math.rint(h*buttonP);
				this.cButtonW = (int) Math.rint(h*buttonP);
				this.cButtonH = (int) Math.rint(h*buttonP);				
			}	
			
			// Places the handle so its bottom-right corner meets the w by h corner.
			this.moveRectRB.left = w-this.barSize;
			this.moveRectRB.top = h-this.barSize;
			this.moveRectRB.right = this.moveRectRB.left+this.barSize;
			this.moveRectRB.bottom = this.moveRectRB.top+this.barSize;
			
			buttonDWidth = this.downDrawable.getMinimumWidth();
			buttonDHeight = this.downDrawable.getMinimumHeight();
			
			setMeasuredDimension(buttonWidth, buttonHeight );
			isFirst = false;
			
			// playRect is created only here, so the updates below need the first pass to have run.
			this.playRect = new Rect(0, 0, w, h);
		}else{
			setMeasuredDimension(w, h);
		}
		
		playRect.left = 0;
		playRect.top = 0;
		playRect.right = w;
		playRect.bottom = h;
		
		// Each button is centred in its third of the width below deltaTop; e.g. w=300, h=200 gives
		// A (2,32)-(98,128), B left 102 and C left 202.
		aButtonRect = new Rect((w/3-aButtonW)/2, (int) Math.rint(deltaTop*h), 
				(w/3-aButtonW)/2+aButtonW, (int) Math.rint(deltaTop*h + aButtonH));
		
		bButtonRect = new Rect((w/3-bButtonW)/2+w/3, (int) Math.rint(deltaTop*h), 
				(w/3-bButtonW)/2+bButtonW+w/3, (int) Math.rint(deltaTop*h + bButtonH));
		
		cButtonRect = new Rect((w/3-cButtonW)/2+w*2/3, (int) Math.rint(deltaTop*h), 
				(w/3-cButtonW)/2+cButtonW+w*2/3, (int) Math.rint(deltaTop*h + cButtonH));
		
	} 
	
	/** 计算文字基线与字号 */
	public int[] calculateFontPosAndSize(){
		// Text goes in the band from 71% to 91% of the height; e.g. h=200 gives 142 to 182, a
		// baseline of rint(31.8)+142=174 and a size of rint(30.12)=30.
		int topFont = (int) Math.rint(0.71f*h);
		int bottomFont = (int) Math.rint(0.91f*h);
		int heightFont = (int) (bottomFont-topFont);
		int textSalePrice = (int) Math.rint(heightFont*0.795) + topFont;
		int textSize = (int) Math.rint(heightFont*(0.753));
		int[] ret = {textSalePrice,textSize};
		return ret;
	}
	
	/** onDraw */ 
	@SuppressLint("DrawAllocation")
	@Override 
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		
		// The pad is stretched to w by h and chosen by the pressed and study flags.
		if (!isPlayDown) {
			if (!this.isStudy) {
				this.nostudyDrawable.setBounds(0, 0, w, h);
				this.nostudyDrawable.draw(canvas);
			} else {
				this.upDrawable.setBounds(0, 0, w, h);
				this.upDrawable.draw(canvas);
			}
		} else {
			this.downDrawable.setBounds(0, 0, w, h);
			this.downDrawable.draw(canvas);
		}
			
		// The translation uses the same origin as aButtonRect, so the drawn button and its hit
		// area match while w and h equal the values used in the last measure.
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
			canvas.translate((w/3-bButtonW)/2+w/3, deltaTop*h);
			bButtonDrawable.draw(canvas);
			canvas.restore();
		} else {
			downbButtonDrawable.setBounds(0, 0, bButtonW, bButtonH);
			canvas.save();
			canvas.translate((w/3-bButtonW)/2+w/3, deltaTop*h);
			downbButtonDrawable.draw(canvas);
			canvas.restore();
		}
		
		if (!iscButtonDown) {
			cButtonDrawable.setBounds(0, 0, cButtonW, cButtonH);
			canvas.save();
			canvas.translate((w/3-cButtonW)/2+w*2/3, deltaTop*h);
			cButtonDrawable.draw(canvas);
			canvas.restore();
		} else {
			downcButtonDrawable.setBounds(0, 0, cButtonW, cButtonH);
			canvas.save();
			canvas.translate((w/3-cButtonW)/2+w*2/3, deltaTop*h);
			downcButtonDrawable.draw(canvas);
			canvas.restore();
		}
		
		//文字					
		mPaint = new Paint();				
		mPaint.setColor(Color.WHITE);
		
		String mText1 = "";
		String mText2 = "";
		String mText3= "";
		// Captions are the first three '#'-separated parts of viewName; with fewer than three
		// parts all captions are empty, and extra parts are ignored.
		String[] texts = viewName.split("#");
		if(texts.length >= 3){
			mText1 = texts[0];
			mText2 = texts[1];
			mText3 = texts[2];
		}
		
		Rect bounds1 = new Rect();	
		Rect bounds2 = new Rect();
		Rect bounds3 = new Rect();
		
		mPaint.setAntiAlias(true);
		int[] fontDeltas = this.calculateFontPosAndSize();
		mPaint.setTextSize(fontDeltas[1]);
		
		mPaint.getTextBounds(mText1, 0, mText1.length(), bounds1);	
		mPaint.getTextBounds(mText2, 0, mText2.length(), bounds2);	
		mPaint.getTextBounds(mText3, 0, mText3.length(), bounds3);	
		
		textWidth1 = bounds1.width();
		textHeight1 = bounds1.height();
		textWidth2 = bounds2.width();
		textHeight2 = bounds2.height();
		textWidth3 = bounds3.width();
		textHeight3 = bounds3.height();
		
		// Each caption is centred in its third using its measured width, and all three share the
		// baseline from calculateFontPosAndSize.
		int textx1 = (w/3 - textWidth1)/2;
		int texty1 = fontDeltas[0];
		int textx2 = w/3 + (w/3 - textWidth2)/2;
		int texty2 = fontDeltas[0];
		int textx3 = w*2/3 + (w/3 - textWidth3)/2;
		int texty3 = fontDeltas[0];
		
		// This resource color replaces the white set earlier, before any text is drawn.
		int fontColor = this.getResources().getColor(R.color.tuhao_gold);
		mPaint.setColor(fontColor);
		canvas.drawText(mText1, textx1, texty1, mPaint);
		canvas.drawText(mText2, textx2, texty2, mPaint);
		canvas.drawText(mText3, textx3, texty3, mPaint);
		
		//拉伸图标
		if(this.isEditState){
			canvas.save();
			canvas.translate(this.moveRectRB.left,this.moveRectRB.top );
			resize.setBounds(0, 0, this.barSize, this.barSize);
			resize.draw(canvas);
			canvas.restore();
		}
	}
}
