/*
 * Shows a staggered grid of wallpapers found by searching for the keyword passed in the launching
 * intent, fetching pages of 30 from the search endpoint. onCreate applies the saved theme, builds
 * the grid with the saved column count and searches for page 1; each swipe-to-refresh then
 * requests the next page through refreshWallpaper. Both response callbacks point resultsList at
 * the list from the response body and hand that list to the adapter. pageNumber is shared by the
 * pull handler and both failure callbacks, which step it back.
 */
package com.valvivio.supreme.network;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valvivio.supreme.R;
import com.valvivio.supreme.WallpaperCategoriesActivity;
import com.valvivio.supreme.adapter.CategoryWallpaperAdapter;
import com.valvivio.supreme.model.Results;
import com.valvivio.supreme.model.SearchResponsePojo;
import com.valvivio.supreme.utils.RandomTokenGeneratorUtils;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryWallpaperResult extends AppCompatActivity {
    private RecyclerView mRecyclerView;
    private CategoryWallpaperAdapter searchAdapter = null;
    private Context context1;
    /**
     * Page most recently requested; starts at 1, rises by one per pull and falls by one on each
     * failed request.
     */
    private int pageNumber;
    private int columnSize;
    SearchResponsePojo searchResponsePojo;
    List<Results> resultsList;
    /**
     * Holds the results shown before a refresh, so they can be appended after the new page.
     */
    List<Results> oldList;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private String keyword;
    private SwipeRefreshLayout refreshLayout;
    private RandomTokenGeneratorUtils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme and night mode are set before super.onCreate and setContentView so the inflated
        // views use the chosen theme.
        SharedPreferences sharedPreferences = getSharedPreferences("CURRENT_THEME", Context.MODE_PRIVATE);
        boolean themeFlag = sharedPreferences.getBoolean("themeFlag", false);
        if (themeFlag) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            setTheme(R.style.DarkTheme);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        Log.i("theme in main", themeFlag + "");

        utils=new RandomTokenGeneratorUtils();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_wallpaer_result);
        mRecyclerView = findViewById(R.id.mainRecyclerView2);
        refreshLayout = findViewById(R.id.swipeRefreshLayout2);
        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        resultsList = new ArrayList<>();
        oldList = new ArrayList<>();
        searchAdapter = new CategoryWallpaperAdapter(this, resultsList);
        // getColumnSizeInLayout also writes columnSize, so the grid span and the field agree.
        columnSize = getColumnSizeInLayout();
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(columnSize, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        mRecyclerView.setAdapter(searchAdapter);
        pageNumber = 1;
        // When the extra is missing, the title is left unchanged and the search still runs with a
        // null query, which Retrofit leaves out of the URL.
        keyword = getIntent().getStringExtra("keyword");

        if (keyword != null) {
            // "4K" in any letter case gets a fuller title; every other keyword is shown as it
            // came.
            if (keyword.equalsIgnoreCase("4K")) {
                getSupportActionBar().setTitle("4K UHD Wallpapers");
            } else
                getSupportActionBar().setTitle(keyword);
        }

        // The adapter, attached above while empty, is filled by this first search, or by a
        // refresh when this search failed.
        searchWallpaper(pageNumber, keyword);

        // Each pull loads the next page and prepends it to the current results
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The page counter moves forward on every pull and back when the request for that
                // page fails.
                pageNumber++;
                refreshWallpaper(pageNumber, keyword);
                // The spinner stops as soon as the request is queued, because the response arrives
                // later on its own callback.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Reads the saved column count, defaulting to 2 when none is stored.
     */
    private int getColumnSizeInLayout() {
        SharedPreferences sharedPreferences = getSharedPreferences("COLUMN_SETTINGS", MODE_PRIVATE);
        columnSize = sharedPreferences.getInt("column size", 2);
        return columnSize;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow returns to the category list; FLAG_ACTIVITY_CLEAR_TOP reuses an existing
        // instance and closes the activities above it instead of stacking a new one.
        if (id == android.R.id.home) {
            Intent intent = new Intent(this, WallpaperCategoriesActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back also starts the category list with CLEAR_TOP, then super.onBackPressed finishes
        // this activity.
        Intent intent = new Intent(this, WallpaperCategoriesActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        super.onBackPressed();
    }

    private void refreshWallpaper(int pageNumber, String query) {
        JsonPlaceholderApi jsonPlaceholderApi = APIClient.jsonPlaceholderApi();
        // Each request gets a key freshly picked by the random token helper.
        String key = utils.getRandomToken();
        Call<SearchResponsePojo> call = jsonPlaceholderApi.getWallpapers(String.valueOf(pageNumber), "30", query, key);
        call.enqueue(new Callback<SearchResponsePojo>() {
            @Override
            public void onResponse(Call<SearchResponsePojo> call, Response<SearchResponsePojo> response) {

                if (response.isSuccessful()) {
                    // Example: with 30 results shown, oldList takes those 30, resultsList becomes
                    // the 30 of the new page, and adding oldList gives 60 with the newest page
                    // first.
                    oldList.clear();
                    oldList.addAll(resultsList);
                    resultsList.clear();
                    searchResponsePojo = response.body();
                    // resultsList now refers to the response's own list, so the addAll below grows
                    // that list.
                    resultsList = searchResponsePojo.getResults();
                    resultsList.addAll(oldList);
                    Log.i("categoryActivity-125", "old_results " + oldList.size());
                    Log.i("categoryActivity-125", "new_results " + resultsList.size());
                    // Here the adapter gets this activity as its context, whereas the first search
                    // gives it the application context.
                    searchAdapter.setContext(CategoryWallpaperResult.this);
                    searchAdapter.setResultsList(resultsList);
                    searchAdapter.notifyDataSetChanged();
                    Toasty.normal(CategoryWallpaperResult.this, "Updated wallpapers").show();
                }
            }

            @Override
            public void onFailure(Call<SearchResponsePojo> call, Throwable t) {
                // Example: a failed request for page 3 leaves pageNumber at 2, so the next pull
                // asks for page 3 again.
                CategoryWallpaperResult.this.pageNumber--;
                Toast.makeText(CategoryWallpaperResult.this, "An error occurred!!", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Loads one page and replaces the adapter's whole list with it, keeping no earlier results.
     */
    private void searchWallpaper(int pageNumber, String query) {

        JsonPlaceholderApi jsonPlaceholderApi = APIClient.jsonPlaceholderApi();
        String key=utils.getRandomToken();
        Call<SearchResponsePojo> call = jsonPlaceholderApi.getWallpapers(String.valueOf(pageNumber), "30", query, key);
        call.enqueue(new Callback<SearchResponsePojo>() {
            @Override
            public void onResponse(Call<SearchResponsePojo> call, Response<SearchResponsePojo> response) {
                if (response.isSuccessful()) {
                    Log.i("categoryActivity", "here at 122s_");
                    searchResponsePojo = response.body();
                    resultsList = searchResponsePojo.getResults();
                    Log.i("categoryActivity-125", "total_results " + resultsList.size());
                    searchAdapter.setContext(getApplicationContext());
                    searchAdapter.setResultsList(resultsList);
                    searchAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<SearchResponsePojo> call, Throwable t) {
                // A failed first search takes pageNumber from 1 to 0, so the next pull requests
                // page 1.
                CategoryWallpaperResult.this.pageNumber--;
                Toast.makeText(CategoryWallpaperResult.this, "An error occurred!!", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
