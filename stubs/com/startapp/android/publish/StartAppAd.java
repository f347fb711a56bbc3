// Stand-in for the StartApp ad: shows no ad and no splash here.
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.startapp.android.publish.model.AdPreferences;
import com.startapp.android.publish.splash.SplashConfig;
import com.startapp.android.publish.splash.SplashHideListener;

public class StartAppAd {
	public StartAppAd(Context context) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config,
			AdPreferences preferences, SplashHideListener listener) {
		// Calls back at once with no splash shown; the StartApp SDK first shows one.
		listener.splashHidden();
	}
}
