package com.mivorio.dev680484.app768152;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * The system's ways of setting a wallpaper, besides the "set as" chooser.
 */
final class WallpaperSupport {
    private WallpaperSupport() {
    }

    /**
     * The system's crop-and-set wallpaper intent came with API 19.
     */
    static boolean supportsCropIntent() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    static boolean canOpenWallpaperPicker() {
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(MivorioApplication.getAppContext().getPackageManager()) != null;
    }

    static void openWallpaperPicker(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
