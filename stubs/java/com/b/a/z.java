// Stand-in for the obfuscated third-party SDK entry point com.b.a.z that Aplicacion sets up: it only
// records the value and the app id it is given.
package com.b.a;

import android.content.Context;

public class z {
	public static int value;
	public static Context context;
	public static String appId;

	public static void a(int v) {
		value = v;
	}

	public static void a(Context c, String id) {
		context = c;
		appId = id;
	}
}
