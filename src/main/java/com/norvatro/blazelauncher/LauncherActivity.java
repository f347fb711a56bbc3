/*
 * Runs the home screen. On create it queries the launcher-category activities, loads saved pages
 * of AppInfo lists or builds and saves new ones, and wires them into a ViewPager with a page
 * indicator, a PageGrid, a DragController and a sliding BottomDrawer. Drags over the pager reach
 * DragController through dragListener, and back presses close the panel, an open folder and edit
 * mode one at a time. Resumes start a background app refresh, stops save the pages, and static
 * fields such as isTablet, read by CameraPreview, hold shared state.
 */
package com.norvatro.blazelauncher;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.ViewPager;
import android.view.DragEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norvatro.blazelauncher.system.ErrorLogger;
import com.norvatro.blazelauncher.system.PrefsActivity;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.model.AdPreferences;
import com.startapp.android.publish.splash.SplashConfig;
import com.startapp.android.publish.splash.SplashHideListener;
import com.upalytics.sdk.Upalytics;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class LauncherActivity extends FragmentActivity implements com.facebook.ads.d {
	public static boolean hasPendingChange = false;

	/**
	 * Set in onCreate; CameraPreview reads isTablet to rotate the preview 90 degrees, and
	 * hasCamera decides whether onRestart updates the transparency preview.
	 */
	static boolean isTablet, hasCamera;
	public static boolean editMode = false;
	/**
	 * Both come from integer resources in onCreate; being static, they keep the values from the
	 * most recently created instance.
	 */
	public static int cellsPerScreen, gridColumns;
	static Point screenSize;
	float cameraAlpha;

	SlidingUpPanelLayout slidingPanel;
	BottomDrawer bottomDrawer;
	SharedPreferences prefs;

	/**
	 * Built lazily together with cameraContainer the first time transparency is shown, so both
	 * stay null until then.
	 */
	CameraPreview cameraPreview;

	/**
	 * When false, onCreate removes the lantern view from its parent outright rather than hiding
	 * it.
	 */
	private boolean hasFlash;

	com.facebook.ads.g interstitialAd, bannerAd;

    @Override
    public void a(com.facebook.ads.a ad, com.facebook.ads.c error) {
    }

    @Override
    public void a(com.facebook.ads.a ad) {
        bannerAd.c();
    }

    @Override
    public void b(com.facebook.ads.a ad) {
    }

	/**
	 * Creates new ad objects on every call, replacing the previous ones; it runs in onCreate and
	 * again after the interstitial is handled from back or the preferences menu.
	 */
	void loadAds() {
        interstitialAd = new com.facebook.ads.g(this, "YOUR_PLACEMENT_ID_1");
        interstitialAd.a(null);
        interstitialAd.a();

        bannerAd = new com.facebook.ads.g(this, "YOUR_PLACEMENT_ID_2");
        bannerAd.a(this);
        bannerAd.a();
	}

    Context activityContext;
	/**
	 * Activities answering ACTION_MAIN with CATEGORY_LAUNCHER, queried once in onCreate;
	 * loadAppList builds pages from them when none were saved.
	 */
	public List<ResolveInfo> launchableApps;
	PackageManager packageManager;

	public PageGrid homeGrid;

	ViewPager viewPager;
	FrameLayout cameraContainer;
	ImageView cameraAlphaView;
	public PagesAdapter pagesAdapter;
	CirclePageIndicator pageIndicator;
	LinearLayout stripBar;

	/**
	 * One inner list per pager page, holding that page's AppInfo entries; its size sets the page
	 * count of both the adapter and the DragController.
	 */
	public ArrayList<ArrayList<AppInfo>> pages;
	public DragController dragController;
    int orientation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		loadAds();

		activityContext = this;

        StartAppSDK.init(this, appId, true);
        com.flurry.android.a.a(this, "YOUR_FLURRY_API_KEY");
        Upalytics.start(this); // on app launch

		((MyApplication)getApplication()).setLauncher(this);

		packageManager = getPackageManager();

		Intent i = new Intent(Intent.ACTION_MAIN, null);
		i.addCategory(Intent.CATEGORY_LAUNCHER);

		// get a list of installed apps.
		launchableApps = packageManager.queryIntentActivities(i, 0);
		cellsPerScreen = getResources().getInteger(R.integer.cell_per_screen);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Fills pages, which pages.size() below needs to be non-null.
		loadAppList();
		homeGrid = new PageGrid(this);

		//Dragcontroller initialisation
		dragController = new DragController(this,
				prefs.getInt(getString(R.string.cell_width), 0),
				prefs.getInt(getString(R.string.cell_height), 0));

		isTablet = LauncherUtils.isTablet(this);
        // Tablets are locked to portrait and other devices to landscape.
        if (isTablet) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
		gridColumns = getResources().getInteger(R.integer.grid_columns);
		setRequestedOrientation(orientation);
		if (LauncherUtils.hasTelephony(this))
			setContentView(R.layout.main_layout);
		else
			setContentView(R.layout.main_layout_no_call);

		//Important layout initialisation
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		stripBar = (LinearLayout) findViewById(R.id.strip_bar);

		// Sizes are zero until the pager has been laid out, so they are read on the first global
		// layout, after which the listener removes itself. The scroll edges sit at 5% and 95% of
		// the width; a 1080 px pager gives 54 and 1026.
		viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                screenSize = new Point(viewPager.getWidth(),viewPager.getHeight());
                dragController.leftScrollEdge = (float) (0.05 * screenSize.x);
                dragController.rightScrollEdge = (float) (0.95 * screenSize.x);
                viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

		//Open panel of app drawer
		slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);

		//Adapter, pageIndicator for pages
		int n = pages.size();
		// Taken once here; refreshPagesTask re-reads pages.size() for both counts when pages
		// changes.
		dragController.pageCount = n;
		pagesAdapter = new PagesAdapter(getSupportFragmentManager(),n);
		viewPager.setAdapter(pagesAdapter);
        // Keeps up to ten pages on each side of the current one alive, so their fragments are not
        // destroyed while swiping or dragging.
        viewPager.setOffscreenPageLimit(10);
		pageIndicator = (CirclePageIndicator) findViewById(R.id.circles);
		pageIndicator.setViewPager(viewPager);

		//Drag evert listener
		viewPager.setOnDragListener(dragListener);

		hasCamera = LauncherUtils.hasCamera(packageManager);
		hasFlash = packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

		if (!hasFlash) {
			((ViewGroup) findViewById(R.id.lantern).getParent()).removeView(findViewById(R.id.lantern));
		}

		bottomDrawer = new BottomDrawer(this, prefs, packageManager,
				slidingPanel, hasFlash, hasCamera);
		//Flurry initialization
		com.flurry.android.a.a(this);

		SplashConfig config = new SplashConfig();
		config.setTheme(SplashConfig.Theme.OCEAN);
		config.setOrientation(SplashConfig.Orientation.PORTRAIT);
		StartAppAd.showSplash(this, savedInstanceState, config, new AdPreferences(), new SplashHideListener() {
			@Override
			public void splashHidden() {}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		com.flurry.android.a.a(this);
		// Transparency and battery are re-checked each time the activity comes back from the
		// stopped state.
		if (hasCamera)
			updateCameraPreview();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Every resume lands on the first page and collapses an expanded drawer before a
		// background app refresh starts.
		viewPager.setCurrentItem(0);

		if (slidingPanel != null
				&& slidingPanel.getPanelState().equals(PanelState.EXPANDED))
			slidingPanel.setPanelState(PanelState.COLLAPSED);

		//running the thread to update apps
		new Thread(refreshAppsTask).start();

        startAppAd.onResume();
	}

    @Override
    protected void onStop() {
        super.onStop();
        if (slidingPanel.getPanelState().equals(PanelState.EXPANDED))
            slidingPanel.setPanelState(PanelState.COLLAPSED);

        // Saving on each stop keeps the stored pages in step with drags and edits made since the
        // last save.
        LauncherUtils.savePages(getApplication(), pages);
        com.flurry.android.a.b(this);
    }

	@Override
	public void onPause() {
		super.onPause();
        startAppAd.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((MyApplication)getApplication()).setLauncher(null);
	}

    @Override
	public void onBackPressed() {
		// Each press unwinds one layer: an expanded drawer first, then an open folder, which
		// leaves edit mode if editing and closes otherwise, then home edit mode; only with nothing
		// open does it refresh apps and handle ads.
		if (slidingPanel.getPanelState().equals(PanelState.EXPANDED))
			slidingPanel.setPanelState(PanelState.COLLAPSED);
		else if (dragController.openFolder != null) {
			if (editMode) {
				((FolderAdapter) dragController.openFolder
						.grid.getAdapter()).notifyDataSetChanged();
				dragController.openFolder.stopEditing();
				homeGrid.exitEditMode();
				editMode = false;
			} else
				dragController.openFolder.close(this);
		} else if (editMode) {
			editMode = false;
			homeGrid.exitEditMode();
		} else {
			new Thread(refreshAppsTask).start();
            // interstitialAd.c() is called only when interstitialAd.b() returns true; loadAds then
            // replaces both ad objects.
            if (interstitialAd.b()) {
                interstitialAd.c();
            }
            loadAds();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_activity_actions, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_prefernces:

				startActivity(new Intent(this, PrefsActivity.class));

                if (interstitialAd.b()) {
                    interstitialAd.c();
                }
                loadAds();

				break;

			case R.id.action_Settings: // launch system settings

				startActivity(new Intent(Settings.ACTION_SETTINGS));
				break;
			case R.id.action_wallpaper:
				startActivity(
						Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
								"Select Wallpaper"));
				break;
			case R.id.app_rate:
				// Tries the store's market URI first, then the Google Play web page; if neither
				// resolves it logs both failures and shows a toast.
				Intent playIntent = LauncherUtils.createViewIntent("market://details?id=" + getPackageName());
				try {
					startActivity(playIntent);
				} catch (ActivityNotFoundException anfe) {
					try {
						ErrorLogger.log(anfe);
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id="
										+ getPackageName())));
					} catch (ActivityNotFoundException anf) {
						ErrorLogger.log(anf);
						Toast.makeText(this,
								"Unable to open google play application",
								Toast.LENGTH_SHORT).show();
					}
				}
			default:
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	private void loadAppList() {

		pages = LauncherUtils.loadPages(getApplication());

        // When loadPages returns null, pages are built from launchableApps, saved at once and the
        // bundled R.raw.bg background applied; later launches that load saved pages skip all
        // three.
        if (pages == null){
            pages = new ArrayList<ArrayList<AppInfo>>();

            LauncherUtils.buildPages(this, launchableApps, pages);
            LauncherUtils.savePages(getApplication(), pages);

            LauncherUtils.applyBackground(this, R.raw.bg);
        }
	}

	/*
	 * To show the transparency panel based on user preference
	 */
	void updateCameraPreview() {

		int cameraPreviewvisibility;

		// The preview shows only when the transparent preference is on and the first value from
		// getBatteryStatus is at least 15; 14 hides it, 15 shows it.
		if (prefs.getBoolean("transparent", false)) {

			int battery = LauncherUtils.getBatteryStatus(activityContext)[0];
			if (battery < 15) {
				// A non-null cameraContainer marks that the preview views exist, so hiding is
				// skipped when they were never built.
				if (cameraContainer != null) {
					cameraPreview.setVisibility(View.GONE);
					cameraAlphaView.setVisibility(View.GONE);
				}
				cameraPreviewvisibility = View.GONE;

				// Keeps the low battery notification to at most one post while this instance
				// lives.
				if (!transparentWarningShown) {
					transparentWarningShown = true;
					// Low battery notification
					Notification n = new NotificationCompat.Builder(this)
							.setContentTitle("Transparent")
							.setContentText("Low battery, please charge to enable transparency")
							.setSmallIcon(R.mipmap.ic_launcher)
							.setAutoCancel(true)
							.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(), 0))
							.build();
					NotificationManager notificationManager = (NotificationManager) getSystemService(
							Context.NOTIFICATION_SERVICE);
					notificationManager.notify(0, n);
				}

			} else {
				// Camera container initialisation
				if (cameraContainer == null) {
					// Built once: the preview is added to the container and the alpha overlay
					// brought to the front so it draws above the camera image.
					cameraContainer = (FrameLayout) findViewById(R.id.camera_preview);
					cameraAlphaView = (ImageView) cameraContainer.findViewById(R.id.camera_preview_alpha);
					cameraPreview = new CameraPreview(activityContext, false);
					cameraContainer.addView(cameraPreview);
					cameraContainer.bringChildToFront(cameraAlphaView);
				}
				cameraPreview.setVisibility(View.VISIBLE);
				cameraAlphaView.setVisibility(View.VISIBLE);
				cameraAlphaView.setAlpha(cameraAlpha);
				cameraPreviewvisibility = View.VISIBLE;
			}
		} else {

			if (cameraContainer != null) {
				cameraPreview.setVisibility(View.GONE);
				cameraAlphaView.setVisibility(View.GONE);
			}
			// Looked up by id because cameraAlphaView is still null if the preview was never
			// shown.
			findViewById(R.id.camera_preview_alpha).setAlpha(0f);
			cameraPreviewvisibility = View.GONE;
		}
		bottomDrawer.setPreviewVisibility(cameraPreviewvisibility);
		bottomDrawer.refresh();
	}

	//to update view paper adapter
	public void refreshPages() {
		// Posting runs refreshPagesTask on the UI thread, so callers on other threads can use
		// this.
		viewPager.post(refreshPagesTask);
	}

	public void bottomDrawerClick(View v) {
		bottomDrawer.bottomDrawerClick(v);
	}

	public void stripClicked(View v) {
		LauncherUtils.onStripClicked(this, v);
	}

	public void openPanel(View v) { //slide up and hide
		// Any state other than EXPANDED, collapsed or hidden, expands the panel.
		if (slidingPanel.getPanelState().equals(PanelState.EXPANDED))
			slidingPanel.setPanelState(PanelState.COLLAPSED);
		else
			slidingPanel.setPanelState(PanelState.EXPANDED);
	}

    public void editFolder(View v) { //edit open folder
        dragController.openFolder.startEditing();
    }

	/**
	 * Started on a new worker thread from onResume and from a back press with nothing open; it
	 * passes the shared pages list to LauncherUtils.refreshApps.
	 */
	Runnable refreshAppsTask = new Runnable() {
        @Override
        public void run() {
            LauncherUtils.refreshApps(
                    (LauncherActivity) activityContext,
                    packageManager, pages);
        }
    };

	Runnable refreshPagesTask = new Runnable() {

		@Override
		public void run() {
			// Re-reads pages.size() so DragController and the adapter agree on the page count
			// after pages gains or loses a page, then redraws the home grid.
			dragController.pageCount = pages.size();
			pagesAdapter.setPageCount(pages.size());
			homeGrid.refresh();
		}
	};

	 /**
	 * Listener for drags on the grids. Basically it just notifies the DragController
	 * that a drag is in operation.
	 */
	View.OnDragListener dragListener = new View.OnDragListener() {

        // Only location events go on, and none while dragPaused is set; returning true for every
        // action, including ACTION_DRAG_STARTED, keeps the pager receiving the rest of the drag.
        @Override
        public boolean onDrag(View v, DragEvent event) {
            // If the DragEvent has an action of ACTION_DRAG_LOCATION,
            // pass it on to the DragController
            if (event.getAction() == DragEvent.ACTION_DRAG_LOCATION) {
                if (!dragController.dragPaused)
                    dragController.onDragLocation(event);
            }
            // Return true to continue receiving Drag events
            return true;
        }
    };

    /**
     * Field initialisers run when the activity is constructed, before onCreate, so appId and
     * startAppAd exist when onCreate and onResume use them.
     */
    final String appId = "YOUR_STARTAPP_APP_ID";

    StartAppAd startAppAd = new StartAppAd(this);

    private boolean transparentWarningShown = false;
}
