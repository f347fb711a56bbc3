// Stand-in for the Facebook Audience Network ad error: every load ends in it here.
package com.facebook.ads;

public class c {
}
