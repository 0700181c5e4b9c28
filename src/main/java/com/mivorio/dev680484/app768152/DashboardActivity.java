/*
 * Base screen that either hides the action bar or finds its own position in the node-activity
 * list, optionally loads a content ad, and adds a share item to the options menu. Subclasses
 * decide through the two abstract methods whether the bar is hidden and whether an ad is shown.
 * The share item is handled here, and other items go to MenuItemHandler before the superclass sees
 * them.
 */
package com.mivorio.dev680484.app768152;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
    private ImageView logoView;
    /**
     * -1 means no position is known: either the action bar is hidden or the class name matched no
     * node entry.
     */
    int activityIndex = -1;

    protected abstract boolean showsContentAd();

    protected abstract boolean isActionBarHidden();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isActionBarHidden()) {
            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null)
                actionBar.hide();
        } else {
            // The position is computed only while it is still -1, so at most once per instance.
            if (activityIndex == -1) {
                // Entries are names relative to the package: a node "Foo" matches only the class
                // packageName.Foo. When nothing matches, the counter reaches the array's length
                // and is reset to -1.
                final String[] nodeActivities = getNodeActivities();
                final String classFullName = getClass().getName();
                final String packagePrefix = getPackageName() + ".";
                activityIndex = 0;
                for (String node : nodeActivities) {
                    if (classFullName.equals(packagePrefix + node))
                        break;
                    activityIndex++;
                }
                if (activityIndex == nodeActivities.length)
                    activityIndex = -1;
            }
        }
        if (showsContentAd()) {
            final LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
            AdController.loadContentAd(this, contentAdLayout);
        }
        AdController.onActivityCreated();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        if (inflater != null)
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        // The share item is added in code after inflation under R.id.share, which is the id
        // onOptionsItemSelected checks. It shows in the bar only if there is room.
        final MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if (shareItem != null) {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            shareItem.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (logoView != null) {
            logoView.setImageDrawable(null);
            logoView.setBackgroundDrawable(null);
            logoView = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.share) {
            startActivity(DeviceChecks.createShareIntent(this));
            return true;
        }
        // A true result means the handler consumed the item, and the superclass never sees it.
        if (MenuItemHandler.handleItemSelected(this, item))
            return true;
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
