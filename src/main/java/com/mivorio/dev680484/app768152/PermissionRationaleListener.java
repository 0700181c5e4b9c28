/*
 * Handles the buttons of the storage-permission rationale dialog: the positive button requests
 * write access with the activity's current request code, so the answer reaches its
 * onRequestPermissionsResult.
 */
package com.mivorio.dev680484.app768152;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/**
 * Save file rationale listener
 */
final class PermissionRationaleListener implements DialogInterface.OnClickListener {
    final Gallery135340 activity;

    PermissionRationaleListener(Gallery135340 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Cancel or any other button does nothing, so the permission stays unrequested.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                ActivityCompat.requestPermissions(activity,
                        new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                        activity.permissionRequestCode);
                break;
        }
    }
}
