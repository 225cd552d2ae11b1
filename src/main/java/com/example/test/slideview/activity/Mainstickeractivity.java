/*
 * Shows a three-column grid of images for the category passed in the launching intent's "category"
 * extra, and downloads a JSON catalogue to fill it. onCreate creates the adapter first and only
 * then calls fetchImages, so the adapter exists when the Volley response calls
 * notifyDataSetChanged. The response picks the catalogue entry whose "type" equals the category
 * and stores its name, extension and count in shared fields. It builds numbered file names into
 * the images list that the adapter reads, and the tap listener later forwards those same fields to
 * a pager activity. Pressing back shows an interstitial ad if one has loaded and finishes the
 * activity.
 */
package com.example.test.slideview.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.example.test.slideview.ImageViewPager;
import com.example.test.slideview.ImageViewPagerwall;
import com.example.test.slideview.adapter.GalleryAdapter;
import com.example.test.slideview.adapter.GalleryAdapterWallpaper;
import com.example.test.slideview.adapter.GalleryDrawableAdapter;
import com.example.test.slideview.app.AppController;
import com.example.test.slideview.model.Image;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import emoicons.com.slides.R;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mainstickeractivity extends AppCompatActivity {
    private String TAG = Mainstickeractivity.class.getSimpleName();
    private ProgressDialog pDialog;
    /**
     * One JSON array holds entries for every category; fetchImages keeps only the entry whose
     * "type" matches.
     */
    private static final String endpoint = "http://content.example/json/apps/halloween/halloween.json";
    private ArrayList<Image> images;
    private GalleryAdapterWallpaper wallpaperAdapter;
    private  GalleryDrawableAdapter drawableAdapter;
    private RecyclerView recyclerView;
    /**
     * extension, imageCount and pictureName start empty or 0 and are overwritten by each
     * successful fetch; the tap listener reads them when a tap happens, not when the listener is
     * created.
     */
    String extension = "";
    int imageCount = 0;
    private int selectedPosition;
    String pictureName = "";
    InterstitialAd interstitialAd;
    File imageFile= new File(Environment.getExternalStoragePublicDirectory
            (Environment.DIRECTORY_DOWNLOADS), "img" + System.currentTimeMillis() + ".png");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppThemecompat);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gridmain);
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayShowHomeEnabled(true);
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        recyclerView = findViewById(R.id.recycler_view);
        getIntent().getExtras().getString("urllink");
        pDialog = new ProgressDialog(this);
        images = new ArrayList<>();
        // The extras and this value must be non-null, because the category is compared with equals
        // in several places below.
        final String category = getIntent().getExtras().getString("category");
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        interstitialAd=new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        requestNewInterstitial();
        // The adapter chosen here must match the one fetchImages notifies, which branches on the
        // same "wallpapers" test; the field for the other branch stays null.
        if(category.equals("wallpapers")) {
            wallpaperAdapter = new GalleryAdapterWallpaper(getApplicationContext(), images);
            recyclerView.setAdapter(wallpaperAdapter);
        }else
        {
            drawableAdapter = new GalleryDrawableAdapter(getApplicationContext(), images);
            recyclerView.setAdapter(drawableAdapter);
        }
      // Every tap launches the pager with the same catalogue values; only the "id" extra depends
      // on which cell was tapped.
      recyclerView.addOnItemTouchListener(new GalleryAdapter.RecyclerTouchListener(getApplicationContext(), recyclerView, new GalleryAdapter.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                selectedPosition = position; //for position of selected image
                Intent i;
                if(category.equals("wallpapers")) {
                    i =  new Intent(getApplicationContext(), ImageViewPagerwall.class);
                }else
                {
                    i =  new Intent(getApplicationContext(), ImageViewPager.class);
                }
                i.putExtra("picture", pictureName);
                i.putExtra("ext", extension);
                i.putExtra("page", "online");
                // The position is zero-based while generated file names start at 1, so position 0
                // is the cell showing pictureName + "1." + extension.
                i.putExtra("id", selectedPosition);
                i.putExtra("count", imageCount);
                startActivity(i);

            }

            @Override
            public void onLongClick(View view,int position) {

            }
        }));


        // Only these four values set a title and start a download; any other category leaves the
        // grid empty under the default title.
        if(category.equals("stickers")) {
            getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Stickers</font>"));
            fetchImages("stickers");
        }else if(category.equals("gif")){
            getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">GIF</font>"));
            fetchImages("gif");
        }else if(category.equals("wallpapers")){
            getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Wallpapers</font>"));
            fetchImages("wallpapers");
        }else if(category.equals("dp")){
            getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">DP</font>"));
            fetchImages("dp");
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent sendIntent;
        switch (item.getItemId()) {
            case R.id.action_rate:
               sendIntent = new Intent(Intent.ACTION_VIEW);
                // The market URI is wrapped in a chooser, so the user picks the app that opens it.
                sendIntent.setData(Uri.parse("market://details?id=com.example.HalloweenHDstickers"));
                startActivity(Intent.createChooser(sendIntent, "Select"));
                return true;
            case R.id.action_name:
               Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // The share text carries a store link and is offered through a chooser of
                // ACTION_SEND handlers.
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

        // The listener is replaced on every back press; when a shown ad is closed, it requests a
        // fresh ad and then finishes the activity.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                finish();
            }
        });

        // If no ad has loaded yet, the activity closes at once without showing anything.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();

        }
        else {
            finish();
        }

        // A new ad load is requested on both branches.
        requestNewInterstitial();
    }

    /**
     * Each call builds a new request and loads it into the same InterstitialAd created in
     * onCreate.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        interstitialAd.loadAd(adRequest);
    }
    /**
     * Shows a progress dialog and queues an asynchronous request on the application's Volley
     * queue; both listeners dismiss the dialog. The category parameter selects the catalogue entry
     * and the adapter to notify.
     */
    private void fetchImages(final String category) {

        pDialog.setMessage("Downloading Images...");
        pDialog.show();
        JsonArrayRequest req = new JsonArrayRequest(endpoint,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());
                        pDialog.dismiss();
                        // Clearing first means a repeated fetch replaces the list instead of
                        // appending a second copy.
                        images.clear();

                        // If several entries share the type, the last one wins; an entry that
                        // fails to parse is logged and skipped. If none match, the fields keep
                        // their earlier values.
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject object = response.getJSONObject(i);
                                String type = object.getString("type");

                                if(category.equals(type))
                                {
                                    extension = object.getString("ext");
                                    imageCount = object.getInt("count");
                                    pictureName = object.getString("name");
                                }

                            } catch (JSONException e) {
                                Log.e(TAG, "Json parsing error: " + e.getMessage());
                            }

                        }

                        // For example, name "cat", ext "png" and count 3 give "cat1.png",
                        // "cat2.png" and "cat3.png"; a count of 0 leaves the list empty.
                        for (int i = 1; i <= imageCount ; i++) {
                            try {

                                String smallImageName = pictureName+i+"."+extension;

                                Image img = new Image();
                                img.setSmall(smallImageName);
                                images.add(img);

                            } catch (Exception e) {
                                Log.e(TAG, "Json parsing error: " + e.getMessage());
                            }

                        }

                        // Notifying only after the whole loop makes the grid redraw once with the
                        // complete list.
                        if(category.equals("wallpapers")) {
                            wallpaperAdapter.notifyDataSetChanged();
                        } else {
                            drawableAdapter.notifyDataSetChanged();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the list keeps whatever it held before, and only the dialog
                        // is dismissed.
                        Log.e(TAG, "Error: " + error.getMessage());
                        pDialog.dismiss();
                    }
                });

        // Adding request to volley request queue
        AppController.getInstance().addToRequestQueue(req);
    }


}
