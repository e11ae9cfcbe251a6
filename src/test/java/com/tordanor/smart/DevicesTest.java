package com.tordanor.smart;

import static com.tordanor.smart.SettingsTest.awaitDialog;
import static com.tordanor.smart.SettingsTest.click;
import static com.tordanor.smart.SettingsTest.confirm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
		tab.findViewById(R.id.image_header_back).performClick();

		assertEquals(16, shadowOf(tab).getResultCode());
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, 16, null);
		assertEquals("Hall", GlobalVars.ykbCurrentDevice.name);
		assertEquals("k2", GlobalVars.ykbCurrentDevice.key);
		assertEquals("Hall", GlobalVars.d.getChooseFromDevieList().name);
		assertFalse(main.viewPageFragment.isChooseDevice);
	}

	@Test
	public void aSlaveIsAddedOnceTheGatewayAcknowledgesIt() throws Exception {
		startMain(TestGateway.KEY);
		TestGateway.start();
		DevicesTab tab = openDevices();
		TestGateway.awaitLogin();
		final DeviceData gateway = GlobalVars.d.getChooseFromDevieList();
		tab.findViewById(R.id.image_header_add).performClick();
		assertEquals(0, TestGateway.take(0xe1)[3]); // look for a slave
		TestGateway.reply(TestGateway.bytes(0xe2, 0x10, 5, 0));
		awaitDialog(R.string.dialog_ask_add_device);
		confirm();
		assertEquals(1, TestGateway.take(0xe1)[3]); // add it
		assertTrue(GlobalVars.d.getAllFromSlaveList(gateway.id).isEmpty());
		TestGateway.reply(TestGateway.bytes(0xe2, 0x11, 5, 0));
		TestGateway.await(new Callable<Boolean>() {
			public Boolean call() {
				return GlobalVars.d.getAllFromSlaveList(gateway.id).size() == 1;
			}
		});
		assertEquals(5, GlobalVars.d.getAllFromSlaveList(gateway.id).get(0).addr);
		// the gateway and its new slave
		assertEquals(2, ((ListView) tab.findViewById(R.id.list2)).getAdapter().getCount());
	}

	@Test
	public void aCameraAddedIsListed() {
		startMain();
		Intent intent = click(main, R.id.menu_camera);
		CamerasListActivity cameras = Robolectric.buildActivity(CamerasListActivity.class, intent).setup().get();
		cameras.findViewById(R.id.image_header_add).performClick();
		Dialog add = ShadowDialog.getLatestDialog();
		String[] fields = { "Door", "ABCD-123456-EFGH", "admin", "888888" };
		int[] ids = { R.id.edtNickName, R.id.edtUID, R.id.auth, R.id.edtSecurityCode };
		for (int i = 0; i < ids.length; i++)
			((EditText) add.findViewById(ids[i])).setText(fields[i]);
		add.findViewById(R.id.btnOK).performClick();

		// the list opened again from the menu shows the stored camera
		cameras = Robolectric.buildActivity(CamerasListActivity.class, click(main, R.id.menu_camera)).setup().get();
		ListView list = (ListView) cameras.findViewById(R.id.lstCameraList);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Door", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
		assertEquals("ABCD-123456-EFGH", ((TextView) list.getChildAt(0).findViewById(R.id.uid)).getText().toString());
	}
}
