// Stand-in for the StartApp ad preferences.
package com.startapp.android.publish.model;

public class AdPreferences {
}
