package com.tordanor.smart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.ListView;

import com.tordanor.smart.util.GlobalVars;
import com.tordanor.smart.views.BaseView;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The share screen, opened from the right menu, with the other phone played by the test on 127.0.0.2 (UDP 9988, TCP
 * 9989; the app's service binds the wildcard address on both ports). The test's gateway names that phone.
 */
@RunWith(SmartTestRunner.class)
public class NeighboursListTest {
	private static DatagramSocket peer;
	private MainActivity main;
	private NeighboursList share;
	private ActivityController<NeighboursList> shareScreen;
	private long end;

	@Before
	public void peer() throws Exception {
		end = System.currentTimeMillis() + 2 * TestGateway.WAIT;
		if (peer == null) {
			peer = new DatagramSocket(null);
			peer.setReuseAddress(true);
			peer.bind(new InetSocketAddress("127.0.0.2", 9988));
			peer.setSoTimeout(20);
		}
	}

	/** The share screen, opened from main's right menu once linked. */
	private void openShareScreen(MainActivity main) throws Exception {
		this.main = main;
		TestGateway.start();
		TestGateway.awaitLogin();
		main.getSupportFragmentManager().findFragmentById(R.id.right_menu).getView().findViewById(R.id.menu_share_rc)
				.performClick();
		shareScreen = Robolectric.buildActivity(NeighboursList.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		share = shareScreen.get();
		// A second after opening, the screen asks the gateway for the phones' addresses.
		TestGateway.take(0x24);
		TestGateway.reply(TestGateway.bytes(0x25, 1, 127, 0, 0, 2));
	}

	/** Taps the other phone in the list, confirms, and waits for the request (13) at the peer. */
	private void askPeerToTake() throws Exception {
		ListView list = (ListView) share.findViewById(R.id.list);
		while (list.getCount() == 0) {
			idle();
		}
		assertEquals("Account1(127.0.0.2)", list.getItemAtPosition(0));
		list.performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		await(0x13);
	}

	@Test
	public void databaseSentToAPhoneArrivesWhole() throws Exception {
		openShareScreen(Robolectric.buildActivity(MainActivity.class).setup().get());
		// The test JVM's one service keeps the data folder of the test that started it: the app's files are there.
		MainActivity.openDatabases(TestGateway.service);
		askPeerToTake();
		send(0x14);
		await(0x16);
		// Another host that connects first is closed without a byte; the phone told to fetch gets the files.
		Socket other = new Socket(InetAddress.getByName("127.0.0.1"), 9989, InetAddress.getByName("127.0.0.3"), 0);
		assertEquals(-1, other.getInputStream().read());
		other.close();
		Socket s = new Socket(InetAddress.getByName("127.0.0.1"), 9989, InetAddress.getByName("127.0.0.2"), 0);
		byte[] db, img;
		try {
			InputStream in = s.getInputStream();
			db = read(in, "Socket-DbFile");
			img = read(in, "Socket-ImgFile");
		} finally {
			s.close();
			// Closes the app's file server, as cancelling the wait does, so that a peer can serve on 9989.
			TestGateway.chat.cancelSendFile();
		}
		assertArrayEquals(Files.readAllBytes(TestGateway.service.getDatabasePath("SmartHome.db").toPath()), db);
		assertArrayEquals(Files.readAllBytes(TestGateway.service.getDatabasePath("SmartHomeIMAGE.db").toPath()), img);
	}

	@Test
	public void refusedRequestSaysSo() throws Exception {
		openShareScreen(Robolectric.buildActivity(MainActivity.class).setup().get());
		askPeerToTake();
		Dialog waiting = share.progressTool.waiting;
		assertTrue(waiting.isShowing());
		send(0x15);
		SettingsTest.awaitDialog(R.string.share_data_failed);
		assertFalse(waiting.isShowing());
		// The phone's reply to a search stands as its bare address, and a tap on it asks that phone too.
		send(0x12);
		ListView list = (ListView) share.findViewById(R.id.list);
		while (list.getCount() < 2) {
			idle();
		}
		assertEquals("127.0.0.2", list.getItemAtPosition(1));
		list.performItemClick(null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		await(0x13);
		share.findViewById(R.id.image_header_back).performClick();
		assertTrue(share.isFinishing());
		TestGateway.destroy(shareScreen);
	}

	@Test
	public void aDatabaseMadeOnAFirstRunIsTakenByAPhoneWithoutOneAndItsRemoteShowsWithItsKeysInPlace() throws Exception {
		// This app's first run makes a TV remote; its two files are what it sends (databaseSentToAPhoneArrivesWhole).
		MainActivity first = TestGateway.firstRun();
		MainScreenTest.createRemote(first, 1);
		String name = GlobalVars.currentRC.name;
		List<Rect> keys = rects();
		File dir = new File(first.getCacheDir(), "peer");
		dir.mkdirs();
		for (String file : new String[] { "SmartHome.db", "SmartHomeIMAGE.db" }) {
			Files.copy(first.getDatabasePath(file).toPath(), new File(dir, file).toPath());
			first.getDatabasePath(file).delete();
		}
		// The phone that takes them runs this app with neither a gateway nor a remote.
		openShareScreen(Robolectric.buildActivity(MainActivity.class).setup().get());
		assertNull(GlobalVars.ykbCurrentDevice);

		send(0x13);
		while (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()) {
			idle();
		}
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		await(0x14);
		ServerSocket ss = new ServerSocket();
		ss.bind(new InetSocketAddress("127.0.0.2", 9989));
		send(0x16);
		Socket s = ss.accept();
		OutputStream out = s.getOutputStream();
		write(out, "Socket-DbFile", new File(dir, "SmartHome.db"));
		Thread.sleep(500);
		write(out, "Socket-ImgFile", new File(dir, "SmartHomeIMAGE.db"));
		s.close();
		ss.close();

		while (main.leftFragment.rcListData.isEmpty()) {
			idle();
		}
		assertEquals(name, main.leftFragment.rcListData.get(0).name);
		assertEquals(TestGateway.KEY, GlobalVars.ykbCurrentDevice.key);
		assertEquals(name, GlobalVars.currentRC.name);
		// rescaled from the sender's screen to this one, the same: a key moves by a pixel at most, as its centre rounds
		List<Rect> shown = rects();
		assertEquals(keys.size(), shown.size());
		for (int i = 0; i < keys.size(); i++) {
			Rect was = keys.get(i), is = shown.get(i);
			assertTrue(was + " " + is, Math.max(Math.max(Math.abs(was.left - is.left), Math.abs(was.top - is.top)),
					Math.max(Math.abs(was.right - is.right), Math.abs(was.bottom - is.bottom))) <= 1);
		}
	}

	/** Where the keys of the remote on show stand. */
	private static List<Rect> rects() {
		List<Rect> rects = new ArrayList<Rect>();
		for (BaseView key : GlobalVars.allBaseViews) {
			rects.add(new Rect(key.viewRect));
		}
		return rects;
	}

	/** Lets the main thread run what came in; fails when the test has waited too long. */
	private void idle() throws InterruptedException {
		assertTrue("timed out", System.currentTimeMillis() < end);
		Thread.sleep(20);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for a frame with this command from the app's neighbour socket, skipping others. */
	private void await(int cmd) throws Exception {
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			DatagramPacket p = new DatagramPacket(new byte[64], 64);
			try {
				peer.receive(p);
			} catch (SocketTimeoutException e) {
				continue;
			}
			if (p.getData()[2] == cmd) {
				return;
			}
		}
		fail("no " + Integer.toHexString(cmd) + " reached the peer");
	}

	/** Sends a frame to the app's neighbour socket, as the other phone's service does. */
	private void send(int cmd) throws IOException {
		byte[] f = TestGateway.frame(cmd);
		peer.send(new DatagramPacket(f, f.length, new InetSocketAddress("127.0.0.1", 9988)));
	}

	private static byte[] read(InputStream in, String head) throws IOException {
		String line = "";
		for (int c; (c = in.read()) != '\n' && c >= 0;) {
			line += (char) c;
		}
		assertEquals(head, line.trim().split("=")[0]);
		byte[] b = new byte[Integer.parseInt(line.trim().split("=")[1])];
		new DataInputStream(in).readFully(b);
		return b;
	}

	private static void write(OutputStream out, String head, File f) throws IOException {
		byte[] b = Files.readAllBytes(f.toPath());
		out.write((head + "=" + b.length + "\r\n").getBytes());
		out.write(b);
	}
}
