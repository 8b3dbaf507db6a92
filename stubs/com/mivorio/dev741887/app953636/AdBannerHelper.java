// STAND-IN for the ad network's banner and content ads (no ad service here): shows no ad.
package com.mivorio.dev741887.app953636;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.mivorio.dev741887.app953636.ads.AdPlacement;

/**
 * STAND-IN for the ad network's banner and content ads, which have no service here. It shows no
 * ad: the ad area is left in the layout, collapsed.
 */
public final class AdBannerHelper {
    private AdBannerHelper() {
    }

    public static void loadContentAd(Activity activity, LinearLayout adLayout) {
        collapse(adLayout);
    }

    public static void loadBanner(Activity activity, LinearLayout adLayout, AdPlacement placement) {
        collapse(adLayout);
    }

    /** Would reload the shown banner; there is none. */
    public static void refresh() {
    }

    private static void collapse(LinearLayout adLayout) {
        if (adLayout != null) {
            adLayout.setVisibility(View.GONE);
        }
    }
}
