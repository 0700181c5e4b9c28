package com.mivorio.dev680484.app768152;

import com.bumptech.glide.f_2;

/**
 * Configuration for the Glide image loading library.
 */

public class GlideConfiguration implements com.bumptech.glide.d.a_2 {
    /**
     * Prefers 4-byte-per-pixel ARGB_8888 decoding, trading memory for full colour and alpha.
     */
    @Override
    public final void a(f_2 builder) {
        builder.g = com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888;
    }
}
