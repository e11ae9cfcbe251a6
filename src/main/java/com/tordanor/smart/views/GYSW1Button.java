/*
 * A resizable on/off pad view. It draws a background pad, a square toggle image centred near the
 * top, a caption in a band near the bottom and, in edit state, a resize handle in the bottom-right
 * corner. A tap that starts and ends on the toggle image reports state 12 or 13 to the
 * single-click listener, but the pressed look only changes when refreshState is called. In edit
 * state, dragging from the corner handle changes bodyWidth and bodyHeight. onMeasure builds
 * playRect and aButtonRect from those sizes, and onTouchEvent and onDraw both use that geometry.
 */
package com.tordanor.smart.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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

public class GYSW1Button extends BaseView {

	private Drawable aButtonDrawable;
	private Drawable downaButtonDrawable;
	private Drawable upDrawable;
	private Drawable nostudyDrawable;
	private Drawable downDrawable;
	private Drawable resize;

	/**
	 * Chooses which toggle image onDraw paints; only refreshState and refreshBackground change it,
	 * never a touch directly.
	 */
	private boolean isaButtonDown;
	private boolean isaButtonShake;
	private boolean isPlayDown;
	private boolean isaOnView;
	private boolean canClick;
	private boolean isFirst;
	private boolean canMoveRB;
	private boolean isMoved;
	private boolean isNotShake;

	private int bodyWidth;
	private int bodyHeight;

	private int buttonWidth;
	private int buttonHeight;
	private int buttonDWidth;
	private int buttonDHeight;

	private int aButtonH;
	private int aButtonW;
	private int aButtonWidth;
	private int aButtonHeight;

	private int textWidth;
	private int textHeight;

	private int imgW = 0;
	private int imgH = 0;

	/**
	 * The toggle image side is buttonP times the body height, so a 200 px tall body gets a 100 px
	 * square.
	 */
	private float buttonP = 0.5F;
	/**
	 * The top of the toggle image sits this fraction of the body height down, so 20 px for a 200
	 * px body.
	 */
	private float deltaTop = 0.1F;

	/**
	 * View-local anchor for resize drags, moved to the latest point after each applied step.
	 */
	private float mLastMotionX;
	private float mLastMotionY;
	/**
	 * Raw screen position of the last event, refreshed on every move.
	 */
	private float mLastMotionXX;
	private float mLastMotionYY;

	private Rect aButtonRect;
	private Rect playRect;

	private Context mContext;
	private Paint mPaint;

	public GYSW1Button(Context context, AttributeSet attrs) {
		super(context);
	}

	/**
	 * canClick gates all touch handling, and barSize is both the handle side and the smallest body
	 * width or height. isFirst makes the first onMeasure take its sizes from the drawables and
	 * defaults.
	 */
	public GYSW1Button(Context context, boolean canClick, int barSize) {
		super(context);
		mContext = context;
		isPlayDown = false;
		isaOnView = false;
		GlobalVars.isLongClick = false;
		isaButtonDown = false;
		isaButtonShake = false;
		this.canClick = canClick;
		this.barSize = barSize;
		aButtonDrawable = context.getResources().getDrawable(R.drawable.fujin_a);
		downaButtonDrawable = context.getResources().getDrawable(R.drawable.fujin_a_d);
		upDrawable = context.getResources().getDrawable(R.drawable.gy_a_pad);
		nostudyDrawable = context.getResources().getDrawable(R.drawable.gy_a_pad);
		downDrawable = context.getResources().getDrawable(R.drawable.gy_a_pad);
		resize = context.getResources().getDrawable(R.drawable.icon_resize);

		viewId = Long.toString(System.currentTimeMillis());
		isFirst = true;
		canMoveRB = false;
	}

	@Override
	public void refreshState(int state) {
		// State 12 shows the pressed image and 13 the released one; any other value leaves it as
		// is but still schedules a redraw, which postInvalidate allows from any thread.
		if (state == 12) {
			isaButtonDown = true;
		} else if (state == 13) {
			isaButtonDown = false;
		}
		postInvalidate();
	}

	@Override
	public void refreshFont() {
		this.invalidate();
	}

	@Override
	public void refreshBackground() {
		// Clears the pressed look only when the last state this view reported was 13.
		if (viewState == 13 && isaButtonDown) {
			isaButtonDown = false;
			this.invalidate();
		}
	}

	public void setCanClick(boolean canClick) {
		this.canClick = canClick;
	}

	public void setVibrate(boolean feelVibrate) {
		this.feelVibrate = feelVibrate;
	}

	/**
	 * Edges are inclusive, so a point on the right or bottom edge counts as inside, unlike
	 * Rect.contains. Casting to int truncates toward zero, so x = -0.5 becomes 0 and passes a left
	 * edge of 0.
	 */
	public boolean isInRect(float x, float y, Rect rect) {
		int xx = (int) x;
		int yy = (int) y;
		if (!(xx >= rect.left && yy >= rect.top && xx <= rect.right && yy <= rect.bottom)) {
			return false;
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (canClick) {
			float x = event.getX();
			float y = event.getY();
			float xx = event.getRawX();
			float yy = event.getRawY();

			switch (event.getAction()) {
			/* 触屏 */
			case MotionEvent.ACTION_DOWN: {
				ScrollLayout.mTouchState = ScrollLayout.TOUCH_STATE_REST;

				if (isEditState) {
					// A press inside the corner handle arms resizing until the finger lifts.
					if (isInRect(x, y, moveRectRB)) {
						canMoveRB = true;
					}
				}

				isaOnView = false;
				if (isInRect(x, y, aButtonRect)) {
					isaOnView = true;
				}

				mLastMotionX = x;
				mLastMotionY = y;
				mLastMotionXX = xx;
				mLastMotionYY = yy;
				isMoved = false;
				break;
			}
			/* 离开触屏 */
			case MotionEvent.ACTION_UP: {
				// Both the down and the up must land on the toggle image. The reported state is
				// the opposite of the current look, which makes it a toggle request. viewState
				// changes even in edit state, where the listener is skipped.
				if (isInRect(x, y, aButtonRect) && isaOnView) {
					if (!isaButtonDown) {
						viewState = 12;
						if ((singleClickListener != null) && (!isEditState)) {
							singleClickListener.mySingleClick(this, viewState, 0);
						}
					} else {
						viewState = 13;
						if ((singleClickListener != null) && (!isEditState)) {
							singleClickListener.mySingleClick(this, viewState, 0);
						}
					}
				}

				if (!isEditState) {
					if (GlobalVars.vibrate) {
						if (isNotShake) {
							new Thread() {
								@Override
								public void run() {
									Vibrator vVi = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
									// In Vibrator pattern terms this waits 200 ms, vibrates 100
									// ms, then pauses 200 ms; -1 means no repeat. It runs on its
									// own thread.
									vVi.vibrate(new long[] { 200, 100, 200 }, -1);
								}
							}.start();
						}
					}
				}

				isaOnView = false;
				if (isEditState) {
					canMoveRB = false;
				}

				break;
			}
			case MotionEvent.ACTION_MOVE: {
				int deltaXX = (int) Math.abs(mLastMotionXX - xx);
				int deltaYY = (int) Math.abs(mLastMotionYY - yy);

				mLastMotionXX = xx;
				mLastMotionYY = yy;
				if (isEditState) {
					if (canMoveRB) {
						// Each move adds only the change since the anchor, because the anchor is
						// reset below. Example: body 300x200 with barSize 20 puts the handle at
						// (280,180). A drag from (290,190) to (310,200) gives a body of 320x210, a
						// toggle side of rint(105.0) = 105 and a handle at (300,190).
						imgW = (int) (x - mLastMotionX);
						imgH = (int) (y - mLastMotionY);
						bodyWidth += imgW;
						bodyHeight += imgH;

						// Clamping keeps the handle inside the body and stops the body from
						// inverting.
						if (bodyWidth <= barSize)
							bodyWidth = barSize;
						if (bodyHeight <= barSize)
							bodyHeight = barSize;

						// Both sides come from the height so the toggle image stays square.
						aButtonW = (int) Math.rint(bodyHeight * buttonP);
						aButtonH = (int) Math.rint(bodyHeight * buttonP);

						moveRectRB.left = bodyWidth - barSize;
						moveRectRB.top = bodyHeight - barSize;
						moveRectRB.right = moveRectRB.left + barSize;
						moveRectRB.bottom = moveRectRB.top + barSize;

						mLastMotionX = x;
						mLastMotionY = y;
					}
				}
				break;
			}
			default: {
				break;
			}

			}

			this.postInvalidate();// 重绘
		}

		return true;
	}

	private Rect moveRectRB = new Rect();

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// The first pass reports upDrawable's intrinsic size. The body size starts at defaultWidth
		// and defaultHeight and is replaced by viewRect when that has a positive right or bottom.
		// Later passes report the body size itself, so a resize shows up on the next measure pass.
		if (isFirst) {
			buttonHeight = upDrawable.getMinimumHeight();
			buttonWidth = upDrawable.getMinimumWidth();

			bodyWidth = defaultWidth;
			bodyHeight = defaultHeight;

			aButtonHeight = aButtonDrawable.getMinimumHeight();
			aButtonWidth = aButtonDrawable.getMinimumWidth();
			aButtonW = aButtonWidth;
			aButtonH = aButtonHeight;

			aButtonW = (int) Math.rint(bodyHeight * buttonP);
			aButtonH = (int) Math.rint(bodyHeight * buttonP);

			if (viewRect.right > 0 || viewRect.bottom > 0) {
				bodyWidth = viewRect.right - viewRect.left;// 重新赋值
				bodyHeight = viewRect.bottom - viewRect.top;// 重新赋值

				aButtonW = (int) Math.rint(bodyHeight * buttonP);
				aButtonH = (int) Math.rint(bodyHeight * buttonP);
			}

			moveRectRB.left = bodyWidth - barSize;
			moveRectRB.top = bodyHeight - barSize;
			moveRectRB.right = moveRectRB.left + barSize;
			moveRectRB.bottom = moveRectRB.top + barSize;

			buttonDWidth = downDrawable.getMinimumWidth();
			buttonDHeight = downDrawable.getMinimumHeight();

			setMeasuredDimension(buttonWidth, buttonHeight);
			isFirst = false;
			playRect = new Rect(0, 0, bodyWidth, bodyHeight);
		} else {
			setMeasuredDimension(bodyWidth, bodyHeight);
		}

		playRect.left = 0;
		playRect.top = 0;
		playRect.right = bodyWidth;
		playRect.bottom = bodyHeight;
		// Centred horizontally and at the same offset onDraw translates to, so the hit test
		// matches the drawn image. For a 300x200 body with a side of 100 this gives
		// (100,20)-(200,120).
		aButtonRect = new Rect((bodyWidth - aButtonW) / 2, (int) Math.rint(deltaTop * bodyHeight), (bodyWidth - aButtonW) / 2 + aButtonW, (int) Math.rint(deltaTop * bodyHeight + aButtonH));
	}
	
	public int[] calculateFontPosAndSize(){
		// The caption band runs from 71% to 91% of the height. For a height of 200 that is 142 to
		// 182, a delta of 40, a baseline of 142 + rint(31.8) = 174 and a font size of rint(30.12)
		// = 30.
		int topLine = (int) Math.rint(0.71F * bodyHeight);
		int bottomLine = (int) Math.rint(0.91F * bodyHeight);
		int deltaHeight = bottomLine - topLine;
		int baseLine = (int) Math.rint(deltaHeight * 0.795) + topLine;
		int fontSize = (int) Math.rint(deltaHeight * 0.753);
		int[] values = {baseLine, fontSize};

		return values;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (!isPlayDown) {
			upDrawable.setBounds(0, 0, bodyWidth, bodyHeight);
			upDrawable.draw(canvas);
		} else {
			downDrawable.setBounds(0, 0, bodyWidth, bodyHeight);
			downDrawable.draw(canvas);
		}

		if (!isaButtonDown) {
			aButtonDrawable.setBounds(0, 0, aButtonW, aButtonH);
			canvas.save();
			canvas.translate((bodyWidth - aButtonW) / 2, deltaTop * bodyHeight);
			aButtonDrawable.draw(canvas);
			canvas.restore();
		} else {
			downaButtonDrawable.setBounds(0, 0, aButtonW, aButtonH);
			canvas.save();
			canvas.translate((bodyWidth - aButtonW) / 2, deltaTop * bodyHeight);
			downaButtonDrawable.draw(canvas);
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

		String mText = viewName;
		if (mText == null)
			mText = "";

		Rect bounds = new Rect();
		mPaint.setAntiAlias(true);
		
		int[] result = calculateFontPosAndSize();
		mPaint.setTextSize(result[1]);
		mPaint.getTextBounds(mText, 0, mText.length(), bounds);
		textWidth = bounds.width();
		textHeight = bounds.height();
		// Centres the caption using its measured bounds width.
		int posX = (bodyWidth - textWidth) / 2;
		int posY = result[0];

		Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
		int textWidth = this.textWidth;
		int fontHeight = (int) (fontMetrics.bottom - fontMetrics.top);

		if (isPlayDown) {
			// The pad is drawn into an offscreen bitmap, and DST_OUT then erases the pixels under
			// the caption glyphs, leaving text-shaped transparent holes before the bitmap is drawn
			// onto the view.
			Bitmap output = Bitmap.createBitmap(bodyWidth, bodyHeight, Bitmap.Config.ARGB_8888);
			Canvas canvasT = new Canvas(output);

			final Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setTextSize(result[1]);
			downDrawable.setBounds(0, 0, bodyWidth, bodyHeight);
			downDrawable.draw(canvasT);
			// 文字从背景中镂空
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
			canvasT.drawText(mText, posX, posY, paint);
			
			canvas.drawBitmap(output, 0, 0, mPaint);
		} else {
			int color;
			if (!isStudy)
				color = getResources().getColor(R.color.tuhao_gold);
			else
				color = getResources().getColor(R.color.tuhao_gold);
			mPaint.setColor(color);
			canvas.drawText(mText, posX, posY, mPaint);
		}

		// The handle is drawn at moveRectRB, the same rect that ACTION_DOWN tests, so what is
		// drawn and what can be grabbed stay aligned.
		if (isEditState) {
			canvas.save();
			canvas.translate(moveRectRB.left, moveRectRB.top);
			resize.setBounds(0, 0, barSize, barSize);
			resize.draw(canvas);
			canvas.restore();
		}
	}

}
