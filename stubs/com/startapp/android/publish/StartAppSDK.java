// Stand-in for the StartApp ad SDK: nothing is initialised, no ad is served here.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {
	public static void init(Context context, String appId, boolean returnAds) {
	}
}
