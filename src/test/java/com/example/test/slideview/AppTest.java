/*
 * Robolectric tests that drive the app from start to finish. Each starts the activity the manifest
 * names as launcher, clicks a button, checks the intent that was fired, and then builds the
 * started activity from that intent. A local ContentServer serves stubs/content, and the JVM proxy
 * properties send the app's HTTP requests to it. Grids and pages therefore load real PNG files,
 * and the colour of each top-left pixel shows which file arrived. waitFor alternates between
 * idling the main looper and sleeping, because Volley's network threads hand their results to the
 * main thread by posting.
 */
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
import android.view.ViewGroup;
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
        // Serves files under stubs/content, relative to the working directory, on a free loopback
        // port.
        server = ContentServer.start(new File("stubs/content"));
        // URL connections in this JVM honour these properties, so the app's fixed absolute
        // addresses go to the local server unchanged, and the server answers from the path of each
        // address.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @AfterClass
    public static void stopContentServer() {
        // Delay 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    /** Starts the manifest's launcher activity, presses a button and starts the screen it asks for. */
    private static <T extends Activity> T open(int button, Class<T> type) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Reads the launcher class from the manifest, so the test follows whichever activity is
        // declared there.
        Class<? extends Activity> home = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the layout is attached
        // and clickable.
        Activity launcher = Robolectric.buildActivity(home, launch).setup().get();
        launcher.findViewById(button).performClick();
        Intent intent = started(launcher);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Robolectric only records startActivity, so the target activity is built here from the
        // captured intent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The one intent that the activity started, taken out of its chooser where it has one. */
    private static Intent started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Exactly one start is allowed; a second queued intent fails the test.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A chooser, such as the one a share uses, wraps the real intent in EXTRA_INTENT;
        // unwrapping it lets callers check the inner action.
        return Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 20 ms, about 4 seconds both of looper time and of real time,
        // before the final assert fails.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            // Advances the main looper's clock and runs whatever the network threads have posted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // A real sleep, so the background threads make progress on the wall clock.
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static RecyclerView grid(Activity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    /** Opens a category and waits for its index to fill the grid with count tiles. */
    private static RecyclerView category(int button, int count) throws Exception {
        RecyclerView grid = grid(open(button, Mainstickeractivity.class));
        // Also waits for a child that has been laid out, so tile() and tap() can find views by
        // position.
        waitFor(() -> grid.getAdapter().getItemCount() == count && grid.getChildCount() > 0);
        return grid;
    }

    private static ImageView tile(RecyclerView grid, int position) {
        // Null when that position has not been laid out.
        return (ImageView) grid.getLayoutManager().findViewByPosition(position);
    }

    private static void tap(RecyclerView grid, int position) {
        View tile = tile(grid, position);
        // The tile's centre, in the grid's own coordinates, which dispatchTouchEvent expects.
        float x = tile.getLeft() + tile.getWidth() / 2f;
        float y = tile.getTop() + tile.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a tap: GestureDetector reports
        // onSingleTapUp on the up, so RecyclerTouchListener calls onClick.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Waits for the image view to show its image, and gives that image's colour. */
    private static int colour(ImageView view) throws InterruptedException {
        waitFor(() -> view.getDrawable() != null);
        // Masks off alpha, so an opaque pixel 0xFFE53935 compares as 0xE53935.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0) & 0xFFFFFF;
    }

    private static ViewPager viewer(Intent intent) {
        Activity viewer = Robolectric.buildActivity(ImageViewPager.class, intent).setup().get();
        // ImageViewPager sets the pager itself as its content view, so the pager is the first
        // child of android.R.id.content.
        return (ViewPager) viewer.<ViewGroup>findViewById(android.R.id.content).getChildAt(0);
    }

    @Test
    public void launcherOpensEachCategoryAndOtherApps() throws Exception {
        int[] buttons = {R.id.stickers, R.id.gif, R.id.wallpapers, R.id.dp};
        String[] categories = {"stickers", "gif", "wallpapers", "dp"};
        for (int i = 0; i < buttons.length; i++) {
            // Each button's tag must equal the category that the grid activity receives.
            assertEquals(categories[i], open(buttons[i], Mainstickeractivity.class).getIntent().getStringExtra("category"));
        }
        assertNotNull(open(R.id.other_apps, Otherapplinkactivity.class));
    }

    @Test
    public void categoryFillsGridFromIndexUnderItsTitle() throws Exception {
        RecyclerView grid = category(R.id.stickers, 3);
        Mainstickeractivity activity = (Mainstickeractivity) grid.getContext();
        assertEquals("Stickers", activity.getSupportActionBar().getTitle().toString());
        assertTrue(grid.getAdapter() instanceof GalleryDrawableAdapter);
        // sticker1.png and sticker3.png of stubs/content are red and yellow.
        assertEquals(0xE53935, colour(tile(grid, 0)));
        assertEquals(0xFDD835, colour(tile(grid, 2)));
        // The last dialog shown must already be closed once the grid has filled.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void failedFetchHidesDialogAndKeepsList() throws Exception {
        String port = System.getProperty("http.proxyPort");
        // Port 0 picks a free port, and closing the socket at once leaves a port with nothing
        // listening, so the connection to the proxy is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            RecyclerView grid = grid(open(R.id.dp, Mainstickeractivity.class));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The dialog must close even when the fetch fails.
            waitFor(() -> !dialog.isShowing());
            assertEquals(0, grid.getAdapter().getItemCount());
        } finally {
            // Restores the running server's port so that later tests in this JVM still reach it.
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void unknownCategoryLeavesGridEmptyAndFetchesNothing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Mainstickeractivity.class).putExtra("category", "music");
        assertEquals(0, grid(Robolectric.buildActivity(Mainstickeractivity.class, intent).setup().get()).getAdapter().getItemCount());
        // No dialog at all means that no fetch was started.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void bannerIsOnCategoryGrid() throws Exception {
        View banner = open(R.id.gif, Mainstickeractivity.class).findViewById(R.id.adView);
        // isShown needs the banner and all its ancestors to be attached and visible.
        assertTrue(banner instanceof AdView && banner.isShown());
    }

    @Test
    public void tapOpensViewerAtTappedImageWithWholeCategory() throws Exception {
        RecyclerView grid = category(R.id.stickers, 3);
        // Taps the middle of three tiles, so the viewer should open at index 1.
        tap(grid, 1);
        Intent intent = started((Activity) grid.getContext());
        assertEquals(ImageViewPager.class.getName(), intent.getComponent().getClassName());
        ViewPager pager = viewer(intent);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        ImageView page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The pager places page i at i page widths from the left, and scrollX equals the left
            // edge of the current page, so a match finds the page in view.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = (ImageView) pager.getChildAt(i);
            }
        }
        assertEquals(0xFB8C00, colour(page)); // sticker2.png, orange
    }

    @Test
    public void wallpapersUseWallpaperAdapterAndViewer() throws Exception {
        RecyclerView grid = category(R.id.wallpapers, 3);
        assertTrue(grid.getAdapter() instanceof GalleryAdapterWallpaper);
        assertEquals(0x1E88E5, colour(tile(grid, 0))); // wall1.png, blue
        tap(grid, 2);
        Intent intent = started((Activity) grid.getContext());
        assertEquals(ImageViewPagerwall.class.getName(), intent.getComponent().getClassName());
        // The tapped position travels as id, which the viewer uses as its start page.
        assertEquals(2, intent.getIntExtra("id", -1));
    }

    @Test
    public void tapBeforeFetchOpensEmptyViewer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewPager.class)
                .putExtra("picture", "").putExtra("ext", "").putExtra("id", 0).putExtra("count", 0);
        // With count 0, instantiateItem is never called, so no image is requested.
        assertEquals(0, viewer(intent).getAdapter().getCount());
    }

    @Test
    public void menuRatesSharesAndGoesHomeOnBothGrids() throws Exception {
        for (Activity activity : new Activity[] {open(R.id.stickers, Mainstickeractivity.class), open(R.id.other_apps, Otherapplinkactivity.class)}) {
            RoboMenu menu = new RoboMenu(activity);
            // RoboMenu is filled directly by onCreateOptionsMenu, without an action bar.
            activity.onCreateOptionsMenu(menu);
            assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_rate)));
            assertEquals("market://details?id=com.example.HalloweenHDstickers", started(activity).getDataString());
            assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_name)));
            Intent share = started(activity);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.example.HalloweenHDstickers"));
            // android.R.id.home is the up arrow, and selecting it must finish the activity.
            assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void backShowsAdThenClosesBothGrids() throws Exception {
        for (Activity activity : new Activity[] {open(R.id.wallpapers, Mainstickeractivity.class), open(R.id.other_apps, Otherapplinkactivity.class)}) {
            // The InterstitialAd class used here closes the ad through its listener as soon as
            // show() is called, so finishing can be checked right after onBackPressed.
            activity.onBackPressed();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void otherAppsShowsFifteenTilesEachOpeningItsListing() throws Exception {
        RecyclerView grid = grid(open(R.id.other_apps, Otherapplinkactivity.class));
        // Fifteen tiles, matching the fifteen icons in GalleryappsAdapter.
        assertEquals(15, grid.getAdapter().getItemCount());
        // Icons come from resources, so no waiting is needed.
        assertNotNull(tile(grid, 0).getDrawable());
        // Position 4 is the fifth tile.
        tap(grid, 4);
        Intent view = started((Activity) grid.getContext());
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.fashiongif&hl=en", view.getDataString());
    }
}
