package com.valvivio.supreme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valvivio.supreme.network.APIClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import photoapi.PhotoApiServer;

/**
 * Points the app at the photo API stand-in, runs the main looper, and opens screens as the app
 * starts them; the screens a test opened are destroyed after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {

    // Closed after each test: an activity left open is recreated by a later night-mode change.
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    /** The stand-in's photos, in their order in photos.tsv. */
    static final int ALL_PHOTOS = 12;

    @Before
    public void usePhotoApi() throws Exception {
        // A stand-in started by hand (README) is used when photo.api.url already names it.
        if (System.getProperty(APIClient.BASE_URL_PROPERTY) == null) {
            System.setProperty(APIClient.BASE_URL_PROPERTY, PhotoApiServer.start(0).baseUrl());
        }
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @After
    public void closeScreens() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).destroy();
        }
        screens.clear();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        screens.add(screen);
        return screen.setup().get();
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the screen that the app last asked to start, with the intent it gave. */
    static <T extends Activity> T follow(Class<T> type) {
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** Waits until the grid shows count items, then returns it. */
    static RecyclerView grid(Activity activity, int id, int count) throws InterruptedException {
        RecyclerView grid = activity.findViewById(id);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == count
                && (count == 0 || grid.getChildCount() > 0));
        return grid;
    }

    static void tapCard(RecyclerView grid, int position) {
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Opens the home screen and taps its photo at position, as a user does. */
    static void tapHomePhoto(int position) throws InterruptedException {
        tapCard(grid(open(MainActivity.class, null), R.id.mainRecyclerView, ALL_PHOTOS), position);
    }

    static WallpaperActivity openHomePhoto(int position) throws InterruptedException {
        tapHomePhoto(position);
        return follow(WallpaperActivity.class);
    }

    /** Opens the search results for keyword, as the search icon does. */
    static SearchActivity search(String keyword) {
        return open(SearchActivity.class, new Intent().putExtra("keyword", keyword));
    }

    /** Pulls to refresh: what a swipe down on the layout calls. */
    static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Taps an icon on the detail screen and returns the page that the profile screen it opens loads. */
    static String profilePage(WallpaperActivity details, int icon) {
        details.findViewById(icon).performClick();
        WebView page = follow(ProfileDetailsActivity.class).findViewById(R.id.profileWebView);
        return shadowOf(page).getLastLoadedUrl();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String dialogTitle() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getTitle());
    }
}
