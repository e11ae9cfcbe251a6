/*
 * Draws a five-button direction pad (centre, up, down, left and right) that scales with the view
 * and turns touches into single-click, double-click, long-click and long-click-release callbacks,
 * each carrying a numeric button code. onMeasure derives every button's size from the current
 * width w and height h as fixed fractions and builds the hit rectangles. onTouchEvent tests
 * touches against those rectangles and sets per-button down and shake flags. onDraw reads the same
 * sizes and flags to pick the select, normal or nostudy image for each button. In edit state,
 * dragging the bottom-right resize square changes w and h, and all button sizes are recomputed
 * from them.
 */
package com.tordanor.smart.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.tordanor.smart.R;
import com.tordanor.smart.ScrollLayout;
import com.tordanor.smart.util.GlobalVars;

public class GYDirController extends BaseView {
	/**
	 * Each down flag is set by ACTION_DOWN inside that button's rectangle. It makes onDraw use the
	 * select image, and ACTION_UP only fires a single click when it is set. A move of more than 40
	 * px, ACTION_UP, or refreshBackground clears it.
	 */
	private boolean isPlayDown; //false 为dir_center_normal
	private boolean isStopDown; //false 为dir_down_normal
	private boolean isBackwardDown; //false 为dir_left_normal
	private boolean isForwardDown; //false 为dir_right_normal
	private boolean isPauseDown;//false 为dir_up_normal
	
	/**
	 * Shake flags are set together with the down flags, but refreshBackground does not clear them.
	 * On ACTION_UP, any one of them still set triggers a vibration, even when the finger is lifted
	 * outside the button.
	 */
	private boolean isPlayShake; //是否应该震动
	private boolean isStopShake;
	private boolean isBackwardShake;
	private boolean isForwardShake;
	private boolean isPauseShake;
	
	private Context mContext;
	
	private Rect playRect;//播放按钮Rect
	private Rect stopRect;// 停止按钮Rect
	private Rect backwardRect;// 向后快进按钮Rect
	private Rect forwardRect;// 向前快进按钮Rect
	private Rect pauseRect;// 暂停按钮Rect
	
	private boolean isLongClick;
	/**
	 * waitDouble is volatile because the UI thread and the double-click timer thread both read and
	 * write it. True means the next press starts a new double-click window, and false means a
	 * window is open.
	 */
	private volatile boolean waitDouble;
	/**
	 * Holds the most recently started timer thread, so an older timer can tell it has been
	 * superseded.
	 */
	private volatile Thread doubleClickThread;
	private final int DIV = 1;
	private final int DOUBLE_CLICK_TIME = 300;
	private Drawable playDrawable;// 播放按钮图片资源
	private Drawable playingDrawable;// 正在播放按钮图片资源
	private Drawable stopDrawable;// 停止按钮图片资源
	private Drawable backwardDrawable;// 向后快进按钮图片资源
	private Drawable forwardDrawable;// 向前快进按钮图片资源
	private Drawable pauseDrawable;// 暂停按钮图片资源
	
	private Drawable downPauseDrawable;// 暂停按钮下的图片
	private Drawable downStopDrawable;// 停止按钮下的图片
	private Drawable downForwardDrawable;// 向前快进按钮下的图片
	private Drawable downBackwardDrawable;// 向后快进按钮下的图片
	
	private Drawable nostudyPlayDrawable;// 播放按钮图片资源
	private Drawable nostudyStopDrawable;// 停止按钮图片资源
	private Drawable nostudyBackwardDrawable;// 向后快进按钮图片资源
	private Drawable nostudyForwardDrawable;// 向前快进按钮图片资源
	private Drawable nostudyPauseDrawable;// 暂停按钮图片资源
	
	private int playHeight;// 播放按钮所绘制的背景的高度（图片的原始高度）
	private int playWidth;// 播放按钮所绘制的背景的宽度（图片的原始宽度）
	private int playingHeight;// 点击播放按钮所绘制的背景的高度（图片的原始高度）
	private int playingWidth;// 点击播放按钮所绘制的背景的宽度（图片的原始宽度）
	private int stopHeight;// 停止按钮所绘制的背景的高度（图片的原始高度）
	private int stopWidth;// 停止按钮所绘制的背景的宽度（图片的原始宽度）
	private int backwardHeight;// 向后快进按钮所绘制的背景的高度（图片的原始高度）
	private int backwardWidth;// 向后快进按钮所绘制的背景的宽度（图片的原始宽度）
	private int forwardHeight;// 向前快进按钮所绘制的背景的高度（图片的原始高度）
	private int forwardWidth;// 向前快进按钮所绘制的背景的宽度（图片的原始宽度）
	private int pauseHeight;// 暂停按钮所绘制的背景的高度（图片的原始高度）
	private int pauseWidth;// 暂停按钮所绘制的背景的宽度（图片的原始宽度）
	
	private int downPauseHeight;// 暂停按钮（选中）所绘制的背景的高度（图片的原始高度）
	private int downPauseWidth;// 暂停按钮（选中）所绘制的背景的宽度（图片的原始宽度）
	private int downStopHeight;// 停止按钮（选中）所绘制的背景的高度（图片的原始高度）
	private int downStopWidth;// 停止按钮（选中）所绘制的背景的宽度（图片的原始宽度）
	private int downBackwardHeight;// 向后快进按钮（选中）所绘制的背景的高度（图片的原始高度）
	private int downBackwardWidth;// 向后快进按钮（选中）所绘制的背景的宽度（图片的原始宽度）
	private int downForwardHeight;// 向前快进按钮（选中）所绘制的背景的高度 （图片的原始高度）
	private int downForwardWidth;// 向前快进按钮（选中）所绘制的背景的宽度（图片的原始宽度）
	
	private int mBackGroundWidth;
	private int mBackGroundHeight;
	private int backgroundW;
	private int backgroundH;
	
	/**
	 * w and h are the current view size. They are set on the first measure and then changed only
	 * by a resize drag; every button size below is derived from them.
	 */
	private int w;
	private int h;
	private int playW;
	private int playH;
	private int stopW;
	private int stopH;
	private int forwardW;
	private int forwardH;
	private int backwardW;
	private int backwardH;
	private int pauseW;
	private int pauseH;
	
	/**
	 * The plain pair holds view-local coordinates for the resize drag. The XX/YY pair holds raw
	 * screen coordinates for the 40 px movement check.
	 */
	private float mLastMotionX;
	private float mLastMotionY;
	private float mLastMotionXX;
	private float mLastMotionYY;

	private boolean isFirst;
	
	private Runnable mLongPressRunnable;
	
	private boolean isMoved;
	
	private boolean canMoveRB = false; // 右下角缩放按钮能否移动点击事件
	private Rect moveRectRB = new Rect(); // 右下角缩放按钮Rect
	private int imgW = 0;
	private int imgH = 0;
	/**
	 * Fractions of w or h. Small buttons on the top and bottom are 0.4673 of w wide and 0.236 of h
	 * high, and the left and right buttons use the swapped fractions, so the two names are applied
	 * crosswise depending on orientation.
	 */
	final float dirSmallButtonWidthP = 0.236f;
	final float dirSmallButtonHeightP = 0.4673f;
	final float dirCenterBottomP = 0.5314f;
	final float dirCenterP = 0.4618f;
	private Drawable resize; // 尺寸移动比例的图标
	
	public boolean isUpStudy = false;
	public boolean isDownStudy = false;
	public boolean isRightStudy = false;
	public boolean isLeftStudy = false;
	public boolean isCenterStudy = false;
	
	/**
	 * Initialises nothing beyond the base class. The drawables, mContext and the long-press
	 * Runnable are only prepared by the three-argument constructor.
	 */
	public GYDirController(Context context, AttributeSet attrs) {
		super(context);
	}
	
	/**
	 * click is stored as canClick, which gates all touch handling. size is stored as barSize, the
	 * side length of the resize square.
	 */
	public GYDirController(Context context,boolean click,int size) {
		super(context);
		mContext = context;
		isPlayDown = false;
		canClick = click;
		barSize = size;
		playDrawable = context.getResources().getDrawable(R.drawable.ios7tv_dir_center_normal);
		nostudyPlayDrawable = context.getResources().getDrawable(R.drawable.ios7tv_dir_center_nostudy);
		playingDrawable = context.getResources().getDrawable(R.drawable.ios7tv_dir_center_select);
		pauseDrawable = context.getResources().getDrawable(R.drawable.ios7tv_dir_up_normal);
		nostudyPauseDrawable = context.getResources().getDrawable(R.drawable.ios7tv_dir_up_nostudy);
		stopDrawable = context.getResources().getDrawable(R.drawable.ios7tv_dir_down_normal);
		nostudyStopDrawable = context.getResources().getDrawable(R.drawable.ios7tv_dir_down_nostudy);
		forwardDrawable = context.getResources().getDrawable(R.drawable.ios7tv_dir_right_normal);
		nostudyForwardDrawable = context.getResources().getDrawable(R.drawable.ios7tv_dir_right_nostudy);
		backwardDrawable = context.getResources().getDrawable(R.drawable.ios7tv_dir_left_normal);
		nostudyBackwardDrawable = context.getResources().getDrawable(R.drawable.ios7tv_dir_left_nostudy);
		
		downPauseDrawable = context.getResources().getDrawable(R.drawable.ios7tv_dir_up_select);
		downStopDrawable = context.getResources().getDrawable(R.drawable.ios7tv_dir_down_select);
		downForwardDrawable = context.getResources().getDrawable(R.drawable.ios7tv_dir_right_select);
		downBackwardDrawable = context.getResources().getDrawable(R.drawable.ios7tv_dir_left_select);
		
		resize = context.getResources().getDrawable(R.drawable.icon_resize);
		
		isPlayDown = false;
		isStopDown = false;
		isBackwardDown = false;
		isForwardDown = false;
		isPauseDown = false;
		
		isPlayShake = false;
		isStopShake = false;
		isBackwardShake = false;
		isForwardShake = false;
		isPauseShake = false;
		
		// The id is the creation time in milliseconds as a string.
		viewId = Long.toString(System.currentTimeMillis());
		isLongClick = false;
		GlobalVars.isLongClick = false;
		waitDouble = true;
		
		// 长按超时后触发长按回调
		mLongPressRunnable = new Runnable() {
            public void run() {
            	isLongClick = true;
            	GlobalVars.isLongClick = true;
            	
            	if (longClickListener != null&&!isEditState) {
            		longClickListener.myLongClick(GYDirController.this,viewState,0);
    			}
        	 } 
        };
		isFirst = true;
	}
	
	/**
	 * On the first call, w and h come from defaultWidth and defaultHeight, unless viewRect already
	 * has a positive right or bottom edge, in which case its size wins. Later calls keep the
	 * current w and h. The hit rectangles are rebuilt on every call, so they always match the
	 * sizes onDraw uses.
	 */
	@SuppressLint("DrawAllocation")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (isFirst) {
			playHeight = playDrawable.getMinimumHeight();
			playWidth = playDrawable.getMinimumWidth();
			playingHeight = playingDrawable.getMinimumHeight();
			playingWidth = playingDrawable.getMinimumWidth();
			stopHeight = stopDrawable.getMinimumHeight();
			stopWidth = stopDrawable.getMinimumWidth();
			pauseHeight = pauseDrawable.getMinimumHeight();
			pauseWidth = pauseDrawable.getMinimumWidth();
			backwardHeight = backwardDrawable.getMinimumHeight();
			backwardWidth = backwardDrawable.getMinimumWidth();
			forwardHeight = forwardDrawable.getMinimumHeight();
			forwardWidth = forwardDrawable.getMinimumWidth();
			downStopHeight = downStopDrawable.getMinimumHeight();
			downStopWidth = downStopDrawable.getMinimumWidth();
			downPauseHeight = downPauseDrawable.getMinimumHeight();
			downPauseWidth = downPauseDrawable.getMinimumWidth();
			downBackwardHeight = downBackwardDrawable.getMinimumHeight();
			downBackwardWidth = downBackwardDrawable.getMinimumWidth();
			downForwardHeight = downForwardDrawable.getMinimumHeight();
			downForwardWidth = downForwardDrawable.getMinimumWidth();
			setMeasuredDimension(mBackGroundWidth, mBackGroundHeight);
			isFirst = false;
			
			w = defaultWidth;
			h = defaultHeight;
			playW = playWidth;
			playH = playHeight;
			pauseW = pauseWidth;
			pauseH = pauseHeight;
			stopW = stopWidth;
			stopH = stopHeight;
			forwardW = forwardWidth;
			forwardH = forwardHeight;
			backwardW = backwardWidth;
			backwardH = backwardHeight;
			backgroundW = mBackGroundWidth;
			backgroundH = mBackGroundHeight;
			
			// Example with w = h = 300: playW = rint(138.54) = 139, pauseW = rint(140.19) = 140,
			// pauseH = rint(70.8) = 71, forwardW = 71, forwardH = 140.
			playW = (int) Math.rint( (float) w * dirCenterP );
			playH = (int) Math.rint( (float) h * dirCenterP );
			pauseW = (int) Math.rint( (float) w * dirSmallButtonHeightP );
			pauseH = (int) Math.rint( (float) h * dirSmallButtonWidthP );
			stopW = (int) Math.rint( (float) w * dirSmallButtonHeightP );
			stopH = (int) Math.rint( (float) h * dirSmallButtonWidthP );
			forwardW = (int) Math.rint( (float) w * dirSmallButtonWidthP );
			forwardH = (int) Math.rint( (float) h * dirSmallButtonHeightP );
			backwardW = (int) Math.rint( (float) w * dirSmallButtonWidthP );
			backwardH = (int) Math.rint( (float) h * dirSmallButtonHeightP );
			backgroundW = (int) Math.rint( (float) w * dirCenterBottomP );
			backgroundH = (int) Math.rint( (float) h * dirCenterBottomP );
			
			// The resize square sits flush in the bottom-right corner. With w = h = 300 and
			// barSize = 40, it spans 260..300 on both axes.
			moveRectRB.left = w - barSize;
			moveRectRB.top = h - barSize;
			moveRectRB.right = moveRectRB.left + barSize;
			moveRectRB.bottom = moveRectRB.top + barSize;
			
			if (viewRect.right > 0 || viewRect.bottom > 0) {
				w = viewRect.right - viewRect.left;
				h = viewRect.bottom - viewRect.top;
				
				playW = (int) Math.rint( (float) w * dirCenterP );
				playH = (int) Math.rint( (float) h * dirCenterP );
				pauseW = (int) Math.rint( (float) w * dirSmallButtonHeightP );
				pauseH = (int) Math.rint( (float) h * dirSmallButtonWidthP );
				stopW = (int) Math.rint( (float) w * dirSmallButtonHeightP );
				stopH = (int) Math.rint( (float) h * dirSmallButtonWidthP );
				forwardW = (int) Math.rint( (float) w * dirSmallButtonWidthP );
				forwardH = (int) Math.rint( (float) h * dirSmallButtonHeightP );
				backwardW = (int) Math.rint( (float) w * dirSmallButtonWidthP );
				backwardH = (int) Math.rint( (float) h * dirSmallButtonHeightP );
				backgroundW = (int) Math.rint( (float) w * dirCenterBottomP );
				backgroundH = (int) Math.rint( (float) h * dirCenterBottomP );
				
				moveRectRB.left = w - barSize;
				moveRectRB.top = h - barSize;
				moveRectRB.right = moveRectRB.left + barSize;
				moveRectRB.bottom = moveRectRB.top + barSize;
			}
			setMeasuredDimension(w, h);
		}else {
			setMeasuredDimension(w, h);
		}
		
		// These match the translate offsets in onDraw. With w = h = 300, playRect is (80, 80, 219,
		// 219), pauseRect is (80, 0, 220, 71) and forwardRect is (229, 80, 300, 220).
		playRect = new Rect((w - playW) / 2, (h - playH) / 2, (w - playW)
				/ 2 + playW, (h - playH) / 2 + playH);
		stopRect = new Rect((w - stopW) / 2, h - stopH, (w - stopW) / 2 + stopW,
				h);
		pauseRect = new Rect((w - pauseW) / 2, 0, (w - pauseW) / 2 + pauseW,
				pauseH);
		forwardRect = new Rect(w - forwardW, (h - forwardH) / 2, w, (h - forwardH)
				/ 2 + forwardH);
		backwardRect = new Rect(0, (h - backwardH) / 2, backwardW,
				(h - backwardH) / 2 + backwardH);
	}
	
	/**
	 * Casts to int by truncation and treats the right and bottom edges as inside, so x = r.right
	 * still counts as a hit.
	 */
	public boolean isInRect(float x, float y, Rect r) {
		  int ix = (int)x;
		  int iy = (int)y;
		  if (ix<r.left||iy<r.top||ix > r.right||iy> r.bottom) {
		   return false;
		  }
		  return true;
		 }
	
	/**
	 * Returns true even when canClick is false, so the view consumes every event of the gesture.
	 * When canClick is true, each event ends with a redraw request.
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
				// Puts ScrollLayout's shared static touch state back to TOUCH_STATE_REST on every
				// press.
				ScrollLayout.mTouchState = ScrollLayout.TOUCH_STATE_REST;
				//当处于编辑状态时 用户可以直接点击放大图标放大图标
				if (isEditState) {
					if (isInRect(x, y, moveRectRB)){
						canMoveRB = true;
					}
				}
				// Checked in this order, so a point lying inside two rectangles selects the
				// earlier button. Only one down flag is set per press.
				if (isInRect(x, y, playRect)) {
					isPlayDown = true;
					isPlayShake = true;
					// Button codes used for viewState: 9 centre, 7 down, 5 up, 8 left, 6 right.
					viewState = 9;
				} else if (isInRect(x, y, stopRect)) {
					isStopDown = true;
					isStopShake = true;
					viewState = 7;
				} else if (isInRect(x, y, pauseRect)) {
					isPauseDown = true;
					isPauseShake = true;
					viewState = 5;
				} else if (isInRect(x, y, backwardRect)) {
					isBackwardDown = true;
					isBackwardShake = true;
					viewState = 8;
				} else if (isInRect(x, y, forwardRect)) {
					isForwardDown = true;
					isForwardShake = true;
					viewState = 6;
				} 
				
				mLastMotionX = x;
				mLastMotionY = y;
				mLastMotionXX = xx;
				mLastMotionYY = yy;
				isMoved = false;
				
				// Posted only when the press hit a button, so the long click reports that
				// button's viewState.
				if (isPlayDown || isStopDown || isPauseDown || isBackwardDown || isForwardDown) {
					postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
				}
				// 在双击间隔内再次按下视为双击
				if (waitDouble) {
					waitDouble = false;
					// Opens a 300 ms window. A second press inside it takes the else branch and
					// fires the double click, whether or not either press hit a button.
					Thread thread= new Thread() {            
						public void run() {
							try {
								sleep(DOUBLE_CLICK_TIME);
								// The identity check stops a stale timer from reopening a newer
								// window. For example, presses at 0 ms (timer A), 100 ms (double
								// click) and 200 ms (timer B): A wakes at 300 ms, sees B as
								// current and does nothing, and B resets waitDouble at 500 ms.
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
				}else {
					waitDouble = true;
					if (doubleClickListener != null) {
						doubleClickListener.myDoubleClick(this);
					}
				}
				
				break;
			case MotionEvent.ACTION_CANCEL:
				// Clears the down flags and the pending long press, but leaves the shake flags and
				// the double-click window as they are.
				refreshBackground();
				isLongClick = false;
				GlobalVars.isLongClick = false;
				canMoveRB = false;
				break;
			case MotionEvent.ACTION_UP:
				// Removed first so the Runnable cannot fire after the finger has lifted.
				removeCallbacks(mLongPressRunnable);
				if (isLongClick) {
					isLongClick = false;
					GlobalVars.isLongClick = false;
					
					if (longClickReleaseListener != null&&!isEditState) {
						longClickReleaseListener.myLongClickRelease(this,viewState,0);
		    		}
				}else if (isInRect(x, y, playRect)&&isPlayDown) {
					viewState = 9;
					if (singleClickListener != null&&!isEditState) {
						singleClickListener.mySingleClick(this,viewState,0);
		    		}
				} else if (isInRect(x, y, stopRect)&&isStopDown) {
					viewState = 7;
					if (singleClickListener != null&&!isEditState) {
						singleClickListener.mySingleClick(this,viewState,0);
		    		}
				} else if (isInRect(x, y, pauseRect)&&isPauseDown) {
					viewState = 5;
					if (singleClickListener != null&&!isEditState) {
						singleClickListener.mySingleClick(this,viewState,0);
		    		}
				} else if (isInRect(x, y, backwardRect)&&isBackwardDown) {
					viewState = 8;
					if (singleClickListener != null&&!isEditState) {
						singleClickListener.mySingleClick(this,viewState,0);
		    		}
				} else if (isInRect(x, y, forwardRect)&&isForwardDown) {
					viewState = 6;
					if (singleClickListener != null&&!isEditState) {
						singleClickListener.mySingleClick(this,viewState,0);
		    		}
				} 
				
				// Vibration needs both the global setting and non-edit state. It runs on a new
				// thread, so the UI thread never waits on the system service.
				if (!isEditState&&GlobalVars.vibrate) {
					if (isPlayShake || isStopShake || isPauseShake
							|| isBackwardShake || isForwardShake) {
						Thread thread = new Thread() {
							@Override
							public void run() {
								Vibrator vVi = (Vibrator) mContext
										.getSystemService(Context.VIBRATOR_SERVICE);
								// The pattern is a 200 ms delay, 100 ms on, then 200 ms off. A
								// repeat index of -1 plays it only once.
								vVi.vibrate(new long[] { 200, 100, 200 }, -1);

							}
						};
						thread.start();
					}
				}
				
				// Every flag is reset after the callbacks, so the next press starts clean and
				// onDraw shows the normal images.
				isPlayDown = false;
				isStopDown = false;
				isPauseDown = false;
				isBackwardDown = false;
				isForwardDown = false;
				isPlayShake = false;
				isStopShake = false;
				isBackwardShake = false;
				isForwardShake = false;
				isPauseShake = false;
				
				if (isEditState) {
					canMoveRB = false;
				}
				
				break;
			case MotionEvent.ACTION_MOVE:
				// The distance is measured from the previous move event, not from the press point,
				// because mLastMotionXX/YY are overwritten below on every move. A drift beyond 40
				// px in one step cancels the press, the shake and the pending long click.
				if (Math.abs(mLastMotionXX-xx)>40) {
					isPlayDown = false;
					isStopDown = false;
					isPauseDown = false;
					isBackwardDown = false;
					isForwardDown = false;
					isPlayShake = false;
					isStopShake = false;
					isBackwardShake = false;
					isForwardShake = false;
					isPauseShake = false;
					isMoved = true;
					removeCallbacks(mLongPressRunnable);
				}if (Math.abs(mLastMotionYY-yy)>40) {
					isPlayDown = false;
					isStopDown = false;
					isPauseDown = false;
					isBackwardDown = false;
					isForwardDown = false;
					isPlayShake = false;
					isStopShake = false;
					isBackwardShake = false;
					isForwardShake = false;
					isPauseShake = false;
					isMoved = true;
					removeCallbacks(mLongPressRunnable);
				}
				mLastMotionXX = xx;
				mLastMotionYY = yy;
				if (isEditState && canMoveRB) {
					// The finger's local change is added straight to the size. For example, a drag
					// from x = 290 to x = 310 grows w by 20.
					imgW = (int) (x - mLastMotionX);
					imgH = (int) (y - mLastMotionY);
					w += imgW;
					h += imgH;
					
					// Keeps the view at least as large as the resize square. Below that,
					// moveRectRB would start at a negative offset.
					if (w <= barSize) {
						w = barSize;
					}
					if (h <= barSize) {
						h = barSize;
					}
					playW = (int) Math.rint( (float) w * dirCenterP );
					playH = (int) Math.rint( (float) h * dirCenterP );
					pauseW = (int) Math.rint( (float) w * dirSmallButtonHeightP );
					pauseH = (int) Math.rint( (float) h * dirSmallButtonWidthP );
					stopW = (int) Math.rint( (float) w * dirSmallButtonHeightP );
					stopH = (int) Math.rint( (float) h * dirSmallButtonWidthP );
					forwardW = (int) Math.rint( (float) w * dirSmallButtonWidthP );
					forwardH = (int) Math.rint( (float) h * dirSmallButtonHeightP );
					backwardW = (int) Math.rint( (float) w * dirSmallButtonWidthP );
					backwardH = (int) Math.rint( (float) h * dirSmallButtonHeightP );
					backgroundW = (int) Math.rint( (float) w * dirCenterBottomP );
					backgroundH = (int) Math.rint( (float) h * dirCenterBottomP );
					
					// The square follows the new corner. The hit rectangles are only rebuilt in
					// onMeasure, while onDraw uses the new sizes immediately.
					moveRectRB.left = w - barSize;
					moveRectRB.top = h - barSize;
					moveRectRB.right = moveRectRB.left + barSize;
					moveRectRB.bottom = moveRectRB.top + barSize;
					mLastMotionX = x;
					mLastMotionY = y;
					
				}
				break;
				
			default:
				break;
			}
			postInvalidate();
		}
		return true;
	}
	
	/**
	 * Drops any pressed look and cancels a pending long press. It only invalidates when a down
	 * flag was actually set; the null check covers the constructor that never creates the
	 * Runnable.
	 */
	@Override
	public void refreshBackground() {
		if (isPlayDown||isPauseDown||isStopDown||isForwardDown||isBackwardDown) {
			isPlayDown = false;
			isPauseDown = false;
			isStopDown = false;
			isForwardDown = false;
			isBackwardDown = false;
			invalidate();
		}
		if (mLongPressRunnable != null) {
			removeCallbacks(mLongPressRunnable);
		}
	}

	/**
	 * Each side button is drawn at origin bounds and then translated by the same offsets its hit
	 * rectangle uses. A pressed button always shows its select image; otherwise isStudy chooses
	 * between the normal and nostudy images.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (!isPlayDown && !isPauseDown && !isStopDown && !isForwardDown) {
		}
		if (!isPauseDown) {
			
			if (!isStudy) {
				nostudyPauseDrawable.setBounds(0, 0, pauseW, pauseH);
				canvas.save();
				canvas.translate((w - pauseW) / 2, 0);
				nostudyPauseDrawable.draw(canvas);
				canvas.restore();
			} else {
				pauseDrawable.setBounds(0, 0, pauseW, pauseH);
				canvas.save();
				canvas.translate((w - pauseW) / 2, 0);
				pauseDrawable.draw(canvas);
				canvas.restore();

			}
		} else {
			downPauseDrawable.setBounds(0, 0, pauseW,
					pauseH);
			canvas.save();
			canvas.translate((w - pauseW) / 2, 0);
			downPauseDrawable.draw(canvas);
			canvas.restore();
		}
		
		if (!isStopDown) {
			if (!isStudy) {
				nostudyStopDrawable.setBounds(0, 0, stopW, stopH);
				canvas.save();
				canvas.translate((w - stopW) / 2, h - stopH);
				nostudyStopDrawable.draw(canvas);
				canvas.restore();
			} else {
				stopDrawable.setBounds(0, 0, stopW, stopH);
				canvas.save();
				canvas.translate((w - stopW) / 2, h - stopH);
				stopDrawable.draw(canvas);
				canvas.restore();

			}
		} else {
			downStopDrawable.setBounds(0, 0, stopW, stopH);
			canvas.save();
			canvas.translate((w - stopW) / 2, h - stopH);
			downStopDrawable.draw(canvas);
			canvas.restore();
		}

		if (!isBackwardDown) {
			if (!isStudy) {
				nostudyBackwardDrawable.setBounds(0, 0, backwardW, backwardH);
				canvas.save();
				canvas.translate(0, (h - backwardH) / 2);
				nostudyBackwardDrawable.draw(canvas);
				canvas.restore();
			} else {
				backwardDrawable.setBounds(0, 0, backwardW, backwardH);
				canvas.save();
				canvas.translate(0, (h - backwardH) / 2);
				backwardDrawable.draw(canvas);
				canvas.restore();

			}
		} else {
			downBackwardDrawable.setBounds(0, 0,
					backwardW, backwardH);
			canvas.save();
			canvas.translate(0, (h - backwardH) / 2);
			downBackwardDrawable.draw(canvas);
			canvas.restore();

		}

		if (!isForwardDown) {
			if (!isStudy) {
				nostudyForwardDrawable.setBounds(0, 0, forwardW, forwardH);
				canvas.save();
				canvas.translate(w - forwardW, (h - forwardH) / 2);
				nostudyForwardDrawable.draw(canvas);
				canvas.restore();
			} else {
				forwardDrawable.setBounds(0, 0, forwardW, forwardH);
				canvas.save();
				canvas.translate(w - forwardW, (h - forwardH) / 2);
				forwardDrawable.draw(canvas);
				canvas.restore();

			}
		} else {
			downForwardDrawable.setBounds(0, 0, forwardW,
					forwardH);
			canvas.save();
			canvas.translate(w - forwardW, (h - forwardH) / 2);
			downForwardDrawable.draw(canvas);
			canvas.restore();
		}

		// Drawn after the four side buttons, so the centre image covers any overlap at their inner
		// edges.
		if (!isPlayDown) {
			if (!isStudy) {
				nostudyPlayDrawable.setBounds(0, 0, playW, playH);
				canvas.save();
				canvas.translate((w - playW) / 2, (h - playH) / 2);
				nostudyPlayDrawable.draw(canvas);
				canvas.restore();
			} else {
				playDrawable.setBounds(0, 0, playW, playH);
				canvas.save();
				canvas.translate((w - playW) / 2, (h - playH) / 2);
				playDrawable.draw(canvas);
				canvas.restore();

			}
		} else {
			playingDrawable.setBounds(0, 0, playW, playH);
			canvas.save();
			canvas.translate((w - playW) / 2, (h - playH) / 2);
			playingDrawable.draw(canvas);
			canvas.restore();
		}
		
		// The resize icon only appears in edit state, drawn last over the buttons at the square
		// onTouchEvent tests.
		if (isEditState) {
			canvas.save();
			canvas.translate(moveRectRB.left, moveRectRB.top);
			resize.setBounds(0, 0, barSize, barSize);
			resize.draw(canvas);
			canvas.restore();
		}
	}
	
	
}
