/*
 * Drives touch handling on two custom views placed alone in a bare Activity: a ScrollLayout of
 * three full-size pages, each holding a clickable key, and a DragSortListView whose rows each hold
 * a handle image. Each test sizes its view with show, which idles the main looper so layout runs,
 * and then feeds it a sequence of touch events through touch. Page changes and drops are caught by
 * the views' listeners into local holders and checked afterwards.
 */
package com.tordanor.smart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tordanor.smart.dslv.DragSortListView;

@RunWith(SmartTestRunner.class)
public class PagingAndDraggingTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * Event time of the last touch. Each touch adds 20 ms, so events keep a rising order across a
	 * test.
	 */
	private long time;

	@Test
	public void swipingLeftMovesTheMainPageOnAndReportsIt() {
		// Configure.curentPage is static and is asserted below, so it is reset first.
		Configure.curentPage = 0;
		ScrollLayout pager = new ScrollLayout(activity, null);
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
		// At 300 px a page, the swipe from 250 to 50 covers 200 px, which is two thirds of a page.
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
		// Each value stays -1 if no drop is reported.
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
		// Idling lets the layout pass run, so the views have their sizes before any touch arrives.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void touch(View target, int action, float x, float y) {
		time += 20;
		// Every event gets down time 0; only the event time grows.
		MotionEvent event = MotionEvent.obtain(0, time, action, x, y, 0);
		target.dispatchTouchEvent(event);
		event.recycle();
	}
}
