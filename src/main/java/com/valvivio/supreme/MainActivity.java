/*
 * Home screen that fetches one page of curated photos from the photo API and shows it in a
 * staggered grid, with a toolbar search box and a navigation drawer. onCreate applies the saved
 * theme, wires the drawer toggle and the grid, then starts the asynchronous load; the Retrofit
 * callback later hands the list to RecyclerViewAdapter. A submitted query and the drawer items
 * start other screens, passing the search word or category under the "keyword" extra, and Back
 * closes an open drawer before leaving.
 */
package com.valvivio.supreme;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.navigation.NavigationView;
import com.valvivio.supreme.model.Wallpaper;
import com.valvivio.supreme.network.APIClient;
import com.valvivio.supreme.network.CategoryWallpaperResult;
import com.valvivio.supreme.utils.RandomTokenGeneratorUtils;
import com.valvivio.supreme.utils.ThemeUtils;

import es.dmoral.toasty.Toasty;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The home page: curated photos in a staggered grid, a search box and the navigation drawer.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private DrawerLayout drawerLayout;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // CURRENT_THEME is read each time this screen is created, so a switch flipped in settings
        // shows here only once the screen is created again.
        ThemeUtils.applySavedTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        // syncState draws the toolbar icon for the drawer's current state; without it the icon can
        // start out of step with the drawer.
        actionBarDrawerToggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The column count comes from the settings screen's slider, 2 when it was never saved.
        int columnSize = getSharedPreferences("COLUMN_SETTINGS", MODE_PRIVATE).getInt("column size", 2);
        recyclerView = findViewById(R.id.mainRecyclerView);
        // A slider progress of 2 is stored as 3 and gives three columns here; the value is read
        // only in onCreate, so a change shows when this screen is created again.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(columnSize, StaggeredGridLayoutManager.VERTICAL));

        loadCuratedWallpapers();
    }

    private void loadCuratedWallpapers() {
        // Asks for page "1" with "30" photos per page, with a fresh token from
        // RandomTokenGeneratorUtils on each call. enqueue returns at once, and APIClient runs the
        // callbacks later on the main thread.
        Call<List<Wallpaper>> call = APIClient.jsonPlaceholderApi().getCuratedWallpaper("1", "30", new RandomTokenGeneratorUtils().getRandomToken());
        call.enqueue(new Callback<List<Wallpaper>>() {
            @Override
            public void onResponse(@NonNull Call<List<Wallpaper>> call, @NonNull Response<List<Wallpaper>> response) {
                // Only a 2xx answer sets the adapter; other statuses still arrive here rather than
                // in onFailure, and leave the grid as it was.
                if (response.isSuccessful()) {
                    recyclerView.setAdapter(new RecyclerViewAdapter(response.body(), MainActivity.this));
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Wallpaper>> call, @NonNull Throwable t) {
                Toast.makeText(MainActivity.this, "An error occurred!!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.search_icon).getActionView();
        searchView.setQueryHint("Search");
        // MAX_VALUE lets the expanded search field span the whole toolbar instead of its default
        // width.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                startActivity(new Intent(MainActivity.this, SearchActivity.class).putExtra("keyword", query));
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to SearchView itself; only a submitted query opens
                // results.
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer.
        if (drawerLayout.isDrawerVisible(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The drawer is closed first for every item, so it is shut when the user comes back here.
        drawerLayout.closeDrawer(GravityCompat.START);
        switch (item.getItemId()) {
            case R.id.nav_home:
                Toasty.info(this, "Already Opened.", Toast.LENGTH_LONG).show();
                break;
            case R.id.nav_4k_wallpaper:
                startActivity(new Intent(this, CategoryWallpaperResult.class).putExtra("keyword", "4K"));
                break;
            case R.id.nav_categories:
                startActivity(new Intent(this, WallpaperCategoriesActivity.class));
                break;
            case R.id.nav_favorites:
                startActivity(new Intent(this, FavouriteActivity.class));
                break;
            case R.id.nav_share:
                FavouriteActivity.shareIt(this);
                break;
            case R.id.nav_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case R.id.nav_rate_us:
                FavouriteActivity.rateUs(this);
                break;
        }
        // True marks the item as handled for every id, including ids no case matches.
        return true;
    }
}
