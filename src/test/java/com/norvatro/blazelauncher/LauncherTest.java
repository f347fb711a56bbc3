/*
 * Drives the launcher in Robolectric against a fake package manager. It checks home pages,
 * launching, saving, app refresh, drag and drop, folders, the drawer, the strip, the menu and the
 * preferences screen. install and start set up the apps and the activity, grid finds a page's view
 * in the pager, dragTo feeds drag events, and started takes the next intent the launcher fired.
 * Main-looper idling after actions lets posted work and fragment layout run before the checks.
 */
package com.norvatro.blazelauncher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.*;
import android.hardware.Camera;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.view.*;
import android.widget.GridView;
import android.widget.PopupMenu;

import com.norvatro.blazelauncher.system.PrefsActivity;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	// The host's part: a launchable app in Robolectric's package manager.
	static void install(String pkg, String label, boolean system) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		// FLAG_SYSTEM decides whether the app lands in the System folder.
		info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
		shadowOf(pm()).installPackage(info);
		ComponentName component = new ComponentName(pkg, pkg + ".Main");
		// The activity is named package plus ".Main", as the launch checks expect.
		shadowOf(pm()).addActivityIfNotPresent(component).nonLocalizedLabel = label;
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(pm()).addIntentFilterForActivity(component, filter);
	}

	static ActivityController<LauncherActivity> start() {
		install("com.example.mail", "Mail", false);
		install("com.example.maps", "Maps", false);
		install("com.android.clock", "Clock", true);
		// Three apps plus the launcher itself: the first page reads System (holding Clock), Mail,
		// Maps, Blaze Launcher.
		return Robolectric.buildActivity(LauncherActivity.class).setup();
	}

	private static PackageManager pm() {
		return RuntimeEnvironment.getApplication().getPackageManager();
	}

	static String labels(List<AppInfo> items) {
		String labels = "";
		for (AppInfo item : items)
			labels += item.label + ",";
		return labels;
	}

	private static GridView grid(LauncherActivity launcher, int page) {
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; ; i++) {
			// Pager children are not in page order, so each is matched by its first item's
			// identity. The page must not be empty, and the loop has no bound, so a page with no
			// built grid fails with a null pointer.
			GridView grid = (GridView) ((ViewGroup) launcher.viewPager.getChildAt(i)).getChildAt(0);
			if (((FolderAdapter) grid.getAdapter()).getItem(0) == launcher.pages.get(page).get(0))
				return grid;
		}
	}

	private static Intent started(LauncherActivity launcher) {
		return shadowOf(launcher).getNextStartedActivity();
	}

	@Test
	public void showsLaunchesKeepsAndRefreshesApps() {
		ActivityController<LauncherActivity> first = start();
		LauncherActivity launcher = first.get();
		assertEquals("System,Mail,Maps,Blaze Launcher,", labels(launcher.pages.get(0)));
		grid(launcher, 0).performItemClick(null, 1, 1);
		assertEquals("com.example.mail.Main", started(launcher).getComponent().getClassName());

		Collections.swap(launcher.pages.get(0), 1, 2);
		// The swapped order must survive destroying the activity and starting a new one.
		first.pause().stop().destroy();
		launcher = start().get();
		assertEquals("System,Maps,Mail,Blaze Launcher,", labels(launcher.pages.get(0)));

		install("com.example.news", "News", false);
		shadowOf(pm()).removeActivity(new ComponentName("com.example.maps", "com.example.maps.Main"));
		shadowOf(pm()).removePackage("com.example.maps");
		// Runs directly rather than on a thread of its own, so the result can be checked at once:
		// Maps goes, and News joins the end of the last page.
		launcher.refreshAppsTask.run();
		assertEquals("System,Mail,Blaze Launcher,News,", labels(launcher.pages.get(0)));
		assertEquals(4, grid(launcher, 0).getAdapter().getCount());
	}

	// Edit mode: 20 items on two pages, the cell at (page, cell) picked up.
	private static LauncherActivity dragging(int page, int cell) {
		// Sixteen more apps make 20 items: 16 on the first page and four on the second.
		for (int i = 0; i < 16; i++)
			install("com.example.app" + i, "App" + i, false);
		LauncherActivity launcher = start().get();
		launcher.viewPager.setCurrentItem(page);
		GridView grid = grid(launcher, page);
		// The long click stores the cell size and starts the drag; the child index equals the
		// position while the grid is at its top.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(cell), cell, cell);
		assertTrue(LauncherActivity.editMode);
		return launcher;
	}

	private static void dragTo(LauncherActivity launcher, float x, float y) {
		// DragEvent has no public constructor, so it is built and filled through reflection.
		DragEvent event = ReflectionHelpers.callConstructor(DragEvent.class);
		ReflectionHelpers.setField(event, "mAction", DragEvent.ACTION_DRAG_LOCATION);
		ReflectionHelpers.setField(event, "mX", x);
		ReflectionHelpers.setField(event, "mY", y);
		// Idling runs what the listener posts right away; the one-second unpause is not due yet.
		launcher.dragListener.onDrag(launcher.viewPager, event);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void dragRearrangesAndTurnsPages() {
		LauncherActivity launcher = dragging(0, 1);
		AppInfo item = launcher.pages.get(0).get(1);
		// x at 3.5 cell widths and y at half a cell give row 0, column 3: the item leaves index 1
		// and is inserted at 3.
		dragTo(launcher, launcher.dragController.cellWidth * 3.5f, launcher.dragController.cellHeight / 2f);
		assertSame(item, launcher.pages.get(0).get(3));
		// Near the right edge the pager turns to page 1, and dragPaused is set.
		dragTo(launcher, launcher.viewPager.getWidth() - 1, 10);
		// Still within the paused second, so the left edge is expected not to turn back, and page
		// 1 remains.
		dragTo(launcher, 1, 10);
		assertEquals(1, launcher.viewPager.getCurrentItem());
		launcher.onBackPressed();
		assertFalse(LauncherActivity.editMode);
		// Stopping saves the pages; they are compared by label, since loaded items are new
		// objects.
		launcher.onStop();
		assertEquals(item.label, LauncherUtils.loadPages(launcher).get(0).get(3).label);
	}

	@Test
	public void fullPageHandsItsLastItemToTheNextPage() {
		LauncherActivity launcher = dragging(1, 0);
		AppInfo item = launcher.pages.get(1).get(0), last = launcher.pages.get(0).get(15);
		// From page 1 the left edge turns to page 0; idling two seconds then ends the pause.
		dragTo(launcher, 1, 10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Just inside the left edge at the top is cell 0. Page 0 then holds 17 items, so its last
		// one moves to the front of page 1.
		dragTo(launcher, launcher.dragController.leftScrollEdge + 1, 1);
		assertSame(item, launcher.pages.get(0).get(0));
		assertSame(last, launcher.pages.get(1).get(0));
		launcher.onBackPressed();
	}

	@Test
	public void folderOpensLaunchesEditsAndCloses() {
		LauncherActivity launcher = start().get();
		// Position 0 is the System folder, which registers itself as the open folder.
		grid(launcher, 0).performItemClick(null, 0, 0);
		Folder folder = launcher.dragController.openFolder;
		folder.grid.performItemClick(null, 0, 0);
		assertEquals("com.android.clock.Main", started(launcher).getComponent().getClassName());
		launcher.editFolder(null);
		// In edit mode the click moves Clock out of the folder to the end of the last page, after
		// the four first-page items.
		folder.grid.performItemClick(null, 0, 0);
		assertEquals("Clock", launcher.pages.get(0).get(4).label);
		// The first Back only ends edit mode; the folder stays open until the second.
		launcher.onBackPressed();
		assertFalse(LauncherActivity.editMode);
		assertSame(folder, launcher.dragController.openFolder);
		launcher.onBackPressed();
		assertNull(launcher.dragController.openFolder);
	}

	// The drawer, the strip and the menu: a camera, and a flash and telephony when asked.
	private static ActivityController<LauncherActivity> start(boolean flashAndPhone) {
		// The camera is always on; flash and telephony follow the flag, and the battery starts at
		// 50 percent.
		shadowOf(pm()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		shadowOf(pm()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, flashAndPhone);
		shadowOf(pm()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, flashAndPhone);
		setBattery(50);
		return start();
	}

	private static void setBattery(int level) {
		RuntimeEnvironment.getApplication().sendStickyBroadcast(
				new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", 100));
	}

	private static void click(LauncherActivity launcher, int id) {
		launcher.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void handleOpensAndClosesTheDrawer() {
		LauncherActivity launcher = start(true).get();
		for (PanelState state : new PanelState[]{PanelState.EXPANDED, PanelState.COLLAPSED}) {
			click(launcher, R.id.handle);
			// Steps the panel's scroll by hand every 100 ms, up to 5 seconds, until it reaches the
			// expected state.
			for (int i = 0; i < 50 && launcher.slidingPanel.getPanelState() != state; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				launcher.slidingPanel.computeScroll();
			}
			assertEquals(state, launcher.slidingPanel.getPanelState());
		}
	}

	@Test
	public void lanternTurnsTheTorchOnAndOff() {
		LauncherActivity launcher = start(true).get();
		click(launcher, R.id.lantern);
		ViewGroup holder = (ViewGroup) launcher.findViewById(R.id.lantern_holder);
		CameraPreview preview = (CameraPreview) holder.getChildAt(0);
		// The fake surface is never created on its own, so each callback gets surfaceCreated,
		// which opens the camera with the torch.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceCreated(preview.getHolder());
		Camera camera = ReflectionHelpers.getField(preview, "camera");
		assertEquals("torch", camera.getParameters().getFlashMode());
		click(launcher, R.id.lantern);
		assertEquals("off", camera.getParameters().getFlashMode());
		assertEquals(0, holder.getChildCount());
		// A second launcher without a flash has no lantern button at all.
		assertNull(start(false).get().findViewById(R.id.lantern));
	}

	@Test
	public void transparentModeShowsTheCameraWhileTheBatteryLasts() {
		ActivityController<LauncherActivity> controller = start(true);
		LauncherActivity launcher = controller.get();
		click(launcher, R.id.transparent);
		controller.pause().stop().restart().start().resume();
		assertEquals(View.VISIBLE, launcher.cameraPreview.getVisibility());
		setBattery(10);
		controller.pause().stop().restart().start().resume();
		controller.pause().stop().restart().start().resume();
		// At 10 percent the preview is hidden after two more stop and resume cycles, with one
		// notification posted.
		assertEquals(View.GONE, launcher.cameraPreview.getVisibility());
		List<Notification> posted = shadowOf((NotificationManager) launcher.getSystemService("notification")).getAllNotifications();
		assertEquals(1, posted.size());
		assertEquals("Low battery, please charge to enable transparency", posted.get(0).extras.getString("android.text"));
	}

	@Test
	public void stripButtonsOpenTheirApps() {
		LauncherActivity launcher = start(true).get();
		click(launcher, R.id.strip_call);
		assertEquals(Intent.ACTION_DIAL, started(launcher).getAction());
		click(launcher, R.id.strip_messages);
		assertTrue(started(launcher).getSelector().hasCategory(Intent.CATEGORY_APP_MESSAGING));
		click(launcher, R.id.strip_browser);
		assertTrue(started(launcher).getSelector().hasCategory(Intent.CATEGORY_APP_BROWSER));
		// From here an intent no activity resolves throws ActivityNotFoundException, which the
		// strip turns into a toast.
		shadowOf(launcher.getApplication()).checkActivities(true);
		click(launcher, R.id.strip_call);
		assertEquals("No app can open this", ShadowToast.getTextOfLatestToast());
		assertNull(start(false).get().findViewById(R.id.strip_call));
	}

	@Test
	public void optionsMenuAndPreferences() {
		LauncherActivity launcher = start(true).get();
		Menu menu = new PopupMenu(launcher, launcher.viewPager).getMenu();
		launcher.onCreateOptionsMenu(menu);
		launcher.onOptionsItemSelected(menu.findItem(R.id.action_prefernces));
		assertEquals(PrefsActivity.class.getName(), started(launcher).getComponent().getClassName());
		launcher.onOptionsItemSelected(menu.findItem(R.id.action_Settings));
		assertEquals("android.settings.SETTINGS", started(launcher).getAction());
		launcher.onOptionsItemSelected(menu.findItem(R.id.action_wallpaper));
		assertEquals(Intent.ACTION_SET_WALLPAPER, ((Intent) started(launcher).getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		launcher.onOptionsItemSelected(menu.findItem(R.id.app_rate));
		assertEquals("market", started(launcher).getScheme());
		shadowOf(launcher.getApplication()).checkActivities(true);
		launcher.onOptionsItemSelected(menu.findItem(R.id.app_rate));
		assertEquals("Unable to open google play application", ShadowToast.getTextOfLatestToast());

		PrefsActivity prefs = Robolectric.buildActivity(PrefsActivity.class).setup().get();
		((CheckBoxPreference) prefs.findPreference("transparent")).setChecked(true);
		// Ticking the box in a separate preferences activity must reach the launcher's prefs.
		assertTrue(launcher.prefs.getBoolean("transparent", false));
	}
}
