/*
 * Compile-time switches; isWallpaperDisabled returns the constant false as built.
 */
package com.mivorio.dev741887.app953636;

/**
 * Build switches.
 */
public final class BuildFlags {
    private static final boolean WALLPAPER_DISABLED = false;

    private BuildFlags() {
    }

    public static boolean isWallpaperDisabled() {
        return WALLPAPER_DISABLED;
    }
}
