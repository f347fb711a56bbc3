/*
 * Static helpers for the home pages and the device. Pages are a list of lists of AppInfo, filled
 * to at most cellsPerScreen items by addToLastPage; an item with a non-null apps list is a folder.
 * They are stored as JSON under "pages" in the default preferences, built from the launchable
 * activities, and kept in step with installed apps by refreshApps. The remaining helpers read
 * device features and the battery, open the camera, set the wallpaper and start the strip's apps.
 */
package com.norvatro.blazelauncher;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.net.Uri;
import android.os.BatteryManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvatro.blazelauncher.system.ErrorLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class LauncherUtils {

	public static ArrayList<ArrayList<AppInfo>> loadPages(Context context) {
		String json = PreferenceManager.getDefaultSharedPreferences(context).getString("pages", null);
		// Null when nothing has been saved yet.
		if (json == null)
			return null;
		// The type token keeps the nested list types for Gson; icons are set from the package
		// manager afterwards.
		ArrayList<ArrayList<AppInfo>> pages = new Gson().fromJson(json,
				new TypeToken<ArrayList<ArrayList<AppInfo>>>() {}.getType());
		for (ArrayList<AppInfo> page : pages)
			loadIcons(context, page);
		return pages;
	}

	private static void loadIcons(Context context, List<AppInfo> items) {
		PackageManager pm = context.getPackageManager();
		for (AppInfo item : items) {
			// A folder gets the folder drawable, and its contents are filled in the same way.
			if (item.apps != null) {
				item.icon = context.getResources().getDrawable(R.drawable.folder);
				loadIcons(context, item.apps);
			} else try {
				item.icon = pm.getActivityIcon(new ComponentName(item.packageName, item.className));
			} catch (PackageManager.NameNotFoundException e) {
				// An activity that no longer exists gets the default icon instead of failing the
				// load.
				item.icon = pm.getDefaultActivityIcon();
			}
		}
	}

	public static void savePages(Context context, ArrayList<ArrayList<AppInfo>> pages) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("pages", new Gson().toJson(pages)).commit();
	}

	// The system apps go into one folder, first on the first page.
	public static void buildPages(LauncherActivity launcher, List<ResolveInfo> apps,
								  ArrayList<ArrayList<AppInfo>> pages) {
		ArrayList<AppInfo> items = new ArrayList<AppInfo>();
		ArrayList<AppInfo> systemApps = new ArrayList<AppInfo>();
		for (ResolveInfo info : apps) {
			AppInfo app = newApp(launcher.getPackageManager(), info);
			if ((info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
				systemApps.add(app);
			else
				items.add(app);
		}
		if (!systemApps.isEmpty()) {
			AppInfo folder = new AppInfo(launcher.getString(R.string.system_folder),
					launcher.getResources().getDrawable(R.drawable.folder), 0);
			folder.apps = systemApps;
			// The folder's position is 0, so it goes in front of all other apps.
			items.add(folder.position, folder);
		}
		for (AppInfo item : items)
			addToLastPage(pages, item);
	}

	private static AppInfo newApp(PackageManager pm, ResolveInfo info) {
		return new AppInfo(info.loadIcon(pm), info.activityInfo.packageName,
				info.loadLabel(pm).toString(), info.activityInfo.name, false);
	}

	static void addToLastPage(ArrayList<ArrayList<AppInfo>> pages, AppInfo item) {
		// A new page opens when there is none or the last one is full. With 16 cells per screen,
		// the 17th item starts page two.
		if (pages.isEmpty() || pages.get(pages.size() - 1).size() >= LauncherActivity.cellsPerScreen)
			pages.add(new ArrayList<AppInfo>());
		pages.get(pages.size() - 1).add(item);
	}

	// Synchronized, since each call runs on a thread of its own.
	public static synchronized void refreshApps(LauncherActivity launcher, PackageManager pm,
												ArrayList<ArrayList<AppInfo>> pages) {
		List<ResolveInfo> infos = pm.queryIntentActivities(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
		Set<String> launchable = new HashSet<String>();
		for (ResolveInfo info : infos)
			launchable.add(key(info.activityInfo.packageName, info.activityInfo.name));

		Set<String> shown = new HashSet<String>();
		boolean changed = false;
		// Drops gone apps from every page and folder and collects the keys still shown.
		for (ArrayList<AppInfo> page : pages)
			changed |= removeGone(page, launchable, shown);
		for (ResolveInfo info : infos) {
			// add is true only for a key on no page yet, so each newly installed app is appended
			// once.
			if (shown.add(key(info.activityInfo.packageName, info.activityInfo.name))) {
				addToLastPage(pages, newApp(pm, info));
				changed = true;
			}
		}
		// Saves and redraws only when something was removed or added.
		if (changed) {
			savePages(launcher, pages);
			launcher.refreshPages();
		}
	}

	// An app's "package/activity" key, the same for the launchable apps and the saved items.
	private static String key(String packageName, String className) {
		return packageName + "/" + className;
	}

	private static boolean removeGone(List<AppInfo> items, Set<String> launchable, Set<String> shown) {
		boolean changed = false;
		for (Iterator<AppInfo> it = items.iterator(); it.hasNext(); ) {
			AppInfo item = it.next();
			String key = key(item.packageName, item.className);
			// A folder itself is never removed, only its contents are checked.
			if (item.apps != null) {
				changed |= removeGone(item.apps, launchable, shown);
			} else if (!item.pinned && !launchable.contains(key)) {
				// Reached only for an unpinned app that is no longer launchable; pinned items
				// stay.
				it.remove();
				changed = true;
			} else {
				// Kept items count as shown, so they are not added again.
				shown.add(key);
			}
		}
		return changed;
	}

	public static void applyBackground(Context context, int rawId) {
		try {
			// Sets the wallpaper from a raw resource; an IOException is logged, not thrown.
			WallpaperManager.getInstance(context).setStream(context.getResources().openRawResource(rawId));
		} catch (IOException e) {
			ErrorLogger.log(e);
		}
	}

	public static boolean isTablet(Context context) {
		// Masks out the size class; large and xlarge screens count as tablets.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static boolean hasTelephony(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
	}

	public static boolean hasCamera(PackageManager pm) {
		return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}

	@SuppressWarnings("deprecation")
	public static Camera openCamera() {
		try {
			// Camera.open throws a RuntimeException when the camera cannot be opened; null is
			// returned then.
			return Camera.open();
		} catch (RuntimeException e) {
			ErrorLogger.log(e);
			return null;
		}
	}

	public static int[] getBatteryStatus(Context context) {
		// A null receiver returns the last sticky battery broadcast without registering anything.
		Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		// Gives the percent from level and scale: level 37 of scale 50 gives 3700 / 50 = 74.
		return new int[]{battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
				/ battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100)};
	}

	public static void onStripClicked(LauncherActivity launcher, View v) {
		// The call button dials; the messages button, and any other, opens the default messaging
		// or browser app through a selector intent.
		Intent intent = v.getId() == R.id.strip_call ? new Intent(Intent.ACTION_DIAL)
				: Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, v.getId() == R.id.strip_messages
						? Intent.CATEGORY_APP_MESSAGING : Intent.CATEGORY_APP_BROWSER);
		try {
			launcher.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ErrorLogger.log(e);
			Toast.makeText(launcher, R.string.no_app, Toast.LENGTH_SHORT).show();
		}
	}

	public static Intent createViewIntent(String uri) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
	}
}
