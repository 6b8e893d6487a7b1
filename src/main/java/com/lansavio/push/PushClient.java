package com.lansavio.push;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import com.lansavio.push.b.LogLevel;
import com.lansavio.push.b.Logger;
import com.lansavio.push.b.PushApi;
import com.lansavio.push.b.PushLog;
import com.lansavio.push.b.PushSettings;
import com.lansavio.push.b.RegistrationListener;
import com.lansavio.push.b.RegistrationTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point of the push client: registers the device on the LansaVio server and sends its alias and tag.
 */
public class PushClient {

	/** Used until a "app_id" is kept in the LansaVioSettings preferences. */
	private static final String APP_ID = "ralvono-quizgta";

	private static PushClient instance;

	private Context context;
	/** Null until start, so log calls before start go nowhere. */
	private Logger logger;
	private String registrationId = "";
	/** Kept here because RegistrationTask holds its callback weakly. */
	private final RegistrationListener callback = new RegistrationCallback();

	/** The one instance, made on first use. */
	public static synchronized PushClient getInstance() {
		if (instance == null) {
			instance = new PushClient();
		}
		return instance;
	}

	/**
	 * Starts the client; while push is enabled, registers the device (RegistrationTask retries in
	 * the background and reports to the callback).
	 */
	public void start(Activity activity) {
		context = activity.getApplicationContext();
		if (logger == null) {
			logger = new LogLogger();
		}
		PushSettings settings = new PushSettings(context);
		if (settings.isPushEnabled()) {
			registrationId = com.lansavio.google.gcm.b.b(context);
			List<Pair<String, String>> pairs = pairs("platform", "android");
			if (settings.getAlias() != null) {
				pairs.add(new Pair<String, String>("alias", settings.getAlias()));
			}
			if (settings.getTag() != null) {
				pairs.add(new Pair<String, String>("tag", settings.getTag()));
			}
			new RegistrationTask(callback, context, pairs).execute();
		}
	}

	/** The registration id; "" before start or while push is disabled. */
	public String getRegistrationId() {
		return registrationId;
	}

	/** Sets the alias of this device on the server. */
	public void setAlias(String alias) {
		send("alias", "reg_alias", alias);
	}

	/** Sets the tag of this device on the server. */
	public void setTag(String tag) {
		send("tag", "reg_tag", tag);
	}

	public Logger getLogger() {
		return logger;
	}

	public String getAppId() {
		if (context == null) {
			return APP_ID;
		}
		return context.getSharedPreferences("LansaVioSettings", Context.MODE_PRIVATE).getString("app_id", APP_ID);
	}

	/**
	 * Keeps the value where PushSettings reads it and puts it to the endpoint off the main thread;
	 * only once registered.
	 */
	private void send(final String endpoint, String key, String value) {
		if (registrationId.length() == 0) {
			return;
		}
		context.getSharedPreferences("LansaVioSettings", Context.MODE_PRIVATE).edit().putString(key, value).commit();
		final List<Pair<String, String>> pairs = pairs(endpoint, value);
		final Context appContext = context;
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			public void run() {
				PushApi.put(appContext, endpoint, pairs);
			}
		});
	}

	private List<Pair<String, String>> pairs(String key, String value) {
		List<Pair<String, String>> pairs = new ArrayList<Pair<String, String>>();
		pairs.add(new Pair<String, String>("appid", getAppId()));
		pairs.add(new Pair<String, String>("deviceToken", registrationId));
		pairs.add(new Pair<String, String>(key, value));
		return pairs;
	}

	/** Logs through android.util.Log; messages below the level set are dropped, NONE drops all. */
	static class LogLogger implements Logger {
		private static final String TAG = "LansaVio";
		private LogLevel level = LogLevel.DEBUG;

		public LogLevel getLevel() {
			return level;
		}

		public void setLevel(LogLevel level) {
			this.level = level;
		}

		public void debug(String message) {
			if (LogLevel.DEBUG.compareTo(level) >= 0) {
				Log.d(TAG, String.valueOf(message));
			}
		}

		public void verbose(String message) {
			if (LogLevel.VERBOSE.compareTo(level) >= 0) {
				Log.v(TAG, String.valueOf(message));
			}
		}

		public void info(String message) {
			if (LogLevel.INFO.compareTo(level) >= 0) {
				Log.i(TAG, String.valueOf(message));
			}
		}

		public void error(String message) {
			if (LogLevel.ERROR.compareTo(level) >= 0) {
				Log.e(TAG, String.valueOf(message));
			}
		}
	}

	/** Told by RegistrationTask when registration has finished, whether or not it worked. */
	static class RegistrationCallback implements RegistrationListener {
		public void onRegistrationFinished() {
			PushLog.info("Registration finished");
		}
	}
}
