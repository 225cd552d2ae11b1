/*
 * Builds a ViewPager in code, with no layout, and fills it from the intent extras: a base name, an
 * extension, a page count and a start index. The adapter creates each page only when the pager
 * asks for it, as a NetworkImageView loaded through AppController's shared image loader. It
 * removes the page again when the pager drops it.
 */
package com.example.test.slideview;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.NetworkImageView;
import com.example.test.slideview.app.AppController;

/**
 * Swipes through every image of a category, opened at the tapped one. The names are rebuilt as the
 * grid builds them: picture1.ext .. picture&lt;count&gt;.ext.
 */
public class ImageViewPager extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        final String picture = extras.getString("picture");
        final String extension = extras.getString("ext");
        // Bundle.getInt gives 0 for a missing key, and a count of 0 gives a pager with no pages.
        final int count = extras.getInt("count");
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                NetworkImageView page = new NetworkImageView(ImageViewPager.this);
                // Positions start at 0 but names start at 1: with picture "sticker" and ext "png",
                // position 1 loads sticker2.png.
                AppController.getInstance().showImage(page, picture + (position + 1) + "." + extension);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The adapter must be set first, because ViewPager ignores the index when it has no
        // adapter or no pages, and it clamps an index past the last page.
        pager.setCurrentItem(extras.getInt("id"));
        setContentView(pager);
    }
}
