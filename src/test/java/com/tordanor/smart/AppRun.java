package com.tordanor.smart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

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
		// "Add remote" on the left menu starts CreateRC
		main.leftFragment.getView().findViewById(R.id.list_add).performClick();
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.popup_text).getParent().getParent())
				.getChildAt(0).performClick();
		ShadowActivity.IntentForResult create = shadowOf(main).getNextStartedActivityForResult();
		save(Robolectric.buildActivity(CreateRC.class, create.intent).setup().get(), "CreateRC");
		if (GlobalVars.ykbCurrentDevice == null) {
			System.out.println("no gateway: CreateRC makes no remote without one");
			return;
		}
		// what CreateRC's tick returns for a TV remote on the gateway
		Bundle b = new Bundle();
		b.putInt("RC_ICON_ID", -100);
		b.putString("RC_NAME", "TV");
		b.putInt("RC_TYPE", 0);
		b.putInt("RC_HOST_ID", GlobalVars.ykbCurrentDevice.id);
		b.putByte("RC_SLAVE", (byte) -1);
		b.putInt("ACTION", 0);
		b.putInt("RC_BACKGROUND", 0);
		shadowOf(main).receiveResult(create.intent, 5, new Intent().putExtras(b));
		main.mSlidingMenu.showContent();
		save(main, "MainActivity-remote");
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
