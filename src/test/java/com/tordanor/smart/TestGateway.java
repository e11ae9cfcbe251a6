package com.tordanor.smart;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.tordanor.smart.services.HeartBeatService;
import com.tordanor.smart.services.IChatService;
import com.tordanor.smart.util.DBHelper;
import com.tordanor.smart.util.GlobalVars;

import gateway.GatewayStandIn;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The tests' own gateway: a UDP socket on 127.0.0.1:9001 that answers discovery (with KEY) and keepalive and keeps
 * every frame it receives, and the one HeartBeatService of the test JVM (it never closes its sockets), whose binder
 * every screen gets when it binds the service.
 */
public class TestGateway {
	public static final String KEY = "0123456789abcdef0123456789abcdef";
	public static final long WAIT = 30000;

	public static HeartBeatService service;
	public static IChatService chat;
	private static DatagramSocket gateway;
	private static volatile SocketAddress app;
	public static volatile byte[] discovery;
	private static final List<byte[]> frames = new ArrayList<byte[]>();
	/** The main screen that firstRun made, for its lifecycle. */
	public static ActivityController<MainActivity> mainScreen;

	/**
	 * Connects Wi-Fi (Robolectric resets it for each test), starts the service on the first call, and hands its
	 * binder to the screens that bind it, by component and by action. GlobalVars.d must be open.
	 */
	public static IChatService start() throws Exception {
		Application context = RuntimeEnvironment.getApplication();
		connectWifi();
		if (GlobalVars.d == null) {
			File file = context.getDatabasePath("SmartHome.db");
			file.getParentFile().mkdirs();
			GlobalVars.d = new DBHelper();
			GlobalVars.d.createDataBase(file, false);
		}
		if (service == null) {
			listen();
			service = Robolectric.buildService(HeartBeatService.class).create().get();
			chat = (IChatService) service.onBind(null);
		} else {
			rearm();
		}
		ComponentName name = new ComponentName(context, HeartBeatService.class);
		shadowOf(context).setComponentNameAndServiceForBindService(name, service.onBind(null));
		shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.tordanor.smart.services.HeartBeatService").setPackage(context.getPackageName()), name,
				service.onBind(null));
		clear();
		return chat;
	}

	/**
	 * The app from its launcher on a phone that has not met a gateway: the splash, then the main screen, whose
	 * service looks for a gateway, takes this one as the gateway in use and logs in to it.
	 */
	public static MainActivity firstRun() throws Exception {
		Robolectric.buildActivity(SmartSplash.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		start();
		mainScreen = Robolectric.buildActivity(MainActivity.class, next).setup();
		findAgain();
		return mainScreen.get();
	}

	/**
	 * The test JVM's one service may be logged in since an earlier test: it looks for a gateway again, as a new one
	 * does, and logs in to this one once it is the gateway in use.
	 */
	public static void findAgain() throws Exception {
		chat.disconnect();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return GlobalVars.ykbCurrentDevice != null && chat.getKeepAlive();
			}
		});
	}

	/** Robolectric starts with Wi-Fi disconnected; HeartBeatService tries the gateway only on Wi-Fi. */
	public static void connectWifi() {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(
				Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
						NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/**
	 * The service's network timer broadcasts every second; one that fires while Robolectric resets between two tests
	 * throws, and a java.util.Timer dies with its task. The service then gets a new timer and task, as onCreate
	 * schedules them.
	 */
	private static void rearm() throws Exception {
		Field field = HeartBeatService.class.getDeclaredField("networkTimer");
		field.setAccessible(true);
		try {
			((Timer) field.get(service)).schedule(new TimerTask() {
				public void run() {
				}
			}, 0);
		} catch (IllegalStateException dead) {
			Constructor<?> task = Class.forName(HeartBeatService.class.getName() + "$NetworkTimerTask")
					.getDeclaredConstructors()[0];
			task.setAccessible(true);
			Timer timer = new Timer(true);
			timer.schedule((TimerTask) task.newInstance(service), 0, 1000);
			field.set(service, timer);
		}
	}

	private static void listen() throws Exception {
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
	}

	/** Forgets the frames received so far. */
	public static void clear() {
		synchronized (frames) {
			frames.clear();
		}
	}

	public static byte[] bytes(int... v) {
		byte[] b = new byte[v.length];
		for (int i = 0; i < v.length; i++) {
			b[i] = (byte) v[i];
		}
		return b;
	}

	/** FF EE | payload | sum of the payload bytes | EF FE */
	public static byte[] frame(int... payload) {
		return GatewayStandIn.frame(bytes(payload));
	}

	/** Sends the payload, framed, to the app as the gateway's answer. */
	public static void reply(byte[] payload) {
		byte[] f = GatewayStandIn.frame(payload);
		try {
			gateway.send(new DatagramPacket(f, f.length, app));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs the main looper until the condition holds; fails after WAIT. */
	public static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + WAIT;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(20);
		}
	}

	/** Waits until the service has logged in to this gateway. */
	public static void awaitLogin() throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return chat.getKeepAlive();
			}
		});
	}

	/** The first frame with this command that the gateway received since the last clear(). */
	public static byte[] take(int cmd) throws InterruptedException {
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

	/** Ends a screen that has finished, as the system does, and fails if it still holds a receiver or a service. */
	public static void destroy(ActivityController<? extends Activity> screen) {
		screen.pause().stop().destroy();
		String name = screen.get().getClass().getName() + "$";
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		for (ShadowApplication.Wrapper w : app.getRegisteredReceivers()) {
			assertFalse(name + " receiver", w.getBroadcastReceiver().getClass().getName().startsWith(name));
		}
		for (ServiceConnection c : app.getBoundServiceConnections()) {
			assertFalse(name + " connection", c.getClass().getName().startsWith(name));
		}
	}
}
