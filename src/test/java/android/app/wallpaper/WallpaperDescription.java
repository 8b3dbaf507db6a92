// TEST HOST FIX for Robolectric 4.18.1 at sdk 35, not app code (see the Javadoc below).
package android.app.wallpaper;

/**
 * Test host fix, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16
 * class in its method signatures, and android-all 15 does not hold it, so WallpaperManager could
 * not load at sdk 35. Nothing calls it there.
 */
public final class WallpaperDescription {
}
