/*
 * Starts Crashlytics through Fabric at process start and holds the running LauncherActivity, which
 * sets itself on create and clears itself on destroy.
 */
package com.norvatro.blazelauncher;

import android.app.Application;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class MyApplication extends Application {

	private LauncherActivity launcher = null;

	@Override
	public void onCreate() {
		super.onCreate();
        Fabric.with(this, new Crashlytics());
	}

	public LauncherActivity getLauncher() {
		return launcher;
	}

	public void setLauncher(LauncherActivity launcher) {
		this.launcher = launcher;
	}

}
