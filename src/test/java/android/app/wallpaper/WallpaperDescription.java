/*
 * For the host only: Robolectric 4.18.1's wallpaper shadow names this Android 16 type, which the
 * Android 15 jar lacks, so WallpaperManager cannot load under sdk=35 without it. Nothing uses it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
