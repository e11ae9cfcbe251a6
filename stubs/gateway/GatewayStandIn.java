/*
 * Stand-in for the gateway device (the box on the LAN that learns and sends IR/RF codes and keeps slaves and timers)
 * and for its relay server. It is not a rebuilt device: a plain program that speaks the app's protocol, as
 * HeartBeatService's frames and parsers show it, on 127.0.0.1:
 *   UDP 9001  local link: frames FF EE | payload | sum | EF FE, payload [cmd, param, addr, ...]
 *   UDP 9300  relay: FF EE 00 head | len(4) | key(32) | [local frame]; it hands out itself (127.0.0.1:9300)
 *             as the gateway's relay address.
 * It prints one line for each frame it receives (<-) and sends (->).
 *
 * Usage: java gateway.GatewayStandIn [password] [learn|fail|timeout]
 *   password  the gateway's password, 0..65535 (default 0); a discovery with another one gets the wrong-password reply
 *   learn     a study request gets a learned code after a second (IR for B1, RF for B3); the default
 *   fail      a study request gets the status "IR failed" or "RF failed"
 *   timeout   a study request gets the status "timeout"
 *
 * Learned codes (and GenRandom's generated RF codes, src/main/jni/GenRandom.c) carry their data as a pulse-timing
 * list: durations in microseconds, 16 bits each, big-endian, alternating high and low, starting with high: one sync
 * pair, then one pair per bit, most significant bit first.
 */
package gateway;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class GatewayStandIn {
	static final String KEY = "5f3c9a0e7b2d4168a9c1e0f2b3d4c5a6";
	static final int LOCAL_PORT = 9001;
	static final int RELAY_PORT = 9300;
	static final int[] SLAVE_TYPES = {1, 3, 5, 7};

	interface Sink {
		void send(byte[] payload);
	}

	static class Slave {
		int addr, type, extra, passwd;
	}

	static class Timer {
		int id, open, days, minutes, addr;
		byte[] name = new byte[24];
		byte[] code = new byte[0];
	}

	int password;
	String studyMode;
	DatagramSocket local, relay;
	Map<Integer, Slave> slaves = new TreeMap<Integer, Slave>();
	Slave found;
	Map<Integer, Integer> panels = new TreeMap<Integer, Integer>();
	Map<Integer, Timer> timers = new TreeMap<Integer, Timer>();
	Set<String> clients = new LinkedHashSet<String>();
	byte[] serverIP = {127, 0, 0, 1};
	int studyToken, studyCount;

	public static void main(String[] args) throws Exception {
		GatewayStandIn g = new GatewayStandIn();
		g.password = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		g.studyMode = args.length > 1 ? args[1] : "learn";
		g.run();
	}

	void run() throws Exception {
		local = new DatagramSocket(new InetSocketAddress("127.0.0.1", LOCAL_PORT));
		relay = new DatagramSocket(new InetSocketAddress("127.0.0.1", RELAY_PORT));
		System.out.println("gateway stand-in on 127.0.0.1:" + LOCAL_PORT + " (local) and :" + RELAY_PORT
				+ " (relay), password " + password + ", study " + studyMode + ", key " + KEY);
		new Thread() {
			public void run() {
				loop(relay, true);
			}
		}.start();
		loop(local, false);
	}

	void loop(final DatagramSocket s, boolean isRelay) {
		while (true) {
			DatagramPacket dp = new DatagramPacket(new byte[2048], 2048);
			try {
				s.receive(dp);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			byte[] d = new byte[dp.getLength()];
			System.arraycopy(dp.getData(), 0, d, 0, d.length);
			final SocketAddress from = dp.getSocketAddress();
			System.out.println("<- " + from + " " + hex(d));
			if (isRelay) {
				relay(d, from);
			} else {
				byte[] p = unframe(d);
				if (p != null) {
					try {
						handle(p, dp.getAddress(), new Sink() {
							public void send(byte[] payload) {
								out(s, from, frame(payload));
							}
						});
					} catch (RuntimeException e) {
						System.out.println("   frame too short for its command: " + e);
					}
				}
			}
		}
	}

	void relay(byte[] d, final SocketAddress from) {
		if (d.length < 40 || (d[0] & 0xff) != 0xff || (d[1] & 0xff) != 0xee || !new String(d, 8, 32).equals(KEY)) {
			System.out.println("   not a relay request for this gateway");
			return;
		}
		Sink wrap = new Sink() {
			public void send(byte[] payload) {
				byte[] f = frame(payload);
				byte[] body = new byte[4 + f.length];
				System.arraycopy(f, 0, body, 4, f.length);
				out(relay, from, relayPacket(0x06, body));
			}
		};
		switch (d[3]) {
		case 0x03: // get the gateway's address: IP reversed, then port
			out(relay, from, relayPacket(0x04, new byte[] {1, 0, 0, 127, 0, 0, (byte) (RELAY_PORT >> 8), (byte) RELAY_PORT}));
			break;
		case 0x07: // gateway online?
			out(relay, from, relayPacket(0x08, new byte[] {(byte) 0x88}));
			break;
		case 0x01: // send data: executed, then acknowledged
		case 0x05: // get data: the gateway's replies are handed back
			byte[] inner = new byte[d.length - 40];
			System.arraycopy(d, 40, inner, 0, inner.length);
			byte[] p = unframe(inner);
			if (d[3] == 0x01) {
				out(relay, from, relayPacket(0x02, new byte[] {0, 0, 0, 0, (byte) 0x88}));
			}
			if (p != null) {
				try {
					handle(p, null, wrap);
				} catch (RuntimeException e) {
					System.out.println("   frame too short for its command: " + e);
				}
			}
			break;
		}
	}

	synchronized void handle(byte[] p, InetAddress from, final Sink r) {
		int cmd = p[0] & 0xff;
		switch (cmd) {
		case 0x11: { // discovery / login with the password
			int pw = u16(p, 1);
			if (from != null) {
				clients.add(from.getHostAddress());
			}
			byte[] a = new byte[2 + 32];
			a[0] = 0x12;
			a[1] = (byte) (pw == password ? 0x88 : 0x44);
			System.arraycopy(KEY.getBytes(), 0, a, 2, 32);
			r.send(a);
			break;
		}
		case 0x22: // keepalive
			r.send(new byte[] {0x23});
			break;
		case 0x13: // server IP: get (param 0) or set (param 1)
			if (p[1] == 1) {
				System.arraycopy(p, 2, serverIP, 0, 4);
			}
			r.send(new byte[] {0x14, 0, serverIP[0], serverIP[1], serverIP[2], serverIP[3]});
			break;
		case 0x24: { // the phones that have logged in
			List<String> ips = new ArrayList<String>(clients);
			byte[] a = new byte[2 + 4 * ips.size()];
			a[0] = 0x25;
			a[1] = (byte) ips.size();
			for (int i = 0; i < ips.size(); i++) {
				String[] n = ips.get(i).split("\\.");
				for (int k = 0; k < 4; k++) {
					a[2 + 4 * i + k] = (byte) Integer.parseInt(n[k]);
				}
			}
			r.send(a);
			break;
		}
		case 0xa1: { // check1: the gateway's clock (set from the app when param is 0x10)
			int t = (int) (System.currentTimeMillis() / 1000);
			r.send(new byte[] {(byte) 0xa2, p[1], 0, 0, 0, 5, (byte) t, (byte) (t >> 8), (byte) (t >> 16), (byte) (t >> 24), 1});
			break;
		}
		case 0xa3: { // check2: which slaves are online: count, then addr and status 1 for each
			byte[] a = new byte[2 + 2 * slaves.size()];
			a[0] = (byte) 0xa4;
			a[1] = (byte) slaves.size();
			int i = 2;
			for (Slave s : slaves.values()) {
				a[i++] = (byte) s.addr;
				a[i++] = 1;
			}
			r.send(a);
			break;
		}
		case 0xb1: // study IR
		case 0xb3: { // study RF, band in the param's high nibble
			final int token = ++studyToken;
			final byte[] reply;
			if (studyMode.equals("fail")) {
				reply = new byte[] {(byte) 0xb5, (byte) (cmd == 0xb1 ? 0 : 1)};
			} else if (studyMode.equals("timeout")) {
				reply = new byte[] {(byte) 0xb5, 2};
			} else if (cmd == 0xb1) {
				// address 00 FF, then a command byte and its inverse that change with each code learned
				reply = code(0xb2, 0, pulses(9000, 4500, 560, 560, 560, 1690, 32, 0x00ff0000 | ((studyCount & 0xff) << 8)
						| (~studyCount & 0xff)));
			} else {
				reply = code(0xb4, p[1] & 0xf0, pulses(350, 10850, 350, 1050, 1050, 350, 24, 0x5a0000 | (studyCount & 0xffff)));
			}
			studyCount++;
			new Thread() {
				public void run() {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
					synchronized (GatewayStandIn.this) {
						if (token == studyToken) {
							r.send(reply);
						}
					}
				}
			}.start();
			break;
		}
		case 0xc1: // cancel study
			studyToken++;
			r.send(new byte[] {(byte) 0xc2, 0});
			break;
		case 0xd1: // send IR / RF: [cmd, param, addr, pwH, pwL, sub, lenH, lenL, data]
		case 0xd3:
			r.send(new byte[] {(byte) (cmd + 1), 0});
			break;
		case 0xd5: { // switch panel: data[1] = cmd, bit 4+k selects way k, bit k switches it on
			int addr = p[2] & 0xff;
			int c = p.length > 9 ? p[9] & 0xff : 0;
			int st = panels.containsKey(addr) ? panels.get(addr) : 0;
			for (int k = 0; k < 4; k++) {
				if ((c & (0x10 << k)) != 0) {
					st = (st & ~(1 << k)) | (c & (1 << k));
				}
			}
			panels.put(addr, st);
			byte[] a = new byte[6 + 11];
			a[0] = (byte) 0xd6;
			a[1] = p[1];
			a[2] = (byte) addr;
			a[5] = 11;
			a[7] = (byte) st;
			r.send(a);
			break;
		}
		case 0xe1: // find a slave (param 0), then add the one found (param 1)
			if (p[1] == 0) {
				found = new Slave();
				found.addr = 1;
				while (slaves.containsKey(found.addr)) {
					found.addr++;
				}
				found.type = SLAVE_TYPES[(found.addr - 1) % SLAVE_TYPES.length];
				found.extra = 3;
				r.send(new byte[] {(byte) 0xe2, (byte) (found.type << 4), (byte) found.addr, (byte) found.extra});
			} else if (found != null) {
				slaves.put(found.addr, found);
				r.send(new byte[] {(byte) 0xe2, (byte) (found.type << 4 | 1), (byte) found.addr, (byte) found.extra});
				found = null;
			} else {
				r.send(new byte[] {(byte) 0xe2, 0x12, 0, 0});
			}
			break;
		case 0xe3: { // delete a slave with its password: status 0 ok, 1 failed
			Slave s = slaves.get(p[2] & 0xff);
			int st = 1;
			if (s != null && s.passwd == u16(p, 3)) {
				slaves.remove(s.addr);
				panels.remove(s.addr);
				st = 0;
			}
			r.send(new byte[] {(byte) 0xe4, 0, p[2], 0, 0, 1, (byte) st});
			break;
		}
		case 0xf1: { // the slave list: count, then addr type extra status pwH pwL lock name[16] for each
			byte[] a = new byte[2 + 23 * slaves.size()];
			a[0] = (byte) 0xf2;
			a[1] = (byte) slaves.size();
			int i = 2;
			for (Slave s : slaves.values()) {
				a[i] = (byte) s.addr;
				a[i + 1] = (byte) s.type;
				a[i + 2] = (byte) s.extra;
				a[i + 3] = 1;
				a[i + 4] = (byte) (s.passwd >> 8);
				a[i + 5] = (byte) s.passwd;
				a[i + 6] = (byte) (s.passwd != 0 ? 1 : 0);
				byte[] n = ("Slave " + s.addr).getBytes();
				System.arraycopy(n, 0, a, i + 7, n.length);
				i += 23;
			}
			r.send(a);
			break;
		}
		case 0xf3: // change the password of the gateway (addr 0) or a slave: old in [3..4], new in data
		case 0xf5: { // test the password: 0x10 ok, 0x00 wrong
			int addr = p[2] & 0xff;
			Slave s = slaves.get(addr);
			boolean ok = addr == 0 ? u16(p, 3) == password : s != null && u16(p, 3) == s.passwd;
			if (ok && cmd == 0xf3 && p.length >= 10) {
				if (addr == 0) {
					password = u16(p, 8);
				} else {
					s.passwd = u16(p, 8);
				}
			}
			r.send(new byte[] {(byte) (cmd + 1), (byte) (ok ? 0x10 : 0)});
			break;
		}
		case 0x71: { // a free timer ID: 1 ok, 2 full
			int id = 1;
			while (timers.containsKey(id)) {
				id++;
			}
			r.send(id <= 16 ? new byte[] {0x72, (byte) id, 1} : new byte[] {0x72, 0, 2});
			break;
		}
		case 0x73: // set a timer: P1 [73 id 01 00 00 1C open days minH minL name[24]], P2 [73 id addr 01 len code]
		case 0x75: { // change a timer: as P1
			int id = p[1] & 0xff;
			Timer t = timers.get(id);
			if (cmd == 0x73 && p[3] == 1) {
				if (t != null) {
					t.addr = p[2] & 0xff;
					t.code = new byte[p.length - 6];
					System.arraycopy(p, 6, t.code, 0, t.code.length);
				}
				r.send(new byte[] {0x74, (byte) id, (byte) (t != null ? 1 : 0)});
			} else {
				if (t == null && cmd == 0x73) {
					t = new Timer();
					t.id = id;
					timers.put(id, t);
				}
				if (t != null && p.length >= 34) {
					t.open = p[6];
					t.days = p[7];
					t.minutes = u16(p, 8);
					System.arraycopy(p, 10, t.name, 0, 24);
				}
				if (cmd == 0x75) {
					r.send(new byte[] {0x76, (byte) id, (byte) (t != null ? 1 : 0)});
				}
			}
			break;
		}
		case 0x77: { // operate a timer: [77 id 01 00 00 01 op], op 1 enable, 2 disable, 3 delete
			int id = p[1] & 0xff;
			Timer t = timers.get(id);
			int op = p.length > 6 ? p[6] : 0;
			if (t != null && op == 3) {
				timers.remove(id);
			} else if (t != null) {
				t.open = op == 1 ? 1 : 0;
			}
			r.send(new byte[] {0x78, (byte) id, (byte) (t != null ? 1 : 0)});
			break;
		}
		case 0x79: { // the timer list, one record each: total, index, id, 00 1C, open, days, minutes, name
			if (timers.isEmpty()) {
				r.send(new byte[] {0x7a, 0});
			}
			int i = 1;
			for (Timer t : timers.values()) {
				byte[] a = new byte[10 + 24];
				a[0] = 0x7a;
				a[1] = (byte) timers.size();
				a[2] = (byte) i++;
				a[3] = (byte) t.id;
				a[5] = 0x1c;
				a[6] = (byte) t.open;
				a[7] = (byte) t.days;
				a[8] = (byte) (t.minutes >> 8);
				a[9] = (byte) t.minutes;
				System.arraycopy(t.name, 0, a, 10, 24);
				r.send(a);
			}
			break;
		}
		default:
			System.out.println("   command " + String.format("%02X", cmd) + " not known here");
		}
	}

	/** A learned-code reply: [cmd, param, addr 0, sub 0, lenH, lenL, data]. */
	static byte[] code(int cmd, int param, byte[] data) {
		byte[] a = new byte[6 + data.length];
		a[0] = (byte) cmd;
		a[1] = (byte) param;
		a[4] = (byte) (data.length >> 8);
		a[5] = (byte) data.length;
		System.arraycopy(data, 0, a, 6, data.length);
		return a;
	}

	/** The pulse-timing list: a sync pair, then a pair per bit of value, most significant first. */
	static byte[] pulses(int syncHigh, int syncLow, int zeroHigh, int zeroLow, int oneHigh, int oneLow, int bits, int value) {
		byte[] a = new byte[4 * (bits + 1)];
		int[] t = new int[2 * (bits + 1)];
		t[0] = syncHigh;
		t[1] = syncLow;
		for (int i = 0; i < bits; i++) {
			boolean one = ((value >>> (bits - 1 - i)) & 1) != 0;
			t[2 + 2 * i] = one ? oneHigh : zeroHigh;
			t[3 + 2 * i] = one ? oneLow : zeroLow;
		}
		for (int i = 0; i < t.length; i++) {
			a[2 * i] = (byte) (t[i] >> 8);
			a[2 * i + 1] = (byte) t[i];
		}
		return a;
	}

	public static byte[] frame(byte[] payload) {
		byte[] f = new byte[payload.length + 5];
		f[0] = (byte) 0xff;
		f[1] = (byte) 0xee;
		System.arraycopy(payload, 0, f, 2, payload.length);
		f[f.length - 3] = sum(payload, 0, payload.length);
		f[f.length - 2] = (byte) 0xef;
		f[f.length - 1] = (byte) 0xfe;
		return f;
	}

	static byte[] unframe(byte[] d) {
		if (d.length < 6 || (d[0] & 0xff) != 0xff || (d[1] & 0xff) != 0xee) {
			System.out.println("   not a frame");
			return null;
		}
		byte[] p = new byte[d.length - 5];
		System.arraycopy(d, 2, p, 0, p.length);
		if (sum(p, 0, p.length) != d[d.length - 3] || (d[d.length - 2] & 0xff) != 0xef || (d[d.length - 1] & 0xff) != 0xfe) {
			System.out.println("   bad sum or tail");
		}
		return p;
	}

	static byte[] relayPacket(int head, byte[] body) {
		byte[] a = new byte[8 + body.length];
		a[0] = (byte) 0xff;
		a[1] = (byte) 0xee;
		a[3] = (byte) head;
		a[4] = (byte) (body.length >> 24);
		a[5] = (byte) (body.length >> 16);
		a[6] = (byte) (body.length >> 8);
		a[7] = (byte) body.length;
		System.arraycopy(body, 0, a, 8, body.length);
		return a;
	}

	static byte sum(byte[] b, int from, int to) {
		int s = 0;
		for (int i = from; i < to; i++) {
			s += b[i] & 0xff;
		}
		return (byte) s;
	}

	static int u16(byte[] b, int i) {
		return i + 1 < b.length ? ((b[i] & 0xff) << 8) | (b[i + 1] & 0xff) : -1;
	}

	static void out(DatagramSocket s, SocketAddress to, byte[] d) {
		System.out.println("-> " + to + " " + hex(d));
		try {
			s.send(new DatagramPacket(d, d.length, to));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String hex(byte[] d) {
		StringBuilder sb = new StringBuilder();
		for (byte b : d) {
			sb.append(String.format("%02X ", b));
		}
		return sb.toString().trim();
	}
}
