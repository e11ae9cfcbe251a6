/*
 * A custom view drawn as one button split into an upper half (viewState 10) and a lower half
 * (viewState 11), with image sets for the TV volume and channel cases. A touch-down marks the
 * pressed half, schedules a long-press callback and runs a 300 ms double-click timer. Movement
 * over 40 px cancels the press, and in edit state dragging the bottom-right handle resizes the
 * view. Release reports a long-click release or a single click and may vibrate. onMeasure fixes w,
 * h and the two half rectangles that onDraw and the touch tests use.
 */
package com.tordanor.smart.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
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

public class GYTwoButton extends BaseView {
    private Paint mPaint;
    private int buttonHeight;
    private int buttonWidth;
    private int buttonDHeight;
    private int buttonDWidth;
    private Drawable resize;
    private boolean isFirst;
	private Rect playRect;
	private Rect playRect2;
	private final int DOUBLE_CLICK_TIME=300;
	/**
	 * Starts true; a down that finds it false within the 300 ms window counts as the second click
	 * of a double click.
	 */
	private volatile boolean waitDouble;
	/**
	 * Holds the newest timer thread, so an older timer that wakes late cannot reset waitDouble for
	 * a later press.
	 */
	private volatile Thread doubleClickThread;
	private boolean isPlayDown, isPlayDown2;
	/**
	 * Set on down inside a half and cleared by movement or release; at release they decide whether
	 * the press vibrates.
	 */
	private boolean isNotShake, isNotShake2;
	/**
	 * mLastMotionX/Y hold view-local coordinates for resizing, while the XX/YY pair hold raw
	 * screen coordinates for the move threshold.
	 */
	private float mLastMotionX;
	private float mLastMotionY;
	private float mLastMotionXX;
	private float mLastMotionYY;
	private boolean isMoved;

	private int textWidth;
	private int textHeight;

	/**
	 * Square of side barSize at the bottom-right corner of w by h; in edit state a down inside it
	 * starts a resize.
	 */
	private Rect moveRectRB = new Rect();

	/**
	 * Current drawn width and height; after the first measure they are the measured size and
	 * change only through a resize drag.
	 */
	private int w;
	private int h;

	private Drawable upDrawable;
	private Drawable nostudyDrawable;
	private Drawable downDrawable;
	private Drawable downDrawable2;
	private int imgW = 0;
	private int imgH = 0;
	private Context mContext;
	private boolean canMoveRB;
	private boolean isLongClick; //长按事件标识，为了让长按事件和回调同步
	private boolean canClick;
	public boolean isUpStudy, isDownStudy;//添加学习标示对象
	private Runnable mLongPressRunnable;

	public GYTwoButton(Context context, AttributeSet attrs) {
		super(context);
	}

	public GYTwoButton(Context context, boolean click, int barsize, JJBUTTON bttype) {
		super(context);
		mLongPressRunnable = new Runnable() {
			@Override
			public void run() {
				isLongClick = true;
				GlobalVars.isLongClick = true;
				if (longClickListener != null && !isEditState) {
					longClickListener.myLongClick(GYTwoButton.this, viewState, 0);
				}
			}
		};
		mContext = context;
		waitDouble=true; //用来区分双击
		isPlayDown = false;
		isPlayDown2 = false;
		isNotShake = false;
		isNotShake2 = false;
		isLongClick = false;
		GlobalVars.isLongClick = false;
		canClick = click;
		barSize = barsize;
		switch(bttype){
		case GYTVVOL:
			upDrawable = context.getResources().getDrawable(R.drawable.ios7tv_volumn_normal);
			nostudyDrawable = context.getResources().getDrawable(R.drawable.ios7tv_volumn_nostudy);
			downDrawable = context.getResources().getDrawable(R.drawable.ios7tv_volumn_plus_select);
			downDrawable2 = context.getResources().getDrawable(R.drawable.ios7tv_volumn_minus_select);
			break;
		case GYTVCH:
			upDrawable = context.getResources().getDrawable(R.drawable.ios7tv_channel_normal);
			nostudyDrawable = context.getResources().getDrawable(R.drawable.ios7tv_channel_nostudy);
			downDrawable = context.getResources().getDrawable(R.drawable.ios7tv_channel_plus_select);
			downDrawable2 = context.getResources().getDrawable(R.drawable.ios7tv_channel_minus_select);
			break;
		default:break;
		}
		resize = context.getResources().getDrawable(R.drawable.icon_resize);
		// Uses the current time in milliseconds as an id, so two views built in the same
		// millisecond would share it.
		viewId = Long.toString(System.currentTimeMillis());
		isFirst = true;
		canMoveRB = false;
		isUpStudy = false;
		isDownStudy = false;
	}

	@Override
	public void refreshFont() {
		invalidate();
	}

	@Override
	public void refreshBackground() {
		isPlayDown = false;
		isPlayDown2 = false;
		invalidate();
        if (mLongPressRunnable != null) {
            removeCallbacks(mLongPressRunnable);
        }
	}
	/*
	 *能否被点击
	 */
	public void setCanClick(boolean b) {
		canClick = b;
	}
	/*
	 *达到一定条件是否振动
	 */
	public void setVibrate(boolean b) {
		feelVibrate = b;
	}

    /**
     * Edges are inclusive, so a point exactly on the h/2 line falls in both halves; onTouchEvent
     * tests playRect first, so the upper half wins.
     */
    public boolean isInRect(float x, float y, Rect rect) {
        int xx = (int) x;
        int yy = (int) y;
        return xx >= rect.left && yy >= rect.top && xx <= rect.right && yy <= rect.bottom;
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When clicks are off, events are still consumed by the true return below, but nothing
		// else happens.
		if (canClick) {
			float x = event.getX();
			float y = event.getY();
			float xx = event.getRawX();
			float yy = event.getRawY();
			switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				ScrollLayout.mTouchState = ScrollLayout.TOUCH_STATE_REST;
				if(isEditState){
					if(isInRect(x ,y, moveRectRB)){ //判断是否为改变大小点下
						canMoveRB = true;
					}
				}
				if(isInRect(x, y,playRect)){
					isPlayDown=true;
					isNotShake=true;
					viewState=10;
				}else if(isInRect(x, y,playRect2)){
					isPlayDown2=true;
					isNotShake2=true;
					viewState=11;
				}
				mLastMotionX = x;
				mLastMotionY = y;
				mLastMotionXX = xx;
				mLastMotionYY = yy;
				isMoved = false;
                // If no move over the threshold, up or cancel removes it first, this fires after
                // the system long-press timeout and turns the coming release into a long-click
                // release.
                postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
	        	// The first down starts a 300 ms timer that restores waitDouble; a second down
	        	// before it wakes finds waitDouble false, reports a double click and resets the
	        	// flag.
	        	if(waitDouble) {
				    waitDouble=false;
		            Thread thread = new Thread() {
		                public void run() {
		                    try {
		                        sleep(DOUBLE_CLICK_TIME);
		                        if (!waitDouble && doubleClickThread == this) {
		                            waitDouble = true;
		                        }
		                    } catch (final InterruptedException ex) {
		                        ex.printStackTrace();
		                    }
		                }
		            };
		            doubleClickThread = thread;
		            thread.start();
				} else {
				    waitDouble=true;
				    if (doubleClickListener != null) {
					    doubleClickListener.myDoubleClick(this);
				    }
		        	break;
				}
				break;

			case MotionEvent.ACTION_MOVE:
				// The delta is measured against the previous move event, not the down point,
				// because the raw coordinates are updated on each move. Moving 100 to 130 to 160
				// never passes 40, but a single jump of 41 does.
				if (Math.abs(mLastMotionXX - xx)> 10*4) {
					isPlayDown=false;
					isPlayDown2=false;
					isNotShake=false;
					isNotShake2=false;
					isMoved = true;
					removeCallbacks(mLongPressRunnable);
				}
                if (Math.abs(mLastMotionYY - yy)> 10*4) {
                    isPlayDown=false;
                    isPlayDown2=false;
                    isNotShake=false;
                    isNotShake2=false;
					isMoved = true;
                    removeCallbacks(mLongPressRunnable);
                }
				mLastMotionXX = xx;
				mLastMotionYY = yy;
				if(isEditState && canMoveRB){
					// Adds each move's local delta to the size and clamps it at barSize. With w
					// 200, barSize 40 and a 30 px drag, w becomes 230 and the handle spans 190 to
					// 230.
					imgW = (int) (x - mLastMotionX);
					imgH = (int) (y - mLastMotionY);
					w += imgW;
					h += imgH;
					if(w <= barSize)
						w = barSize;
					if(h <= barSize)
						h = barSize;

					moveRectRB.left = w - barSize;
					moveRectRB.top = h - barSize;
					moveRectRB.right = moveRectRB.left + barSize;
					moveRectRB.bottom = moveRectRB.top + barSize;
					mLastMotionX = x;
					mLastMotionY = y;
				}
				break;

			case MotionEvent.ACTION_CANCEL:
				refreshBackground();
				isLongClick = false;
				GlobalVars.isLongClick = false;
				canMoveRB = false;
				break;
			case MotionEvent.ACTION_UP:
                removeCallbacks(mLongPressRunnable);
				// A long click takes priority: its release is reported instead of a single click,
				// and the click test needs the finger to still be in the same half it pressed.
				if (isLongClick) {
                    isLongClick = false;
                    GlobalVars.isLongClick = false;
                    if (longClickReleaseListener != null && !isEditState) {
                        longClickReleaseListener.myLongClickRelease(GYTwoButton.this, viewState, 0);
                    }
				}
				else if(isInRect(x, y,playRect)&&isPlayDown){
					viewState=10;
					if(singleClickListener!=null && !isEditState){
						singleClickListener.mySingleClick(this, viewState, 0);
					}
				}else if(isInRect( x, y,playRect2)&&isPlayDown2){
					viewState=11;
					if(singleClickListener!=null && !isEditState){
						singleClickListener.mySingleClick(this, viewState, 0);
					}
				}
				// Vibration needs a press that movement did not cancel, so it also follows a long
				// click. The pattern waits 200 ms, vibrates 100 ms, then pauses 200 ms, and -1
				// means no repeat.
				if (!isEditState && GlobalVars.vibrate && (isNotShake || isNotShake2)) {
					new Thread() {
						@Override
						public void run(){
							Vibrator vVi = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
							vVi.vibrate(new long[]{200, 100, 200}, -1);
						}
					}.start();
				}
				isPlayDown=false;
				isPlayDown2=false;
				isNotShake=false;
				isNotShake2=false;
                if (isEditState) {
                    canMoveRB = false;
                }
                break;

			}
			postInvalidate();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// On the first pass the measured size comes from the normal image's minimum size, while w
		// and h come from viewRect when set, or else from the defaults. Later passes report w and
		// h so that resizing takes effect.
		if(isFirst){
			buttonHeight = upDrawable.getMinimumHeight();
			buttonWidth = upDrawable.getMinimumWidth();
			w = defaultWidth;
			h = defaultHeight;
			if (viewRect.right > 0 || viewRect.bottom > 0) {
				w = viewRect.right - viewRect.left;
				h = viewRect.bottom - viewRect.top;
			}

			moveRectRB.left = w - barSize;
			moveRectRB.top = h - barSize;
			moveRectRB.right = moveRectRB.left + barSize;
			moveRectRB.bottom = moveRectRB.top + barSize;

			buttonDWidth = downDrawable.getMinimumWidth();
			buttonDHeight = downDrawable.getMinimumHeight();

			setMeasuredDimension(buttonWidth, buttonHeight);
			isFirst=false;
			playRect=new Rect(0, 0, w, h/2);
			playRect2=new Rect(0, h/2, w, h);
		} else {
			setMeasuredDimension(w, h);
		}

		// Rebuilds both halves from the current w and h on every measure. With h of 120, the upper
		// half spans 0 to 60 and the lower half spans 60 to 120.
		playRect.left = 0;
		playRect.top = 0;
		playRect.right = w;
		playRect.bottom = h/2;
		playRect2.left=0;
		playRect2.top=h/2;
		playRect2.right=w;
		playRect2.bottom=h;
	}
	public int[] calculateFontPosAndSize() {
		// The text band runs from 71% to 91% of the height. With h of 100, the top is 71 and the
		// gap is 20, giving a baseline of 71 + 16 = 87 and a text size of 15.
		int fontTop = (int) Math.rint(h * 0.71f);
		int fontBottom = (int) Math.rint(h * 0.91f);
		int gap = fontBottom - fontTop;
		int baseline = fontTop + (int) Math.rint(gap * 0.795);
		int textSize = (int) Math.rint(gap * 0.753);
		int[] result = { baseline, textSize };
		return result;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The normal or nostudy image is drawn only while the upper half is not pressed. A
		// lower-half press draws its image over the normal background, but an upper-half press
		// replaces the background.
		if (!isPlayDown) {
			if (!isStudy) {
				nostudyDrawable.setBounds(0, 0, w, h);
				nostudyDrawable.draw(canvas);
			} else {
				upDrawable.setBounds(0, 0, w, h);
				upDrawable.draw(canvas);
			}
		}
		if (isPlayDown) {
			downDrawable.setBounds(0, 0, w, h);
			downDrawable.draw(canvas);
		}
		if (isPlayDown2) {
			downDrawable2.setBounds(0, 0, w, h);
			downDrawable2.draw(canvas);
		}
		// The canvas is translated so the resize icon can be drawn at origin-based bounds, then
		// restored so later drawing is not shifted.
		if (isEditState) {
			canvas.save();
			canvas.translate(moveRectRB.left, moveRectRB.top);
		    resize.setBounds(0, 0, barSize, barSize);
			resize.draw(canvas);
			canvas.restore();
		}
	}
}
