/*
 * A content provider that serves files from the app's assets, using the URI path without its
 * leading slash as the asset path. openAssetFile and openTypedAssetFile both return an asset
 * descriptor, and query returns a one-row cursor with name, size when known, type and data. Every
 * URI is reported as JPEG, and the write operations change nothing. The asset manager obtained in
 * onCreate is used by every read.
 */
package com.mivorio.dev680484.app768152;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    private AssetManager assets;

    /**
     * Every failed lookup raises FileNotFoundException with a localized message that names the
     * URI.
     */
    private static String buildErrorMessage(Uri uri) {
        return MivorioApplication.getAppContext().getString(R.string.unable_to_open_file, uri);
    }

    /**
     * The URI's path without its leading slash, or null when the URI has no path.
     */
    private static String getAssetPath(Uri uri) {
        final String path = uri.getPath();
        return path == null || path.isEmpty() ? null : path.substring(1);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // delete and update report 0 rows and insert returns null, so the provider is read-only.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // The type is fixed and does not depend on the path.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assets = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String path = getAssetPath(uri);
        if (path == null)
            throw new FileNotFoundException(buildErrorMessage(uri));
        try {
            // openFd works only for assets stored uncompressed in the package; a missing or
            // compressed asset throws IOException, which is reported as not found.
            return assets.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        // Always null, so callers must use the asset-descriptor methods.
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // The MIME filter and options are not consulted; this behaves the same as openAssetFile.
        String path = getAssetPath(uri);
        if (path == null)
            throw new FileNotFoundException(buildErrorMessage(uri));
        try {
            return assets.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String path = getAssetPath(uri);
        // A size of 0 covers a missing path, a missing or unopenable asset and an empty file. In
        // each case the SIZE column is left out rather than reported as 0.
        long size = 0;
        if (path != null) {
            try {
                AssetFileDescriptor assetFd = assets.openFd(path);
                if (assetFd != null) {
                    size = assetFd.getLength();
                    try {
                        assetFd.close();
                    } catch (IOException ignored) {
                    }
                }
            } catch (IOException e) {
                size = 0;
            }
        }
        // The column order here must match the order of the row values added below.
        String [] projectionVary = (size == 0) ?
                new String [] { OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA } :
                new String [] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };
        MatrixCursor assetCursor = new MatrixCursor(projectionVary);
        if (size == 0) {
            // The display name and data column both take the last path segment; a path
            // /images/cat.jpg gives "cat.jpg" for both.
            assetCursor.addRow(new Object[]{uri.getLastPathSegment(),
            "image/jpeg", uri.getLastPathSegment()});
        } else {
            assetCursor.addRow(new Object[]{uri.getLastPathSegment(),
            size, "image/jpeg", uri.getLastPathSegment()});
        }
        return assetCursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
