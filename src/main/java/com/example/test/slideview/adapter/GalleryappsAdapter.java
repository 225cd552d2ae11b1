/*
 * Fills a grid with fixed drawable icons from the app's resources. The Image list only sets how
 * many tiles there are, and each bound tile looks up its icon by position. Tiles take their size
 * from GalleryAdapter.tile.
 */
package com.example.test.slideview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.test.slideview.model.Image;

import emoicons.com.slides.R;

import java.util.ArrayList;

/** The other-apps grid: tile p shows icon p, in the order of Otherapplinkactivity's listings. */
public class GalleryappsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Indexed by adapter position, so the list may hold at most 15 items; binding position 15
     * would throw ArrayIndexOutOfBoundsException.
     */
    private static final int[] icons = {R.drawable.app1, R.drawable.app2, R.drawable.app3, R.drawable.app4,
            R.drawable.app5, R.drawable.app6, R.drawable.app7, R.drawable.app8, R.drawable.app9, R.drawable.app10,
            R.drawable.app11, R.drawable.app12, R.drawable.app13, R.drawable.app14, R.drawable.app15};
    private final Context mContext;
    private final ArrayList<Image> images;

    public GalleryappsAdapter(Context context, ArrayList<Image> images) {
        mContext = context;
        this.images = images;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A plain ImageView, because these icons come from resources and not from the network.
        return new RecyclerView.ViewHolder(GalleryAdapter.tile(new ImageView(mContext))) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(icons[position]);
    }

    @Override
    public int getItemCount() {
        // Only the list's size is used here; its entries are never read.
        return images.size();
    }
}
