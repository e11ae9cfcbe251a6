package com.tordanor.smart;

import static com.tordanor.smart.SettingsTest.awaitDialog;
import static com.tordanor.smart.SettingsTest.click;
import static com.tordanor.smart.SettingsTest.confirm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tordanor.smart.p2pcam264.CamerasListActivity;
import com.tordanor.smart.util.DeviceData;
import com.tordanor.smart.util.GlobalVars;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The right menu's device management and camera list.
 */
@RunWith(SmartTestRunner.class)
public class DevicesTest {
	private MainActivity main;

	/** The databases with these gateways (the first one in use), then the main screen on them. */
	private void startMain(String... gateways) {
		MainActivity.openDatabases(RuntimeEnvironment.getApplication());
		for (int i = 0; i < gateways.length; i++) {
			int id = GlobalVars.d.insertToDeviceList(gateways[i], "0", i == 0 ? 1 : 0, 0);
			GlobalVars.d.createSlaveList((byte) id);
			GlobalVars.d.createSceneTable((byte) id);
		}
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private DevicesTab openDevices() {
		Intent intent = click(main, R.id.menu_manage_devices);
		assertTrue(main.viewPageFragment.isChooseDevice);
		return Robolectric.buildActivity(DevicesTab.class, intent).setup().get();
	}

	@Test
	public void aGatewayRenamedAndChosenIsTheOneInUse() {
		startMain("k1", "k2");
		DevicesTab tab = openDevices();
		ListView list = (ListView) tab.findViewById(R.id.list);
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
		// the first row of the long-press menu renames
		ViewGroup menu = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		((ViewGroup) menu.getChildAt(0)).getChildAt(0).performClick();
		Dialog rename = ShadowDialog.getLatestDialog();
		((EditText) rename.findViewById(R.id.edtNickName)).setText("Hall");
		rename.findViewById(R.id.btnOK).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		list.performItemClick(list.getChildAt(1), 1, 1);
		back(main, tab);

		assertEquals(16, shadowOf(tab).getResultCode());
		assertEquals("Hall", GlobalVars.ykbCurrentDevice.name);
		assertEquals("k2", GlobalVars.ykbCurrentDevice.key);
		assertEquals("Hall", GlobalVars.d.getChooseFromDevieList().name);
		assertFalse(main.viewPageFragment.isChooseDevice);
	}

	@Test
	public void theGatewayInUseShowsOnlineAndDeletingItLeavesTheAppRunning() throws Exception {
		main = TestGateway.firstRun();
		TestGateway.await(new Callable<Boolean>() {
			public Boolean call() {
				return GlobalVars.ykbCurrentDevice.status == 1;
			}
		});
		DevicesTab tab = openDevices();
		ListView slaves = (ListView) tab.findViewById(R.id.list2);
		TextView state = (TextView) slaves.getAdapter().getView(0, null, slaves).findViewById(R.id.device_key);
		assertEquals(tab.getString(R.string.text_status_local), state.getText().toString());

		deleteGatewayInUse(main, tab);
		assertNull(GlobalVars.ykbCurrentDevice);

		// The gateway still answers what the service asked of it: which slaves are online, and its slave list.
		TestGateway.reply(TestGateway.bytes(0xa4, 1, 5, 1));
		TestGateway.reply(TestGateway.bytes(0xf2, 0));
		// The service looks again, as with no gateway, and the gateway it finds is the one in use.
		TestGateway.await(new Callable<Boolean>() {
			public Boolean call() {
				return GlobalVars.ykbCurrentDevice != null && TestGateway.chat.getKeepAlive();
			}
		});
		assertEquals(TestGateway.KEY, GlobalVars.d.getChooseFromDevieList().key);
	}

	@Test
	public void aSlaveIsAddedOnceTheGatewayAcknowledgesIt() throws Exception {
		startMain(TestGateway.KEY);
		TestGateway.start();
		TestGateway.awaitLogin();
		DevicesTab tab = addSlave(main, 5);
		assertEquals(5, GlobalVars.d.getAllFromSlaveList(GlobalVars.ykbCurrentDevice.id).get(0).addr);
		// the gateway and its new slave
		assertEquals(2, ((ListView) tab.findViewById(R.id.list2)).getAdapter().getCount());
	}

	/**
	 * Manage devices from main's right menu; the header's add button, which the test's gateway answers with a slave
	 * at addr; the slave is added once the gateway acknowledges it; then back to the main screen.
	 */
	static DevicesTab addSlave(MainActivity main, int addr) throws Exception {
		DevicesTab tab = Robolectric.buildActivity(DevicesTab.class, click(main, R.id.menu_manage_devices)).setup().get();
		final DeviceData gateway = GlobalVars.d.getChooseFromDevieList();
		tab.findViewById(R.id.image_header_add).performClick();
		assertEquals(0, TestGateway.take(0xe1)[3]); // look for a slave
		TestGateway.reply(TestGateway.bytes(0xe2, 0x10, addr, 0));
		awaitDialog(R.string.dialog_ask_add_device);
		confirm();
		assertEquals(1, TestGateway.take(0xe1)[3]); // add it
		assertTrue(GlobalVars.d.getAllFromSlaveList(gateway.id).isEmpty());
		TestGateway.reply(TestGateway.bytes(0xe2, 0x11, addr, 0));
		TestGateway.await(new Callable<Boolean>() {
			public Boolean call() {
				return GlobalVars.d.getAllFromSlaveList(gateway.id).size() == 1;
			}
		});
		back(main, tab);
		return tab;
	}

	/** DevicesTab's back button; its result goes to the main screen. */
	/** Deletes the gateway in use, the list's first row, through its long-press menu, and goes back to the main screen. */
	static void deleteGatewayInUse(MainActivity main, DevicesTab tab) {
		ListView list = (ListView) tab.findViewById(R.id.list);
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		// the second row of the long-press menu deletes
		ViewGroup menu = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		((ViewGroup) menu.getChildAt(0)).getChildAt(1).performClick();
		confirm();
		back(main, tab);
	}

	private static void back(MainActivity main, DevicesTab tab) {
		tab.findViewById(R.id.image_header_back).performClick();
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, shadowOf(tab).getResultCode(),
				null);
	}

	@Test
	public void aCameraAddedIsListed() {
		startMain();
		addCamera(main, "Door", "ABCD-123456-EFGH");

		// the list opened again from the menu shows the stored camera
		CamerasListActivity cameras = openCameras(main);
		ListView list = (ListView) cameras.findViewById(R.id.lstCameraList);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Door", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
		assertEquals("ABCD-123456-EFGH", ((TextView) list.getChildAt(0).findViewById(R.id.uid)).getText().toString());
	}

	/** The camera list, opened from main's right menu. */
	static CamerasListActivity openCameras(MainActivity main) {
		return Robolectric.buildActivity(CamerasListActivity.class, click(main, R.id.menu_camera)).setup().get();
	}

	/** The camera list's add button, filled in with this nickname and UID, an account and a password. */
	static CamerasListActivity addCamera(MainActivity main, String name, String uid) {
		CamerasListActivity cameras = openCameras(main);
		cameras.findViewById(R.id.image_header_add).performClick();
		Dialog add = ShadowDialog.getLatestDialog();
		String[] fields = { name, uid, "admin", "888888" };
		int[] ids = { R.id.edtNickName, R.id.edtUID, R.id.auth, R.id.edtSecurityCode };
		for (int i = 0; i < ids.length; i++)
			((EditText) add.findViewById(ids[i])).setText(fields[i]);
		add.findViewById(R.id.btnOK).performClick();
		return cameras;
	}
}
