// Stand-in for the Facebook Audience Network ad listener.
package com.facebook.ads;

public interface d {
	void a(a ad, c error);

	void a(a ad);

	void b(a ad);
}
