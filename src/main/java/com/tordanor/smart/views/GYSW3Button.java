/*
 * Draws a pad with three side-by-side toggle buttons, each centred in its own third of the width,
 * and puts a label under each one taken from viewName split on "#". A button reports a tap only
 * when both the down and the up events land inside its rect. The listener receives code 12/14/16
 * when that button is not pressed and 13/15/17 when it is. The pressed flags that drive drawing
 * change only when refreshState or refreshBackground run afterwards. In edit state, dragging the
 * bottom-right handle changes w and h, which onMeasure, onDraw and the hit rects all derive from.
 * The hit rects are built in onMeasure, so touch handling relies on a measure pass having run
 * first.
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

import com.tordanor.smart.R;
import com.tordanor.smart.ScrollLayout;
import com.tordanor.smart.util.GlobalVars;

/**
 * 
 * 高压三位按键自定义按键，需要传递三个名称
 * 
 */
@SuppressLint("DrawAllocation")
public class GYSW3Button extends BaseView {
	private Context mContext;

	/**
	 * Selects the down background and the cut-out label path in onDraw; the constructor sets it
	 * false.
	 */
	private boolean isPlayDown;// 用于判断按钮是否按下
	/**
	 * Set on every ACTION_DOWN and checked on ACTION_UP, so a vibration needs a down seen by this
	 * view.
	 */
	private boolean isNotShake;// 用于判断是否震动

	private Paint mPaint;// 画笔进行名称绘制
	private Rect playRect;

	/**
	 * Local coordinates from the last down or resize step; the resize drag measures its deltas
	 * from these.
	 */
	private float mLastMotionX;// 最后一个位置X
	private float mLastMotionY;// 最后一个位置Y
	private float mLastMotionXX;// 最后一个位置X,参照屏幕
	private float mLastMotionYY;// 最后一个位置Y，参照屏幕
	private boolean isMoved;
	/**
	 * True only while an edit-state drag started inside moveRectRB; cleared on cancel and on up in
	 * edit state.
	 */
	private boolean canMoveRB;// 判断是否可以进行移动

	/**
	 * Current drawn size; seeded from defaultWidth/defaultHeight or viewRect on the first measure,
	 * then changed by resize drags.
	 */
	private int w, h;// 当前宽高

	/**
	 * Square of side barSize in the bottom-right corner that acts as the resize handle.
	 */
	private Rect moveRectRB = new Rect();

	private int imgW = 0;
	private int imgH = 0;

	/**
	 * Each button side is this fraction of the view height, e.g. h=200 gives 100x100 buttons.
	 */
	private float buttonP = 0.5f;
	/**
	 * Button tops sit at this fraction of the height, e.g. h=200 puts them at y=20.
	 */
	private float deltaTop = 0.1f;

	/**
	 * All three backgrounds load the same resource, so isPlayDown and isStudy change only the text
	 * path.
	 */
	private Drawable upDrawable;
	private Drawable nostudyDrawable;
	private Drawable downDrawable;
	private Drawable resize;

	private Drawable aButtonDrawable;
	private Drawable downaButtonDrawable;
	private Drawable bButtonDrawable;
	private Drawable downbButtonDrawable;
	private Drawable cButtonDrawable;
	private Drawable downcButtonDrawable;

	/**
	 * Pressed flags that pick the down drawables and decide whether a tap reports the press or the
	 * release code.
	 */
	private boolean isaButtonDown;
	private boolean isbButtonDown;
	private boolean iscButtonDown;

	/**
	 * Records that the down event landed in that button; an up counts as a tap only when this is
	 * set.
	 */
	private boolean isaOnView;
	private boolean isbOnView;
	private boolean iscOnView;

	private int buttonWidth;// 按钮宽度
	private int buttonHeight;// 按钮高度
	private int buttonDWidth;
	private int buttonDHeight;

	private boolean isFirst;// 判断是否第一次加载

	private int textWidth;// 名称宽度
	private int textHeight;// 名称高度

	private int textWidth1;// 名称宽度
	private int textHeight1;// 名称高度
	private int textWidth2;// 名称宽度
	private int textHeight2;// 名称高度
	private int textWidth3;// 名称宽度
	private int textHeight3;// 名称高度

	private int aButtonWidth;// 按钮宽度
	private int aButtonHeight;// 按钮高度
	private int bButtonWidth;// 按钮宽度
	private int bButtonHeight;// 按钮高度
	private int cButtonWidth;// 按钮宽度
	private int cButtonHeight;// 按钮高度

	/**
	 * Drawn size of each button, always recomputed as h*buttonP.
	 */
	private int aButtonW;// 按钮宽度
	private int aButtonH;// 按钮高度
	private int bButtonW;// 按钮宽度
	private int bButtonH;// 按钮高度
	private int cButtonW;// 按钮宽度
	private int cButtonH;// 按钮高度

	/**
	 * Hit areas, rebuilt on each measure; they use the same offsets as the translations in onDraw.
	 */
	private Rect aButtonRect;
	private Rect bButtonRect;
	private Rect cButtonRect;

	/**
	 * When false, onTouchEvent skips all handling but still returns true, so the view keeps
	 * consuming touches.
	 */
	private boolean canClick;

	/**
	 * Passes only the context to super; the drawables, viewId, isFirst and barSize are set only by
	 * the other constructor.
	 */
	public GYSW3Button(Context context, AttributeSet attrs) {
		super(context);
	}

	@Override
	public void refreshState(int state) {
		if (state == 12) {
			isaButtonDown = true;
		} else if (state == 13) {
			isaButtonDown = false;
		}

		if (state == 14) {
			isbButtonDown = true;
		} else if (state == 15) {
			isbButtonDown = false;
		}

		if (state == 16) {
			iscButtonDown = true;
		} else if (state == 17) {
			iscButtonDown = false;
		}
		postInvalidate();
	}

	@Override
	public void refreshFont() {
		invalidate();
	}

	@Override
	public void refreshBackground() {
		// Clears a pressed flag only when viewState holds that button's release code from the last
		// tap, e.g. viewState 15 with b pressed clears b.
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
	}

	public void setCanClick(boolean canClick) {
		this.canClick = canClick;
	}

	public void setVibrate(boolean vibrate) {
		this.feelVibrate = vibrate;
	}

	/**
	 * barSize is the side of the resize handle square; isFirst makes the next onMeasure take
	 * initial sizes, and the shared GlobalVars.isLongClick flag is reset here.
	 */
	public GYSW3Button(Context context, boolean canClick, int barSize) {
		super(context);
		mContext = context;
		isPlayDown = false;
		isNotShake = false;
		GlobalVars.isLongClick = false;
		isaButtonDown = false;
		isaOnView = false;
		isbButtonDown = false;
		isbOnView = false;
		iscButtonDown = false;
		iscOnView = false;
		this.canClick = canClick;
		this.barSize = barSize;

		aButtonDrawable = context.getResources().getDrawable(R.drawable.fujin_a);
		downaButtonDrawable = context.getResources().getDrawable(R.drawable.fujin_a_d);
		bButtonDrawable = context.getResources().getDrawable(R.drawable.fujin_b);
		downbButtonDrawable = context.getResources().getDrawable(R.drawable.fujin_b_d);
		cButtonDrawable = context.getResources().getDrawable(R.drawable.fujin_c);
		downcButtonDrawable = context.getResources().getDrawable(R.drawable.fujin_c_d);

		upDrawable = context.getResources().getDrawable(R.drawable.gy_abc_pad);
		nostudyDrawable = context.getResources().getDrawable(R.drawable.gy_abc_pad);
		downDrawable = context.getResources().getDrawable(R.drawable.gy_abc_pad);

		resize = context.getResources().getDrawable(R.drawable.icon_resize);

		// The id is the creation time in milliseconds, so two views made in the same millisecond
		// get equal ids.
		viewId = Long.toString(System.currentTimeMillis());

		isFirst = true;

		canMoveRB = false;
	}

	/**
	 * 判断点是否在按钮矩形中
	 */
	public boolean isInRect(float x, float y, Rect r) {

		// Coordinates are truncated and all four edges are inclusive, so a point exactly on right
		// or bottom counts as inside.
		int x_v = (int) x;
		int y_v = (int) y;

		return (x_v >= r.left && y_v >= r.top && x_v <= r.right && y_v <= r.bottom);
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
				// Puts the shared ScrollLayout touch state back to rest whenever a touch starts on
				// this view.
				ScrollLayout.mTouchState = ScrollLayout.TOUCH_STATE_REST;
				isNotShake = true;

				if (isEditState) {
					if (isInRect(x, y, moveRectRB)) {
						canMoveRB = true;
					}
				}

				if (isInRect(x, y, aButtonRect)) {
					isaOnView = true;
				}

				if (isInRect(x, y, bButtonRect)) {
					isbOnView = true;
				}

				if (isInRect(x, y, cButtonRect)) {
					iscOnView = true;
				}

				// Both local and raw positions are kept: local for resize deltas, raw for movement
				// tracking.
				mLastMotionX = x;
				mLastMotionY = y;
				mLastMotionXX = xx;
				mLastMotionYY = yy;
				isMoved = false;
				break;
			case MotionEvent.ACTION_CANCEL:
				isaOnView = false;
				isbOnView = false;
				iscOnView = false;
				canMoveRB = false;
				break;
			case MotionEvent.ACTION_UP:

				// A tap on a is reported as 12 if not pressed, 13 if pressed; viewState is updated
				// even in edit state, where the listener is skipped.
				if (isInRect(x, y, aButtonRect) && isaOnView) {
					if (!isaButtonDown) {
						viewState = 12;
						if (singleClickListener != null && !isEditState) {
							singleClickListener.mySingleClick(this, viewState, 0);
						}
					} else {
						viewState = 13;
						if (singleClickListener != null && !isEditState) {
							singleClickListener.mySingleClick(this, viewState, 0);
						}
					}
				}

				if (isInRect(x, y, bButtonRect) && isbOnView) {
					if (!isbButtonDown) {
						viewState = 14;
						if (singleClickListener != null && !isEditState) {
							singleClickListener.mySingleClick(this, viewState, 0);
						}
					} else {
						viewState = 15;
						if (singleClickListener != null && !isEditState) {
							singleClickListener.mySingleClick(this, viewState, 0);
						}
					}
				}

				if (isInRect(x, y, cButtonRect) && iscOnView) {
					if (!iscButtonDown) {
						viewState = 16;
						if (singleClickListener != null && !isEditState) {
							singleClickListener.mySingleClick(this, viewState, 0);
						}
					} else {
						viewState = 17;
						if (singleClickListener != null && !isEditState) {
							singleClickListener.mySingleClick(this, viewState, 0);
						}
					}
				}

				// Vibrates on any up outside edit state, hit or not, when the global setting is
				// on; the call runs on a new thread.
				if (!isEditState && GlobalVars.vibrate && isNotShake) {
					new Thread() {
						public void run() {
							// 获取系统震动服务
							Vibrator vib = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
							vib.vibrate(new long[] { 200, 100, 200 }, -1);// 延迟200ms、震动100ms、停止200ms
						}
					}.start();

				}
				// Down flags are cleared on every up so the next gesture must start inside a
				// button again.
				isaOnView = false;
				isbOnView = false;
				iscOnView = false;

				if (isEditState) {
					canMoveRB = false;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = Math.abs(mLastMotionXX - xx);
				float dy = Math.abs(mLastMotionYY - yy);

				// Raw positions are advanced on every move whether or not a resize is under way.
				mLastMotionXX = xx;
				mLastMotionYY = yy;

				if (isEditState) {
					if (canMoveRB) {
						// Delta since the previous resize step, e.g. w=300 dragged right by 20
						// becomes 320; a size below barSize is clamped to barSize so the handle
						// stays inside.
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

						// Buttons are rescaled from the new height; the measured size follows w
						// and h only at the next measure pass.
						aButtonW = (int) Math.rint(h * buttonP);
						aButtonH = (int) Math.rint(h * buttonP);
						bButtonW = (int) Math.rint(h * buttonP);
						bButtonH = (int) Math.rint(h * buttonP);
						cButtonW = (int) Math.rint(h * buttonP);
						cButtonH = (int) Math.rint(h * buttonP);

						moveRectRB.left = w - barSize;
						moveRectRB.top = h - barSize;
						moveRectRB.right = moveRectRB.left + barSize;
						moveRectRB.bottom = moveRectRB.top + barSize;

						// The reference point moves only during a resize, so deltas never
						// accumulate twice.
						mLastMotionX = x;
						mLastMotionY = y;
					}
				}
				break;
			}
			this.postInvalidate();// 动态刷新
		}
		// Always consumes the event, even when canClick is false.
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// On the first pass the measured size comes from the background's intrinsic size while w
		// and h come from the defaults.
		if (isFirst) {
			buttonHeight = upDrawable.getMinimumHeight();// 获取图片的高度
			buttonWidth = upDrawable.getMinimumWidth();// 获取图片的宽度
			w = defaultWidth;
			h = defaultHeight;

			aButtonHeight = aButtonDrawable.getMinimumHeight();
			aButtonWidth = aButtonDrawable.getMinimumWidth();
			bButtonHeight = bButtonDrawable.getMinimumHeight();
			bButtonWidth = bButtonDrawable.getMinimumWidth();
			cButtonHeight = cButtonDrawable.getMinimumHeight();
			cButtonWidth = cButtonDrawable.getMinimumWidth();

			aButtonW = aButtonWidth;
			aButtonH = aButtonHeight;
			bButtonW = bButtonWidth;
			bButtonH = bButtonHeight;
			cButtonW = cButtonWidth;
			cButtonH = cButtonHeight;

			aButtonW = (int) Math.rint(h * buttonP);
			aButtonH = (int) Math.rint(h * buttonP);
			bButtonW = (int) Math.rint(h * buttonP);
			bButtonH = (int) Math.rint(h * buttonP);
			cButtonW = (int) Math.rint(h * buttonP);
			cButtonH = (int) Math.rint(h * buttonP);

			// A non-empty viewRect holds previously saved bounds, which take precedence over the
			// defaults.
			if (viewRect.right > 0 || viewRect.bottom > 0) {
				w = viewRect.right - viewRect.left;
				h = viewRect.bottom - viewRect.top;

				aButtonW = (int) Math.rint(h * buttonP);
				aButtonH = (int) Math.rint(h * buttonP);
				bButtonW = (int) Math.rint(h * buttonP);
				bButtonH = (int) Math.rint(h * buttonP);
				cButtonW = (int) Math.rint(h * buttonP);
				cButtonH = (int) Math.rint(h * buttonP);
			}
			// Handle placed flush with the bottom-right corner, e.g. w=300, h=200, barSize=48
			// gives 252,152 to 300,200.
			moveRectRB.left = w - barSize;
			moveRectRB.top = h - barSize;
			moveRectRB.right = moveRectRB.left + barSize;
			moveRectRB.bottom = moveRectRB.top + barSize;

			buttonDWidth = downDrawable.getMinimumWidth();// 获取图片的宽度
			buttonDHeight = downDrawable.getMinimumHeight();// 获取图片的高度

			setMeasuredDimension(buttonWidth, buttonHeight);// 设置宽度高度
			isFirst = false;

			// playRect exists only after the first measure; later passes reuse it.
			playRect = new Rect(0, 0, w, h);
		} else {
			setMeasuredDimension(w, h);// 设置宽度高度
		}

		playRect.left = 0;
		playRect.top = 0;
		playRect.right = w;
		playRect.bottom = h;

		// Each third is w/3 wide with integer division; for w=300, h=200 the rects are a
		// (0,20,100,120), b (100,20,200,120), c (200,20,300,120).
		aButtonRect = new Rect((w / 3 - aButtonW) / 2, (int) Math.rint(deltaTop * h),
				(w / 3 - aButtonW) / 2 + aButtonW, (int) Math.rint(deltaTop * h + aButtonH));

		bButtonRect = new Rect(w / 3 + (w / 3 - bButtonW) / 2, (int) Math.rint(deltaTop * h), w / 3
				+ (w / 3 - bButtonW) / 2 + bButtonW, (int) Math.rint(deltaTop * h + bButtonH));

		cButtonRect = new Rect(w * 2 / 3 + (w / 3 - cButtonW) / 2, (int) Math.rint(deltaTop * h),
				w * 2 / 3 + (w / 3 - cButtonW) / 2 + cButtonW, (int) Math.rint(deltaTop * h + cButtonH));
	}

	/**
	 * Fits the text into a band from 71% to 91% of the height; for h=200 that is 142 to 182,
	 * giving baseline rint(31.8)+142=174 and font size rint(30.12)=30, returned as {baseline,
	 * size}.
	 */
	public int[] calculateFontPosAndSize() {
		int topLine = (int) Math.rint(h*0.71f);
		int bottomLine = (int) Math.rint(h*0.91f);
		int deltaHeight = bottomLine-topLine;
		int baseLine = (int) Math.rint(deltaHeight*0.795)+topLine;
		int fontSize  =  (int) Math.rint(deltaHeight*0.753);
		int[] position = {baseLine,fontSize};
		return position;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The background always fills the full w by h.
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

		// Each button is drawn at the origin and translated to the same offset its hit rect uses,
		// so drawing and hit testing stay aligned.
		if (!isaButtonDown) {
			aButtonDrawable.setBounds(0, 0, aButtonW, aButtonH);
			canvas.save();
			canvas.translate((w / 3 - aButtonW) / 2, deltaTop * h);

			aButtonDrawable.draw(canvas);
			canvas.restore();
		} else {
			downaButtonDrawable.setBounds(0, 0, aButtonW, aButtonH);
			canvas.save();
			canvas.translate((w / 3 - aButtonW) / 2, deltaTop * h);
			downaButtonDrawable.draw(canvas);
			canvas.restore();
		}

		if (!isbButtonDown) {
			bButtonDrawable.setBounds(0, 0, bButtonW, bButtonH);
			canvas.save();
			canvas.translate(w / 3 + (w / 3 - bButtonW) / 2, deltaTop * h);

			bButtonDrawable.draw(canvas);
			canvas.restore();
		} else {
			downbButtonDrawable.setBounds(0, 0, bButtonW, bButtonH);
			canvas.save();
			canvas.translate(w / 3 + (w / 3 - bButtonW) / 2, deltaTop * h);

			downbButtonDrawable.draw(canvas);
			canvas.restore();
		}

		if (!iscButtonDown) {
			cButtonDrawable.setBounds(0, 0, cButtonW, cButtonH);
			canvas.save();
			canvas.translate(w * 2 / 3 + (w / 3 - cButtonW) / 2, deltaTop * h);

			cButtonDrawable.draw(canvas);
			canvas.restore();
		} else {
			downcButtonDrawable.setBounds(0, 0, cButtonW, cButtonH);
			canvas.save();
			canvas.translate(w * 2 / 3 + (w / 3 - cButtonW) / 2, deltaTop * h);
			downcButtonDrawable.draw(canvas);
			canvas.restore();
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

		
		// Expects three "#"-separated names such as "A#B#C"; with fewer parts all labels stay
		// empty, and extra parts are ignored.
		String[] names = viewName.split("#");
		String mText1 = "";
		String mText2 = "";
		String mText3 = "";
		if (names.length >= 3) {
			mText1 = names[0];
			mText2 = names[1];
			mText3 = names[2];
		}

		Rect bounds1 = new Rect();
		Rect bounds2 = new Rect();// 矩形
		Rect bounds3 = new Rect();// 矩形
		
		mPaint.setAntiAlias(true);
		
		int[] result = this.calculateFontPosAndSize();

		
		// The computed band size replaces the size chosen from GlobalVars.textSize above, and it
		// is the size that the measurements and drawing use.
		mPaint.setTextSize(result[1]);
		mPaint.getTextBounds(mText1, 0, mText1.length(), bounds1);
		mPaint.getTextBounds(mText2, 0, mText2.length(), bounds2);
		mPaint.getTextBounds(mText3, 0, mText3.length(), bounds3);

		textWidth1 = bounds1.width();
		textHeight1 = bounds1.height();
		textWidth2 = bounds2.width();
		textHeight2 = bounds2.height();
		textWidth3 = bounds3.width();
		textHeight3 = bounds3.height();
		
		// Labels are centred in their third, e.g. w=300 and text width 40 give x=30, 130 and 230.
		int posX1 = (w /3 - textWidth1) / 2;
		int posY1 = result[0];
		
		int posX2 = w / 3 +(w /3 - textWidth2) / 2;
		int posY2 = result[0];
		
		int posX3 = w * 2 / 3 + (w /3 - textWidth3) / 2;
		int posY3 = result[0];
		

		FontMetrics fm = mPaint.getFontMetrics();
		int textWidth = (int) this.textWidth;
		int textheight = (int) (fm.bottom - fm.top);

		// Pressed path: the background is drawn into an offscreen bitmap and the labels are drawn
		// with DST_OUT, which clears the pixels under the glyphs so the text shows as holes.
		if (isPlayDown) {
			Bitmap output = Bitmap.createBitmap(w, h, Config.ARGB_8888);
			Canvas canvasT = new Canvas(output);
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setTextSize(result[1]);
			downDrawable.setBounds(0, 0, w, h);
			downDrawable.draw(canvasT);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
			canvasT.drawText(mText1, posX1,posY1, paint);
			canvasT.drawText(mText2, posX2,posY2, paint);
			canvasT.drawText(mText3, posX3,posY3, paint);
			canvas.drawBitmap(output, 0, 0, mPaint);
		} else {
			// Both branches use the same gold colour for the labels.
			int color;
			if (!isStudy) {
				color = this.getResources().getColor(R.color.tuhao_gold);
			} else {
				color = this.getResources().getColor(R.color.tuhao_gold);
			}
			mPaint.setColor(color);
			canvas.drawText(mText1, posX1,posY1, mPaint);
			canvas.drawText(mText2, posX2,posY2, mPaint);
			canvas.drawText(mText3, posX3,posY3, mPaint);
		}

		// 编辑状态下绘制缩放图标
		if (isEditState == true) {

			// In edit state the resize icon is drawn at the handle position, scaled to barSize
			// square.
			canvas.save();
			canvas.translate(moveRectRB.left, moveRectRB.top);
			resize.setBounds(0, 0, barSize, barSize);
			resize.draw(canvas);
			canvas.restore();
		}

	}
}
