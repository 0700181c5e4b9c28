/*
 * Robolectric tests of smaller parts: the asset content provider's query and stream for present
 * and absent files, the interstitial helpers' timing of their queued action, the audio receiver's
 * handling of paused items, and the checkbox preference's title wrapping. The helper and receiver
 * tests set static fields of InterstitialHelperBase directly, so each fixes the state it reads
 * instead of relying on an earlier test.
 */
package com.mivorio.dev680484.app768152;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.preference.PreferenceViewHolder;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    /**
     * Content URI prefix of the provider; an asset path appended after the slash names the file.
     */
    private static final String ASSETS = "content://com.mivorio.dev680484.app768152.provider.FileAssetProvider/";

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void fileAssetProviderServesAnAssetToOtherApps() throws Exception {
        final Uri uri = Uri.parse(ASSETS + "Gallery135340/gallery_0/photo_2.jpg");
        final int length;
        // available on the asset's own stream gives the size that both the cursor and the
        // provider's stream must match.
        try (InputStream asset = context.getAssets().open("Gallery135340/gallery_0/photo_2.jpg")) {
            length = asset.available();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo_2.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
            // The data column holds just the file name, not a path.
            assertEquals("photo_2.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            assertEquals(length, in.available());
        }
    }

    @Test
    public void fileAssetProviderAnswersAMissingAsset() {
        final Uri uri = Uri.parse(ASSETS + "missing.jpg");
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            // A missing asset gives a cursor without the size column, so its index is -1.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        }
        try {
            context.getContentResolver().openInputStream(uri).close();
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof FileNotFoundException);
            // The message is the unable_to_open_file string formatted with the requested URI.
            assertEquals(context.getString(R.string.unable_to_open_file, uri), e.getMessage());
        }
    }

    @Test
    public void appHelperShowsNoAdAndRunsTheActionAtOnce() {
        final MivorioActivity.InterstitialHelper helper = new MivorioActivity.InterstitialHelper();
        final int[] runs = {0};
        // No ad is loaded, so showInterstitial returns false and runs the action once, straight
        // away.
        assertFalse(helper.showInterstitial(Robolectric.setupActivity(Activity.class), () -> runs[0]++));
        assertEquals(1, runs[0]);
        // The placement "none" is the only one isEnabled turns down.
        assertFalse(helper.isEnabled(context, "none"));
    }

    /** A helper whose ad always shows, in a given state. */
    private static final class ShownAd extends MivorioActivity.InterstitialHelper {
        final int state;
        /**
         * -1 until displayAd runs; then the action count at the moment the ad was shown.
         */
        int runsBeforeDisplay = -1;
        final int[] runs = {0};

        ShownAd(int state) {
            this.state = state;
        }

        @Override
        protected int getAdState() {
            return state;
        }

        @Override
        protected boolean displayAd(Activity activity) {
            runsBeforeDisplay = runs[0];
            return true;
        }

        int show() {
            // A null activity is enough here, since displayAd is overridden and never uses it.
            assertTrue(showInterstitial(null, () -> runs[0]++));
            return runs[0];
        }
    }

    @Test
    public void adStateDecidesWhenTheQueuedActionRuns() {
        final ShownAd before = new ShownAd(AdState.RUN_BEFORE_SHOW);
        // RUN_BEFORE_SHOW: the action has already run when displayAd is called.
        assertEquals(1, before.show());
        assertEquals(1, before.runsBeforeDisplay);

        final ShownAd afterShow = new ShownAd(AdState.RUN_AFTER_SHOW);
        assertEquals(1, afterShow.show());
        // RUN_AFTER_SHOW: nothing had run at display, and the single run follows it.
        assertEquals(0, afterShow.runsBeforeDisplay);

        final ShownAd afterClose = new ShownAd(AdState.RUN_AFTER_CLOSE);
        assertEquals(0, afterClose.show());
        // RUN_AFTER_CLOSE ignores a failure; finishAdFlow runs the action, and a second call does
        // not run it again.
        afterClose.onAdFailed();
        assertEquals(0, afterClose.runs[0]);
        afterClose.finishAdFlow();
        afterClose.finishAdFlow();
        assertEquals(1, afterClose.runs[0]);

        final ShownAd afterCloseOrFail = new ShownAd(AdState.RUN_AFTER_CLOSE_OR_FAIL);
        assertEquals(0, afterCloseOrFail.show());
        // RUN_AFTER_CLOSE_OR_FAIL runs it on failure as well.
        afterCloseOrFail.onAdFailed();
        assertEquals(1, afterCloseOrFail.runs[0]);
    }

    @Test
    public void audioReceiverKeepsAPausedItemOnlyWhileOneIsAwaited() {
        final AudioItem kept = AudioItem.CREATOR.createFromParcel(Parcel.obtain());
        // Not awaiting an item: a paused broadcast leaves the stored item untouched.
        InterstitialHelperBase.lastAudioItem = kept;
        InterstitialHelperBase.awaitingAudioItem = false;
        final LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(context);
        broadcasts.sendBroadcast(new Intent("").putExtra("", "Paused"));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(kept, InterstitialHelperBase.lastAudioItem);

        InterstitialHelperBase.awaitingAudioItem = true;
        // While awaiting, a playing state keeps the wait open and a paused one ends it.
        broadcasts.sendBroadcast(new Intent("").putExtra("", "Playing"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(InterstitialHelperBase.awaitingAudioItem);
        broadcasts.sendBroadcast(new Intent("").putExtra("", "Paused"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(InterstitialHelperBase.awaitingAudioItem);
        // The state and the item share the hidden extra name, so this broadcast carries no item.
        assertNull(InterstitialHelperBase.lastAudioItem);
    }

    @Test
    public void checkboxPreferenceTitleWraps() {
        final TextView title = new TextView(context);
        title.setId(android.R.id.title);
        title.setSingleLine(true);
        new CustomCheckboxPreference(context).onBindViewHolder(PreferenceViewHolder.createInstanceForTests(title));
        // Binding turns off single-line on the preference's title view, so long titles wrap.
        assertFalse(title.isSingleLine());
    }
}
