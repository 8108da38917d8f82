/*
 * Drives CategoryWallpaperResult from the screens that open it: a tapped category row, the
 * drawer's 4K item, and a direct start whose first load fails. Each test follows the intents
 * started from one screen to the next and checks the title, the number of cards and where up and
 * Back lead.
 */
package com.valvivio.supreme;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.valvivio.supreme.network.APIClient;
import com.valvivio.supreme.network.CategoryWallpaperResult;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import java.net.ServerSocket;

public class CategoryWallpaperResultTest extends TestSupport {

    /**
     * Opens a fresh home screen and fires one drawer item as if it were tapped.
     */
    private static void drawerItem(int id) {
        NavigationView drawer = open(MainActivity.class, null).findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(id, 0);
    }

    @Test
    public void aTappedCategoryShowsItsPhotosWithTheirPhotographers() throws Exception {
        drawerItem(R.id.nav_categories);
        WallpaperCategoriesActivity categories = follow(WallpaperCategoriesActivity.class);
        ListView list = categories.findViewById(R.id.categoryListView);
        // Row 3 of the categories array is expected to be Space.
        list.performItemClick(null, 3, 3);

        CategoryWallpaperResult space = follow(CategoryWallpaperResult.class);
        assertEquals("Space", space.getSupportActionBar().getTitle());
        RecyclerView grid = grid(space, R.id.mainRecyclerView2, 2);
        pullToRefresh(space.findViewById(R.id.swipeRefreshLayout2));
        // After the pull the grid still holds 2 cards, so a refresh replaces the list rather than
        // adding to it.
        waitFor(() -> "Updated wallpapers".equals(toast()));
        assertEquals(2, grid.getAdapter().getItemCount());

        tapCard(grid, 0);
        WallpaperActivity details = follow(WallpaperActivity.class);
        assertEquals("@ravis", ((TextView) details.findViewById(R.id.unsplashUsernameTextView)).getText().toString());
        assertEquals("https://unsplash.com/photos/spa01", profilePage(details, R.id.photographerImageView));

        space.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // Both up and Back are expected to start the categories screen.
        assertEquals(WallpaperCategoriesActivity.class.getName(), nextStarted().getComponent().getClassName());
        space.onBackPressed();
        assertEquals(WallpaperCategoriesActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theDrawers4KItemShows4KPhotosUnderItsOwnTitle() throws Exception {
        drawerItem(R.id.nav_4k_wallpaper);
        CategoryWallpaperResult fourK = follow(CategoryWallpaperResult.class);
        assertEquals("4K UHD Wallpapers", fourK.getSupportActionBar().getTitle());
        grid(fourK, R.id.mainRecyclerView2, 5);
    }

    @Test
    public void aPullAfterAFailedFirstLoadShowsTheFirstPage() throws Exception {
        String api = System.getProperty(APIClient.BASE_URL_PROPERTY);
        // Binding port 0 yields a free port; closing the socket at once leaves nothing listening
        // there, so the first load is refused and fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty(APIClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        try {
            CategoryWallpaperResult space = open(CategoryWallpaperResult.class, new Intent().putExtra("keyword", "Space"));
            waitFor(() -> "An error occurred!!".equals(toast()));
            // APIClient rebuilds its Retrofit client when the property changes, so the pull goes
            // back to the normal server.
            System.setProperty(APIClient.BASE_URL_PROPERTY, api);
            pullToRefresh(space.findViewById(R.id.swipeRefreshLayout2));
            grid(space, R.id.mainRecyclerView2, 2);
        } finally {
            // Restored again here so a failing assertion can't leave later tests pointing at the
            // closed port.
            System.setProperty(APIClient.BASE_URL_PROPERTY, api);
        }
    }
}
