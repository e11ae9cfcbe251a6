package com.tordanor.smart;

import static com.tordanor.smart.TestGateway.await;
import static com.tordanor.smart.TestGateway.bytes;
import static com.tordanor.smart.TestGateway.frame;
import static com.tordanor.smart.TestGateway.reply;
import static com.tordanor.smart.TestGateway.take;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tordanor.smart.services.HeartBeatServiceTest;
import com.tordanor.smart.util.GlobalVars;
import com.tordanor.smart.util.SetTimerData;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import kankan.wheel.widget.WheelView;

/**
 * Scenes and timers from the main screen to the test's gateway (TestGateway) and the database. Each screen is started
 * with the Intent its starter built, and its result is handed back to its starter.
 */
@RunWith(SmartTestRunner.class)
public class ScenesAndTimersTest {
	private MainActivity main;
	private final Map<Activity, ActivityController<? extends Activity>> screens = new HashMap<Activity, ActivityController<? extends Activity>>();

	/** A phone that knows the test's gateway (chosen, password 0) and is linked to it. */
	@Before
	public void linked() throws Exception {
		MainActivity.openDatabases(RuntimeEnvironment.getApplication());
		int id = GlobalVars.d.insertToDeviceList(TestGateway.KEY, "0", 1, 0);
		GlobalVars.d.updateDeviceName(id, "Hall");
		GlobalVars.d.createSlaveList((byte) id);
		GlobalVars.d.createSceneTable((byte) id);
		GlobalVars.ykbDevices = GlobalVars.d.getAllFromDevieList();
		GlobalVars.ykbCurrentDevice = GlobalVars.d.getChooseFromDevieList();
		TestGateway.start();
		TestGateway.awaitLogin();
		TestGateway.clear();
	}

	private void showMain() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Taps the row of the menu on show that reads text. */
	private static void menu(int text) {
		ViewGroup rows = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.popup_text).getParent().getParent();
		String label = RuntimeEnvironment.getApplication().getString(text);
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView t = (TextView) rows.getChildAt(i).findViewById(R.id.popup_text);
			if (t.getText().toString().equals(label)) {
				rows.getChildAt(i).performClick();
				return;
			}
		}
		throw new AssertionError("no menu row " + label);
	}

	/** Starts the screen that was asked for last, with the Intent it was asked for with. */
	private <T extends Activity> T open(Class<T> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
		screens.put(screen.get(), screen);
		return screen.get();
	}

	/** Hands the screen's result to the screen that started it, and ends the screen. */
	private void result(Activity screen, Activity caller) {
		assertTrue(screen.isFinishing());
		shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
				shadowOf(screen).getResultIntent());
		TestGateway.destroy(screens.get(screen));
	}

	private static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	static void tap(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() / 2, view.getHeight() / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, view.getWidth() / 2, view.getHeight() / 2, 0));
	}

	/** The list in the menu (a view tree) that shows adapter. */
	static ListView list(View menu, Object adapter) {
		if (menu instanceof ListView && ((ListView) menu).getAdapter() == adapter) {
			return (ListView) menu;
		}
		for (int i = 0; menu instanceof ViewGroup && i < ((ViewGroup) menu).getChildCount(); i++) {
			ListView found = list(((ViewGroup) menu).getChildAt(i), adapter);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** head, then tail: a frame's payload that carries a name or another frame. */
	private static int[] payload(byte[] tail, int... head) {
		int[] p = new int[head.length + tail.length];
		System.arraycopy(head, 0, p, 0, head.length);
		for (int i = 0; i < tail.length; i++) {
			p[head.length + i] = tail[i] & 0xff;
		}
		return p;
	}

	private static byte[] name(String name) {
		return Arrays.copyOf(name.getBytes(), 24);
	}

	/** Learns an IR code through the gateway from the menu on show; shownIn then tells it is learned. */
	private static void learnIR(final Activity screen, final int shownIn) throws Exception {
		menu(R.string.learn_ir);
		assertArrayEquals(frame(0xb1, 0, 0, 0, 0, 0), take(0xb1));
		reply(bytes(0xb2, 0, 0, 0, 0, 4, 0x23, 0x28, 0x11, 0x94));
		await(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) screen.findViewById(shownIn)).getText().toString().contains(screen.getString(R.string.settime_studyir_tip));
			}
		});
	}

	/** Grants the timer list's request for a timer ID and waits for the timer's row. */
	private static void grantTimerID(final OfflineTimingList timers, int id) throws Exception {
		assertArrayEquals(frame(0x71, 0, 0, 0, 0, 0), take(0x71));
		final int rows = timers.offlineTiming.size();
		reply(bytes(0x72, id, 1));
		await(new Callable<Boolean>() {
			public Boolean call() {
				return timers.offlineTiming.size() == rows + 1;
			}
		});
	}

	/**
	 * A timer's two packets, its time then its code (byte 5: 0, then 1). The service sends each on a thread of its
	 * own, so they may reach the gateway either way round.
	 */
	private static byte[][] timerPackets() throws InterruptedException {
		byte[] a = take(0x73), b = take(0x73);
		return a[5] == 0 ? new byte[][] { a, b } : new byte[][] { b, a };
	}

	/** The timer list, opened from the main screen's right menu, once the gateway was asked for its timers. */
	private OfflineTimingList timerList() throws Exception {
		click(main, R.id.menu_offline);
		OfflineTimingList timers = open(OfflineTimingList.class);
		assertArrayEquals(frame(0x79, 0, 0, 0, 0, 0), take(0x79));
		return timers;
	}

	/** Opens the timer screen to add a timer at hour:minute on Monday and Wednesday, and its action menu. */
	private TimeActivity addTimer(OfflineTimingList timers, int hour, int minute) throws Exception {
		click(timers, R.id.add_offline);
		TimeActivity time = open(TimeActivity.class);
		click(time, R.id.item_rl_time);
		Dialog wheels = ShadowDialog.getLatestDialog();
		((WheelView) wheels.findViewById(R.id.hour)).setCurrentItem(hour);
		((WheelView) wheels.findViewById(R.id.minute)).setCurrentItem(minute);
		wheels.findViewById(R.id.settime_ok).performClick();
		click(time, R.id.item_timing_sw);
		click(time, R.id.item_mon);
		click(time, R.id.item_wed);
		click(time, R.id.item_rl_action);
		return time;
	}

	@Test
	public void aSceneMadeWithALearnedStepAndAChosenKeyRunsItsStepsInOrderAndIsDeleted() throws Exception {
		// A remote with one learned key, as the editor stores it.
		int rc = GlobalVars.d.insertToRC_MAIN(1, -100, "TV", 1, (byte) 0, (byte) 0, 0, 0, 1);
		GlobalVars.d.createComponentTable("RC_" + rc);
		Rect r = new Rect(10, 10, 200, 120);
		String key = "KEY_" + rc + "_" + GlobalVars.d.insertToComponent("RC_" + rc, 0, r, r, 0, 1);
		GlobalVars.d.createKeyTable(key);
		GlobalVars.d.insertToKey(key, 1, "Power");
		GlobalVars.d.updateKeyStudy(key, 1, 1);
		String data = key.replace("KEY", "DATA") + "_1_1";
		GlobalVars.d.createDataTable(data);
		GlobalVars.d.insertToData(data, bytes(0xd1, 0, 0, 0, 0, 2, 0x40, 0xbf));
		showMain();

		main.leftFragment.getView().findViewById(R.id.list_add).performClick();
		menu(R.string.add_scene_text);
		CreateScene create = open(CreateScene.class);
		type(create, R.id.input_act_edit_name, "Evening");
		click(create, R.id.image_header_tick);
		result(create, main);
		ListView scenes = list(main.leftFragment.getView(), main.leftFragment.txtImgAdptScene);
		assertEquals(1, scenes.getCount());

		scenes.getOnItemLongClickListener().onItemLongClick(scenes, null, 0, 0);
		menu(R.string.custom_edit);
		SceneStudy study = open(SceneStudy.class);
		click(study, R.id.btn_a);
		SceneSettingActivity learned = open(SceneSettingActivity.class);
		type(learned, R.id.item_et_action, "Lamp");
		type(learned, R.id.item_et_delay, "0");
		click(learned, R.id.item_code);
		learnIR(learned, R.id.tv_action_code);
		click(learned, R.id.image_header_tick);
		result(learned, study);

		click(study, R.id.btn_a);
		SceneSettingActivity chosen = open(SceneSettingActivity.class);
		type(chosen, R.id.item_et_action, "TV");
		click(chosen, R.id.item_code);
		menu(R.string.timer_choose_codec);
		MainActivityChoose chooser = open(MainActivityChoose.class);
		tap(GlobalVars.allBaseViewsChoose.get(0));
		result(chooser, chosen);
		click(chosen, R.id.image_header_tick);
		result(chosen, study);
		click(study, R.id.image_header_tick);

		// The learned code goes out at once, the key's code after its step's delay of 1 s; both carry the
		// scene's carrier (7, with the beep bit) and the gateway's password.
		scenes.performItemClick(null, 0, 0);
		assertArrayEquals(frame(0xd1, 0x71, 0, 0, 0, 0, 0, 4, 0x23, 0x28, 0x11, 0x94), take(0xd1));
		long first = System.currentTimeMillis();
		assertArrayEquals(frame(0xd1, 0x71, 0, 0, 0, 0, 0, 2, 0x40, 0xbf), take(0xd1));
		assertTrue(System.currentTimeMillis() - first >= 900);

		scenes.getOnItemLongClickListener().onItemLongClick(scenes, null, 0, 0);
		menu(R.string.custom_delete);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return !GlobalVars.isDeleting && GlobalVars.d.getAllFromSCENE_MAIN(GlobalVars.ykbCurrentDevice.id).isEmpty();
			}
		});
		assertEquals(0, scenes.getCount());
		assertFalse(GlobalVars.d.isTableExist("SCENE_DATA_1"));
	}

	@Test
	public void aCarrierChosenForASceneIsStoredAndSentWith() throws Exception {
		int scene = GlobalVars.d.insertToSCENE_MAIN(-100, "Night", 1, GlobalVars.ykbDevices.get(0).id);
		GlobalVars.d.createSceneDataTable("SCENE_DATA_" + scene);
		GlobalVars.d.insertToSceneData("SCENE_DATA_" + scene, bytes(0xd1, 0, 0, 0, 0, 2, 0x12, 0x34), 0, 0, 0, "Lamp");
		showMain();
		ListView scenes = list(main.leftFragment.getView(), main.leftFragment.txtImgAdptScene);

		scenes.getOnItemLongClickListener().onItemLongClick(scenes, null, 0, 0);
		menu(R.string.custom_carrier);
		CarriersList carriers = open(CarriersList.class);
		ListView rows = (ListView) carriers.findViewById(R.id.list);
		rows.performItemClick(null, 2, 2);
		click(carriers, R.id.image_header_tick);
		result(carriers, main);
		assertEquals(10, GlobalVars.d.getSceneCarrier(scene, GlobalVars.ykbCurrentDevice.id));

		scenes.performItemClick(null, 0, 0);
		assertArrayEquals(frame(0xd1, 0xa1, 0, 0, 0, 0, 0, 2, 0x12, 0x34), take(0xd1));
	}

	@Test
	public void aTimerAddedSendsItsTimeAndItsCodeToTheGateway() throws Exception {
		showMain();
		OfflineTimingList timers = timerList();
		TimeActivity time = addTimer(timers, 7, 5);
		learnIR(time, R.id.item_tv_action);
		click(time, R.id.image_header_tick);
		result(time, timers);

		grantTimerID(timers, 9);
		// Its time (on, Monday and Wednesday, 425 minutes, its name), then its code framed as the gateway sends it.
		byte[][] sent = timerPackets();
		assertArrayEquals(frame(payload(name("Timer 1"), 0x73, 9, 1, 0, 0, 28, 1, 0x05, 0x01, 0xa9)), sent[0]);
		byte[] code = frame(0xd1, 0x71, 0, 0, 0, 0, 0, 4, 0x23, 0x28, 0x11, 0x94);
		assertArrayEquals(frame(payload(code, 0x73, 9, 0, 1, 0, code.length)), sent[1]);
	}

	@Test
	public void aSceneTimerSendsASwitchStepAsTheSwitchPanelPacket() throws Exception {
		int scene = GlobalVars.d.insertToSCENE_MAIN(-100, "Night", 1, GlobalVars.ykbDevices.get(0).id);
		GlobalVars.d.createSceneDataTable("SCENE_DATA_" + scene);
		// Road 2 of the switch panel at slave 3 (view type 41) on, as the chooser returns it.
		GlobalVars.d.insertToSceneData("SCENE_DATA_" + scene, bytes(3, 2, 1, 41), 0, 3, 0, "Light");
		// Off again two minutes later, which is past midnight.
		GlobalVars.d.insertToSceneData("SCENE_DATA_" + scene, bytes(3, 2, 0, 41), 120, 3, 0, "Dark");
		showMain();
		OfflineTimingList timers = timerList();
		TimeActivity time = addTimer(timers, 23, 59);
		click(time, R.id.item_sun);
		menu(R.string.timer_choose_codec);
		MainActivityChoose chooser = open(MainActivityChoose.class);
		// the chooser's menu button opens its own menu, with the scenes
		chooser.viewPageFragment.left.performClick();
		assertTrue(chooser.leftFragment.getView().isShown());
		ListView chooserScenes = list(chooser.leftFragment.getView(), chooser.leftFragment.txtImgAdptScene);
		chooserScenes.performItemClick(null, 0, 0);
		result(chooser, time);
		click(time, R.id.image_header_tick);
		result(time, timers);

		grantTimerID(timers, 4);
		// Monday, Wednesday and Sunday at 23:59 (1439 minutes).
		byte[][] sent = timerPackets();
		assertArrayEquals(frame(payload(name("1.Timer 1"), 0x73, 4, 1, 0, 0, 28, 1, 0x45, 0x05, 0x9f)), sent[0]);
		byte[] packet = TestGateway.frame(0xd5, 1, 3, 0, 0, 0, 0, 0x0b, 0, 0x22, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		assertArrayEquals(frame(payload(packet, 0x73, 4, 0, 1, 0, 24)), sent[1]);
		// The second step asks for its own ID and runs at 00:01 on the next days: Tuesday, Thursday and Monday.
		grantTimerID(timers, 5);
		sent = timerPackets();
		assertArrayEquals(frame(payload(name("2.Timer 1"), 0x73, 5, 1, 0, 0, 28, 1, 0x0b, 0x00, 0x01)), sent[0]);
		packet = TestGateway.frame(0xd5, 1, 3, 0, 0, 0, 0, 0x0b, 0, 0x20, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		assertArrayEquals(frame(payload(packet, 0x73, 5, 0, 1, 0, 24)), sent[1]);
	}

	@Test
	public void timersSyncedFromTheGatewayAreListedSwitchedDeletedAndChanged() throws Exception {
		SetTimerData stale = new SetTimerData();
		stale.timerID = 8;
		stale.timerNameBytes = "Old".getBytes();
		GlobalVars.d.insertToAlarmData(stale);
		showMain();
		final OfflineTimingList timers = timerList();
		reply(HeartBeatServiceTest.timerRecord(1, 3, 1, 0x1f, 9 * 60 + 5, "Wake"));
		reply(HeartBeatServiceTest.timerRecord(2, 5, 0, 0x60, 22 * 60 + 30, "Night"));
		await(new Callable<Boolean>() {
			public Boolean call() {
				return timers.offlineTiming.size() == 2;
			}
		});
		assertEquals(2, GlobalVars.d.getAllFromAlarmData().size());
		ListView rows = (ListView) timers.findViewById(R.id.list);
		View wake = rows.getAdapter().getView(0, null, rows);
		assertEquals(timers.getString(R.string.timer_time) + "09:05",
				((TextView) wake.findViewById(R.id.offline_time)).getText().toString());

		rows.getAdapter().getView(1, null, rows).findViewById(R.id.checkbox_open).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(frame(0x77, 5, 1, 0, 0, 1, 1), take(0x77));

		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
		menu(R.string.custom_delete);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertArrayEquals(frame(0x77, 3, 1, 0, 0, 1, 3), take(0x77));
		assertEquals(1, timers.offlineTiming.size());
		assertEquals(1, GlobalVars.d.getAllFromAlarmData().size());

		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
		menu(R.string.timer_change_property);
		TimeActivity time = open(TimeActivity.class);
		type(time, R.id.item_et_timing_name, "Late");
		click(time, R.id.image_header_tick);
		result(time, timers);
		assertArrayEquals(frame(payload(name("Late"), 0x75, 5, 1, 0, 0, 28, 1, 0x60, 0x05, 0x46)), take(0x75));
		click(timers, R.id.image_header_back);
		assertTrue(timers.isFinishing());
		TestGateway.destroy(screens.get(timers));
	}

	@Test
	public void weekDaysAreOneBitEachFromMonday() {
		showMain();
		TimeActivity time = Robolectric.buildActivity(TimeActivity.class, new Intent().putExtra("NUMBER", (byte) 1))
				.setup().get();
		time.decomposeWeek((byte) 0x45);
		assertEquals(View.VISIBLE, time.findViewById(R.id.iv_mon_check).getVisibility());
		assertEquals(View.GONE, time.findViewById(R.id.iv_tues_check).getVisibility());
		assertEquals(View.VISIBLE, time.findViewById(R.id.iv_wed_check).getVisibility());
		assertEquals(View.VISIBLE, time.findViewById(R.id.iv_sun_check).getVisibility());
		assertEquals(0x45, time.combineWeek());
		click(time, R.id.item_sun);
		click(time, R.id.item_sat);
		assertEquals(0x25, time.combineWeek());
	}

	@Test
	public void switchCommandBytesMarkTheRoadAndCarryItsState() {
		assertEquals(0x22, TimeActivity.excuteControlPanel(true, 2, false));
		assertEquals(0x20, TimeActivity.excuteControlPanel(false, 2, false));
		assertEquals((byte) 0xff, TimeActivity.excuteControlPanel(true, 3, true));
		assertEquals((byte) 0xf0, TimeActivity.excuteControlPanel(false, 3, true));
		assertEquals(0x24, TimeActivity.excuteControlPanel22(true, 2, false));
		assertEquals(0x11, TimeActivity.excuteControlFJ2Panel(true, 1));
		assertEquals(0x35, TimeActivity.excuteControlFJ2Panel(true, 1, true));
		assertEquals(0x30, TimeActivity.excuteControlFJ2Panel(false, 1, false));
		assertEquals(0x28, TimeActivity.excuteControlFJ3Panel(2, 1));
		assertEquals(0x24, TimeActivity.excuteControlFJ3Panel2(2, 1));
		assertEquals(0x3a, TimeActivity.excuteControlFJ3Panel2(3, 2));
		// A two-road panel (view type 45) at slave 3, road 2 on: the FJ2 command.
		assertEquals(0x24, TimeActivity.switchPacket(bytes(3, 2, 1, 45))[11]);
	}
}
