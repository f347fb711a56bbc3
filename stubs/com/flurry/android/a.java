// Stand-in for the Flurry analytics agent (init, session start, session end): sends nothing.
package com.flurry.android;

import android.content.Context;

public class a {
	public static void a(Context context, String apiKey) {
	}

	public static void a(Context context) {
	}

	public static void b(Context context) {
	}
}
