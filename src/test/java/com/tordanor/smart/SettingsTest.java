/*
 * Robolectric tests that open the settings screen from the main screen's menu and check what each
 * control there changes. Changed switches go to the database and back to the main screen through
 * result code 20. A backup fails, then succeeds, and a restore brings deleted rows back into the
 * main screen's list. A gesture drawn in settings must then be drawn at start, and the about
 * screen shows the name and version. The helpers fire clicks and touches and run the main looper
 * until the effect can be seen.
 */
package com.tordanor.smart;

import static com.tordanor.smart.TestGateway.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tordanor.smart.pattern.GuideGesturePasswordActivity;
import com.tordanor.smart.pattern.UnlockGesturePasswordActivity;
import com.tordanor.smart.util.GlobalVars;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings screen as the right menu opens it: its switches, backup and restore, and the gesture lock it turns on.
 */
@RunWith(SmartTestRunner.class)
public class SettingsTest {
	/**
	 * JUnit makes a new instance for each test, so each test gets a fresh main screen, and results
	 * from settings are delivered to it.
	 */
	private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

	/** Clicks the view and returns the Intent of the screen it started. */
	static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Running the looper lets the click's posted work start its screen before the shadow is
		// asked; with nothing started, the result is null.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private Mysetting openSettings() {
		Intent intent = click(main, R.id.menu_setting);
		assertEquals(Mysetting.class.getName(), intent.getComponent().getClassName());
		// Building from the same Intent gives the settings screen the extras it would get on a
		// device.
		return Robolectric.buildActivity(Mysetting.class, intent).setup().get();
	}

	/**
	 * Presses the positive button of the latest dialog, so it only works after a click that showed
	 * a confirmation dialog.
	 */
	static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
	}

	@Test
	public void switchesAreStoredAndReachTheMainScreen() {
		Mysetting setting = openSettings();
		// a new database has key sound and vibrate on, frame and shake off: each is turned over
		for (int id : new int[] { R.id.checkbox_ding, R.id.checkbox_vibrate, R.id.checkbox_button_frame, R.id.checkbox_shake })
			setting.findViewById(id).performClick();
		setting.findViewById(R.id.image_header_tick).performClick();
		assertEquals(20, shadowOf(setting).getResultCode());
		// Setting both flags to true first proves that the main screen reads the stored values
		// again when the result comes in, rather than keeping the old flags.
		GlobalVars.ding = GlobalVars.vibrate = true;
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, 20, null);

		assertEquals(0, GlobalVars.d.getSettingDing());
		assertEquals(0, GlobalVars.d.getSettingVibrate());
		assertEquals(1, GlobalVars.d.getSettingFrame());
		assertEquals(1, GlobalVars.d.getSettingShake());
		// the main page's keys read these: no vibration on a press, no beep bit in the frames sent
		assertFalse(GlobalVars.vibrate);
		GlobalVars.d.insertToDeviceList("k1", "0", 1, 0);
		// Byte 1 goes in as 0x21 and comes back as 0x20: only its lowest bit is cleared.
		assertEquals(0x20, MenuFragment.patchFrame(new byte[] { (byte) 0xd1, 0x21, 0, 4 }, 0, (byte) 2)[1]);
		assertTrue(GlobalVars.buttonFrame && GlobalVars.shakeForVoice);
	}

	@Test
	public void aBackupIsRestoredIntoTheMainScreen() throws Exception {
		GlobalVars.d.insertToRC_MAIN(0, 3, "TV", 1, (byte) 0, (byte) 0, 0, 0, 1);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A real 2x2 PNG gives the image table a row whose id, img, is looked for again after the
		// restore.
		Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		int img = GlobalVars.imgd.insertToIMAGE_DATA(png);
		final Mysetting setting = openSettings();
		// a card that cannot take the backup (a file stands where its folder goes) is told as a failure
		File taken = new File(Environment.getExternalStorageDirectory(), "Fujin");
		assertTrue(taken.createNewFile());
		setting.findViewById(R.id.linearLayout_backup).performClick();
		confirm();
		awaitDialog(R.string.backup_fail);
		// Removing the file lets the second attempt create the folder and write the backup.
		taken.delete();
		setting.findViewById(R.id.linearLayout_backup).performClick();
		confirm();
		awaitDialog(R.string.backup_success);

		GlobalVars.d.deleteFromRC_MAIN(GlobalVars.d.getAllFromRC_MAIN().get(0).id);
		GlobalVars.imgd.deleteFromIMGDATA(img);
		main.leftFragment.loadRCData();
		// With the row and image gone and the list empty, anything found after the restore can
		// only come from the backup.
		assertEquals(0, main.leftFragment.rcListData.size());
		setting.findViewById(R.id.linearLayout_restore).performClick();
		confirm();
		// The list is not reloaded below, so the restore must refresh the main screen before the
		// settings screen finishes.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return setting.isFinishing();
			}
		});
		assertEquals("TV", main.leftFragment.rcListData.get(0).name);
		assertNotNull(GlobalVars.imgd.getFromIMAGE_DATA(img));
	}

	/** Waits for a dialog of the app's CustomAlertDialog with this message. */
	static void awaitDialog(final int message) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				// The latest dialog may have no message view, so a missing view counts as not yet
				// shown.
				TextView text = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message);
				return text != null && text.getText().toString().equals(RuntimeEnvironment.getApplication().getString(message));
			}
		});
	}

	@Test
	public void theLockSetInSettingsGuardsTheStart() {
		Mysetting setting = openSettings();
		Intent guide = click(setting, R.id.checkbox_pattern);
		assertEquals(GuideGesturePasswordActivity.class.getName(), guide.getComponent().getClassName());
		Activity create = Robolectric.buildActivity(GuideGesturePasswordActivity.class, guide).setup().get();
		// The same four dots are drawn twice to enter the pattern and then confirm it: down the
		// left column, then one step right along the bottom row.
		draw(create, R.id.gesturepwd_create_lockview, 0, 3, 6, 7);
		draw(create, R.id.gesturepwd_create_lockview, 0, 3, 6, 7);
		assertTrue(create.isFinishing());

		Intent unlock = start();
		assertEquals(UnlockGesturePasswordActivity.class.getName(), unlock.getComponent().getClassName());
		Activity lock = Robolectric.buildActivity(UnlockGesturePasswordActivity.class, unlock).setup().get();
		// Three of the four dots is a wrong pattern: it shows a toast and starts nothing.
		draw(lock, R.id.gesturepwd_unlock_lockview, 0, 3, 6);
		assertEquals(lock.getString(R.string.gesturepwd_unlock_failtip), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		draw(lock, R.id.gesturepwd_unlock_lockview, 0, 3, 6, 7);
		assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

		// unticked, the lock is forgotten and the start opens the main screen
		setting.findViewById(R.id.checkbox_pattern).performClick();
		assertEquals(MainActivity.class.getName(), start().getComponent().getClassName());
	}

	@Test
	public void aboutShowsTheAppsNameAndVersion() {
		Intent intent = click(openSettings(), R.id.linearLayout_about);
		AppInfo about = Robolectric.buildActivity(AppInfo.class, intent).setup().get();
		String text = ((TextView) about.findViewById(R.id.textview_software)).getText().toString();
		assertEquals(about.getString(R.string.app_name) + "\nVersion 1.7.0", text);
	}

	/** Starts the app at its splash and returns the screen it leads to. */
	private static Intent start() {
		Robolectric.buildActivity(SmartSplash.class).setup();
		// Moving the clock on by a second runs the splash's delayed start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Draws a pattern through the dots given as indices 0..8, row by row. */
	private static void draw(Activity activity, int id, int... dots) {
		View view = activity.findViewById(id);
		// The view is split into a 3x3 grid, and dot n is touched at the centre of column n % 3
		// and row n / 3. For example, dot 7 lands at (1.5w, 2.5h).
		float w = view.getWidth() / 3f, h = view.getHeight() / 3f;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < dots.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, (dots[i] % 3 + 0.5f) * w, (dots[i] / 3 + 0.5f) * h, 0));
		}
		// The lift ends the gesture; its position is not one of the dots.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
	}
}
