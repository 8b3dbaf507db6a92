/*
 * resolve ignores its context and always returns GALLERY_0, which is 0, so every caller gets the
 * one gallery.
 */
package com.mivorio.dev741887.app953636;

import android.content.Context;

/**
 * The category the grid shows. The app has one gallery, gallery_0.
 */
public final class CategoryResolver {
    static final int GALLERY_0 = 0;

    private CategoryResolver() {
    }

    public static int resolve(Context context) {
        return GALLERY_0;
    }
}
