/*
 * Stand-in for the app's update server, the host updates.example that util.HttpClientGet asks (port 80, no port in
 * its URLs):
 *   GET /smart/get3sApkVersion.php                    answers the latest version, e.g. 1.8.0
 *   GET /smart/get3sApkUpdateInfo.php?locale=<lang>   answers that version's notes (the same for every locale)
 * It serves the version and notes it is started with, on 127.0.0.1, and prints each request.
 *
 * Usage: java stubs/updateserver/UpdateServerStandIn.java <port> <version> <notes>
 * The app reaches it on port 80 when its JVM maps updates.example to 127.0.0.1 (README, "Update server").
 */
package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

public class UpdateServerStandIn {
	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/smart/get3sApkVersion.php", answer(args[1]));
		server.createContext("/smart/get3sApkUpdateInfo.php", answer(args[2]));
		server.start();
		System.out.println("update server stand-in on 127.0.0.1:" + port + ", version " + args[1]);
	}

	private static HttpHandler answer(final String body) {
		return new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + body);
				byte[] bytes = body.getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
				exchange.sendResponseHeaders(200, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		};
	}
}
