/*
 * Runs the two toggles in the sliding bottom panel: a lantern that turns on the camera torch, and
 * a switch for the stored "transparent" preference. Each click goes through bottomDrawerClick,
 * which changes the state and then calls refresh so each button's check mark matches lanternOn and
 * the preference. setPreviewVisibility reports whether the launcher's own camera preview is shown,
 * which decides which camera gets the torch.
 */
package com.norvatro.blazelauncher;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class BottomDrawer {

	private final LauncherActivity launcher;
	private final SharedPreferences prefs;
	private final CompoundButton lantern, transparent;
	private final ViewGroup lanternHolder;
	private CameraPreview lanternPreview;
	private boolean lanternOn;
	/**
	 * Starts as GONE, so the lantern builds a preview of its own until VISIBLE is reported.
	 */
	private int previewVisibility = View.GONE;

	public BottomDrawer(LauncherActivity launcher, SharedPreferences prefs, PackageManager pm,
						SlidingUpPanelLayout panel, boolean hasFlash, boolean hasCamera) {
		this.launcher = launcher;
		this.prefs = prefs;
		// Without a flash the lantern was taken out of the layout and is null here.
		lantern = (CompoundButton) panel.findViewById(R.id.lantern);
		lanternHolder = (ViewGroup) panel.findViewById(R.id.lantern_holder);
		transparent = (CompoundButton) panel.findViewById(R.id.transparent);
		transparent.setVisibility(hasCamera ? View.VISIBLE : View.GONE);
		refresh();
	}

	public void bottomDrawerClick(View v) {
		if (v.getId() == R.id.lantern) {
			lanternOn = !lanternOn;
			// While the launcher's preview is visible, that preview gets the torch, and no second
			// preview is made.
			if (previewVisibility == View.VISIBLE) {
				launcher.cameraPreview.setFlash(lanternOn);
			} else if (lanternOn) {
				// Its surfaceCreated opens the camera with the torch on.
				lanternPreview = new CameraPreview(launcher, true);
				lanternHolder.addView(lanternPreview);
			} else if (lanternPreview != null) {
				lanternPreview.setFlash(false);
				// The torch goes off before the camera stops; then the preview is removed and
				// dropped, so the next click builds a new one.
				lanternPreview.stopCamera(true);
				lanternHolder.removeView(lanternPreview);
				lanternPreview = null;
			}
		} else if (v.getId() == R.id.transparent) {
			// commit stores the flipped flag before updateCameraPreview runs.
			prefs.edit().putBoolean("transparent", !prefs.getBoolean("transparent", false)).commit();
			launcher.updateCameraPreview();
		}
		refresh();
	}

	public void setPreviewVisibility(int visibility) {
		previewVisibility = visibility;
	}

	public void refresh() {
		transparent.setChecked(prefs.getBoolean("transparent", false));
		if (lantern != null)
			lantern.setChecked(lanternOn);
	}
}
