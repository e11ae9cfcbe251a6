/*
 * Draws a pad with four side-by-side icon buttons, each centred in a quarter of the view's width
 * and labelled with text taken from viewName split on '#'. A press that starts and ends on the
 * same icon does not change that icon itself: it sets viewState to a code and reports it to
 * singleClickListener. The icon's pressed look changes only when refreshState later sets or clears
 * its down flag. In edit state, dragging the bottom-right handle resizes the view and rescales the
 * icons. onMeasure turns w and h into the hit rectangles that onTouchEvent tests and onDraw uses
 * for the same positions.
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

public class GYFJ6Button extends BaseView {

	// ===========================================================
	// Fields
	// ===========================================================
	private boolean canClick;// 是否允许点击事件
	private int buttonHeight;
	private int buttonWidth;
	/**
	 * Current drawn height and width of the whole control; onMeasure seeds them, resize drags
	 * change them, and every layout and drawing computation reads them.
	 */
	private int h;
	private int w;

	private float deltaTop = 0.1f;// 按键图标顶部距离控件顶部的比例系数
	/**
	 * Icon side as a fraction of h; both width and height of each icon use it, so icons stay
	 * square, e.g. h=100 gives 42-pixel icons.
	 */
	private float buttonP = 0.42f;

	private Drawable upDrawable;
	private Drawable downDrawable;
	private Drawable nostudyDrawable;
	private Paint mPaint;
	/**
	 * Covers the full control area; onMeasure keeps it at 0,0 to w,h on every pass.
	 */
	private Rect playRect;

	private Context mContext;

	private int buttonDHeight;
	private int buttonDWidth;
	private boolean isPlayDown;
	/**
	 * Set true on every ACTION_DOWN, and is one of the conditions for vibrating on ACTION_UP.
	 */
	private boolean isNotShake;

	// ---------------------------------在控件中使用按钮---------------------------------
	private Drawable aButtonDrawable, bButtonDrawable, cButtonDrawable, dButtonDrawable;
	private Drawable downaButtonDrawable, downbButtonDrawable, downcButtonDrawable, downdButtonDrawable;
	/**
	 * True when the current press began inside that icon's rectangle; a release only counts as a
	 * click for an icon whose flag is set, and every UP or CANCEL clears all four.
	 */
	private boolean isaOnView, isbOnView, iscOnView, isdOnView;
	/**
	 * Latched pressed state of each icon, drawn with its down drawable; only refreshState and
	 * refreshBackground change it, never the touch handler.
	 */
	private boolean isaButtonDown, isbButtonDown, iscButtonDown, isdButtonDown;
	/**
	 * Intrinsic minimum sizes of the up-state icon drawables, read once in the first onMeasure.
	 */
	private int aButtonWidth, bButtonWidth, cButtonWidth, dButtonWidth;
	private int aButtonHeight, bButtonHeight, cButtonHeight, dButtonHeight;
	private Rect aButtonRect, bButtonRect, cButtonRect, dButtonRect;
	// ---------------------------------在控件中使用按钮---------------------------------

	private boolean isaButtonShake;
	private boolean isbButtonShake;
	private boolean iscButtonShake;
	private boolean isdButtonShake;

	/**
	 * Local touch coordinates of the previous event, used as the origin for incremental resize
	 * deltas.
	 */
	private float mLastMotionX, mLastMotionY;
	/**
	 * Raw screen coordinates of the previous event, refreshed on DOWN and on each MOVE.
	 */
	private float mLastMotionXX, mLastMotionYY;
	private boolean isFirst;// 首次运行

	private Drawable resize;
	/**
	 * Square resize handle of side barSize anchored at the bottom-right corner of the control.
	 */
	private Rect moveRectRB = new Rect();
	/**
	 * Set when a DOWN in edit state lands on the resize handle; while it is set, MOVE events
	 * resize the control.
	 */
	private boolean canMoveRB;

	/**
	 * Per-move change in width and height, not an absolute size.
	 */
	private int imgW = 0;
	private int imgH = 0;

	private int textWidth1, textHeight1;
	private int textWidth2, textHeight2;
	private int textWidth3, textHeight3;
	private int textWidth4, textHeight4;

	/**
	 * Current drawn icon sizes; they start from the intrinsic sizes but are overwritten with h *
	 * buttonP before any use.
	 */
	private int aButtonW, aButtonH, bButtonW, bButtonH, cButtonW, cButtonH, dButtonW, dButtonH;

	/**
	 * barSize2 sets both the side of the resize handle and the smallest width and height a resize
	 * may reach.
	 */
	public GYFJ6Button(Context context, boolean canClick2, int barSize2) {
		super(context);
		this.mContext = context;
		isPlayDown = false;
		isNotShake = false;
		// Resets a process-wide flag shared with other views whenever one of these buttons is
		// created.
		GlobalVars.isLongClick = false;
		isaButtonDown = false;
		isaOnView = false;
		isbButtonDown = false;
		isbOnView = false;
		iscButtonDown = false;
		iscOnView = false;
		isdButtonDown = false;
		isdOnView = false;
		this.canClick = canClick2;
		this.barSize = barSize2;
		aButtonDrawable = context.getResources().getDrawable(R.drawable.fujin_a);
		downaButtonDrawable = context.getResources().getDrawable(R.drawable.fujin_a_d);
		bButtonDrawable = context.getResources().getDrawable(R.drawable.fujin_b);
		downbButtonDrawable = context.getResources().getDrawable(R.drawable.fujin_b_d);
		cButtonDrawable = context.getResources().getDrawable(R.drawable.fujin_c);
		downcButtonDrawable = context.getResources().getDrawable(R.drawable.fujin_c_d);
		dButtonDrawable = context.getResources().getDrawable(R.drawable.fujin_d);
		downdButtonDrawable = context.getResources().getDrawable(R.drawable.fujin_d_d);
		upDrawable = context.getResources().getDrawable(R.drawable.gy_ab_pad);
		nostudyDrawable = context.getResources().getDrawable(R.drawable.gy_ab_pad);
		downDrawable = context.getResources().getDrawable(R.drawable.gy_ab_pad);
		resize = context.getResources().getDrawable(R.drawable.icon_resize);
		// Identifier taken from the creation time in milliseconds.
		viewId = Long.toString(System.currentTimeMillis());
		isFirst = true;
		canMoveRB = false;
	}

	public GYFJ6Button(Context context, AttributeSet attrs) {
		super(context);
	}

	/**
	 * 刷新按钮状态
	 */
	@Override
	public void refreshState(int p_VIEW_STATE) {
		// Each icon has a pair of codes, set then clear: 12/13 for the first, 14/15, 16/17 and
		// 37/38 for the others; codes outside these pairs change nothing but still repaint.
		if (p_VIEW_STATE == 12) {
			isaButtonDown = true;
		} else if (p_VIEW_STATE == 13) {
			isaButtonDown = false;
		}
		if (p_VIEW_STATE == 14) {
			isbButtonDown = true;
		} else if (p_VIEW_STATE == 15) {
			isbButtonDown = false;
		}
		if (p_VIEW_STATE == 16) {
			iscButtonDown = true;
		} else if (p_VIEW_STATE == 17) {
			iscButtonDown = false;
		}
		if (p_VIEW_STATE == 37) {
			isdButtonDown = true;
		} else if (p_VIEW_STATE == 38) {
			isdButtonDown = false;
		}
		postInvalidate();
	}

	@Override
	public void refreshFont() {
		invalidate();
	}

	/**
	 * 刷新按钮的背景色
	 */
	@Override
	public void refreshBackground() {
		// Clears a latched icon only when viewState holds that icon's release code and the icon is
		// currently down, so it repaints only if something actually changed.
		if (viewState == 13 && isaButtonDown) {
			isaButtonDown = false;
			invalidate();
		}
		if (viewState == 15 && isbButtonDown) {
			isbButtonDown = false;
			invalidate();
		}
		if (viewState == 17 && iscButtonDown) {
			iscButtonDown = false;
			invalidate();
		}
		if (viewState == 38 && isdButtonDown) {
			isdButtonDown = false;
			invalidate();
		}
	}

	public void setCanClick(boolean canClick2) {
		canClick = canClick2;
	}

	public void setVibrate(boolean vibrate2) {
		feelVibrate = vibrate2;
	}

	/**
	 * 判断某点(ax,ay)是否在矩形Rect内
	 */
	public boolean isInRect(float ax, float ay, Rect rect) {
		// Coordinates are truncated, and all four edges count as inside, e.g. right=71 accepts
		// x=71.5 because it truncates to 71; rect must not be null.
		int x = (int) ax;
		int y = (int) ay;
		if (x >= rect.left && y >= rect.top && x <= rect.right && y <= rect.bottom)
			return true;
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When clicks are disabled every event is still consumed because the method returns true
		// below.
		if (canClick) {
			float x = event.getX();
			float y = event.getY();
			float xx = event.getRawX();
			float yy = event.getRawY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Puts the shared ScrollLayout touch state back to rest at the start of every
				// press on this view.
				ScrollLayout.mTouchState = ScrollLayout.TOUCH_STATE_REST;
				isNotShake = true;
				// Only in edit state can a press on the handle start a resize.
				if (isEditState && isInRect(x, y, moveRectRB)) {
					canMoveRB = true;// 点击在右下角移动图片大小
				}
				// 判断哪个键按下
				if (isInRect(x, y, aButtonRect)) {
					isaOnView = true;
				}
				if (isInRect(x, y, bButtonRect)) {
					isbOnView = true;
				}
				if (isInRect(x, y, cButtonRect)) {
					iscOnView = true;
				}
				if (isInRect(x, y, dButtonRect)) {
					isdOnView = true;
				}
				// Both coordinate pairs are stored so MOVE can compute local resize deltas and
				// raw-distance changes.
				this.mLastMotionX = x;
				this.mLastMotionY = y;
				this.mLastMotionXX = xx;
				this.mLastMotionYY = yy;
				break;
			// A cancelled gesture clears all icon press flags and the resize flag, so no click and
			// no resize survives it.
			case MotionEvent.ACTION_CANCEL:
				isaOnView = false;
				isbOnView = false;
				iscOnView = false;
				isdOnView = false;
				canMoveRB = false;
				break;
			case MotionEvent.ACTION_UP:
				// 判断哪个键抬起了，抬起按键会引起点击事件
				if (isInRect(x, y, aButtonRect) && isaOnView) {
					// The code reported depends on the latched state: an up icon reports its set
					// code (12), a down icon its clear code (13); the listener is skipped in edit
					// state but viewState is still updated.
					if (!isaButtonDown) {
						viewState = 12;
						if (singleClickListener != null && !isEditState) {
							singleClickListener.mySingleClick(GYFJ6Button.this, viewState, 0);
						}
					} else {
						viewState = 13;
						if (singleClickListener != null && !isEditState) {
							singleClickListener.mySingleClick(GYFJ6Button.this, viewState, 0);
						}
					}
				}
				if (isInRect(x, y, bButtonRect) && isbOnView) {
					if (!isbButtonDown) {
						viewState = 14;
						if (singleClickListener != null && !isEditState) {
							singleClickListener.mySingleClick(GYFJ6Button.this, viewState, 0);
						}
					} else {
						viewState = 15;
						if (singleClickListener != null && !isEditState) {
							singleClickListener.mySingleClick(GYFJ6Button.this, viewState, 0);
						}
					}
				}
				if (isInRect(x, y, cButtonRect) && iscOnView) {
					if (!iscButtonDown) {
						viewState = 16;
						if (singleClickListener != null && !isEditState) {
							singleClickListener.mySingleClick(GYFJ6Button.this, viewState, 0);
						}
					} else {
						viewState = 17;
						if (singleClickListener != null && !isEditState) {
							singleClickListener.mySingleClick(GYFJ6Button.this, viewState, 0);
						}
					}
				}
				if (isInRect(x, y, dButtonRect) && isdOnView) {
					if (!isdButtonDown) {
						viewState = 37;
						if (singleClickListener != null && !isEditState) {
							singleClickListener.mySingleClick(GYFJ6Button.this, viewState, 0);
						}
					} else {
						viewState = 38;
						if (singleClickListener != null && !isEditState) {
							singleClickListener.mySingleClick(GYFJ6Button.this, viewState, 0);
						}
					}
				}
				// Vibration runs on a new thread on every release outside edit state when the
				// global setting is on, whether or not an icon was hit.
				if (!isEditState && GlobalVars.vibrate && isNotShake) {
					new Thread() {
						@Override
						public void run() {
							// The pattern waits 200 ms, vibrates 100 ms, then waits 200 ms, and
							// the -1 index plays it once.
							Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
							long[] pattern = { 200, 100, 200 }; // OFF/ON/OFF/ON....
							vibrator.vibrate(pattern, -1); // index 为 -1 表示不重复
						}
					}.start();
				}
				// Press flags are cleared after the click checks, so each click needs a fresh DOWN
				// inside the icon.
				isaOnView = false;
				isbOnView = false;
				iscOnView = false;
				isdOnView = false;
				if (isEditState) {
					canMoveRB = false;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float disX = Math.abs(mLastMotionXX - xx);
				float disY = Math.abs(mLastMotionYY - yy);
				// Raw positions are updated on every move so the next distance is measured from
				// this event.
				mLastMotionXX = xx;
				mLastMotionYY = yy;
				if (isEditState) {
					if (canMoveRB) {
						// Delta since the previous move, e.g. moving from x=380 to x=400 adds 20
						// to w.
						imgW = (int) (x - mLastMotionX);
						imgH = (int) (y - mLastMotionY);
						w += imgW;
						h += imgH;
						// Width and height never go below barSize, so the handle always fits
						// inside the control.
						if (w <= barSize) {
							w = barSize;
						}
						if (h <= barSize) {
							h = barSize;
						}
						// Example: h grows from 100 to 110, so each icon becomes rint(46.2)=46
						// pixels; the hit rectangles are only rebuilt in onMeasure, not here.
						aButtonW = (int) Math.rint(h * buttonP);
						aButtonH = (int) Math.rint(h * buttonP);
						bButtonW = (int) Math.rint(h * buttonP);
						bButtonH = (int) Math.rint(h * buttonP);
						cButtonW = (int) Math.rint(h * buttonP);
						cButtonH = (int) Math.rint(h * buttonP);
						dButtonW = (int) Math.rint(h * buttonP);
						dButtonH = (int) Math.rint(h * buttonP);
						// With w=420, h=110 and barSize=30, the handle spans 390..420 horizontally
						// and 80..110 vertically.
						moveRectRB.left = w - barSize;
						moveRectRB.top = h - barSize;
						moveRectRB.right = moveRectRB.left + barSize;
						moveRectRB.bottom = moveRectRB.top + barSize;
						// Updating the origin after each move keeps the deltas incremental instead
						// of growing from the DOWN point.
						mLastMotionX = x;
						mLastMotionY = y;// 更新位置
					}
				}
			}
			// Every handled event triggers a redraw, whatever the action.
			postInvalidate();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The first pass sizes everything from defaultWidth and defaultHeight, then replaces them
		// with viewRect's size if viewRect has a positive right or bottom.
		if (isFirst) {
			buttonHeight = upDrawable.getMinimumHeight();
			buttonWidth = upDrawable.getMinimumWidth();
			w = defaultWidth;
			h = defaultHeight;
			// -----------------
			aButtonHeight = aButtonDrawable.getMinimumHeight();
			aButtonWidth = aButtonDrawable.getMinimumWidth();
			bButtonHeight = bButtonDrawable.getMinimumHeight();
			bButtonWidth = bButtonDrawable.getMinimumWidth();
			cButtonHeight = cButtonDrawable.getMinimumHeight();
			cButtonWidth = cButtonDrawable.getMinimumWidth();
			dButtonHeight = dButtonDrawable.getMinimumHeight();
			dButtonWidth = dButtonDrawable.getMinimumWidth();
			aButtonW = aButtonWidth;
			aButtonH = aButtonHeight;
			bButtonW = bButtonWidth;
			bButtonH = bButtonHeight;
			cButtonW = cButtonWidth;
			cButtonH = cButtonHeight;
			dButtonW = dButtonWidth;
			dButtonH = dButtonHeight;
			aButtonW = (int) Math.rint(h * buttonP);
			aButtonH = (int) Math.rint(h * buttonP);
			bButtonW = (int) Math.rint(h * buttonP);
			bButtonH = (int) Math.rint(h * buttonP);
			cButtonW = (int) Math.rint(h * buttonP);
			cButtonH = (int) Math.rint(h * buttonP);
			dButtonW = (int) Math.rint(h * buttonP);
			dButtonH = (int) Math.rint(h * buttonP);
			if (viewRect.right > 0 || viewRect.bottom > 0) {
				w = viewRect.right - viewRect.left;
				h = viewRect.bottom - viewRect.top;
				aButtonW = (int) Math.rint(h * buttonP);
				aButtonH = (int) Math.rint(h * buttonP);
				bButtonW = (int) Math.rint(h * buttonP);
				bButtonH = (int) Math.rint(h * buttonP);
				cButtonW = (int) Math.rint(h * buttonP);
				cButtonH = (int) Math.rint(h * buttonP);
				dButtonW = (int) Math.rint(h * buttonP);
				dButtonH = (int) Math.rint(h * buttonP);
			}
			// The handle is placed after the final w and h are known.
			moveRectRB.left = w - barSize;
			moveRectRB.top = h - barSize;
			moveRectRB.right = moveRectRB.left + barSize;
			moveRectRB.bottom = moveRectRB.top + barSize;
			// -----------------
			buttonDWidth = downDrawable.getMinimumWidth();
			buttonDHeight = downDrawable.getMinimumHeight();
			// The first pass reports the pad drawable's minimum size; later passes report w and h.
			setMeasuredDimension(buttonWidth, buttonHeight);
			isFirst = false;
			playRect = new Rect(0, 0, w, h);
		} else {
			setMeasuredDimension(w, h);
		}
		playRect.left = 0;
		playRect.top = 0;
		playRect.right = w;
		playRect.bottom = h;
		// Each icon is centred in its quarter column, e.g. w=400, h=100, icon 42 gives the first
		// rect 29,10 to 71,52, and the second is shifted 100 to the right.
		aButtonRect = new Rect((w / 4 - aButtonW) / 2, (int) Math.rint(deltaTop * h),
				(w / 4 - aButtonW) / 2 + aButtonW, (int) Math.rint(deltaTop * h + aButtonH));
		bButtonRect = new Rect((w / 4 - bButtonW) / 2 + w / 4, (int) Math.rint(deltaTop * h),
				(w / 4 - bButtonW) / 2 + bButtonW + w / 4, (int) Math.rint(deltaTop * h + bButtonH));
		cButtonRect = new Rect((w / 4 - cButtonW) / 2 + w * 2 / 4, (int) Math.rint(deltaTop * h),
				(w / 4 - cButtonW) / 2 + cButtonW + w * 2 / 4, (int) Math.rint(deltaTop * h + cButtonH));
		dButtonRect = new Rect((w / 4 - dButtonW) / 2 + w * 3 / 4, (int) Math.rint(deltaTop * h),
				(w / 4 - dButtonW) / 2 + dButtonW + w * 3 / 4, (int) Math.rint(deltaTop * h + dButtonH));
	}

	// y1 按键字体基线位置，y2 按键字体大小
	public int[] calculateFontPosAndSize() {
		// Labels sit in the band from 71% to 91% of h; for h=100 the band is 20 pixels, giving
		// text size rint(15.06)=15 and baseline 71+rint(15.9)=87.
		int a1 = (int) Math.rint(0.71f * h);
		int a2 = (int) Math.rint(0.91f * h);
		int y2 = (int) Math.rint((a2 - a1) * 0.753);
		int y1 = (int) Math.rint((a2 - a1) * 0.795) + a1;
		int[] listD = { y1, y2 };
		return listD;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The background fills 0,0 to w,h, and isStudy picks which of the two unpressed pad
		// drawables is drawn.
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
		// Each icon is drawn at the same offset onMeasure uses for its hit rectangle, with the
		// down drawable when its latched flag is set.
		if (!isaButtonDown) {
			aButtonDrawable.setBounds(0, 0, aButtonW, aButtonH);
			canvas.save();
			canvas.translate((w / 4 - aButtonW) / 2, deltaTop * h);
			aButtonDrawable.draw(canvas);
			canvas.restore();
		} else {
			downaButtonDrawable.setBounds(0, 0, aButtonW, aButtonH);
			canvas.save();
			canvas.translate((w / 4 - aButtonW) / 2, deltaTop * h);
			downaButtonDrawable.draw(canvas);
			canvas.restore();
		}
		if (!isbButtonDown) {
			bButtonDrawable.setBounds(0, 0, bButtonW, bButtonH);
			canvas.save();
			canvas.translate((w / 4 - bButtonW) / 2 + w / 4, deltaTop * h);
			bButtonDrawable.draw(canvas);
			canvas.restore();
		} else {
			downbButtonDrawable.setBounds(0, 0, bButtonW, bButtonH);
			canvas.save();
			canvas.translate((w / 4 - bButtonW) / 2 + w / 4, deltaTop * h);
			downbButtonDrawable.draw(canvas);
			canvas.restore();
		}
		if (!iscButtonDown) {
			cButtonDrawable.setBounds(0, 0, cButtonW, cButtonH);
			canvas.save();
			canvas.translate((w / 4 - cButtonW) / 2 + w * 2 / 4, deltaTop * h);
			cButtonDrawable.draw(canvas);
			canvas.restore();
		} else {
			downcButtonDrawable.setBounds(0, 0, cButtonW, cButtonH);
			canvas.save();
			canvas.translate((w / 4 - cButtonW) / 2 + w * 2 / 4, deltaTop * h);
			downcButtonDrawable.draw(canvas);
			canvas.restore();
		}
		if (!isdButtonDown) {
			dButtonDrawable.setBounds(0, 0, dButtonW, dButtonH);
			canvas.save();
			canvas.translate((w / 4 - cButtonW) / 2 + w * 3 / 4, deltaTop * h);
			dButtonDrawable.draw(canvas);
			canvas.restore();
		} else {
			downdButtonDrawable.setBounds(0, 0, dButtonW, dButtonH);
			canvas.save();
			canvas.translate((w / 4 - dButtonW) / 2 + w * 3 / 4, deltaTop * h);
			downdButtonDrawable.draw(canvas);
			canvas.restore();
		}
		mPaint = new Paint();
		mPaint.setColor(Color.WHITE);
		String strS = this.viewName;
		// viewName must hold at least four '#'-separated parts, like "A#B#C#D"; with fewer, all
		// four labels are empty, and parts after the fourth are ignored.
		String[] listS = strS.split("#");
		String mText1, mText2, mText3, mText4;
		if (listS.length >= 4) {
			mText1 = listS[0];
			mText2 = listS[1];
			mText3 = listS[2];
			mText4 = listS[3];
		} else {
			mText1 = "";
			mText2 = "";
			mText3 = "";
			mText4 = "";
		}
		Rect mBounds1 = new Rect();
		Rect mBounds2 = new Rect();
		Rect mBounds3 = new Rect();
		Rect mBounds4 = new Rect();
		mPaint.setAntiAlias(true);
		// Returns baseline then text size, both scaled from h, so labels grow with resize.
		int[] mListY = calculateFontPosAndSize();
		mPaint.setTextSize(mListY[1]);
		mPaint.getTextBounds(mText1, 0, mText1.length(), mBounds1);
		mPaint.getTextBounds(mText2, 0, mText2.length(), mBounds2);
		mPaint.getTextBounds(mText3, 0, mText3.length(), mBounds3);
		mPaint.getTextBounds(mText4, 0, mText4.length(), mBounds4);
		textWidth1 = mBounds1.width();
		textHeight1 = mBounds1.height();
		textWidth2 = mBounds2.width();
		textHeight2 = mBounds2.height();
		textWidth3 = mBounds3.width();
		textHeight3 = mBounds3.height();
		textWidth4 = mBounds4.width();
		textHeight4 = mBounds4.height();
		// Centres each label in its quarter column; a label wider than the column gets a negative
		// offset and spills to the left.
		int posX1 = (w / 4 - textWidth1) / 2;// 字的x位置
		int posY1 = mListY[0];// 字的y位置
		int posX2 = w / 4 + (w / 4 - textWidth2) / 2;
		int posY2 = mListY[0];
		int posX3 = w * 2 / 4 + (w / 4 - textWidth3) / 2;
		int posY3 = mListY[0];
		int posX4 = w * 3 / 4 + (w / 4 - textWidth4) / 2;
		int posY4 = mListY[0];
		// 颜色
		@SuppressWarnings("deprecation")
		int mCurrenColorColor = getResources().getColor(R.color.tuhao_gold);
		mPaint.setColor(mCurrenColorColor);
		canvas.drawText(mText1, posX1, posY1, mPaint);
		canvas.drawText(mText2, posX2, posY2, mPaint);
		canvas.drawText(mText3, posX3, posY3, mPaint);
		canvas.drawText(mText4, posX4, posY4, mPaint);
		// The resize handle is drawn only in edit state, at the position kept in moveRectRB.
		if (isEditState) {
			canvas.save();
			canvas.translate(moveRectRB.left, moveRectRB.top);
			resize.setBounds(0, 0, barSize, barSize);
			resize.draw(canvas);
			canvas.restore();
		}
	}
}
