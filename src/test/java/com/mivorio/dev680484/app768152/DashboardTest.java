/*
 * Robolectric tests of the dashboard: its tiles and their launch, the share and home menu items,
 * the action bar switch, the grid's column count on large and normal screens, and the recycler
 * losing its adapter once detached. Each test builds a fresh activity through start and reads
 * results back through Robolectric shadows.
 */
package com.mivorio.dev680484.app768152;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * setup drives the activity through create, start and resume; idling the main looper then runs
     * posted work before any assertion.
     */
    private static <T extends DashboardActivity> T start(Class<T> type) {
        final T activity = Robolectric.buildActivity(type).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The cast holds because the dashboard's layout manager is a GridLayoutManager; its span count
     * is the column count.
     */
    private static int spanCount(DashboardActivity activity) {
        final RecyclerView recycler = activity.findViewById(R.id.recycler);
        return ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount();
    }

    @Test
    public void showsATilePerNodeAndATapOpensIt() {
        final HomeActivity home = start(HomeActivity.class);
        final RecyclerView recycler = home.findViewById(R.id.recycler);
        // The node list has one entry, so one tile, labelled from the manifest.
        assertEquals(1, recycler.getChildCount());
        final TextView tile = (TextView) recycler.getChildAt(0);
        assertEquals("Photo Index", tile.getText().toString());
        // Home is not one of the nodes, so its index is -1.
        assertEquals(-1, home.activityIndex);
        tile.performClick();
        assertEquals(Gallery135340.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareItemSharesTheStoreLink() {
        final HomeActivity home = start(HomeActivity.class);
        // The share item yields a chooser wrapping a plain-text send whose text ends with the
        // store link for this package.
        shadowOf(home).clickMenuItem(R.id.share);
        final Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(
                "https://play.google.com/store/apps/details?id=com.mivorio.dev680484.app768152"));
    }

    @Test
    public void homeItemFinishesAndOtherItemsPassOn() {
        final HomeActivity home = start(HomeActivity.class);
        // The captions item is not the home item, so the shared handler passes it on and the
        // screen stays open.
        assertFalse(MenuItemHandler.handleItemSelected(home, new RoboMenuItem(R.id.captions)));
        assertFalse(home.isFinishing());
        assertTrue(home.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(home.isFinishing());
    }

    /**
     * Flips both hooks that HomeActivity sets, so the hidden-bar branch runs without a content ad.
     */
    public static class BarlessDashboard extends DashboardActivity {
        @Override
        protected boolean showsContentAd() {
            return false;
        }

        @Override
        protected boolean isActionBarHidden() {
            return true;
        }
    }

    @Test
    public void hiddenBarBranchHidesTheActionBar() {
        assertFalse(start(BarlessDashboard.class).getSupportActionBar().isShowing());
        assertTrue(start(HomeActivity.class).getSupportActionBar().isShowing());
    }

    @Test
    @Config(qualifiers = "w1200dp-h800dp-large")
    public void largeScreenGetsMoreColumnsThanRequested() {
        final HomeActivity home = start(HomeActivity.class);
        final int columns = spanCount(home);
        // The large qualifier turns the requested 2 into more columns.
        assertTrue(columns > 2);
        // Attached again, the view is given columns for the requested 2, not for the last result.
        final RecyclerView recycler = home.findViewById(R.id.recycler);
        final ViewGroup parent = (ViewGroup) recycler.getParent();
        parent.removeView(recycler);
        parent.addView(recycler);
        assertEquals(columns, spanCount(home));
    }

    @Test
    public void phoneKeepsTheRequestedColumns() {
        // Without a large qualifier, the requested 2 columns stay.
        assertEquals(2, spanCount(start(HomeActivity.class)));
    }

    @Test
    public void detachedRecyclerDropsItsAdapter() {
        final RecyclerView recycler = start(HomeActivity.class).findViewById(R.id.recycler);
        assertNotNull(recycler.getAdapter());
        ((ViewGroup) recycler.getParent()).removeView(recycler);
        // Removing the recycler from its parent clears its adapter.
        assertNull(recycler.getAdapter());
    }
}
