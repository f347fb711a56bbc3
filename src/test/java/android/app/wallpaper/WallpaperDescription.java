// Works around a Robolectric 4.18.1 fault: its ShadowWallpaperManager refers to this API-36 class,
// which SDK 35 lacks, so the first WallpaperManager use fails with NoClassDefFoundError.
package android.app.wallpaper;

public final class WallpaperDescription {
	private WallpaperDescription() {
	}
}
