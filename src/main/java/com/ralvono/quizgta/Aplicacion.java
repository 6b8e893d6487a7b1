/*
 * Sets up analytics when the process starts; the static analytics and tracker fields are filled
 * here, so other code can read them after this onCreate runs. Local hits are dispatched every 1800
 * seconds.
 */
package com.ralvono.quizgta;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class Aplicacion extends Application{

	public static GoogleAnalytics analytics;
	public static Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();

		analytics = GoogleAnalytics.getInstance(this);
		analytics.setLocalDispatchPeriod(1800);
		tracker = analytics.newTracker("UA-XXXXXXXX-X");
		tracker.a(true);
		tracker.c(true);
		tracker.b(true);
        com.b.a.z.a(400);
        com.b.a.z.a(this, "YOUR_APP_ID");

    }
}
