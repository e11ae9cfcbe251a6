package com.tordanor.smart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.tordanor.smart.enumeration.JJBUTTON;
import com.tordanor.smart.services.HeartBeatService;
import com.tordanor.smart.util.GlobalVars;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: the app run from its launcher under Robolectric, talking to the gateway stand-in on 127.0.0.1
 * (README). The default test run leaves it out (pom.xml); `mvn -B test -Dtest=AppRun` runs it. It follows the
 * screens started from SmartSplash and saves what each shows to target/screens/NN-name.png.
 */
@RunWith(SmartTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppRun {
	private int count;

	@Test
	public void run() throws Exception {
		// HeartBeatService is made and bound when the main screen binds it, as on a phone
		System.setProperty("robolectric.bindRealServices", "true");
		TestGateway.connectWifi();
		Activity splash = Robolectric.buildActivity(SmartSplash.class).setup().get();
		save(splash, "SmartSplash");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		for (int i = 0; i < 100 && (main.chatService == null || !main.chatService.getKeepAlive()); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("gateway: " + (main.chatService != null && main.chatService.getKeepAlive()
				? "logged in" : "no answer (is gateway.GatewayStandIn running?)"));
		save(main, "MainActivity");

		main.viewPageFragment.left.performClick();
		save(main, "MainActivity-left-menu");
		main.viewPageFragment.right.performClick();
		save(main, "MainActivity-right-menu");
		if (GlobalVars.ykbCurrentDevice == null) {
			System.out.println("no gateway: CreateRC makes no remote without one");
			return;
		}
		// Later screens bind the service the main screen made, as on a phone.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(main, HeartBeatService.class), (IBinder) main.chatService);
		// "Add remote" on the left menu, CreateRC's own screen: a TV remote on the gateway, then its tick
		save(MainScreenTest.createRemote(main, 1), "CreateRC");
		main.mSlidingMenu.showContent();
		save(main, "MainActivity-remote");
		// the edit screen studies the keypad's first key (round, on page 2); the stand-in answers with a learned code
		int key = 0;
		while (GlobalVars.allBaseViews.get(key).viewType != JJBUTTON.GYROUND.getValue()) {
			key++;
		}
		EditMainTest.studyKey(main, key, 0, null);
		// the title's pick of the gateway itself; the keypad's page; then the key is tapped and its code goes to the
		// stand-in
		MainScreenTest.pick(main, 0);
		swipeLeft(main.findViewById(R.id.views));
		save(main, "MainActivity-studied-key");
		ScenesAndTimersTest.tap(GlobalVars.allBaseViews.get(key));
		Thread.sleep(500);
		System.out.println("sent through: " + main.viewPageFragment.title.getText());
	}

	/** A finger's swipe to the left over two thirds of the pager, to the next page. */
	private static void swipeLeft(View pager) {
		int y = pager.getHeight() / 2, from = pager.getWidth() * 5 / 6, to = pager.getWidth() / 6;
		for (int i = 0; i <= 5; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent event = MotionEvent.obtain(0, i * 20, action, from - (from - to) * i / 5, y, 0);
			pager.dispatchTouchEvent(event);
			event.recycle();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
	}

	private void save(Activity activity, String name) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView().getRootView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens", String.format("%02d-%s.png", ++count, name));
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen: " + name + " -> " + file);
	}
}
