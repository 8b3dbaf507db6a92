/*
 * Stores itself in a static field and builds the InterstitialHelper in onCreate. Until the
 * framework has created the Application, getInstance and getInterstitialHelper return null. Static
 * helpers such as ActivityLauncher and WallpaperHelper depend on it.
 */
package com.mivorio.dev741887.app953636;

import android.app.Application;

/**
 * The manifest's Application. Gives static helpers a context and holds the app's interstitial
 * helper.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;
    private InterstitialHelperBase interstitialHelper;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        interstitialHelper = new InterstitialHelper();
    }

    public InterstitialHelperBase getInterstitialHelper() {
        return interstitialHelper;
    }
}
