package com.mivorio.dev741887.app953636;

import android.content.Context;
import android.net.Uri;

/**
 * Where the photos are read from: the app's assets.
 */
public class GalleryDataSource {
    private static final String ASSET_BASE = "file:///android_asset/";
    private static GalleryDataSource instance;

    private GalleryDataSource() {
    }

    /**
     * The context is not used; synchronized so that concurrent first calls build one instance.
     */
    public static synchronized GalleryDataSource getInstance(Context context) {
        if (instance == null) {
            instance = new GalleryDataSource();
        }
        return instance;
    }

    public Uri getPhotoUri(String assetPath) {
        return Uri.parse(ASSET_BASE + assetPath);
    }
}
