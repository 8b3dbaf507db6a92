// STAND-IN for the ad network's interstitial ads (no ad service here): never has an ad.
package com.mivorio.dev741887.app953636;

import android.app.Activity;

/**
 * STAND-IN for the ad network's interstitial ads, which have no service here. It never has an
 * ad, so showAdThen runs its action at once.
 */
public class InterstitialHelper extends InterstitialHelperBase {
    @Override
    protected void loadAd() {
        // nothing to load: there is no ad network
    }

    @Override
    protected boolean tryShowAd() {
        return showAd(null);
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected boolean isAdAvailable() {
        return false;
    }

    @Override
    protected int getState() {
        return ActionTiming.ON_CLOSE_OR_FAIL;
    }

    @Override
    protected boolean showAd(Activity activity) {
        return isAdAvailable() && isLoaded();
    }
}
