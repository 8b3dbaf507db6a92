/*
 * Drops results meant for recycled views. The view's tag holds the url it now shows, and a
 * drawable is set only while that tag still equals this callback's url.
 */
package com.mivorio.dev741887.app953636;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Shows a loaded thumbnail, unless the view has been bound to another url in the meantime.
 */
public class ImageLoadCallback {
    private final ImageView imageView;
    private final String url;

    public ImageLoadCallback(ImageView imageView, String url) {
        this.imageView = imageView;
        this.url = url;
    }

    public void imageLoaded(BitmapDrawable drawable) {
        // A null tag never matches.
        if (url.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
        }
    }
}
