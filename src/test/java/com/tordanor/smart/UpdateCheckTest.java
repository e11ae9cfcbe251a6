package com.tordanor.smart;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main page's update check against a server of the test's own on port 80, the port of HttpClientGet's URLs;
 * the pom maps updates.example to 127.0.0.1 (src/test/resources/hosts).
 */
@RunWith(SmartTestRunner.class)
public class UpdateCheckTest {
	private HttpServer server;

	/** Answers the version URL with body and the notes URL with "Faster learning". */
	private void serve(final String body) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/smart/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				boolean version = exchange.getRequestURI().getPath().endsWith("get3sApkVersion.php");
				byte[] bytes = (version ? body : "Faster learning").getBytes("UTF-8");
				exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
				exchange.getResponseBody().write(bytes);
				exchange.close();
			}
		});
		server.start();
	}

	@After
	public void stop() {
		if (server != null) {
			server.stop(0);
		}
	}

	/** Shows the main page and waits for its answer; returns the dialog shown, if any. */
	private Dialog showMainPage() throws InterruptedException {
		SmartMain page = Robolectric.buildActivity(MainActivity.class).setup().get().viewPageFragment;
		for (int i = 0; i < 500 && !page.isFirstUpdate; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(page.isFirstUpdate);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void newerVersionIsTold() throws Exception {
		serve("1.10.0");
		Dialog dialog = showMainPage();
		assertNotNull(dialog);
		String message = ((TextView) dialog.findViewById(R.id.message)).getText().toString();
		assertTrue(message, message.contains("1.10.0") && message.contains("Faster learning"));
	}

	@Test
	public void sameVersionIsNotTold() throws Exception {
		serve("1.7.0");
		assertNull(showMainPage());
	}

	@Test
	public void htmlPageEmptyAnswerOrNoServerLeaveTheAppQuiet() throws Exception {
		serve("<html><body>Not found</body></html>");
		assertNull(showMainPage());
		stop();
		serve("");
		assertNull(showMainPage());
		stop();
		assertNull(showMainPage());
	}
}
