/*
 * Shows a swipeable gallery of photos bundled as app assets, one page per entry in the photo file
 * array, and lets the user toggle captions, share the current photo or set it as wallpaper. The
 * pager adapter builds a viewer fragment for each position and keeps weak references to them, so
 * caption changes can reach pages that already exist while page-change callbacks reapply the
 * shared caption state as pages scroll in. Wallpaper requests pass a storage permission check
 * first, then either copy the asset into the public Pictures folder and offer a "set as" chooser,
 * or stream the asset straight to the WallpaperManager. A receiver registered in onCreate and
 * removed in onDestroy shows a success message when a wallpaper change arrives while one is
 * pending.
 */
package com.mivorio.dev680484.app768152;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery135340_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int currentPosition = -1;
    /**
     * When true, onCreate jumps to the page given by the "index_position" extra of the launching
     * intent.
     */
    private boolean useIntentIndex = true;
    /**
     * Computed once when the activity is constructed; it gates the wallpaper menu entries and
     * every wallpaper path below.
     */
    private boolean wallpaperEnabled = !DeviceChecks.isWallpaperUnsupported();
    private boolean shareEnabled = true;

    /**
     * Static, so one helper is shared by every instance of this activity; hasInterstitial queries
     * it with placement "none".
     */
    private static MivorioActivity.InterstitialHelper helper = new MivorioActivity.InterstitialHelper();

    /**
     * Caption visibility used when there is no saved state; when false, the captions toggle is
     * also removed from the options menu.
     */
    private boolean defaultCaptionState = true;

    /**
     * Shows the success toast only while this activity has a direct wallpaper set in progress,
     * then clears the flag so later wallpaper changes made elsewhere stay silent.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
                        .show();
                wallpaperPending = false;
            }
        }
    }

    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();

    /**
     * Set to true just before the asset is streamed to WallpaperManager, and cleared either on
     * failure or when the change broadcast arrives.
     */
    private boolean wallpaperPending = false;
    private Uri saveImageToPictures(int imagePosition, boolean isWallpaper) {
        String photoFile = getPhotoPath(imagePosition);
        String imageFilename;
        String imageExtension;
        Uri imageUri = null;
        File newFile = null;
        if (photoFile != "") {
            Uri assetUri = Uri.parse(photoFile);
            if (assetUri != null) {
                imageFilename = assetUri.getLastPathSegment();
                // The extension keeps its dot, so for "a/b/sunset.png" the filename is
                // "sunset.png" and the extension is ".png".
                imageExtension = imageFilename.substring(imageFilename.lastIndexOf("."));
            } else {
                return null;
            }

            // A wallpaper copy keeps the extension but takes the base name "wallpaper", so
            // "sunset.png" becomes "wallpaper.png", or "wallpaper1.png" once findUniqueFilePath
            // finds that name taken.
            if (isWallpaper) {
                if (imageFilename == null || "".equals(imageFilename)) {
                    imageFilename = "wallpaper";
                    imageExtension = ".jpg";
                } else {
                    imageExtension = imageFilename.substring(imageFilename.lastIndexOf("."));
                    imageFilename = "wallpaper";
                }
            } else {
                if (imageFilename == null || "".equals(imageFilename)) {
                    imageExtension = ".jpg";
                    imageFilename = "image";
                }
            }
            File picturesDir;
            // getExternalStoragePublicDirectory exists only from API 8, so older releases build
            // the same Pictures path by hand from the external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Ghetto Wallpapers");
            } else {
                String picturesPath = Environment.getExternalStorageDirectory() + File.separator +
                        "Pictures" + File.separator + "Ghetto Wallpapers";
                picturesDir = new File(picturesPath);
            }
            if (!picturesDir.exists()) {
                // mkdirs also creates any missing parent folders.
                picturesDir.mkdirs();
            }

            String folderPath = picturesDir.getAbsolutePath();
            String filePath = null;
            if (folderPath != null) {
                filePath = findUniqueFilePath(folderPath, imageFilename, imageExtension);
            }
            if (filePath != null) {
                imageUri = Uri.parse(filePath);
                if (imageUri != null) {
                    newFile = new File(imageUri.getPath());
                }
            } else {
                imageUri = null;
            }
            if (newFile != null) {
                try {
                    copyAssetToFile(getResources().getAssets().openFd(photoFile), newFile);
                    // The scan request makes the new image visible to gallery apps and lets
                    // getMediaStoreUri find its row.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
                } catch (IOException e) {
                    e.printStackTrace();
                    // A partial copy is not offered; the user is told that it failed.
                    newFile.delete();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
        return imageUri;
    }

    /**
     * Looks up the image row whose DATA column equals the file's absolute path and returns its
     * content Uri, for example id 42 gives EXTERNAL_CONTENT_URI/42. With no row but an existing
     * file, it inserts a row for that path and returns the new Uri. Otherwise it returns null. The
     * cursor is closed on every branch.
     */
    private static Uri getMediaStoreUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    String.valueOf(id));
        } else if (file.exists()) {
            if (cursor != null)
                cursor.close();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            if (cursor != null)
                cursor.close();
            return null;
        }
    }

    private static String findUniqueFilePath(String baseDir, String filePrefix, String fileSuffix) {
        String currentFilename = filePrefix + fileSuffix;
        File existingImageFile = new File(baseDir, currentFilename);
        int counter = 0;
        while (existingImageFile.exists()) {
            counter += 1;
            currentFilename = filePrefix + counter + fileSuffix;
            existingImageFile = new File(baseDir, currentFilename);
        }
        return "file://" + baseDir + File.separator + currentFilename;
    }

    private AppSettings settings = null;
    /**
     * One caption flag is shared by all pages. Saved state in onCreate and onRestoreInstanceState
     * overrides it, the captions menu item flips it, and getItem passes it to each new fragment.
     */
    private boolean captionState = defaultCaptionState;

    @Override
    protected final String getActivityType() {
        return "Photo";
    }

    @Override
    protected final String getTitleText() {
        return getString(R.string.Gallery135340_activity_title);
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final void setupContentView() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Maps each unpinned detail style to its pinned counterpart; any other style from the base
     * class is returned unchanged.
     */
    @Override
    protected final int getThemeStyle() {
        int style = super.getThemeStyle();
        if (style == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            style = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (style == R.style.DetailOverrides_UnpinnedNoImage) {
            style = R.style.DetailOverrides_PinnedNoImage;
        }
        return style;
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();
        // Reloads the content banner into contentAdLayout after the base class has refreshed its
        // own ads.
        AdController.loadBanner(this,
                (LinearLayout) findViewById(R.id.contentAdLayout),
                AdSettings.AdPlacements.CONTENT);
    }

    /**
     * instantiateItem returns the fragment already attached for that position, or has the adapter
     * create one. Positions outside 0..count-1, such as position + 1 on the last page during a
     * scroll, are ignored.
     */
    private void applyCaptionState(int position, boolean state, boolean animate) {
        PhotoViewerFragment fragment;

        if(position >= 0 && position < pagerAdapter.getCount()) {
            fragment = (PhotoViewerFragment)(pagerAdapter.instantiateItem(pager, position));
        } else {
            fragment = null;
        }
        if (fragment != null) {
            fragment.showCaption(state, animate);
        }
    }


    /**
     * Streams the asset into the target file in 8 KB chunks until read returns -1. Both streams
     * are closed in finally. Errors are logged and rethrown so that saveImageToPictures can delete
     * the partial file and show its failure toast.
     */
    private static void copyAssetToFile(AssetFileDescriptor inAssetFD, File targetFile) throws IOException {
        InputStream inStream = null;
        OutputStream outStream = null;

        try {
            byte[] buff = new byte[8192];
            int len;

            inStream = new BufferedInputStream(inAssetFD.createInputStream());

            outStream = new BufferedOutputStream(new FileOutputStream(targetFile));

            while ((len = inStream.read(buff)) != -1) {
                outStream.write(buff, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
            } catch(IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * The same listener handles OK and Cancel and must tell them apart by the button code it
     * receives.
     */
    private void showPermissionDialog(String message, DialogInterface.OnClickListener listener) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create()
                .show();
    }


    /**
     * Copies the photo into the app's private files directory under a millisecond-timestamp name
     * with the original extension, for example "123456789.jpg". It exposes that file through
     * FileProviderWrapper with authority packageName + ".provider" and grants the receiving app
     * read access. Returns null when sharing is off, the position has no photo, or the copy or Uri
     * lookup throws.
     */
    private Intent buildShareIntent(int imagePosition) {
        if (!shareEnabled) return null;
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        String photoFile = getPhotoPath(imagePosition);
        if (photoFile != "") {
            String extension = photoFile.substring(photoFile.lastIndexOf("."));
            String fileName = System.currentTimeMillis() + extension;
            File outputFile = new File(getFilesDir(), fileName);
            try {
                // Both streams are closed whether or not the copy succeeds.
                try (InputStream origin = getAssets().open(photoFile);
                     FileOutputStream dest = new FileOutputStream(outputFile)) {
                    byte[] imageData = new byte[1024];
                    int bytesRead = 0;
                    // read returns -1 at end of stream, which ends the loop because only positive
                    // counts are written.
                    while ((bytesRead = origin.read(imageData, 0, 1024)) > 0) {
                        dest.write(imageData, 0, bytesRead);
                    }
                }
                Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", outputFile);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                return shareIntent;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Wraps the send intent in a system chooser titled with share_using; a null from
     * buildShareIntent is passed on, and callers then start nothing.
     */
    private Intent createShareChooser(int imagePosition) {
        if (shareEnabled) {
            Intent shareIntent = buildShareIntent(imagePosition);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Maps a pager position to its asset path under "Gallery135340/gallery_0/". Returns "" for
     * out-of-range positions, and callers treat "" as meaning there is no photo.
     */
    private String getPhotoPath(int imagePosition) {
        Resources resources = getResources();
        String[] photo_files = resources.
                getStringArray(R.array.Gallery135340_photo_files);

        if(imagePosition >= 0 && imagePosition < photo_files.length && photo_files[imagePosition] != "")
            return "Gallery135340/gallery_0/" + photo_files[imagePosition];

        return "";
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if(savedInstanceState != null)
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Context menu items all have id 0, so the group id selects the action: 1 sets the wallpaper,
     * 2 does nothing and 3 shares. The position comes from the pager, not the field of the same
     * name.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int currentPosition = pager.getCurrentItem();
        if(currentPosition != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        checkPermissionAndSetWallpaper();
                    }
                    return true;
                case 2:
                    return true;
                case 3:
                    if (shareEnabled) {
                        Intent shareChooser = createShareChooser(currentPosition);
                        if (shareChooser != null) {
                            startActivity(shareChooser);
                        }
                    }
                    return true;
                default:
                    return super.onContextItemSelected(item);
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected final boolean hasInterstitial() {
        return helper.isEnabled(this, "none");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: the receiver registered here is removed in onDestroy, and the adapter
        // must be set before setCurrentItem can apply the requested index.
        super.onCreate(savedInstanceState);

        setupActivity();
        if(savedInstanceState != null)
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        else
            captionState = defaultCaptionState;


        settings = AppSettings.getInstance(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangeReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager)findViewById(R.id.pager);
        registerForContextMenu(pager);
        // Converts 16dp to pixels using the screen density; for example, density 2.0 gives a 32px
        // gap between pages.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        pager.setPageMargin(margin);

        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        if(useIntentIndex) {
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            int index_to_load = -1;
            if (extras != null) {
                // -1 means no index was supplied, and the pager then stays on page 0.
                index_to_load = extras.getInt("index_position", -1);
            }
            if (index_to_load != -1) {
                // false makes the pager jump straight to the page without a scroll animation.
                pager.setCurrentItem(index_to_load, false);
            }
        }

        AdController.loadBanner(this,
                (LinearLayout) findViewById(R.id.contentAdLayout),
                AdSettings.AdPlacements.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if(wallpaperEnabled)
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        if(shareEnabled)
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }

    /**
     * The menu resource is inflated first and disabled entries are removed from it. Share is added
     * in code with id R.id.share, so onOptionsItemSelected handles it, and it always shows as a
     * toolbar action.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!defaultCaptionState) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled) {
            MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected final boolean isContentActivity() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.captions: {
                // The current page animates its caption change. Other pages switch without
                // animation, but only those whose fragments are still recorded and not yet
                // collected.
                captionState = !captionState;
                int currentPage = pager.getCurrentItem();
                applyCaptionState(currentPage, captionState, true);
                for (int page = 0; page < pagerAdapter.getCount(); page++) {
                    // Only touch fragments the adapter already holds
                    Fragment storedFragment = null;
                    WeakReference<Fragment> reference = pagerAdapter.fragmentRefs.get(page);
                    if (reference != null) {
                        storedFragment = reference.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) storedFragment;
                    if (page != currentPage && fragment != null) fragment.showCaption(captionState, false);
                }
                return true;
            }
            case R.id.share:
                int currentPage = pager.getCurrentItem();
                Intent shareChooser = createShareChooser(currentPage);
                if (shareChooser != null)
                    startActivity(shareChooser);
                return true;
            case R.id.set_as_wallpaper:
                checkPermissionAndSetWallpaper();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * During a swipe, position is the left page and position + 1 the one sliding in, so both get
     * the current caption state before they are fully visible.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        applyCaptionState(position, captionState, false);
        applyCaptionState(position + 1, captionState, false);
    }

    @Override
    public final void onPageSelected(int position) {
        pager.pendingItem = null;
        // Ensures the newly selected page matches the shared caption state, even if its fragment
        // was created before the last toggle.
        applyCaptionState(position, captionState, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * On API 9 and above, or when a crop intent is supported, this goes through the saved-copy
     * chooser. Otherwise it streams the asset straight to WallpaperManager, setting
     * wallpaperPending first so that the change broadcast shows the success toast. An IOException
     * clears the flag and shows a failure toast.
     */
    private void setWallpaper(int pagerPosition) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.supportsCropIntent()) {
                setAsWallpaperFromIntent(pagerPosition);
            } else {
                String photoFile = getPhotoPath(pagerPosition);
                if (photoFile != "") {
                    try {
                        wallpaperPending = true;
                        InputStream inStream = getResources().getAssets().open(photoFile);
                        WallpaperManager wpManager = WallpaperManager.getInstance(this);
                        try {
                            wpManager.setStream(inStream);
                        } finally {
                            inStream.close();
                        }
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this,
                                R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Request code for the storage permission: checkPermissionAndSetWallpaper sets it to 2, and
     * onRequestPermissionsResult matches it with case 2.
     */
    private int storagePermissionRequest;
    /**
     * Saves a copy of the photo to Pictures, resolves its media store Uri and offers an
     * ACTION_ATTACH_DATA chooser with read and write grants. If no activity can handle the
     * chooser, it opens the system wallpaper picker when one is available, and otherwise sets the
     * wallpaper directly from the asset stream.
     */
    private void setAsWallpaperFromIntent(int pagerPosition) {
        if (wallpaperEnabled) {
            String photoFile = getPhotoPath(pagerPosition);

            if (photoFile != "") {
                Uri photoUri = saveImageToPictures(pagerPosition, wallpaperEnabled);
                Uri mediaUri = getMediaStoreUri(this, new File(photoUri.getPath()));

                if (mediaUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        if(WallpaperSupport.canOpenWallpaperPicker()) {
                            WallpaperSupport.openWallpaperPicker(this);
                        } else {
                            try {
                                if (photoFile != "") {
                                    wallpaperPending = true;
                                    InputStream inStream = getResources().getAssets().open(photoFile);
                                    WallpaperManager wpManager = WallpaperManager.getInstance(this);
                                    try {
                                        wpManager.setStream(inStream);
                                    } finally {
                                        inStream.close();
                                    }
                                }
                            } catch (IOException ioe) {
                                wallpaperPending = false;
                                Toast.makeText(this,
                                        R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            } catch (NullPointerException npe) {}
                        }
                    }
                }
            }
        }
    }

    /**
     * With WRITE_EXTERNAL_STORAGE already granted, the wallpaper is set at once for the current
     * page. Otherwise the permission is requested, preceded by an explanation dialog when the
     * system asks for a rationale, and onRequestPermissionsResult continues only if it is granted.
     */
    private void checkPermissionAndSetWallpaper() {
        storagePermissionRequest = 2;
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionDialog(getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialogInterface, int which) {
                                // Cancel, or dismissing the dialog, leaves the permission
                                // unrequested and the wallpaper unchanged.
                                if(which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(Gallery135340_Content.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            storagePermissionRequest);
                                }
                            }
                        });
            } else {
                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, storagePermissionRequest);
            }
        } else {
            setWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // An interrupted request delivers an empty results array; that case, like a
                // denial, does nothing.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(pager.getCurrentItem());
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(outState != null) {
            // Stored under "CaptionState", the key read back in onCreate and
            // onRestoreInstanceState.
            outState.putBoolean("CaptionState", captionState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * FragmentStatePagerAdapter creates and destroys page fragments as the user swipes.
     * fragmentRefs maps each position to a weak reference to its latest fragment, so the activity
     * can reach live pages without keeping them in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object)
        {
            super.destroyItem(container, position, object);
            // The reference is cleared but its map entry stays, so the caption loop then finds a
            // null fragment for that position.
            WeakReference<Fragment> reference = fragmentRefs.get(position);
            if(reference != null) {
                reference.clear();
            }
        }

        @Override
        public final int getCount() {
            // The array is read on each call, so the page count always equals the number of photo
            // file entries.
            Resources resources = getResources();
            String[] photo_files = resources.
                    getStringArray(R.array.Gallery135340_photo_files);
            return photo_files.length;
        }

        /**
         * Builds each page from the entries at the same index in the parallel file, title and
         * caption arrays, so the title and caption arrays need at least as many entries as the
         * file array. New pages take the current captionState.
         */
        @Override
        public final Fragment getItem(int position) {
            Resources resources = getResources();
            if(resources != null) {
                String[] photo_files = resources.
                        getStringArray(R.array.Gallery135340_photo_files);
                String[] titles = resources.
                        getStringArray(R.array.Gallery135340_photo_titles);
                String[] captions = resources.
                        getStringArray(R.array.Gallery135340_photo_captions);
                if (photo_files != null && titles != null && captions != null)
                    return PhotoViewerFragment.newInstance("Gallery135340/gallery_0/" +
                                            photo_files[position],
                            titles[position],
                            captions[position], captionState, settings);
            }
            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position)
        {
            // super returns the fragment already held for this position, or a new one from
            // getItem; any older reference for the position is cleared and replaced.
            Object fragmentObj = super.instantiateItem(container, position);
            if(fragmentObj != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) fragmentObj;
                WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
                if (fragmentRef != null) {
                    fragmentRef.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return fragmentObj;
        }
    }
}
