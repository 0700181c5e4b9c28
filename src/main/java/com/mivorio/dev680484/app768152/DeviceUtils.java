/*
 * Static screen queries: a test for a large-or-bigger size class, and the reference pixel width
 * for grid columns.
 */
package com.mivorio.dev680484.app768152;

import android.content.Context;
import android.content.res.Configuration;

final class DeviceUtils {
    private DeviceUtils() {
    }

    static boolean isLargeScreen(Context context) {
        // Masking keeps only the size bits, and xlarge passes too because its code compares
        // higher.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The width in pixels that grid columns are sized against.
     */
    static int getReferenceWidth(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.reference_width);
    }
}
