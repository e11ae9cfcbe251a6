package com.tordanor.smart.pattern;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tordanor.smart.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots. The user draws a pattern by dragging from dot to dot; when the finger
 * lifts, the dots passed, in order, go to the OnPatternListener. Its look comes from the
 * LockPatternView attributes that the lock screens set: aspect (square, lockWidth or lockHeight),
 * the line colour, the dot drawables btnNormal / btnTouched and circleRed, drawn over the dots of a
 * pattern shown as wrong. Drawables that are not set are not drawn.
 */
public class LockPatternView extends View {

	public static class Cell {
		public final int row;
		public final int column;

		public Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public int getIndex() {
			return row * 3 + column;
		}
	}

	public interface OnPatternListener {
		void onPatternDetected(List<Cell> pattern);
	}

	/** Correct while drawing or when accepted; Wrong shows the pattern in red. */
	public enum DisplayMode {
		Correct, Wrong
	}

	private static final int ASPECT_SQUARE = 0;
	private static final int ASPECT_LOCK_WIDTH = 1;
	private static final int ASPECT_LOCK_HEIGHT = 2;

	private int mAspect;
	private Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Drawable mBtnNormal, mBtnTouched, mCircleRed;

	private ArrayList<Cell> mPattern = new ArrayList<Cell>();
	private boolean[][] mDrawn = new boolean[3][3];
	private DisplayMode mDisplayMode = DisplayMode.Correct;
	private boolean mInProgress;
	private float mInProgressX, mInProgressY;
	private OnPatternListener mListener;

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LockPatternView);
		mAspect = a.getInt(R.styleable.LockPatternView_aspect, ASPECT_SQUARE);
		mPathPaint.setColor(a.getColor(R.styleable.LockPatternView_line, 0xff2196f3));
		mBtnNormal = a.getDrawable(R.styleable.LockPatternView_btnNormal);
		mBtnTouched = a.getDrawable(R.styleable.LockPatternView_btnTouched);
		mCircleRed = a.getDrawable(R.styleable.LockPatternView_circleRed);
		a.recycle();
		mPathPaint.setStyle(Paint.Style.STROKE);
		mPathPaint.setStrokeJoin(Paint.Join.ROUND);
		mPathPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		mListener = listener;
	}

	public void setDisplayMode(DisplayMode mode) {
		mDisplayMode = mode;
		invalidate();
	}

	public void clearPattern() {
		mPattern.clear();
		mDrawn = new boolean[3][3];
		mDisplayMode = DisplayMode.Correct;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		switch (mAspect) {
		case ASPECT_SQUARE:
			width = height = Math.min(width, height);
			break;
		case ASPECT_LOCK_WIDTH:
			height = Math.min(width, height);
			break;
		case ASPECT_LOCK_HEIGHT:
			width = Math.min(width, height);
			break;
		}
		setMeasuredDimension(width, height);
	}

	private float centerX(int column) {
		return getWidth() / 3f * (column + 0.5f);
	}

	private float centerY(int row) {
		return getHeight() / 3f * (row + 0.5f);
	}

	/**
	 * Adds the dot under (x, y) when the point is near its centre and the dot is not in the
	 * pattern yet.
	 */
	private void addCellAt(float x, float y) {
		float cellWidth = getWidth() / 3f, cellHeight = getHeight() / 3f;
		int column = (int) (x / cellWidth), row = (int) (y / cellHeight);
		if (row < 0 || row > 2 || column < 0 || column > 2 || mDrawn[row][column])
			return;
		float radius = Math.min(cellWidth, cellHeight) * 0.35f;
		float dx = x - centerX(column), dy = y - centerY(row);
		if (dx * dx + dy * dy > radius * radius)
			return;
		mDrawn[row][column] = true;
		mPattern.add(new Cell(row, column));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled())
			return false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			clearPattern();
			mInProgress = true;
			// fall through: the first dot may be under the finger already
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < event.getHistorySize(); i++)
				addCellAt(event.getHistoricalX(i), event.getHistoricalY(i));
			addCellAt(event.getX(), event.getY());
			mInProgressX = event.getX();
			mInProgressY = event.getY();
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			mInProgress = false;
			invalidate();
			if (!mPattern.isEmpty() && mListener != null)
				mListener.onPatternDetected(new ArrayList<Cell>(mPattern));
			return true;
		case MotionEvent.ACTION_CANCEL:
			mInProgress = false;
			clearPattern();
			return true;
		}
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight()) / 3f;
		int half = (int) (size * 0.3f);
		boolean wrong = mDisplayMode == DisplayMode.Wrong;

		// the line through the dots, and on to the finger while drawing
		if (!mPattern.isEmpty()) {
			mPathPaint.setStrokeWidth(size / 12f);
			Path path = new Path();
			for (int i = 0; i < mPattern.size(); i++) {
				Cell cell = mPattern.get(i);
				if (i == 0)
					path.moveTo(centerX(cell.column), centerY(cell.row));
				else
					path.lineTo(centerX(cell.column), centerY(cell.row));
			}
			if (mInProgress)
				path.lineTo(mInProgressX, mInProgressY);
			canvas.drawPath(path, mPathPaint);
		}

		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				int cx = (int) centerX(column), cy = (int) centerY(row);
				boolean touched = mDrawn[row][column];
				drawAt(canvas, touched ? mBtnTouched : mBtnNormal, cx, cy, half);
				if (touched && wrong)
					drawAt(canvas, mCircleRed, cx, cy, half);
			}
		}
	}

	private void drawAt(Canvas canvas, Drawable drawable, int cx, int cy, int half) {
		if (drawable == null)
			return;
		drawable.setBounds(cx - half, cy - half, cx + half, cy + half);
		drawable.draw(canvas);
	}
}
