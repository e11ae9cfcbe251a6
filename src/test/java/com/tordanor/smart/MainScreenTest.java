package com.tordanor.smart;

import static com.tordanor.smart.TestGateway.bytes;
import static com.tordanor.smart.TestGateway.take;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tordanor.smart.util.GlobalVars;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import kankan.wheel.widget.WheelView;

/**
 * The app from its launcher into the main screen: remotes made through CreateRC's own screen, keys and scenes sent
 * to the test's own gateway (TestGateway) or its slave, as the page's title picks.
 */
@RunWith(SmartTestRunner.class)
public class MainScreenTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<MainActivity> controller;
	private int device;

	@Test
	public void firstRunGoesFromTheSplashToTheMainScreen() {
		assertFalse(app.getDatabasePath("SmartHome.db").exists());
		Robolectric.buildActivity(SmartSplash.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();

		assertTrue(app.getDatabasePath("SmartHome.db").exists() && app.getDatabasePath("SmartHomeIMAGE.db").exists());
		assertEquals(1, GlobalVars.d.getSettingVibrate());
		// no remote and no gateway yet: the title has no device to offer
		main.viewPageFragment.title.performClick();
		assertNull(shadowOf(app).getLatestPopupWindow());
		main.viewPageFragment.left.performClick();
		assertTrue(main.leftFragment.getView().isShown());
		main.viewPageFragment.right.performClick();
		assertTrue(main.findViewById(R.id.menu_setting).isShown());
	}

	@Test
	public void remoteMadeThroughCreateRCShowsItsKeysAndSurvivesARestart() {
		MainActivity main = start();
		createRemote(main, 1);
		assertEquals(1, main.leftFragment.txtImgAdptRC.getCount());
		int keys = GlobalVars.allBaseViews.size();
		assertTrue(keys > 0);
		assertEquals(keys, shown(main));

		controller.pause().stop().destroy();
		main = start();
		assertEquals("TV", GlobalVars.currentRC.name);
		assertTrue(main.viewPageFragment.title.getText().toString().startsWith("TV"));
		assertEquals(keys, shown(main));
	}

	private static int shown(MainActivity main) {
		int n = 0;
		for (ViewGroup page : main.viewPageFragment.linearList) {
			n += page.getChildCount();
		}
		return n;
	}

	@Test
	public void aStudiedKeySendsThroughTheDevicePickedOnTheTitle() throws Exception {
		final MainActivity main = TestGateway.firstRun();
		createRemote(main, 1);
		EditMainTest.studyKey(main, 0, 2, bytes(0xb2, 0, 0, 0, 0, 4, 0x23, 0x28, 0x11, 0x94));
		DevicesTest.addSlave(main, 5);
		String name = GlobalVars.currentRC.name;

		// the gateway itself: carrier 7 and the beep bit, slave 0, the gateway's password 0
		pick(main, 0);
		assertEquals(name + "(" + GlobalVars.ykbCurrentDevice.name + ")", main.viewPageFragment.title.getText().toString());
		ScenesAndTimersTest.tap(GlobalVars.allBaseViews.get(0));
		assertArrayEquals(TestGateway.frame(0xd1, 0x71, 0, 0, 0, 0, 0, 4, 0x23, 0x28, 0x11, 0x94), take(0xd1));
		// A drag begun on the key is taken over by the page, and the key gets a cancel; its next tap still sends.
		dragPage(main, GlobalVars.allBaseViews.get(0));
		ScenesAndTimersTest.tap(GlobalVars.allBaseViews.get(0));
		assertArrayEquals(TestGateway.frame(0xd1, 0x71, 0, 0, 0, 0, 0, 4, 0x23, 0x28, 0x11, 0x94), take(0xd1));

		pick(main, 1);
		assertEquals(5, GlobalVars.d.getOneFromRC_MAIN(GlobalVars.currentRC.id).addr);
		TestGateway.await(new Callable<Boolean>() {
			public Boolean call() {
				return main.clickCount == 0;
			}
		});
		ScenesAndTimersTest.tap(GlobalVars.allBaseViews.get(0));
		// slave 5, in byte 2 of the payload
		assertEquals(5, take(0xd1)[4]);

		// With the gateway deleted no device is in use, and the remote on slave 5 shows under its own name.
		DevicesTest.deleteGatewayInUse(main, Robolectric.buildActivity(DevicesTab.class,
				SettingsTest.click(main, R.id.menu_manage_devices)).setup().get());
		ScenesAndTimersTest.list(main.leftFragment.getView(), main.leftFragment.txtImgAdptRC).performItemClick(null, 0, 0);
		assertEquals(name, main.viewPageFragment.title.getText().toString());
	}

	/** Presses the key, drags 100 px across the page and lets go, then waits past the long-press time and the gap after a send. */
	private static void dragPage(final MainActivity main, View key) throws Exception {
		View page = main.findViewById(R.id.views);
		int[] at = new int[2], origin = new int[2];
		key.getLocationInWindow(at);
		page.getLocationInWindow(origin);
		float x = at[0] - origin[0] + key.getWidth() / 2, y = at[1] - origin[1] + key.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + 100, y, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + 100, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		TestGateway.await(new Callable<Boolean>() {
			public Boolean call() {
				return main.clickCount == 0;
			}
		});
	}

	/** Taps the page's title and picks the device at this row of its drop-down. */
	static void pick(MainActivity main, int row) {
		main.viewPageFragment.title.performClick();
		ListView devices = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.listView);
		devices.performItemClick(null, row, row);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aSceneRunFromTheLeftMenuSendsItsSteps() throws Exception {
		MainActivity main = start();
		int scene = GlobalVars.d.insertToSCENE_MAIN(-100, "Evening", 0, device);
		GlobalVars.d.createSceneDataTable("SCENE_DATA_" + scene);
		GlobalVars.d.insertToSceneData("SCENE_DATA_" + scene, bytes(0xd1, 0, 0, 0, 0, 2, 0x11, 0x22), 0, 0, 0);
		GlobalVars.d.insertToSceneData("SCENE_DATA_" + scene, bytes(0xd3, 0, 0, 0, 0, 2, 0x33, 0x44), 0, 0, 1);
		main.leftFragment.loadRCData();

		TestGateway.awaitLogin();
		main.viewPageFragment.left.performClick();
		ListView scenes = ScenesAndTimersTest.list(main.leftFragment.getView(), main.leftFragment.txtImgAdptScene);
		shadowOf(Looper.getMainLooper()).idle();
		scenes.performItemClick(scenes.getChildAt(0), 0, 0);
		assertArrayEquals(TestGateway.frame(0xd1, 0x71, 0, 0, 0, 0, 0, 2, 0x11, 0x22), take(0xd1));
		assertArrayEquals(TestGateway.frame(0xd3, 0x01, 1, 0x12, 0x34, 0, 0, 2, 0x33, 0x44), take(0xd3));
	}

	/** The gateway as the service found it (chosen, password 0) with slave 1 (password 0x1234); then the main screen. */
	private MainActivity start() {
		if (device == 0) {
			MainActivity.openDatabases(app);
			device = GlobalVars.d.insertToDeviceList(TestGateway.KEY, "0", 1, 0);
			GlobalVars.d.createSlaveList((byte) device);
			GlobalVars.d.createSceneTable((byte) device);
			GlobalVars.d.insertToSlaveList(device, 1, "Slave 1", 1, 0x1234, 0, 0);
			// as MainActivity loads them before it binds, for a service made by the next line
			GlobalVars.ykbDevices = GlobalVars.d.getAllFromDevieList();
		}
		try {
			TestGateway.start();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	/**
	 * "Add remote" on the left menu, then CreateRC's own screen: the type at this row of its wheel (1 is a TV), the
	 * first gateway, the tick. Its result goes back to the main screen.
	 */
	static CreateRC createRemote(MainActivity main, int type) {
		main.leftFragment.getView().findViewById(R.id.list_add).performClick();
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.popup_text).getParent().getParent()).getChildAt(0)
				.performClick();
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(CreateRC.class.getName(), started.intent.getComponent().getClassName());
		CreateRC create = Robolectric.buildActivity(CreateRC.class, started.intent).setup().get();
		create.findViewById(R.id.item_rcType).performClick();
		wheel(type);
		create.findViewById(R.id.item_rcHost).performClick();
		wheel(0);
		create.findViewById(R.id.image_header_tick).performClick();
		assertTrue(create.isFinishing());
		shadowOf(main).receiveResult(started.intent, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		return create;
	}

	/** Turns the wheel of the dialog on show to this row and confirms. */
	private static void wheel(int row) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((WheelView) dialog.findViewById(R.id.hour)).setCurrentItem(row);
		dialog.findViewById(R.id.settime_ok).performClick();
	}

}
