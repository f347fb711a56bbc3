package com.norvatro.blazelauncher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void showsLaunchesKeepsAndRefreshesApps() {
        Apps.installDefaults();
        ActivityController<LauncherActivity> first = Robolectric.buildActivity(LauncherActivity.class).setup();
        LauncherActivity launcher = first.get();
        assertEquals(Arrays.asList("System", "Mail", "Maps", "Blaze Launcher"),
                Apps.labels(launcher.pages.get(0)));
        assertEquals(Arrays.asList("Clock"), Apps.labels(launcher.pages.get(0).get(0).apps));

        GridView grid = Apps.grid(launcher, 0);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(new ComponentName("com.example.mail", "com.example.mail.Main"),
                shadowOf(launcher).getNextStartedActivity().getComponent());

        Collections.swap(launcher.pages.get(0), 1, 2);
        first.pause().stop().destroy();
        launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals(Arrays.asList("System", "Maps", "Mail", "Blaze Launcher"),
                Apps.labels(launcher.pages.get(0)));

        Apps.install("com.example.news", "News", false);
        shadowOf(launcher.getPackageManager()).removeActivity(new ComponentName("com.example.maps", "com.example.maps.Main"));
        shadowOf(launcher.getPackageManager()).removePackage("com.example.maps");
        launcher.refreshAppsTask.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("System", "Mail", "Blaze Launcher", "News"),
                Apps.labels(launcher.pages.get(0)));
        assertEquals(4, Apps.grid(launcher, 0).getAdapter().getCount());
    }
}
