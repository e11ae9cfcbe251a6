/*
 * Drives the single HeartBeatService through IChatService against TestGateway. take returns the
 * frame the gateway got for a command, and reply feeds it a gateway answer. setUp clears global
 * state, logs in again and registers a receiver that keeps every broadcast's extras. Each test
 * then checks frames, broadcasts found by awaitAck, and what landed in the database or static
 * lists.
 */
package com.tordanor.smart.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.tordanor.smart.TestGateway.bytes;
import static com.tordanor.smart.TestGateway.frame;
import static com.tordanor.smart.TestGateway.reply;
import static com.tordanor.smart.TestGateway.take;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import com.tordanor.smart.SmartTestRunner;
import com.tordanor.smart.TestGateway;
import com.tordanor.smart.enumeration.JJBUTTON;
import com.tordanor.smart.util.GlobalVars;
import com.tordanor.smart.util.LeftItemData;
import com.tordanor.smart.util.SetTimerData;
import com.tordanor.smart.views.BaseView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The test JVM's one HeartBeatService, logged in to the test's own gateway (TestGateway).
 */
@RunWith(SmartTestRunner.class)
public class HeartBeatServiceTest {
	/**
	 * This must match the action the service broadcasts with, or the receiver collects nothing and
	 * every awaitAck fails.
	 */
	private static final String ACTION = "com.tordanor.smart.jiajiazhienng";
	private static final String KEY = TestGateway.KEY;
	private static final long WAIT = TestGateway.WAIT;

	/**
	 * Both are static because TestGateway keeps one service for the whole JVM; setUp refreshes the
	 * references on every run.
	 */
	private static IChatService chat;
	private static HeartBeatService service;

	/**
	 * Filled by the receiver on the main looper and read by awaitAck, which matches on the
	 * BROADCAST_ACK byte.
	 */
	private final List<Bundle> acks = new ArrayList<Bundle>();

	@Before
	public void setUp() throws Exception {
		// Robolectric resets the network state for each test: Wi-Fi is connected again. Each test starts with a new
		// database, as on a phone that has not met a gateway: the service finds the test's gateway and logs in, and
		// its next status broadcast 19 shows the link is up.
		Context context = RuntimeEnvironment.getApplication();
		GlobalVars.d = null;
		GlobalVars.ykbDevices.clear();
		GlobalVars.ykbCurrentDevice = null;
		chat = TestGateway.start();
		TestGateway.findAgain();
		service = TestGateway.service;
		// Registered before the wait below so that the login's status broadcast is caught.
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				acks.add(intent.getExtras());
			}
		}, new IntentFilter(ACTION));
		awaitAck(19);
		// Clearing drops the login's broadcast 19, so the first test's own awaitAck(19) needs a
		// fresh status broadcast after login.
		acks.clear();
		TestGateway.clear();
	}

	@Test
	public void loginAndKeepaliveReportTheLocalLink() throws Exception {
		// The discovery the service sent: command 0x11 followed by two zero bytes.
		assertArrayEquals(frame(0x11, 0, 0), TestGateway.discovery);
		// The key from the gateway's login reply is both saved in the device list and made the
		// current device.
		assertEquals(KEY, GlobalVars.d.getAllFromDevieList().get(0).key);
		assertEquals(KEY, GlobalVars.ykbCurrentDevice.key);
		assertArrayEquals(frame(0x22), take(0x22));
		assertTrue(chat.getKeepAlive());
		assertEquals(HeartBeatService.CONNECT_TYPE.WIFI_LOCAL, chat.getConnectType());
		awaitAck(19);
	}

	@Test
	public void studyReplyEndsAsLearnedCodeInDataTable() throws Exception {
		// The study result is stored under these globals: RC id 1, key view id 2 and position 1
		// choose the tables the assertions read.
		LeftItemData rc = new LeftItemData();
		rc.id = 1;
		rc.type = 1;
		GlobalVars.currentRC = rc;
		BaseView key = new BaseView(RuntimeEnvironment.getApplication());
		key.viewRealId = 2;
		key.viewState = GlobalVars.STATE_NORMAL;
		key.pos = 1;
		key.viewType = JJBUTTON.GYRECT.getValue();
		GlobalVars.base = key;
		GlobalVars.studyType = 0;
		GlobalVars.studySubType = 0;
		// The key row for STATE_NORMAL must exist before the reply arrives, since its study flag
		// is read back as 1 afterwards.
		GlobalVars.d.createKeyTable("KEY_1_2");
		GlobalVars.d.insertToKey("KEY_1_2", GlobalVars.STATE_NORMAL, "Power");

		chat.sendStudy(GlobalVars.STUDY_IR, (byte) 0);
		assertArrayEquals(frame(0xb1, 0, 0, 0, 0, 0), take(0xb1));
		// A learned-IR answer carrying four code bytes. The stored code at the end is this same
		// reply with 0xd1 in place of 0xb2.
		reply(bytes(0xb2, 0, 0, 0, 0, 4, 0x23, 0x28, 0x11, 0x94));

		awaitAck(GlobalVars.BROADCAST_STUDYIR_ACK);
		awaitAck(GlobalVars.BROADCAST_STUDYCODE_SUCCESS);
		assertArrayEquals(bytes(0xd1, 0, 0, 0, 0, 4, 0x23, 0x28, 0x11, 0x94), GlobalVars.d.getIrData("DATA_1_2_2_1"));
		assertEquals(1, GlobalVars.d.getKeyStudy("KEY_1_2", GlobalVars.STATE_NORMAL));
	}

	@Test
	public void timersListedByTheGatewayFillAllTimers() throws Exception {
		// allTimers is static, so it is cleared to hold only the records of this sync.
		HeartBeatService.allTimers.clear();
		chat.syncTimersInfo();
		assertArrayEquals(frame(0x79, 0, 0, 0, 0, 0), take(0x79));
		// 7 * 60 + 30 = 450 minutes goes out as bytes 0x01 0xC2, and the service turns it back
		// into hour 7, minute 30.
		reply(timerRecord(1, 3, 1, 0x1f, 7 * 60 + 30, "Wake"));
		reply(timerRecord(2, 5, 0, 0x60, 22 * 60 + 5, "Night"));

		assertEquals(1, awaitAck(33).getByte("BROADCAST_ACK_VALUE"));
		assertEquals(2, HeartBeatService.allTimers.size());
		SetTimerData wake = HeartBeatService.allTimers.get(0);
		assertEquals(3, wake.timerID);
		assertEquals(1, wake.timerOpen);
		assertEquals(0x1f, wake.timerDays);
		assertEquals(7, wake.timerHour);
		assertEquals(30, wake.timerMinute);
		assertEquals("Wake", new String(wake.timerNameBytes, 0, 4));
		SetTimerData night = HeartBeatService.allTimers.get(1);
		assertEquals(5, night.timerID);
		assertEquals(22, night.timerHour);
		assertEquals(5, night.timerMinute);
	}

	/** Each builder that the first commit left empty, as its IChatService method sends it. */
	@Test
	public void filledBuildersSendTheFramesTheGatewayReads() throws Exception {
		chat.isSlaveDeviceOnline();
		assertArrayEquals(frame(0xa3, 0, 0, 0, 0, 0), take(0xa3));
		chat.updateServerIP();
		assertArrayEquals(frame(0x13, 1, 0x47, 0x86, 0x05, 0x26, 0, 0, 0, 0), take(0x13));
		chat.findSlaveDevice();
		assertArrayEquals(frame(0xe1, 0, 0, 0, 0, 0), take(0xe1));
		chat.addSlaveDevice();
		assertArrayEquals(frame(0xe1, 1, 0, 0, 0, 0), take(0xe1));
		chat.delSlaveDevice((byte) 3, 0x1234);
		// Address 3, then password 0x1234 as its high byte 0x12 followed by its low byte 0x34.
		assertArrayEquals(frame(0xe3, 0, 3, 0x12, 0x34, 0, 0, 0), take(0xe3));
		chat.sendStudy(GlobalVars.STUDY_RF, GlobalVars.STUDY_RF_SUB433);
		assertArrayEquals(frame(0xb3, 0x10, 0, 0, 0, 0), take(0xb3));
		chat.cancleStudy();
		assertArrayEquals(frame(0xc1, 0, 0, 0, 0, 0), take(0xc1));
		chat.changeDevicePasswd((byte) 2, 0x0102, 0x0304);
		// Old password 0x0102 comes right after the address, and new password 0x0304 is in the
		// last two bytes.
		assertArrayEquals(frame(0xf3, 0, 2, 1, 2, 0, 0, 2, 3, 4), take(0xf3));
		chat.testPasswd((byte) 2, 0x0506);
		assertArrayEquals(frame(0xf5, 0, 2, 5, 6, 0, 0, 0), take(0xf5));
		chat.syncSlaveDevices(false);
		assertArrayEquals(frame(0xf1, 0x0f, 0, 0, 0, 0), take(0xf1));
		chat.getTimerID();
		assertArrayEquals(frame(0x71, 0, 0, 0, 0, 0), take(0x71));
		chat.operateTimer((byte) 5, (byte) 3);
		// Timer ID 5 sits in the parameter byte and operation 3 is the final byte.
		assertArrayEquals(frame(0x77, 5, 1, 0, 0, 1, 3), take(0x77));
	}

	@Test
	public void byteOrderHelpersAreBigEndian() {
		// Most significant byte first: 0x12345678 becomes 12 34 56 78.
		assertArrayEquals(bytes(0x12, 0x34, 0x56, 0x78), service.intToByteArray(0x12345678));
		// A value with the top bit set round-trips too, so the sign bit survives both conversions.
		assertEquals(0x9abcdef0, service.byteArrayToInt(service.intToByteArray(0x9abcdef0), 0));
		// Offset 1 skips the leading 0 and reads 0x12 and 0x34 as 0x1234.
		assertEquals(0x1234, service.byteArrayToShort(bytes(0, 0x12, 0x34), 1));
	}

	/**
	 * Builds one unframed timer-list record with the total fixed at 2, the two records each test
	 * sends. Minutes are big-endian in bytes 8 and 9, and the name is copied from byte 10 and
	 * zero-padded. A name longer than 24 bytes throws ArrayIndexOutOfBoundsException.
	 */
	public static byte[] timerRecord(int index, int id, int open, int days, int minutes, String name) {
		byte[] r = new byte[10 + 24];
		r[0] = 0x7a;
		r[1] = 2;
		r[2] = (byte) index;
		r[3] = (byte) id;
		r[5] = 0x1c;
		r[6] = (byte) open;
		r[7] = (byte) days;
		r[8] = (byte) (minutes >> 8);
		r[9] = (byte) minutes;
		System.arraycopy(name.getBytes(), 0, r, 10, name.length());
		return r;
	}

	/**
	 * Polls for up to WAIT ms. Each round idles the main looper so queued broadcasts reach the
	 * receiver, then scans every kept bundle and sleeps 50 ms. Older bundles stay in the list, so
	 * waiting twice for one number returns the same earlier bundle. On timeout fail throws, so the
	 * final return is never reached.
	 */
	private Bundle awaitAck(int ack) throws InterruptedException {
		long end = System.currentTimeMillis() + WAIT;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			for (Bundle b : acks) {
				// Both sides are compared as bytes, so an ack number above 127, such as 200,
				// matches the stored byte -56.
				if (b.getByte("BROADCAST_ACK") == (byte) ack) {
					return b;
				}
			}
			Thread.sleep(50);
		}
		fail("no broadcast " + ack);
		return null;
	}
}
