// Stand-in for the Facebook Audience Network ad (the interstitial and the banner): it never loads an ad, so none shows.
package com.facebook.ads;

import android.content.Context;

public class g implements a {
	private d listener;

	public g(Context context, String placementId) {
	}

	public void a(d listener) {
		this.listener = listener;
	}

	// Loads: no ad is served here.
	public void a() {
		if (listener != null)
			listener.a(this, new c());
	}

	public boolean b() {
		return false;
	}

	public void c() {
	}
}
