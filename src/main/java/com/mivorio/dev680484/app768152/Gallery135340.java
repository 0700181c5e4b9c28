/*
 * Shows the bundled gallery photos as a grid of thumbnails, opens a detail screen on tap, and
 * offers set-as-wallpaper and share on long press. onCreate registers a wallpaper-change receiver,
 * sizes the grid from the display and gives a PhotoAdapter the column width as thumbnail size. The
 * context menu carries the adapter position as its item id back to onContextItemSelected. The
 * wallpaper route first obtains storage write permission, possibly through a rationale dialog and
 * onRequestPermissionsResult. It then copies the asset to the public pictures folder, resolves a
 * MediaStore URI and asks another app to apply it, with WallpaperManager as fallback;
 * wallpaperPending ties that request to the receiver's success toast.
 */
package com.mivorio.dev680484.app768152;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Photo Index
 */
public class Gallery135340 extends MivorioActivity implements ItemClickListener {

    /**
     * Computed once per process; when false, no wallpaper menu entry is added and both
     * setWallpaper and setAsWallpaper do nothing. Both flags are static so the static
     * PhotoViewHolder can read them.
     */
    private static boolean wallpaperEnabled = !DeviceChecks.isWallpaperUnsupported();
    private static boolean shareEnabled = true;
    /**
     * One helper shared by every instance of this screen.
     */
    private static MivorioActivity.InterstitialHelper helper = new MivorioActivity.InterstitialHelper();

    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Request code used both here and by PermissionRationaleListener; it is set to 2 before a
     * wallpaper request so that onRequestPermissionsResult takes its case 2.
     */
    int permissionRequestCode;
    /**
     * Position picked from the context menu, kept so the permission result, which arrives later,
     * still knows which photo to apply.
     */
    private int selectedPosition;
    /**
     * -1 means not yet set; onCreate then fetches it from MenuItemHandler.
     */
    int activityIndex = -1;
    private int lastIndex = -1;
    /**
     * Raised just before this screen changes the wallpaper and lowered on failure; the receiver
     * shows its success toast only while it is true, so wallpaper changes made elsewhere stay
     * silent.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    private int columnWidth = 0;
    private int spanCount = 0;
    /**
     * 1 builds a grid with spacing decoration; 0 or any other value builds a plain vertical list.
     */
    private int layoutType = 1;

    /**
     * Save an asset to gallery
     */
    private Uri copyAssetToGallery(int index, boolean isWallpaper) {
        Uri imageUri = null;
        String imagePath = getAssetPath(index);
        if (imagePath != "") {
            Uri assetUri = Uri.parse(imagePath);
            if (assetUri != null) {
                String name = assetUri.getLastPathSegment();

                // The extension keeps its dot: "sunset.png" gives ".png".
                String extension = name.substring(name.lastIndexOf("."));
                // For wallpapers the base name is replaced, so "sunset.png" is saved as
                // "wallpaper.png", then "wallpaper1.png" and so on as uniqueFileUri finds earlier
                // copies.
                if (isWallpaper) {
                    // Re-name the file as wallpaper.ext
                    String wallpaperFileName = "wallpaper";
                    String wallpaperFileExtension = ".jpg";
                    if (name != null && !"".equals(name)) {
                        wallpaperFileExtension = name.substring(name.lastIndexOf("."));
                    }
                    name = wallpaperFileName;
                    extension = wallpaperFileExtension;
                } else if (name == null || "".equals(name)) {
                    name = "image";
                    extension = ".jpg";
                }
                File folder;
                // On FROYO and later the platform's public Pictures directory is used; older
                // versions build the same path under the external storage root by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    folder = new File(Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Ghetto Wallpapers");
                } else {
                    folder = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator + "Ghetto Wallpapers");
                }
                // mkdirs also creates missing parents; its result is not checked, so a failure
                // shows up later as an IOException from the copy.
                if (folder.exists() == false) {
                    folder.mkdirs();
                }
                String target = folder.getAbsolutePath();
                if (target != null) {
                    target = uniqueFileUri(target, name, extension);
                }
                File targetFile = null;
                if (target != null) {
                    imageUri = Uri.parse(target);
                    if (imageUri != null) {
                        targetFile = new File(imageUri.getPath());
                    }
                }
                if (targetFile != null) {
                    try {
                        copyStream(getResources().getAssets()
                                .openFd(imagePath), targetFile);
                        // The media scanner broadcast makes the new file visible to other gallery
                        // apps.
                        Intent mediaScanIntent = new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is not offered; the user is told that it failed.
                        targetFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return imageUri;
    }

    /**
     * Find or insert an image into the MediaStore
     */
    private static Uri findOrInsertMediaUri(Context context, File imageFile) {
        // Looks up the MediaStore row whose DATA column equals the file's absolute path; a hit
        // with _ID 42 returns EXTERNAL_CONTENT_URI with "/42" appended. With no row but an
        // existing file, a new row holding only the path is inserted and its URI returned;
        // otherwise null.
        String imagePath = imageFile.getAbsolutePath();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
                    MediaStore.Images.Media._ID
                }, MediaStore.Images.Media.DATA + "=? ", new String[] {
                imagePath
        }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int id = cursor.getInt(idIndex);
            cursor.close();

            return Uri.withAppendedPath(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    String.valueOf(id));
        } else if (imageFile.exists()) {
            // The cursor is closed on every branch before returning, and checked for null because
            // a query can fail to produce one.
            if (cursor != null)
                cursor.close();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, imagePath);

            return context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            if (cursor != null)
                cursor.close();
            return null;
        }
    }

    /**
     * Pick a unique filename
     */
    private static String uniqueFileUri(String folder, String name,
            String extension) {
        String newName = name + extension;
        File newFile = new File(folder, newName);
        int index = 0;
        while (newFile.exists()) {
            index++;
            newName = name + String.valueOf(index) + extension;
            newFile = new File(folder, newName);
        }
        return "file://" + folder + File.separator + newName;
    }

    /**
     * Copy an asset into a file
     */
    private static void copyStream(AssetFileDescriptor input, File destination)
            throws IOException {
        // Copies in 8192-byte chunks until read returns -1; errors are logged and rethrown so the
        // caller can delete the partial file. Both streams are closed in finally, and a failure
        // while closing is rethrown as well.
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new BufferedInputStream(input.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(destination));
            byte[] buffer = new byte[8192];
            int length;
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Adapter
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {
        /**
         * Loader that turns an asset path into a thumbnail drawable.
         */
        private AppSettings imageLoader = null;
        /**
         * String array of thumbnail file names; its length sets the item count, and the activity
         * uses the same positions to index photo_files, so both arrays must list the same photos
         * in the same order.
         */
        int arrayResId = R.array.Gallery135340_photo_index_files;
        private final LayoutInflater inflater;
        Resources resources;
        String[] photoFiles;
        /**
         * Edge length in pixels applied to every thumbnail, taken from the activity's computed
         * column width.
         */
        private int thumbnailSize;
        private ItemClickListener clickListener;

        public PhotoAdapter(Context context, int thumbnailSize,
                ItemClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = AppSettings.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(arrayResId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        /**
         * Holder that fixes its thumbnail to a square of the given size and reports taps and
         * context-menu requests by adapter position.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener,
                View.OnCreateContextMenuListener {

            ImageView thumbnail = null;

            private ItemClickListener clickListener;

            public PhotoViewHolder(View view, int thumbnailSize,
                    ItemClickListener clickListener) {
                super(view);
                this.clickListener = clickListener;
                view.setOnClickListener(this);
                // Without this listener no long-press menu appears, so with both options off an
                // item only responds to taps.
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    LinearLayout.LayoutParams layoutParams =
                            new LinearLayout.LayoutParams(
                                    thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(layoutParams);
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while an item is
                    // being removed; the value is passed on unchanged.
                    int pos = getAdapterPosition();
                    clickListener.onItemClick(pos);
                }
            }

            @Override
            public final void onCreateContextMenu(
                    ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id and the group id picks the action (1
                // wallpaper, 3 share) in onContextItemSelected.
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0,
                            R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0,
                            R.string.photo_context_menu_share);
                }
            }
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, thumbnailSize,
                    clickListener);
        }

        @Override
        public final void onBindViewHolder(PhotoViewHolder viewHolder, int position) {
            if (viewHolder != null && viewHolder.thumbnail != null) {
                // Thumbnails and full images share this asset folder prefix; the path also serves
                // as the load key.
                String imageFile = "Gallery135340/gallery_0/" + photoFiles[position];

                ImageLoadCallback callback = new ImageLoadCallback(
                        viewHolder.thumbnail, imageFile);
                // The path is stored as the tag before loading; when loadDrawable returns a
                // drawable at once it is shown and the tag cleared, otherwise the view is left to
                // the callback, which was given the same view and path.
                viewHolder.thumbnail.setTag(imageFile);
                BitmapDrawable drawable = imageLoader.loadDrawable(imageFile, callback);
                if (drawable != null) {
                    viewHolder.thumbnail.setImageDrawable(drawable);
                    viewHolder.thumbnail.setTag(null);
                }
            }
        }
    }

    /**
     * Maps a position to "Gallery135340/gallery_0/" plus its photo_files entry; an empty entry
     * yields "", which callers treat as no asset. The index must lie within that array.
     */
    private String getAssetPath(int index) {
        String imagePath = "";

        // Find the file name
        Resources resources = getResources();
        String photoFiles[] = resources
                .getStringArray(R.array.Gallery135340_photo_files);

        String photoFile = photoFiles[index];
        if (photoFile != "") {
            imagePath = "Gallery135340/gallery_0/" + photoFile;
        }

        return imagePath;
    }

    /**
     * Takes the chooser route on GINGERBREAD and later or when
     * WallpaperSupport.supportsCropIntent() is true; otherwise streams the asset straight into
     * WallpaperManager. wallpaperPending is raised before setStream so the change broadcast
     * triggers the success toast, and lowered again if opening or setting fails.
     */
    private void setWallpaper(int index) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.supportsCropIntent()) {
                setAsWallpaper(index);
            } else {
                String imagePath = getAssetPath(index);
                if (imagePath != "") {
                    try {
                        wallpaperPending = true;
                        InputStream inputStream = getResources()
                                .getAssets().open(imagePath);
                        WallpaperManager manager = WallpaperManager
                                .getInstance(this);
                        try {
                            manager.setStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this,
                                R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Copies the asset into the gallery, resolves a MediaStore URI for the copy and offers it
     * through an ATTACH_DATA chooser with read and write grants. If nothing can handle the
     * chooser, it opens the wallpaper picker when WallpaperSupport reports one, else sets the
     * stream directly as setWallpaper does.
     */
    private void setAsWallpaper(int index) {
        if (wallpaperEnabled) {
            String imagePath = getAssetPath(index);
            if (imagePath != "") {
                Uri imageUri = copyAssetToGallery(index, wallpaperEnabled);
                File imageFile = new File(imageUri.getPath());
                imageUri = findOrInsertMediaUri(this, imageFile);
                if (imageUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(imageUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooserIntent = Intent.createChooser(intent,
                            getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperSupport.canOpenWallpaperPicker()) {
                            WallpaperSupport.openWallpaperPicker(this);
                        } else {
                            try {
                                if (imagePath != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream inputStream = this
                                                .getResources().getAssets()
                                                .open(imagePath);
                                        WallpaperManager manager = WallpaperManager
                                                .getInstance(this);
                                        try {
                                            manager.setStream(inputStream);
                                        } finally {
                                            inputStream.close();
                                        }
                                    } catch (IOException e2) {
                                        wallpaperPending = false;
                                        Toast.makeText(this,
                                                R.string.failed_to_set_wallpaper,
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e3) {
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onItemClick(int position) {
        // The detail activity is looked up by name at run time, and if it is absent the tap does
        // nothing. CLEAR_TOP removes activities above an existing instance of it, and
        // "index_position" says which photo to show.
        try {
            Class<?> activityClass = Class
                    .forName("com.mivorio.dev680484.app768152.Gallery135340_Content");
            Intent intent = new Intent(this, activityClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e1) {
        }
    }

    @Override
    protected final boolean isAdsEnabled() {
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityName() {
        return "Photo Index";
    }

    @Override
    protected final String getTitleText() {
        return getString(R.string.Gallery135340_activity_title);
    }

    @Override
    protected final boolean hasInterstitial() {
        return helper.isEnabled(this, "none");
    }

    @Override
    protected final void setupContentView() {

        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();
        // Reloads the banner into the same layout that onCreate fills.
        AdController.loadBanner(this,
                (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Item ids are adapter positions set by PhotoViewHolder; id -1 falls through to the
        // superclass.
        int itemId = item.getItemId();
        if (itemId != -1) {
            switch (item.getGroupId()) {
                // Records the request code and position, then applies at once if storage writing
                // is already granted. Otherwise it shows the rationale dialog, whose OK button
                // issues the request, when the system advises it, or requests the permission
                // directly; the answer arrives in onRequestPermissionsResult.
                case 1:
                    if (wallpaperEnabled) {
                        permissionRequestCode = 2;
                        selectedPosition = itemId;

                        if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                String rationale = getString(
                                        R.string.file_save_permission_request);
                                PermissionRationaleListener listener =
                                        new PermissionRationaleListener(this);
                                new android.support.v7.app.AlertDialog.Builder(this).setMessage(rationale)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create().show();
                            } else {
                                ActivityCompat.requestPermissions(this,
                                        new String[]
                                        { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                        permissionRequestCode);
                            }
                        } else {
                            setWallpaper(selectedPosition);
                        }
                    }
                    return true;
                // Group 2 is consumed with no action; the menu built here only adds groups 1 and
                // 3.
                case 2:
                    return true;
                case 3:
                    // Shares a content URI formed from the provider authority and the asset path,
                    // for example ending in "Gallery135340/gallery_0/sunset.jpg"; an empty asset
                    // path means no chooser is started.
                    if (shareEnabled) {
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("image/jpeg");

                        String photoAsset = getAssetPath(itemId);
                        if (photoAsset != "") {
                            Uri photoUri = Uri
                                    .parse("content://com.mivorio.dev680484.app768152.provider.FileAssetProvider/"
                                            + photoAsset);
                            sharingIntent.putExtra(Intent.EXTRA_STREAM,
                                    photoUri);
                            sharingIntent = Intent.createChooser(sharingIntent,
                                    getString(R.string.share_using));
                        } else {
                            sharingIntent = null;
                        }
                        if (sharingIntent != null) {
                            startActivity(sharingIntent);
                        }
                    }
                    return true;
            }
        }
        return super.onContextItemSelected(item);
    }

    /*
     * Public methods
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listen for wallpaper changes
        IntentFilter intentFilter = new IntentFilter(
                Intent.ACTION_WALLPAPER_CHANGED);
        // Registered first so a success toast can fire for as long as this screen lives.
        registerReceiver(wallpaperReceiver, intentFilter);

        // The index from MenuItemHandler is fetched only while activityIndex still holds its -1
        // default.
        if (activityIndex == -1) {
            activityIndex = MenuItemHandler.getIndex(this);
        }

        setupActivity();
        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (null != recyclerView) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
            // A third of the shorter screen side is the starting width, then the column count is
            // rounded up and the width re-split evenly. For 1080x1920: min(360, 640) = 360, 3
            // columns, width 360. For 1920x1080: 360, 1920/360 = 5 but 5 < 5.33 so 6 columns,
            // width 320.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / columnWidth;
            if (spanCount < (double) display.getWidth() / columnWidth) {
                spanCount += 1;
            }
            columnWidth = display.getWidth() / spanCount;
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            // Each thumbnail gets the final column width as its square edge.
            adapter = new PhotoAdapter(this, columnWidth, this);
            if (layoutType == 1) {
                // The 4.0 spacing decoration is added only to the grid layout.
                recyclerView.addItemDecoration(
                        new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }

        AdController.loadBanner(this,
                (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with registerReceiver in onCreate; without it the receiver would stay registered
        // after the activity is gone.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // The BroadcastReceiver that tracks wallpaper changes
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Runs for any wallpaper change, but only a change this screen started shows the
            // toast; clearing the flag makes one request yield one toast.
            if (wallpaperPending) {
                Toast.makeText(context,
                        R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Case 2 matches the code set for the wallpaper action; on grant the position stored
            // when the menu item was chosen is applied, and a denial does nothing.
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    setWallpaper(selectedPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions,
                        grantResults);
                break;
        }
    }
}
