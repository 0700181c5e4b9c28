package com.mivorio.dev680484.app768152;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be in place before any content view is set.
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshAds();
    }

    protected int getThemeStyle() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /**
     * Sets the content view and the title.
     */
    protected void setupActivity() {
        setupContentView();
        setTitle(getTitleText());
    }

    protected void setupContentView() {
    }

    /**
     * The manifest's label unless a screen names its own title.
     */
    protected String getTitleText() {
        return String.valueOf(getTitle());
    }

    protected String getActivityName() {
        return getTitleText();
    }

    protected String getActivityType() {
        return getActivityName();
    }

    public void refreshAds() {
    }

    protected boolean hasInterstitial() {
        return false;
    }

    protected boolean isAdsEnabled() {
        return true;
    }

    protected boolean isContentActivity() {
        return false;
    }

    /**
     * The node activities, as class names relative to the package.
     */
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * The app's interstitial helper. Its ad network (the stand-in in stubs/) never has an ad
     * loaded, so no ad is shown and a queued action runs at once.
     */
    public static class InterstitialHelper extends InterstitialHelperBase {
        public boolean isEnabled(Context context, String placement) {
            return !"none".equals(placement);
        }

        @Override
        protected boolean isAdLoaded() {
            return false;
        }

        @Override
        protected boolean shouldShowAd(Context context) {
            return isAdLoaded();
        }

        @Override
        protected int getAdState() {
            return AdState.RUN_AFTER_CLOSE_OR_FAIL;
        }

        @Override
        protected void loadAd() {
        }

        @Override
        protected boolean displayAd(Activity activity) {
            return isAdAvailableFor(activity);
        }

        @Override
        protected boolean isAdAvailableFor(Activity activity) {
            return isAdLoaded();
        }
    }
}
