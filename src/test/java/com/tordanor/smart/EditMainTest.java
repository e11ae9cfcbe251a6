package com.tordanor.smart;

import static com.tordanor.smart.SettingsTest.awaitDialog;
import static com.tordanor.smart.TestGateway.bytes;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordanor.smart.custom.DragGridView;
import com.tordanor.smart.enumeration.JJBUTTON;
import com.tordanor.smart.p2pcam264.CamerasListActivity;
import com.tordanor.smart.util.ComponentData;
import com.tordanor.smart.util.DensityUtil;
import com.tordanor.smart.util.GlobalVars;
import com.tordanor.smart.views.BaseView;

import p2p.camera.P2PCamera;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The remote's edit screen, opened from the main screen's right menu on a remote made through CreateRC's result. */
@RunWith(SmartTestRunner.class)
public class EditMainTest {
	private MainActivity main;
	private EditMain edit;
	private ActivityController<EditMain> editScreen;
	private Intent editIntent;
	private long time;

	@Test
	public void aPaletteItemDroppedOnThePageIsStoredAndShownOnTheMainPage() {
		showNewRemote();
		openEditor();
		// cell 8 is the plain rectangle key
		drop(8, 45, 65);
		done();

		List<ComponentData> rows = GlobalVars.d.getAllFromComponentTable("RC_" + GlobalVars.currentRC.id);
		assertEquals(1, rows.size());
		assertEquals(JJBUTTON.GYRECT.getValue(), rows.get(0).type);
		assertTrue(GlobalVars.d.isTableExist("KEY_" + GlobalVars.currentRC.id + "_" + rows.get(0).id));
		BaseView shown = GlobalVars.allBaseViews.get(0);
		assertEquals(rows.get(0).id, shown.viewRealId);
		assertEquals(main.viewPageFragment.linearList.get(0), shown.getParent());
		assertEquals(40, shown.viewRect.left);
		assertEquals(60, shown.viewRect.top);
	}

	@Test
	public void aMoveAndAResizeSurviveShowingTheRemoteAgain() {
		showNewRemote();
		addKey(JJBUTTON.GYRECT, new Rect(20, 40, 220, 140));
		openEditor();
		BaseView key = GlobalVars.allBaseViews.get(0);

		// A long press, then the finger takes the key 30 px right and 40 px down.
		int[] at = on(key);
		touch(MotionEvent.ACTION_DOWN, at[0] + 50, at[1] + 50);
		idle(ViewConfiguration.getLongPressTimeout() + 100);
		touch(MotionEvent.ACTION_MOVE, at[0] + 80, at[1] + 90);
		touch(MotionEvent.ACTION_UP, at[0] + 80, at[1] + 90);
		// The corner is pulled 20 px right and 10 px down.
		at = on(key);
		int x = at[0] + key.getWidth() - 4, y = at[1] + key.getHeight() - 4;
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_MOVE, x + 10, y + 5);
		touch(MotionEvent.ACTION_MOVE, x + 20, y + 10);
		touch(MotionEvent.ACTION_UP, x + 20, y + 10);
		done();

		assertEquals(new Rect(50, 80, 270, 190), GlobalVars.allBaseViews.get(0).viewRect);
		// A restart: the main screen reads the last remote from the database.
		GlobalVars.allBaseViews.clear();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(20);
		assertEquals(new Rect(50, 80, 270, 190), GlobalVars.allBaseViews.get(0).viewRect);
	}

	@Test
	public void aKeyStudiedThroughTheGatewayIsMarkedStudiedWithItsCodeStored() throws Exception {
		showNewRemote();
		TestGateway.start();
		TestGateway.awaitLogin();
		int id = addKey(JJBUTTON.GYRECT, new Rect(20, 40, 220, 140));
		openEditor();
		final BaseView key = GlobalVars.allBaseViews.get(0);

		// The gateway first answers that the study timed out, then sends the learned code.
		tap(key);
		choose(R.string.custom_study);
		choose(R.string.study_ir_text);
		assertTrue(texts(edit.progressTool.waiting).contains(edit.getString(R.string.study_ir_tip)));
		TestGateway.take(0xb1);
		TestGateway.reply(bytes(0xb5, 0x02));
		awaitDialog(R.string.study_fail_timeout);
		tap(key);
		choose(R.string.custom_study);
		choose(R.string.study_ir_text);
		TestGateway.take(0xb1);
		TestGateway.reply(bytes(0xb2, 0, 0, 0, 0, 4, 0x23, 0x28, 0x11, 0x94));
		TestGateway.await(new Callable<Boolean>() {
			public Boolean call() {
				return key.isStudy;
			}
		});

		assertTrue(key.isStudy);
		assertTrue(texts(edit.progressTool.waiting).contains(edit.getString(R.string.study_success)));
		String table = "_" + GlobalVars.currentRC.id + "_" + id;
		assertArrayEquals(bytes(0xd1, 0, 0, 0, 0, 4, 0x23, 0x28, 0x11, 0x94), GlobalVars.d.getIrData("DATA" + table + "_1_1"));
		assertEquals(1, GlobalVars.d.getKeyStudy("KEY" + table, 1));
	}

	@Test
	public void aMadeUpEv1527CodeIsStoredAsTheKeysRfCode() {
		showNewRemote();
		int id = addKey(JJBUTTON.GYRECT, new Rect(20, 40, 220, 140));
		openEditor();
		BaseView key = GlobalVars.allBaseViews.get(0);

		tap(key);
		choose(R.string.custom_study);
		choose(R.string.study_createcode_text);
		choose(R.string.rf315_text);

		// The send-RF frame without its head and tail: D3, band 0 (315 MHz), 24 bits and the sync pair in pulses.
		byte[] code = GlobalVars.d.getIrData("DATA_" + GlobalVars.currentRC.id + "_" + id + "_1_1");
		assertEquals(6 + 4 * 25, code.length);
		assertEquals(0xd3, code[0] & 0xff);
		assertEquals(0, code[1]);
		assertEquals(1, GlobalVars.d.getKeyStudy("KEY_" + GlobalVars.currentRC.id + "_" + id, 1));
		assertTrue(key.isStudy);
	}

	@Test
	public void aPageAddedAtTheEndAndAnEmptyLastPageDeleted() {
		showNewRemote();
		openEditor();
		edit.findViewById(R.id.image_header_next).performClick();
		edit.findViewById(R.id.image_header_next).performClick();
		pageMenu(0);
		assertTrue(((TextView) edit.findViewById(R.id.text_header_name)).getText().toString().endsWith("4/4"));
		pageMenu(2);
		assertEquals(View.VISIBLE, edit.findViewById(R.id.green_grid).getVisibility());
		done();
		assertEquals(4, main.viewPageFragment.linearList.size());

		openEditor();
		for (int i = 0; i < 3; i++) {
			edit.findViewById(R.id.image_header_next).performClick();
		}
		pageMenu(1);
		assertTrue(((TextView) edit.findViewById(R.id.text_header_name)).getText().toString().endsWith("3/3"));
		done();
		assertEquals(3, main.viewPageFragment.linearList.size());
	}

	@Test
	public void aCameraBoundInTheEditorIsHeldWhileItsRemoteIsShown() throws Exception {
		main = TestGateway.firstRun();
		MainScreenTest.createRemote(main, 0);
		DevicesTest.addCamera(main, "Door", "ABCD-123456-EFGH");
		CamerasListActivity cameras = DevicesTest.addCamera(main, "Porch", "CAM-0001");
		// the first camera is removed again: the bind dialog's first row is then the second one
		ListView list = (ListView) cameras.findViewById(R.id.lstCameraList);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		SettingsTest.confirm();
		assertNull(GlobalVars.d.getCameraInfo("ABCD-123456-EFGH"));
		openEditor();
		drop(4, 20, 40);
		tap(GlobalVars.allBaseViews.get(0));
		choose(R.string.custom_bind);
		ShadowDialog.getLatestDialog().findViewById(R.id.settime_ok).performClick();
		done();
		assertEquals(GlobalVars.currentRC.id, GlobalVars.d.getCameraInfo("CAM-0001").rcId);
		P2PCamera held = main.viewPageFragment.mCamera;
		assertNotNull(held);

		// the right menu's camera row drops the session; back from the camera list a new one is held
		cameras = DevicesTest.openCameras(main);
		TestGateway.mainScreen.pause().stop();
		cameras.findViewById(R.id.image_header_back).performClick();
		TestGateway.mainScreen.restart().resume();
		assertNotNull(main.viewPageFragment.mCamera);
		assertNotSame(held, main.viewPageFragment.mCamera);

		// the main screen made again with the same data shows the remote and holds its camera
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(20);
		assertNotNull(main.viewPageFragment.mCamera);
		// a TV remote, which has no camera, is shown
		MainScreenTest.createRemote(main, 1);
		assertNull(main.viewPageFragment.mCamera);
	}

	@Test
	public void sameSizeReachesOnlyKeysOfTheSameGroupOnThePage() {
		showNewRemote();
		addKey(JJBUTTON.GYDVDPLAYSTOP, new Rect(20, 20, 120, 120));
		int repeat = addKey(JJBUTTON.GYDVDREPEAT, new Rect(150, 20, 210, 60));
		int exit = addKey(JJBUTTON.GYTVEXIT, new Rect(150, 200, 210, 240));
		openEditor();

		tap(GlobalVars.allBaseViews.get(0));
		choose(R.string.custom_resize);

		// The same group's key takes the size around its own centre (180, 40); the other group's key keeps its own.
		assertEquals(new Rect(130, 0, 230, 100), storedRect(repeat));
		assertEquals(new Rect(150, 200, 210, 240), storedRect(exit));
	}

	@Test
	public void aRowAlignedAtTheTopSnapsOnlyKeysWithinTwelveDp() {
		showNewRemote();
		int dp12 = DensityUtil.dip2px(RuntimeEnvironment.getApplication(), 12);
		addKey(JJBUTTON.GYRECT, new Rect(20, 100, 80, 140));
		int near = addKey(JJBUTTON.GYRECT, new Rect(100, 100 + dp12, 160, 140 + dp12));
		int far = addKey(JJBUTTON.GYRECT, new Rect(180, 101 + dp12, 240, 141 + dp12));
		openEditor();

		tap(GlobalVars.allBaseViews.get(0));
		choose(R.string.custom_align);
		choose(R.string.custom_align_row);
		choose(R.string.custom_alignup_row);

		assertEquals(new Rect(100, 100, 160, 140), storedRect(near));
		assertEquals(new Rect(180, 101 + dp12, 240, 141 + dp12), storedRect(far));
	}

	/**
	 * "Edit" in main's right menu; the key at this index of the remote on show is studied as IR through the test's gateway,
	 * which answers each of its requests (a TV's key asks twice) with this learned frame, or through the gateway
	 * stand-in, which answers by itself (learned null); then the tick.
	 */
	static void studyKey(MainActivity main, int index, int requests, byte[] learned) throws Exception {
		EditMainTest editor = new EditMainTest();
		editor.main = main;
		editor.openEditor();
		final BaseView key = GlobalVars.allBaseViews.get(index);
		for (int page = 0; page < key.viewPage; page++) {
			editor.edit.findViewById(R.id.image_header_next).performClick();
		}
		editor.tap(key);
		editor.choose(R.string.custom_study);
		editor.choose(R.string.study_ir_text);
		for (int i = 0; learned != null && i < requests; i++) {
			TestGateway.take(0xb1);
			TestGateway.reply(learned);
		}
		TestGateway.await(new Callable<Boolean>() {
			public Boolean call() {
				return key.isStudy;
			}
		});
		editor.done();
	}

	/** The main screen showing a new, empty remote of type 6, made as CreateRC's result makes one. */
	private void showNewRemote() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent remote = new Intent();
		remote.putExtra("RC_NAME", "Hall");
		remote.putExtra("RC_TYPE", 6);
		remote.putExtra("RC_SLAVE", (byte) 0);
		main.onActivityResult(5, 5, remote);
		idle(20);
	}

	/** A key on page 0 of the shown remote, stored as the app stores one; the remote is shown again. */
	private int addKey(JJBUTTON type, Rect rect) {
		String rc = "_" + GlobalVars.currentRC.id;
		int id = GlobalVars.d.insertToComponent("RC" + rc, type.getValue(), rect, rect, 0, 1);
		GlobalVars.d.createKeyTable("KEY" + rc + "_" + id);
		GlobalVars.d.insertToKey("KEY" + rc + "_" + id, 1, "Key");
		main.listItemClick(GlobalVars.currentRC);
		idle(20);
		return id;
	}

	private Rect storedRect(int id) {
		for (ComponentData c : GlobalVars.d.getAllFromComponentTable("RC_" + GlobalVars.currentRC.id)) {
			if (c.id == id) {
				return c.prect;
			}
		}
		return null;
	}

	/** "Edit" in the main screen's right menu; the editor starts on the intent it was asked for. */
	private void openEditor() {
		main.getSupportFragmentManager().findFragmentById(R.id.right_menu).getView()
				.findViewById(R.id.menu_layout_edit).performClick();
		editIntent = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(EditMain.class.getName(), editIntent.getComponent().getClassName());
		editScreen = Robolectric.buildActivity(EditMain.class, editIntent).setup();
		edit = editScreen.get();
		idle(20);
	}

	/**
	 * The palette is opened and scrolled to this cell, which is pressed long and dragged onto the page, where it is
	 * let go at (x, y) of the page.
	 */
	private void drop(int cell, int x, int y) {
		edit.findViewById(R.id.image_header_add).performClick();
		idle(20);
		View item = ((DragGridView) edit.findViewById(R.id.gridview)).getChildAt(cell);
		((HorizontalScrollView) edit.findViewById(R.id.scroll_view)).scrollTo(item.getLeft(), 0);
		idle(20);
		int[] at = on(item.findViewById(R.id.item_imageview));
		touch(MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5);
		idle(ViewConfiguration.getLongPressTimeout() + 100);
		at = on(edit.sl);
		touch(MotionEvent.ACTION_MOVE, at[0] + 100, at[1] + 100);
		touch(MotionEvent.ACTION_UP, at[0] + x, at[1] + y);
	}

	/** The tick; its result goes back to the main screen. */
	private void done() {
		edit.findViewById(R.id.image_header_tick).performClick();
		assertTrue(edit.isFinishing());
		shadowOf(main).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		idle(20);
		TestGateway.destroy(editScreen);
	}

	private void pageMenu(int item) {
		edit.findViewById(R.id.image_header_down).performClick();
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.listView);
		list.performItemClick(null, item, item);
		idle(20);
	}

	/** A tap at the view's centre. */
	private void tap(View view) {
		int[] at = on(view);
		touch(MotionEvent.ACTION_DOWN, at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
		touch(MotionEvent.ACTION_UP, at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
	}

	/** Taps the row of the menu shown last that has this text. */
	private void choose(int text) {
		ViewGroup rows = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content))
				.getChildAt(0);
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (texts(rows.getChildAt(i)).equals(edit.getString(text))) {
				rows.getChildAt(i).performClick();
				idle(20);
				return;
			}
		}
		fail("no row " + edit.getString(text) + " in " + texts(rows));
	}

	private static String texts(Dialog dialog) {
		assertFalse(dialog == null);
		return texts(dialog.getWindow().getDecorView());
	}

	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		String all = "";
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				all += texts(((ViewGroup) view).getChildAt(i));
			}
		}
		return all;
	}

	private static int[] on(View view) {
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		return at;
	}

	/** A touch on the editor's window at screen position (x, y); the screen is then laid out again. */
	private void touch(int action, int x, int y) {
		time += 20;
		MotionEvent event = MotionEvent.obtain(0, time, action, x, y, 0);
		edit.getWindow().getDecorView().dispatchTouchEvent(event);
		event.recycle();
		idle(20);
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
