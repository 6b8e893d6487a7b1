// Stand-in for the ad SDK's entry point (com.purplebrain.adbuddiz.sdk): it records the publisher key
// and the activities it is handed, and shows no ads.
package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;

public class a_2 {
	public static String publisherKey;
	public static Activity cached, shown;

	public static void a(String key) {
		publisherKey = key;
	}

	public static void a(Activity activity) {
		cached = activity;
	}

	public static void b(Activity activity) {
		shown = activity;
	}
}
