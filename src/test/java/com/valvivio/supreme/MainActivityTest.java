/*
 * Checks the home screen: the curated grid and the extras a tapped card sends to
 * WallpaperActivity, search submission, each drawer item, and Back with the drawer open. Started
 * intents are read one at a time with nextStarted.
 */
package com.valvivio.supreme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.navigation.NavigationView;
import com.valvivio.supreme.network.CategoryWallpaperResult;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends TestSupport {

    @Test
    public void curatedPhotosShowInTwoColumnsAndACardOpensItsDetails() throws Exception {
        MainActivity home = open(MainActivity.class, null);
        RecyclerView grid = grid(home, R.id.mainRecyclerView, ALL_PHOTOS);
        // With no saved column size the grid uses the default of 2 columns.
        assertEquals(2, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());

        tapCard(grid, 1);
        Intent details = nextStarted();
        assertEquals(WallpaperActivity.class.getName(), details.getComponent().getClassName());
        // The card passes the full-size image URL of nat02, the second curated photo.
        assertTrue(details.getStringExtra("imageUrl").endsWith("/images/nat02/full.png"));
        assertEquals("adalind", details.getStringExtra("username"));
        assertEquals("Ada Lindqvist", details.getStringExtra("photographerName"));
        // Counts and the position travel as strings: position 1 arrives as "1".
        assertEquals("312", details.getStringExtra("total_photos"));
        // Photos from the home grid are marked "N", as not opened from favourites.
        assertEquals("N", details.getStringExtra("isFavourite"));
        assertEquals("1", details.getStringExtra("position"));
    }

    @Test
    public void aSubmittedWordOpensSearchResultsForIt() {
        MainActivity home = open(MainActivity.class, null);
        // Idling lets the options menu be built, so the search item exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = home.findViewById(R.id.toolBar);
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.search_icon).getActionView();
        // True submits the query, which calls onQueryTextSubmit just as the keyboard's search key
        // would.
        searchView.setQuery("fox", true);

        Intent search = nextStarted();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("fox", search.getStringExtra("keyword"));
    }

    @Test
    public void drawerItemsStartWhatTheyNameAndBackClosesTheDrawerFirst() {
        MainActivity home = open(MainActivity.class, null);
        NavigationView drawer = home.findViewById(R.id.nav_view);

        // The home item only shows a toast and starts nothing.
        drawer.getMenu().performIdentifierAction(R.id.nav_home, 0);
        assertEquals("Already Opened.", toast());
        drawer.getMenu().performIdentifierAction(R.id.nav_4k_wallpaper, 0);
        Intent fourK = nextStarted();
        assertEquals(CategoryWallpaperResult.class.getName(), fourK.getComponent().getClassName());
        assertEquals("4K", fourK.getStringExtra("keyword"));
        drawer.getMenu().performIdentifierAction(R.id.nav_categories, 0);
        assertEquals(WallpaperCategoriesActivity.class.getName(), nextStarted().getComponent().getClassName());
        drawer.getMenu().performIdentifierAction(R.id.nav_favorites, 0);
        assertEquals(FavouriteActivity.class.getName(), nextStarted().getComponent().getClassName());
        drawer.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        assertEquals(SettingsActivity.class.getName(), nextStarted().getComponent().getClassName());

        drawer.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text carries the app's store link, built from its package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.valvivio.supreme"));

        drawer.getMenu().performIdentifierAction(R.id.nav_rate_us, 0);
        // While started activities are not checked, rate us first tries the market: link.
        assertEquals("market://details?id=com.valvivio.supreme", nextStarted().getDataString());
        // With no store app to open market: links, rate us opens the web page of the app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.valvivio.supreme"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // The browser must be registered because checkActivities(true) makes startActivity throw
        // ActivityNotFoundException for any intent nothing resolves; the market: link still
        // resolves to nothing, so rate us falls back to this web link.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        drawer.getMenu().performIdentifierAction(R.id.nav_rate_us, 0);
        assertEquals(web.getDataString(), nextStarted().getDataString());

        DrawerLayout drawerLayout = home.findViewById(R.id.drawer_layout);
        drawerLayout.openDrawer(GravityCompat.START, false);
        home.onBackPressed();
        // Back only closed the drawer, so the home screen is still running.
        assertFalse(home.isFinishing());
    }
}
