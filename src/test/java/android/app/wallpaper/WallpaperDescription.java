package android.app.wallpaper;

/**
 * Tests' helper: Robolectric 4.18.1's wallpaper shadow names this Android 16 type, which the SDK 35
 * jar lacks; without it WallpaperManager can't load under Robolectric. Only its name is needed.
 */
public final class WallpaperDescription {
}
