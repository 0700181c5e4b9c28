package com.mivorio.dev680484.app768152;

import android.app.Activity;
import android.view.MenuItem;

/**
 * Menu items that every screen handles alike.
 */
final class MenuItemHandler {
    private MenuItemHandler() {
    }

    /**
     * The home (Up) item finishes the screen.
     * @return true if the item was handled.
     */
    static boolean handleItemSelected(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }

    /**
     * The activity's position among the node activities, or -1 when it is none of them.
     */
    static int getIndex(MivorioActivity activity) {
        final String[] nodes = activity.getActivityClasses();
        for (int i = 0; i < nodes.length; i++) {
            if (activity.getClass().getName().equals(activity.getPackageName() + "." + nodes[i]))
                return i;
        }
        return -1;
    }
}
