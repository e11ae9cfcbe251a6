/*
 * A custom button view draws one of three drawables, chosen by a button type, and places a centred
 * label on top. It turns touches into single-click, double-click, long-click and
 * long-click-release callbacks on listeners held by the base class. In edit state it draws a
 * resize handle at the bottom-right corner, and dragging that handle grows w and h. Later measure
 * passes then report w and h as the view's size. onTouchEvent sets the pressed flag and the touch
 * positions that onDraw and the long-press runnable read, and a timer thread reopens the
 * double-click window after 300 ms. Press state is also shared through GlobalVars.isLongClick, and
 * GlobalVars.vibrate is read on release.
 */
package com.tordanor.smart.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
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

@SuppressLint("ViewConstructor")
public class GYACButton extends BaseView{

	/**
	 * The button shows upDrawable when not pressed and isStudy is true, nostudyDrawable when not
	 * pressed and isStudy is false, and downDrawable while pressed.
	 */
	private Drawable upDrawable,nostudyDrawable,downDrawable;
	
	private int imgW,imgH;
	/**
	 * The drawables' minimum sizes, read on the first measure pass; buttonWidth and buttonHeight
	 * become the first measured size.
	 */
	private int buttonWidth,buttonDWidth;
	private int buttonHeight,buttonDHeight;
	/**
	 * Local coordinates of the last resize step, used as the origin of the next drag delta.
	 */
	private float mLastMotionX, mLastMotionY;
	/**
	 * Raw screen coordinates of the previous touch event; a jump of more than 40 px on either axis
	 * between two events cancels the press.
	 */
	private float mLastMotionXX, mLastMotionYY;
	private boolean isPlayDown;
	private boolean isLongClick;
	private boolean canClick;
	/**
	 * True only while a press that began inside playRect has not been cancelled by movement; it
	 * decides whether release vibrates.
	 */
	private boolean isNotShake;
	private Context mContext;
	/**
	 * Current button size in pixels; the drawable bounds, playRect and the resize handle are all
	 * derived from it.
	 */
	private int w, h;
	private Rect playRect;
	private Paint mPaint;
	private boolean isMoved;    
	/**
	 * Square of side barSize that is kept at the bottom-right corner of the w by h area.
	 */
	private Rect moveRectRB = new Rect();
	private Drawable resize;
	private boolean isFirst;
	private boolean canMoveRB;
	/**
	 * True means the next down opens a new double-click window; false means a window is open, so
	 * the next down counts as a double click. It is volatile because a timer thread writes it.
	 */
	private volatile boolean waitDouble;
	/**
	 * Holds the newest timer thread, so an older timer that wakes late cannot reopen a window that
	 * a newer press has started.
	 */
	private volatile Thread doubleClickThread;
	private final int DOUBLE_CLICK_TIME = 300;
	private int textWidth, textHeight;
	
	@SuppressLint("HandlerLeak")
	public GYACButton(Context context, AttributeSet atts) {
		super(context);
		
	}
	/**
	 * bType selects the three state drawables; any type not listed in the switch leaves them
	 * unset. viewId is the creation time in milliseconds.
	 */
	@SuppressLint("ResourceAsColor")
	public GYACButton(Context context, boolean canClick, int barSize, JJBUTTON bType) {
		super(context);
		mContext = context;
		waitDouble = true;
		isPlayDown = false;
		isNotShake = false;
		isLongClick = false;
		GlobalVars.isLongClick = false;
		this.canClick = canClick;
		this.barSize = barSize;
		
		switch (bType) {
		case GYACSW:
			upDrawable = context.getResources().getDrawable(R.drawable.ios7fan_sw_normal);
			nostudyDrawable = context.getResources().getDrawable(R.drawable.ios7fan_sw_nostudy);
			downDrawable = context.getResources().getDrawable(R.drawable.ios7fan_sw_select);
			break;
	
		case GYACCOOL:
			upDrawable = context.getResources().getDrawable(R.drawable.ios7ac_cool_normal);
			nostudyDrawable = context.getResources().getDrawable(R.drawable.ios7ac_cool_nostudy);
			downDrawable = context.getResources().getDrawable(R.drawable.ios7ac_cool_select);
			break;
			
		case GYACWIND:
			upDrawable = context.getResources().getDrawable(R.drawable.ios7ac_wind_normal);
			nostudyDrawable = context.getResources().getDrawable(R.drawable.ios7ac_wind_nostudy);
			downDrawable = context.getResources().getDrawable(R.drawable.ios7ac_wind_select);
			break;
			
		case GYACAUTO:
			upDrawable = context.getResources().getDrawable(R.drawable.ios7ac_auto_normal);
			nostudyDrawable = context.getResources().getDrawable(R.drawable.ios7ac_auto_nostudy);
			downDrawable = context.getResources().getDrawable(R.drawable.ios7ac_auto_select);
			break;
			
		case GYACDRY:
			upDrawable = context.getResources().getDrawable(R.drawable.ios7ac_dry_normal);
			nostudyDrawable = context.getResources().getDrawable(R.drawable.ios7ac_dry_nostudy);
			downDrawable = context.getResources().getDrawable(R.drawable.ios7ac_dry_select);
			break;
			
		case GYACHEAT:
			upDrawable = context.getResources().getDrawable(R.drawable.ios7ac_heat_normal);
			nostudyDrawable = context.getResources().getDrawable(R.drawable.ios7ac_heat_nostudy);
			downDrawable = context.getResources().getDrawable(R.drawable.ios7ac_heat_select);
			break;
			
		case GYOUTLET:
			upDrawable = context.getResources().getDrawable(R.drawable.ios7outlet_normal);
			nostudyDrawable = context.getResources().getDrawable(R.drawable.ios7outlet_nostudy);
			downDrawable = context.getResources().getDrawable(R.drawable.ios7outlet_select);
			break;
		default:
			break;	
		}
		resize = context.getResources().getDrawable(R.drawable.icon_resize);
		viewId = Long.toString(System.currentTimeMillis());
		isFirst = true;
		canMoveRB = false;
	}

	public void refreshFont() {
		invalidate();
	}

	/**
	 * Clears the pressed look and cancels any pending long press; the touch handler calls it on
	 * ACTION_CANCEL.
	 */
	public void refreshBackground() {
		if (isPlayDown) {
			isPlayDown = false;
			invalidate();
		}
		if (mLongPressRunnable!=null) {
			removeCallbacks(mLongPressRunnable);
		}
	}
	
	public void setCanClick(boolean flag) {
		this.canClick = flag;
	}
	
	public void setVibrate(boolean isVibrate) {
		this.feelVibrate = isVibrate;
	}
	/**
	 * Edges are inclusive and coordinates are truncated, so x = 99.7 becomes 99 and counts as
	 * inside a rect whose right edge is 99.
	 */
	public boolean isInRect(float eventx, float eventy, Rect rect) {
		int x = (int)eventx, y = (int)eventy;
		if (x>=rect.left && y>=rect.top && x<=rect.right && y<=rect.bottom) {
			return true;
		}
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
				ScrollLayout.mTouchState=ScrollLayout.TOUCH_STATE_REST;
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

				// The long press fires after the system timeout unless movement over 40 px,
				// ACTION_UP or refreshBackground removes it first.
				postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
				
				// The first down closes the window and starts a 300 ms timer that reopens it. A
				// second down before then finds waitDouble false, fires myDoubleClick and reopens
				// the window. Downs at 0 and 200 ms make a double click; downs at 0 and 350 ms
				// start two separate windows.
				if (waitDouble) {
					waitDouble = false;
					Thread thread = new Thread() {
						public void run() {
							try {
								sleep(DOUBLE_CLICK_TIME);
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
				// Distance is measured from the previous move event, not from the down point, so a
				// slow drag made of small steps never cancels the press.
				if (Math.abs(mLastMotionXX - xx)>40) {
					isPlayDown = false;
					isNotShake = false;
					isMoved = true;
					removeCallbacks(mLongPressRunnable);
				}
				if (Math.abs(mLastMotionYY - yy)>40) {
					isPlayDown = false;
					isNotShake = false;
					isMoved = true;
					removeCallbacks(mLongPressRunnable);
				}
				mLastMotionXX = xx;
				mLastMotionYY = yy;
				
				// The drag delta is added to the size, and each side is clamped to at least
				// barSize. For example, w = 200 with barSize = 40 and a 30 px drag gives w = 230
				// and a handle left edge of 190.
				if (isEditState && canMoveRB) {
					imgW = (int) (x - mLastMotionX);
					imgH = (int) (y - mLastMotionY);
					w += imgW;
					h += imgH;
					if (w<=barSize) {
						w=barSize;
					}
					if (h<=barSize) {
						h=barSize;
					}
					moveRectRB.left = w-barSize;
					moveRectRB.top = h-barSize;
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
				// A long click takes precedence on release. A single click fires only if the press
				// survived movement and the finger is lifted inside playRect.
				if (isLongClick) {
					isLongClick = false;
					GlobalVars.isLongClick = false;
					if (longClickReleaseListener != null && !isEditState) {
						longClickReleaseListener.myLongClickRelease(this, viewState, 0);
					}
				} else if (isPlayDown && isInRect(x, y, playRect)) {
					if (singleClickListener!=null && !isEditState) {
						singleClickListener.mySingleClick(this, viewState, 0);
					} 
				}
				// Android's pattern starts with an off time: wait 200 ms, vibrate 100 ms, pause
				// 200 ms, with no repeat (-1). The work runs on its own thread.
				if (!isEditState && GlobalVars.vibrate && isNotShake) {
					Thread t = new Thread() {
						@SuppressWarnings("deprecation")
						public void run() {
							Vibrator vibrator = (Vibrator) mContext
									.getSystemService(Context.VIBRATOR_SERVICE);
							long[] pattern = {200, 100, 200};
							vibrator.vibrate(pattern, -1);
						}
					};
					t.start();
				}
				isPlayDown = false;
				isNotShake = false;
				if (isEditState) {
					canMoveRB = false;
				}
				break;
			}
			// Every handled event triggers a redraw, so pressed and resize changes show at once.
			postInvalidate();
		}
		// Returns true even when canClick is false, so this view consumes the event either way.
		return true;
	}
	
	/**
	 * Runs on the UI thread after the long-press timeout and marks the gesture as long, both here
	 * and in GlobalVars, for the up handler.
	 */
	public Runnable mLongPressRunnable = new Runnable() {
		@Override
		public void run() {
			isLongClick = true;
			GlobalVars.isLongClick = true;
			if (longClickListener != null && !isEditState) {
				longClickListener.myLongClick(GYACButton.this, viewState, 0);
			} 
		}
	};
	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The first pass takes the size from viewRect if it is set, otherwise from the defaults,
		// but it reports the up drawable's minimum size. Later passes report w and h.
		if (isFirst) {
			buttonHeight = this.upDrawable.getMinimumHeight();
			buttonWidth = this.upDrawable.getMinimumWidth();
			
			w = defaultWidth;
			h = defaultHeight;
			if (viewRect.right>0 || viewRect.bottom>0) {
				w = viewRect.right - viewRect.left;
				h = viewRect.bottom - viewRect.top;
			}
			moveRectRB.left = w-barSize;
			moveRectRB.top = h-barSize;
			moveRectRB.right = moveRectRB.left + barSize;
			moveRectRB.bottom = moveRectRB.top + barSize;
			
			
			
			buttonDWidth = this.downDrawable.getMinimumWidth();
	 		buttonDHeight = this.downDrawable.getMinimumHeight();

			setMeasuredDimension(buttonWidth, buttonHeight);
			isFirst = false;
			playRect = new Rect(0, 0, w, h);
		} else {
			setMeasuredDimension(w, h);
		}
		// playRect follows w and h on each measure pass, so a resize widens the hit area only
		// after the next measure.
		playRect.left = 0;
		playRect.top = 0;
		playRect.right = w;
		playRect.bottom = h;
	}
	
	/**
	 * The label band runs from 71% to 91% of the height. For h = 200: N1 = 142, N2 = 182, fontArea
	 * = 40, baseline = 32 + 142 = 174, textSize = 30. It returns {baseline, textSize}.
	 */
	public int[] calculateFontPosAndSize() {
		int N1 = (int) Math.rint(0.71f*h);
		int N2 = (int) Math.rint(0.91f*h);
		int fontArea = N2 - N1;
		int baseLine = (int) Math.rint(fontArea*0.795) + N1;
		int textSize = (int) Math.rint(fontArea*0.753);
		int[] temp = {baseLine, textSize};
		return temp;
	}
	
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
		} else {
			downDrawable.setBounds(0,0,w,h);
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
		int result[] =calculateFontPosAndSize();
		
		mPaint.setTextSize(result[1]);
		mPaint.getTextBounds(mText, 0, mText.length(), bounds);
		textWidth = bounds.width();
		textHeight = bounds.height();
		int temp3 = (int) (textWidth);
		// Centres the text horizontally: xpos = (w − textWidth) / 2, using the measured glyph
		// bounds.
		int xpos = (this.w - temp3) / 2;
		int ypos = result[0];
		
		FontMetrics fm;
		fm = mPaint.getFontMetrics();
		int viewwidth2 = this.textWidth;
		int viewheight2 = (int) (fm.bottom-fm.top);
		// While pressed, downDrawable is drawn into an offscreen bitmap. The text is drawn there
		// with DST_OUT, which makes the glyph areas transparent, so the label shows as a cut-out
		// when the bitmap is copied to the canvas.
		if (isPlayDown) {
			Bitmap temp = Bitmap.createBitmap(w, h, Config.ARGB_8888);
			Canvas canvas2 = new Canvas(temp);
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setTextSize(result[1]);
			downDrawable.setBounds(0, 0, w, h);
			downDrawable.draw(canvas2);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
			canvas2.drawText(mText, xpos, ypos, paint);
			canvas.drawBitmap(temp, 0, 0,mPaint);
		} else {
			int tempcolor;
			if (!isStudy) {
				tempcolor = getResources().getColor(R.color.tuhao_gold);
			}else{
				tempcolor = getResources().getColor(R.color.tuhao_gold);
			}
			
			
			// When not pressed, the label is drawn directly in the tuhao_gold colour at the
			// computed baseline.
			mPaint.setColor(tempcolor);
			canvas.drawText(mText, xpos, ypos, mPaint);
		}
		if (isEditState) {
			// Translating to the handle corner lets the icon use bounds starting at 0,0; restore
			// undoes the translation for later drawing.
			canvas.save();
			canvas.translate(moveRectRB.left, moveRectRB.top);
			resize.setBounds(0,0,barSize, barSize);
			resize.draw(canvas);
			canvas.restore();
		} 
	}
}
