/*
 * Draws a single-button pad: one A icon centred across the full width, labelled with the whole
 * viewName, with taps on the icon turned into state codes 12 and 13 for a click listener. Which
 * code is sent depends on the shown down flag, which only refreshState and refreshBackground
 * change. In edit state, dragging the bottom-right handle resizes the view. onMeasure then
 * rebuilds the icon's hit rectangle, and onDraw places the icon, label and handle from the same w
 * and h.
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

public class GYFJ2ButtonSingle extends BaseView {
	private Context mContext;

	// 图片变量
	private Drawable downDrawable; // 按下状态
	private Drawable upDrawable; // 松开状态
	private Drawable nostudyDrawable;
	private Drawable aButtonDrawable;
	private Drawable downaButtonDrawable;
	private Drawable resize;// 调整图片

	private Rect playRect; // 播放按钮区域

	private boolean isPlayDown;// 是否是亮
	private boolean isaButtonDown; // A
	private boolean isaOnView; // 事件
	private boolean isaButtonShake;// A   抖动
	private boolean isNotShake;

	private int textHeight1; // 字体规格
	private int textHeight2;
	private int textWidth1;
	private int textWidth2;
	private Paint mPaint;// 画笔

	private float mLastMotionX; // 移动
	private float mLastMotionY; // 移动
	private float mLastMotionXX; // 移动
	private float mLastMotionYY;// 移动

	private Rect moveRectRB = new Rect(); // 右下角
	private int imgW = 0; // 图标规格
	private int imgH = 0; // 图标规格
	private int w; // 幅宽
	private int h;// 高度
	private int aButtonW;// A幅宽
	private int aButtonH;// A高度
	/**
	 * Icon side as a fraction of the view height; the icon is square, so h=100 gives a 65-pixel
	 * icon.
	 */
	private float buttonP = 0.65f; // 图标比率
	private int buttonHeight; // 控件高度
	private int buttonWidth; // 控件幅宽
	private Rect aButtonRect;// A
	private int buttonDHeight; // 按钮高度
	private int buttonDWidth; // 按钮幅宽
	private int aButtonHeight; // A按钮高度
	private int aButtonWidth; // A按钮幅宽

	// =============按钮上下位置============================
	private float deltaTop = 0.07f;

	/**
	 * True until the first onMeasure; later measures reuse w and h so a drag resize survives
	 * relayout.
	 */
	private boolean isFirst;
	private boolean canMoveRB;
	/**
	 * When false, onTouchEvent ignores every event but still returns true.
	 */
	private boolean canClick;

	public GYFJ2ButtonSingle(Context context, AttributeSet attrs) {
		super(context);
	}

	public GYFJ2ButtonSingle(Context context, boolean canClick, int size) {
		super(context);
		this.mContext = context;
		this.isPlayDown = false;
		this.isNotShake = false;
		GlobalVars.isLongClick = false;
		this.isaButtonDown = false;
		this.isaOnView = false;
		this.isaOnView = false;
		this.canClick = canClick;
		// barSize is both the side of the resize handle and the smallest width or height a drag
		// allows.
		this.barSize = size;
		aButtonDrawable = context.getResources().getDrawable(
				R.drawable.fujin_a);
		downaButtonDrawable = context.getResources().getDrawable(
				R.drawable.fujin_a_d);
		upDrawable = context.getResources().getDrawable(R.drawable.gy_a_pad);
		nostudyDrawable = context.getResources().getDrawable(R.drawable.gy_a_pad);
		downDrawable = context.getResources().getDrawable(R.drawable.gy_a_pad);
		resize = context.getResources().getDrawable(R.drawable.icon_resize);
		this.viewId = Long.toString(System.currentTimeMillis());
		isFirst = true;
		canMoveRB = false;
	}

	@Override
	public void refreshState(int msg) {
		if (msg == 12) {
			isaButtonDown = true;
		} else if (msg == 13) {
			isaButtonDown = false;
		}
		postInvalidate();
	}

	@Override
	public void refreshFont() {
		invalidate();
	}

	@Override
	public void refreshBackground() {
		if (viewState == 13 && isaButtonDown) {
			isaButtonDown = false;
			invalidate();
		}
	}

	public void setCanClick(boolean onOff) {
		this.canClick = onOff;
	}

	public void setVibrate(boolean vibrate) {
		this.feelVibrate = vibrate;
	}

	/**
	 * Edges count as inside, and coordinates are truncated to int before comparing.
	 */
	public boolean isInRect(float x, float y, Rect rect) {
		if ((int) x >= rect.left && (int) y >= rect.top
				&& (int) x <= rect.right && (int) y <= rect.bottom) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns true even when canClick is false, so the view keeps the whole gesture.
		if (canClick) {
			float x = event.getX();
			float y = event.getY();

			float xx = event.getRawX();
			float yy = event.getRawY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: // 0
				ScrollLayout.mTouchState = ScrollLayout.TOUCH_STATE_REST;
				if (isEditState && isInRect(x, y, moveRectRB)) {
					canMoveRB = true;
				}
				// A release counts only if the gesture also started inside the icon.
				if (isInRect(x, y, aButtonRect)) {
					isaOnView = true;
				}
				mLastMotionX = x;
				mLastMotionY = y;

				mLastMotionXX = xx;
				mLastMotionYY = yy;
				break;
			case MotionEvent.ACTION_CANCEL:
				// A cancelled gesture can neither finish as a tap nor keep resizing.
				isaOnView = false;
				canMoveRB = false;
				break;
			case MotionEvent.ACTION_UP: // 1
				// Only a release inside the icon, after a start inside it, sends a code and arms
				// vibration: 12 if A is shown up, else 13. The listener is skipped in edit state.
				if (isInRect(x, y, aButtonRect) && isaOnView) {
					// 中间按钮
					isNotShake = true;
					if (!isaButtonDown) {
						viewState = 12;
						if (singleClickListener != null && !isEditState) {
							singleClickListener
									.mySingleClick(this, viewState, 0);
						}
					} else {
						viewState = 13;
						if (singleClickListener != null && !isEditState) {
							singleClickListener
									.mySingleClick(this, viewState, 0);
						}
					}
				}

				// Vibration follows only a release on the icon. The pattern waits 200 ms, vibrates
				// 100 ms and pauses 200 ms, without repeating.
				if (!isEditState && GlobalVars.vibrate && isNotShake) {
					new Thread() {
						@Override
						public void run() {
							Vibrator vVi = (Vibrator) mContext
									.getSystemService(Context.VIBRATOR_SERVICE);
							long pattern[] = { 200, 100, 200 };
							vVi.vibrate(pattern, -1);
						}
					}.start();
				}

				isaOnView = false;
				// Disarm vibration so the next gesture must land on the icon again.
				isNotShake = false;

				if (isEditState) {
					canMoveRB = false;
				}
				break;

			case MotionEvent.ACTION_MOVE: // 2
				mLastMotionXX = xx;
				mLastMotionYY = yy;
				// Size grows by the finger's local movement since the last move, clamped so
				// neither side goes below barSize. Dragging from y=90 to y=110 with h=100 gives
				// h=120 and a 78-pixel icon.
				if (isEditState && canMoveRB) {
					imgW = (int) (x - mLastMotionX);
					imgH = (int) (y - mLastMotionY);
					w += imgW;
					h += imgH;
					if (w <= barSize) {
						w = barSize;
					}
					if (h <= barSize) {
						h = barSize;
					}
					aButtonW = (int) (Math.rint(h * buttonP));
					aButtonH = (int) (Math.rint(h * buttonP));
					// Keep the handle pinned to the new bottom-right corner.
					moveRectRB.left = w - barSize;
					moveRectRB.top = h - barSize;
					moveRectRB.right = moveRectRB.left + barSize;
					moveRectRB.bottom = moveRectRB.top + barSize;
					// The reference point advances only while resizing.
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

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (isFirst) {
			buttonHeight = upDrawable.getMinimumHeight();
			this.buttonWidth = upDrawable.getMinimumWidth();
			w = defaultWidth;
			h = defaultHeight;
			aButtonHeight = aButtonDrawable.getMinimumHeight();
			aButtonWidth = aButtonDrawable.getMinimumWidth();
			aButtonW = aButtonWidth;
			aButtonH = aButtonHeight;
			// These overwrite the drawable sizes just assigned, so icon size always comes from h.
			aButtonW = (int) (Math.rint(h * buttonP));
			aButtonH = (int) (Math.rint(h * buttonP));

			if (viewRect.right > 0 || viewRect.bottom > 0) {
				w = viewRect.right - viewRect.left;
				h = viewRect.bottom - viewRect.top;
				aButtonW = (int) (Math.rint(h * buttonP));
				aButtonH = (int) (Math.rint(h * buttonP));
			}
			moveRectRB.left = w - barSize;
			moveRectRB.top = h - barSize;
			moveRectRB.right = moveRectRB.left + barSize;
			moveRectRB.bottom = moveRectRB.top + barSize;
			buttonDWidth = downDrawable.getMinimumWidth();
			buttonDHeight = downDrawable.getMinimumHeight();
			setMeasuredDimension(buttonWidth, buttonHeight);
			isFirst = false;
			playRect = new Rect(0, 0, w, h);
		} else {
			// 若非第一次初始化，则采用宽，高数据
			setMeasuredDimension(w, h);
		}

		// playRect is created only in the first pass, which always comes first because isFirst
		// starts true.
		playRect.left = 0;
		playRect.top = 0;
		playRect.right = w;
		playRect.bottom = h;
		// The icon is centred across the full width. For w=200 and h=100 it is 65 wide, spanning
		// 67 to 132 across and 7 to 72 down.
		aButtonRect = new Rect((w - aButtonW) / 2, (int) Math.rint(deltaTop
				* h), (w - aButtonW) / 2 + aButtonW, (int) Math.rint(deltaTop
				* h + aButtonH));
	}

	//计算合适的文字大小与位置
	public int[] calculateFontPosAndSize() {
		// 最顶部的正常的top
		// 返回的数组是： 文字基线位置，文字的大小
		int baseTop = (int) Math.rint(0.71f * h);
		// Text sits in a band from 71% to 91% of the height. For h=200 the band is 142 to 182,
		// which gives a baseline of 32+142=174 and a text size of 30.
		int baseBottom = (int) Math.rint(0.91f * h);
		int realH = baseBottom - baseTop;
		int top = (int) Math.rint(realH * 0.795) + baseTop;// 文字比框小，在框的位置还要进下
		int fontSize = (int) Math.rint(realH * 0.753);// 求出字体高度所占的像素个数
		int[] result = { top, fontSize };
		return result;
	}
	/**
	 * Layers are drawn in order: background stretched to w by h, the icon, the label, then the
	 * resize handle in edit state.
	 */
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!isPlayDown) {
			if (!isStudy) {
				//设置范围
				nostudyDrawable.setBounds(0, 0, w, h);
				// 原始图片可直接绘制
				nostudyDrawable.draw(canvas);// 绘制按钮
			} else {
				upDrawable.setBounds(0, 0, w, h);
				upDrawable.draw(canvas);// 绘制按钮
			}
		} else {
			// 按下去时候
			downDrawable.setBounds(0, 0, w, h);
			downDrawable.draw(canvas);// 绘制按钮
		}

		if (!isaButtonDown) {
			aButtonDrawable.setBounds(0, 0, aButtonW, aButtonH);
			canvas.save();
			// Bounds start at the origin and the canvas is shifted to the icon position, matching
			// aButtonRect.
			canvas.translate((w - aButtonW) / 2, deltaTop*h);
			aButtonDrawable.draw(canvas);// 绘制按钮
			canvas.restore();
		} else {
			downaButtonDrawable.setBounds(0, 0, aButtonW, aButtonH);
			canvas.save();
			canvas.translate((w - aButtonW) / 2, deltaTop*h);
			downaButtonDrawable.draw(canvas);// 绘制按钮
			canvas.restore();
		}

		// ====== Draw Text========================

		mPaint = new Paint();
		mPaint.setColor(Color.WHITE);

		// The whole viewName is drawn as one label, with no split on '#'.
		String mText1 = viewName;// text1
		Rect bounds1 = new Rect();
		mPaint.setAntiAlias(true);
		//计算合适的文字大小
		int[] result = calculateFontPosAndSize();
		//设置合适的字体
		mPaint.setTextSize(result[1]);
		mPaint.getTextBounds(mText1, 0, mText1.length(), bounds1);
		textWidth1 = bounds1.width();
		textHeight1 = bounds1.height();
		// The label is centred across the full width on the computed baseline, in the gold colour
		// set below.
		int x1 = (w - textWidth1) / 2;
		int y1 = result[0];
		int originColor = getResources().getColor(R.color.tuhao_gold);
		mPaint.setColor(originColor);
		canvas.drawText(mText1, x1, y1, mPaint);

		// In edit state the resize icon is drawn at moveRectRB, the area ACTION_DOWN tests to
		// start a resize.
		if (this.isEditState) {
			canvas.save();
			canvas.translate(moveRectRB.left, moveRectRB.top);
			resize.setBounds(0, 0, this.barSize, this.barSize);
			resize.draw(canvas);// 绘制调整图片
			canvas.restore();
		}
	}
}
