/*
 * Shows the user's saved favourite wallpapers in a staggered grid, with a navigation drawer for
 * moving to the app's other screens. On creation it applies the stored theme, reads the favourites
 * from shared preferences as Gson-serialised JSON, removes repeats and hands the list to
 * FavAdapter. The myFavouritesList field is the shared state: loading, deduplication, the refresh
 * listener and the counter button all read or replace it. A pull to refresh takes the list from
 * the static WallpaperActivity instance when one exists, and each path that finds no favourites
 * shows a dialog offering a return to MainActivity. The static helpers for rating and sharing the
 * app accept any Activity.
 */
package com.valvivio.supreme;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.valvivio.supreme.adapter.FavAdapter;
import com.valvivio.supreme.model.Wallpaper;
import com.valvivio.supreme.network.CategoryWallpaperResult;

import es.dmoral.toasty.Toasty;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class FavouriteActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private DrawerLayout drawerLayout;
    private RecyclerView recyclerView;
    /**
     * Reused for two different preference files in onCreate, first the theme file and then the
     * first-open file, so after onCreate it points at the first-open file.
     */
    private SharedPreferences sharedPreferences;
    private FloatingActionButton floatingActionButton;
    private NavigationView navigationView;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private SwipeRefreshLayout swipeRefreshLayout;
    private FavAdapter favAdapter;
    /**
     * Filled from the column slider setting, then used as the span count of the staggered grid.
     */
    private int columnSize;
    /**
     * Written by loadFavoriteWallpapers as a side effect of every load, replaced on refresh, and
     * read at click time by the floating button.
     */
    private List<Wallpaper> myFavouritesList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        /*
         * define SharedPreference object and initialize
         * Check for "themeFlag" value in the SharedPreference object
         * dependending on the flag provides dark/light theme
         * */
        sharedPreferences = getSharedPreferences("CURRENT_THEME", MODE_PRIVATE);
        // A missing key reads as false, so the light theme is used until the flag has been stored
        // as true.
        boolean currentTheme = sharedPreferences.getBoolean("themeFlag", false);

        if (currentTheme) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            FavouriteActivity.this.setTheme(R.style.DarkTheme);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        Log.i("theme in main", currentTheme + "");

        // Night mode and theme are applied before super.onCreate and setContentView so that the
        // inflated layout is styled with them; applied afterwards, the views would already exist
        // with the old theme.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);

        sharedPreferences = getSharedPreferences("SHARED_PREFS_FIRST_APP_OPEN", MODE_PRIVATE);
        // A missing key reads as false, so the stored favourites are loaded unless this flag was
        // saved as true.
        boolean isFirstAppOpen = sharedPreferences.getBoolean("firstTimeAppOpen", false);
        Log.i("FavouriteActivity", "" + isFirstAppOpen);

        // When the flag is true, the list starts empty and the dialog is shown without reading any
        // stored favourites.
        if (isFirstAppOpen) {
            myFavouritesList = new ArrayList<>();
            displayAlertDialog();
        } else {
            // check whether the favourite list is empty or not
            //if it is empty then display an alert dialog informing the user to view the home page of the app and
            // add favourite wallpaper to their list.
            myFavouritesList = loadFavoriteWallpapers();
            // loadFavoriteWallpapers also stores its result in the field, and removeDuplicates
            // edits that same list in place, so after this line the field holds the deduplicated
            // stored favourites.
            myFavouritesList = removeDuplicates(loadFavoriteWallpapers());

            if (myFavouritesList.size() == 0) {
                displayAlertDialog();
            } else {
                // The list is reloaded so the first log shows the raw stored size and the second
                // the size after deduplication; for example, five stored entries with one repeat
                // log 5 and then 4.
                myFavouritesList = loadFavoriteWallpapers();
                Log.i("FavouriteActivity", "Before removing duplicates size: " + myFavouritesList.size());
                myFavouritesList = removeDuplicates(loadFavoriteWallpapers());
                Log.i("FavouriteActivity", "After removing duplicates size: " + myFavouritesList.size());
            }
            Log.i("FavouriteActivity", "myFavouritesList size: " + myFavouritesList.size());
        }

        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        // These calls configure the toolbar that setSupportActionBar has just installed as the
        // action bar.
        getSupportActionBar().setTitle("Favorites");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        drawerLayout = findViewById(R.id.drawer_layout4);

        recyclerView = findViewById(R.id.mainRecyclerView4);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout4);

        floatingActionButton = findViewById(R.id.floatingActionButton);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size is read when the button is clicked, so it reflects any list that a
                // later refresh put in the field.
                if (myFavouritesList.size() != 0) {
                    Toasty.success(getApplicationContext(), "Total Favourites: " + myFavouritesList.size()).show();
                } else {
                    Toasty.info(getApplicationContext(), "No Favourites Yet. ").show();
                }

            }
        });


        // The toggle ties the drawer to the toolbar's navigation icon; syncState then sets the
        // icon to match whether the drawer is currently open or closed.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        columnSize = getColumnSizeInLayout();
        favAdapter = new FavAdapter(this, myFavouritesList);
        // columnSize becomes the number of vertical spans; for example, a stored setting of 3
        // gives three columns.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(columnSize, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        Log.i("FavouriteActivity", "Before pull to refresh list size: " + myFavouritesList.size());

        favAdapter.setContext(this);
        // removeDuplicates returns the same list object it receives, so the adapter is handed the
        // field's own list and not a copy.
        favAdapter.setWallpaperList(removeDuplicates(myFavouritesList));
        recyclerView.setAdapter(favAdapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                /**
                 * To refresh favourite list when data are added or removed from WallpaperActivity
                 * Get the static object of WallpaperActivity
                 * if it is not null then call the getter method getMyFavouritesList
                 * to retrieve the myFavouriteList from WallpaperActivity
                 * and assign that list to FavouriteActivity List
                 */
                if (WallpaperActivity.wallpaperActivity == null) {
                    // With no WallpaperActivity instance, the stored favourites are only counted.
                    // That load also replaces the field, but the adapter keeps its earlier list,
                    // and the dialog appears only when the count is zero.
                    Log.i("FavouriteActivity", "wallpaper activity object is null.");
                    int listSize = loadFavoriteWallpapers().size();
                    if (listSize == 0) {
                        displayAlertDialog();
                    }
                } else if (WallpaperActivity.wallpaperActivity.getWallpaperActivity() != null) {
                    // get myFavouriteList from WallpaperActivity object
                    List<Wallpaper> refreshedList = WallpaperActivity.wallpaperActivity.getWallpaperActivity().getMyFavouritesList();
                    // A null list from WallpaperActivity leaves this screen's list as it was and is
                    // handled by the else branch below.
                    if (refreshedList != null) {
                        myFavouritesList = removeDuplicates(refreshedList);
                        Log.i("FavouriteActivity", "After pull to refresh list size when list is not NULL: " + myFavouritesList.size());

                        // An empty list is still handed to the adapter so removed favourites
                        // disappear from the grid before the dialog appears. The attached adapter
                        // is notified: set again, it would leave the staggered grid blank.
                        if (myFavouritesList.size() > 0) {
                            favAdapter.setContext(FavouriteActivity.this);
                            favAdapter.setWallpaperList(myFavouritesList);
                            favAdapter.notifyDataSetChanged();

                        } else {
                            favAdapter.setContext(FavouriteActivity.this);
                            favAdapter.setWallpaperList(myFavouritesList);
                            favAdapter.notifyDataSetChanged();
                            displayAlertDialog();
                        }
                    } else {
                        Log.i("FavouriteActivity", "myFavouriteList is null");
                        displayAlertDialog();
                    }
                } else {
                    Log.i("FavouriteActivity", "After pull to refresh list size: 0");
                    displayAlertDialog();
                }
                // This runs after every branch, so the refresh spinner stops whichever path was
                // taken.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    // a method to retrieve the value of column size from the setting page column slider.
    private int getColumnSizeInLayout() {
        // The value defaults to 2 when the slider has never been saved; the field is also set here
        // as a side effect.
        columnSize = getSharedPreferences("COLUMN_SETTINGS", MODE_PRIVATE).getInt("column size", 2);
        return columnSize;
    }

    // a method to display an alert dialog
    // informing the user to view the home page of the app and
    // add favourite wallpaper to their list.
    private void displayAlertDialog() {

        new AlertDialog.Builder(this)
                .setTitle("Uh oh :(")
                .setMessage("You have not added any favourites yet. Please visit home page and add wallpapers to your favourite list.")

                // positive button event
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(FavouriteActivity.this, MainActivity.class);
                        // With CLEAR_TOP, if a MainActivity is already in the task, the activities
                        // above it, this one included, are finished and that instance is brought
                        // forward instead of a new one being stacked.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                    }
                })

                // negative button event
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog, and the user stays on this screen.
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    // to close the navigation drawer view when back press event performed
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerVisible(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            // NEW_TASK together with CLEAR_TASK empties the current task before MainActivity
            // starts, so going back from there does not return here; super.onBackPressed then
            // finishes this activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            super.onBackPressed();
        }
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Each case closes the drawer first if it is open. The favourites case only shows a toast,
        // because this screen is already the one displayed.
        switch (item.getItemId()) {
            case R.id.nav_home:

                if (drawerLayout.isDrawerVisible(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                }
                Intent i = new Intent(FavouriteActivity.this, MainActivity.class);
                startActivity(i);
                break;

            case R.id.nav_4k_wallpaper:
                if (drawerLayout.isDrawerVisible(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                }
                Intent intent = new Intent(FavouriteActivity.this, CategoryWallpaperResult.class);
                intent.putExtra("keyword", "4K");
                startActivity(intent);
                break;

            case R.id.nav_categories:
                Intent in = new Intent(FavouriteActivity.this, WallpaperCategoriesActivity.class);
                if (drawerLayout.isDrawerVisible(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                }
                startActivity(in);
                break;

            case R.id.nav_favorites:

                if (drawerLayout.isDrawerVisible(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                }
                Toasty.info(FavouriteActivity.this, "Already Opened.", Toast.LENGTH_LONG).show();
                break;

            case R.id.nav_share:

                if (drawerLayout.isDrawerVisible(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                }
                shareIt(this);
                break;

            case R.id.nav_settings:
                Intent settingsIntent = new Intent(FavouriteActivity.this, SettingsActivity.class);
                if (drawerLayout.isDrawerVisible(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                }
                startActivity(settingsIntent);
                break;
            case R.id.nav_rate_us:
                if (drawerLayout.isDrawerVisible(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                }
                rateUs(this);
                break;
        }
        // Returning true for every id, including any id no case matches, marks the item as handled
        // and shows it as selected.
        return true;
    }


    // method to retrieve a list from sharedPreferences
    private List<Wallpaper> loadFavoriteWallpapers() {
        SharedPreferences sharedPrefs = getSharedPreferences("SHARED_PREFS_FAV", MODE_PRIVATE);
        Gson gson = new Gson();
        // The value is null when nothing has been saved yet; Gson turns a null string into a null
        // result, which the check below replaces with an empty list.
        String jsonFavorites = sharedPrefs.getString("favourites list", null);
        // The anonymous TypeToken subclass keeps the generic type ArrayList<Wallpaper> available
        // at runtime, so Gson builds Wallpaper objects rather than generic maps.
        Type listType = new TypeToken<ArrayList<Wallpaper>>() {
        }.getType();

        try {
            // The result goes into the field, not a local variable, so every call replaces the
            // activity's list as well as returning it.
            myFavouritesList = gson.fromJson(jsonFavorites, listType);
            if (myFavouritesList == null) {
                // nothing stored yet
                myFavouritesList = new ArrayList<>();
            }
            Log.i("FavouriteActivity", "Fav size after load " + myFavouritesList.size());
        } catch (IllegalStateException | JsonSyntaxException exception) {
            // On a parse error the field is left unchanged and that earlier value is returned.
            // Objects.requireNonNull throws if the exception carries no message.
            Log.e("JSON Error: ", Objects.requireNonNull(exception.getMessage()));
        }
        return myFavouritesList;
    }


    // method to redirect to google play store and rate the app
    public static void rateUs(Activity activity) {
        try {
            // The market scheme opens the store app. If no installed app can handle it,
            // ActivityNotFoundException is caught and the same listing opens as a web page
            // instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }

    // method to share the app with friends and family
    static void shareIt(Activity activity) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey Find Supreme Wallpaper app on play store at:https://play.google.com/store/apps/details?id=com.valvivio.supreme");
        sendIntent.setType("text/plain");
        // ACTION_SEND with the text/plain type lets the system offer the apps that accept shared
        // plain text.
        activity.startActivity(sendIntent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    // to remove any duplicates from the list
    public List<Wallpaper> removeDuplicates(List<Wallpaper> allImages) {

        // Repeats are detected with Wallpaper's equals and hashCode. LinkedHashSet keeps the first
        // occurrence of each in its place. For example, [A, B, A] becomes [A, B]. A null argument
        // throws NullPointerException here.
        Set<Wallpaper> set = new LinkedHashSet<>(allImages);
        // Clearing and refilling the argument changes the caller's list in place and returns that
        // same object, so a call such as removeDuplicates(myFavouritesList) also deduplicates the
        // field itself.
        allImages.clear();
        allImages.addAll(set);
        return allImages;
    }
}
