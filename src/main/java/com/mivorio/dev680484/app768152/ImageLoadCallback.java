package com.mivorio.dev680484.app768152;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Shows a loaded image in its view, unless the view has been given another image's tag since.
 */
public class ImageLoadCallback {
    private final ImageView view;
    private final String tag;

    public ImageLoadCallback(ImageView view, String tag) {
        this.view = view;
        this.tag = tag;
    }

    public void onImageLoaded(BitmapDrawable drawable) {
        if (tag.equals(view.getTag()))
            view.setImageDrawable(drawable);
    }
}
