package com.tordanor.smart.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;

import com.tordanor.smart.SmartTestRunner;
import com.tordanor.smart.enumeration.JJBUTTON;
import com.tordanor.smart.util.DBHelper;
import com.tordanor.smart.util.GlobalVars;
import com.tordanor.smart.util.LeftItemData;
import com.tordanor.smart.util.SetTimerData;
import com.tordanor.smart.views.BaseView;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * One HeartBeatService for the whole class (it never closes its sockets), logged in to the test's own gateway:
 * a UDP socket on 127.0.0.1:9001 that answers discovery and keepalive and keeps every other frame for the tests.
 */
@RunWith(SmartTestRunner.class)
public class HeartBeatServiceTest {
	private static final String ACTION = "com.tordanor.smart.jiajiazhienng";
	private static final String KEY = "0123456789abcdef0123456789abcdef";
	private static final long WAIT = 30000;

	private static HeartBeatService service;
	private static IChatService chat;
	private static DatagramSocket gateway;
	private static volatile SocketAddress app;
	private static volatile byte[] discovery;
	private static final List<byte[]> frames = new ArrayList<byte[]>();

	private final List<Bundle> acks = new ArrayList<Bundle>();

	@Before
	public void setUp() throws Exception {
		// Robolectric resets the network state for each test: Wi-Fi is connected again, and the service's next
		// status broadcast 19 shows the link is up (it logs in again if the link dropped in between).
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
				ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		if (service == null) {
			start(context);
		}
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				acks.add(intent.getExtras());
			}
		}, new IntentFilter(ACTION));
		awaitAck(19);
		acks.clear();
		synchronized (frames) {
			frames.clear();
		}
	}

	/** Stops the service's timer, which would go on sending and broadcasting during the next test classes. */
	@AfterClass
	public static void stop() {
		if (service != null) {
			service.onDestroy();
			gateway.close();
		}
	}

	private static void start(Context context) throws Exception {
		File file = context.getDatabasePath("SmartHome.db");
		file.getParentFile().mkdirs();
		GlobalVars.d = new DBHelper();
		GlobalVars.d.createDataBase(file, false);
		GlobalVars.ykbDevices.clear();
		GlobalVars.ykbCurrentDevice = null;

		gateway = new DatagramSocket(new InetSocketAddress("127.0.0.1", 9001));
		new Thread() {
			public void run() {
				while (!gateway.isClosed()) {
					DatagramPacket p = new DatagramPacket(new byte[1024], 1024);
					try {
						gateway.receive(p);
					} catch (Exception e) {
						return;
					}
					byte[] d = new byte[p.getLength()];
					System.arraycopy(p.getData(), 0, d, 0, d.length);
					app = p.getSocketAddress();
					if (d[2] == 0x11) {
						discovery = d;
						byte[] login = new byte[34];
						login[0] = 0x12;
						login[1] = (byte) 0x88;
						System.arraycopy(KEY.getBytes(), 0, login, 2, 32);
						reply(login);
					} else if (d[2] == 0x22) {
						reply(new byte[] {0x23});
					}
					synchronized (frames) {
						frames.add(d);
						frames.notifyAll();
					}
				}
			}
		}.start();

		service = Robolectric.buildService(HeartBeatService.class).create().get();
		chat = (IChatService) service.onBind(null);
	}

	@Test
	public void loginAndKeepaliveReportTheLocalLink() throws Exception {
		assertArrayEquals(frame(0x11, 0, 0), discovery);
		assertEquals(KEY, GlobalVars.d.getAllFromDevieList().get(0).key);
		assertEquals(KEY, GlobalVars.ykbCurrentDevice.key);
		assertArrayEquals(frame(0x22), take(0x22));
		assertTrue(chat.getKeepAlive());
		assertEquals(HeartBeatService.CONNECT_TYPE.WIFI_LOCAL, chat.getConnectType());
		awaitAck(19);
	}

	@Test
	public void studyReplyEndsAsLearnedCodeInDataTable() throws Exception {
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
		GlobalVars.d.createKeyTable("KEY_1_2");
		GlobalVars.d.insertToKey("KEY_1_2", GlobalVars.STATE_NORMAL, "Power");

		chat.sendStudy(GlobalVars.STUDY_IR, (byte) 0);
		assertArrayEquals(frame(0xb1, 0, 0, 0, 0, 0), take(0xb1));
		reply(bytes(0xb2, 0, 0, 0, 0, 4, 0x23, 0x28, 0x11, 0x94));

		awaitAck(GlobalVars.BROADCAST_STUDYIR_ACK);
		awaitAck(GlobalVars.BROADCAST_STUDYCODE_SUCCESS);
		assertArrayEquals(bytes(0xd1, 0, 0, 0, 0, 4, 0x23, 0x28, 0x11, 0x94), GlobalVars.d.getIrData("DATA_1_2_2_1"));
		assertEquals(1, GlobalVars.d.getKeyStudy("KEY_1_2", GlobalVars.STATE_NORMAL));
	}

	@Test
	public void timersListedByTheGatewayFillAllTimers() throws Exception {
		HeartBeatService.allTimers.clear();
		chat.syncTimersInfo();
		assertArrayEquals(frame(0x79, 0, 0, 0, 0, 0), take(0x79));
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
		assertArrayEquals(frame(0xe3, 0, 3, 0x12, 0x34, 0, 0, 0), take(0xe3));
		chat.sendStudy(GlobalVars.STUDY_RF, GlobalVars.STUDY_RF_SUB433);
		assertArrayEquals(frame(0xb3, 0x10, 0, 0, 0, 0), take(0xb3));
		chat.cancleStudy();
		assertArrayEquals(frame(0xc1, 0, 0, 0, 0, 0), take(0xc1));
		chat.changeDevicePasswd((byte) 2, 0x0102, 0x0304);
		assertArrayEquals(frame(0xf3, 0, 2, 1, 2, 0, 0, 2, 3, 4), take(0xf3));
		chat.testPasswd((byte) 2, 0x0506);
		assertArrayEquals(frame(0xf5, 0, 2, 5, 6, 0, 0, 0), take(0xf5));
		chat.syncSlaveDevices(false);
		assertArrayEquals(frame(0xf1, 0x0f, 0, 0, 0, 0), take(0xf1));
		chat.getTimerID();
		assertArrayEquals(frame(0x71, 0, 0, 0, 0, 0), take(0x71));
		chat.operateTimer((byte) 5, (byte) 3);
		assertArrayEquals(frame(0x77, 5, 1, 0, 0, 1, 3), take(0x77));
	}

	@Test
	public void byteOrderHelpersAreBigEndian() {
		assertArrayEquals(bytes(0x12, 0x34, 0x56, 0x78), service.intToByteArray(0x12345678));
		assertEquals(0x9abcdef0, service.byteArrayToInt(service.intToByteArray(0x9abcdef0), 0));
		assertEquals(0x1234, service.byteArrayToShort(bytes(0, 0x12, 0x34), 1));
	}

	private static byte[] timerRecord(int index, int id, int open, int days, int minutes, String name) {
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

	private static byte[] bytes(int... v) {
		byte[] b = new byte[v.length];
		for (int i = 0; i < v.length; i++) {
			b[i] = (byte) v[i];
		}
		return b;
	}

	/** FF EE | payload | sum of the payload bytes | EF FE */
	private static byte[] frame(int... payload) {
		byte[] f = new byte[payload.length + 5];
		int sum = 0;
		f[0] = (byte) 0xff;
		f[1] = (byte) 0xee;
		for (int i = 0; i < payload.length; i++) {
			f[i + 2] = (byte) payload[i];
			sum += payload[i];
		}
		f[f.length - 3] = (byte) sum;
		f[f.length - 2] = (byte) 0xef;
		f[f.length - 1] = (byte) 0xfe;
		return f;
	}

	private static void reply(byte[] payload) {
		int[] p = new int[payload.length];
		for (int i = 0; i < p.length; i++) {
			p[i] = payload[i] & 0xff;
		}
		byte[] f = frame(p);
		try {
			gateway.send(new DatagramPacket(f, f.length, app));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The first frame with this command that the gateway received since the test began. */
	private static byte[] take(int cmd) throws InterruptedException {
		long end = System.currentTimeMillis() + WAIT;
		synchronized (frames) {
			while (System.currentTimeMillis() < end) {
				for (Iterator<byte[]> i = frames.iterator(); i.hasNext();) {
					byte[] f = i.next();
					if (f[2] == (byte) cmd) {
						i.remove();
						return f;
					}
				}
				frames.wait(100);
			}
		}
		fail("no frame " + Integer.toHexString(cmd) + " reached the gateway");
		return null;
	}

	private Bundle awaitAck(int ack) throws InterruptedException {
		long end = System.currentTimeMillis() + WAIT;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			for (Bundle b : acks) {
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
