package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this class of Android 16 in its methods, so
 * WallpaperManager cannot load on SDK 35 without it. Never made or used: it only lets the class
 * resolve.
 */
public final class WallpaperDescription {
}
