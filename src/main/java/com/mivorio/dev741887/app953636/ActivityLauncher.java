/*
 * Starts an activity from inside the interstitial helper's showAdThen. The start therefore happens
 * before the ad, as it shows, or after it closes, as the helper's timing says.
 */
package com.mivorio.dev741887.app953636;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts screens through the app's interstitial helper, which may show an ad first.
 */
public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    public static void launch(final Activity activity, final Intent intent) {
        // Needs MivorioApplication.onCreate to have run, since getInstance returns null before it.
        MivorioApplication.getInstance().getInterstitialHelper().showAdThen(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
