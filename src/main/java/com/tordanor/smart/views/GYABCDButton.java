/*
 * Draws a resizable pad of four answer buttons, A to D, placed side by side in equal quarters of
 * the width, each with a text label taken from viewName, and reports taps on them to the
 * single-click listener. A press is remembered per button on ACTION_DOWN and counts on ACTION_UP
 * only if the finger is still inside that same button. The listener then gets a press code (12,
 * 14, 16, 37) when the button is not drawn as down, or a release code (13, 15, 17, 38) when it is.
 * The drawn down state is set by refreshState and cleared by refreshBackground, both keyed on
 * those same codes, rather than by the touch itself. In edit mode, dragging the bottom-right
 * handle changes w and h, and onMeasure and onDraw rebuild every button size and position from
 * those two numbers.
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

/**
 * DrawAllocation is suppressed because onDraw creates a Paint and four Rects on every draw, and
 * also a full-size Bitmap while isPlayDown is set.
 */
@SuppressLint("DrawAllocation")
public class GYABCDButton extends BaseView {
    /**
     * Set only by the three-argument constructor and used to reach the vibrator service on
     * ACTION_UP.
     */
    private Context mContext;
    /**
     * Pad background variants: nostudyDrawable is drawn when isStudy is false, upDrawable when it
     * is true, and downDrawable while isPlayDown is set; the constructor loads all three from the
     * same gy_abc_pad resource.
     */
    private Drawable upDrawable;
    private Drawable nostudyDrawable;
    private Drawable downDrawable;
    
    /**
     * Set on ACTION_DOWN when the press lands in the matching button rect and cleared on UP or
     * CANCEL, so a tap fires only if it starts and ends on the same button.
     */
    private boolean isaOnView;
    private boolean isbOnView;
    private boolean iscOnView;
    private boolean isdOnView;

    /**
     * Set true on every ACTION_DOWN; ACTION_UP vibrates only when it is true.
     */
    private boolean isNotShake;
    
    
    private Paint mPaint;

    /**
     * View-relative point of the last resize step, advanced only while the handle is being
     * dragged, so each MOVE adds just the distance since the previous one.
     */
    private float mLastMotionX;
    private float mLastMotionY;
    /**
     * Raw screen coordinates from the last DOWN or MOVE.
     */
    private float mLastMotionXX;
    private float mLastMotionYY;

    private int textWidth,textHeight;
    private int textWidth1,textHeight1;
    private int textWidth2,textHeight2;
    private int textWidth3,textHeight3;
    private int textWidth4,textHeight4;
    
    /**
     * Chooses between the cut-out label style and the plain gold labels in onDraw; the constructor
     * starts it false.
     */
    private boolean isPlayDown;
    private Drawable resize;
    private boolean isMoved;
    /**
     * Per-move change in x and y during a resize drag, added to w and h.
     */
    private int imgW = 0;
    private int imgH = 0;
    /**
     * Current drawn size; every button rect, label position and the resize handle are derived from
     * these two values.
     */
    private int w;
    private int h;
    
    /**
     * With h = 200 each button is rint(200 * 0.5) = 100 pixels square, and its top sits rint(0.1 *
     * 200) = 20 pixels down.
     */
    private float buttonP = 0.5f;//四个按钮的大小占总大小的比例
    private float deltaTop = 0.1f;//四个按钮距离顶部的间距

    // 游戏区域
    private Rect playRect;
    /**
     * Hit area of the resize handle, a barSize square in the bottom-right corner of w by h; for
     * barSize 40, w 400 and h 200 it is (360, 160, 400, 200).
     */
    private Rect moveRectRB = new Rect();
    /**
     * True only while a drag that began on the resize handle in edit mode is in progress.
     */
    private boolean canMoveRB;
    /**
     * Makes onMeasure compute sizes from the drawables and the saved rect once; later passes just
     * report w and h.
     */
    private boolean isFirst;
    private int buttonDWidth = 0;
    private int buttonDHeight = 0;

    /**
     * Minimum size of the pad drawable, reported as the measured size on the first pass only.
     */
    private int buttonWidth;
    private int buttonHeight;
    /**
     * Touch rects, rebuilt on every measure so they match where onDraw places each button.
     */
    private Rect aButtonRect;
    private int aButtonWidth;
    private int aButtonHeight;
    private Drawable aButtonDrawable;
    private Drawable downaButtonDrawable;
    private Rect bButtonRect;
    private int bButtonWidth;
    private int bButtonHeight;
    private Drawable bButtonDrawable;
    private Drawable downbButtonDrawable;
    private Rect cButtonRect;
    private int cButtonWidth;
    private int cButtonHeight;
    private Drawable cButtonDrawable;
    private Drawable downcButtonDrawable;
    private Rect dButtonRect;
    private int dButtonWidth;
    private int dButtonHeight;
    private Drawable dButtonDrawable;
    private Drawable downdButtonDrawable;
    
    /**
     * Drawn size of each button, set to rint(h * buttonP) wherever h changes, so the buttons stay
     * square and follow the height only.
     */
    private int aButtonW;
    private int aButtonH;
    private int bButtonW;
    private int bButtonH;
    private int cButtonW;
    private int cButtonH;
    private int dButtonW;
    private int dButtonH;
    
    /**
     * Whether a button is drawn with its selected image; on ACTION_UP it also decides whether a
     * press or a release code is sent.
     */
    private boolean isaButtonDown;
    private boolean isbButtonDown;
    private boolean iscButtonDown;
    private boolean isdButtonDown;
    
    /**
     * When false, onTouchEvent ignores the event but still returns true, so the view keeps
     * consuming it.
     */
    private boolean canClick;

    /**
     * Only calls the base constructor; the drawables, click flag and handle size are set up solely
     * by the other constructor.
     */
    public GYABCDButton(Context context, AttributeSet attrs) {
        super(context);
    }
    
    /**
     * click seeds canClick, and size becomes barSize, the side of the resize handle and the floor
     * for w and h while resizing; viewId is the current time in milliseconds as a string, and
     * isFirst forces the one-time sizing pass in onMeasure.
     */
    public GYABCDButton(Context context, boolean click, int size) {
        super(context);
        mContext=context;

        isPlayDown=false;

        isNotShake=false;
        GlobalVars.isLongClick=false;
        
        isaButtonDown=false;
        isaOnView=false;
        isbButtonDown=false;
        isbOnView=false;
        iscButtonDown=false;
        iscOnView=false;
        isdButtonDown=false;
        isdOnView=false;
        
        canClick=click;
        barSize=size;
        
        
        aButtonDrawable= context.getResources().getDrawable(R.drawable.gy_a_normal);
        downaButtonDrawable=context.getResources().getDrawable(R.drawable.gy_a_select);
        bButtonDrawable= context.getResources().getDrawable(R.drawable.gy_b_normal);
        downbButtonDrawable=context.getResources().getDrawable(R.drawable.gy_b_select);
        cButtonDrawable= context.getResources().getDrawable(R.drawable.gy_c_normal);
        downcButtonDrawable=context.getResources().getDrawable(R.drawable.gy_c_select);
        dButtonDrawable= context.getResources().getDrawable(R.drawable.gy_d_normal);
        downdButtonDrawable=context.getResources().getDrawable(R.drawable.gy_d_select);
        
        upDrawable= context.getResources().getDrawable(R.drawable.gy_abc_pad);
        nostudyDrawable=context.getResources().getDrawable(R.drawable.gy_abc_pad);
        downDrawable= context.getResources().getDrawable(R.drawable.gy_abc_pad);
        
        resize = context.getResources().getDrawable(R.drawable.icon_resize);
        
        viewId = Long.toString(System.currentTimeMillis());
        isFirst=true;
        canMoveRB =false;
    }
    

    
    /**
     * Maps state codes onto the down flags: 12, 14, 16 and 37 press A, B, C and D, while 13, 15,
     * 17 and 38 release them; any other code changes no flag but still requests a redraw, and
     * postInvalidate lets this be called off the UI thread.
     */
    @Override
    public void refreshState(int viewState) {
        if(viewState == 12){
            isaButtonDown = true;
        }else if(viewState == 13){
            isaButtonDown = false;
        }
        if(viewState == 14){
            isbButtonDown = true;
        }else if(viewState == 15){
            isbButtonDown = false;
        }
        if(viewState == 16){
            iscButtonDown = true;
        }else if(viewState == 17){
            iscButtonDown = false;
        }
        if(viewState == 37){
            isdButtonDown = true;
        }else if(viewState == 38){
            isdButtonDown = false;
        }
        postInvalidate();
    }
    
    @Override
    public void refreshFont() {
        invalidate();
    }


    /**
     * Reads the inherited viewState that ACTION_UP last set and clears a button only if that value
     * is the button's release code and the button is still down; for example viewState 15 with B
     * down clears B and redraws.
     */
    @Override
    public void refreshBackground() {
	if(viewState == 13 && isaButtonDown){
	    isaButtonDown = false;
	    invalidate();
	}
	if(viewState == 15 && isbButtonDown){
	    isbButtonDown = false;
	    invalidate();
	}
	if(viewState == 17 && iscButtonDown){
	    iscButtonDown = false;
	    invalidate();
	}
	if(viewState == 38 && isdButtonDown){
	    isdButtonDown = false;
	    invalidate();
	}
    }

    public void setCanClick(boolean flag) {
	canClick=flag;
    }

    public void setVibrate(boolean flag) {
        feelVibrate=flag;
    }

    /**
     * Truncates the touch point to int and tests all four edges inclusively, so for a rect (50,
     * 20, 150, 120) both x 150.7 and y 120 count as inside.
     */
    public boolean isInRect(float x, float y, Rect rect) {
        int realX = (int) x;
        int realY = (int) y;
        return realX >= rect.left && realY >= rect.top && realX <= rect.right && realY <= rect.bottom;
    }

    /**
     * Returns true for every event so the view keeps receiving the MOVE and UP that follow its
     * DOWN.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
	if(canClick){
	    float x = event.getX();
	    float y = event.getY();
	    
	    float xx = event.getRawX();
	    float yy = event.getRawY();
	    switch (event.getAction()) {
	    case MotionEvent.ACTION_DOWN:
	        // Puts the shared scroll layout's touch state back to rest when a press starts on this
	        // view.
	        ScrollLayout.mTouchState=ScrollLayout.TOUCH_STATE_REST;
	        isNotShake = true;
	            
	        if(isEditState){
	    	    // A press on the handle starts a resize; a press elsewhere in edit mode still
	    	    // marks the buttons it lands on.
	    	    if(isInRect(x, y, moveRectRB)){
	    	    	
	    		canMoveRB =true;
	    	    }
	        }
	        if(isInRect(x, y, aButtonRect)){
	            isaOnView=true;
	        }
	        if(isInRect(x, y, bButtonRect)){
	            isbOnView=true;
	        }
	        if(isInRect(x, y, cButtonRect)){
	            iscOnView=true;
	        }
	        if(isInRect(x, y, dButtonRect)){
	            isdOnView=true;
	        }
    	        mLastMotionX = x;
    	        mLastMotionY = y;
    	        mLastMotionXX = xx;
		mLastMotionYY = yy;
		
    	        isMoved = false;

	        break;
	    case MotionEvent.ACTION_MOVE:
	        int deltaX = (int) Math.abs(mLastMotionXX - xx);
		int deltaY = (int) Math.abs(mLastMotionYY - yy);
		
		// Raw coordinates are tracked on each move, but the resize below uses the view-relative x
		// and y.
		mLastMotionXX = xx;
		mLastMotionYY = yy;
	        
	        if(isEditState){
	    	    // In edit mode, moves that did not start on the handle do nothing; outside edit
	    	    // mode a MOVE changes no state at all.
	    	    if (!canMoveRB) {
	    		break;
	    	    }
	    	    // Worked example: last point (300, 150), new point (310, 145), w 400 and h 200
	    	    // give w 410 and h 195, and each button becomes rint(195 * 0.5) = 98.
	    	    imgW = (int) (x - mLastMotionX);
	    	    imgH = (int) (y - mLastMotionY);
	    	    
	    	    //缩放
	    	    w=w + imgW;
	    	    h=h + imgH;
	    	    // w and h are held at barSize or more, so the handle rect never starts left of or
	    	    // above the view origin.
	    	    if (w<= barSize) {
			w=barSize;
		    }
	    	    if (h<=barSize) {
			h=barSize;
		    }
	    	    
	    	    aButtonW = (int) Math.rint(h*buttonP);
	    	    aButtonH = (int) Math.rint(h*buttonP);
	    	    
	    	    bButtonW = (int) Math.rint(h*buttonP);
	    	    bButtonH = (int) Math.rint(h*buttonP);
	    	    
	    	    cButtonW = (int) Math.rint(h*buttonP);
	    	    cButtonH = (int) Math.rint(h*buttonP);
	    	    
	    	    dButtonW = (int) Math.rint(h*buttonP);
	    	    dButtonH = (int) Math.rint(h*buttonP);
	    	    
		    // Keeps the handle rect on the new bottom-right corner for the next press and for
		    // onDraw.
		    moveRectRB.left = w - barSize;
		    moveRectRB.top = h - barSize;
		    moveRectRB.right = moveRectRB.left + barSize;
		    moveRectRB.bottom = moveRectRB.top + barSize;
		    
		    // Only the resize path advances the reference point, so imgW and imgH stay step deltas
		    // instead of growing with the whole drag.
		    mLastMotionX = x;
		    mLastMotionY = y;
		    
		}
	        break;
	    // Drops pending taps and any resize, so no click fires after the gesture is taken away
	    // from the view.
	    case MotionEvent.ACTION_CANCEL:
	    	isaOnView = false;
	    	isbOnView = false;
	    	iscOnView = false;
	    	isdOnView = false;
	    	canMoveRB = false;
	    	break;
	    case MotionEvent.ACTION_UP:
	        // A tap counts only if UP lands in a button that DOWN marked; the code sent flips on
	        // the drawn state, so A not down sends 12 and A down sends 13, and in edit mode
	        // viewState still changes but the listener is not called.
	        if(isInRect(x, y, aButtonRect)&&isaOnView){
		        if(!isaButtonDown){
		            viewState=12;
		            if (singleClickListener!=null&&!isEditState) {
		        	singleClickListener.mySingleClick(this, viewState,0);
		            }
		        }else{
		            viewState=13;
		            if (singleClickListener!=null&&!isEditState) {
		        	singleClickListener.mySingleClick(this, viewState,0);
    		        }
		        }
	        }
	        // The checks run in order from A to D, so viewState keeps the code of the last button
	        // matched.
	        if(isInRect(x, y, bButtonRect)&&isbOnView){
		        if(!isbButtonDown){
		            viewState=14;
		            if (singleClickListener!=null&&!isEditState) {
		        	singleClickListener.mySingleClick(this, viewState,0);
		            }
		        }else{
		            viewState=15;
		            if (singleClickListener!=null&&!isEditState) {
		        	singleClickListener.mySingleClick(this, viewState,0);
    		        }
		        }
	        }
	        if(isInRect(x, y, cButtonRect)&&iscOnView){
		        if(!iscButtonDown){
		            viewState=16;
		            if (singleClickListener!=null&&!isEditState) {
		        	singleClickListener.mySingleClick(this, viewState,0);
		            }
		        }else{
		            viewState=17;
		            if (singleClickListener!=null&&!isEditState) {
		        	singleClickListener.mySingleClick(this, viewState,0);
    		        }
		        }
	        }
	        if(isInRect(x, y, dButtonRect)&&isdOnView){
		        if(!isdButtonDown){
		            viewState=37;
		            if (singleClickListener!=null&&!isEditState) {
		        	singleClickListener.mySingleClick(this, viewState,0);
		            }
		        }else{
		            viewState=38;
		            if (singleClickListener!=null&&!isEditState) {
		        	singleClickListener.mySingleClick(this, viewState,0);
    		        }
		        }
	        }
	    
    	    // Outside edit mode, with the global setting on, every UP vibrates whether or not a
    	    // button was hit; the pattern waits 200 ms, vibrates 100 ms, then pauses 200 ms, -1
    	    // means no repeat, and it runs on a new thread.
    	    if(!isEditState&&GlobalVars.vibrate){//震动
    		if (isNotShake) {
    		    new Thread() {

    	                @Override
    	                public void run() {
    	                    Vibrator vVi = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
    	                    vVi.vibrate(new long[] { 200, 100, 200 }, -1);
    	                }
    	            }.start();
    		}
    	    }
    	    
	        // Tap marks are cleared after every UP so the next gesture starts fresh.
	        isaOnView=false;
	        isbOnView=false;
	        iscOnView=false;
	        isdOnView=false;
	        
	        if (isEditState) {
	    	    canMoveRB=false;
		    }
	    	        
	        
	        break;

	    }
	    // Redraws after every handled event so resize steps show as they happen.
	    postInvalidate();
	}
        return true;
    }

    /**
     * On the first pass sizes come from defaultWidth and defaultHeight, or from viewRect when its
     * right or bottom edge is positive, and the view reports the pad drawable's minimum size;
     * later passes report w by h, and every pass rebuilds playRect and the four touch rects from w
     * and h.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (isFirst) {// 如果是第一次，直接按照本身的宽高进行显示
            buttonHeight = upDrawable.getMinimumHeight();
            buttonWidth = upDrawable.getMinimumWidth();
            
    	    w=defaultWidth;
    	    h=defaultHeight;
            
            aButtonHeight = aButtonDrawable.getMinimumHeight();
    	    aButtonWidth = aButtonDrawable.getMinimumWidth();
    	    bButtonHeight = bButtonDrawable.getMinimumHeight();
    	    bButtonWidth = bButtonDrawable.getMinimumWidth();
    	    cButtonHeight = cButtonDrawable.getMinimumHeight();
    	    cButtonWidth = cButtonDrawable.getMinimumWidth();
    	    dButtonHeight = dButtonDrawable.getMinimumHeight();
    	    dButtonWidth = dButtonDrawable.getMinimumWidth();
    	    
    	    aButtonW=aButtonWidth;
    	    aButtonH=aButtonHeight;
    	    
    	    bButtonW=bButtonWidth;
    	    bButtonH=bButtonHeight;
    	    
    	    cButtonW=cButtonWidth;
    	    cButtonH=cButtonHeight;

    	    dButtonW=dButtonWidth;
    	    dButtonH=dButtonHeight;
    	    
    	    // These replace the drawable sizes read just above, so the button images are scaled to
    	    // the height rather than drawn at their own size.
    	    aButtonW = (int) Math.rint(h*buttonP);
    	    aButtonH = (int) Math.rint(h*buttonP);
    	    
    	    bButtonW = (int) Math.rint(h*buttonP);
    	    bButtonH = (int) Math.rint(h*buttonP);
    	    
    	    cButtonW = (int) Math.rint(h*buttonP);
    	    cButtonH = (int) Math.rint(h*buttonP);
    	    
    	    dButtonW = (int) Math.rint(h*buttonP);
    	    dButtonH = (int) Math.rint(h*buttonP);
    	    
    	    // A saved rect with a positive edge takes precedence over the default size.
    	    if (viewRect.right>0||viewRect.bottom>0) {
    		w=viewRect.right - viewRect.left;
    		h=viewRect.bottom - viewRect.top;
    		
    		aButtonW = (int) Math.rint(h*buttonP);
    		aButtonH = (int) Math.rint(h*buttonP);
    		
    		bButtonW = (int) Math.rint(h*buttonP);
    		bButtonH = (int) Math.rint(h*buttonP);
    		
    		cButtonW = (int) Math.rint(h*buttonP);
    		cButtonH = (int) Math.rint(h*buttonP);
    		
    		dButtonW = (int) Math.rint(h*buttonP);
    		dButtonH = (int) Math.rint(h*buttonP);
    		    
		}
     
    	    moveRectRB.left = w - barSize;
    	    moveRectRB.top = h - barSize;
    	    moveRectRB.right = moveRectRB.left + barSize;
    	    moveRectRB.bottom = moveRectRB.top + barSize;

    	    buttonDWidth = downDrawable.getMinimumWidth();
    	    buttonDHeight = downDrawable.getMinimumHeight();
            setMeasuredDimension(buttonWidth,buttonHeight);
            isFirst=false;
            
            playRect =new Rect(0, 0, w, h);
        }
        else{
            setMeasuredDimension(w, h);
        }

        playRect.left = 0;
        playRect.top = 0;
        playRect.right = w;
        playRect.bottom = h;
        
        // Each button is centred in its quarter of w and placed deltaTop * h from the top; with w
        // 800, h 200 and 100-pixel buttons the rects are (50, 20, 150, 120), (250, 20, 350, 120),
        // (450, 20, 550, 120) and (650, 20, 750, 120), matching the translations in onDraw.
        aButtonRect =new Rect((w/4-aButtonW)/2, (int)Math.rint(deltaTop*h), (w/4-aButtonW)/2+aButtonW, (int)Math.rint(deltaTop*h+aButtonH));
        bButtonRect =new Rect((w/4-bButtonW)/2+w/4, (int)Math.rint(deltaTop*h), (w/4-bButtonW)/2+bButtonW+w/4, (int)Math.rint(deltaTop*h+bButtonH));
        cButtonRect =new Rect((w/4-cButtonW)/2+w*2/4, (int)Math.rint(deltaTop*h), (w/4-cButtonW)/2+cButtonW+w*2/4, (int)Math.rint(deltaTop*h+cButtonH));
        dButtonRect =new Rect((w/4-dButtonW)/2+w*3/4, (int)Math.rint(deltaTop*h), (w/4-dButtonW)/2+dButtonW+w*3/4, (int)Math.rint(deltaTop*h+dButtonH));
        
    }
    
    /**
     * Places the label band between 71% and 91% of h and returns {baseline, font size}; for h 200
     * the band runs from 142 to 182, deltaHeight is 40, the baseline is rint(31.8) + 142 = 174 and
     * the font size is rint(30.12) = 30.
     */
    public int[] calculateFontPosAndSize(){
	int topLine = (int) Math.rint(0.71f*h);
	int bottomLine = (int) Math.rint(0.91f*h);
	int deltaHeight = bottomLine - topLine;
	int baseLine = (int) Math.rint(deltaHeight*0.795) + topLine;
	int fontSize = (int) Math.rint(deltaHeight*0.753);
	int[] result = {baseLine, fontSize};
	return result;
	
    }

    /**
     * Draws in layers: the pad background over the full w by h, then each button's normal or
     * selected image in its quarter, then the four labels, then the resize handle in edit mode.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        if (!isPlayDown) {
            if (!isStudy) {
        	nostudyDrawable.setBounds(0,0,w,h);
        	nostudyDrawable.draw(canvas);
    	    }else{
    		upDrawable.setBounds(0,0,w,h); 
    		upDrawable.draw(canvas); 
            }
        }else{
            downDrawable.setBounds(0,0,w,h); 
            downDrawable.draw(canvas);  	
        }
        
        if (!isaButtonDown) {
    	    aButtonDrawable.setBounds(0, 0, aButtonW, aButtonH);
    	    // Each translate sits between save and restore, so the next button is placed from the
    	    // view origin again.
    	    canvas.save();
    	    canvas.translate((w/4-aButtonW)/2, deltaTop*h);
        } else {
    	    downaButtonDrawable.setBounds(0, 0, aButtonW, aButtonH);
    	    canvas.save();
    	    canvas.translate((w/4-aButtonW)/2, deltaTop*h);
        }
        if (!isaButtonDown) {
    	    aButtonDrawable.draw(canvas);
        }else{
    	    downaButtonDrawable.draw(canvas);
    	}
    	canvas.restore();
    	
    	if (!isbButtonDown) {
    	    bButtonDrawable.setBounds(0, 0, bButtonW, bButtonH);
    	    canvas.save();
    	    canvas.translate((w/4-bButtonW)/2+w/4, deltaTop*h);
        } else {
    	    downbButtonDrawable.setBounds(0, 0, bButtonW, bButtonH);
    	    canvas.save();
    	    canvas.translate((w/4-bButtonW)/2+w/4, deltaTop*h);
        }
        if (!isbButtonDown) {
    	    bButtonDrawable.draw(canvas);
        }else{
    	    downbButtonDrawable.draw(canvas);
    	}
    	canvas.restore();
    	
    	if (!iscButtonDown) {
    	    cButtonDrawable.setBounds(0, 0, cButtonW, cButtonH);
    	    canvas.save();
    	    canvas.translate((w/4-cButtonW)/2+w*2/4, deltaTop*h);
        } else {
    	    downcButtonDrawable.setBounds(0, 0, cButtonW, cButtonH);
    	    canvas.save();
    	    canvas.translate((w/4-cButtonW)/2+w*2/4, deltaTop*h);
        }
        if (!iscButtonDown) {
    	    cButtonDrawable.draw(canvas);
        }else{
    	    downcButtonDrawable.draw(canvas);
    	}
    	canvas.restore();
    	
    	if (!isdButtonDown) {
    	    dButtonDrawable.setBounds(0, 0, dButtonW, dButtonH);
    	    canvas.save();
    	    canvas.translate((w/4-dButtonW)/2+w*3/4, deltaTop*h);
        } else {
    	    downdButtonDrawable.setBounds(0, 0, dButtonW, dButtonH);
    	    canvas.save();
    	    canvas.translate((w/4-dButtonW)/2+w*3/4, deltaTop*h);
        }
        if (!isdButtonDown) {
    	    dButtonDrawable.draw(canvas);
        }else{
    	    downdButtonDrawable.draw(canvas);
    	}
    	canvas.restore();
        
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        if (GlobalVars.textSize==2) {
    	mPaint.setTextSize(40);
    	}else if (GlobalVars.textSize==1) {
    	mPaint.setTextSize(32);	
    	}else if (GlobalVars.textSize==0) {
    	mPaint.setTextSize(24);	
    	}
     
        // Labels are the first four '#'-separated parts of viewName; with fewer than four parts
        // all four stay empty and no label text is drawn.
        String[] names = viewName.split("#");
        String mText1="";
        String mText2="";
        String mText3="";
        String mText4="";
        if (names.length>=4) {
            mText1=names[0];
            mText2=names[1];
            mText3=names[2];
            mText4=names[3];
        }
        
        Rect bounds1 = new Rect(); 
        Rect bounds2 = new Rect(); 
        Rect bounds3 = new Rect();
        Rect bounds4 = new Rect();
        
        mPaint.setAntiAlias(true);
        int[] result = calculateFontPosAndSize();
        
	// The computed font size replaces the size chosen from GlobalVars.textSize above, so the
	// measured text widths match the size actually drawn.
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
        
       
        // Each label is centred in its button's quarter and all four share the baseline from
        // calculateFontPosAndSize; with w 800 and a 60-pixel-wide label, posX1 = (200 - 60) / 2 =
        // 70.
        int posX1=(w/4-textWidth1)/2;
        int posY1=result[0];
        int posX2=w/4+(w/4-textWidth2)/2;
        int posY2=result[0];
        int posX3=w*2/4+(w/4-textWidth3)/2;
        int posY3=result[0];
        int posX4=w*3/4+(w/4-textWidth4)/2;
        int posY4=result[0];
        
	Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
	int lastTextWidth = textWidth;
	int fontHeight = (int) (fontMetrics.bottom - fontMetrics.top);
        // In this style the pad is drawn into an offscreen ARGB bitmap and the text is drawn with
        // DST_OUT, which erases the pad where the glyphs fall, so the labels appear as holes that
        // show whatever the canvas already holds beneath them.
        if (isPlayDown) {
    	    Bitmap output = Bitmap.createBitmap(w,
    		    h, Bitmap.Config.ARGB_8888);
    	    Canvas canvasT = new Canvas(output);
	    Paint paint = new Paint();
	    paint.setAntiAlias(true);
	    paint.setTextSize(result[1]); 
    	    downDrawable.setBounds(0,0,w,h); 
    	    downDrawable.draw(canvasT);
    	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT)); 
    	    canvasT.drawText(mText1,posX1,posY1, paint);
    	    canvasT.drawText(mText2,posX2,posY2, paint);
    	    canvasT.drawText(mText3,posX3,posY3, paint);
    	    canvasT.drawText(mText4,posX4,posY4, paint);
    	    canvas.drawBitmap(output, 0, 0, mPaint); // 此处使用mPaint画
        } else {
    	    int color;
            if (!isStudy) {
        	color=getResources().getColor(R.color.tuhao_gold);
            }else {
        	color=getResources().getColor(R.color.tuhao_gold);
    	    }
            mPaint.setColor(color);
    	    canvas.drawText(mText1,posX1,posY1, mPaint);
    	    canvas.drawText(mText2,posX2,posY2, mPaint);
    	    canvas.drawText(mText3,posX3,posY3, mPaint);
    	    canvas.drawText(mText4,posX4,posY4, mPaint);
        }
        
        if (isEditState) {// 画选中后的框图
    	    // The handle icon is drawn barSize square at moveRectRB, the same spot that starts a
    	    // resize on DOWN.
    	    canvas.save();
    	    canvas.translate(moveRectRB.left, moveRectRB.top);
    	    resize.setBounds(0, 0, barSize, barSize);
    	    resize.draw(canvas);
    	    canvas.restore();
    	}
    }

}
