/*
 * Stand-in for the ad network's settings: the placement names that the app passes to AdController.
 */
package com.mivorio.dev680484.app768152;

final class AdSettings {
    private AdSettings() {
    }

    static final class AdPlacements {
        static final String CONTENT = "content";
    }
}
