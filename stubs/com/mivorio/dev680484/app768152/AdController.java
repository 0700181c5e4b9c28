/*
 * Stand-in for the ad network's controller: this build has no ad network, so no ad is loaded and
 * the ad containers stay empty.
 */
package com.mivorio.dev680484.app768152;

import android.app.Activity;
import android.widget.LinearLayout;

final class AdController {
    private AdController() {
    }

    static void loadBanner(Activity activity, LinearLayout container) {
    }

    static void loadBanner(Activity activity, LinearLayout container, String placement) {
    }

    static void loadContentAd(Activity activity, LinearLayout container) {
    }

    static void onActivityCreated() {
    }

    static void onInterstitialDone() {
    }
}
