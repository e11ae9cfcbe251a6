/*
 * Runs the phone side of a smart-home link. It talks UDP to a gateway on the local network, UDP to
 * a remote server that relays to the gateway, and UDP and TCP to neighbouring phones so they can
 * copy this app's database files. onCreate loads the chosen device's key and password, binds three
 * UDP sockets, each with its own receive thread, and starts a one-second timer task. Each tick
 * checks the network type and sends discovery, keepalive, get-IP or check-gateway packets on their
 * own intervals. Receive threads decode replies, update the shared flags isKeepAlive, isDiscovery,
 * isGetIP and isGatewayOnline, and report results as broadcast Intents carrying a "BROADCAST_ACK"
 * code. Bound clients call ServiceBinder methods, which send over the LAN when isKeepAlive is set
 * and otherwise through the remote server when the gateway is online.
 */
package com.tordanor.smart.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.tordanor.smart.R;
import com.tordanor.smart.enumeration.JJBUTTON;
import com.tordanor.smart.util.DeviceData;
import com.tordanor.smart.util.GlobalVars;
import com.tordanor.smart.util.SetTimerData;
import com.tordanor.smart.util.StreamTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.io.RandomAccessFile;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The state fields below are read and written by the timer thread, the three receive threads and
 * binder callers, with no locking except the volatile sendFileIP.
 */
public class HeartBeatService extends Service {
	/**
	 * onBind returns this single instance, so every bound client shares one binder.
	 */
	private ServiceBinder serviceBinder = new ServiceBinder();
	private Handler handler = new Handler();
	private Handler remoteHandler = new Handler();
	/**
	 * Emptied only in onCreate; the 0x7a timer-info handlers on both the local and remote paths
	 * append to it. Because it is static, it can be read without a bound service instance.
	 */
	public static List<SetTimerData> allTimers = null; 
	
	/**
	 * NetworkTimerTask assigns it. WIFI_REMOTE means WiFi without local discovery, WIFI_LOCAL is
	 * set when a keepalive goes out, GPRS_REMOTE is set on mobile data and INVALID when neither
	 * network is up.
	 */
	public enum CONNECT_TYPE {
		WIFI_REMOTE,
		
		GPRS_REMOTE,
		
		WIFI_LOCAL,
		
		INVALID
	}
	
	public enum LOCAL_ACTION {
		BROADCAST,
		
		KEEPALIVE,
		
		SENDDATA
	}
	
	/**
	 * Returned by checkWifi; it selects which branch NetworkTimerTask.run takes.
	 */
	public enum NETWORK {
		NONETWORK,
		
		WIFI,
		
		GPRS
	}
	
	/**
	 * A countdown driven by the one-second timer ticks. The caller sends its packet when
	 * calculate() returns exactly timeout, so each action fires once every timeout/1000 ticks in
	 * which it is polled.
	 */
	public enum INTERVAL {
		BROADCAST (3*1000),
		
		KEEPALIVE (6*1000),
		
		GETIP (5*1000),
		
		CHECK_GATEWAY (9*1000);
		
		/**
		 * Period in milliseconds; it must be a multiple of 1000 or calculate never returns it
		 * exactly.
		 */
		int timeout;
		
		/**
		 * Enum constants are singletons, so this counter is shared by every user of the constant
		 * and survives for the life of the process.
		 */
		int count;
		
		private INTERVAL(int t) {
			this.timeout = t;
			this.count = 0;
		}
		
		/**
		 * Worked example for BROADCAST (3000): successive calls return 1000, 2000, 3000 (the
		 * action fires), then 4000 exceeds 3000 and resets to 1000. A new cycle therefore starts
		 * on every fourth call and fires on every third.
		 */
		public int calculate() {
			count += 1000;
			if(count > this.timeout) {
				count = 1000;
			}
			return count;
		}
	}
	
	/**
	 * Null until the first timer tick; getConnectType returns it as is.
	 */
	public CONNECT_TYPE connectType;
	
	public final String fujianIP = "";
	/**
	 * Destination port for everything sendLocalData sends to gatewayIP, and for discovery
	 * broadcasts.
	 */
	public int gatewayPort = 9001;
	/**
	 * Port on routerIP that receives get-IP login packets.
	 */
	public int getIPPort = 9300;
	/**
	 * Bound to localUDPPort. It sends all framed LAN traffic to the gateway, and initLocalUDP's
	 * thread receives the gateway's replies on it.
	 */
	private DatagramSocket client;
	/**
	 * Stays empty until a 0x12 discovery reply for the chosen device sets it to that reply's
	 * sender address.
	 */
	public String gatewayIP = "";
	/**
	 * Replaced by the port carried in a 0x04 get-IP reply.
	 */
	public int remotePort = 9600;
	/**
	 * Null until a 0x04 reply supplies it. Remote sends before then resolve a null host.
	 */
	public String remoteIP;
	/**
	 * Bound to remoteUDPPort. It sends remote envelopes, and initRemoteUDP's thread reads the
	 * server's answers on it.
	 */
	private DatagramSocket remoteClient;
	/**
	 * Besides binding the local socket, it is passed to the control-panel packet builders as the
	 * port argument.
	 */
	public int localUDPPort = 9100;
	/**
	 * Used both as the bind port and as the destination port for neighbour packets, so all phones
	 * must use the same value.
	 */
	public int localNeighbourServerUDPPort = 9988;
	private DatagramSocket neighbourClient;
	/**
	 * initSendFile listens on this TCP port, and receiveTCPSendFile connects to it on the
	 * neighbour.
	 */
	public int localNeighbourTCPPort = 9989;
	public int remoteUDPPort = 9500;
	/**
	 * Created lazily by initSendFile. cancelSendFile closes it and sets it to null, and onDestroy
	 * closes it.
	 */
	ServerSocket ss = null;
	private boolean sync;
	private boolean isBreak; // 是否继续发送文件
	private volatile String sendFileIP; // the neighbour told to fetch the files
	public String broadcastIP = "";
	/**
	 * Remote envelope heads start with the marker 0xff 0xee, and getHead reads the next two bytes
	 * as a big-endian message type. The remote receive thread handles reply types 0x02, 0x04, 0x06
	 * and 0x08.
	 */
	private final byte[] getIPPacket = new byte[] { (byte) 0xff, (byte) 0xee, 0x00, 0x03};
	private final byte[] checkGatewayPacketHead = new byte[] { (byte) 0xff, (byte) 0xee, 0x00, 0x07};
	private final byte[] sendDataPacketHead = new byte[] { (byte) 0xff, (byte) 0xee, 0x00, 0x01};
	private final byte[] getDataPacketHead = new byte[] { (byte) 0xff, (byte) 0xee, 0x00, 0x05};
	
	/**
	 * Destination for get-IP login packets. It is assigned only in onCreate and on the first tick
	 * after local discovery.
	 */
	public String routerIP;
	/**
	 * The device key that is copied into every remote envelope. Null when no device is chosen,
	 * which stops the timer's remote polling. The envelope builders call md5.getBytes() and read
	 * 32 bytes, so while they run it must be non-null and at least 32 bytes long.
	 */
	public String md5;
	/**
	 * Gateway password. It is written into broadPacket bytes 1–2 and stored with a newly
	 * registered device.
	 */
	private int currentYKBInputPasswd;
	/**
	 * Set when a discovery reply reports status 0x44. While true, the WiFi tick skips remote
	 * get-IP and check-gateway polling.
	 */
	public boolean isPasswordWrong = false;
	/**
	 * True once the chosen gateway has answered discovery. It switches the WiFi tick from
	 * broadcasting to keepalives.
	 */
	public boolean isDiscovery = false;
	/**
	 * Set by any framed reply on the local socket. When true, binder commands go straight to the
	 * gateway over the LAN.
	 */
	public boolean isKeepAlive = false;
	/**
	 * True after a 0x04 reply. Remote polling then switches from get-IP to check-gateway.
	 */
	public boolean isGetIP = false;
	/**
	 * Set by a 0x08 reply; it is the fallback route when the gateway cannot be reached locally.
	 */
	public boolean isGatewayOnline = false;
	/**
	 * The receive loops test this only after receive returns, so a thread blocked in receive keeps
	 * waiting until a packet or socket error arrives.
	 */
	private boolean quit;
	/**
	 * Created as a daemon timer, so it does not keep the process alive.
	 */
	private Timer networkTimer;
	INTERVAL broadcast = INTERVAL.BROADCAST;
	INTERVAL keepAlive = INTERVAL.KEEPALIVE;
	INTERVAL checkGateway = INTERVAL.CHECK_GATEWAY;
	INTERVAL getIP = INTERVAL.GETIP;
	/**
	 * Counts keepalives sent since the last framed reply; any reply on the local socket resets it.
	 */
	private int aliveTimes;
	/**
	 * Gates discovery broadcasts. It is cleared when the gateway reports a wrong password for an
	 * unknown or chosen key, and set again by updateIsInputYKBPasswd.
	 */
	private boolean isInputYKBPasswd;
	
	/**
	 * Forces the router reset that runs once in the first keepalive-mode tick.
	 */
	private boolean isFirst = true;
	/**
	 * Lets the first WiFi tick broadcast at once instead of waiting for the interval. A GPRS tick
	 * clears it.
	 */
	private boolean isFirstDiscoverty = true;
	/**
	 * Set on every WiFi tick, so the first GPRS tick after WiFi sends a get-IP packet immediately.
	 */
	private boolean isFirstCheckGateway = true;
	/**
	 * isFirstLocal and isFirstRemote each allow one sync-slave-devices request per service life,
	 * on the first tick with a local or a remote-only link.
	 */
	private boolean isFirstLocal = false;
	private boolean isFirstRemote = false;
	
	/**
	 * Action for gateway events. ACTION_NAME2 carries neighbour, file-transfer and all-IPs events,
	 * so a receiver must register for both.
	 */
	private String ACTION_NAME = "com.tordanor.smart.jiajiazhienng";
	private String ACTION_NAME2 = "com.tordanor.smart.jiajiazhienng2";
	
	/**
	 * Opcode bytes sit at payload offset 0 and become byte 2 of the framed packet. Most acks equal
	 * the request plus one. The receive switches match on literal values rather than on these
	 * names.
	 */
	private final byte FIND = (byte) 0x11;
	private final byte FIND_ACK = (byte) 0x12;
	private final byte CHANGE_IP = (byte) 0x13;
	private final byte CHANGE_IP_ACK = (byte) 0x14;
	private final byte KEEPALIVE = (byte) 0x22;
	private final byte KEEPALIVE_ACK = (byte) 0x23;
	private final byte CHECK1 = (byte) 0xa1;
	private final byte CHECK1_ACK = (byte) 0xa2;
	private final byte CHECK2 = (byte) 0xa3;
	private final byte CHECK2_ACK = (byte) 0xa4;
	private final byte SEND_RF = (byte) 0xd3;
	private final byte SEND_RF_ACK = (byte) 0xd4;
	private final byte SEND_IR = (byte) 0xd1;
	private final byte SEND_IR_ACK = (byte) 0xd2;
	private final byte STUDY_IR_ACK = (byte) 0xb2;
	private final byte STUDY_RF_ACK = (byte) 0xb4;
	private final byte STUDY_FAIL = (byte) 0xb5;
	private final byte STUDY_IR_FAIL = (byte) 0xb2;
	private final byte STUDY_RF_FAIL = (byte) 0xb4;
	private final byte CANCLE_STUDY = (byte) 0xc1;
	private final byte CANCLE_STUDY_ACK = (byte) 0xc2;
	private final byte SYNC_SLAVE_DEVICES = (byte) 0xf1;
	private final byte SYNC_SLAVE_DEVICES_TYPE = (byte) 0x0f;
	private final byte SYNC_SLAVE_DEVICES_ACK = (byte) 0xf2;
	private final byte LOCK_DEVICE = (byte) 0xf3;
	private final byte LOCK_DEVICE_ACK = (byte) 0xf4;
	private final byte TEST_PASSWD = (byte) 0xf5;
	private final byte TEST_PASSWD_ACK = (byte) 0xf6;
	private final byte ADD_SLAVE_DEVICE = (byte) 0xe1;
	private final byte ADD_SLAVE_DEVICE_FIND = (byte) 0x00;
	private final byte ADD_SLAVE_DEVICE_SURE = (byte) 0x01;
	private final byte ADD_SLAVE_DEVICE_ACK = (byte) 0xe2;
	private final byte DEL_SLAVE_DEVICE = (byte) 0xe3;
	private final byte DEL_SLAVE_DEVICE_SURE = (byte) 0x00;
	private final byte DEL_SLAVE_DEVICE_ACK = (byte) 0xe4;
	private final byte CONTROL_PANEL = (byte) 0xd5;
	private final byte CONTROL_PANEL_ACK = (byte) 0xd6;
	private final byte GET_ALL_IPS = (byte) 0x24;
	private final byte GET_ALL_IPS_ACK = (byte) 0x25;
	private final byte TIMER_GET_ID = (byte) 0x71;
	private final byte TIMER_GET_ID_ACK = (byte) 0x72;
	private final byte TIMER_SET = (byte) 0x73;
	private final byte TIMER_SET_ACK = (byte) 0x74;
	private final byte TIMER_CHANGE = (byte) 0x75;
	private final byte TIMER_CHANGE_ACK = (byte) 0x76;
	private final byte TIMER_DELETE = (byte) 0x77;
	private final byte TIMER_DELETE_ACK = (byte) 0x78;
	private final byte TIMER_GET_INFO = (byte) 0x79;
	private final byte TIMER_GET_INFO_ACK = (byte) 0x7a;
	private final byte TIMER_GET_INFO_BUSY_ACK = (byte) 0x7b;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// A new service instance starts with an empty timer list even though the field is static.
		allTimers = new ArrayList<SetTimerData>();
		quit = false;
		aliveTimes = 0;
		
		// Everything below dereferences GlobalVars.d, so a null value ends the process and
		// requests the package's launch activity.
		if(GlobalVars.d == null) {
			int pid = android.os.Process.myPid();
			android.os.Process.killProcess(pid);
			Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
			i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(i);
		}
		
		// A stored "0" is rewritten as empty; routerIP ends up empty in both branches.
		String ip = GlobalVars.d.getDeviceListMac();
		if(ip != null) {
			if(ip.equals("0")) {
				GlobalVars.d.updateDeviceListMac("");
				routerIP = "";
			} else {
				routerIP = "";
			}
		}
		
		// The first device with choose > 0 supplies the key and the password. The password is
		// split big-endian into broadPacket: 0x1234 gives bytes 0x12 and 0x34.
		if(GlobalVars.ykbDevices.size() > 0) {
			boolean hasChoose = false;
			for(int i=0; i<GlobalVars.ykbDevices.size(); i++) {
				if(GlobalVars.ykbDevices.get(i).choose > 0) {
					GlobalVars.ykbCurrentDevice = GlobalVars.ykbDevices.get(i);
					md5 = GlobalVars.ykbDevices.get(i).key;
					
					int passwd = GlobalVars.ykbDevices.get(i).passwd;
					currentYKBInputPasswd = passwd;
					broadPacket[1] = (byte) ((passwd & 0xff00) >> 8);
					broadPacket[2] = (byte) (passwd & 0x00ff);
					break;
				}
				
				// The reset runs after each unchosen entry, so a chosen entry later in the list
				// overwrites it. A list with no chosen entry ends with md5 null and zero password
				// bytes.
				if(!hasChoose) {
					md5 = null;
					currentYKBInputPasswd = 0;
					broadPacket[1] = 0;
					broadPacket[2] = 0;
				}
			}
		} else {
			md5 = null;
			currentYKBInputPasswd = 0;
			broadPacket[1] = 0;
			broadPacket[2] = 0;
		}
		
		// Allows the first timer tick to broadcast discovery.
		isInputYKBPasswd = true;
		
		// The sockets are bound before the timer starts because tick zero can already send through
		// client.
		initLocalUDP();
		initRemoteUDP();
		initLocalNeighbourUDP();
		
		NetworkTimerTask network = new NetworkTimerTask();
		networkTimer = new Timer(true);
		// No initial delay and a 1000 ms period; every INTERVAL assumes exactly these one-second
		// ticks.
		networkTimer.schedule(network, 0, 1000);
		
		getLocalIpAddress();
	}
	
	@Override
	public void onDestroy() {
		try {
			// ss is null when no transfer was ever set up; the resulting exception is caught and
			// printed.
			ss.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		// The receive threads see quit after their next receive returns, then close their own
		// sockets.
		quit = true;
		networkTimer.cancel();
		super.onDestroy();
	}
	
	/**
	 * Reads four bytes big-endian from offset; {0, 0, 0x23, 0x28} gives 9000. The array must hold
	 * offset + 4 bytes.
	 */
	public int byteArrayToInt(byte[] b, int offset) {
		int value = 0;
		for (int i = 0; i < 4; i++) {
			int shift = (4 - 1 - i) * 8;
			value += (b[i + offset] & 0x000000FF) << shift;
		}
		return value;
	}
	
	/**
	 * Reads two bytes big-endian from offset into a short; {0x00, 0x04} gives 4, the get-IP reply
	 * type.
	 */
	public short byteArrayToShort(byte [] b, int offset) {
		short value = 0;
		for (int i = 0; i < 2; i++) {
			int shift = (2-1-i) * 8;
			value += (b[i + offset] & 0x000000ff) << shift;
		}
		return value;
	}
	
	/**
	 * Big-endian split: 32 gives {0, 0, 0, 32}, which is the length field of most remote
	 * envelopes.
	 */
	public byte[] intToByteArray(int i) {
		byte[] p = new byte[] {(byte) (i >> 24), (byte) (i >> 16), (byte) (i >> 8), (byte) i};
		return p;
	}

	/**
	 * Builds a 40-byte envelope: head type 0x0003 at 0–3, length 32 at 4–7 and the key at 8–39. A
	 * key shorter than 32 bytes leaves trailing zeros.
	 */
	public byte[] getGetIPPacket() {
		byte[] p = new byte[getIPPacket.length + 4 + 32];
		byte[] md5Byte = md5.getBytes();
		byte[] lenByte = intToByteArray(32);
		
		System.arraycopy(getIPPacket, 0, p, 0, getIPPacket.length);
		System.arraycopy(lenByte, 0, p, getIPPacket.length, lenByte.length);
		
		if(md5Byte.length <= p.length) {
			System.arraycopy(md5Byte, 0, p, p.length-32, md5Byte.length);	
		}
		
		return p;
	}
	
	/**
	 * Builds a get-data envelope (type 0x0005): head, then a length of 32 + d.length + 5, the 32
	 * key bytes, and from offset 40 the payload framed exactly as on the LAN. For a 6-byte d the
	 * packet is 51 bytes and the length field is 43. Replies arrive as type 0x06.
	 */
	public byte[] getGetDataPacket(byte[] d) {
		byte[] p = new byte[8 + 32 + d.length+5];
		byte[] md5Byte = md5.getBytes();
		byte[] lenByte = intToByteArray(32 + d.length+5);
		
		for(int i=0; i<4; i++) {
			p[i] = getDataPacketHead[i];
		}
		
		for(int i=0; i<4; i++) {
			p[i+4] = lenByte[i];
		}
		
		for(int i=0; i<32; i++) {
			p[i+8] = md5Byte[i];
		}
		
		byte[] rawHead = new byte[]{(byte) 0xff, (byte) 0xee};
		// The tail repeats the local framing: a one-byte sum of d from doCRC, then 0xef 0xfe.
		byte[] rawTail = new byte[]{doCRC(d, d.length), (byte) 0xef, (byte) 0xfe};
		
		System.arraycopy(rawHead, 0, p, 40, rawHead.length);
		System.arraycopy(d, 0, p, 42, d.length);
		System.arraycopy(rawTail, 0, p, p.length - 3, rawTail.length);
		
		return p;
	}
	
	/**
	 * Same layout as getGetDataPacket but with head type 0x0001. sendRemoteCodeData uses it for
	 * commands the gateway should execute.
	 */
	public byte[] getSendDataPacket(byte[] d) {
		byte[] p = new byte[8 + 32 + d.length+5];
		byte[] md5Byte = md5.getBytes();
		byte[] lenByte = intToByteArray(32 + d.length+5);
		
		for(int i=0; i<4; i++) {
			p[i] = sendDataPacketHead[i];
		}
		
		for(int i=0; i<4; i++) {
			p[i+4] = lenByte[i];
		}
		
		for(int i=0; i<32; i++) {
			p[i+8] = md5Byte[i];
		}
		
		byte[] rawHead = new byte[]{(byte) 0xff, (byte) 0xee};
		byte[] rawTail = new byte[]{doCRC(d, d.length), (byte) 0xef, (byte) 0xfe};
		
		System.arraycopy(rawHead, 0, p, 40, rawHead.length);
		System.arraycopy(d, 0, p, 42, d.length);
		System.arraycopy(rawTail, 0, p, p.length - 3, rawTail.length);
		
		return p;
	}
	
	/**
	 * Bytes 2–3 of a remote reply, read big-endian; the switch in initRemoteUDP branches on it.
	 */
	private short getHead(byte[] re) {
		byte[] headByte = new byte[2];
		for(int i=0; i<2; i++) {
			headByte[i] = re[i+2];
		}
		
		return byteArrayToShort(headByte, 0);
	}
	
	/**
	 * Bytes 4–7 of a remote reply: the body length that follows the 8-byte header.
	 */
	private int getLength(byte[] re) {
		byte[] lenByte = new byte[4];
		for(int i=0; i<4; i++) {
			lenByte[i] = re[i+4];
		}
		
		return byteArrayToInt(lenByte, 0);
	}
	
	/**
	 * Copies len bytes starting after the 8-byte header; returns null when len is zero or
	 * negative.
	 */
	private byte[] getData(byte[] re, int len) {
		byte[] data = null;
		if(len <= 0) {
			return data;
		}
		
		data = new byte[len];
		for(int i=0; i<len; i++) {
			data[i] = re[i+8];
		}
		return data;
	}
	
	private void initRemoteUDP() {
		try {
			// The socket is created unbound so that SO_REUSEADDR can be set before bind, which is
			// the only point where the option takes effect.
			remoteClient = new DatagramSocket(null);
			remoteClient.setReuseAddress(true);
			remoteClient.bind(new InetSocketAddress(remoteUDPPort));
		} catch(SocketException e) {
			e.printStackTrace();
		}
	
		new Thread() {
			public void run() {
				while(!quit) {	
					// A 1024-byte buffer per pass; the datagram socket drops any bytes beyond it.
					byte[] recvBuf = new byte[1024];
					DatagramPacket recvPacket = new DatagramPacket(recvBuf, recvBuf.length);
					try {
						remoteClient.receive(recvPacket);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// If receive threw, the packet never received an address, so the pass is
					// skipped and the loop re-checks quit.
					if(recvPacket.getAddress() != null) {
						byte[] re = recvPacket.getData();
						if(re[0] == (byte) 0xff && re[1] == (byte) 0xee) {
							short head = getHead(re);
							int len = getLength(re);
							byte[] body = getData(re, len);
							
							Intent mIntent = new Intent(ACTION_NAME);
							Bundle b = new Bundle();
							
							switch(head) {
							// Reports code 22 unless the first body byte after the 4-byte body
							// prefix (re[12]) is 0x44.
							case 0x02:
								if(re[12] != 0x44) {
									b.putByte("BROADCAST_ACK", (byte)22);
									mIntent.putExtras(b);
									sendBroadcast(mIntent);
								}
								break;
							
							case 0x04: // get ip ack
								System.out.println("ACTION_GET_IP_ACK => your gateway is online.");
								remoteIP = String.format("%d.%d.%d.%d", (int)(body[3]&0xff), (int)(body[2]&0xff), (int)(body[1]&0xff), (int)(body[0]&0xff));
								GlobalVars.d.updateDeviceListMac(routerIP);
								isGetIP = true;
								remotePort = byteArrayToInt(body, 4);
								
								// Probes the gateway as soon as the relay address is known,
								// instead of waiting for the 9-second check interval.
								sendRemoteUDPData(remoteIP, remotePort, checkGatewayOnlinePacket());
								break;
							
							case 0x08: // 检测网关在线
								// Status is the last body byte, and body length comes from the
								// header, so a short length field moves which byte is tested.
								if(body[body.length-1] == (byte)0x88) {
									isGatewayOnline = true;
								} else {
									isGatewayOnline = false;
								}
								
								if(isGatewayOnline) {
									b.putByte("BROADCAST_ACK", (byte)20);
									mIntent.putExtras(b);
									sendBroadcast(mIntent);
								} else {
									b.putByte("BROADCAST_ACK", (byte)18);
									mIntent.putExtras(b);
									sendBroadcast(mIntent);
								}
								
								break;
								
							case 0x06: // get data
								// The first four body bytes are skipped; the remainder is a
								// LAN-style frame beginning 0xff 0xee, so its opcode is at index 2
								// and offsets match the local receive thread.
								byte[] getDataBody = new byte[body.length - 4];
								System.arraycopy(body, 4, getDataBody, 0, getDataBody.length);
								if(getDataBody[0] == (byte) 0xff && getDataBody[1] == (byte) 0xee) {
									switch(getDataBody[2]) {
									// Same report as the local 0xd6 case: code 41 with bytes 9 and
									// 3 of the inner frame.
									case (byte) 0xd6:
										b.putByte("BROADCAST_ACK", (byte) 41);
										b.putByte("BROADCAST_ACK_VALUE", getDataBody[9]);
										b.putByte("BROADCAST_ACK_VALUE2", getDataBody[3]);
										mIntent.putExtras(b);
										sendBroadcast(mIntent);
										break;
										
									case (byte) 0xf2: // sync slave devices ack
										b.putByte("BROADCAST_ACK", (byte) 12);
										// The whole inner frame is copied, including any bytes
										// past the framed payload up to the header's length.
										byte[] array = new byte[getDataBody.length];
										for(int i=0; i<getDataBody.length; i++) {
											array[i] = getDataBody[i];
										}
										b.putByteArray("BROADCAST_ACK_ARRAY", array);
										mIntent.putExtras(b);
										sendBroadcast(mIntent);
										break;
									
									case (byte) 0xa4: // check2 ack
										Intent intent = new Intent(ACTION_NAME);
										Bundle bundle = new Bundle();
										
										byte[] array2 = new byte[getDataBody.length];
										for(int i=0; i<getDataBody.length; i++) {
											array2[i] = getDataBody[i];
										}
										bundle.putByte("BROADCAST_ACK", (byte) 48);
										bundle.putByteArray("BROADCAST_ACK_ARRAY", array2);
										intent.putExtras(bundle);
										sendBroadcast(intent);
										break;
										
									// One reply per timer. A zero count in byte 3 reports code 33
									// with value 0. Otherwise the timer is parsed and appended,
									// and only the reply whose byte 4 equals byte 3 also reports
									// code 33 with value 1.
									case (byte) 0x7a: // 定时器信息
										if(getDataBody[3] == 0) {
											b.putByte("BROADCAST_ACK", (byte) 33);
											b.putByte("BROADCAST_ACK_VALUE", (byte) 0);
											mIntent.putExtras(b);
											sendBroadcast(mIntent);
										} else {
											if(getDataBody[3] == getDataBody[4]) {
												SetTimerData timer = new SetTimerData();
												timer.timerID = getDataBody[5];
												timer.timerOpen = getDataBody[8];
												timer.timerDays = getDataBody[9];
												
												// Bytes 10–11 are minutes since midnight,
												// big-endian: 0x02 0x1C = 540, so the hour is 9 and
												// the minute 0.
												short t = (short) ((((getDataBody[10] & 0xff) << 8)) | (getDataBody[11]&0xff)); 
												
												timer.timerHour = (byte) (t / 60);								
												timer.timerMinute = (byte) (t - (timer.timerHour) * 60);
												
												// The 24 name bytes at 12–35 are kept raw, with no
												// decoding.
												byte[] name = new byte[24];
												for (int i=12; i<=35; i++) {
													name[i-12] = getDataBody[i];
												}
												timer.timerNameBytes = name;
												
												// Nothing in this file clears allTimers after
												// onCreate, so repeated syncs add duplicate entries
												// unless another class clears the list.
												allTimers.add(timer);
												
												b.putByte("BROADCAST_ACK", (byte) 33);
												b.putByte("BROADCAST_ACK_VALUE", (byte) 1);
												mIntent.putExtras(b);
												sendBroadcast(mIntent);
											} else {
												SetTimerData timer = new SetTimerData();
												timer.timerID = getDataBody[5];
												timer.timerOpen = getDataBody[8];
												timer.timerDays = getDataBody[9];
												
												short t = (short) ((((getDataBody[10] & 0xff) << 8)) | (getDataBody[11]&0xff)); 
												
												timer.timerHour = (byte) (t / 60);								
												timer.timerMinute = (byte) (t - (timer.timerHour) * 60);
												
												byte[] name = new byte[24];
												for (int i=12; i<=35; i++) {
													name[i-12] = getDataBody[i];
												}
												timer.timerNameBytes = name;
												
												allTimers.add(timer);
											}
											
										}
										
										break;
										
									// Reported as code 32 with no payload.
									case (byte) 0x7b:
										b.putByte("BROADCAST_ACK", (byte) 32);
										mIntent.putExtras(b);
										sendBroadcast(mIntent);
										break;
										
									}
								}
								break;
							}
						}
					}
				}
				
				try {
					// Reached only after quit is set and the loop exits.
					remoteClient.close();
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	private void initSendFile() {
		// The transfer runs regardless of the isBreak value assigned here.
		isBreak = false;
		try {
			// The server socket is created only once and reused until cancelSendFile nulls it.
			// Because the constructor binds first, a new instance starts listening before the
			// thread below runs.
			if(ss == null) {
				ss = new ServerSocket(localNeighbourTCPPort);
		        ss.setReuseAddress(true);
			}
		} catch(IOException e1) {
			e1.printStackTrace();
		}
		
		new Thread() {
			public void run() {
				Socket socket = null;
				try {
					// Blocks until a peer connects; cancelSendFile or onDestroy closing ss ends
					// the wait with an exception.
					socket = ss.accept();
					// Only the neighbour told to fetch the files is served; other peers are closed.
					while (!socket.getInetAddress().getHostAddress().equals(sendFileIP)) {
						// Peers whose address differs from sendFileIP are closed at once, and
						// accept waits again.
						socket.close();
						socket = ss.accept();
					}
					OutputStream outStream = socket.getOutputStream();
					File uploadFile = getApplicationContext().getDatabasePath("SmartHome.db");
					File uploadImageFile = getApplicationContext().getDatabasePath("SmartHomeIMAGE.db");
					if (uploadFile != null) {
						RandomAccessFile fileOutStream = new RandomAccessFile(uploadFile, "r");
						fileOutStream.seek(0);
						byte[] buffer = new byte[1024];
						int len = 0;
						// A text header carrying the byte count lets the receiver find where the
						// first file ends on the single stream. For example, a 20480-byte file
						// sends "Socket-DbFile=20480\r\n".
						String fileHead = "Socket-DbFile=" + uploadFile.length() + "\r\n";
						outStream.write(fileHead.getBytes());
						Thread.sleep(300);
						while ( (len = fileOutStream.read(buffer)) != -1 ) {
							outStream.write(buffer, 0, len);
						}
					}
					
					Thread.sleep(500);
						
					if (uploadImageFile != null) {
						RandomAccessFile fileOutStream = new RandomAccessFile(uploadImageFile, "r");
						fileOutStream.seek(0);
						byte[] buffer = new byte[1024];
						int len = 0;
						// The second file uses its own header, which receiveTCPSendFile reads with
						// another line read after counting out the first file.
						String fileHead = "Socket-ImgFile=" + uploadImageFile.length() + "\r\n";
						outStream.write(fileHead.getBytes());
						while ( (len = fileOutStream.read(buffer)) != -1 ) {
							outStream.write(buffer, 0, len);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						socket.close();
						
					} catch(Exception e) {
						e.printStackTrace();
					}
					
					byte SEND_FILE_DONE = (byte) 0x17;
					Intent intent = new Intent(ACTION_NAME2);
					Bundle bundle = new Bundle();
					bundle.putByte("BROADCAST_ACK", SEND_FILE_DONE);
					intent.putExtras(bundle);
					sendBroadcast(intent);
				}
				
			}
		}.start();
	}
	
	/**
	 * Connects to the neighbour's transfer port and writes the two files into copies named
	 * smart_copy.db and smart_img_copy.db. Code 30 is broadcast only when both headers parse with
	 * nonzero lengths.
	 */
	public void receiveTCPSendFile(final String ip) {
		new Thread() {
			public void run() {
				try {
					Socket socket = new Socket(ip, localNeighbourTCPPort);
					socket.getOutputStream();
					PushbackInputStream inStream = new PushbackInputStream(socket.getInputStream());
					File file1 = GlobalVars.mContext.getApplicationContext().getDatabasePath("smart_copy.db");
					// Both output streams are opened before any header is read, so existing copies
					// are truncated even when the transfer then fails.
					FileOutputStream fileOutStream1 = new FileOutputStream(file1);
					File file2 = GlobalVars.mContext.getApplicationContext().getDatabasePath("smart_img_copy.db");
					FileOutputStream fileOutStream2 = new FileOutputStream(file2);
					byte[] buffer = new byte[1024];
					int len = 0;
					// The header must have the form name=length, for example
					// "Socket-DbFile=20480"; any other first line leaves filelen at 0.
					String filehead = StreamTool.readLine(inStream);
					long filelen = 0;
					if(filehead != null) {
						String[] items = filehead.split("=");
						if(items[0]!=null && items[0].equals( "Socket-DbFile")) {
							if(items[1]!=null) {
								filelen = Integer.parseInt(items[1]);
							}
						}
					}
					// A zero length skips both files and sends no broadcast.
					if(filelen != 0) {
						long recvLen = 0;
						// Reads until at least filelen bytes have been counted or the stream ends;
						// each read takes up to 1024 bytes.
						do {
							len = inStream.read(buffer);
							if(len == -1) {
								break;
							}
							fileOutStream1.write(buffer, 0, len);
							recvLen += len; 
						} while(recvLen < filelen);
						
						String filehead1 = StreamTool.readLine(inStream);
						filelen = 0;
						if(filehead1 != null) {
							String[] items = filehead1.split("=");
							if(items[0]!=null && items[0].equals( "Socket-ImgFile")) {
								if(items[1]!=null) {
									filelen = Integer.parseInt(items[1]);
								}
							}
						}
						if(filelen != 0) {
							recvLen = 0;
							do {
								len = inStream.read(buffer);
								if(len == -1) {
									break;
								}
								fileOutStream2.write(buffer, 0, len);
								recvLen += len; 
							} while(recvLen < filelen);
							
							Intent mIntent = new Intent(ACTION_NAME2);
							Bundle b = new Bundle();
							b.putByte("BROADCAST_ACK", (byte)30);
							mIntent.putExtras(b);
							sendBroadcast(mIntent);
						}
					}
				} catch (UnknownHostException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	/**
	 * Frames data with the local marker, sum and tail, then sends it to the discovered gateway.
	 */
	public void sendLocalData(byte[] data) {
		sendLocalUDPData(gatewayIP, gatewayPort, data, false);
	}
	
	/**
	 * Sends through the remote server as a send-data (0x0001) envelope. It is used for IR/RF
	 * codes, timer operations and panel control.
	 */
	public void sendRemoteCodeData(byte[] data) {
		byte[] p = getSendDataPacket(data);
		
		sendRemoteUDPData(remoteIP, remotePort, p);
	}
	
	/**
	 * Sends through the remote server as a get-data (0x0005) envelope. The answer comes back as a
	 * type 0x06 reply.
	 */
	public void sendRemoteData(byte[] data) {
		byte[] p = getGetDataPacket(data);
		
		sendRemoteUDPData(remoteIP, remotePort, p);
	}
	
	/**
	 * Runs the neighbour handshake. The sender broadcasts 0x11 and peers answer 0x12. The sender
	 * sends 0x13, and the receiver's UI answers 0x14 to accept or 0x15 to refuse. The sender then
	 * opens its TCP server and sends 0x16, and the receiver connects.
	 */
	private void initLocalNeighbourUDP() {
		try {
			neighbourClient = new DatagramSocket(null);
			neighbourClient.setReuseAddress(true);
			neighbourClient.bind(new InetSocketAddress(localNeighbourServerUDPPort));			
		} catch(SocketException e) {
			e.printStackTrace();
		}
		
		new Thread() {
			public void run() {
				while(!quit) {	
					byte[] recvBuf = new byte[1024];
					DatagramPacket recvPacket = new DatagramPacket(recvBuf, recvBuf.length);
					try {
						neighbourClient.receive(recvPacket);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					if(recvPacket.getAddress() != null) {
						// Broadcasts also reach this phone, so packets whose source equals this
						// phone's own IPv4 address are ignored.
						String localAddress = getLocalIpAddress();
						// InetAddress.toString() yields "host/address", and with no host name just
						// "/address", so element 1 is the dotted address.
						if(!recvPacket.getAddress().toString().split("\\/")[1].equals(localAddress)) {
							byte[] re = recvPacket.getData();
							if(re[0] == (byte) 0xff && re[1] == (byte) 0xee) {	
								Intent mIntent = new Intent(ACTION_NAME2);
								Bundle b = new Bundle();
								
								// Neighbour frames carry the opcode at index 2, right after the
								// marker.
								byte type = re[2];
								switch(type) {
								// Answers a discovery broadcast directly to the sender.
								case 0x11:
									sendLocalNeighbourUDPData(recvPacket.getAddress().toString().split("\\/")[1], localNeighbourServerUDPPort, broadNeighbourAckPacket, false);
									break;
									
								case 0x12: // 收到了邻居ACK
									b.putByte("BROADCAST_ACK", (byte) 0x12);
									b.putString("BROADCAST_ACK_VALUE", recvPacket.getAddress().toString().split("\\/")[1]);
									mIntent.putExtras(b);
									sendBroadcast(mIntent);
									break;
									
								// Reported as code 0x18 with the sender's address so the UI can
								// accept or refuse through sendAckSendFile.
								case 0x13: // 准备传输文件
									Intent intent = new Intent(ACTION_NAME2);
									Bundle bundle = new Bundle();
									bundle.putByte("BROADCAST_ACK", (byte) 0x18);
									bundle.putString("BROADCAST_ACK_VALUE", recvPacket.getAddress().toString().split("\\/")[1]);
									intent.putExtras(bundle);
									sendBroadcast(intent);
									break;
									
								case 0x14: // 确认传输
									b.putByte("BROADCAST_ACK", (byte) 0x14);
									b.putString("BROADCAST_ACK_VALUE", recvPacket.getAddress().toString().split("\\/")[1]);
									mIntent.putExtras(b);
									sendBroadcast(mIntent);
									break;
									
								case 0x15: // 拒绝传输
									b.putByte("BROADCAST_ACK", (byte) 0x15);
									b.putString("BROADCAST_ACK_VALUE", recvPacket.getAddress().toString().split("\\/")[1]);
									mIntent.putExtras(b);
									sendBroadcast(mIntent);
									break;
									
								// The peer has its TCP server listening, so connect to it and pull
								// the files.
								case 0x16: // 请求接收文件
									receiveTCPSendFile(recvPacket.getAddress().toString().split("\\/")[1]);
									break;
								}
							}
						}
					}
				}
				
				try {
					neighbourClient.close();
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	/**
	 * Receives every gateway reply on the LAN. The opcode is at re[2], and most cases convert it
	 * into a broadcast code.
	 */
	private void initLocalUDP() {
		try {
			client = new DatagramSocket(null);
			client.setReuseAddress(true);
			client.bind(new InetSocketAddress(localUDPPort));			
		} catch(SocketException e) {
			e.printStackTrace();
		}
		
		new Thread() {
			public void run() {
				while(!quit) {	
					byte[] recvBuf = new byte[1024];
					DatagramPacket recvPacket = new DatagramPacket(recvBuf, recvBuf.length);
					try {
						client.receive(recvPacket);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					if(recvPacket.getAddress() != null) {
						byte[] re = recvPacket.getData();
						if(re[0] == (byte) 0xff && re[1] == (byte) 0xee) {	
							// Any valid frame, not only a keepalive ack, proves the link, so the
							// failure counter is reset here.
							isKeepAlive = true;
							aliveTimes = 0;
							
							Intent mIntent = new Intent(ACTION_NAME);
							Bundle b = new Bundle();
							
							switch(re[2]) {
							case (byte) 0xa2: // check1 ack
								b.putByte("BROADCAST_ACK", (byte) 0xa2);
								b.putByte("BROADCAST_ACK_VALUE", re[12]);
								mIntent.putExtras(b);
								sendBroadcast(mIntent);
								break;
								
							case (byte) 0xa4: // check2 ack
								Intent intent = new Intent(ACTION_NAME);
								// Only the received length is copied, not the whole 1024-byte
								// buffer.
								byte[] array = new byte[recvPacket.getLength()];
								for(int i=0; i<recvPacket.getLength(); i++) {
									array[i] = re[i];
								}
								b.putByte("BROADCAST_ACK", (byte) 48);
								b.putByteArray("BROADCAST_ACK_ARRAY", array);
								intent.putExtras(b);
								sendBroadcast(intent);
								break;
								
							case (byte) 0xb2: // study ir
								// In scene mode the payload is the frame without the 2-byte marker
								// and the 3-byte tail: a 20-byte datagram yields 15 bytes starting
								// at the opcode. Other modes store the code through dealIrCode.
								if(GlobalVars.studyType == 1) {
									byte[] data = new byte[recvPacket.getLength()-5];
									System.arraycopy(re, 2, data, 0, recvPacket.getLength()-5);
									
									b.putByteArray("DATA", data);
								} else {
									dealIrCode(re, recvPacket.getLength(), (byte)0xb1, (byte)0);
								}
								
								b.putByte("BROADCAST_ACK", (byte) 0x01);
								mIntent.putExtras(b);
								sendBroadcast(mIntent);
								break;
								
							case (byte) 0xb4: // study rf
								if(GlobalVars.studyType == 1) {
									byte[] data = new byte[recvPacket.getLength()-5];
									System.arraycopy(re, 2, data, 0, recvPacket.getLength()-5);
									
									b.putByteArray("DATA", data);
								} else {
									// The RF study reply carries its sub-type in the high nibble
									// of byte 3: 0x30 gives 3.
									dealIrCode(re, recvPacket.getLength(), (byte)0xb3, (byte)((re[3] & ~0x0f) >> 4));
								}
								
								b.putByte("BROADCAST_ACK", (byte) 0x02);
								mIntent.putExtras(b);
								sendBroadcast(mIntent);
								break;
								
							case (byte) 0xb5: // 返回学习状态信息
								b.putByte("BROADCAST_ACK", (byte) 23);
								// The study status is the low nibble of byte 3: 0x35 gives 5.
								byte val = (byte) (re[3] & 0x0f);
								b.putByte("BROADCAST_ACK_VALUE", val);
								mIntent.putExtras(b);
								sendBroadcast(mIntent);
								break;
								
							case (byte) 0xd2: // send ir 判断是否设备忙
								// (re[3] & ~0x0f) >> 4 is the high nibble, sign-extended for
								// values of 0x80 and above. Zero reports code 6; any other value
								// reports 7.
								byte sback = (byte) ((re[3] & ~0x0f) >> 4);
								if(sback == 0) {
									b.putByte("BROADCAST_ACK", (byte) 6);
									mIntent.putExtras(b);
									sendBroadcast(mIntent);
								} else {
									b.putByte("BROADCAST_ACK", (byte) 7);
									mIntent.putExtras(b);
									sendBroadcast(mIntent);
								}
								break;
								
							case (byte) 0xd4: // send rf
								// Same nibble test as 0xd2: zero gives code 8, anything else 9.
								byte srfback = (byte) ((re[3] & ~0x0f) >> 4);
								if(srfback == 0) {
									b.putByte("BROADCAST_ACK", (byte) 8);
									mIntent.putExtras(b);
									sendBroadcast(mIntent);
								} else {
									b.putByte("BROADCAST_ACK", (byte) 9);
									mIntent.putExtras(b);
									sendBroadcast(mIntent);
								}
								break;
								
							case (byte) 0xd6: // control panel
								b.putByte("BROADCAST_ACK", (byte) 41);
								b.putByte("BROADCAST_ACK_VALUE", re[9]);
								b.putByte("BROADCAST_ACK_VALUE2", re[3]);
								mIntent.putExtras(b);
								sendBroadcast(mIntent);
								break;
								
							case (byte) 0xe2: // add slave device
								// The low nibble of byte 3 selects the result: 0 gives code 13, 1
								// gives 14 and 2 gives 15, for high nibbles 1–5 and 7. Other
								// values send nothing. Bytes 3, 4 and 5 are passed along as they
								// are.
								if(re[3] == 0x10 || re[3] == 0x20 || re[3] == 0x30 ||
								   re[3] == 0x40 || re[3] == 0x50 || re[3] == 0x70) {
									b.putByte("BROADCAST_ACK", (byte) 13);
									b.putByte("BROADCAST_ACK_VALUE", re[4]);
									b.putByte("BROADCAST_ACK_VALUE2", re[3]);
									b.putByte("BROADCAST_ACK_VALUE3", re[5]);
									mIntent.putExtras(b);
									sendBroadcast(mIntent);
								} else if(re[3] == 0x11 || re[3] == 0x21 || re[3] == 0x31 ||
										re[3] == 0x41 || re[3] == 0x51 || re[3] == 0x71) {
									b.putByte("BROADCAST_ACK", (byte) 14);
									b.putByte("BROADCAST_ACK_VALUE", re[4]);
									b.putByte("BROADCAST_ACK_VALUE2", re[3]);
									b.putByte("BROADCAST_ACK_VALUE3", re[5]);
									mIntent.putExtras(b);
									sendBroadcast(mIntent);
								} else if(re[3] == 0x12 || re[3] == 0x22 || re[3] == 0x32 ||
										re[3] == 0x42 || re[3] == 0x52 || re[3] == 0x72) {
									b.putByte("BROADCAST_ACK", (byte) 15);
									b.putByte("BROADCAST_ACK_VALUE", re[4]);
									b.putByte("BROADCAST_ACK_VALUE2", re[3]);
									b.putByte("BROADCAST_ACK_VALUE3", re[5]);
									mIntent.putExtras(b);
									sendBroadcast(mIntent);
								}
								break;
								
							case (byte) 0xe4: // delete device
								// Byte 8 of 0 reports 16 and 1 reports 17; other values send
								// nothing.
								if(re[8] == 0) {
									b.putByte("BROADCAST_ACK", (byte) 16);
									mIntent.putExtras(b);
									sendBroadcast(mIntent);
								} else if(re[8] == 1) {
									b.putByte("BROADCAST_ACK", (byte) 17);
									mIntent.putExtras(b);
									sendBroadcast(mIntent);
								}
								break;
								
							case (byte) 0x72: // timer id ack
								b.putByte("BROADCAST_ACK", (byte) 0x1f);
								b.putByte("BROADCAST_ACK_VALUE", re[3]);
								b.putByte("BROADCAST_ACK_VALUE2", re[4]);
								mIntent.putExtras(b);
								sendBroadcast(mIntent);
								break;
								
							case (byte) 0xf2: // sync slave devices
								// The full received datagram is passed on for the client to parse.
								byte[] array1 = new byte[recvPacket.getLength()];
								for(int i=0; i<recvPacket.getLength(); i++) {
									array1[i] = re[i];
								}
								b.putByte("BROADCAST_ACK", (byte) 0x0c);
								b.putByteArray("BROADCAST_ACK_ARRAY", array1);
								mIntent.putExtras(b);
								sendBroadcast(mIntent);
								break;
								
							case (byte) 0xf4: // lock device
								// A high nibble of 1 in byte 3 reports 26; any other value reports
								// 27.
								if(((byte) ((re[3] & ~0x0f) >> 4)) == 1) {
									b.putByte("BROADCAST_ACK", (byte) 26);
									mIntent.putExtras(b);
									sendBroadcast(mIntent);
								} else {
									b.putByte("BROADCAST_ACK", (byte) 27);
									mIntent.putExtras(b);
									sendBroadcast(mIntent);
								}
								break;
								
							case (byte) 0xf6: // test passwd
								// Same nibble rule: 1 gives code 28, otherwise 29.
								byte testBack = (byte) ((re[3] & ~0x0f) >> 4);
								if(testBack == 1) {
									b.putByte("BROADCAST_ACK", (byte) 28);
									mIntent.putExtras(b);
									sendBroadcast(mIntent);
								} else {
									b.putByte("BROADCAST_ACK", (byte) 29);
									mIntent.putExtras(b);
									sendBroadcast(mIntent);
								}
								break;
								
							case (byte) 0x12: // broadcast
								// Discovery reply with the status in byte 3. A value of 0x88 asks
								// the gateway for the server address, then continues into the key
								// handling below.
								if(re[3] == (byte) 0x88) { // login success
									isPasswordWrong = false;
									// get server ip
									sendLocalData(getIPPacket());
								} else if(re[3] == (byte) 0x44) {
									// Wrong password. The gateway's key at bytes 4–35 replaces
									// md5. Discovery broadcasts stop and code 25 is sent when that
									// key is unknown or belongs to the chosen device. A known but
									// unchosen key changes nothing further.
									isPasswordWrong = true;
									byte[] m = new byte[32];
									for(int i=0; i<32; i++) {
										m[i] = re[i+4];
									}
									md5 = new String(m);
									
									List<DeviceData> dev = GlobalVars.d.getAllFromDevieList();
									boolean isExist = false, isChoose = false;
									for(int i=0; i<dev.size(); i++) {
										DeviceData data = dev.get(i);
										if(data.key.equals(md5)) {
											if(data.choose == 1) {
												isChoose = true;
											}
											isExist = true;
											break;
										}
									}
									
									if(isExist) {
										if(isChoose) {
											isInputYKBPasswd = false;
											b.putByte("BROADCAST_ACK", (byte) 25);
											mIntent.putExtras(b);
											sendBroadcast(mIntent);
										}
									} else {
										isInputYKBPasswd = false;
										b.putByte("BROADCAST_ACK", (byte) 25);
										mIntent.putExtras(b);
										sendBroadcast(mIntent);
									}
									break;
								}
								
								// For any other status, the 32-byte key at bytes 4–35 identifies
								// the replying gateway.
								byte[] m = new byte[32];
								for(int i=0; i<32; i++) {
									m[i] = re[i+4];
								}
								String md5temp = new String(m);
								boolean isExist = false;
								for(int i=0; i<GlobalVars.ykbDevices.size(); i++) {
									if(GlobalVars.ykbDevices.get(i).key.equals(md5temp)) {
										isExist = true;
										break;
									}
								}
								
								// With no stored devices, the first replying gateway is registered
								// with the current password and named with the device_name
								// resource plus its id. Its slave list and scene table are
								// created.
								if(GlobalVars.ykbDevices.size() <= 0) {
									int id = GlobalVars.d.insertToDeviceList(md5temp, "0", 1, currentYKBInputPasswd);
									GlobalVars.d.updateDeviceName(id, getResources().getString(R.string.device_name)+""+id);
									DeviceData newDevice = new DeviceData();
									newDevice.setData(id, getResources().getString(R.string.device_name)+""+id, md5temp, "0", 1, 0);
									
									GlobalVars.ykbDevices.add(newDevice);
									
									GlobalVars.ykbCurrentDevice = newDevice;
									
									GlobalVars.d.createSlaveList((byte)id);
									GlobalVars.d.createSceneTable((byte)id);
								} else if(!isExist) {
									b.putByte("BROADCAST_ACK", (byte) 36);
									b.putString("BROADCAST_MD5", md5temp);
									b.putInt("BROADCAST_PASSWD", currentYKBInputPasswd);
									mIntent.putExtras(b);
									sendBroadcast(mIntent);
								}
								
								// The reply is adopted only when it comes from a chosen device
								// with this key. gatewayIP becomes the sender, the link is marked
								// up, code 19 is sent and a time-setting check1 is sent.
								if(GlobalVars.ykbDevices.size() >0) {
									for(int i=0; i<GlobalVars.ykbDevices.size(); i++) {
										if(GlobalVars.ykbDevices.get(i).choose > 0 && GlobalVars.ykbDevices.get(i).key.equals(md5temp)) {
											GlobalVars.ykbCurrentDevice = GlobalVars.ykbDevices.get(i);
											md5 = GlobalVars.ykbDevices.get(i).key;
											
											int passwd = GlobalVars.ykbDevices.get(i).passwd;
											currentYKBInputPasswd = passwd;
											broadPacket[1] = (byte) ((passwd & 0xff00) >> 8);
											broadPacket[2] = (byte) (passwd & 0x00ff);
											
											gatewayIP = recvPacket.getAddress().toString().split("\\/")[1];
											isDiscovery = true;
											isKeepAlive = true;
											if(isKeepAlive) {
												b.putByte("BROADCAST_ACK", (byte) 19);
												mIntent.putExtras(b);
												sendBroadcast(mIntent);
												
												sendLocalData(check1Packet(true));
											}
											break;
										}
									}
								} else {
									md5 = null;
									currentYKBInputPasswd = 0;
									broadPacket[1] = 0;
									broadPacket[2] = 0;
									
									isDiscovery = false;
									isKeepAlive = false;
								}
								break;
								
							case (byte) 0x14: // change ip ack
								b.putByte("BROADCAST_ACK", (byte) 58);
								// Value 1 only when bytes 4–7 equal the four bytes that
								// changeIPPacket places at payload offsets 2–5. The 2-byte marker
								// shifts them by two.
								if(re[4] == (byte) 0x47 && re[5] == (byte) 0x86 && re[6] ==(byte) 5 && re[7] == (byte) 0x26) {
									b.putByte("BROADCAST_ACK_VALUE", (byte) 1);
								} else {
									b.putByte("BROADCAST_ACK_VALUE", (byte) 0);
								}
								mIntent.putExtras(b);
								sendBroadcast(mIntent);
								break;
								
							case (byte) 0x23: // keepalive
								// Already reset above for every frame; the case exists only so the
								// default branch is not taken.
								isKeepAlive = true;
								aliveTimes = 0;
								
								break;
								
							case (byte) 0x25: // get all ips
								// Byte 3 is the count, followed by 4 address bytes per entry in
								// order. Two entries give "a.b.c.d;e.f.g.h;" with a trailing
								// separator, sent on ACTION_NAME2.
								byte numOfIP = re[3];
								String ips = "";
								for(int i=4; i<4+4*numOfIP; i+=4) {
									String ip = String.format("%d.%d.%d.%d", (int)(re[i]&0xff),(int)(re[i+1]&0xff),(int)(re[i+2]&0xff),(int)(re[i+3]&0xff));
									ips += ip + ";";
								}
								
								Intent mIntent2 = new Intent(ACTION_NAME2);
								Bundle b2 = new Bundle();
		
								b2.putByte("BROADCAST_ACK", (byte) 0x25);
								b2.putString("BROADCAST_ACK_VALUE", ips);
								mIntent2.putExtras(b2);
								sendBroadcast(mIntent2);
								break;
								
							case (byte) 0x7a: // 定时器信息
								// Same layout as the remote 0x7a case; the offsets match because
								// both arrays begin at the 0xff 0xee marker.
								if(re[3] == 0) {
									b.putByte("BROADCAST_ACK", (byte) 33);
									b.putByte("BROADCAST_ACK_VALUE", (byte) 0);
									mIntent.putExtras(b);
									sendBroadcast(mIntent);
								} else {
									if(re[3] == re[4]) {
										SetTimerData timer = new SetTimerData();
										timer.timerID = re[5];
										timer.timerOpen = re[8];
										timer.timerDays = re[9];
										
										short t = (short) ((((re[10] & 0xff) << 8)) | (re[11]&0xff)); 
										
										timer.timerHour = (byte) (t / 60);								
										timer.timerMinute = (byte) (t - (timer.timerHour) * 60);
										
										byte[] name = new byte[24];
										for (int i=12; i<=35; i++) {
											name[i-12] = re[i];
										}
										timer.timerNameBytes = name;
										
										allTimers.add(timer);
										
										b.putByte("BROADCAST_ACK", (byte) 33);
										b.putByte("BROADCAST_ACK_VALUE", (byte) 1);
										mIntent.putExtras(b);
										sendBroadcast(mIntent);
									} else {
										SetTimerData timer = new SetTimerData();
										timer.timerID = re[5];
										timer.timerOpen = re[8];
										timer.timerDays = re[9];
										
										short t = (short) ((((re[10] & 0xff) << 8)) | (re[11]&0xff)); 
										
										timer.timerHour = (byte) (t / 60);								
										timer.timerMinute = (byte) (t - (timer.timerHour) * 60);
										
										byte[] name = new byte[24];
										for (int i=12; i<=35; i++) {
											name[i-12] = re[i];
										}
										timer.timerNameBytes = name;
										
										allTimers.add(timer);
									}
								}
								break;
								
							case (byte) 0x7b:
								// Reported as code 32, as on the remote path.
								b.putByte("BROADCAST_ACK", (byte) 32);
								mIntent.putExtras(b);
								sendBroadcast(mIntent);
								break;
								
							default:
								break;
							}
						}
					}
				}
				
				try {
					client.close();
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	/**
	 * Returns the first non-loopback address without a colon, which is the first IPv4 address in
	 * interface enumeration order. Returns null if there is none or if enumeration throws.
	 */
	public String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress() && inetAddress.getHostAddress().indexOf(":")==-1) {
						return inetAddress.getHostAddress().toString();
					}
               }
            }
        } catch (SocketException ex) {
        	
        }
        return null;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return serviceBinder;
	}

	/**
	 * Each command prefers the LAN when isKeepAlive is set and falls back to the remote server
	 * only when isGatewayOnline is set. Commands without a remote branch do nothing when only the
	 * remote link is up. Results arrive later as broadcasts.
	 */
	public class ServiceBinder extends Binder implements IChatService {

		@Override
		public CONNECT_TYPE getConnectType() {
			return connectType;
		}

		@Override
		public void sendStudy(byte type, byte subType) {
			if (isKeepAlive) {
				// Type 0xb1 ignores subType; types other than 0xb1 and 0xb3 send nothing.
				if(type == (byte) 0xb1) {
					sendLocalData(studyPacket((byte) 0xb1, (byte)0));
				} else if(type == (byte) 0xb3){
					sendLocalData(studyPacket((byte) 0xb3, subType));
				}
			}
		}
		
		@Override
		public void cancleStudy() {
			if (isKeepAlive) {
				sendLocalData(cancleStudyPacket());
			}
		}
		
		@Override
		public void sendIRRFData(byte[] data, int addr) {
			if(data != null) {
				// This overwrites byte 2 of the caller's own array with the low 8 bits of addr
				// before sending.
				data[2] = (byte) addr;
			
				if(isKeepAlive) {
					sendLocalData(data);
				} else if(isGatewayOnline) {
					sendRemoteCodeData(data);
				}
			}
		}
		
		@Override
		public void syncSlaveDevices(boolean b) {
			// The answer is a 0xf2 reply, reported as code 12 on either path.
			sync = b;
			if (isKeepAlive) {
				sendLocalData(syncSlaveDevicesPacket());
			} else if(isGatewayOnline) {
				sendRemoteData(syncSlaveDevicesPacket());
			}
		}

		@Override
		public void isSlaveDeviceOnline() {
			if (isKeepAlive) {
				// The answer is a 0xa4 reply, reported as code 48 with the raw frame.
				sendLocalData(check2Packet());
			} else if(isGatewayOnline) {
				sendRemoteData(check2Packet());
			}
		}

		@Override
		public void sendCheck1(boolean setTime) {
			if (isKeepAlive) {
				sendLocalData(check1Packet(setTime));
			} else if(isGatewayOnline) {
				sendRemoteData(check1Packet(setTime));
			}
		}

		@Override
		public void findSlaveDevice() {
			if (isKeepAlive) {
				// The find (sub-byte 0) and add (sub-byte 1) requests share an opcode. The gateway
				// answers with 0xe2, which yields codes 13–15.
				sendLocalData(findSlaveDevicePacket());
			}
		}

		@Override
		public void addSlaveDevice() {
			if (isKeepAlive) {
				sendLocalData(addSlaveDevicePacket());
			}
		}

		@Override
		public void delSlaveDevice(byte slave, int passwd) {
			if (isKeepAlive) {
				sendLocalData(delSlaveDevicePacket(slave, passwd));
			}
		}

		@Override
		public boolean getKeepAlive() {
			return isKeepAlive;
		}

		@Override
		public void sendDiscovery() {
			// Sends the same framed discovery the timer sends, gated by the same flag.
			if(isInputYKBPasswd) {
				sendLocalUDPData(broadcastIP, gatewayPort, broadPacket, false);
			}
		}

		@Override
		public void sendRemoteLogin() {
			// Sends a get-IP login at once, whatever the flags are. md5 must be non-null.
			sendRemoteUDPData(routerIP, getIPPort, getGetIPPacket());
			System.out.println("===>send Remote login right now!!");
		}

		@Override
		public boolean getGatewayOnline() {
			return isGatewayOnline;
		}
		
		@Override
		public void sendDiscoveryNeighbours() {
			sendLocalNeighbourUDPData(broadcastIP, localNeighbourServerUDPPort, broadNeighbourPacket, false);
		}
		
		@Override
		public void readyToSendNeighbour(String ip) {
			// Step 0x13 of the neighbour handshake, sent only to the chosen peer.
			sendLocalNeighbourUDPData(ip, localNeighbourServerUDPPort, sendNeighbourPacket, false);
		}
		
		@Override
		public void initTCPSendFile() {
			// Must run before notifySenFile so the server socket is listening when the peer reacts
			// to 0x16 and connects.
			initSendFile();
		}
		
		@Override
		public void updateIsBreak() {
			isBreak = true;
		}
		
		@Override
		public void sendAckSendFile(boolean ack, String ip) {
			if(ack) {
				sendLocalNeighbourUDPData(ip, localNeighbourServerUDPPort, receiveNeighbourAckPacket, false);
			} else {
				sendLocalNeighbourUDPData(ip, localNeighbourServerUDPPort, refuseNeighbourAckPacket, false);
			}
		}
		
		@Override
		public void updateIsInputYKBPasswd(int passwd) {
			isInputYKBPasswd = true;
			currentYKBInputPasswd = passwd;
			// Re-enables discovery with new password bytes: 1000 = 0x03E8 gives 0x03 and 0xE8.
			broadPacket[1] = (byte) ((passwd & 0xff00) >> 8);
			broadPacket[2] = (byte) (passwd & 0x00ff);
		}
		
		@Override
		public void changeDevicePasswd(byte device, int oldPasswd, int newPasswd) {
			if(isKeepAlive) {
				// For device 0 the stored password changes as soon as the request is sent, before
				// the gateway answers with 0xf4.
				if(device == 0) {
					currentYKBInputPasswd = newPasswd;
				}
				
				sendLocalData(lockDevicePacket(device, oldPasswd, newPasswd));
			}
		}
		
		@Override
		public void testPasswd(byte slave, int passwd) {
			if(isKeepAlive) {
				sendLocalData(testPasswdPacket(slave, passwd));
			}
		}
		
		@Override
		public List<String> getAllIPs() {
			if(isKeepAlive) {
				// The list arrives later as a 0x25 broadcast on ACTION_NAME2; this method returns
				// null in every case.
				sendLocalData(getAllIPsPacket);
			}
			
			return null;
		}
		
		@Override
		public void notifySenFile(String ip) {
			// sendFileIP is set before 0x16 goes out, so the accept loop serves this peer when it
			// connects.
			sendFileIP = ip;
			sendLocalNeighbourUDPData(ip, localNeighbourServerUDPPort, notifySendFilePacket, false);
		}
		
		@Override
		public void getTimerID() {
			if(isKeepAlive) {
				sendLocalData(getTimerIDPacket());
			}
		}
		
		@Override
		public void sendSetTimer(SetTimerData data) {
			if(isKeepAlive) {
				// Two local frames with the same timer id: the first carries schedule and name,
				// the second the address and code bytes. Nothing is sent without a LAN link.
				sendLocalData(setTimerPacket1(data.timerID, data.timerOpen, data.timerDays, data.timerHour, data.timerMinute, data.timerNameBytes));
				sendLocalData(setTimerPacket2(data.timerID, data.timerAddr, data.timerCodecData));
			}
		}
		
		@Override
		public void syncTimersInfo() {
			if(isKeepAlive) {
				// Answered by 0x7a replies, which append to allTimers, or by a single 0x7b reply
				// reported as code 32.
				sendLocalData(syncTimerInfoPacket());
			}  else if(isGatewayOnline) {
				sendRemoteData(syncTimerInfoPacket());
			}
		}
		
		@Override
		public void operateTimer(byte id, byte operate) {
			if(isKeepAlive) {
				sendLocalData(operateTimerIDPacket(id, operate));
			} else if(isGatewayOnline){
				sendRemoteCodeData(operateTimerIDPacket(id, operate));
			}
		}
		
		@Override
		public void changeTimer(SetTimerData data) {
			if(isKeepAlive) {
				sendLocalData(changeTimerPacket1(data.timerID, data.timerOpen, data.timerDays, data.timerHour, data.timerMinute, data.timerNameBytes));
			} else if(isGatewayOnline){
				sendRemoteCodeData(changeTimerPacket1(data.timerID, data.timerOpen, data.timerDays, data.timerHour, data.timerMinute, data.timerNameBytes));
			}
		}
		
		@Override
		public void cancelSendFile() {
			try {
				// Closing the socket makes a blocked accept throw, so the send thread's finally
				// still broadcasts 0x17. The null lets the next initSendFile open a new socket.
				ss.close();
				ss = null;
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public void changeMd5(int id) {
			// Only md5 changes. The password bytes, the current device and the link flags stay as
			// they are.
			for(int i=0; i<GlobalVars.ykbDevices.size(); i++) {
				DeviceData d = GlobalVars.ykbDevices.get(i);
				if(d.id == id) {
					md5 = d.key;
					break;
				}
			}
		}
		
		@Override
		public void disconnect() {
			// Clears every link flag, so the next WiFi tick goes back to broadcasting discovery.
			isKeepAlive = false;
			isDiscovery = false;
			isGatewayOnline = false;
			isGetIP = false;
		}
		
		@Override
		public void controlPanel(byte slave, byte type, boolean check, byte cmd) {
			String ip = getLocalIpAddress();
			// Nothing is sent when this phone has no IPv4 address.
			if(ip != null) {
				int port = localUDPPort;
				if(isKeepAlive) {
					byte[] data = controlPanelPacket(slave, type, check, cmd, ip, port);

					sendLocalData(data);
				} else if(isGatewayOnline) {
					sendRemoteCodeData(controlPanelPacket(slave, type, check, cmd, ip, port));
				}
			}
		}
		
		@Override
		public void getServerIP() {
			if(isKeepAlive) {
				sendLocalData(getIPPacket());
			}
		}
		
		@Override
		public void updateServerIP() {
			if(isKeepAlive) {
				sendLocalData(changeIPPacket());
			}
		}
		
		@Override
		public void controlFJ2Panel(byte slave, byte type, boolean check, byte cmd) {
			// Same routing as controlPanel. controlFJSlave2Packet builds an identical 19-byte
			// layout.
			String ip = getLocalIpAddress();
			if(ip != null) {
				int port = localUDPPort;
				if(isKeepAlive) {
					byte[] data = controlFJSlave2Packet(slave, type, check, cmd, ip, port);

					sendLocalData(data);
				} else if(isGatewayOnline) {
					sendRemoteCodeData(controlFJSlave2Packet(slave, type, check, cmd, ip, port));
				}
			}
		}
	}
	
	/**
	 * ledBeep is 3 when on and 0 when off; isLedAndBeepON tests for exactly 3.
	 */
	public void setLedAndBeepON() {
		ledBeep = 3;
	}
	
	public void setLedAndBeepOFF() {
		ledBeep = 0;
	}
	
	public boolean isLedAndBeepON() {
		return ledBeep == 3;
	}
	
	/**
	 * Byte 1 is 0x10 when the gateway should set its clock. Byte 5 (5) matches the count of bytes
	 * after offset 6, which hold Unix seconds least significant first: 0x01020304 becomes 04 03 02
	 * 01.
	 */
	private byte[] check1Packet(boolean setTime) {
		byte[] data = new byte[11];
		data[0] = (byte) 0xa1;
		
		if(setTime) {
			data[1] = 0x10;
		} else {
			data[1] = 0x00;
		}
		
		data[2] = 0;
		data[3] = 0;
		data[4] = 0;
		data[5] = 5;
		
		// Math.rint rounds to the nearest whole second before truncating to 32 bits.
		int time = (int)Math.rint(System.currentTimeMillis()/1000.0);
		data[6] = (byte) (time&0xff);
		data[7] = (byte) ((time&0xff00) >> 8);
		data[8] = (byte) ((time&0xff0000) >> 16);
		data[9] = (byte) ((time&0xff000000) >> 24);
		
		data[10] = 0;
		
		return data;
	}
	
	private byte[] check2Packet() {
		byte[] data = new byte[] {CHECK2, 0, 0, 0, 0, 0};
		
		return data;
	}
	
	private byte[] getIPPacket() {
		byte[] data = new byte[] {0x13, 0,0,0,0,0,0,0,0,0};
		
		return data;
	}
	
	private byte[] changeIPPacket() {
		byte[] data = new byte[] {CHANGE_IP, 1, 0x47, (byte) 0x86, 0x05, 0x26, 0, 0, 0, 0};
		
		return data;
	}
	
	private byte[] findSlaveDevicePacket() {
		byte[] data = new byte[] {ADD_SLAVE_DEVICE, ADD_SLAVE_DEVICE_FIND, 0, 0, 0, 0};
		
		return data;
	}
	
	private byte[] addSlaveDevicePacket() {
		byte[] data = new byte[] {ADD_SLAVE_DEVICE, ADD_SLAVE_DEVICE_SURE, 0, 0, 0, 0};
		
		return data;
	}
	
	private byte[] delSlaveDevicePacket(byte slave, int passwd) {
		// Layout with a password: slave at byte 2, password big-endian at 3–4, and 8 bytes in
		// total, all zero beyond.
		byte[] data = new byte[] {DEL_SLAVE_DEVICE, DEL_SLAVE_DEVICE_SURE, slave, (byte) ((passwd & 0xff00) >> 8), (byte) (passwd & 0x00ff), 0, 0, 0};

		return data;
	}
	
	private byte[] studyPacket(byte studyType, byte studySlave) {
		// The slave number is moved into the high nibble of byte 1: 3 becomes 0x30.
		byte[] data = new byte[] {studyType, (byte) (studySlave << 4), 0, 0, 0, 0};
		
		return data;
	}
	
	private byte[] lockDevicePacket(byte slave, int oldPasswd, int newPasswd) {
		// Byte 7 (2) equals the count of bytes after offset 8, which carry the new password:
		// 0x1234 becomes 0x12 0x34.
		byte[] data = new byte[] {LOCK_DEVICE, 0, slave, (byte) ((oldPasswd & 0xff00) >> 8), (byte) (oldPasswd & 0x00ff), 0, 0, 2,
				(byte) ((newPasswd & 0xff00) >> 8), (byte) (newPasswd & 0x00ff)};

		return data;
	}
	
	private byte[] testPasswdPacket(byte slave, int passwd) {
		byte[] data = new byte[] {TEST_PASSWD, 0, slave, (byte) ((passwd & 0xff00) >> 8), (byte) (passwd & 0x00ff), 0, 0, 0};

		return data;
	}
	
	private byte[] cancleStudyPacket() {
		byte[] data = new byte[] {CANCLE_STUDY, 0, 0, 0, 0, 0};
		
		return data;
	}
	
	private byte[] syncSlaveDevicesPacket() {
		byte[] data = new byte[] {SYNC_SLAVE_DEVICES, SYNC_SLAVE_DEVICES_TYPE, 0, 0, 0, 0};
		
		return data;
	}
	
	private byte[] syncTimerInfoPacket() {
		byte[] data = new byte[] {TIMER_GET_INFO, 0, 0, 0, 0, 0};
		
		return data;
	}
	
	private byte[] getTimerIDPacket() {
		byte[] data = new byte[] {TIMER_GET_ID, 0, 0, 0, 0, 0};
		return data;
	}
	
	/**
	 * 34 bytes in total; byte 5 (28) equals the count after offset 6. Bytes 8–9 hold
	 * hour*60+minute big-endian: 9:30 is 570 = 0x023A. nameBytes must hold at least 24 bytes.
	 */
	private byte[] setTimerPacket1(byte id, byte open, byte days, byte hour, byte minute, byte[] nameBytes) {
		byte[] data = new byte[10+24];
		data[0] = (byte) 0x73;
		data[1] = id;
		data[2] = 1;
		data[3] = 0;
		data[4] = 0;
		data[5] = 28;
		
		data[6] = open;
		data[7] = days;
		
		short minutes = (short) ((hour*60) + (short)minute);
		byte minutesH = (byte) ((minutes & 0xff00) >> 8);
		byte minutesL = (byte) (minutes & 0x00ff);
		
		data[8] = minutesH;
		data[9] = minutesL;
		
		for(int i=0; i<24; i++) {
			data[i+10] = nameBytes[i];
		}
		
		return data;
	}
	
	/**
	 * Same layout as setTimerPacket1, but with opcode 0x75 so the gateway edits an existing timer.
	 */
	private byte[] changeTimerPacket1(byte id, byte open, byte days, byte hour, byte minute, byte[] nameBytes) {
		byte[] data = new byte[10+24];
		data[0] = (byte) 0x75;
		data[1] = id;
		data[2] = 1;
		data[3] = 0;
		data[4] = 0;
		data[5] = 28;
		
		data[6] = open;
		data[7] = days;
		
		short minutes = (short) ((hour*60) + (short)minute);
		byte minutesH = (byte) ((minutes & 0xff00) >> 8);
		byte minutesL = (byte) (minutes & 0x00ff);
		
		data[8] = minutesH;
		data[9] = minutesL;
		
		for(int i=0; i<24; i++) {
			data[i+10] = nameBytes[i];
		}
		
		return data;
	}
	
	/**
	 * Bytes 4–5 are first set to 0 and 5, then replaced by the code length: 40 code bytes give
	 * 0x00 0x28 and a 46-byte packet.
	 */
	private byte[] setTimerPacket2(byte id, byte addr, byte[] codecData) {
		byte[] data = new byte[6+codecData.length];
		data[0] = (byte) 0x73;
		data[1] = id;
		data[2] = addr;
		data[3] = 1;
		data[4] = 0;
		data[5] = 5;
		
		for(int i=0; i<codecData.length; i++) {
			data[i+6] = codecData[i];
		}
		
		short len = (short) codecData.length;
		data[4] = (byte) ((len & 0xff00) >> 8);
		data[5] = (byte) (len & 0x00ff);
		
		return data;
	}
	
	private byte[] operateTimerIDPacket(byte id, byte operate) {
		// Uses the TIMER_DELETE opcode with operate as its single payload byte; byte 5 (1) counts
		// that byte.
		byte[] data = new byte[] {TIMER_DELETE, id, 1, 0, 0, 1, operate};

		return data;
	}
	
	/**
	 * An 8-bit sum of the first len bytes: {0xf0, 0x20} gives 0x110, stored as 0x10. An empty
	 * array throws at buf[0].
	 */
	private byte doCRC(byte[] buf, int len) {
		byte ret = buf[0];
		for(int i=1; i<len; i++) {
			ret = (byte) ((ret & 0xff) + (buf[i] & 0xff));
		}
		return ret;
	}
	
	private byte[] controlPanelPacket (byte slave, byte type, boolean check, byte cmd, String ip, int port) {
		byte[] data = new byte[19];
		
		data[0] = (byte) 0xD5;
		
		if(check) {
			data[1] = 0;
		} else {
			data[1] = 1;
		}
		
		data[2] = slave;
		
		// The password comes from the stored entry for this slave under the current device. It
		// stays zero when there is no entry.
		DeviceElement e = GlobalVars.d.getOneFromSlaveList((byte)GlobalVars.ykbCurrentDevice.id, slave);
		if(e != null) {
			int passwd = e.passwd;
			data[3] = (byte) ((passwd & 0xff00) >> 8);
			data[4] = (byte) (passwd & 0x00ff);
		}
		
		data[5] = 0;
		data[6] = 0;
		// 11 equals the count of bytes after offset 8; cmd is the only nonzero byte among them.
		data[7] = 11;
		
		data[8] = 0;
		data[9] = cmd;
		data[10] = 0;
		data[11] = 0;
		data[12] = 0;
		data[13] = 0;
		data[14] = 0;
		data[15] = 0;
		data[16] = 0;
		data[17] = 0;
		data[18] = 0;
		
		return data;
	}
	
	private byte[] controlFJSlave2Packet (byte slave, byte type, boolean check, byte cmd, String ip, int port) {
		byte[] data = new byte[19];
		
		data[0] = (byte) 0xD5;
		
		if(check) {
			data[1] = 0;
		} else {
			data[1] = 1;
		}
		
		data[2] = slave;
		
		DeviceElement e = GlobalVars.d.getOneFromSlaveList((byte)GlobalVars.ykbCurrentDevice.id, slave);
		if(e != null) {
			int passwd = e.passwd;
			data[3] = (byte) ((passwd & 0xff00) >> 8);
			data[4] = (byte) (passwd & 0x00ff);
		}
		
		data[5] = 0;
		data[6] = 0;
		data[7] = 11;
		
		data[8] = 0;
		data[9] = cmd;
		data[10] = 0;
		data[11] = 0;
		data[12] = 0;
		data[13] = 0;
		data[14] = 0;
		data[15] = 0;
		data[16] = 0;
		data[17] = 0;
		data[18] = 0;
		
		return data;
	}
	
	/**
	 * One pass per second. On WiFi it either looks for the gateway (broadcast every 3 s, remote
	 * get-IP every 5 s, then a gateway check every 9 s) or sends keepalives every 6 s. It then
	 * broadcasts code 19 for local, 20 for remote-only or 18 for offline on every tick.
	 */
	public class NetworkTimerTask extends TimerTask {

		@Override
		public void run() {
			NETWORK status = checkWifi();
			if(status == NETWORK.WIFI) {
				// Re-arms the immediate get-IP for the next switch to mobile data.
				isFirstCheckGateway = true;
				
				if(!isDiscovery) {
					// Without discovery the LAN link is treated as down, even if a stray frame set
					// the flag.
					isKeepAlive = false;
					
					if(isFirstDiscoverty) {
						isFirstDiscoverty = false;
						if(isInputYKBPasswd) {
							sendLocalUDPData(broadcastIP, gatewayPort, broadPacket, false);
						}
					}
					
					connectType = CONNECT_TYPE.WIFI_REMOTE;
					
					if(broadcast.calculate() == broadcast.timeout) {
						if(isInputYKBPasswd) {
							sendLocalUDPData(broadcastIP, gatewayPort, broadPacket, false);
						}
					}
					
					// Remote polling needs a key and a password not rejected by the gateway.
					if(md5 != null && !isPasswordWrong) {
						if(!isGetIP) { 
							if(getIP.calculate() == getIP.timeout) {
								sendRemoteUDPData(routerIP, getIPPort, getGetIPPacket());
							}
						} else { // 检测网关是否在线
							if(checkGateway.calculate() == checkGateway.timeout) {
								sendRemoteUDPData(remoteIP, remotePort, checkGatewayOnlinePacket());
							}
						}
					}
				} else {
					if(isFirst) {
						isFirst = false;
						String ip = GlobalVars.d.getDeviceListMac();
						if(ip != null) {
							if(ip.equals("0")) {
								GlobalVars.d.updateDeviceListMac("");
								routerIP = "";
							} else {
								routerIP = "";
							}
						}
					}
					
					// Every sixth tick sends a keepalive. Any framed reply resets aliveTimes, so
					// three keepalives in a row without a reply, about 18 s, drop back to
					// discovery. The check runs right after the third send, not after a wait for
					// its reply.
					if(keepAlive.calculate() == keepAlive.timeout) {
						connectType = CONNECT_TYPE.WIFI_LOCAL;
						
						sendLocalData(keepAlivePacket);
						aliveTimes ++;
						
						if(aliveTimes >= 3) {
							aliveTimes = 0;
							
							isDiscovery = false;
							isKeepAlive = false;
						}
					}
				}
				
				// These three status blocks cover mutually exclusive cases, so exactly one code is
				// broadcast on each WiFi tick.
				if(isGatewayOnline && !isKeepAlive) {
					Intent mIntent = new Intent(ACTION_NAME);
					Bundle b = new Bundle();
					b.putByte("BROADCAST_ACK", (byte) 20);
					mIntent.putExtras(b);
					sendBroadcast(mIntent);
					
					if(!isFirstRemote) {
						isFirstRemote = true;
						sendRemoteData(syncSlaveDevicesPacket());
					}
				}
				
				if(isKeepAlive) {
					Intent mIntent = new Intent(ACTION_NAME);
					Bundle b = new Bundle();
					b.putByte("BROADCAST_ACK", (byte) 19);
					mIntent.putExtras(b);
					sendBroadcast(mIntent);
					
					if(!isFirstLocal) {
						isFirstLocal = true;
						sendLocalData(syncSlaveDevicesPacket());
					}
				}
				
				if(!isKeepAlive && !isGatewayOnline) {
					Intent mIntent = new Intent(ACTION_NAME);
					Bundle b = new Bundle();
					b.putByte("BROADCAST_ACK", (byte) 18);
					mIntent.putExtras(b);
					sendBroadcast(mIntent);
				}
			} else if(status == NETWORK.GPRS) {
				// Mobile data cannot reach the LAN gateway, so local state is cleared. Clearing
				// isFirstDiscoverty also means a later return to WiFi waits for the 3-second
				// interval.
				isDiscovery = false;
				isFirstDiscoverty = false;
				isKeepAlive = false;
				
				if(md5 != null) {
					if(isFirstCheckGateway) {
						isFirstCheckGateway = false;
						sendRemoteUDPData(routerIP, getIPPort, getGetIPPacket());
					}
				}
				
				connectType = CONNECT_TYPE.GPRS_REMOTE;
				
				if(isGatewayOnline) {
					Intent mIntent = new Intent(ACTION_NAME);
					Bundle b = new Bundle();
					b.putByte("BROADCAST_ACK", (byte) 20);
					mIntent.putExtras(b);
					sendBroadcast(mIntent);
				} else {
					Intent mIntent = new Intent(ACTION_NAME);
					Bundle b = new Bundle();
					b.putByte("BROADCAST_ACK", (byte) 18);
					mIntent.putExtras(b);
					sendBroadcast(mIntent);
				}
				
				if(md5 != null) {
					if(!isGetIP) { 
						if(getIP.calculate() == getIP.timeout) {
							sendRemoteUDPData(routerIP, getIPPort, getGetIPPacket());
						}
					} else { // 检测网关是否在线
						if(checkGateway.calculate() == checkGateway.timeout) {
							sendRemoteUDPData(remoteIP, remotePort, checkGatewayOnlinePacket());
						}
					}
				}
			} else {
				// The link flags are left unchanged here, so the last state persists until a
				// network returns or disconnect is called.
				connectType = CONNECT_TYPE.INVALID;
			}
		}
		
	}
	
	/**
	 * A 40-byte envelope: head type 0x0007, length 32 and the key. Returns null when no key is
	 * set. The reply is type 0x08.
	 */
	private byte[] checkGatewayOnlinePacket() {
		if(md5 != null) {
			byte[] p = new byte[8 + 32];
			byte[] md5Byte = md5.getBytes();
			byte[] lenByte = intToByteArray(32);
			
			for(int i=0; i<4; i++) {
				p[i] = checkGatewayPacketHead[i];
			}
			
			for(int i=0; i<4; i++) {
				p[i+4] = lenByte[i];
			}
			
			for(int i=0; i<32; i++) {
				p[i+8] = md5Byte[i];
			}
			
			return p;
		}
		
		return null;
	}
	
	/**
	 * Byte 0 is the discovery opcode 0x11, and bytes 1–2 hold the password big-endian. onCreate,
	 * the 0x12 handler and updateIsInputYKBPasswd rewrite those bytes in place.
	 */
	private final byte[] broadPacket = new byte[]{0x11, 0x00, 0x00};
	/**
	 * Answered by 0x23, which resets the keepalive counter.
	 */
	private final byte[] keepAlivePacket = new byte[]{(byte) 0x22};
	/**
	 * Answered by 0x25 with the gateway's address list.
	 */
	private final byte[] getAllIPsPacket = new byte[]{(byte) 0x24};
	private byte ledBeep = 0x00;
	private byte softwareVersion = (byte) 0x30;
	
	/**
	 * 检测WiFi接入状态
	 */
	private NETWORK checkWifi() {
		// A connected WiFi network takes priority over mobile data; NONETWORK is returned when
		// neither is connected.
		boolean isWifiConnect = false;
		boolean isGPRSConnect = false;

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] networkInfos = cm.getAllNetworkInfo();
		for (int i = 0; i < networkInfos.length; i++)
		{
			if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED)
			{
				if (networkInfos[i].getType() == ConnectivityManager.TYPE_MOBILE) {
					isGPRSConnect = true;
				} else if (networkInfos[i].getType() == ConnectivityManager.TYPE_WIFI) {
					isWifiConnect = true;
				}
			}
		}

		if (!isWifiConnect && !isGPRSConnect) {
			return NETWORK.NONETWORK;
		} else if (isWifiConnect) {
			return NETWORK.WIFI;
		} else if (!isWifiConnect && isGPRSConnect) {
			return NETWORK.GPRS;
		}
		
		return NETWORK.NONETWORK;

	}
	
	/**
	 * Each send runs on its own short thread, so callers on the main thread never perform network
	 * I/O, which Android rejects. With isRaw false the payload is framed as ff ee, the data, the
	 * sum and ef fe: {0x22} becomes ff ee 22 22 ef fe.
	 */
	private void sendLocalUDPData(final String ip, final int port, byte[] data, boolean isRaw) {
		InetAddress addr = null;
		try {
			addr = InetAddress.getByName(ip);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		
		if(isRaw) {
			final DatagramPacket sendPacket = new DatagramPacket(data, data.length, addr, port);
			new Thread() {
				public void run() {
					try {
						client.send(sendPacket);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}.start();
		} else {
			// The framed packet is always 5 bytes longer than the payload.
			byte[] sendData = new byte[data.length+5];
			byte crc = doCRC(data, data.length);
			byte[] tail = new byte[]{crc, (byte) 0xef, (byte) 0xfe};
			System.arraycopy(new byte[]{(byte) 0xff, (byte) 0xee}, 0, sendData, 0, 2);
			System.arraycopy(data, 0, sendData, 2, data.length);
			System.arraycopy(tail, 0, sendData, sendData.length-3, tail.length);
			
			final DatagramPacket sendPacket = new DatagramPacket(sendData, sendData.length, addr, port);
			new Thread() {
				public void run() {
					try {
						client.send(sendPacket);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}
	
	/**
	 * Same framing and threading as sendLocalUDPData, but through the neighbour socket so the
	 * reply comes back to that socket's receive thread.
	 */
	private void sendLocalNeighbourUDPData(final String ip, final int port, byte[] data, boolean isRaw) {
		InetAddress addr = null;
		try {
			addr = InetAddress.getByName(ip);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		
		if(isRaw) {
			final DatagramPacket sendPacket = new DatagramPacket(data, data.length, addr, port);
			new Thread() {
				public void run() {
					try {
						neighbourClient.send(sendPacket);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}.start();
		} else {
			byte[] sendData = new byte[data.length+5];
			byte crc = doCRC(data, data.length);
			byte[] tail = new byte[]{crc, (byte) 0xef, (byte) 0xfe};
			System.arraycopy(new byte[]{(byte) 0xff, (byte) 0xee}, 0, sendData, 0, 2);
			System.arraycopy(data, 0, sendData, 2, data.length);
			System.arraycopy(tail, 0, sendData, sendData.length-3, tail.length);
			
			final DatagramPacket sendPacket = new DatagramPacket(sendData, sendData.length, addr, port);
			new Thread() {
				public void run() {
					try {
						neighbourClient.send(sendPacket);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}

	/**
	 * Sends data unchanged. Remote envelopes are complete when they arrive here, and a null data
	 * array fails at data.length.
	 */
	private void sendRemoteUDPData(final String ip, final int port, byte[] data) {
		InetAddress addr = null;
		try {
			addr = InetAddress.getByName(ip);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		
		final DatagramPacket sendPacket = new DatagramPacket(data, data.length, addr, port);
			new Thread() {
				public void run() {
					try {
						remoteClient.send(sendPacket);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}.start();
	}
	
	/**
	 * Neighbour handshake opcodes: ready to send, accept, refuse and start transfer, in that
	 * order.
	 */
	private final byte READY_SEND = 0x13;
	private final byte READY_RECEIVE = 0x14;
	private final byte REFUSE_RECEIVE = 0x15;
	private final byte NOTIFY_RECEIVE = 0x16;
	
	/**
	 * Discovery (0x11) and its answer (0x12) complete the set of single-byte neighbour payloads;
	 * each is framed before sending.
	 */
	private final byte[] broadNeighbourPacket = new byte[]{0x11};
	private final byte[] broadNeighbourAckPacket = new byte[]{0x12};
	private final byte[] receiveNeighbourAckPacket = new byte[]{READY_RECEIVE};
	private final byte[] refuseNeighbourAckPacket = new byte[]{REFUSE_RECEIVE};
	private final byte[] sendNeighbourPacket = new byte[]{READY_SEND};
	private final byte[] notifySendFilePacket = new byte[]{NOTIFY_RECEIVE};
	
	/**
	 * Stores a learned IR/RF code and advances the study state. The payload is cut out of the
	 * reply, and its opcode is rewritten from study (0xb1/0xb3) to send (0xd1/0xd3), so a stored
	 * record can be replayed as a send command.
	 */
	public void dealIrCode(byte[] readBuf, int len, byte studyType, byte studySubType) {
		byte[] data = new byte[len-5];
		System.arraycopy(readBuf, 2, data, 0, len-5);
		
    	if(studyType == (byte) 0xb1) {
    		data[0] = (byte) 0xd1;
    	} else if(studyType == (byte) 0xb3){
    		data[0] = (byte) 0xd3;
    	}
    	
    	if(GlobalVars.studyType == 0) {
    		// The table name joins the current remote id, view id, view state and pos, so each key
    		// position gets its own data table.
    		String table = "DATA_"+GlobalVars.currentRC.id+"_"+GlobalVars.base.viewRealId+"_"+GlobalVars.base.viewState+"_"+GlobalVars.base.pos;
			GlobalVars.d.createDataTable(table);
			GlobalVars.d.insertToData(table, data);
			
			// The JJBUTTON GYTVDIR, GYTVCH and GYTVVOL views get the same sub-type handling as the
			// final else branch.
			if(JJBUTTON.values()[GlobalVars.base.viewType] == JJBUTTON.GYTVDIR || 
				JJBUTTON.values()[GlobalVars.base.viewType] == JJBUTTON.GYTVCH ||
				JJBUTTON.values()[GlobalVars.base.viewType] == JJBUTTON.GYTVVOL) {
				// Sub-type 0 is a two-step capture. STUDY_POS 0 stores count 1, sets pos to 2,
				// asks for the next IR capture and reports 0x25. STUDY_POS 1 stores count 2 and
				// reports 0x26 as finished.
				if(GlobalVars.studySubType == 0) {
					if(GlobalVars.STUDY_POS == 0) {
						String tableKey = "KEY_"+GlobalVars.currentRC.id+"_"+GlobalVars.base.viewRealId;
						GlobalVars.d.updateKeyCount(tableKey, GlobalVars.base.viewState, 1);
						GlobalVars.d.updateKeyPos(tableKey, GlobalVars.base.viewState, 1);
						
						GlobalVars.base.pos = 2;
						
						sendStudy((byte) 0xb1, (byte)0);
						
						Intent mIntent = new Intent(ACTION_NAME);
						Bundle b = new Bundle();
						b.putByte("BROADCAST_ACK", (byte) 0x25);
						mIntent.putExtras(b);
						sendBroadcast(mIntent);
					} else if(GlobalVars.STUDY_POS == 1){
						String tableKey = "KEY_"+GlobalVars.currentRC.id+"_"+GlobalVars.base.viewRealId;
						GlobalVars.d.updateKeyCount(tableKey, GlobalVars.base.viewState, 2);
						GlobalVars.d.updateKeyPos(tableKey, GlobalVars.base.viewState, 1);
						GlobalVars.d.updateKeyStudy(tableKey, GlobalVars.base.viewState, 1);
						
						
						Intent mIntent = new Intent(ACTION_NAME);
						Bundle b = new Bundle();
						b.putByte("BROADCAST_ACK", (byte) 0x26);
						mIntent.putExtras(b);
						sendBroadcast(mIntent);
					}
				} else if(GlobalVars.studySubType == 1 || GlobalVars.studySubType == 2) {
					String tableKey = "KEY_"+GlobalVars.currentRC.id+"_"+GlobalVars.base.viewRealId;
					GlobalVars.d.updateKeyCount(tableKey, GlobalVars.base.viewState, 1);
					GlobalVars.d.updateKeyPos(tableKey, GlobalVars.base.viewState, 1);
					GlobalVars.d.updateKeyStudy(tableKey, GlobalVars.base.viewState, 1);
					
					
					Intent mIntent = new Intent(ACTION_NAME);
					Bundle b = new Bundle();
					b.putByte("BROADCAST_ACK", (byte) 0x26);
					mIntent.putExtras(b);
					sendBroadcast(mIntent);
				} else if(GlobalVars.studySubType == 4) {
					String tableKey = "KEY_"+GlobalVars.currentRC.id+"_"+GlobalVars.base.viewRealId;
					GlobalVars.d.updateKeyCount(tableKey, GlobalVars.base.viewState, GlobalVars.base.pos);
					GlobalVars.d.updateKeyPos(tableKey, GlobalVars.base.viewState, 1);
					GlobalVars.d.updateKeyStudy(tableKey, GlobalVars.base.viewState, 2);
					
					GlobalVars.base.pos ++;
					
					Intent mIntent = new Intent(ACTION_NAME);
					Bundle b = new Bundle();
					b.putByte("BROADCAST_ACK", (byte) 0x28);
					mIntent.putExtras(b);
					sendBroadcast(mIntent);
				}
			} else {
				// For remote types 1, 3, 4, 5 and 6, only sub-type 4 accumulates; every other
				// sub-type is a single capture.
				if(GlobalVars.currentRC.type == 1 || GlobalVars.currentRC.type == 6 || GlobalVars.currentRC.type == 3 ||
						GlobalVars.currentRC.type == 5 || GlobalVars.currentRC.type == 4) {		
					if(GlobalVars.studySubType == 4) {
						String tableKey = "KEY_"+GlobalVars.currentRC.id+"_"+GlobalVars.base.viewRealId;
						GlobalVars.d.updateKeyCount(tableKey, GlobalVars.base.viewState, GlobalVars.base.pos);
						GlobalVars.d.updateKeyPos(tableKey, GlobalVars.base.viewState, 1);
						GlobalVars.d.updateKeyStudy(tableKey, GlobalVars.base.viewState, 2);
						
						GlobalVars.base.pos ++;
						
						Intent mIntent = new Intent(ACTION_NAME);
						Bundle b = new Bundle();
						b.putByte("BROADCAST_ACK", (byte) 0x28);
						mIntent.putExtras(b);
						sendBroadcast(mIntent);
					} else {
						String tableKey = "KEY_"+GlobalVars.currentRC.id+"_"+GlobalVars.base.viewRealId;
						GlobalVars.d.updateKeyCount(tableKey, GlobalVars.base.viewState, 1);
						GlobalVars.d.updateKeyPos(tableKey, GlobalVars.base.viewState, 1);
						GlobalVars.d.updateKeyStudy(tableKey, GlobalVars.base.viewState, 1);
						
						Intent mIntent = new Intent(ACTION_NAME);
						Bundle b = new Bundle();
						b.putByte("BROADCAST_ACK", (byte) 0x26);
						mIntent.putExtras(b);
						sendBroadcast(mIntent);
					}
				} else {
					if(GlobalVars.studySubType == 0) {
						if(GlobalVars.STUDY_POS == 0) {
							String tableKey = "KEY_"+GlobalVars.currentRC.id+"_"+GlobalVars.base.viewRealId;
							GlobalVars.d.updateKeyCount(tableKey, GlobalVars.base.viewState, 1);
							GlobalVars.d.updateKeyPos(tableKey, GlobalVars.base.viewState, 1);
							
							GlobalVars.base.pos = 2;
							
							sendStudy((byte) 0xb1, (byte)0);
							
							Intent mIntent = new Intent(ACTION_NAME);
							Bundle b = new Bundle();
							b.putByte("BROADCAST_ACK", (byte) 0x25);
							mIntent.putExtras(b);
							sendBroadcast(mIntent);
						} else if(GlobalVars.STUDY_POS == 1){
							String tableKey = "KEY_"+GlobalVars.currentRC.id+"_"+GlobalVars.base.viewRealId;
							GlobalVars.d.updateKeyCount(tableKey, GlobalVars.base.viewState, 2);
							GlobalVars.d.updateKeyPos(tableKey, GlobalVars.base.viewState, 1);
							GlobalVars.d.updateKeyStudy(tableKey, GlobalVars.base.viewState, 1);
							
							Intent mIntent = new Intent(ACTION_NAME);
							Bundle b = new Bundle();
							b.putByte("BROADCAST_ACK", (byte) 0x26);
							mIntent.putExtras(b);
							sendBroadcast(mIntent);
						}
					} else if(GlobalVars.studySubType == 1 || GlobalVars.studySubType == 2) {
						String tableKey = "KEY_"+GlobalVars.currentRC.id+"_"+GlobalVars.base.viewRealId;
						GlobalVars.d.updateKeyCount(tableKey, GlobalVars.base.viewState, 1);
						GlobalVars.d.updateKeyPos(tableKey, GlobalVars.base.viewState, 1);
						GlobalVars.d.updateKeyStudy(tableKey, GlobalVars.base.viewState, 1);
						
						Intent mIntent = new Intent(ACTION_NAME);
						Bundle b = new Bundle();
						b.putByte("BROADCAST_ACK", (byte) 0x26);
						mIntent.putExtras(b);
						sendBroadcast(mIntent);
					} else if(GlobalVars.studySubType == 4) {
						String tableKey = "KEY_"+GlobalVars.currentRC.id+"_"+GlobalVars.base.viewRealId;
						GlobalVars.d.updateKeyCount(tableKey, GlobalVars.base.viewState, GlobalVars.base.pos);
						GlobalVars.d.updateKeyPos(tableKey, GlobalVars.base.viewState, 1);
						GlobalVars.d.updateKeyStudy(tableKey, GlobalVars.base.viewState, 2);
						
						GlobalVars.base.pos ++;
						
						Intent mIntent = new Intent(ACTION_NAME);
						Bundle b = new Bundle();
						b.putByte("BROADCAST_ACK", (byte) 0x28);
						mIntent.putExtras(b);
						sendBroadcast(mIntent);
					}
				}
			}
			
			// Advances after every stored capture, which moves a two-step capture from its first
			// to its second step.
			GlobalVars.STUDY_POS ++;
    	} else if(GlobalVars.studyType == 1) { // 场景
    		
    		// In scene mode the code is appended with the current delay, and the scene is marked
    		// as studied for the current device.
    		GlobalVars.d.insertToSceneData("SCENE_DATA_"+GlobalVars.sceneId, data, GlobalVars.sceneDelay);
    		GlobalVars.d.updateSceneStudy(GlobalVars.sceneId, 1, GlobalVars.ykbCurrentDevice.id);
    	} 
	}
	
	/**
	 * Same logic as the binder's sendStudy. dealIrCode calls it from the receive thread to request
	 * the second capture.
	 */
	public void sendStudy(byte type, byte subType) {
		if (isKeepAlive) {
			if(type == (byte) 0xb1) {
				sendLocalData(studyPacket((byte) 0xb1, (byte)0));
			} else if(type == (byte) 0xb3){
				sendLocalData(studyPacket((byte) 0xb3, subType));
			}
		}
	}
}
