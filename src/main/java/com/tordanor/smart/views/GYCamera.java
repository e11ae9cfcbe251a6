/*
 * A custom Android view that draws a camera image stretched to its current width and height, with
 * the view's name centred over it in white. While the inherited edit state is on, a square resize
 * handle of barSize pixels is drawn in the bottom-right corner, and dragging it changes width and
 * height. The width, height and handle rectangle are shared: onMeasure sets them first,
 * onTouchEvent changes them during a drag, and onDraw reads them. The first measure pass must run
 * before onDraw, because it sets the sizes and creates playRect.
 */
package com.tordanor.smart.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tordanor.smart.R;
import com.tordanor.smart.ScrollLayout;
import com.tordanor.smart.util.GlobalVars;

public class GYCamera extends BaseView{
	private boolean isFirst;
	private boolean isLongClick;
	private boolean canClick;
	private Drawable upDrawable;
	private Drawable nostudyDrawable;
	private Drawable downDrawable;
	private Drawable resize;

	private int buttonWidth;
	private int buttonHeight;
	private int buttonDWidth;
	private int buttonDHeight;
	private int width;
	private int height;
	private Rect playRect;

	private Rect moveRectRB=new Rect();//拖动区域
	private boolean canMoveRB;//是否可以拖动
	/**
	 * Last touch point in view coordinates; each move event measures its drag step from this
	 * point.
	 */
	private float mLastMotionX;
	private float mLastMotionY;
	private float mLastMotionXX;
	private float mLastMotionYY;
	private Context mContext;
	private Paint mPaint;
	private int textWidth;
	private int textHeight;
	/**
	 * Size change from the latest move event, in pixels.
	 */
	private int imgW=0;
	private int imgH=0;

	
	public GYCamera(Context context,boolean canclick,int size){
		super(context);
		mContext=context;
		isLongClick=false;
		canClick=canclick;
		barSize=size;//控制拖动图标大小
		viewName="";
		upDrawable=context.getResources().getDrawable(
				R.drawable.gy_camera);
		nostudyDrawable=context.getResources().getDrawable(
				R.drawable.gy_camera);
		downDrawable=context.getResources().getDrawable(
				R.drawable.gy_camera);
		resize=context.getResources().getDrawable(
				R.drawable.icon_resize);
		// The id is the creation time in milliseconds, as text.
		viewId=Long.toString(System.currentTimeMillis());
		isFirst=true;
		canMoveRB=false;
	}
	public GYCamera(Context context, AttributeSet attrs){
		super(context);
		
	}
	@Override
	public void refresh(int isInit) {
		if(isInit==0){
			upDrawable=mContext.getResources().getDrawable(
					R.drawable.gy_camera);
			nostudyDrawable=mContext.getResources().getDrawable(
					R.drawable.gy_camera);
			downDrawable=mContext.getResources().getDrawable(
					R.drawable.gy_camera);
			invalidate();
		}else{
			invalidate();
		}
	}
	@Override
	public void refreshFont() {
		invalidate();
	}
	@Override
	public void refreshBackground() {
	}
	public void setCanClick(boolean canClick){
		this.canClick=canClick;
	}
	public void setVibrate(boolean canVibrate){
		feelVibrate=canVibrate;
	}
	/**
	 * Both edges count as inside, and the coordinates are truncated to int first, so x=99.9 passes
	 * a right edge of 99.
	 */
	public boolean isInRect(float x, float y, Rect rect) {
        if ((int) x >= rect.left && (int) y >= rect.top
                && (int) x <= rect.right
                && (int) y <= rect.bottom) {
            return true;
        } else {
            return false;
        }
    }
	public boolean onTouchEvent(MotionEvent event) {
		if(canClick==true){
			float x=event.getX();
			float y=event.getY();
			float xx=event.getRawX();
			float yy=event.getRawY();
	        switch (event.getAction()) {
	            case MotionEvent.ACTION_DOWN:
	            	// Writes a static field shared through ScrollLayout, not state of this view.
	            	ScrollLayout.mTouchState=ScrollLayout.TOUCH_STATE_REST;
	            	canMoveRB=false;
	            	if(isEditState){
	            		// A drag can only start when the finger goes down inside the handle while
	            		// edit state is on.
	            		if(isInRect(x, y, moveRectRB)){
	            			canMoveRB=true;
	            		}
					}
	            	mLastMotionX=x;
	            	mLastMotionY=y;
	            	mLastMotionXX=xx;
	            	mLastMotionYY=yy;
	            	break;
	            case MotionEvent.ACTION_MOVE:
					mLastMotionXX=xx;
	            	mLastMotionYY=yy;
	            	if(isEditState&&canMoveRB){
	            		// Steps are measured in view coordinates. The view's top-left corner stays
	            		// put while resizing, so these steps match the finger's movement. For
	            		// example, with width 200 and barSize 40, a 15px step right gives width
	            		// 215 and a handle left edge of 175.
	            		imgW=(int) (x-mLastMotionX);
	            		imgH=(int) (y-mLastMotionY);
	            		width=width+imgW;
	            		height=height+imgH;
    	        		// The size never drops below barSize, which keeps the handle inside the
    	        		// view. A width dragged to 30 with barSize 40 becomes 40, and the handle's
    	        		// left edge becomes 0.
    	        		if(width<=barSize){
    	        			width=barSize;
    	        		}
    	        		if(height<=barSize){
    	        			height=barSize;
    	        		}
	            		moveRectRB.left=width-barSize;
	            		moveRectRB.top=height-barSize;
	            		moveRectRB.right=moveRectRB.left+barSize;
	            		moveRectRB.bottom=moveRectRB.top+barSize;
	            		// The reference point moves only while dragging, so each step adds just
	            		// the distance since the last event.
	            		mLastMotionX=x;
	            		mLastMotionY=y;
	            	}
	            	break;
	        }
	        postInvalidate();
		}
        // Every event is consumed, even when clicks are turned off.
        return true;
	}
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Only the first pass picks a size: the inherited defaults, or viewRect when it has a
		// positive right or bottom edge. That pass reports the image's minimum size, and later
		// passes report width and height.
		if(isFirst==true){
			buttonHeight=upDrawable.getMinimumHeight();
			buttonWidth=upDrawable.getMinimumWidth();
			width=defaultWidth;
			height=defaultHeight;
			if(viewRect.right>0||viewRect.bottom>0){
				width=viewRect.right-viewRect.left;
				height=viewRect.bottom-viewRect.top;
			}
			moveRectRB.left=width-barSize;
			moveRectRB.top=height-barSize;
			moveRectRB.right=moveRectRB.left+barSize;
			moveRectRB.bottom=moveRectRB.top+barSize;
			buttonDWidth=downDrawable.getMinimumWidth();
			buttonDHeight=downDrawable.getMinimumHeight();
			setMeasuredDimension(buttonWidth, buttonHeight);
			isFirst=false;
			// The code below needs playRect, and it is only created here, on the first pass.
			playRect=new Rect(0,0,width,height);
		}else{
			setMeasuredDimension(width,height);
		}
		playRect.left=0;
		playRect.top=0;
		playRect.right=width;
		playRect.bottom=height;
		
	}
	public int[] calculateFontPosAndSize(){
		// Text sits in the band from 31% to 71% of the height. For a height of 200 this gives
		// baseline 62 and fontLoc 80, so the text baseline is 126 and the text size is 60.
		int baseline=(int) Math.rint(height*0.310f);
		int fontLoc=(int)Math.rint(height*0.710f)-baseline;
		int textBaseline=baseline+(int)Math.rint(fontLoc*0.795);
		int txtHeight=(int) Math.rint(fontLoc*0.753);
		int[]pos={textBaseline,txtHeight};
		return pos;
	}
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		upDrawable.setBounds(0, 0, width, height);
		upDrawable.draw(canvas);
		mPaint=new Paint();
		mPaint.setColor(Color.WHITE);
		if(GlobalVars.textSize==2){
			mPaint.setTextSize(40f);
		}else if(GlobalVars.textSize==1){
			mPaint.setTextSize(32f);
		}else if(GlobalVars.textSize==0){
			mPaint.setTextSize(24f);
		}
		String mText=viewName;
        Rect bounds = new Rect();
        mPaint.setAntiAlias(true);
        int[] fontPosAndLoc = calculateFontPosAndSize();
        // The text size comes from the view height, so the label grows with the view.
        mPaint.setTextSize(fontPosAndLoc[1]);
        mPaint.getTextBounds(mText,0,mText.length(),bounds);
        textWidth= bounds.width();
        textHeight=bounds.height();
        // Centred horizontally, so a 120px label in a 200px view starts at x 40; a label wider
        // than the view gets a negative start.
        int startX=(width-textWidth)/2;
        int startY=(fontPosAndLoc[0]);

        Paint.FontMetrics fm=mPaint.getFontMetrics();
        int providedBoundary=textWidth;
        int textHeightExt=(int)(fm.bottom-fm.top);
        canvas.drawText(mText,startX,startY,mPaint);
        // The canvas is moved to the handle corner so the icon can be drawn with bounds starting
        // at zero, and restore undoes the move.
        if(isEditState){
			canvas.save();
			canvas.translate(moveRectRB.left, moveRectRB.top);
			resize.setBounds(0, 0, barSize, barSize);
			resize.draw(canvas);
			canvas.restore();
		}
	}
}
