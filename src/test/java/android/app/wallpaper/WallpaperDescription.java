/*
 * Host stand-in, for tests only: Robolectric's WallpaperManager shadow names this API-36 class,
 * which the SDK 35 android-all jar lacks; without it WallpaperManager cannot load.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
