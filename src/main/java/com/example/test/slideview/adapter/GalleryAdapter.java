/*
 * Feeds a RecyclerView from a list of Image entries. Each holder is a bare NetworkImageView sized
 * by tile, and binding passes the entry's name to AppController to load. RecyclerTouchListener
 * works on any grid: it resolves the child under the finger to its adapter position and reports
 * single taps and long presses to a ClickListener. The list is read on every call, so the adapter
 * must be notified after the list changes.
 */
package com.example.test.slideview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.NetworkImageView;
import com.example.test.slideview.app.AppController;
import com.example.test.slideview.model.Image;

import java.util.ArrayList;

/**
 * A grid of tiles, each showing the image that its Image names, and the touch listener that turns
 * taps on any grid's tiles into clicks by position.
 */
public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    /**
     * Held by reference: the caller's list is the one the grid shows.
     */
    private final ArrayList<Image> images;

    public GalleryAdapter(Context context, ArrayList<Image> images) {
        mContext = context;
        this.images = images;
    }

    /** Sizes an image view as one tile of a three-column grid. */
    static <V extends ImageView> V tile(V view) {
        // 120 dp in pixels, so at density 2.0 a tile is 240 px high.
        int height = (int) (120 * view.getResources().getDisplayMetrics().density);
        // RecyclerView.LayoutParams, because the view becomes a direct child of the RecyclerView.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return view;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder is abstract, hence the empty subclass; itemView is the image itself.
        return new RecyclerView.ViewHolder(tile(new NetworkImageView(mContext))) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppController.getInstance().showImage((NetworkImageView) holder.itemView, images.get(position).getSmall());
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    /**
     * The position comes from getChildAdapterPosition, so it is RecyclerView.NO_POSITION (-1) for
     * a child that is no longer in the adapter.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private final GestureDetector gestureDetector;
        private final ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // True marks a finished tap, so GestureDetector returns true on the ACTION_UP
                    // and onClick fires then.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Long presses come from the detector's timer, so the child is looked up again
                    // from the press point.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null) {
                        clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // The check short-circuits, so touches outside every child never reach the detector.
            if (child != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Never claims the gesture, so the grid still scrolls, and the two methods below are
            // never called.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
