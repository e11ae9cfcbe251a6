/*
 * Draws a rectangular exit or return button from drawables and turns raw touches into
 * single-click, double-click, long-press and long-press-release callbacks on the listeners held by
 * BaseView. The first onMeasure fixes the drawn size w and h, and every measure sets the press
 * area playRect to match it. onDraw picks a drawable from the press and study flags, then draws
 * viewName on a baseline taken from calculateFontPosAndSize. onTouchEvent shares volatile flags
 * with a delayed long-press runnable and a background double-click timer thread. In edit state,
 * dragging the bottom-right handle changes w and h, which later measure and draw passes use.
 */
package com.tordanor.smart.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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
import com.tordanor.smart.enumeration.JJBUTTON;
import com.tordanor.smart.util.GlobalVars;

public class GYRectShapeButton extends BaseView {

	/**
	 * Drawn when studied and not pressed; refresh can replace it with an image bitmap.
	 */
	private Drawable upDrawable;
	private Drawable downDrawable;
	/**
	 * Drawn instead of upDrawable while isStudy is false; refresh never replaces it.
	 */
	private Drawable nostudyDrawable;
	private Drawable resize;
	/**
	 * w and h are the drawn size and the resize target; buttonWidth and buttonHeight are the
	 * drawable's minimum size, used only for the first measured size.
	 */
	private int w, h, buttonWidth, buttonHeight, buttonDWidth, buttonDHeight,
			textWidth, textHeight;
	private Paint mPaint;
	/**
	 * True means the next down counts as a first tap; false means a second down within
	 * DOUBLE_CLICK_TIME is a double click.
	 */
	private volatile boolean waitDouble;// 等待判断是否双击
	/**
	 * Holds the newest timer thread, so an older timer that wakes late cannot reset waitDouble for
	 * a newer tap.
	 */
	private volatile Thread doubleClickThread;
	private final int DOUBLE_CLICK_TIME = 300;// 多久算双击时间
	/**
	 * The barSize square in the view's bottom-right corner, in view coordinates, that is grabbed
	 * to resize in edit state.
	 */
	private Rect moveRectRB = new Rect(); // 编辑模式用
	private boolean canMoveRB;// 是否移动的是RB按钮
	private boolean canClick;
	private boolean isFirst;
	private int imgW = 0, imgH = 0; // 缩放按钮移动变量
	private Context mContext;
	private boolean isPlayDown; //播放键是否是按下状态
	private boolean isNotShake; //用于判断非震动情况 震动情况执行isPlayDown =false;isNotShake = false;
	private boolean isMoved; //判断是否滑屏。
	private float mLastMotionX;//当前触屏的坐标x  
	private float mLastMotionY;//当前触屏的坐标y 
	private float mLastMotionXX;//当前触屏的坐标x  
	private float mLastMotionYY;//当前触屏的坐标y 
	private boolean isLongClick;//是否长按播放器键
	private Rect playRect; //播放按键的Rect  
	/**
	 * 构造方法1
	 * 
	 * @param context
	 * @param attrs
	 */
	public GYRectShapeButton(Context context, AttributeSet attrs) {
		super(context);

	}

	/**
	 * 构造函数2
	 * JJBUTTON:具体按键名称（最小面板编辑模式左右拉取来调整大小的按键图片）
	 * */
	public GYRectShapeButton(Context context, boolean click, int size,
			JJBUTTON bType) {
		super(context);
		// 长按时间到认为长按，通知长按监听
		mLongPressRunnable = new Runnable() {
			public void run() {
				isLongClick = true;
				GlobalVars.isLongClick = true;
				if (longClickListener != null) {
					// 如果是播放键进入自动学习
					if (!isEditState) {
						longClickListener.myLongClick(
								GYRectShapeButton.this, viewState, 0);
					}
				}
			}
		};
		this.mContext = context;
		waitDouble = true;
		isPlayDown = false;
		isNotShake = false;
		isLongClick = false;
		GlobalVars.isLongClick = false;
		canClick = click;
		// 控制按键移动缩放用
		this.barSize = size;
		// 确定图片，方向
		switch (bType) {
		case GYTVEXIT:
			upDrawable = context.getResources().getDrawable(
					R.drawable.ios7tv_exit_normal);
			nostudyDrawable = context.getResources().getDrawable(
					R.drawable.ios7tv_exit_nostudy);
			downDrawable = context.getResources().getDrawable(
					R.drawable.ios7tv_exit_select);
			break;
		case GYTVRETURN:
			upDrawable = context.getResources().getDrawable(
					R.drawable.ios7tv_return_normal);
			nostudyDrawable = context.getResources().getDrawable(
					R.drawable.ios7tv_return_nostudy);
			downDrawable = context.getResources().getDrawable(
					R.drawable.ios7tv_return_select);
			break;
		default:
			break;
		}
		resize = context.getResources().getDrawable(R.drawable.icon_resize);

		viewId = Long.toString(System.currentTimeMillis());
		isFirst = true;
		canMoveRB = false;
	}

	/**
	 * 当图片更换时设置刷新
	 *图片id为0的默认设置
	 */

	public void refresh(int imageId) {
		// An id of 0 only redraws with the current drawables. Any other id uses one bitmap for
		// both states, with the pressed copy at alpha 100 of 255 so it looks dimmed.
		if (imageId == 0) {
			this.invalidate();
		} else {
			Bitmap bm = GlobalVars.imgd.getFromIMAGE_DATA(imageId);
			upDrawable = new BitmapDrawable(bm);
			downDrawable = new BitmapDrawable(bm);
			downDrawable.setAlpha(100);
			this.invalidate();
		}
	}

	/**
	 * 当字体更换时设置刷新
	 * 
	 */

	public void refreshFont() {
		this.invalidate();
	}

	/**
	 * 
	 * 重置按下状态并取消长按判断
	 * 
	 */
	public void refreshBackground() {
		// Clears the pressed look and cancels any pending long press; ACTION_CANCEL relies on
		// this.
		if(isPlayDown){
			isPlayDown = false;
			this.invalidate();
		}
		if (mLongPressRunnable != null) {
			this.removeCallbacks(mLongPressRunnable);
		}
	}

	/**
	 * 特殊情况的时候是否可以点击 true:能点击
	 */
	public void setCanClick(boolean isTrue) {
		this.canClick = isTrue;
	}

	/**
	 * 设置震动
	 * 
	 * @param isClick
	 */
	public void setVibrate(boolean isClick) {
		feelVibrate = isClick;
	}

	/**
	 * 点击判断
	 * @param x,y 此时touch的点
	 * @param r 要判断的矩形区域
	 * @return	是否点到矩形内部
	 */
	public boolean isInRect(float x, float y, Rect r) {
		// Edges are inclusive and coordinates are truncated, so x = 9.9 is tested as 9 and lies
		// inside a rect whose right edge is 9.
		return ((int) x >= r.left && (int) y >= r.top && (int) x <= r.right && (int) y <= r.bottom);
	}

	private Runnable mLongPressRunnable;
	
	/**
	 * 总的触摸事件入口。
	 */
	public boolean onTouchEvent(MotionEvent event) {
		// When clicks are disabled the event is still consumed, because true is returned below
		// either way.
		if (canClick) {
			float x = event.getX();
			float y = event.getY();
			float xx = event.getRawX();
			float yy = event.getRawY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				ScrollLayout.mTouchState = ScrollLayout.TOUCH_STATE_REST;

				if (isEditState) { // 编辑状态下用于判断右下角按钮是否在移动状态
					if (isInRect(x, y, moveRectRB)) {
						canMoveRB = true;
					}
				}
				// 判断headbar里的播放按键是否在按下范围内，是的话，设置isPlayDown为ture。
				if (isInRect(x, y, playRect)) {
					isPlayDown = true;
					isNotShake = true;
				}
				// 赋值到位置坐标。
				mLastMotionX = x;
				mLastMotionY = y;
				mLastMotionXX = xx;
				mLastMotionYY = yy;
				isMoved = false;
				// 每次down之后延时发送长按判断
				this.postDelayed(mLongPressRunnable,
						ViewConfiguration.getLongPressTimeout());

				// The first down clears waitDouble and starts a 300 ms timer that sets it back. A
				// second down inside that window finds it false, restores it and fires the double
				// click. Each tap's up can still fire a single click.
				if (waitDouble) {
					waitDouble = false;// 第一次down
					Thread thread = new Thread() { // 等待第二次点击(Down)？
						public void run() {
							try {
								sleep(DOUBLE_CLICK_TIME);
								// 如果在时间内第二次没down吧waitDouble恢复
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
					waitDouble = true;// 恢复第一次点击时判断条件
					if (doubleClickListener != null) {
						doubleClickListener.myDoubleClick(this);
					}
				}
				break;
			// Raw screen positions are compared with the last raw position, which is updated on
			// every move. The 40 px limit therefore applies to each step, not to the total
			// distance from the down point.
			case MotionEvent.ACTION_MOVE:
				//在up的时候如果判断滑动，则不执行点击事件
				if (Math.abs(mLastMotionXX - xx) > 40 ) {
					isPlayDown = false;
					isNotShake = false;
					isMoved = true;
					removeCallbacks(mLongPressRunnable);
				}
				if ( Math.abs(mLastMotionYY- yy) > 40 ) {
					isPlayDown = false;
					isNotShake = false;
					isMoved = true;
					removeCallbacks(mLongPressRunnable);
				}
				mLastMotionXX = xx;
				mLastMotionYY = yy;
				
				if (isEditState) {
					if ((canMoveRB)) {
						// Resizing adds the finger's step to w and h and clamps each to at least
						// barSize. For example, with w = 200, barSize = 40 and a step of -30, w
						// becomes 170 and the handle spans x 130 to 170. The reference point is
						// advanced only while resizing.
						imgW = (int) (x - mLastMotionX);
						imgH = (int) (y - mLastMotionY);
						w = w + imgW;// 移动后的宽和高
						h = h + imgH;

						if (w <= barSize) {
							w = barSize;
						}
						if (h <= barSize) {
							h = barSize;
						}

						moveRectRB.left = w - barSize;
						moveRectRB.top = h - barSize;
						moveRectRB.right = moveRectRB.left + barSize;
						moveRectRB.bottom = moveRectRB.top + barSize;

						mLastMotionX = x;
						mLastMotionY = y;

					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				refreshBackground();
				isLongClick = false;
				GlobalVars.isLongClick = false;
				canMoveRB = false;
				break;
			case MotionEvent.ACTION_UP:
				// Cancelling here keeps a long press from firing after release. If it already
				// fired, the release listener is called instead of the single-click one.
				this.removeCallbacks(mLongPressRunnable);
				if (isLongClick) {
					isLongClick = false;
					GlobalVars.isLongClick = false;
					if (longClickReleaseListener != null) {
						// 如果是播放键进入自动学习
						if (!isEditState) {
							longClickReleaseListener.myLongClickRelease(this,
									viewState, 0);
						}
					}
				} else {
					// A single click needs a down inside playRect that no move cancelled and an up
					// that is still inside playRect.
					if (isPlayDown) {
						//如果按下并且抬起时也是在原处，则判断为点击，执行点击事件
						if (isInRect(x, y, playRect)) {
							if (singleClickListener != null) {
								if (!isEditState) {
									singleClickListener.mySingleClick(this,
											viewState, 0);
								}
							}
						}
					}
				}
				// isNotShake is still true only for an unmoved press that began in playRect. The
				// pattern waits 200 ms, vibrates 100 ms, then pauses 200 ms, and -1 means it does
				// not repeat.
				if (!isEditState && GlobalVars.vibrate && isNotShake) {
					new Thread() {
						public void run() {
							Vibrator vVi;
							vVi = (Vibrator) mContext
									.getSystemService(Context.VIBRATOR_SERVICE);
							long[] pattern = { 200, 100, 200 };
							vVi.vibrate(pattern, -1);
						}
					}.start();
				}

				isPlayDown = false;
				isNotShake = false;
				if (isEditState) {
					canMoveRB = false;
				}
				break;
			}
			// Redraws after every handled event so the pressed state and the resize are shown.
			this.postInvalidate();
		}
		return true;
	}

	/**
	 * 自适应组件的高度，和宽度设置
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 可以在此获得控件的宽度和高度
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// On the first pass, the measured size comes from upDrawable, while w and h come from
		// viewRect if it has a position and from the defaults otherwise.
		if (isFirst) {
			buttonHeight = upDrawable.getMinimumHeight();
			buttonWidth = upDrawable.getMinimumWidth();
			w = defaultWidth;
			h = defaultHeight;

			// 已有位置信息时按其计算宽高
			if (this.viewRect.right > 0 || this.viewRect.bottom > 0) {
				w = this.viewRect.right - this.viewRect.left;
				h = this.viewRect.bottom - this.viewRect.top;
			}
			moveRectRB.left = w - barSize;
			moveRectRB.top = h - barSize;
			moveRectRB.right = moveRectRB.left + barSize;
			moveRectRB.bottom = moveRectRB.top + barSize;

			buttonDWidth = downDrawable.getMinimumWidth();
			buttonDHeight = downDrawable.getMinimumHeight();

			// 这里最重要，setMeasuredDimension决定了该控件的大小
			setMeasuredDimension(buttonWidth, buttonHeight);
			isFirst = false;

			this.playRect = new Rect(0,0,w,h);
		} else {
			setMeasuredDimension(w, h);
		}
		// Resynced on every pass so the click area follows any resize of w and h.
		this.playRect.left = 0;
		this.playRect.top = 0;
		this.playRect.right = w;
		this.playRect.bottom = h;
	}
	
	/**
	 * 根据比例设置绘制文字的基线和大小比例
	 */
	public int[] calculateFontPosAndSize(){
		int[] result = new int[2];
		// With h = 100: top 71, bottom 91, delta 20, baseline 71 + rint(15.9) = 87, font size
		// rint(15.06) = 15.
		int topLine = (int) Math.rint(h*0.71f);
		int bottomLine = (int) Math.rint(h*0.91f);
		int deltaHeight = bottomLine - topLine;
		int baseLine = topLine + (int) Math.rint(deltaHeight*0.795);
		int fontSize = (int) Math.rint(deltaHeight*0.753);
		result[0] = baseLine;
		result[1] = fontSize;
		return result;
	}
	
	

	/**
	 * 初始化按钮开始画控件
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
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
		mPaint.setAntiAlias(true);//抗锯齿
		
		// The size set here from the button height is the one used for measuring and drawing the
		// text.
		int[] result = calculateFontPosAndSize();
		mPaint.setTextSize(result[1]); 

		// 得到字体的外框
		mPaint.getTextBounds(mText, 0, mText.length(), bounds); 
		textWidth = bounds.width();
		textHeight = bounds.height();
		// 画字的坐标位置
		int textX = (w - textWidth) / 2;
		int baseLine = result[0];
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		int textWidth = bounds.width();
		int textHeight = (int) (fm.bottom - fm.top); 
		canvas.drawText(mText, textX, baseLine, mPaint);
		/** 编辑状态 **/
		if (isEditState) {
			/** 缩放图标 **/
			canvas.save();
			// The translate places the resize icon in the bottom-right handle square, and save and
			// restore keep the shift from affecting later drawing.
			canvas.translate(moveRectRB.left, moveRectRB.top);
			resize.setBounds(0, 0, barSize, barSize);
			resize.draw(canvas);
			canvas.restore();

		}
	}

}
