package com.mivorio.dev680484.app768152;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * What the tests do as a person would: long-press for a context menu, wait for images.
 */
final class Screens {
    private Screens() {
    }

    /**
     * Gives the test a new Glide, as a new process has. Robolectric drops the main looper's
     * messages when a test ends, so a load still running then never completes, and a later test
     * that asks Glide for the same photo would wait on it.
     */
    static void freshImageLoader() throws ReflectiveOperationException {
        final Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        final Field applicationManager = RequestManagerRetriever.class.getDeclaredField("applicationManager");
        applicationManager.setAccessible(true);
        applicationManager.set(RequestManagerRetriever.get(), null);
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The system asks the screen to explain first when it requests storage. */
    static void askForRationale() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
    }

    /** The person grants the screen's storage request (code 2) in the system's dialog. */
    static void grantStorageRequest(Activity activity) {
        grantStorage();
        activity.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
    }

    /** A copy that setting a wallpaper leaves in the public Pictures folder. */
    static File wallpaper(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Ghetto Wallpapers/" + name);
    }

    /** The item of the given group in the context menu that a long press on the view opens. */
    static MenuItem contextItem(View view, int group) {
        final ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++)
            if (menu.getItem(i).getGroupId() == group)
                return menu.getItem(i);
        throw new AssertionError("no context menu item in group " + group);
    }

    /** Runs the main looper until Glide has handed each view its image (bounded). */
    static void awaitImages(ImageView... views) throws InterruptedException {
        for (int tries = 0; tries < 500; tries++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean all = true;
            for (ImageView view : views)
                all &= view.getDrawable() != null;
            if (all)
                return;
            Thread.sleep(10);
        }
        throw new AssertionError("images not loaded");
    }
}
