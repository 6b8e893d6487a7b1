/*
 * Checks the push client end to end against the servers that StandIns starts. Starting Principal
 * registers the device and sends the alias and tag, and PushLog filters by level and drops
 * anything logged before a client exists. PushApi.put escapes JSON and treats other statuses as
 * failure, and the client from SslClientFactory completes an HTTPS call. Requests are checked
 * through PushServer.received and log lines through ShadowLog, with waitFor polling where the work
 * is asynchronous.
 */
package com.lansavio.push;

import static com.ralvono.quizgta.PrincipalTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.Pair;

import com.lansavio.push.b.LogLevel;
import com.lansavio.push.b.PushApi;
import com.lansavio.push.b.PushLog;
import com.lansavio.push.server.PushServer;
import com.ralvono.quizgta.GameActivity;
import com.ralvono.quizgta.Principal;
import com.ralvono.quizgta.SslClientFactory;
import com.ralvono.quizgta.server.StandIns;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushClientTest {
	/**
	 * Application context used for preferences and for direct PushApi calls.
	 */
	Context app;

	@Before
	public void setUp() throws Exception {
		// The servers must be up before any activity or request runs.
		StandIns.start();
		app = RuntimeEnvironment.getApplication();
	}

	/** Whether the stand-in got a request on the path with the app id and a body holding the text. */
	static boolean sent(String path, String text) {
		// Streams over a copy of received, so requests added during the scan do not disturb it; a
		// match also needs the client's own app id.
		return new ArrayList<PushServer.Request>(PushServer.received).stream().anyMatch(r -> r.path().equals(path)
				&& PushClient.getInstance().getAppId().equals(r.appId()) && r.body().contains(text));
	}

	static boolean logged(String message) {
		// The message must match exactly under the push library's log tag.
		return ShadowLog.getLogsForTag("LansaVio").stream().anyMatch(l -> l.msg.equals(message));
	}

	@Test
	public void startRegistersDeviceAndSendsAliasAndTag() throws Exception {
		Robolectric.buildActivity(Principal.class).setup();
		String id = PushClient.getInstance().getRegistrationId();
		String user = new GameActivity(app).getUsername();
		// Registration runs asynchronously, so all five conditions are polled together: register
		// with the token, the onServer flag saved, the finish log, then alias with the username
		// and the tag.
		waitFor(() -> sent("register", "\"deviceToken\":\"" + id + "\"")
				&& app.getSharedPreferences("com.lansavio.google.gcm", Context.MODE_PRIVATE).getBoolean("onServer", false)
				&& logged("Registration finished")
				&& sent("alias", "\"alias\":\"" + user + "\"") && sent("tag", "\"tag\":\"GTA QUIZ 2.1\""));
	}

	@Test
	public void loggerDropsWhatIsBelowItsLevelAndAllBeforeStart() throws Exception {
		// a new process: no client yet, nothing cached by the static log calls
		for (Field f : new Field[] {PushClient.class.getDeclaredField("instance"),
				PushLog.class.getDeclaredField("client")}) {
			f.setAccessible(true);
			// Clearing both static fields makes the next calls behave as in a fresh process.
			f.set(null, null);
		}
		PushLog.error("before start");
		Robolectric.buildActivity(Principal.class).setup();
		PushClient.getInstance().getLogger().setLevel(LogLevel.WARNING);
		PushLog.info("info");
		PushLog.error("error");
		PushClient.getInstance().getLogger().setLevel(LogLevel.NONE);
		PushLog.error("error after none");
		// The level goes back to DEBUG; the asserts only read lines already captured.
		PushClient.getInstance().getLogger().setLevel(LogLevel.DEBUG);
		assertFalse(logged("before start"));
		assertFalse(logged("info"));
		assertTrue(logged("error"));
		assertFalse(logged("error after none"));
	}

	@Test
	public void bodyEscapesQuotesAndBackslashes() {
		assertTrue(PushApi.put(app, "alias", Arrays.asList(new Pair<String, String>("alias", "say \"hi\" \\o/"))));
		// Expected body for say "hi" \o/: each quote becomes \" and the backslash becomes \\,
		// giving {"alias":"say \"hi\" \\o/"}.
		assertTrue(sent("alias", "{\"alias\":\"say \\\"hi\\\" \\\\o/\"}"));
	}

	@Test
	public void statusOtherThan200Or201IsAFailure() {
		List<Pair<String, String>> pairs = Arrays.asList(new Pair<String, String>("alias", "x"));
		// put reports false for the "aliases" path, whose reply status is neither 200 nor 201.
		assertFalse(PushApi.put(app, "aliases", pairs));
	}

	@Test
	public void platformTrustClientCompletesHttpsRequest() throws Exception {
		HttpPut put = new HttpPut("https://api.lansavio.com/debug");
		put.setEntity(new StringEntity("{}"));
		assertEquals(200, SslClientFactory.withPlatformSslTrust(new DefaultHttpClient())
				.execute(put).getStatusLine().getStatusCode());
	}
}
