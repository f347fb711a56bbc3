// Stand-in for the StartApp splash settings; no splash is shown here.
package com.startapp.android.publish.splash;

public class SplashConfig {
	public enum Theme { OCEAN }

	public enum Orientation { PORTRAIT }

	public void setTheme(Theme theme) {
	}

	public void setOrientation(Orientation orientation) {
	}
}
