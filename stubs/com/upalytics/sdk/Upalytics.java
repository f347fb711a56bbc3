// Stand-in for the Upalytics analytics SDK: sends nothing.
package com.upalytics.sdk;

import android.content.Context;

public class Upalytics {
	public static void start(Context context) {
	}
}
