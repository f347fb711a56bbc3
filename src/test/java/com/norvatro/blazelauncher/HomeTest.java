package com.norvatro.blazelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;
import android.view.DragEvent;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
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
        assertEquals(Arrays.asList("System", "Mail", "Blaze Launcher", "News"),
                Apps.labels(launcher.pages.get(0)));
        assertEquals(4, Apps.grid(launcher, 0).getAdapter().getCount());
    }

    private static LauncherActivity twoPages() {
        Apps.installDefaults();
        for (int i = 0; i < 16; i++)
            Apps.install("com.example.app" + i, "App" + i, false);
        return Robolectric.buildActivity(LauncherActivity.class).setup().get();
    }

    private static void longPress(LauncherActivity launcher, int page, int cell) {
        GridView grid = Apps.grid(launcher, page);
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(cell), cell, cell);
    }

    private static void dragTo(LauncherActivity launcher, float x, float y) {
        DragEvent event = ReflectionHelpers.callConstructor(DragEvent.class);
        ReflectionHelpers.setField(event, "mAction", DragEvent.ACTION_DRAG_LOCATION);
        ReflectionHelpers.setField(event, "mX", x);
        ReflectionHelpers.setField(event, "mY", y);
        launcher.dragListener.onDrag(launcher.viewPager, event);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dragRearrangesAndTurnsPages() {
        LauncherActivity launcher = twoPages();
        AppInfo item = launcher.pages.get(0).get(1);
        longPress(launcher, 0, 1);
        assertTrue(LauncherActivity.editMode);

        DragController drag = launcher.dragController;
        dragTo(launcher, drag.cellWidth * 3.5f, drag.cellHeight * 0.5f);
        assertSame(item, launcher.pages.get(0).get(3));

        int width = launcher.viewPager.getWidth();
        dragTo(launcher, width - 1, 10);
        assertEquals(1, launcher.viewPager.getCurrentItem());
        dragTo(launcher, 1, 10);
        assertEquals(1, launcher.viewPager.getCurrentItem());

        launcher.onBackPressed();
        assertFalse(LauncherActivity.editMode);
        launcher.onStop();
        assertEquals(item.label, LauncherUtils.loadPages(launcher).get(0).get(3).label);
    }

    @Test
    public void fullPageHandsItsLastItemToTheNextPage() {
        LauncherActivity launcher = twoPages();
        launcher.viewPager.setCurrentItem(1);
        AppInfo item = launcher.pages.get(1).get(0), last = launcher.pages.get(0).get(15);
        longPress(launcher, 1, 0);
        dragTo(launcher, 1, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        dragTo(launcher, launcher.dragController.leftScrollEdge + 1, 1);
        assertSame(item, launcher.pages.get(0).get(0));
        assertEquals(16, launcher.pages.get(0).size());
        assertSame(last, launcher.pages.get(1).get(0));
        launcher.onBackPressed();
    }

    @Test
    public void folderOpensLaunchesEditsAndCloses() {
        Apps.installDefaults();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        GridView home = Apps.grid(launcher, 0);
        home.performItemClick(home.getChildAt(0), 0, 0);
        Folder folder = launcher.dragController.openFolder;
        folder.grid.performItemClick(null, 0, 0);
        assertEquals(new ComponentName("com.android.clock", "com.android.clock.Main"),
                shadowOf(launcher).getNextStartedActivity().getComponent());

        launcher.editFolder(null);
        folder.grid.performItemClick(null, 0, 0);
        assertEquals(Arrays.asList("System", "Mail", "Maps", "Blaze Launcher", "Clock"),
                Apps.labels(launcher.pages.get(0)));
        assertEquals(0, folder.grid.getAdapter().getCount());

        launcher.onBackPressed();
        assertFalse(LauncherActivity.editMode);
        assertSame(folder, launcher.dragController.openFolder);
        launcher.onBackPressed();
        assertNull(launcher.dragController.openFolder);
    }
}
