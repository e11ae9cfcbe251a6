/*
 * Draws a two-button pad with an A icon and label on the left half and a B icon and label on the
 * right half, and turns taps on either icon into state codes for a click listener. A tap on A
 * reports 12 when A is shown up and 13 when it is shown down, and B reports 14 and 15 the same
 * way. The shown down flags change only through refreshState and refreshBackground. In edit state,
 * dragging the bottom-right handle changes w and h. onMeasure rebuilds the hit rectangles from w
 * and h, and onDraw uses the same values to place icons, labels and handle.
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

public class GYFJ2Button extends BaseView {
	private Context mContext;

	// 图片变量
	private Drawable downDrawable; // 按下状态
	private Drawable upDrawable; // 松开状态
	private Drawable nostudyDrawable;
	private Drawable aButtonDrawable;
	private Drawable bButtonDrawable;
	private Drawable downaButtonDrawable;
	private Drawable downbButtonDrawable;
	private Drawable resize;// 调整图片

	private Rect playRect; // 播放按钮区域

	private boolean isPlayDown;// 是否是亮
	private boolean isaButtonDown; // A
	private boolean isbButtonDown; // B
	private boolean isaOnView; // 事件
	private boolean isbOnView;// 事件
	private boolean isaButtonShake;// A   抖动
	private boolean isbButtonShake;// B   抖动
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
	private int bButtonW;// B幅宽
	private int bButtonH;// B高度
	/**
	 * Icon side as a fraction of the view height. Icons are square because width and height both
	 * come from h times this ratio, so h=100 gives 65-pixel icons.
	 */
	private float buttonP = 0.65f; // 图标比率
	private int buttonHeight; // 控件高度
	private int buttonWidth; // 控件幅宽
	private Rect aButtonRect;// A
	private Rect bButtonRect;// B
	private int buttonDHeight; // 按钮高度
	private int buttonDWidth; // 按钮幅宽
	private int aButtonHeight; // A按钮高度
	private int aButtonWidth; // A按钮幅宽
	private int bButtonHeight; // B按钮高度
	private int bButtonWidth; // B按钮幅宽

	// =============按钮上下位置============================
	private float deltaTop = 0.07f;

	/**
	 * True until the first onMeasure, which takes the starting size. Later measures reuse w and h,
	 * so a drag resize survives relayout.
	 */
	private boolean isFirst;
	private boolean canMoveRB;
	/**
	 * When false, onTouchEvent ignores every event but still returns true.
	 */
	private boolean canClick;

	public GYFJ2Button(Context context, AttributeSet attrs) {
		super(context);
	}

	public GYFJ2Button(Context context, boolean canClick, int size) {
		super(context);
		this.mContext = context;
		this.isPlayDown = false;
		this.isNotShake = false;
		GlobalVars.isLongClick = false;
		this.isaButtonDown = false;
		this.isaOnView = false;
		this.isbButtonDown = false;
		this.isbOnView = false;
		this.isaOnView = false;
		this.isbOnView = false;
		this.canClick = canClick;
		// barSize is both the side of the resize handle and the smallest width or height a drag
		// can shrink the view to.
		this.barSize = size;
		aButtonDrawable = context.getResources().getDrawable(
				R.drawable.fujin_a);
		downaButtonDrawable = context.getResources().getDrawable(
				R.drawable.fujin_a_d);
		bButtonDrawable = context.getResources().getDrawable(
				R.drawable.fujin_b);
		downbButtonDrawable = context.getResources().getDrawable(
				R.drawable.fujin_b_d);
		upDrawable = context.getResources().getDrawable(R.drawable.gy_ab_pad);
		nostudyDrawable = context.getResources().getDrawable(R.drawable.gy_ab_pad);
		downDrawable = context.getResources().getDrawable(R.drawable.gy_ab_pad);
		resize = context.getResources().getDrawable(R.drawable.icon_resize);
		// The id is taken from the creation time in milliseconds.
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
		if (msg == 14) {
			isbButtonDown = true;
		} else if (msg == 15) {
			isbButtonDown = false;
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
		if (viewState == 15 && isbButtonDown) {
			isbButtonDown = false;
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
	 * Edges count as inside, and coordinates are truncated to int first, so x=82.9 is inside a
	 * rect whose right edge is 82.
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
		// Returns true even when canClick is false, so this view keeps receiving the rest of any
		// gesture that starts on it.
		if (canClick) {
			float x = event.getX();
			float y = event.getY();

			float xx = event.getRawX();
			float yy = event.getRawY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: // 0
				// Every new gesture resets the shared ScrollLayout touch state to rest.
				ScrollLayout.mTouchState = ScrollLayout.TOUCH_STATE_REST;
				// Set on every down and never cleared in this class, so each release outside edit
				// state vibrates, whether or not it landed on an icon.
				isNotShake = true;
				if (isEditState && isInRect(x, y, moveRectRB)) {
					canMoveRB = true;
				}
				// Remember which icon the finger went down on; a release counts only if it ends
				// inside that same icon.
				if (isInRect(x, y, aButtonRect)) {
					isaOnView = true;
				}
				if (isInRect(x, y, bButtonRect)) {
					isbOnView = true;
				}
				mLastMotionX = x;
				mLastMotionY = y;

				mLastMotionXX = xx;
				mLastMotionYY = yy;
				break;
			case MotionEvent.ACTION_CANCEL:
				// Dropping the flags means a cancelled gesture cannot finish as a tap or keep
				// resizing.
				isaOnView = false;
				isbOnView = false;
				canMoveRB = false;
				break;
			case MotionEvent.ACTION_UP: // 1
				// The code sent depends on the currently shown flag, not on this touch: with A
				// shown up the listener gets 12, otherwise 13. viewState is updated even in edit
				// state, where the listener is not called.
				if (isInRect(x, y, aButtonRect) && isaOnView) {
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

				if (isInRect(x, y, bButtonRect) && isbOnView) {
					if (!isbButtonDown) {
						viewState = 14;
						if (singleClickListener != null && !isEditState) {
							singleClickListener
									.mySingleClick(this, viewState, 0);
						}
					} else {
						viewState = 15;
						if (singleClickListener != null && !isEditState) {
							singleClickListener
									.mySingleClick(this, viewState, 0);
						}
					}
				}

				// Vibration runs on its own thread. The pattern waits 200 ms, vibrates 100 ms,
				// then pauses 200 ms, and -1 means it does not repeat.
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

				// Clear both start flags so the next gesture must begin on an icon again.
				isaOnView = false;
				isbOnView = false;

				if (isEditState) {
					canMoveRB = false;
				}
				break;

			case MotionEvent.ACTION_MOVE: // 2
				mLastMotionXX = xx;
				mLastMotionYY = yy;
				// Resizing follows the finger's local movement since the last move. For example,
				// w=200 and a drag from x=190 to x=160 gives imgW=-30 and w=170. Neither size
				// drops below barSize.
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
					// Icons scale with height only, so a wider view spreads them apart without
					// enlarging them.
					aButtonW = (int) (Math.rint(h * buttonP));
					aButtonH = (int) (Math.rint(h * buttonP));
					bButtonW = (int) (Math.rint(h * buttonP));
					bButtonH = (int) (Math.rint(h * buttonP));
					// Keep the handle pinned to the new bottom-right corner.
					moveRectRB.left = w - barSize;
					moveRectRB.top = h - barSize;
					moveRectRB.right = moveRectRB.left + barSize;
					moveRectRB.bottom = moveRectRB.top + barSize;
					// The reference point advances only while resizing, so each move adds just its
					// own delta.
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
			bButtonHeight = bButtonDrawable.getMinimumHeight();
			bButtonWidth = bButtonDrawable.getMinimumWidth();
			aButtonW = aButtonWidth;
			aButtonH = aButtonHeight;
			bButtonW = bButtonWidth;
			bButtonH = bButtonHeight;
			// These overwrite the drawable sizes just assigned, so icon size always comes from h.
			aButtonW = (int) (Math.rint(h * buttonP));
			aButtonH = (int) (Math.rint(h * buttonP));
			bButtonW = (int) (Math.rint(h * buttonP));
			bButtonH = (int) (Math.rint(h * buttonP));

			if (viewRect.right > 0 || viewRect.bottom > 0) {
				w = viewRect.right - viewRect.left;
				h = viewRect.bottom - viewRect.top;
				aButtonW = (int) (Math.rint(h * buttonP));
				aButtonH = (int) (Math.rint(h * buttonP));
				bButtonW = (int) (Math.rint(h * buttonP));
				bButtonH = (int) (Math.rint(h * buttonP));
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
		// Each icon is centred in its half of the width, at deltaTop of the height. For w=200 and
		// h=100, icons are 65 wide: A spans 17 to 82, B spans 117 to 182, and both run from 7 to
		// 72.
		aButtonRect = new Rect((w / 2 - aButtonW) / 2, (int) Math.rint(deltaTop
				* h), (w / 2 - aButtonW) / 2 + aButtonW, (int) Math.rint(deltaTop
				* h + aButtonH));
		bButtonRect = new Rect((w - w / 2 - bButtonW) / 2 + w / 2, (int) Math.rint(deltaTop
				* h), (w - w / 2 - bButtonW) / 2 + w / 2 + bButtonW, (int) Math.rint(deltaTop
				* h + bButtonH));
	}

	//计算合适的文字大小与位置
	public int[] calculateFontPosAndSize() {
		// 最顶部的正常的top
		// 返回的数组是： 文字基线位置，文字的大小
		int baseTop = (int) Math.rint(0.71f * h);
		// Text sits in a band from 71% to 91% of the height. For h=100 the band is 20 high, which
		// gives a baseline of 16+71=87 and a text size of 15.
		int baseBottom = (int) Math.rint(0.91f * h);
		int realH = baseBottom - baseTop;
		int top = (int) Math.rint(realH * 0.795) + baseTop;// 文字比框小，在框的位置还要进下
		int fontSize = (int) Math.rint(realH * 0.753);// 求出字体高度所占的像素个数
		int[] result = { top, fontSize };
		return result;
	}
	/**
	 * Layers are drawn in order: the pad background stretched to w by h, the two icons, the two
	 * labels, then the resize handle in edit state.
	 */
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The down background is used when isPlayDown is set; otherwise isStudy chooses between
		// the other two.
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
			// Bounds start at the origin and the canvas is shifted to the icon position, which
			// matches aButtonRect from onMeasure.
			canvas.save();
			canvas.translate((w / 2 - aButtonW) / 2, deltaTop*h);
			aButtonDrawable.draw(canvas);// 绘制按钮
			canvas.restore();
		} else {
			downaButtonDrawable.setBounds(0, 0, aButtonW, aButtonH);
			canvas.save();
			canvas.translate((w / 2 - aButtonW) / 2, deltaTop*h);
			downaButtonDrawable.draw(canvas);// 绘制按钮
			canvas.restore();
		}

		if (!isbButtonDown) {
			bButtonDrawable.setBounds(0, 0, bButtonW, bButtonH);
			canvas.save();
			canvas.translate((w - w / 2 - bButtonW) / 2 + w / 2, deltaTop*h);
			bButtonDrawable.draw(canvas);// 绘制按钮
			canvas.restore();
		} else {
			downbButtonDrawable.setBounds(0, 0, bButtonW, bButtonH);
			canvas.save();
			canvas.translate((w - w / 2 - bButtonW) / 2 + w / 2, deltaTop*h);
			downbButtonDrawable.draw(canvas);// 绘制按钮
			canvas.restore();
		}
		// ====== Draw 2 Text========================

		mPaint = new Paint();
		mPaint.setColor(Color.WHITE);

		String mText1 = "";// text1
		String mText2 = "";// text2
		// viewName holds both labels separated by '#'. With fewer than two parts both labels stay
		// empty, and any parts after the second are ignored.
		String[] combineName = viewName.split("#");
		if (combineName.length >= 2) {
			mText1 = combineName[0];
			mText2 = combineName[1];
		}
		Rect bounds1 = new Rect();
		Rect bounds2 = new Rect();
		mPaint.setAntiAlias(true);

		//计算合适的文字大小
		int[] result = calculateFontPosAndSize();
		//设置合适的字体
		mPaint.setTextSize(result[1]);
		mPaint.getTextBounds(mText1, 0, mText1.length(), bounds1);
		mPaint.getTextBounds(mText2, 0, mText2.length(), bounds2);

		textWidth1 = bounds1.width();
		textHeight1 = bounds1.height();
		textWidth2 = bounds2.width();
		textHeight2 = bounds2.height();
		// Each label is centred in its half from its measured width, and both share the computed
		// baseline.
		int x1 = (w / 2 - textWidth1) / 2;
		int y1 = result[0];
		int x2 = w / 2 + (w / 2 - textWidth2) / 2;
		int y2 = result[0];
		// The gold colour replaces the white set above before any text is drawn.
		int originColor = getResources().getColor(R.color.tuhao_gold);
		mPaint.setColor(originColor);
		canvas.drawText(mText1, x1, y1, mPaint);
		canvas.drawText(mText2, x2, y2, mPaint);

		// In edit state the resize icon is drawn barSize square at moveRectRB, the same area that
		// ACTION_DOWN tests to start a resize.
		if (this.isEditState) {
			canvas.save();
			canvas.translate(moveRectRB.left, moveRectRB.top);
			resize.setBounds(0, 0, this.barSize, this.barSize);
			resize.draw(canvas);// 绘制调整图片
			canvas.restore();
		}
	}
}
