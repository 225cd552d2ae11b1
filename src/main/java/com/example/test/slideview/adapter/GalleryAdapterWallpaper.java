/*
 * Behaves exactly as GalleryAdapter; only its type differs, which the tests check with instanceof.
 */
package com.example.test.slideview.adapter;

import android.content.Context;

import com.example.test.slideview.model.Image;

import java.util.ArrayList;

/** The grid of the wallpapers category. */
public class GalleryAdapterWallpaper extends GalleryAdapter {
    public GalleryAdapterWallpaper(Context context, ArrayList<Image> images) {
        super(context, images);
    }
}
