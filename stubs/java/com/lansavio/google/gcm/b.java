// Stand-in for the GCM client library (Google Cloud Messaging registration): Google's service can't be reached,
// so the registration id is a random token made and kept on the device, and the "registered on the push server"
// flag is kept beside it in SharedPreferences.
package com.lansavio.google.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.math.BigInteger;
import java.security.SecureRandom;

public class b {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("com.lansavio.google.gcm", Context.MODE_PRIVATE);
	}

	/** The registration id of this device: the stored one, or a new random token, stored. */
	public static synchronized String b(Context context) {
		String id = prefs(context).getString("regId", "");
		if (id.length() == 0) {
			id = new BigInteger(640, new SecureRandom()).toString(36);
			prefs(context).edit().putString("regId", id).commit();
		}
		return id;
	}

	/** Records whether the device is registered on the push server. */
	public static void a(Context context, boolean registered) {
		prefs(context).edit().putBoolean("onServer", registered).commit();
	}

	/** Unregisters the device: the registration id is dropped and it is no longer registered on the server. */
	public static synchronized void c(Context context) {
		prefs(context).edit().remove("regId").putBoolean("onServer", false).commit();
	}
}
