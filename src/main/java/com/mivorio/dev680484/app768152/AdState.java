/*
 * Four int codes, 0 to 3, that an interstitial helper's getAdState returns to choose when its
 * queued action runs.
 */
package com.mivorio.dev680484.app768152;

/**
 * When InterstitialHelperBase runs its queued action.
 */
final class AdState {
    private AdState() {
    }

    static final int RUN_BEFORE_SHOW = 0;
    static final int RUN_AFTER_SHOW = 1;
    static final int RUN_AFTER_CLOSE = 2;
    static final int RUN_AFTER_CLOSE_OR_FAIL = 3;
}
