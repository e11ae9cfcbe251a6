/*
 * Stand-in for another phone running this app on the LAN: the other end of the database share (the share screen
 * NeighboursList and HeartBeatService's neighbour code). It is not the app: a plain program that speaks the neighbour
 * protocol on 127.0.0.2, the other phone's address on this machine (Linux routes all of 127/8 to lo):
 *   UDP 9988  frames FF EE | cmd | sum | EF FE, answered to the sender's address, port 9988:
 *             11 find -> 12; 13 "take my database?" -> 14 accept or 15 refuse; after 14 the sender sends 16, and the
 *             taker fetches the database from the sender's TCP 9989
 *   TCP 9989  the sender writes "Socket-DbFile=<n>\r\n" and n bytes (SmartHome.db), then after 500 ms
 *             "Socket-ImgFile=<n>\r\n" and n bytes (SmartHomeIMAGE.db)
 * Like the other phone's HeartBeatService it logs in to the gateway (127.0.0.1:9001) once at its start, so that the
 * gateway's IP list, which the app's share screen shows, names 127.0.0.2. It prints what it does.
 *
 * Usage: mvn -q compile && java -cp target/classes peer.PeerStandIn accept|refuse <dir> [<SmartHome.db> <SmartHomeIMAGE.db>]
 *   accept|refuse  its answer when a phone asks it to take that phone's database
 *   dir            where a database sent to it is written, as SmartHome.db and SmartHomeIMAGE.db
 *   two files      a database of its own, offered once at its start to the phone at 127.0.0.1
 */
package peer;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import gateway.GatewayStandIn;

public class PeerStandIn {
	static final String HOST = "127.0.0.2", PHONE = "127.0.0.1";
	static final int UDP = 9988, TCP = 9989, GATEWAY = 9001;

	public static void main(String[] args) throws Exception {
		boolean accept = args[0].equals("accept");
		File dir = new File(args[1]);
		dir.mkdirs();
		// The app binds the wildcard address on the same port; both sockets reuse the address.
		DatagramSocket udp = new DatagramSocket(null);
		udp.setReuseAddress(true);
		udp.bind(new InetSocketAddress(HOST, UDP));
		System.out.println("peer stand-in on " + HOST + ":" + UDP + " (UDP), " + args[0] + "s a phone's database, writes one it takes to " + dir.getAbsolutePath());
		send(new DatagramSocket(new InetSocketAddress(HOST, 0)), PHONE, GATEWAY, (byte) 0x11, (byte) 0, (byte) 0);
		if (args.length > 3) {
			send(udp, PHONE, UDP, (byte) 0x13);
		}
		while (true) {
			DatagramPacket p = new DatagramPacket(new byte[1024], 1024);
			udp.receive(p);
			String from = p.getAddress().getHostAddress();
			byte[] d = p.getData();
			if ((d[0] & 0xff) != 0xff || (d[1] & 0xff) != 0xee) {
				continue;
			}
			try {
				switch (d[2]) {
				case 0x11:
					System.out.println(from + " looks for phones");
					send(udp, from, UDP, (byte) 0x12);
					break;
				case 0x12:
					System.out.println(from + " answered a find");
					break;
				case 0x13:
					System.out.println(from + " asks us to take its database: " + args[0]);
					send(udp, from, UDP, (byte) (accept ? 0x14 : 0x15));
					break;
				case 0x14:
					System.out.println(from + " takes our database");
					ServerSocket ss = new ServerSocket();
					ss.setReuseAddress(true);
					ss.bind(new InetSocketAddress(HOST, TCP));
					send(udp, from, UDP, (byte) 0x16);
					Socket s = ss.accept();
					OutputStream out = s.getOutputStream();
					write(out, "Socket-DbFile", new File(args[2]));
					Thread.sleep(500);
					write(out, "Socket-ImgFile", new File(args[3]));
					s.close();
					ss.close();
					break;
				case 0x15:
					System.out.println(from + " refused our database");
					break;
				case 0x16:
					System.out.println(from + " sends its database");
					Socket c = new Socket(from, TCP);
					InputStream in = c.getInputStream();
					read(in, new File(dir, "SmartHome.db"));
					read(in, new File(dir, "SmartHomeIMAGE.db"));
					c.close();
					break;
				}
			} catch (IOException e) {
				System.out.println("   failed: " + e);
			}
		}
	}

	static void send(DatagramSocket s, String ip, int port, byte... payload) throws IOException {
		byte[] f = GatewayStandIn.frame(payload);
		s.send(new DatagramPacket(f, f.length, InetAddress.getByName(ip), port));
		System.out.println("   -> " + ip + ":" + port + " " + GatewayStandIn.hex(f));
	}

	static void write(OutputStream out, String head, File f) throws IOException {
		byte[] b = Files.readAllBytes(f.toPath());
		out.write((head + "=" + b.length + "\r\n").getBytes());
		out.write(b);
		System.out.println("   sent " + f + ", " + b.length + " bytes");
	}

	static void read(InputStream in, File f) throws IOException {
		String head = "";
		for (int c; (c = in.read()) != '\n';) {
			if (c < 0) {
				throw new EOFException("no " + f.getName());
			}
			head += (char) c;
		}
		byte[] b = new byte[Integer.parseInt(head.trim().split("=")[1])];
		new DataInputStream(in).readFully(b);
		FileOutputStream out = new FileOutputStream(f);
		out.write(b);
		out.close();
		System.out.println("   " + head.trim() + " written to " + f.getAbsolutePath());
	}
}
