/*
 * Asks the package manager, through the application instance, which wallpaper routes exist: an
 * ACTION_ATTACH_DATA handler for images, or the system ACTION_SET_WALLPAPER picker. It can also
 * open that picker.
 */
package com.mivorio.dev741887.app953636;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Where a photo can be sent to become the wallpaper.
 */
public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /** Whether an app takes ACTION_ATTACH_DATA for images ("Set as"). */
    public static boolean supportsSetAsChooser() {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setType("image/*");
        // With flags 0, matching activities need not declare the default category.
        return !packageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /** Whether the system wallpaper picker is there. */
    public static boolean hasCustomHandler() {
        // resolveActivity returns null when nothing handles the action.
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(packageManager()) != null;
    }

    /** Opens the system wallpaper picker. */
    public static void openCustomHandler(Activity activity) {
        // Call only after hasCustomHandler returns true; with no picker, startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static PackageManager packageManager() {
        return MivorioApplication.getInstance().getPackageManager();
    }
}
