package android.app.wallpaper;

/**
 * Empty placeholder for an SDK 36 class that Robolectric 4.18.1's wallpaper shadow names; without
 * it the first use of WallpaperManager on SDK 35 throws NoClassDefFoundError.
 */
public final class WallpaperDescription {
    private WallpaperDescription() {
    }
}
