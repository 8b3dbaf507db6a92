/*
 * Reports whether WallpaperManager, reached through the application instance, forbids setting the
 * wallpaper.
 */
package com.mivorio.dev741887.app953636;

import android.app.WallpaperManager;
import android.os.Build;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    /**
     * Whether the device forbids this app to set the wallpaper (a policy or user restriction).
     */
    public static boolean isWallpaperRestricted() {
        // isSetWallpaperAllowed exists from API 24 on, so older devices count as unrestricted.
        if (Build.VERSION.SDK_INT < 24) {
            return false;
        }
        return !WallpaperManager.getInstance(MivorioApplication.getInstance()).isSetWallpaperAllowed();
    }
}
