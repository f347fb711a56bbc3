/*
 * Shows the preferences screen from its XML resource; the tests show its "transparent" box
 * changing the launcher's prefs.
 */
package com.norvatro.blazelauncher.system;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.norvatro.blazelauncher.R;

public class PrefsActivity extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
