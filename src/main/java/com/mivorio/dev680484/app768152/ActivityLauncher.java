/*
 * Starts screens through one static call that hands the given intent straight to the given
 * activity's startActivity.
 */
package com.mivorio.dev680484.app768152;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the app's screens.
 */
final class ActivityLauncher {
    private ActivityLauncher() {
    }

    static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
