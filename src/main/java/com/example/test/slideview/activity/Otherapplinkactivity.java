/*
 * Shows a three-column grid of 15 identical placeholder items, each meaning a different store
 * listing. A tap on a cell opens that listing through a chooser. onCreate fills the list first,
 * then attaches the adapter and the touch listener, all inside one try block that logs failures.
 * The options menu and back-button handling match the sticker gallery: rate, share, up-navigation,
 * and an interstitial ad shown before finishing when one has loaded.
 */
package com.example.test.slideview.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.example.test.slideview.adapter.GalleryAdapter;
import com.example.test.slideview.adapter.GalleryappsAdapter;
import com.example.test.slideview.model.Image;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import emoicons.com.slides.R;

import java.io.File;
import java.util.ArrayList;

public class Otherapplinkactivity extends AppCompatActivity {

    public static final String[] dis = new String[12];

    private ProgressDialog pDialog;

    private ArrayList<Image> images;
    private GalleryappsAdapter mAdapter;
    private RecyclerView recyclerView;
    /**
     * Each item gets this same literal as its small name, so the cells differ only by position.
     */
    String gifLink = "giflink";
    /**
     * The count must match the switch below, which handles positions 0 through 14; a larger count
     * adds cells that do nothing when tapped.
     */
    int itemCount = 15;
    private int selectedPosition;
    InterstitialAd interstitialAd;
    File imageFile= new File(Environment.getExternalStoragePublicDirectory
            (Environment.DIRECTORY_DOWNLOADS), "img" + System.currentTimeMillis() + ".png");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppThemecompat);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gridmain);
        recyclerView = findViewById(R.id.recycler_view);
        interstitialAd=new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        requestNewInterstitial();
        images = new ArrayList<>();
        // Any exception during setup is logged and onCreate returns normally, so the grid may be
        // left without an adapter or listener.
        try {
            for (int i = 0; i < itemCount; i++) {
                Image img = new Image();
                img.setSmall(gifLink);
                images.add(img);

            }
            mAdapter = new GalleryappsAdapter(this, images);
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);
            recyclerView.addOnItemTouchListener(new GalleryAdapter.RecyclerTouchListener(getApplicationContext(), recyclerView, new GalleryAdapter.ClickListener() {
                @Override
                public void onClick(View view,final int position) {
                    selectedPosition = position; //for position of selected image

                    // Each position maps to one hard-coded listing URL; a position with no case
                    // falls through the switch and nothing opens.
                    switch(position)
                    {
                        case 0:
                            openapp("https://play.google.com/store/apps/details?id=com.example.teddygif&hl=en");
                            break;
                        case 1:
                            openapp("https://play.google.com/store/apps/details?id=com.example.goodnightgif&hl=en");
                            break;
                        case 2:
                            openapp("https://play.google.com/store/apps/details?id=com.example.goodmorninggif&hl=en");
                            break;
                        case 3:
                            openapp("https://play.google.com/store/apps/details?id=com.example.girlsgif&hl=en");
                            break;
                        case 4:
                            openapp("https://play.google.com/store/apps/details?id=com.example.fashiongif&hl=en");
                            break;
                        case 5:
                            openapp("https://play.google.com/store/apps/details?id=com.example.emojisgif&hl=en");
                            break;
                        case 6:
                            openapp("https://play.google.com/store/apps/details?id=com.example.birthdaygif&hl=en");
                            break;
                        case 7:
                            openapp("https://play.google.com/store/apps/details?id=com.example.sadgif&hl=en");
                            break;
                        case 8:
                            openapp("https://play.google.com/store/apps/details?id=com.example.alphabetgif&hl=en");
                            break;
                        case 9:
                            openapp("https://play.google.com/store/apps/details?id=com.example.angelgif&hl=en");
                            break;
                        case 10:
                            openapp("https://play.google.com/store/apps/details?id=com.example.quotesgif&hl=en");
                            break;
                        case 11:
                            openapp("https://play.google.com/store/apps/details?id=com.example.lovegif&hl=en");
                            break;
                        case 12:
                            openapp("https://play.google.com/store/apps/details?id=com.example.animalgif&hl=en");
                            break;
                        case 13:
                            openapp("https://play.google.com/store/apps/details?id=com.example.rosesgif&hl=en");
                            break;
                        case 14:
                            openapp("https://play.google.com/store/apps/details?id=com.example.hugmegif&hl=en");
                            break;
                    }

                }

                @Override
                public void onLongClick(View view,int position) {

                }
            }));

        } catch (Exception e) {
            Log.e("GifHeaderParser", "Json parsing error: " + e.getMessage());
        }

    }

    /**
     * Wraps an ACTION_VIEW intent for the given URL in a chooser, so the user picks a browser or
     * store app to handle it.
     */
    public void openapp(String url){
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setData(Uri.parse(url));
        startActivity(Intent.createChooser(sendIntent, "Select"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent sendIntent;
        switch (item.getItemId()) {
            case R.id.action_rate:
                sendIntent = new Intent(Intent.ACTION_VIEW);
                // Same rate and share actions as the sticker gallery, pointing at the same
                // listing.
                sendIntent.setData(Uri.parse("market://details?id=com.example.HalloweenHDstickers"));
                startActivity(Intent.createChooser(sendIntent, "Select"));
                return true;
            case R.id.action_name:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                String shareBody = "\n"+"Let me recommend you this application"+"\n\n"+"https://play.google.com/store/apps/details?id=com.example.HalloweenHDstickers&hl=en";
                share.putExtra(Intent.EXTRA_SUBJECT, "My application name");
                share.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(share, "choose one"));
                return true;
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate menu to add items to action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }
    @Override
    public void onBackPressed() {

        // The close listener is set again on every back press; closing a shown ad requests a new
        // one and then finishes.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                finish();
            }
        });

        // Without a loaded ad the activity finishes immediately.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();

        }
        else {
            finish();
        }

        // A fresh ad load is requested whichever branch ran.
        requestNewInterstitial();
    }
    /**
     * Loads a new request, which carries a test-device marker, into the InterstitialAd created in
     * onCreate.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        interstitialAd.loadAd(adRequest);
    }
    static class ViewHolder {
    }
}
