/*
 * Drives OnScreenJoystick and VoiceButton inside a Robolectric activity. host puts a view on
 * screen and draws one frame, and touch sends synthetic events through the layout. Each listener
 * appends a string to reports, and the assertions compare the whole list at once. The main looper
 * only moves forward when idled, so long-press timing advances only through waitALongPress.
 */
package com.cyrovik.view.onscreenjoystick;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.tordanor.smart.SmartTestRunner;

@RunWith(SmartTestRunner.class)
public class JoystickAndVoiceTest {

	/**
	 * setup takes the activity through create, start and resume so the layout can be shown. JUnit
	 * builds a new instance for each test, so each test also gets a new activity and an empty
	 * reports.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final FrameLayout layout = new FrameLayout(activity);
	private final List<String> reports = new ArrayList<String>();

	@Test
	public void draggingTheKnobUpReportsUpThenNoneOnRelease() {
		OnScreenJoystick joystick = new OnScreenJoystick(activity, Robolectric.buildAttributeSet().build());
		joystick.setJoystickListener(new OnScreenJoystickListener() {
			public void onTouch(OnScreenJoystick j, float x, float y, int direction) {
				reports.add(Math.round(x) + "," + Math.round(y) + "," + direction);
			}
		});
		host(joystick);

		touch(MotionEvent.ACTION_DOWN, 100, 100);
		touch(MotionEvent.ACTION_MOVE, 100, 10);
		touch(MotionEvent.ACTION_UP, 100, 10);

		// Expects exactly two reports, both at rounded (0,1): up while dragged, then none on
		// release.
		assertEquals("[0,1," + OnScreenJoystick.AVIOCTRL_PTZ_UP + ", 0,1," + OnScreenJoystick.AVIOCTRL_PTZ_NONE
				+ "]", reports.toString());
	}

	@Test
	public void theTalkButtonReportsAPressALongPressAndItsRelease() {
		// The assertion below expects the viewType attribute "voice" to be reported as 1.
		VoiceButton talk = new VoiceButton(activity,
				Robolectric.buildAttributeSet().addAttribute(com.tordanor.smart.R.attr.viewType, "voice").build());
		talk.setEventListener(new ClickEventListener() {
			public void onClickEvent(int viewType) {
				reports.add("click " + viewType);
			}

			public void onLongClickEvent(int viewType) {
				reports.add("long " + viewType);
			}

			public void onLongClickReleaseEvent(int viewType) {
				reports.add("release " + viewType);
			}
		});
		host(talk);

		touch(MotionEvent.ACTION_DOWN, 100, 100);
		touch(MotionEvent.ACTION_UP, 100, 100);
		// Idling past the timeout here leaves nothing from the quick tap pending before the next
		// press.
		waitALongPress();
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		// Holding past the timeout gives the long press, so the following release is reported as a
		// release, not a click.
		waitALongPress();
		touch(MotionEvent.ACTION_UP, 100, 100);

		assertEquals("[click 1, long 1, release 1]", reports.toString());
	}

	private void waitALongPress() {
		// Advances the paused main looper's clock so the views' delayed long-press callbacks run;
		// a 500 ms timeout means idling 600 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
	}

	/** The view in a 200 px square of a layout on screen, after its draw thread's first frame sized it. */
	private void host(SurfaceView view) {
		layout.addView(view, new FrameLayout.LayoutParams(200, 200));
		activity.setContentView(layout);
		shadowOf(Looper.getMainLooper()).idle();
		// The 200 x 200 bitmap matches the hosted size, so the drawn frame covers the whole view.
		Canvas frame = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
		if (view instanceof OnScreenJoystick)
			((OnScreenJoystick) view).doDraw(frame);
		else
			((VoiceButton) view).doDraw(frame);
	}

	private void touch(int action, float x, float y) {
		// Uses down time and event time 0 with no meta state. Dispatching through the layout lets
		// the hit test reach the view, which fills (0,0)-(200,200), and recycle returns the event
		// to the pool afterwards.
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		layout.dispatchTouchEvent(event);
		event.recycle();
	}
}
