package com.lansavio.push;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import com.lansavio.push.b.a;
import com.lansavio.push.b.b;
import com.lansavio.push.b.c;
import com.lansavio.push.b.d;
import com.lansavio.push.b.e;
import com.lansavio.push.b.f;
import com.lansavio.push.b.g;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point of the push client: registers the device on the LansaVio server and sends its alias and tag.
 */
public class m {

	/** Used until a "app_id" is kept in the LansaVioSettings preferences. */
	private static final String APP_ID = "ralvono-quizgta";

	private static m instance;

	private Context context;
	/** Null until start, so log calls before start go nowhere. */
	private b logger;
	private String registrationId = "";
	/** Kept here because d holds its callback weakly. */
	private final e callback = new RegistrationCallback();

	/** The one instance, made on first use. */
	public static synchronized m a() {
		if (instance == null) {
			instance = new m();
		}
		return instance;
	}

	/**
	 * Starts the client; while push is enabled, registers the device (d retries in the background and
	 * reports to the callback).
	 */
	public void a(Activity activity) {
		context = activity.getApplicationContext();
		if (logger == null) {
			logger = new LogLogger();
		}
		f settings = new f(context);
		if (settings.a()) {
			registrationId = com.lansavio.google.gcm.b.b(context);
			List<Pair<String, String>> pairs = pairs("platform", "android");
			if (settings.b() != null) {
				pairs.add(new Pair<String, String>("alias", settings.b()));
			}
			if (settings.c() != null) {
				pairs.add(new Pair<String, String>("tag", settings.c()));
			}
			new d(callback, context, pairs).execute();
		}
	}

	/** The registration id; "" before start or while push is disabled. */
	public String h() {
		return registrationId;
	}

	/** Sets the alias of this device on the server. */
	public void a(String alias) {
		send("alias", "reg_alias", alias);
	}

	/** Sets the tag of this device on the server. */
	public void b(String tag) {
		send("tag", "reg_tag", tag);
	}

	public b e() {
		return logger;
	}

	public String p() {
		if (context == null) {
			return APP_ID;
		}
		return context.getSharedPreferences("LansaVioSettings", Context.MODE_PRIVATE).getString("app_id", APP_ID);
	}

	/** Keeps the value where f reads it and puts it to the endpoint off the main thread; only once registered. */
	private void send(final String endpoint, String key, String value) {
		if (registrationId.length() == 0) {
			return;
		}
		context.getSharedPreferences("LansaVioSettings", Context.MODE_PRIVATE).edit().putString(key, value).commit();
		final List<Pair<String, String>> pairs = pairs(endpoint, value);
		final Context appContext = context;
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			public void run() {
				g.a(appContext, endpoint, pairs);
			}
		});
	}

	private List<Pair<String, String>> pairs(String key, String value) {
		List<Pair<String, String>> pairs = new ArrayList<Pair<String, String>>();
		pairs.add(new Pair<String, String>("appid", p()));
		pairs.add(new Pair<String, String>("deviceToken", registrationId));
		pairs.add(new Pair<String, String>(key, value));
		return pairs;
	}

	/** Logs through android.util.Log; messages below the level set are dropped, NONE drops all. */
	static class LogLogger implements b {
		private static final String TAG = "LansaVio";
		private c level = c.DEBUG;

		public c a() {
			return level;
		}

		public void a(c level) {
			this.level = level;
		}

		public void a(String message) {
			if (c.DEBUG.compareTo(level) >= 0) {
				Log.d(TAG, String.valueOf(message));
			}
		}

		public void b(String message) {
			if (c.VERBOSE.compareTo(level) >= 0) {
				Log.v(TAG, String.valueOf(message));
			}
		}

		public void c(String message) {
			if (c.INFO.compareTo(level) >= 0) {
				Log.i(TAG, String.valueOf(message));
			}
		}

		public void d(String message) {
			if (c.ERROR.compareTo(level) >= 0) {
				Log.e(TAG, String.valueOf(message));
			}
		}
	}

	/** Told by d when registration has finished, whether or not it worked. */
	static class RegistrationCallback implements e {
		public void k() {
			a.c("Registration finished");
		}
	}
}
