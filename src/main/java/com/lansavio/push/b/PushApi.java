/*
 * Sends flat JSON objects of string pairs over HTTPS to paths under a fixed API host, with the app
 * id from PushClient in a request header. send does the whole exchange and throws IOException for
 * any reply other than 200 or 201. put, register and deleteDeviceToken wrap it and turn that into
 * a boolean; register also retries on a growing delay. After a successful register or unregister
 * call, b.a writes the device's registered-on-server flag to shared preferences.
 */
package com.lansavio.push.b;

import android.content.Context;
import android.util.Pair;

import com.lansavio.push.PushClient;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;

public class PushApi {

	private static final Random random = new Random();

	/**
	 * Blocks on network I/O, so it must run off the Android main thread.
	 */
	private static void send(final Context context,
			final List<Pair<String, String>> keyValues, final String endpoint, final String method)
			throws IOException {
		HttpsURLConnection conn = null;
		try {
			URL url;
			url = new URL("https://api.lansavio.com/" + endpoint);

			// Build the JSON body from the key/value pairs
			StringBuilder postBody = new StringBuilder();
			PushLog.info(method + " Request : " + url);
			postBody.append("{");
			for (Iterator<Pair<String, String>> iter = keyValues.iterator(); iter.hasNext();) {
				Pair<String, String> param = iter.next();
				// Backslashes are escaped before quotes; in the other order the backslash added
				// for a quote would be doubled. Example: key a"b is written as "a\"b". A null key
				// or value becomes the text null through String.valueOf, and an empty list gives
				// {}.
				postBody.append('"')
						.append(String.valueOf(param.first).replace("\\", "\\\\").replace("\"", "\\\""))
						.append('"')
						.append(':');
				postBody.append('"')
						.append(String.valueOf(param.second).replace("\\", "\\\\").replace("\"", "\\\""))
						.append('"');
				// The comma goes only between pairs, so the last pair has none.
				if (iter.hasNext()) {
					postBody.append(',');
				}
			}
			postBody.append("}");

			PushLog.info("Body builder msg original ; " + postBody);
			conn = (HttpsURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod(method);
			conn.setReadTimeout(10000); /* milliseconds */
			conn.setConnectTimeout(10000); /* milliseconds */
			// The declared length and the written bytes both come from getBytes() with the default
			// charset, so they agree; fixed-length mode needs the exact byte count.
			conn.setFixedLengthStreamingMode(postBody.toString().getBytes().length);
			conn.setRequestProperty("Content-Type", "application/json");
			conn.addRequestProperty("x-lansavio-appid", PushClient.getInstance().getAppId());
			PushLog.info("Request application ID :"
					+ PushClient.getInstance().getAppId());
			
			OutputStream out = conn.getOutputStream();
			out.write(postBody.toString().getBytes());
			out.flush();
			out.close();

			final int status = conn.getResponseCode();

			// If response is not success
			if (((status != HttpURLConnection.HTTP_OK) && (status != HttpURLConnection.HTTP_CREATED))) {
				// Only 200 and 201 count as success; any other code is logged and becomes an
				// IOException for the wrappers.
				PushLog.info(endpoint + " Response: " + status + " : "
						+ conn.getResponseMessage());
				throw new IOException("Post failed with error code " + status);
			} else {
				if (endpoint.equals("register")) {
					com.lansavio.google.gcm.b.a(context, true);
					PushLog.info("Registered on Lansavio successfully with appID: "
							+ PushClient.getInstance().getAppId());
					PushLog.info(endpoint + " Response: " + status + " : "
							+ conn.getResponseMessage());
				} else if (endpoint.equals("unregister")) {
					com.lansavio.google.gcm.b.a(context, false);
					PushLog.info("unRegistered from Lansavio appID:"
							+ PushClient.getInstance().getAppId() + " successfully.");
					PushLog.info(endpoint + " Response: " + status + " : "
							+ conn.getResponseMessage());
				} else if (endpoint.equals("debug")) {
					PushLog.info(endpoint + " Response: " + status + " : "
							+ conn.getResponseMessage());
					// The debug endpoint expects at least three pairs; the value of the third, 0
					// or 1, picks which message is logged.
					PushLog.info(keyValues.get(2).second);
					if (keyValues.get(2).second.equals("0")) {
						PushLog.info("Debug Disabled Successfully.");
					} else if (keyValues.get(2).second.equals("1")) {
						PushLog.info("Debug Enabled Successfully.");
					}
				} else {
					PushLog.info(endpoint + " Response: " + status + " : "
							+ conn.getResponseMessage());
				}
			}
		} finally {
			if (conn != null) {
				// Close connection
				conn.disconnect();
			}
		}
	}

	public static boolean put(Context context, String endpoint,
			List<Pair<String, String>> params) {
		try {
			send(context, params, endpoint, "PUT");
			return true;
		} catch (IOException e) {
			PushLog.error(e.getMessage());
			return false;
		}
	}

	/**
	 * Makes up to five attempts with four sleeps between them; the first delay is 2000 to 2999 ms
	 * and each later one doubles it. Example: a start of 2500 gives sleeps of 2500, 5000, 10000
	 * and 20000 ms. An interrupt during a sleep restores the flag and returns false at once.
	 */
	public static boolean register(final Context context, List<Pair<String, String>> params) {

		// Retry up to 5 times
		long backoff = 2000 + random.nextInt(1000);

		for (int i = 1; i <= 5; i++) {

			PushLog.debug("Attempt #" + i + " to register");
			try {
				send(context, params, "register", "PUT");
				return true;
			} catch (IOException e) {
				PushLog.error("Failed to register on attempt " + i + " "
						+ e.getMessage());
				if (i == 5) {
					break;
				}

				try {
					PushLog.debug("Sleeping for " + backoff + " ms before retry");
					Thread.sleep(backoff);
				} catch (InterruptedException ie) {
					// Interrupted: give up the remaining attempts.
					PushLog.debug("Thread interrupted: abort remaining retries!");
					Thread.currentThread().interrupt();
					return false;
				}
				// increase backoff exponentially
				backoff *= 2;
			}
		}
		return false;
	}

	public static boolean deleteDeviceToken(Context context, List<Pair<String, String>> params) {
		try {
			send(context, params, "deviceToken/del", "PUT");
			return true;
		} catch (IOException e) {
			PushLog.error(e.getMessage());
			return false;
		}
	}
}
