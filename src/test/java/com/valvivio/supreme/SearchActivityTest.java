/*
 * Robolectric tests of the search results screen against the local PhotoApiServer: each test opens
 * the screen with a "keyword" extra through search, then drives it with taps, a pulled refresh or
 * a menu item and reads back the grid, toasts, dialogs and started intents. Two tests change a
 * system property for one call and restore it in a finally block, because both the server's limit
 * and the app's base URL are read from process-wide properties that outlive the test.
 */
package com.valvivio.supreme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.valvivio.supreme.adapter.KeywordSearchAdapter;
import com.valvivio.supreme.network.APIClient;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import photoapi.PhotoApiServer;

public class SearchActivityTest extends TestSupport {

    @Test
    public void aWordShowsItsResultsAndARefreshKeepsThemBelowTheNextPage() throws Exception {
        // Upper case on purpose: the server lowercases both the query and each photo's text, so
        // "NIGHT" matches the same three photos as "night".
        SearchActivity results = search("NIGHT");
        assertEquals("Search Results", results.getSupportActionBar().getTitle());
        // grid returns only once the adapter holds exactly three items and at least one card is
        // laid out, so the card reads below see bound data.
        RecyclerView grid = grid(results, R.id.mainRecyclerView3, 3);
        KeywordSearchAdapter adapter = (KeywordSearchAdapter) grid.getAdapter();
        // Index 0 is the first match in the server's file order, since its search keeps the photo
        // list's order.
        assertTrue(adapter.getResultsList().get(0).getUrls().getFull().endsWith("/images/ani02/full.png"));

        // The stand-in has no second page of "night": the refresh adds nothing above the three.
        pullToRefresh(results.findViewById(R.id.swipeRefreshLayout3));
        // waitFor keeps idling the main looper, which lets the refresh's network callback post its
        // toast before the count is checked.
        waitFor(() -> "Updated wallpapers".equals(toast()));
        assertEquals(3, adapter.getItemCount());

        results.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        Intent home = nextStarted();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // assertEquals on the whole flags value means CLEAR_TOP must be the only flag on the
        // intent.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
    }

    @Test
    public void aResultsPhotographerPictureOpensThePhotosPageAlsoOnceItIsAFavourite() throws Exception {
        tapCard(grid(search("fox"), R.id.mainRecyclerView3, 1), 0);
        WallpaperActivity details = follow(WallpaperActivity.class);
        // The photographer picture is expected to load the photo's own page, which the server
        // builds from the photo id, not a user profile.
        assertEquals("https://unsplash.com/photos/ani01", profilePage(details, R.id.photographerImageView));
        details.findViewById(R.id.favBtn).performClick();

        // The favourites grid must hold exactly one card, the photo favourited just above.
        tapCard(grid(open(FavouriteActivity.class, null), R.id.mainRecyclerView4, 1), 0);
        WallpaperActivity favourite = follow(WallpaperActivity.class);
        assertEquals("https://unsplash.com/photos/ani01", profilePage(favourite, R.id.photographerImageView));
    }

    @Test
    public void aWordWithNoMatchSaysSo() throws Exception {
        search("zebra");
        // Waits for any toast first, so a wrong message fails on its text rather than timing out.
        waitFor(() -> toast() != null);
        assertEquals("No images of zebra found.", toast());
    }

    @Test
    public void aRefusedCallShowsTheBusyDialog() throws Exception {
        // With a limit of 0 the server's first call already counts as 1, which is over the limit,
        // so it answers 403. This only works because the server runs in this JVM and reads the
        // property on every call.
        System.setProperty(PhotoApiServer.LIMIT_PROPERTY, "0");
        try {
            search("fox");
            waitFor(() -> dialogTitle() != null);
            assertEquals("Oh ho!!", dialogTitle());
        } finally {
            System.clearProperty(PhotoApiServer.LIMIT_PROPERTY);
        }
    }

    @Test
    public void aFailedCallSaysAnErrorOccurred() throws Exception {
        // Non-null here because usePhotoApi has already run; setProperty would throw on null in
        // the finally block.
        String api = System.getProperty(APIClient.BASE_URL_PROPERTY);
        // Nothing listens on port 1.
        System.setProperty(APIClient.BASE_URL_PROPERTY, "http://127.0.0.1:1/");
        try {
            search("fox");
            waitFor(() -> toast() != null);
            assertEquals("An error occurred!!", toast());
            // One toast only: the failure is reported once, not once per retry or callback.
            assertEquals(1, ShadowToast.shownToastCount());
        } finally {
            // Restoring matters because usePhotoApi sets the URL only when it is unset, so a
            // leftover bad address would break every later test.
            System.setProperty(APIClient.BASE_URL_PROPERTY, api);
        }
    }
}
