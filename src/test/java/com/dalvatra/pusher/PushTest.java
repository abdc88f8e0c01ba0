/*
 * Tests the push extension's INIT function and the push service against the app's preferences and
 * a local HTTP server. init builds a fresh extension context on a set-up MainActivity and calls
 * INIT with one array of uid, 2, p1 and a service URL. The tests then read what INIT stored and
 * which service it started. The reply test calls the service's private polling method through
 * reflection with scripted replies and checks which notifications are posted.
 */
package com.dalvatra.pusher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Method;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Body the local server sends back, read at request time, so it is set before each poll.
	 */
	private String reply;
	/**
	 * Query string of the last request the server received.
	 */
	private String query;

	/**
	 * uid comes as an FREObject so a test can pass a non-number.
	 */
	private void init(FREObject uid, String service) {
		FREContext ctx = new PushFREExtension().createContext("");
		ctx.setActivity(Robolectric.buildActivity(MainActivity.class).setup().get());
		// The first test shows these four values landing in the preference keys uid, sid, pid and
		// service.
		ctx.getFunctions().get("INIT").call(ctx, new FREObject[] { FREArray.newArray(uid, FREObject.newObject(2),
				FREObject.newObject("p1"), FREObject.newObject(service)) });
	}

	/**
	 * Opened afresh on each call from the same file INIT writes.
	 */
	private SharedPreferences prefs() {
		return app.getSharedPreferences("haorui", Context.MODE_PRIVATE);
	}

	@Test
	public void initStoresParamsResetsFlagsAndStartsService() {
		// Stored as true first so the test can see INIT reset it to false.
		prefs().edit().putString("tili_tishiguole", "true").commit();
		init(FREObject.newObject(5), "http://127.0.0.1/push");
		assertEquals(5, prefs().getInt("uid", 0));
		assertEquals(2, prefs().getInt("sid", 0));
		assertEquals("p1", prefs().getString("pid", ""));
		assertEquals("http://127.0.0.1/push", prefs().getString("service", ""));
		assertEquals("false", prefs().getString("tili_tishiguole", ""));
		// INIT starts PushService on the application.
		assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void uidNotANumberIsCaughtAndServiceStarts() {
		// A string uid does not make INIT throw: uid is left unstored, but the service still
		// starts.
		init(FREObject.newObject("five"), "http://127.0.0.1/push");
		assertFalse(prefs().contains("uid"));
		assertNotNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void replyPostsFlaggedNoticesOnceUntilInit() throws Exception {
		// Port 0 lets the system pick a free port, which is read back for the service URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/push", exchange -> {
			// Recorded so the test can check what the poll sent.
			query = exchange.getRequestURI().getQuery();
			byte[] body = reply.getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			String service = "http://127.0.0.1:" + server.getAddress().getPort() + "/push";
			init(FREObject.newObject(5), service);
			// The service is only created, and polling is driven by calling callPHP directly.
			PushService pushService = Robolectric.buildService(PushService.class).create().get();
			// callPHP is private, so it is reached through reflection and setAccessible must be
			// called before invoke.
			Method callPHP = PushService.class.getDeclaredMethod("callPHP");
			callPHP.setAccessible(true);
			NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			ShadowNotificationManager nm = shadowOf(manager);

			// With this reply, ids 2313 and 2315 are posted and 2314 is not.
			reply = "a,1,b,1,c,1";
			callPHP.invoke(pushService);
			// The poll sends the stored uid, sid and pid as the query.
			assertEquals("uid=5&sid=2&pid=p1", query);
			assertNotNull(nm.getNotification(2315));
			assertNotNull(nm.getNotification(2313));
			assertNull(nm.getNotification(2314));
			// Notification 2313's tap intent opens a component in the air.jjsg package.
			assertEquals("air.jjsg", shadowOf(nm.getNotification(2313).contentIntent).getSavedIntent().getComponent().getPackageName());

			// This reply adds id 2314.
			reply = "a,0,b,0,c,1";
			callPHP.invoke(pushService);
			assertNotNull(nm.getNotification(2314));

			// After cancelAll the same reply posts nothing, which shows each notice is posted once
			// until INIT runs again.
			manager.cancelAll();
			reply = "a,1,b,1,c,1";
			callPHP.invoke(pushService);
			assertEquals(0, nm.size());

			// INIT resets that state, so the same reply again posts two notices, 2313 and 2315.
			init(FREObject.newObject(5), service);
			callPHP.invoke(pushService);
			assertEquals(2, nm.size());

			// These last three polls only check that a malformed reply, a bad URL and an empty URL
			// don't throw out of callPHP, which invoke would surface as an exception.
			reply = "error";
			callPHP.invoke(pushService);
			prefs().edit().putString("service", service + " x").commit();
			callPHP.invoke(pushService);
			prefs().edit().putString("service", "").commit();
			callPHP.invoke(pushService);
		} finally {
			// Stops at once and frees the port even when an assertion fails.
			server.stop(0);
		}
	}

	@Test
	public void mainActivityOpens() {
		Robolectric.buildActivity(MainActivity.class).setup();
		// Checks that MainActivity's onCreate ran, through the line it logs under the haorui tag.
		assertTrue(ShadowLog.getLogsForTag("haorui").stream().anyMatch(log -> log.msg.equals("MainActivity onCreate")));
	}
}
