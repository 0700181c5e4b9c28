package com.mivorio.dev680484.app768152;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Base for showing an interstitial ad for an activity or marking it finished.
 */

public abstract class InterstitialHelperBase {
    /**
     * At most one action is queued. A new showInterstitial call replaces any action that has not
     * run yet.
     */
    private Runnable pendingAction;
    boolean active = true;

    protected abstract boolean isAdLoaded();

    protected void onAdAttached(Activity activity) {
    }

    /**
     * Cleared after running so each queued action runs at most once.
     */
    private void runPendingAction() {
        if(pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    /**
     * Attempts to display the interstitial, and queues the action you supply to happen
     * after the ad is closed or fails to show
     * @return true if the ad was shown.
     */
    public final boolean showInterstitial(Activity activity, Runnable action) {
        // RUN_BEFORE_SHOW runs the action before display. The action also runs right away if the
        // ad is not shown or the state is RUN_AFTER_SHOW. Otherwise it waits for finishAdFlow or
        // onAdFailed.
        pendingAction = action;
        if (getAdState() == AdState.RUN_BEFORE_SHOW) {
            runPendingAction();
            AdController.onInterstitialDone();
        }
        boolean shown = displayAd(activity);
        if (!shown || getAdState() == AdState.RUN_AFTER_SHOW) {
            runPendingAction();
            AdController.onInterstitialDone();
        }
        return shown;
    }

    protected abstract boolean shouldShowAd(Context context);
    protected abstract int getAdState();
    protected abstract void loadAd();
    protected abstract boolean displayAd(Activity activity);
    protected abstract boolean isAdAvailableFor(Activity activity);

    public String getPlacementId() {
        return "developer_forgot_about_this_one";
    }

    /**
     * Marks the interstitial as finished.
     */
    protected final void finishAdFlow() {
        // Only the after-close states run the action here. The controller is notified in every
        // state.
        if(getAdState() == AdState.RUN_AFTER_CLOSE || getAdState() == AdState.RUN_AFTER_CLOSE_OR_FAIL) {
            runPendingAction();
        }
        AdController.onInterstitialDone();
    }

    protected final void onAdFailed() {
        // Only RUN_AFTER_CLOSE_OR_FAIL runs the action on failure. Under other states it stays
        // queued.
        if(getAdState() == AdState.RUN_AFTER_CLOSE_OR_FAIL) {
            runPendingAction();
        }
        AdController.onInterstitialDone();
    }

    static Context appContext;

    static android.support.v4.content.LocalBroadcastManager broadcastManager;
    static AudioItem lastAudioItem;
    static boolean awaitingAudioItem;

    /**
     * A broadcast receiver for audio service state broadcasts needed by the interstitial helper.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null && "".equals(intent.getAction())) {
                String state = intent.getStringExtra("");
                AudioService.PlaybackState playbackState = AudioService.PlaybackState.valueOf(state);
                switch (playbackState) {
                    case Paused:
                        if(awaitingAudioItem) {
                            lastAudioItem = intent.getParcelableExtra("");
                            awaitingAudioItem = false;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    static AudioServiceReceiver audioReceiver;
}
