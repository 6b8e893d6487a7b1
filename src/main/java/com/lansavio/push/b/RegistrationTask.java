package com.lansavio.push.b;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;

import java.lang.ref.WeakReference;
import java.util.List;

public class RegistrationTask extends AsyncTask<Void, Void, Void> {

	private List<Pair<String, String>> params;
	/**
	 * Held weakly so a pending task does not keep the callback alive; if it has been collected,
	 * completion is not reported.
	 */
	private WeakReference<RegistrationListener> callback;
	private Context context = null;

	public RegistrationTask(RegistrationListener callback,
			Context applicationContext, List<Pair<String, String>> params) {
		context = applicationContext;
		this.params = params;
		this.callback = new WeakReference<RegistrationListener>(callback);
	}

	protected Void register(Void... aVoid) {
		if (!PushApi.register(context, params)) {
			// Registration on the server failed.
			com.lansavio.google.gcm.b.c(context);
		}
		return null;
	}

	/**
	 * Runs on the main thread after the background step; onRegistrationFinished() fires whether or
	 * not registration succeeded.
	 */
	protected void reportFinished(Void result) {
		if (callback != null) {
			RegistrationListener listener = callback.get();
			if (listener != null) {
				listener.onRegistrationFinished();
			}
		}
	}

	@Override
	protected Void doInBackground(Void... aVoid) {
		return this.register(aVoid);
	}

	@Override
	protected void onPostExecute(Void aVoid) {
		this.reportFinished(aVoid);
	}
}
