/*
 * Makes Glide prefer 32-bit ARGB_8888 decoding for the bitmaps it loads, favouring colour quality
 * over memory, and registers no extra components.
 */
package com.mivorio.dev680484.app768152;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

/**
 * Configuration for the Glide image loading library.
 */

public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {
    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public final void registerComponents(Context context, Glide glide) {
    }
}
