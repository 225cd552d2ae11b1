/*
 * Passes both arguments straight to GalleryAdapter; only the type differs, and the tests check it
 * with instanceof.
 */
package com.example.test.slideview.adapter;

import android.content.Context;

import com.example.test.slideview.model.Image;

import java.util.ArrayList;

/** The grid of the stickers, GIF and DP categories. */
public class GalleryDrawableAdapter extends GalleryAdapter {
    public GalleryDrawableAdapter(Context context, ArrayList<Image> images) {
        super(context, images);
    }
}
