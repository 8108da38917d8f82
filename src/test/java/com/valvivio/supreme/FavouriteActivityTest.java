/*
 * Covers favourites from end to end: the heart on the details screen saves or removes a photo in
 * shared preferences, and FavouriteActivity reads that list back into its grid. storedFavourites
 * counts what is actually stored, so tests check the stored list and not only the toasts. Photos
 * come from the home grid or from one-result searches.
 */
package com.valvivio.supreme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.valvivio.supreme.adapter.FavAdapter;
import com.valvivio.supreme.model.Wallpaper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FavouriteActivityTest extends TestSupport {

    private static int storedFavourites() {
        // Favourites are stored as one JSON array under "favourites list"; the default "[]" makes
        // an empty store count 0.
        String json = RuntimeEnvironment.getApplication().getSharedPreferences("SHARED_PREFS_FAV", Context.MODE_PRIVATE)
                .getString("favourites list", "[]");
        return new Gson().fromJson(json, Wallpaper[].class).length;
    }

    private static void addHomePhotoToFavourites(int position) throws InterruptedException {
        // Each call opens the home photo again, so the heart starts from a new details screen.
        openHomePhoto(position).findViewById(R.id.favBtn).performClick();
        assertEquals("Added to Favorites", toast());
    }

    @Test
    public void theHeartKeepsAPhotoOnceAndTheFavouritesScreenCountsAndRemovesIt() throws Exception {
        WallpaperActivity details = openHomePhoto(0);
        View heart = details.findViewById(R.id.favBtn);
        heart.performClick();
        assertEquals("Added to Favorites", toast());
        // A saved photo turns the heart red.
        assertEquals(R.drawable.ic_red_favorite_24, shadowOf(heart.getBackground()).getCreatedFromResId());
        heart.performClick();
        // A second tap on the same screen doesn't save the photo again.
        assertEquals("Already Added to Favorites", toast());
        addHomePhotoToFavourites(0);
        // Reopening the photo and adding it again still says added, yet the store keeps one copy.
        assertEquals(1, storedFavourites());
        addHomePhotoToFavourites(1);
        assertEquals(2, storedFavourites());

        FavouriteActivity favourites = open(FavouriteActivity.class, null);
        RecyclerView grid = grid(favourites, R.id.mainRecyclerView4, 2);
        favourites.findViewById(R.id.floatingActionButton).performClick();
        assertEquals("Total Favourites: 2", toast());

        tapCard(grid, 1);
        WallpaperActivity favourite = follow(WallpaperActivity.class);
        // Opened from favourites, the details screen gets "Yes", where the home grid passes "N".
        assertEquals("Yes", favourite.getIntent().getStringExtra("isFavourite"));
        favourite.findViewById(R.id.favBtn).performClick();
        assertEquals("Removed from Favorites", toast());
        // Removing the photo on the details screen drops it from the store at once.
        assertEquals(1, storedFavourites());
    }

    @Test
    public void theFavouritesScreenListsTheNewestFirstWithoutRepeats() throws Exception {
        // Photos whose hash order is never newest first, whatever port the stand-in is on.
        addHomePhotoToFavourites(0);
        for (String word : new String[]{"owl", "skyline", "tram"}) {
            tapCard(grid(search(word), R.id.mainRecyclerView3, 1), 0);
            follow(WallpaperActivity.class).findViewById(R.id.favBtn).performClick();
        }
        addHomePhotoToFavourites(0);
        RecyclerView grid = grid(open(FavouriteActivity.class, null), R.id.mainRecyclerView4, 4);
        List<String> shown = new ArrayList<>();
        for (Wallpaper favourite : ((FavAdapter) grid.getAdapter()).getWallpaperList()) {
            shown.add(favourite.getDescription());
        }
        // Four photos and no repeat: adding the first home photo again moved it from last to
        // first, and the rest run newest first.
        assertEquals(Arrays.asList("Misty pine forest at dawn", "Tram crossing an old bridge",
                "City skyline after rain", "Owl on a branch at night"), shown);
    }

    @Test
    public void withNoFavouritesTheDialogSendsTheUserHome() {
        FavouriteActivity favourites = open(FavouriteActivity.class, null);
        assertEquals("Uh oh :(", dialogTitle());
        favourites.findViewById(R.id.floatingActionButton).performClick();
        // The floating button gives the empty count as a toast even with the dialog up.
        assertEquals("No Favourites Yet. ", toast());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the button click posts, which starts the home screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aRefreshAfterOnlyViewingAFavouriteStillShowsIt() throws Exception {
        addHomePhotoToFavourites(0);
        FavouriteActivity favourites = open(FavouriteActivity.class, null);
        tapCard(grid(favourites, R.id.mainRecyclerView4, 1), 0);
        follow(WallpaperActivity.class);

        pullToRefresh(favourites.findViewById(R.id.swipeRefreshLayout4));
        // A refresh after only viewing a favourite must not treat the list as empty.
        assertNull(dialogTitle());
        // The next frame lays the grid out again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        grid(favourites, R.id.mainRecyclerView4, 1);
        favourites.findViewById(R.id.floatingActionButton).performClick();
        assertEquals("Total Favourites: 1", toast());
    }

    @Test
    public void itsDrawerSaysFavouritesIsOpenAndBackClosesTheDrawerFirst() {
        FavouriteActivity favourites = open(FavouriteActivity.class, null);
        NavigationView drawer = favourites.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_favorites, 0);
        assertEquals("Already Opened.", toast());

        ((DrawerLayout) favourites.findViewById(R.id.drawer_layout4)).openDrawer(GravityCompat.START, false);
        favourites.onBackPressed();
        // Back with the drawer open neither finishes the screen nor starts another.
        assertFalse(favourites.isFinishing());
        assertNull(nextStarted());
    }
}
