/*
 * Other classes reach the Application through the static getInstance, which onCreate sets. The
 * queue and the image loader are each created on first use and then shared, so every request goes
 * through one queue and every bitmap through one memory cache. showImage turns a bare file name
 * into a full address under imageBase.
 */
package com.example.test.slideview.app;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;

/**
 * The application: one Volley queue for the JSON index and the images, and one image loader on it.
 */
public class AppController extends Application {
    /** The folder beside the JSON index, where the images that its entries name are served. */
    private static final String imageBase = "http://content.example/json/apps/halloween/";
    /**
     * Set only in onCreate, so getInstance returns null until the Application has been created.
     */
    private static AppController mInstance;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Built with the application context, so the queue keeps no activity alive.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    /**
     * Loads the named image into view. A recycled view drops its earlier request, so a late image
     * never lands on another tile or page.
     */
    public void showImage(NetworkImageView view, String name) {
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                // sizeOf is not overridden, so the cache counts entries: it holds at most 20
                // bitmaps and drops the least recently used first.
                private final LruCache<String, Bitmap> cache = new LruCache<>(20);

                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        // Plain concatenation: the name "wall1.png" gives imageBase + "wall1.png".
        view.setImageUrl(imageBase + name, mImageLoader);
    }
}
