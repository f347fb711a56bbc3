package com.norvatro.blazelauncher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

/** The host's part for the tests: installs launchable apps into Robolectric's package manager. */
class Apps {

    static ComponentName install(String pkg, String label, boolean system) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        pm.installPackage(info);
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(component).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(component, filter);
        return component;
    }

    static void installDefaults() {
        install("com.example.mail", "Mail", false);
        install("com.example.maps", "Maps", false);
        install("com.android.clock", "Clock", true);
    }

    static List<String> labels(List<AppInfo> items) {
        List<String> labels = new ArrayList<String>();
        for (AppInfo item : items)
            labels.add(item.label);
        return labels;
    }

    /** The grid that the pager shows for the given page. */
    static GridView grid(LauncherActivity launcher, int page) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < launcher.viewPager.getChildCount(); i++) {
            GridView grid = (GridView) ((ViewGroup) launcher.viewPager.getChildAt(i)).getChildAt(0);
            if (((FolderAdapter) grid.getAdapter()).getItem(0) == launcher.pages.get(page).get(0))
                return grid;
        }
        throw new AssertionError("page " + page + " is not shown");
    }
}
