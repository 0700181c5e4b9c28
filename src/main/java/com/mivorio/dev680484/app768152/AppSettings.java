package com.mivorio.dev680484.app768152;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Loads the app's asset images through Glide, one instance per application.
 */
public final class AppSettings {
    private static AppSettings instance;
    private final Context context;
    /**
     * The drawables loaded last, handed out again without a new load.
     */
    private final LruCache<String, BitmapDrawable> drawables = new LruCache<String, BitmapDrawable>(16);

    private AppSettings(Context context) {
        this.context = context;
    }

    public static AppSettings getInstance(Context context) {
        final Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext)
            instance = new AppSettings(appContext);
        return instance;
    }

    /**
     * @return the drawable if it is already loaded, else null; the callback then gets it on the
     * main thread once Glide has decoded it.
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ImageLoadCallback callback) {
        final BitmapDrawable drawable = drawables.get(assetPath);
        if (drawable != null)
            return drawable;
        Glide.with(context).load("file:///android_asset/" + assetPath).asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        final BitmapDrawable loaded = new BitmapDrawable(context.getResources(), bitmap);
                        drawables.put(assetPath, loaded);
                        callback.onImageLoaded(loaded);
                    }
                });
        return null;
    }
}
