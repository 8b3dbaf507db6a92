/*
 * Keeps asset thumbnails in a map shared by callers and one worker thread. loadDrawable answers a
 * hit at once. A miss queues a decode on the worker, which stores the drawable by path and posts
 * the callback to the main thread. A path that fails to decode is neither stored nor reported, so
 * the next request for it tries again.
 */
package com.mivorio.dev741887.app953636;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Thumbnails decoded from the assets, kept by asset path. A miss is decoded off the main thread
 * and handed to the callback on the main thread.
 */
public class ImageCache {
    private static ImageCache instance;

    private final Map<String, BitmapDrawable> drawables = new ConcurrentHashMap<String, BitmapDrawable>();
    /**
     * One worker runs decodes in order, so a second request for the same path runs after the first
     * and finds its result in the map.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;

    private ImageCache(Context context) {
        // The application context is kept so that the process-wide singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache(context);
        }
        return instance;
    }

    /**
     * Returns the cached drawable, or null after starting to decode the asset.
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ImageLoadCallback callback) {
        BitmapDrawable cached = drawables.get(assetPath);
        if (cached != null) {
            // A hit comes back directly; the callback is not called for it.
            return cached;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // An earlier request for the same path may have decoded it meanwhile.
                BitmapDrawable loaded = drawables.get(assetPath);
                if (loaded == null) {
                    loaded = decode(assetPath);
                    if (loaded == null) {
                        // A failure ends here with no callback, so the view keeps whatever it
                        // showed.
                        return;
                    }
                    drawables.put(assetPath, loaded);
                }
                final BitmapDrawable drawable = loaded;
                // The callback sets views, which must happen on the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.imageLoaded(drawable);
                    }
                });
            }
        });
        return null;
    }

    private BitmapDrawable decode(String assetPath) {
        Resources resources = context.getResources();
        try {
            InputStream in = resources.getAssets().open(assetPath);
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                return bitmap != null ? new BitmapDrawable(resources, bitmap) : null;
            } finally {
                // Closes the stream even when decoding throws.
                in.close();
            }
        } catch (IOException e) {
            Log.w("ImageCache", "Cannot read " + assetPath, e);
            return null;
        }
    }
}
