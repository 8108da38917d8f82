/*
 * Stand-in for an Android 16 (API 36) class that Robolectric 4.18.1's ShadowWallpaperManager names
 * in its method signatures. The SDK 35 runtime the tests use lacks it, so without this empty class
 * WallpaperManager can't be loaded in the tests at all. The app never uses it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
