package com.cyrovik.view.onscreenjoystick;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.tordanor.smart.SmartTestRunner;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Not a test: the README's example of OnScreenJoystick and VoiceButton in a plain activity, run under Robolectric.
 * The default test run leaves it out (pom.xml); `mvn -B test -Dtest=JoystickExample` runs it. It drags the joystick,
 * presses and long-presses the talk button, and prints what the listeners report.
 */
@RunWith(SmartTestRunner.class)
@Config(shadows = JoystickExample.BitmapSurface.class)
public class JoystickExample {

	/** The activity a program writes: the two views, their listeners, and their draw threads while it shows. */
	public static class ExampleActivity extends Activity {
		OnScreenJoystick joystick;
		VoiceButton talk;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// What a layout gives them: the joystick reads no attribute, the button reads viewType ("voice" talks,
			// "sound" listens).
			joystick = new OnScreenJoystick(this, Robolectric.buildAttributeSet().build());
			talk = new VoiceButton(this,
					Robolectric.buildAttributeSet().addAttribute(com.tordanor.smart.R.attr.viewType, "voice").build());
			LinearLayout layout = new LinearLayout(this);
			layout.addView(joystick, new LinearLayout.LayoutParams(200, 200));
			layout.addView(talk, new LinearLayout.LayoutParams(200, 200));
			setContentView(layout);

			joystick.setJoystickListener(new OnScreenJoystickListener() {
				public void onTouch(OnScreenJoystick j, float x, float y, int direction) {
					System.out.printf("joystick: x %.2f, y %.2f, direction %d%n", x, y, direction);
				}
			});
			talk.setEventListener(new ClickEventListener() {
				public void onClickEvent(int viewType) {
					System.out.println("talk: click, viewType " + viewType);
				}

				public void onLongClickEvent(int viewType) {
					System.out.println("talk: long press, viewType " + viewType);
				}

				public void onLongClickReleaseEvent(int viewType) {
					System.out.println("talk: released, viewType " + viewType);
				}
			});
		}

		@Override
		protected void onResume() {
			super.onResume();
			joystick.startThread();
			talk.startThread();
		}

		@Override
		protected void onPause() {
			joystick.killThread();
			talk.killThread();
			super.onPause();
		}
	}

	/** The screen's surface: each frame a view's draw thread locks is a bitmap of the view's size. */
	@Implements(SurfaceView.class)
	public static class BitmapSurface extends ShadowSurfaceView {
		private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas(Rect dirty) {
				return realView.getWidth() == 0 ? null
						: new Canvas(Bitmap.createBitmap(realView.getWidth(), realView.getHeight(), Bitmap.Config.ARGB_8888));
			}
		};

		@Override
		@Implementation
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	@Test
	public void run() throws Exception {
		ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
		ExampleActivity activity = controller.get();
		// the draw threads' first frames size the views
		Thread.sleep(500);

		System.out.println("drag the joystick up from its centre, then let go");
		touch(activity.joystick, MotionEvent.ACTION_DOWN, 100, 100);
		touch(activity.joystick, MotionEvent.ACTION_MOVE, 100, 80);
		touch(activity.joystick, MotionEvent.ACTION_MOVE, 100, 5);
		touch(activity.joystick, MotionEvent.ACTION_UP, 100, 5);
		System.out.println("press the talk button");
		touch(activity.talk, MotionEvent.ACTION_DOWN, 100, 100);
		touch(activity.talk, MotionEvent.ACTION_UP, 100, 100);
		System.out.println("hold the talk button, then let go");
		touch(activity.talk, MotionEvent.ACTION_DOWN, 100, 100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		touch(activity.talk, MotionEvent.ACTION_UP, 100, 100);
		controller.pause().stop().destroy();
	}

	private static void touch(View view, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
