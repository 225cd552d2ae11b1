package com.example.test.slideview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.example.test.slideview.activity.Mainstickeractivity;
import com.example.test.slideview.activity.Otherapplinkactivity;
import com.example.test.slideview.adapter.GalleryAdapterWallpaper;
import com.example.test.slideview.adapter.GalleryDrawableAdapter;
import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import content.ContentServer;
import emoicons.com.slides.R;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** The app as a person uses it: started from the manifest's launcher, against the content stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private static HttpServer server;

    @BeforeClass
    public static void startContentServer() throws Exception {
        server = ContentServer.start(new File("stubs/content"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @AfterClass
    public static void stopContentServer() {
        server.stop(0);
    }

    /** Starts the manifest's launcher activity. */
    private static Activity launcher() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, launch).setup().get();
    }

    /** Presses a launcher button and starts the screen that it asks for. */
    private static <T extends Activity> T open(int button, Class<T> type) throws Exception {
        Activity home = launcher();
        home.findViewById(button).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static RecyclerView grid(Activity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    /** Opens a category and waits for its index to fill the grid with count tiles. */
    private static Mainstickeractivity category(int button, int count) throws Exception {
        Mainstickeractivity activity = open(button, Mainstickeractivity.class);
        RecyclerView grid = grid(activity);
        waitFor(() -> grid.getAdapter().getItemCount() == count && grid.getChildCount() > 0);
        return activity;
    }

    private static void tap(RecyclerView grid, int position) {
        View tile = grid.getLayoutManager().findViewByPosition(position);
        float x = tile.getLeft() + tile.getWidth() / 2f;
        float y = tile.getTop() + tile.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The intent that the activity started last, taken out of its chooser where it has one. */
    private static Intent started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).clearNextStartedActivities();
        return Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
    }

    /** Waits for the image view to show its image, and gives that image's colour. */
    private static int colour(ImageView view) throws InterruptedException {
        waitFor(() -> view.getDrawable() != null);
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0) & 0xFFFFFF;
    }

    private static ImageView tile(RecyclerView grid, int position) {
        return (ImageView) grid.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void launcherOpensEachCategoryAndOtherApps() throws Exception {
        int[] buttons = {R.id.stickers, R.id.gif, R.id.wallpapers, R.id.dp};
        String[] categories = {"stickers", "gif", "wallpapers", "dp"};
        Activity home = launcher();
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(Mainstickeractivity.class.getName(), started.getComponent().getClassName());
            assertEquals(categories[i], started.getStringExtra("category"));
        }
        home.findViewById(R.id.other_apps).performClick();
        assertEquals(Otherapplinkactivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void categoryFillsGridFromIndexUnderItsTitle() throws Exception {
        Mainstickeractivity activity = category(R.id.stickers, 3);
        RecyclerView grid = grid(activity);
        assertEquals("Stickers", activity.getSupportActionBar().getTitle().toString());
        assertTrue(grid.getAdapter() instanceof GalleryDrawableAdapter);
        // sticker1.png and sticker3.png of stubs/content are red and yellow.
        assertEquals(0xE53935, colour(tile(grid, 0)));
        assertEquals(0xFDD835, colour(tile(grid, 2)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void failedFetchHidesDialogAndKeepsList() throws Exception {
        String port = System.getProperty("http.proxyPort");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            Mainstickeractivity activity = open(R.id.dp, Mainstickeractivity.class);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertNotNull(dialog);
            waitFor(() -> !dialog.isShowing());
            assertEquals(0, grid(activity).getAdapter().getItemCount());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void unknownCategoryLeavesGridEmptyAndFetchesNothing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Mainstickeractivity.class)
                .putExtra("category", "music");
        Mainstickeractivity activity = Robolectric.buildActivity(Mainstickeractivity.class, intent).setup().get();
        assertEquals(0, grid(activity).getAdapter().getItemCount());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void bannerIsOnCategoryGrid() throws Exception {
        View banner = open(R.id.gif, Mainstickeractivity.class).findViewById(R.id.adView);
        assertTrue(banner instanceof AdView);
        assertTrue(banner.isShown());
    }

    @Test
    public void tapOpensViewerAtTappedImageWithWholeCategory() throws Exception {
        Mainstickeractivity activity = category(R.id.stickers, 3);
        tap(grid(activity), 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewPager.class.getName(), started.getComponent().getClassName());
        ImageViewPager viewer = Robolectric.buildActivity(ImageViewPager.class, started).setup().get();
        ViewPager pager = (ViewPager) viewer.<android.view.ViewGroup>findViewById(android.R.id.content).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The page at the current item shows sticker2.png, orange.
        ImageView page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = (ImageView) pager.getChildAt(i);
            }
        }
        assertEquals(0xFB8C00, colour(page));
    }

    @Test
    public void wallpapersUseWallpaperAdapterAndViewer() throws Exception {
        Mainstickeractivity activity = category(R.id.wallpapers, 3);
        assertTrue(grid(activity).getAdapter() instanceof GalleryAdapterWallpaper);
        assertEquals(0x1E88E5, colour(tile(grid(activity), 0)));
        tap(grid(activity), 2);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewPagerwall.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("id", -1));
    }

    @Test
    public void tapBeforeFetchOpensEmptyViewer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewPager.class)
                .putExtra("picture", "").putExtra("ext", "").putExtra("page", "online").putExtra("id", 0).putExtra("count", 0);
        ImageViewPager viewer = Robolectric.buildActivity(ImageViewPager.class, intent).setup().get();
        ViewPager pager = (ViewPager) viewer.<android.view.ViewGroup>findViewById(android.R.id.content).getChildAt(0);
        assertEquals(0, pager.getAdapter().getCount());
    }

    @Test
    public void menuRatesSharesAndGoesHomeOnBothGrids() throws Exception {
        Activity[] screens = {open(R.id.stickers, Mainstickeractivity.class), open(R.id.other_apps, Otherapplinkactivity.class)};
        for (Activity activity : screens) {
            RoboMenu menu = new RoboMenu(activity);
            activity.onCreateOptionsMenu(menu);
            assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_rate)));
            Intent rate = started(activity);
            assertEquals(Intent.ACTION_VIEW, rate.getAction());
            assertEquals("market://details?id=com.example.HalloweenHDstickers", rate.getDataString());
            assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_name)));
            Intent share = started(activity);
            assertEquals("text/plain", share.getType());
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.example.HalloweenHDstickers"));
            assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void backShowsAdThenClosesBothGrids() throws Exception {
        Activity[] screens = {open(R.id.wallpapers, Mainstickeractivity.class), open(R.id.other_apps, Otherapplinkactivity.class)};
        for (Activity activity : screens) {
            assertFalse(activity.isFinishing());
            activity.onBackPressed();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void otherAppsShowsFifteenTilesEachOpeningItsListing() throws Exception {
        Otherapplinkactivity activity = open(R.id.other_apps, Otherapplinkactivity.class);
        RecyclerView grid = grid(activity);
        assertEquals(15, grid.getAdapter().getItemCount());
        assertNotNull(((ImageView) grid.getChildAt(0)).getDrawable());
        tap(grid, 4);
        Intent view = started(activity);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.fashiongif&hl=en", view.getDataString());
    }
}
