package com.lansavio.push.b;

import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.List;

public class d extends AsyncTask<Void, Void, Void> {

	private List b_3;
	/**
	 * Held weakly so a pending task does not keep the callback alive; if it has been collected,
	 * completion is not reported.
	 */
	private WeakReference<e> c;
	private Context a = null;

	public d(e callback,
			Context applicationContext, List p) {
		a = applicationContext;
		b_3 = p;
		c = new WeakReference<e>(callback);
	}

	protected Void a(Void... aVoid) {
		if (!g.a(a, b_3)) {
			// Registration on the server failed.
			com.lansavio.google.gcm.b.c(a);
		}
		return null;
	}

	/**
	 * Runs on the main thread after the background step; k() fires whether or not registration
	 * succeeded.
	 */
	protected void a(Void result) {
		if (c != null) {
			e callback = c.get();
			if (callback != null) {
				callback.k();
			}
		}
	}

	@Override
	protected Void doInBackground(Void... aVoid) {
		return this.a(aVoid);
	}

	@Override
	protected void onPostExecute(Void aVoid) {
		this.a(aVoid);
	}
}
