/*
 * A round, image-backed button view: a JJBUTTON type chosen at construction picks a set of three
 * images (normal, not-learned, pressed), and the view draws the chosen one scaled to its current w
 * by h with a centred name label near the bottom. onTouchEvent tracks whether a press began inside
 * playRect, posts a long-press runnable, detects double taps with a short timer thread, and on
 * release fires either the long-click release or the single-click listener, then optionally
 * vibrates. In edit state, dragging the bottom-right handle grows or shrinks w and h. The first
 * onMeasure pass creates playRect and sizes moveRectRB, and touch handling and onDraw read both.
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
import com.tordanor.smart.enumeration.JJBUTTON;
import com.tordanor.smart.util.GlobalVars;

/**
 * 圆形按钮的页面
 */
public class GYRoundShapeButton extends BaseView {
	/**
	 * Images for the three looks: upDrawable when isStudy is set, nostudyDrawable when it is not,
	 * downDrawable while a press is active.
	 */
	private Drawable upDrawable, nostudyDrawable, downDrawable;
	private Drawable resize;
	/**
	 * Minimum sizes of the up and down images; buttonWidth and buttonHeight give the measured size
	 * on the first onMeasure pass only.
	 */
	private int buttonWidth, buttonDWidth; // drawable resources width
	private int buttonHeight, buttonDHeight;
	/**
	 * Current drawn size in pixels. It starts from defaultWidth/defaultHeight or viewRect, and a
	 * resize drag changes it but never lets it drop below barSize.
	 */
	private int w, h;
	private boolean isMoved;

	/**
	 * True means the next ACTION_DOWN opens a new double-tap window; false means one tap is
	 * waiting for a possible second.
	 */
	private volatile boolean waitDouble;
	/**
	 * Holds the newest timer thread so that an older timer finishing late cannot reopen the
	 * window.
	 */
	private volatile Thread doubleClickThread;

	private final int DOUBLE_CLICK_TIME = 300;

	/**
	 * isPlayDown means the press started in playRect and has not moved past the 40 px threshold;
	 * isNotShake allows the vibration on release.
	 */
	private boolean isPlayDown, isNotShake;
	private Context mContext;
	// 播放暂停按钮的矩形
	private Rect playRect;

	/**
	 * Set only while an edit-state drag that began on the resize handle is in progress.
	 */
	private boolean canMoveRB = false;

	/**
	 * The X/Y pair holds view-local coordinates used for resize deltas; the XX/YY pair holds raw
	 * screen coordinates used for the movement threshold.
	 */
	private float mLastMotionX, mLastMotionY;
	private float mLastMotionXX, mLastMotionYY;

	/**
	 * True until the first onMeasure pass has set up the sizes and rectangles.
	 */
	private boolean isFirst;
	private boolean isLongClick = false;
	private Paint mPaint;
	private boolean canClick;
	/**
	 * Square resize handle of side barSize that sits in the bottom-right corner of the w by h
	 * area.
	 */
	private Rect moveRectRB = new Rect();
	private int imgW = 0;
	private int imgH = 0;
	private int textWidth;
	private int textHeight;

	private Runnable mLongPressRunnable;

	public GYRoundShapeButton(Context context, AttributeSet attrs) {
		super(context);
	}

	/**
	 * click sets the initial canClick, size becomes barSize (the handle side), and bType picks the
	 * image set loaded below.
	 */
	public GYRoundShapeButton(Context context, boolean click, int size,
			JJBUTTON bType) {
		super(context);
		// Posted on ACTION_DOWN with the system long-press timeout. Setting both flags makes
		// ACTION_UP take the release path instead of the single-click path. The listener fires
		// only outside edit state.
		mLongPressRunnable = new Runnable() {
			public void run() {

				isLongClick = true;
				GlobalVars.isLongClick = true;
				if (longClickListener != null && !isEditState) {
					longClickListener.myLongClick(GYRoundShapeButton.this,
							viewState, 0);
				}
			}
		};
		mContext = context;
		// Starts true so the very first tap opens a double-tap window.
		waitDouble = true;
		isPlayDown = false;
		isNotShake = false;
		isLongClick = false;
		GlobalVars.isLongClick = false;
		canClick = click;
		barSize = size;
		switch (bType) {
		case GYDVDPLAYSTOP:
			upDrawable = context.getResources().getDrawable(
					R.drawable.ios7dvd_playstop_normal);
			nostudyDrawable = context.getResources().getDrawable(
					R.drawable.ios7dvd_playstop_nostudy);
			downDrawable = context.getResources().getDrawable(
					R.drawable.ios7dvd_playstop_select);
			break;
		case GYDVDFORWARD:
			upDrawable = context.getResources().getDrawable(
					R.drawable.ios7dvd_forward_normal);
			nostudyDrawable = context.getResources().getDrawable(
					R.drawable.ios7dvd_forward_nostudy);
			downDrawable = context.getResources().getDrawable(
					R.drawable.ios7dvd_forward_select);
			break;

		case GYDVDBACKWARD:
			upDrawable = context.getResources().getDrawable(
					R.drawable.ios7dvd_backward_normal);
			nostudyDrawable = context.getResources().getDrawable(
					R.drawable.ios7dvd_backward_nostudy);
			downDrawable = context.getResources().getDrawable(
					R.drawable.ios7dvd_backward_select);
			break;

		case GYDVDNEXT:
			upDrawable = context.getResources().getDrawable(
					R.drawable.ios7dvd_next_normal);
			nostudyDrawable = context.getResources().getDrawable(
					R.drawable.ios7dvd_next_nostudy);
			downDrawable = context.getResources().getDrawable(
					R.drawable.ios7dvd_next_select);
			break;

		case GYDVDPREVIOUS:
			upDrawable = context.getResources().getDrawable(
					R.drawable.ios7dvd_previous_normal);
			nostudyDrawable = context.getResources().getDrawable(
					R.drawable.ios7dvd_previous_nostudy);
			downDrawable = context.getResources().getDrawable(
					R.drawable.ios7dvd_previous_select);
			break;

		case GYDVDPLUS:
			upDrawable = context.getResources().getDrawable(
					R.drawable.ios7dvd_plus_normal);
			nostudyDrawable = context.getResources().getDrawable(
					R.drawable.ios7dvd_plus_nostudy);
			downDrawable = context.getResources().getDrawable(
					R.drawable.ios7dvd_plus_select);
			break;

		case GYDVDMINUS:
			upDrawable = context.getResources().getDrawable(
					R.drawable.ios7dvd_minus_normal);
			nostudyDrawable = context.getResources().getDrawable(
					R.drawable.ios7dvd_minus_nostudy);
			downDrawable = context.getResources().getDrawable(
					R.drawable.ios7dvd_minus_select);
			break;

		case GYDVDVOLPLUS:
			upDrawable = context.getResources().getDrawable(
					R.drawable.ios7dvd_volplus_normal);
			nostudyDrawable = context.getResources().getDrawable(
					R.drawable.ios7dvd_volplus_nostudy);
			downDrawable = context.getResources().getDrawable(
					R.drawable.ios7dvd_volplus_select);
			break;

		case GYDVDVOLMINUS:
			upDrawable = context.getResources().getDrawable(
					R.drawable.ios7dvd_volminus_normal);
			nostudyDrawable = context.getResources().getDrawable(
					R.drawable.ios7dvd_volminus_nostudy);
			downDrawable = context.getResources().getDrawable(
					R.drawable.ios7dvd_volminus_select);
			break;

		case GYDVDRANDOM:
			upDrawable = context.getResources().getDrawable(
					R.drawable.ios7dvd_random_normal);
			nostudyDrawable = context.getResources().getDrawable(
					R.drawable.ios7dvd_random_nostudy);
			downDrawable = context.getResources().getDrawable(
					R.drawable.ios7dvd_random_select);
			break;

		case GYDVDREPEAT:
			upDrawable = context.getResources().getDrawable(
					R.drawable.ios7dvd_repeat_normal);
			nostudyDrawable = context.getResources().getDrawable(
					R.drawable.ios7dvd_repeat_nostudy);
			downDrawable = context.getResources().getDrawable(
					R.drawable.ios7dvd_repeat_select);
			break;

		case GYROUNDSW:
			upDrawable = context.getResources().getDrawable(
					R.drawable.ios7tv_sw_normal);
			nostudyDrawable = context.getResources().getDrawable(
					R.drawable.ios7tv_sw_nostudy);
			downDrawable = context.getResources().getDrawable(
					R.drawable.ios7tv_sw_select);
			break;

		case GYTVROUNDNOSOUND:
			upDrawable = context.getResources().getDrawable(
					R.drawable.ios7tv_nosound_normal);
			nostudyDrawable = context.getResources().getDrawable(
					R.drawable.ios7tv_nosound_nostudy);
			downDrawable = context.getResources().getDrawable(
					R.drawable.ios7tv_nosound_select);
			break;

		case GYDVDMOVEOUT:
			upDrawable = context.getResources().getDrawable(
					R.drawable.ios7dvd_moveout_normal);
			nostudyDrawable = context.getResources().getDrawable(
					R.drawable.ios7dvd_moveout_nostudy);
			downDrawable = context.getResources().getDrawable(
					R.drawable.ios7dvd_moveout_select);
			break;
		case GYOUTLET:
			upDrawable = context.getResources().getDrawable(
					R.drawable.ios7outlet_normal);
			nostudyDrawable = context.getResources().getDrawable(
					R.drawable.ios7outlet_nostudy);
			downDrawable = context.getResources().getDrawable(
					R.drawable.ios7outlet_select);
			break;

		case GYSW:
			upDrawable = context.getResources().getDrawable(
					R.drawable.ios7sw_sw_normal);
			nostudyDrawable = context.getResources().getDrawable(
					R.drawable.ios7sw_sw_nostudy);
			downDrawable = context.getResources().getDrawable(
					R.drawable.ios7sw_sw_select);
			break;

		// The curtain types use their normal image for the not-learned look too, so they look the
		// same whether learned or not.
		case GYFJCURTAINOPEN:
			upDrawable = context.getResources().getDrawable(
					R.drawable.preview_ios7_curtaino_normal);
			nostudyDrawable = context.getResources().getDrawable(
					R.drawable.preview_ios7_curtaino_normal);
			downDrawable = context.getResources().getDrawable(
					R.drawable.preview_ios7_curtaino_select);
			break;

		case GYFJCURTAINSTOP:
			upDrawable = context.getResources().getDrawable(
					R.drawable.preview_ios7_curtains_normal);
			nostudyDrawable = context.getResources().getDrawable(
					R.drawable.preview_ios7_curtains_normal);
			downDrawable = context.getResources().getDrawable(
					R.drawable.preview_ios7_curtains_select);
			break;
		case GYFJCURTAINCLOSE:
			upDrawable = context.getResources().getDrawable(
					R.drawable.preview_ios7_curtainc_normal);
			nostudyDrawable = context.getResources().getDrawable(
					R.drawable.preview_ios7_curtainc_normal);
			downDrawable = context.getResources().getDrawable(
					R.drawable.preview_ios7_curtainc_select);
			break;
		default:
			break;
		}
		resize = context.getResources().getDrawable(R.drawable.icon_resize);
		// viewId is the creation time in milliseconds, as a decimal string.
		viewId = Long.toString(System.currentTimeMillis());

		// Makes the first onMeasure set w, h, moveRectRB and playRect.
		isFirst = true;
		canMoveRB = false;
	}

	@Override
	public void refreshFont() {
		invalidate();
	}

	/**
	 * Drops the pressed look and cancels any pending long press. ACTION_CANCEL also calls this.
	 */
	@Override
	public void refreshBackground() {
		if (isPlayDown) {
			isPlayDown = false;
			invalidate();
		}
		if (mLongPressRunnable != null) {
			removeCallbacks(mLongPressRunnable);
		}
	}

	public void setCanClick(boolean b) {
		canClick = b;
	}

	public void setVibrate(boolean b) {
		feelVibrate = b;
	}

	/**
	 * All four edges count as inside, and the coordinates are truncated first. For rect
	 * (0,0,100,100), x=100.7 becomes 100, which is inside.
	 */
	public boolean isInRect(float x, float y, Rect position) {
		boolean re = false;
		int xx = (int) x, yy = (int) y;
		if (xx >= position.left && yy >= position.top
				&& xx <= position.right && yy <= position.bottom) {
			re = true;
		}
		return re;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// When canClick is false, events are still consumed (true is returned) but have no effect.
		if (canClick) {

			float x = event.getX();
			float y = event.getY();
			float xx = event.getRawX();
			float yy = event.getRawY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:

				// Marks the ScrollLayout touch state as rest whenever a press lands on this
				// button.
				ScrollLayout.mTouchState = ScrollLayout.TOUCH_STATE_REST;

				if (isEditState && isInRect(x, y, moveRectRB)) {
					canMoveRB = true;
				}
				if (isInRect(x, y, playRect)) {
					isPlayDown = true;
					isNotShake = true;
				}

				mLastMotionX = x;
				mLastMotionY = y;
				mLastMotionXX = xx;
				mLastMotionYY = yy;
				isMoved = false;
				postDelayed(mLongPressRunnable,
						ViewConfiguration.getLongPressTimeout());
				// The first down clears waitDouble and starts a DOUBLE_CLICK_TIME timer that sets
				// it back. A second down before the timer fires finds it false, so it counts as a
				// double click. Example: downs at 0 ms and 200 ms fire myDoubleClick; downs at 0
				// ms and 350 ms do not, because the timer reset the flag at 300 ms and the second
				// down opens a new window.
				if (waitDouble) {
					waitDouble = false;
					Thread thread = new Thread() {
						@Override
						public void run() {

							try {
								sleep(DOUBLE_CLICK_TIME);
								// The identity check ignores a timer replaced by a newer one, and
								// the flag check skips the reset if a double click already
								// restored it.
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
					waitDouble = true;
					if (doubleClickListener != null) {
						doubleClickListener.myDoubleClick(this);
					}

				}
				break;
			case MotionEvent.ACTION_MOVE:
				// The raw positions are updated on every move, so the 40 px limit applies to each
				// step, not to the total distance. Two 30 px steps keep the press; one 45 px step
				// cancels the press and the long-press runnable.
				if (Math.abs(mLastMotionXX - xx) > 40) {
					isPlayDown = false;
					isNotShake = false;
					isMoved = true;
					removeCallbacks(mLongPressRunnable);
				}

				if (Math.abs(mLastMotionYY - yy) > 40) {
					isPlayDown = false;
					isNotShake = false;
					isMoved = true;
					removeCallbacks(mLongPressRunnable);
				}
				mLastMotionXX = xx;
				mLastMotionYY = yy;
				// The resize adds the local delta since the last move to w/h, clamps at barSize,
				// and moves the handle to the new corner. With barSize 40 and w 200, a -30 drag
				// gives w 170 and handle left 130.
				if (isEditState && canMoveRB) {

					imgW = (int) (x - mLastMotionX);

					imgH = (int) (y - mLastMotionY);

					w += imgW;

					h += imgH;
					if (w <= barSize)
						w = barSize;
					if (h <= barSize)
						h = barSize;
					moveRectRB.left = w - barSize;
					moveRectRB.top = h - barSize;
					moveRectRB.right = moveRectRB.left + (barSize);
					moveRectRB.bottom = moveRectRB.top + barSize;

					mLastMotionX = x;
					mLastMotionY = y;
				}
				break;
			// 第一点抬起时取消长按处理事件
			case MotionEvent.ACTION_CANCEL:
				// Cancel clears the pressed look, the long-press state in both places, and any
				// resize drag.
				refreshBackground();
				isLongClick = false;
				GlobalVars.isLongClick = false;
				canMoveRB = false;
				break;
			case MotionEvent.ACTION_UP: {
				// The long-press runnable is removed first so it cannot fire after the finger
				// lifts. A completed long press takes priority over a single click.
				removeCallbacks(mLongPressRunnable);
				if (isLongClick) {
					isLongClick = false;
					GlobalVars.isLongClick = false;
					if (longClickReleaseListener != null && !isEditState) {
						longClickReleaseListener.myLongClickRelease(this,
								viewState, 0);
					}
				} else if (isPlayDown && isInRect(x, y, playRect)) {

					if (singleClickListener != null && !isEditState) {
						singleClickListener
								.mySingleClick(this, viewState, 0);
					}
				}
				if (!isEditState && GlobalVars.vibrate && isNotShake) {

					// Runs on a new thread with the pattern 200 ms off, 100 ms on, 200 ms off;
					// repeat -1 plays it once.
					new Thread() {
						@Override
						public void run() {
							Vibrator vibrator = (Vibrator) mContext
									.getSystemService(Context.VIBRATOR_SERVICE);
							vibrator.vibrate(new long[] { 200, 100, 200 }, -1);
						}
					}.start();
				}
				isPlayDown = false;
				isNotShake = false;
				if (isEditState) {
					canMoveRB = false;
				}
			}
			default:
				break;
			}
			// Redraws after every handled event so the pressed look and resize changes show at
			// once.
			postInvalidate();
		}

		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// On the first pass, w/h come from defaultWidth/defaultHeight unless viewRect has a
		// positive right or bottom, in which case its size is used. The measured size on that pass
		// is the up image's minimum size; later passes report w by h.
		if (isFirst) {
			buttonHeight = upDrawable.getMinimumHeight();

			buttonWidth = upDrawable.getMinimumWidth();
			w = defaultWidth;
			h = defaultHeight;

			if(viewRect.right >0 || viewRect.bottom>0){
				w = viewRect.right - viewRect.left;
				h = viewRect.bottom -viewRect.top;
			}
			moveRectRB.left = w - barSize;
			moveRectRB.top = h - barSize;
			moveRectRB.right = moveRectRB.left + (barSize);
			moveRectRB.bottom = moveRectRB.top + barSize;

			buttonDWidth = downDrawable.getMinimumWidth();
			buttonDHeight = downDrawable.getMinimumHeight();
			setMeasuredDimension(buttonWidth, buttonHeight);
			isFirst = false;
			playRect = new Rect(0, 0, w, h);
		} else {

			setMeasuredDimension(w, h);
		}
		// Refreshed on every pass so the click area follows w and h after a resize.
		playRect.left = 0;
		playRect.top = 0;
		playRect.right = w;
		playRect.bottom = h;

	}

	/**
	 * Puts the label in a band from 71% to 91% of h, with the baseline 79.5% down the band and a
	 * text size of 75.3% of its height. For h=200: band 142–182, space 40, baseline 32+142=174,
	 * size 30. Returns {baseline, size}.
	 */
	public int[] calculateFontPosAndSize() {
		float fontRatio = (float) 0.91 ;
		float blankRatio =(float) 0.71;

		int topLine = (int) Math.rint(h * blankRatio);
		int bottomLine = (int) Math.rint(h * fontRatio);
		int space = bottomLine - topLine;

		int FONT_BASE_LINE = ((int) Math.rint(space * 0.795) + topLine);
		int sSize = (int) Math.rint(space * 0.753);
		int[] ary = { FONT_BASE_LINE, sSize };
		return ary;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		// The pressed image overrides the learned or not-learned choice.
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
		mPaint.setAntiAlias(true);
		int[] fontSizeAndPos;
		// The size actually applied comes from calculateFontPosAndSize, so the label scales with
		// h.
		fontSizeAndPos = calculateFontPosAndSize();
		mPaint.setTextSize(fontSizeAndPos[1]);

		mPaint.getTextBounds(mText, 0, mText.length(), bounds);

		textWidth = bounds.width();
		textHeight = bounds.height();

		// Centres the label horizontally from its measured bounds; w=200 with a 60 px wide label
		// gives x=70.
		int top_x = (w - textWidth) / 2;
		int text_base = fontSizeAndPos[0];

		Paint.FontMetrics fm = mPaint.getFontMetrics();
		int _width = (int) (fm.bottom - fm.top);
		canvas.drawText(mText, top_x, text_base, mPaint);

		// In edit state, the resize icon is drawn inside the handle. save/restore keeps the
		// translate from shifting any later drawing.
		if (isEditState) {

			canvas.save();
			canvas.translate(moveRectRB.left, moveRectRB.top);
			resize.setBounds(0, 0, barSize, barSize);
			resize.draw(canvas);
			canvas.restore();

		}
	}
}
