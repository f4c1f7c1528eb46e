/*
 * Tests the handling of the INSTALL_REFERRER broadcast against a local HttpServer, whose URL
 * reaches the code through the referrer.url system property. The server queues each request as its
 * method, path and body, and answers with the current status and the body "ok". install sends the
 * broadcast, idles the main looper and returns the receiver's preferences, where the stored source
 * and its sent flag are then checked.
 */
package com.torsaria.referrer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;

import com.beldavan.unityplugin.UnityTestBase;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class ReferrerReceiverTest extends UnityTestBase {
	/**
	 * Filled by the server's handler thread and drained by the test with a timed poll, so a
	 * request that never came shows as null after the wait.
	 */
	private final BlockingQueue<String> posts = new LinkedBlockingQueue<String>();
	private HttpServer server;
	/**
	 * volatile because the handler thread reads the value that the test thread sets.
	 */
	private volatile int status = 200;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back for the URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			posts.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
					+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			// The declared length of 2 matches the bytes of "ok".
			exchange.sendResponseHeaders(status, 2);
			try (OutputStream body = exchange.getResponseBody()) {
				body.write("ok".getBytes(StandardCharsets.UTF_8));
			}
		});
		server.start();
		// The post runs at once, so that the sent flag can be read right after the broadcast.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		System.setProperty("referrer.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/register");
	}

	@After
	public void stopServer() {
		server.stop(0);
		// Cleared so that later tests do not post to a stopped server.
		System.clearProperty("referrer.url");
	}

	private SharedPreferences install(String referrer) {
		activity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
		ShadowLooper.idleMainLooper();
		return activity.getSharedPreferences(ReferrerReceiver.SHARED_PREF_REFERRER, 0);
	}

	@Test
	public void numericSourceIsRegisteredOnce() throws Exception {
		// The referrer arrives percent-encoded. The source 5 must be stored, posted as
		// referrer_type with device_id unknown, and marked as sent.
		SharedPreferences prefs = install("utm_source%3D5%26utm_medium%3Dbanner");
		assertEquals("5", prefs.getString(ReferrerReceiver.KEY_SOURCE_TYPE_STRING, null));
		assertEquals("POST /register referrer_type=5&device_id=unknown", posts.poll(10, TimeUnit.SECONDS));
		assertTrue(prefs.getBoolean(ReferrerReceiver.KEY_SOURCE_SENT_STATUS, false));
		// Once the source is marked as sent, a new referrer posts nothing.
		install("utm_source%3D6");
		assertNull(posts.poll(1, TimeUnit.SECONDS));
	}

	@Test
	public void nonNumericSourceIsStoredAndNotPosted() throws Exception {
		SharedPreferences prefs = install("utm_source%3Dnews");
		assertEquals("news", prefs.getString(ReferrerReceiver.KEY_SOURCE_TYPE_STRING, null));
		// A non-numeric source is kept but never posted, and the sent flag stays false.
		assertNull(posts.poll(1, TimeUnit.SECONDS));
		assertFalse(prefs.getBoolean(ReferrerReceiver.KEY_SOURCE_SENT_STATUS, false));
	}

	@Test
	public void parameterWithoutValueLeavesTheSourceReadable() throws Exception {
		// A parameter without '=' and one with an empty value around the source must not stop the
		// source being found.
		SharedPreferences prefs = install("utm_term%26utm_source%3D5%26utm_content%3D");
		assertEquals("5", prefs.getString(ReferrerReceiver.KEY_SOURCE_TYPE_STRING, null));
		assertEquals("POST /register referrer_type=5&device_id=unknown", posts.poll(10, TimeUnit.SECONDS));
	}

	@Test
	public void sourceRefusedByTheServerIsSentAgainByTheNextBroadcast() throws Exception {
		// With status 500 the client returns null, so the flag stays false and the next broadcast
		// posts again.
		status = 500;
		SharedPreferences prefs = install("utm_source%3D5");
		assertEquals("POST /register referrer_type=5&device_id=unknown", posts.poll(10, TimeUnit.SECONDS));
		assertFalse(prefs.getBoolean(ReferrerReceiver.KEY_SOURCE_SENT_STATUS, false));
		status = 200;
		install("utm_source%3D5");
		assertEquals("POST /register referrer_type=5&device_id=unknown", posts.poll(10, TimeUnit.SECONDS));
		assertTrue(prefs.getBoolean(ReferrerReceiver.KEY_SOURCE_SENT_STATUS, false));
	}
}
