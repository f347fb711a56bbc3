// Stand-in for the StartApp splash listener.
package com.startapp.android.publish.splash;

public interface SplashHideListener {
	void splashHidden();
}
