/*
 * Draws a resizable pad with a square "A" button near the top and a caption near the bottom, and
 * turns taps on that button into state codes for a click listener. onMeasure sets up the sizes on
 * its first pass, taking them from the defaults or from a positive persisted viewRect. It builds
 * aButtonRect on every pass, so a measure pass must come before any touch that reaches isInRect.
 * onTouchEvent reports 12 or 13 through singleClickListener, and in edit state it resizes w and h
 * by dragging the bottom-right handle. The pressed look changes only through refreshState and
 * refreshBackground, and onDraw paints the background, the A button, the caption and the handle
 * from w and h.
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

public class GYAButton extends BaseView {

 
     
    /**
     * Kept so the vibration thread on release can reach the vibrator service.
     */
    private Context mContext;
    /**
     * Minimum size of upDrawable, used only as the measured size on the first measure pass.
     */
    private int buttonHeight;
    private int buttonWidth;
 
    /**
     * Set true on every press and checked on release before vibrating.
     */
    private boolean isNotShake;
    private int buttonDHeight;
    private int buttonDWidth;
    private Drawable upDrawable;
    private Drawable nostudyDrawable;
    private Drawable downDrawable;
    private Drawable resize;
    /**
     * True only while a drag that began on the resize handle in edit state is under way; cleared
     * on up and cancel.
     */
    private boolean canMoveRB; 
    private boolean isFirst;
    
    private Drawable  aButtonDrawable, downaButtonDrawable;
    private Paint  mPaint;
    /**
     * isaButtonDown chooses the selected or normal A drawable and which state code a tap reports.
     */
    private boolean  isaButtonDown, isaButtonShake;
    private boolean isPlayDown, isaOnView, isMoved;
    /**
     * mLastMotionX/Y are view-local and feed the resize deltas, while mLastMotionXX/YY are screen
     * coordinates.
     */
    private float mLastMotionX, mLastMotionY, mLastMotionXX, mLastMotionYY;
    /**
     * w and h are the current content size that drawing, hit rects and later measure passes use.
     */
    private int textWidth, textHeight, imgW = 0, imgH = 0, w, h;
    /**
     * moveRectRB is the barSize-square resize handle in the bottom-right corner.
     */
    private Rect aButtonRect, playRect, moveRectRB = new Rect();
    /**
     * buttonP is the A button's side as a fraction of size, and deltaTop its top offset as a
     * fraction of h; with h = 200 the button is 100 high and starts at y = 20.
     */
    private float buttonP = 0.5f, deltaTop = 0.1f;
    private int aButtonHeight, aButtonWidth;
    private int aButtonW, aButtonH;
    private boolean canClick;
    
    /**
     * XML布局中的组件只能用该构造函数
     * 
     * @param context
     * @param attrs
     */
    public GYAButton(Context context, AttributeSet attrs) {
        super(context);
         
    }

    /**
     * canClick gates all touch handling, and barSize is both the handle side and the smallest w or
     * h allowed.
     */
    public GYAButton(Context context, boolean canClick, int barSize) {
        super(context);
        mContext = context;
        isPlayDown = false;
        isaOnView = false;
        GlobalVars.isLongClick = false;
        isaButtonDown = false;
        isaButtonShake = false;
        this.canClick = canClick;
        this.barSize = barSize; 
         
        aButtonDrawable = context.getResources().getDrawable(R.drawable.gy_a_normal);
        aButtonDrawable = context.getResources().getDrawable(R.drawable.gy_a_normal);
        downaButtonDrawable = context.getResources().getDrawable(R.drawable.gy_a_select);
        upDrawable = context.getResources().getDrawable(R.drawable.gy_a_pad);
        nostudyDrawable = context.getResources().getDrawable(R.drawable.gy_a_pad);
        downDrawable = context.getResources().getDrawable(R.drawable.gy_a_pad);
        resize = context.getResources().getDrawable(R.drawable.icon_resize);
        
        viewId = Long.toString(System.currentTimeMillis());
        isFirst = true;
        canMoveRB = false;
        
 

    }
    

     /**
      * Code 12 marks the A button pressed and 13 released, and any other code leaves it as it is;
      * postInvalidate lets this be called off the UI thread.
      */
     @Override
	public void refreshState(int refreshState) {
    	 if (refreshState == 12){
    		 isaButtonDown  = true;
    	 }else if( refreshState == 13){
    		 isaButtonDown  = false;
    	 } 
		 
		postInvalidate();
	}


     @Override
 	public void refreshFont() {
 		invalidate();
 	}
     
     
 	/**
 	 * Clears the pressed look only when viewState is 13.
 	 */
 	@Override
 	public void refreshBackground() {
 		if(viewState == 13){
    		 if (isaButtonDown ){
    			 isaButtonDown = false;
    			 invalidate();
    		 } 
    		 
    	 }
 	}
 	
 	
	/***
	 * 设置是否允许点击
	 * @param canClick
	 */
	public void setCanClick(boolean canClick) {
	    this.canClick = canClick;
	}     
    
 	public void setVibrate(boolean feelVibrate) {
 		this.feelVibrate = feelVibrate;
	} 
    
    /**
     * Bounds are inclusive on every edge and the point is truncated first, so with rect
     * (10,10,50,50) the point (50.7, 20) counts as inside.
     */
    public boolean isInRect(float curX, float curY, Rect rect) {
        int x = (int) curX; 
        int y = (int) curY; 
        float x1 = (float) rect.left;
        float y1 = (float) rect.top;
        float x2 = (float) rect.right;
        float y2 = (float) rect.bottom;
        return x >= x1 && y >= y1 && x <= x2 && y <= y2;
    } 



    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// Whether or not canClick is set, the method returns true, so the view consumes every
    	// event.
    	if (canClick){
    		float moveX, moveY;
			float curX = event.getX();
            float curY = event.getY();
            float curXX = event.getRawX();
            float curYY = event.getRawY();
            
            
    		switch (event.getAction()) {
    		    case MotionEvent.ACTION_DOWN:{
    		    	// Every press resets the shared ScrollLayout touch state to its rest value.
    		    	ScrollLayout.mTouchState = ScrollLayout.TOUCH_STATE_REST;
    		    	isNotShake = true;
    		    	// The handle and button checks are independent, so a single press can arm
    		    	// both.
    		    	if(isEditState && isInRect(curX, curY, moveRectRB)){//放大缩小 是否选中状态
    		    		canMoveRB = true;
    		    	}
    		    	if (isInRect(curX, curY, aButtonRect)){//判断是否当前控制按钮
    		    		isaOnView = true;
    		    	}
    		    	mLastMotionX = curX;
    	            mLastMotionY = curY;
    	            
    	            mLastMotionXX = curXX;
    	            mLastMotionYY = curYY;
    	            
    	            isMoved = false; 
    		    	 
    		    	break;
    		    }
    		                  
    			case MotionEvent.ACTION_MOVE: { 
    	            moveX = Math.abs(mLastMotionXX - curXX);
    	            moveY = Math.abs(mLastMotionYY - curYY);
    	             
    	             
    	            mLastMotionXX = curXX;
    	            mLastMotionYY = curYY;
    	      
    	            if (isEditState){//可控状态 放大缩小
    	            	if(canMoveRB ){
    	            		// The delta is taken from the position stored at the last resize step,
    	            		// so each move adds only the new distance; from (290,290) to (310,280)
    	            		// with w = 300 the width becomes 320 and the height drops by 10.
    	            		imgW = (int) (curX-mLastMotionX);
    		            	imgH = (int) (curY-mLastMotionY);

                            this.w += imgW;
                            this.h += imgH;
                            // The clamp keeps the size at least one handle wide, so moveRectRB
                            // never starts at a negative coordinate.
                            if(w<=barSize) w = barSize;
                            if (h <= barSize) h = barSize;
                            
                            // During a drag the button width follows w and its height follows h,
                            // while onMeasure derives both from h.
                            aButtonW =  (int) Math.rint(w*buttonP);
        		      	 	aButtonH =  (int) Math.rint(h*buttonP);
        		      	 	
                            moveRectRB.left = this.w - this.barSize;
                            moveRectRB.top = this.h - this.barSize;
                            moveRectRB.right = moveRectRB.left + this.barSize;
                            moveRectRB.bottom = moveRectRB.top + this.barSize;

                            
    	            		mLastMotionX = curX;
    	  	                mLastMotionY = curY; 
    	            	} 
    	            }  
                  
    	            
    				break;
    	      } 
    			// A cancelled gesture clears the flags without reporting a click.
    			case MotionEvent.ACTION_CANCEL:
    				isaOnView = false;
    				canMoveRB = false;
    				break;
    			case MotionEvent.ACTION_UP:{ 
    				// A tap counts only when both press and release fall inside aButtonRect; it
    				// reports 12 if the button is not pressed and 13 if it is, but isaButtonDown
    				// itself is left for refreshState to change.
    				if (isInRect(curX, curY, aButtonRect) && isaOnView){
    					if (!isaButtonDown){
    						viewState = 12;
    						if (singleClickListener != null && !isEditState){
    	    					singleClickListener.mySingleClick(this, viewState, 0);
    	    				}
    					}else {
    						viewState = 13;
    						if (singleClickListener != null && !isEditState){
    	    					singleClickListener.mySingleClick(this, viewState, 0);
    	    				}
    					}
    		    	}   
    						
    				// The vibration runs on a new thread with the pattern wait 200 ms, vibrate 100
    				// ms, pause 200 ms, and -1 means no repeat.
    				if (!isEditState){ //震动效果      公共开关控制  &&  是否震动选中
    			    	if ( GlobalVars.vibrate && isNotShake){
    				 		new Thread(){
    				 			public void run(){
    				 				Vibrator vVi = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE) ;
    					 			vVi.vibrate(new long[]{200,100,200}, -1);
    				 			};
    				 		}.start();
    				 		
    				  
    			    	}
    		    	}
    		    	
    		    	isaOnView = false;
    		    	if(isEditState ){
				    	canMoveRB = false;
				    }
    				break;
    			}
    		}
    		postInvalidate();
  
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The first pass reports upDrawable's minimum size, and later passes report w and h.
        if (isFirst){//第一次进入参数设置
	    	buttonHeight = upDrawable.getMinimumHeight();
	        buttonWidth = upDrawable.getMinimumWidth();
	        this.w = this.defaultWidth;
	    	this.h = this.defaultHeight;
	    	aButtonHeight = aButtonDrawable.getMinimumHeight();
	        aButtonWidth = aButtonDrawable.getMinimumWidth();
	        aButtonW = aButtonWidth;
	        aButtonH = aButtonHeight;
	      
	      	aButtonW =  (int) Math.rint(h*buttonP);
	      	aButtonH =  (int) Math.rint(h*buttonP);
	    	
	    	// A positive right or bottom edge means a persisted rect exists, and its size replaces
	    	// the defaults.
	    	if ((viewRect.right>0) || (viewRect.bottom>0)){//存在持久化参数   按照其尺寸
	    		w = viewRect.right-viewRect.left;
	    		h = viewRect.bottom-viewRect.top; 
	    		
	    		aButtonW = (int) Math.rint(h*buttonP);
	    		aButtonH = (int) Math.rint(h*buttonP);
	    	}
            moveRectRB.left = w-barSize;
            moveRectRB.top = h-barSize;
            moveRectRB.right = moveRectRB.left + barSize;
            moveRectRB.bottom = moveRectRB.top + barSize;
	    	
	    	
	    	
	    	buttonDWidth = downDrawable.getMinimumWidth();
	        buttonDHeight = downDrawable.getMinimumHeight(); 
  
	        setMeasuredDimension(buttonWidth, buttonHeight);
	        
	        isFirst = false;
	        playRect = new Rect(0, 0, w, h );//播放时按钮的外框
        }else{
        	setMeasuredDimension(w, h);
        }
        // playRect and aButtonRect are rebuilt on every pass so they track resizes; with w = 300,
        // h = 200 and a side of 100, aButtonRect is (100,20,200,120), matching the translation in
        // onDraw.
        playRect.left = 0;
        playRect.top = 0;
        playRect.right = w;
        playRect.bottom = h;
        aButtonRect = new Rect((w-aButtonW)/2,  (int) Math.rint(deltaTop*h), (w-aButtonW)/2 + aButtonW, (int) Math.rint(deltaTop*h + aButtonH));
    	   
	}
    
    /**
     * Places the caption in the band from 71% to 91% of h; for h = 200 the band is 142 to 182, so
     * div is 40, the baseline is 174 and the font size is 30.
     */
    public int[] calculateFontPosAndSize() {
    	//计算baseline 以及 fontsize 使文字位于控件高度的 71%~91% 区间
    	//底边为 h
    	int top = (int) Math.rint(h*0.71f);
    	int down = (int) Math.rint(h*0.91f);
    	int div = down - top;
    	
    	int baseline = (int) Math.rint(div*0.795) + top;
    	int fontsize = (int) Math.rint(div*0.753);
    	int[] result = {baseline, fontsize};
    	return result;
    }
    

	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        if (!this.isPlayDown){
        	 upDrawable.setBounds(0, 0, w, h);
   	       	 upDrawable.draw(canvas); 
        }else {	
        	downDrawable.setBounds(0, 0, w, h);
      	 	downDrawable.draw(canvas); 
        }
        
        if (!isaButtonDown){//绘制A按钮
        	aButtonDrawable.setBounds(0, 0, aButtonW, aButtonH);
        	canvas.save();
 	        canvas.translate( (w-aButtonW)/2,   deltaTop * (float)h);
 	        aButtonDrawable.draw(canvas); 
 	        canvas.restore();
        }else{
        	downaButtonDrawable.setBounds(0, 0, aButtonW, aButtonH);
        	canvas.save();
 	        canvas.translate((w-aButtonW)/2,   deltaTop *  (float)h);
 	        downaButtonDrawable.draw(canvas); 
 	        canvas.restore();
        }
         
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
    	if(GlobalVars.textSize == 2)//大字体设置
    		mPaint.setTextSize(40);
    	else if (GlobalVars.textSize == 1)//正常设置 
    		mPaint.setTextSize(32);
    	else if(GlobalVars.textSize == 0)//小字体设置
    		mPaint.setTextSize(24);
        String mText = this.viewName;
        if (mText == null) mText = "";
        Rect bounds = new Rect();
        mPaint.setAntiAlias(true);
        // The font size comes from calculateFontPosAndSize, and ox centres the measured text
        // bounds horizontally.
        int[] result = calculateFontPosAndSize();
        mPaint.setTextSize(result[1]);
        mPaint.getTextBounds(mText, 0, mText.length(), bounds);
        textWidth = bounds.width();
        textHeight = bounds.height();
        int mBaseline = result[0];
        int ox = (w-textWidth)/2;
        int oy = mBaseline;
        
        Paint.FontMetrics f = mPaint.getFontMetrics();
        int opx = ox;
        int fh = (int)( f.bottom - f.top);
        
        // The caption is cut out of an offscreen copy of downDrawable with DST_OUT, so it appears
        // as a transparent hole in that bitmap.
        if (isPlayDown) {
        	Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		    Canvas canvasT = new Canvas(output);

		    //设置背景
		    Paint paintT= new Paint();
		    paintT.setAntiAlias(true);
		    
		    
		    paintT.setTextSize(result[1]);
		    
		    
		    downDrawable.setBounds(0, 0,w, h);
		   	downDrawable.draw(canvasT); 
		   	
			PorterDuffXfermode  mode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
		    paintT.setXfermode(mode);
		    
		    //设置字体                    
		    canvasT.drawText(mText, ox, oy, paintT);
		    canvas.drawBitmap(output, 0f, 0f, mPaint);
        }else {
        	int c;
        	if (!isStudy){
        		c = this.getResources().getColor(R.color.tuhao_gold);
        	}else {
        		c = this.getResources().getColor(R.color.tuhao_gold);
        	}
        	mPaint.setColor(c);
            //绘制字体                    
            canvas.drawText(mText, ox, oy, mPaint);
        }
        
       
		// The resize handle is drawn at moveRectRB only in edit state, the same square the touch
		// code tests.
		if (isEditState){//是否是编辑状态
			canvas.save();
	        canvas.translate(moveRectRB.left, moveRectRB.top);
	        resize.setBounds(0, 0, barSize, barSize);
	        resize.draw(canvas); 
	        canvas.restore();
		}

    }
    
}
