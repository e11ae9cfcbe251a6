package com.tordanor.smart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tordanor.smart.custom.DragGridView;
import com.tordanor.smart.dslv.DragSortListView;
import com.tordanor.smart.util.MyOnDragListener;
import com.tordanor.smart.util.MyOnDropListener;

@RunWith(SmartTestRunner.class)
public class PagingAndDraggingTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private long time;

	@Test
	public void swipingLeftMovesTheMainPageOnAndReportsIt() {
		Configure.curentPage = 0;
		ScrollLayout pager = new ScrollLayout(activity);
		for (int i = 0; i < 3; i++) {
			RelativeLayout page = new RelativeLayout(activity);
			View key = new View(activity);
			key.setClickable(true);
			page.addView(key, new RelativeLayout.LayoutParams(-1, -1));
			pager.addView(page);
		}
		final List<Integer> reported = new ArrayList<Integer>();
		pager.setPageListener(new ScrollLayout.PageListener() {
			public void page(int page) {
				reported.add(page);
			}
		});
		show(pager, 300, 400);

		// The finger lands on a key of page 0 and swipes two thirds of a page to the left.
		touch(pager, MotionEvent.ACTION_DOWN, 250, 100);
		for (int x = 200; x >= 50; x -= 50)
			touch(pager, MotionEvent.ACTION_MOVE, x, 100);
		touch(pager, MotionEvent.ACTION_UP, 50, 100);

		assertEquals("[1]", reported.toString());
		assertEquals(1, Configure.curentPage);
	}

	@Test
	public void draggingARowByItsHandleReportsFromAndTo() {
		DragSortListView list = new DragSortListView(activity, null);
		list.setAdapter(rows(4, R.id.drag_handle, 40, 50));
		final int[] drop = { -1, -1 };
		list.setDropListener(new DragSortListView.DropListener() {
			public void drop(int from, int to) {
				drop[0] = from;
				drop[1] = to;
			}
		});
		show(list, 300, 400);

		// Row 0's handle is taken down past row 1 and let go over row 2.
		touch(list, MotionEvent.ACTION_DOWN, 20, 25);
		touch(list, MotionEvent.ACTION_MOVE, 20, 75);
		touch(list, MotionEvent.ACTION_MOVE, 20, 130);
		touch(list, MotionEvent.ACTION_UP, 20, 130);

		assertArrayEquals(new int[] { 0, 2 }, drop);
	}

	@Test
	public void aPaletteItemDroppedOnThePageReportsWhereAndWhich() {
		LinearLayout screen = new LinearLayout(activity);
		screen.setOrientation(LinearLayout.VERTICAL);
		EditScrollLayout page = new EditScrollLayout(activity);
		page.addView(new RelativeLayout(activity));
		screen.addView(page, new LinearLayout.LayoutParams(400, 300));
		HorizontalScrollView scroll = new HorizontalScrollView(activity);
		LinearLayout holder = new LinearLayout(activity);
		DragGridView palette = new DragGridView(activity, null);
		palette.setNumColumns(3);
		palette.setColumnWidth(100);
		palette.setAdapter(rows(3, R.id.item_imageview, 100, 100));
		holder.addView(palette, new LinearLayout.LayoutParams(300, 100));
		scroll.addView(holder);
		screen.addView(scroll, new LinearLayout.LayoutParams(400, 100));
		palette.setView(page, scroll, null);
		final int[] dropped = { -1, -1, -1 };
		final int[] drags = { 0 };
		palette.setOnDragListener(new MyOnDragListener() {
			public void onDragListener() {
				drags[0]++;
			}
		});
		palette.setOnDropListener(new MyOnDropListener() {
			public void onDropListener(int x, int y, int item) {
				dropped[0] = x;
				dropped[1] = y;
				dropped[2] = item;
			}
		});
		show(screen, 400, 400);

		// A long press 10 px into cell 1's image, then the finger goes to (60, 70) on the page.
		View root = activity.getWindow().getDecorView();
		int[] at = new int[2];
		palette.getChildAt(1).getLocationOnScreen(at);
		touch(root, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
		page.getLocationOnScreen(at);
		touch(root, MotionEvent.ACTION_MOVE, at[0] + 30, at[1] + 200);
		touch(root, MotionEvent.ACTION_MOVE, at[0] + 60, at[1] + 70);
		touch(root, MotionEvent.ACTION_UP, at[0] + 60, at[1] + 70);

		// The dragged image's top-left lands at (50, 60) on the page.
		assertArrayEquals(new int[] { 50, 60, 1 }, dropped);
		assertEquals(2, drags[0]);
	}

	/** count rows, each a layout holding a width x height image with the given id. */
	private BaseAdapter rows(final int count, final int imageId, final int width, final int height) {
		return new BaseAdapter() {
			public int getCount() {
				return count;
			}

			public Object getItem(int position) {
				return position;
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				LinearLayout row = new LinearLayout(activity);
				ImageView image = new ImageView(activity);
				image.setId(imageId);
				row.addView(image, new LinearLayout.LayoutParams(width, height));
				return row;
			}
		};
	}

	private void show(View view, int width, int height) {
		activity.setContentView(view, new ViewGroup.LayoutParams(width, height));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void touch(View target, int action, float x, float y) {
		time += 20;
		MotionEvent event = MotionEvent.obtain(0, time, action, x, y, 0);
		target.dispatchTouchEvent(event);
		event.recycle();
	}
}
