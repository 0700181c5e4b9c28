/*
 * Robolectric tests of the photo index screen: thumbnails, a tap into the viewer, the long-press
 * menu's wallpaper and share actions under each permission outcome, the toast after a direct
 * wallpaper set, and the image callback's tag check. The activity is built lazily by cell, once
 * per test instance, and long presses go through context menu items picked by group.
 */
package com.mivorio.dev680484.app768152;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {
    private Gallery135340 index;

    @Before
    public void freshImageLoader() throws ReflectiveOperationException {
        // Runs before each test, ahead of any activity built by cell.
        Screens.freshImageLoader();
    }

    private View cell(int position) {
        // The first call builds and resumes the activity and idles the looper; later calls in the
        // same test reuse it.
        if (index == null) {
            index = Robolectric.buildActivity(Gallery135340.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(position);
    }

    private void longPress(int position, int group) {
        // The group picks the action: in these tests 1 sets as wallpaper and 3 shares.
        final MenuItem item = Screens.contextItem(cell(position), group);
        index.onContextItemSelected(item);
    }

    @Test
    public void showsAThumbnailPerPhotoDecodedAsArgb8888() throws Exception {
        final ImageView[] thumbnails = new ImageView[3];
        for (int i = 0; i < 3; i++)
            thumbnails[i] = cell(i).findViewById(R.id.thumbnail);
        // Three photos, so no fourth cell.
        assertNull(cell(3));
        Screens.awaitImages(thumbnails);
        final Bitmap first = ((BitmapDrawable) thumbnails[0].getDrawable()).getBitmap();
        assertEquals(240, first.getWidth());
        assertEquals(Bitmap.Config.ARGB_8888, first.getConfig());
    }

    @Test
    public void tapOpensTheViewerAtThatPhoto() {
        cell(1).performClick();
        final Intent intent = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery135340_Content.class.getName(), intent.getComponent().getClassName());
        // The tapped position travels as the index_position extra; -1 is only the test's default
        // when it is absent.
        assertEquals(1, intent.getIntExtra("index_position", -1));
    }

    @Test
    public void setAsWallpaperCopiesThePhotoAndOffersIt() {
        Screens.grantStorage();
        longPress(0, 1);
        // With storage granted, the photo is copied to wallpaper.jpg.
        assertTrue(Screens.wallpaper("wallpaper.jpg").exists());
        final Intent chooser = shadowOf(index).getNextStartedActivity();
        final Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // Cutting at the last slash drops the item's id, leaving a base that must be the external
        // images URI.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString(),
                attach.getData().toString().substring(0, attach.getData().toString().lastIndexOf('/')));
        // A second copy does not overwrite the first.
        longPress(1, 1);
        assertTrue(Screens.wallpaper("wallpaper1.jpg").exists());
    }

    @Test
    public void withoutPermissionNothingIsCopiedAndPermissionIsAsked() {
        longPress(0, 1);
        // Without the grant, nothing is copied and the first requested permission is write
        // external storage.
        assertFalse(Screens.wallpaper("wallpaper.jpg").exists());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(index).getLastRequestedPermission().requestedPermissions[0]);
        // Granted later, the copy follows.
        Screens.grantStorageRequest(index);
        assertTrue(Screens.wallpaper("wallpaper.jpg").exists());
    }

    @Test
    public void rationaleDialogAsksOnlyFromItsPositiveButton() {
        Screens.askForRationale();
        longPress(0, 1);
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button requests nothing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(index).getLastRequestedPermission());
        longPress(0, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button requests with code 2.
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
    }

    @Test
    public void shareSendsTheAssetThroughFileAssetProvider() {
        longPress(2, 3);
        final Intent send = shadowOf(index).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Cell 2 shares photo_3.jpg through the provider's content URI, not a file path.
        assertEquals(Uri.parse("content://com.mivorio.dev680484.app768152.provider.FileAssetProvider/Gallery135340/gallery_0/photo_3.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void directSetToastsOnlyWhilePending() {
        Screens.grantStorage();
        cell(0);
        index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // A wallpaper change with no direct set pending shows no toast.
        assertEquals(0, ShadowToast.shownToastCount());
        // No app takes the chooser and no picker is there: the photo is set directly.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        longPress(0, 1);
        index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // After a direct set, the next change shows the success toast.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.wallpaper_set_successfully),
                ShadowToast.getTextOfLatestToast());
        index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // A later change finds nothing pending, so the count stays at one.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void callbackLeavesAViewThatMovedOnAlone() {
        final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        final BitmapDrawable drawable = new BitmapDrawable(view.getResources(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        view.setTag("b.jpg");
        new ImageLoadCallback(view, "a.jpg").onImageLoaded(drawable);
        // The tag is b.jpg, so the a.jpg callback leaves the view empty.
        assertNull(view.getDrawable());
        new ImageLoadCallback(view, "b.jpg").onImageLoaded(drawable);
        // A matching tag gets the very drawable passed in.
        assertSame(drawable, view.getDrawable());
    }
}
