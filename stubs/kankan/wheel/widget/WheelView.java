// Stand-in for android-wheel's kankan.wheel.widget.WheelView (no registry serves the library).
// A vertical picker: it draws the current item highlighted with a few items above and below, a drag moves the
// current item by one per item height dragged, a tap on a neighbouring row selects it, and listeners are told.
package kankan.wheel.widget;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class WheelView extends View {
	/** Rows shown: the current one in the middle and VISIBLE_ITEMS / 2 on each side. */
	private static final int VISIBLE_ITEMS = 5;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint centerPaint = new Paint();
	private int itemHeight;
	private int touchSlop;

	private float downY;
	private float lastY;
	/** Part of an item height dragged but not yet turned into an item change. */
	private float dragOffset;
	private boolean isScrolling;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
		textPaint.setTextSize(textSize);
		textPaint.setTextAlign(Paint.Align.CENTER);
		centerPaint.setColor(0x3033B5E5);
		itemHeight = (int) (textSize * 2);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Out-of-range indexes are ignored; a change is reported to the changing listeners. */
	public void setCurrentItem(int index) {
		if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener l : changingListeners) {
			l.onChanged(this, old, index);
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float maxText = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			maxText = Math.max(maxText, textPaint.measureText(viewAdapter.getItemText(i).toString()));
		}
		int width = (int) maxText + itemHeight + getPaddingLeft() + getPaddingRight();
		int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f;
		canvas.drawRect(0, centerY - itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, centerPaint);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		float baseline = -(fm.ascent + fm.descent) / 2f;
		int half = VISIBLE_ITEMS / 2;
		for (int i = -half - 1; i <= half + 1; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= getItemsCount()) {
				continue;
			}
			textPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			textPaint.setFakeBoldText(i == 0);
			float y = centerY + i * itemHeight + dragOffset + baseline;
			canvas.drawText(viewAdapter.getItemText(index).toString(), getWidth() / 2f, y, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isScrolling && Math.abs(event.getY() - downY) > touchSlop) {
				isScrolling = true;
				for (OnWheelScrollListener l : scrollingListeners) {
					l.onScrollingStarted(this);
				}
			}
			if (isScrolling) {
				dragOffset += event.getY() - lastY;
				// Dragging down brings the earlier items to the middle, dragging up the later ones.
				while (dragOffset > itemHeight / 2f && currentItem > 0) {
					dragOffset -= itemHeight;
					setCurrentItem(currentItem - 1);
				}
				while (dragOffset < -itemHeight / 2f && currentItem < getItemsCount() - 1) {
					dragOffset += itemHeight;
					setCurrentItem(currentItem + 1);
				}
				dragOffset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, dragOffset));
				invalidate();
			}
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragOffset = 0;
			if (isScrolling) {
				isScrolling = false;
				for (OnWheelScrollListener l : scrollingListeners) {
					l.onScrollingFinished(this);
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// A tap on a row above or below the middle selects that row.
				int rows = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
				setCurrentItem(Math.max(0, Math.min(getItemsCount() - 1, currentItem + rows)));
			}
			invalidate();
			break;
		}
		return true;
	}
}
