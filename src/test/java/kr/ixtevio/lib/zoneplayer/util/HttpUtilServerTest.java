/*
 * Starts a JDK HttpServer whose /info handler echoes the raw query and the Cookie header back as
 * JSON. The reply is encoded in EUC-KR and declares that charset. Both client paths, get returning
 * SimpleHttpResponse and get2 returning OkHttpResponse, must send the same query and cookie and
 * decode the Korean title correctly. With the server stopped, or with an empty URL, every call
 * must return null.
 */
package kr.ixtevio.lib.zoneplayer.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.util.HashMap;

/** The info-url request: GET with the query and the cookie, body read in the server's charset. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpUtilServerTest {

	private HttpServer server;
	private String base;

	@Before
	public void start() throws Exception {
		// Port 0 takes any free port; base is built from the port actually bound once the server
		// has started.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/info", exchange -> {
			String cookie = exchange.getRequestHeaders().getFirst("Cookie");
			byte[] body = ("{\"query\":\"" + exchange.getRequestURI().getRawQuery() + "\",\"cookie\":\"" + cookie + "\",\"title\":\"강의\"}")
					.getBytes("EUC-KR");
			exchange.getResponseHeaders().add("Content-Type", "application/json; charset=EUC-KR");
			// The exact length is sent so the client reads the whole body and then stops.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		base = "http://localhost:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void bothClientsSendQueryAndCookie() throws Exception {
		HashMap<String, String> params = new HashMap<>();
		params.put("data", "abc");
		String expected = "{\"query\":\"data=abc\",\"cookie\":\"sid=1\",\"title\":\"강의\"}";

		// The params map becomes the query data=abc, and the last argument is sent as the Cookie
		// header.
		SimpleHttpResponse r1 = HttpUtil.with().get(base + "/info", null, params, "sid=1");
		assertEquals(200, r1.getHttpStatusCode());
		assertEquals(expected, r1.getHttpResponseBodyAsString());

		OkHttpResponse r2 = HttpUtil.with().get2(base + "/info", null, params, "sid=1");
		// Decoding the raw bytes as EUC-KR gives the expected text, so get2 keeps the server's
		// bytes unchanged. The next line checks that its string accessor applies the declared
		// charset.
		assertEquals(expected, new String(r2.getHttpResponseBody(), "EUC-KR"));
		assertEquals(expected, r2.getHttpResponseBodyAsString());
	}

	@Test
	public void unreachableServerGivesNull() throws Exception {
		// Stopping the server before any request leaves nothing listening on the port, so every
		// connection is refused.
		server.stop(0);
		assertNull(HttpUtil.with().get(base + "/info", null, null, null));
		assertNull(HttpUtil.with().get2(base + "/info", null, null, null));
		// The three-argument overload with an empty URL is expected to give null as well.
		assertNull(HttpUtil.with().get("", null, null));
	}
}
