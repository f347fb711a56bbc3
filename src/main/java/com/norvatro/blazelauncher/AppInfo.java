/*
 * Holds one home-screen entry, an app or a folder. The folder constructor reuses the name as
 * label, package and class name and starts the entry pinned at the given position, while apps
 * start at position -1.
 */
package com.norvatro.blazelauncher;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class AppInfo {

	String label;
	String packageName;
	public String className;
	public transient Drawable icon;
	boolean pinned;
	int position;
	// The apps inside a folder; null for an app.
	ArrayList<AppInfo> apps;

	public AppInfo(Drawable icon, String packageName, String label,
				   String className, boolean pinned) {
		this.label = label;
		this.packageName = packageName;
		this.className = className;
		this.icon = icon;
		this.pinned = pinned;
		this.position = -1;
	}

	public AppInfo(String folderName, Drawable folderIcon, int defaultPos) {
		this.label = folderName;
		this.packageName = label;
		this.className = label;
		this.pinned = true;
		this.position = defaultPos;
		this.icon = folderIcon;
	}

}
