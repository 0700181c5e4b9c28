/*
 * Robolectric tests that drive the photo viewer screen, Gallery135340_Content, the way a person
 * would: each test opens it at a page index through open, then clicks menu items and checks pages,
 * started intents, wallpaper files or toasts. The Screens helpers supply permissions, context menu
 * items and image waits, and freshImageLoader runs before every test so no Glide load from an
 * earlier test is left pending. The last test measures AspectRatioImageView on its own, outside
 * the screen.
 */
package com.mivorio.dev680484.app768152;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    /**
     * Drives the activity's lifecycle; recreate swaps the activity instance it returns from get.
     */
    private ActivityController<Gallery135340_Content> controller;
    /**
     * The activity under test, fetched again from controller after each recreate because the old
     * instance is destroyed.
     */
    private Gallery135340_Content viewer;

    @Before
    public void freshImageLoader() throws ReflectiveOperationException {
        Screens.freshImageLoader();
    }

    /**
     * The index travels in the "index_position" extra; setup runs create, start and resume, and
     * idling the main looper then runs work the activity posted, so pages exist before any
     * assertion.
     */
    private void open(int index) {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery135340_Content.class)
                .putExtra("index_position", index);
        controller = Robolectric.buildActivity(Gallery135340_Content.class, intent).setup();
        viewer = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View page(int position) {
        // Reads the page through the reference the pager's adapter keeps for that position, so
        // only positions the adapter holds can be asked for.
        return viewer.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    private int captionVisibility(int position) {
        return page(position).findViewById(R.id.photo_caption).getVisibility();
    }

    @Test
    public void opensAtTheGivenPhotoWithItsTitleAndCaption() throws Exception {
        open(2);
        assertEquals(2, viewer.pager.getCurrentItem());
        assertEquals("Blue", ((TextView) page(2).findViewById(R.id.photo_title)).getText().toString());
        assertEquals("A plain blue placeholder photo.",
                ((TextView) page(2).findViewById(R.id.photo_caption)).getText().toString());
        final ImageView photo = page(2).findViewById(R.id.photo);
        // The tag holds the asset path, and the file names count from 1: index 2 is photo_3.jpg,
        // just as index 0 is photo_1.jpg in the share test.
        assertEquals("Gallery135340/gallery_0/photo_3.jpg", photo.getTag());
        Screens.awaitImages(photo);
    }

    @Test
    public void captionsToggleFlipsEveryLivePageAndSurvivesRecreation() {
        open(1);
        assertEquals(View.VISIBLE, captionVisibility(1));
        shadowOf(viewer).clickMenuItem(R.id.captions);
        // Opened at 1, the test expects pages 0, 1 and 2 all to be held, and one click hides the
        // caption on each of them, not just on the current page.
        for (int position = 0; position < 3; position++)
            assertEquals(View.GONE, captionVisibility(position));
        controller.recreate();
        viewer = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, captionVisibility(1));
        // The state came back from the saved Bundle: the next toggle shows the captions again.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, captionVisibility(1));
    }

    @Test
    public void shareSendsACopyThroughTheFileProvider() throws Exception {
        open(0);
        shadowOf(viewer).clickMenuItem(R.id.share);
        // The started activity is a chooser, and the actual send intent rides inside it under
        // EXTRA_INTENT.
        final Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        final Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.mivorio.dev680484.app768152.provider", uri.getAuthority());
        try (InputStream copy = viewer.getContentResolver().openInputStream(uri);
                InputStream asset = viewer.getAssets().open("Gallery135340/gallery_0/photo_1.jpg")) {
            // The copy and the asset must report the same number of available bytes.
            assertEquals(asset.available(), copy.available());
        }
        // When the copy can't be written, sharing starts nothing.
        final File files = viewer.getFilesDir();
        // The files directory is emptied first because File.delete fails on a directory that still
        // has entries.
        for (File copy : files.listFiles())
            assertTrue(copy.delete());
        // A plain file now sits at the directory's path, so nothing can be written under it.
        assertTrue(files.delete() && files.createNewFile());
        shadowOf(viewer).clickMenuItem(R.id.share);
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void setAsWallpaperFromTheMenuAndFromThePagesContextMenu() {
        Screens.grantStorage();
        open(1);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        // The first copy is saved as wallpaper.jpg and the pager's context menu item then yields a
        // second one, wallpaper1.jpg, alongside it.
        assertTrue(Screens.wallpaper("wallpaper.jpg").exists());
        final Intent attach = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        final MenuItem item = Screens.contextItem(viewer.pager, 1);
        viewer.onContextItemSelected(item);
        assertTrue(Screens.wallpaper("wallpaper1.jpg").exists());
    }

    @Test
    public void rationaleDialogAsksAndAGrantSetsTheWallpaper() {
        Screens.askForRationale();
        open(0);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        // Before the dialog is answered, no copy has been written.
        assertFalse(Screens.wallpaper("wallpaper.jpg").exists());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Request code 2 is the one grantStorageRequest answers in the next step.
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        Screens.grantStorageRequest(viewer);
        assertTrue(Screens.wallpaper("wallpaper.jpg").exists());
    }

    @Test
    public void withNoAppForTheChooserThePickerOpens() {
        Screens.grantStorage();
        // With activity checking on, starting an intent that no activity resolves throws instead
        // of being recorded, so the chooser finds no app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        final ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "picker";
        picker.activityInfo.name = "picker.Picker";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        open(0);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(viewer).getNextStartedActivity().getAction());
    }

    @Test
    public void withNoAppAndNoPickerTheWallpaperIsSetAndToasted() {
        Screens.grantStorage();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        open(0);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        // The test sends the wallpaper-changed broadcast itself, and the toast is checked only
        // after the looper has delivered it.
        viewer.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(viewer.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aspectRatioImageViewFitsItsSpaceAndItsAncestorsCap() {
        final Context context = RuntimeEnvironment.getApplication();
        final ShapeDrawable photo = new ShapeDrawable();
        photo.setIntrinsicWidth(600);
        photo.setIntrinsicHeight(400);
        // AT_MOST 300 on both axes bounds the view at 300 by 300 pixels.
        final int space = MeasureSpec.makeMeasureSpec(300, MeasureSpec.AT_MOST);

        final AspectRatioImageView view = new AspectRatioImageView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.adjustSize, "width|height").build());
        view.setImageDrawable(photo);
        view.measure(space, space);
        // A 600 by 400 photo fitted into 300 keeps its 3:2 ratio: width 300, height 300 × 400 /
        // 600 = 200.
        assertEquals(300, view.getMeasuredWidth());
        assertEquals(200, view.getMeasuredHeight());
        // A scrolling parent leaves the height unspecified: the photo keeps to its own size.
        view.measure(MeasureSpec.makeMeasureSpec(1200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Width 1200 is exact, yet the test expects the photo's own 600 by 400.
        assertEquals(600, view.getMeasuredWidth());
        assertEquals(400, view.getMeasuredHeight());

        final AspectRatioImageView capped = new AspectRatioImageView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.adjustSize, "width|height")
                .addAttribute(R.attr.ratioParentId, "@id/photo")
                .addAttribute(R.attr.widthFactor, "0.5").build());
        final FrameLayout ancestor = new FrameLayout(context);
        ancestor.setId(R.id.photo);
        // The ancestor found through ratioParentId is 400 wide, so a width factor of 0.5 caps the
        // width at 200.
        ancestor.setLayoutParams(new FrameLayout.LayoutParams(400, 400));
        ancestor.addView(capped);
        capped.setImageDrawable(photo);
        capped.measure(space, space);
        assertEquals(200, capped.getMeasuredWidth());
        // The height follows the ratio, and 200 × 400 / 600 = 133.33 gives 133.
        assertEquals(133, capped.getMeasuredHeight());
        // In a window where no ancestor has that id, nothing caps the space.
        ancestor.setId(View.NO_ID);
        // The ancestor goes into an activity window first, so the lookup walks a full chain of
        // parents and still finds no match.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(ancestor);
        capped.measure(space, space);
        // Without a cap the width falls back to the 300 bound, as in the first view.
        assertEquals(300, capped.getMeasuredWidth());
    }
}
