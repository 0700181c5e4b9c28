package com.mivorio.dev680484.app768152;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

final class DeviceChecks {
    private DeviceChecks() {
    }

    /**
     * Amazon's Fire devices offer no way to set a wallpaper.
     */
    static boolean isWallpaperUnsupported() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * A chooser for sharing the app: its name and its store page.
     */
    static Intent createShareIntent(Context context) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_text,
                context.getString(R.string.app_name),
                "https://play.google.com/store/apps/details?id=" + context.getPackageName()));
        return Intent.createChooser(intent, context.getString(R.string.share_using));
    }
}
