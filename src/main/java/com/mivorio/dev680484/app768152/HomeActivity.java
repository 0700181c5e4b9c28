package com.mivorio.dev680484.app768152;

/**
 * The app's home: the dashboard, with its action bar and a content ad.
 */
public class HomeActivity extends DashboardActivity {
    @Override
    protected boolean showsContentAd() {
        return true;
    }

    @Override
    protected boolean isActionBarHidden() {
        return false;
    }
}
