/*
 * At process start, stores the application context for static access and registers the
 * interstitial helper's audio receiver with the local broadcast manager.
 */
package com.mivorio.dev680484.app768152;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public class MivorioApplication extends Application {
    /**
     * Null until onCreate runs; getAppContext hands it to code that has no Context of its own,
     * such as WallpaperSupport.
     */
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // The interstitial helper listens for the audio service's state broadcasts.
        InterstitialHelperBase.appContext = appContext;
        InterstitialHelperBase.broadcastManager = LocalBroadcastManager.getInstance(appContext);
        InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
        InterstitialHelperBase.broadcastManager.registerReceiver(InterstitialHelperBase.audioReceiver,
                new IntentFilter(""));
    }

    public static Context getAppContext() {
        return appContext;
    }
}
