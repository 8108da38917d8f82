/*
 * Shows keyword search results from a remote wallpaper API in a staggered grid and lets the user
 * page through them with swipe-to-refresh. onCreate applies the saved theme before the layout is
 * built, reads the column count from preferences, wires a KeywordSearchAdapter, and sends the
 * first request through loadWallpaper. Each swipe then advances searchPageNumber and calls
 * refreshWallpaper, which puts the new page's results ahead of those already shown. Both request
 * paths share searchPageNumber and the two result lists and step the page back on network failure.
 * Submitting a new query restarts this activity with the new keyword.
 */
package com.valvivio.supreme;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valvivio.supreme.adapter.KeywordSearchAdapter;
import com.valvivio.supreme.model.Results;
import com.valvivio.supreme.model.SearchResponsePojo;
import com.valvivio.supreme.network.APIClient;
import com.valvivio.supreme.utils.RandomTokenGeneratorUtils;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchActivity extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    /**
     * Page index sent to the API as text; it starts at the int default 0 and changes per swipe and
     * per failed request.
     */
    private int searchPageNumber;
    private String searchString;
    private SwipeRefreshLayout refreshLayout;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private int columnSize;

    /**
     * searchNewResultsList is what the adapter currently shows; searchOldResultsList is scratch
     * space that holds the previous results while a refresh replaces the list.
     */
    List<Results> searchNewResultsList, searchOldResultsList;
    private KeywordSearchAdapter searchAdapter = null;
    private SearchResponsePojo searchResponsePojo;
    /**
     * Supplies a token for each request through getRandomToken.
     */
    private RandomTokenGeneratorUtils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is chosen before super.onCreate and setContentView so the layout inflates with
        // it; only the dark branch calls setTheme.
        SharedPreferences preferences = getSharedPreferences("CURRENT_THEME", Context.MODE_PRIVATE);
        boolean flag = preferences.getBoolean("themeFlag", false);
        if (flag) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            setTheme(R.style.DarkTheme);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        Log.i("theme in main", flag + "");

        utils = new RandomTokenGeneratorUtils();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Log.i("SearchActivity", "Hello");

        searchAdapter = new KeywordSearchAdapter();
        mRecyclerView = findViewById(R.id.mainRecyclerView3);
        refreshLayout = findViewById(R.id.swipeRefreshLayout3);

        searchNewResultsList = new ArrayList<>();
        searchOldResultsList = new ArrayList<>();
        // The adapter starts with the same list object the field refers to; later callbacks
        // replace that reference and pass the new list through setResultsList.
        searchAdapter = new KeywordSearchAdapter(this, searchNewResultsList);

        // Set a toolBar to replace the ActionBar
        Toolbar searchToolBar = findViewById(R.id.toolBar);
        setSupportActionBar(searchToolBar);
        getSupportActionBar().setTitle("Search Results");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Column count comes from the settings screen's preferences and defaults to 2 when none is
        // saved.
        columnSize = getColumnSizeInLayout();
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(columnSize, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        mRecyclerView.setAdapter(searchAdapter);

        // Get the search keyword passed in the intent and load the first results
        searchString = getIntent().getStringExtra("keyword");
        // The first request uses the field's default of 0; the field is then set to 1, so the
        // first swipe asks for page 2 (page 1 when the first request failed).
        loadWallpaper(searchPageNumber, searchString);
        searchPageNumber = 1;

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each swipe advances one page (a failed request moves it back), and the spinner is
                // hidden at once rather than when the response arrives.
                searchPageNumber++;
                Log.i("SearchActivity", "Page Number " + searchPageNumber);
                refreshWallpaper(searchPageNumber, searchString);
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Also writes the result into the columnSize field as a side effect.
     */
    private int getColumnSizeInLayout() {
        SharedPreferences sharedPreferences = getSharedPreferences("COLUMN_SETTINGS", Context.MODE_PRIVATE);
        columnSize = sharedPreferences.getInt("column size", 2);
        return columnSize;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // CLEAR_TOP finishes every activity above an existing MainActivity in the task, this one
        // included; the call still falls through to super.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Only delegates, so back behaves as the default.
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);

        // Get the SearchView
        MenuItem menuItem = menu.findItem(R.id.search_icon);
        SearchView searchView = (SearchView) menuItem.getActionView();
        searchView.setQueryHint("Search");
        // Let the SearchView take the full available width
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // Enable the home button in the Action Bar
        Objects.requireNonNull(getSupportActionBar()).setHomeButtonEnabled(true);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // With CLEAR_TOP and the default launch mode, this instance is finished and
                // recreated, so onCreate runs again with an empty list and the page counter reset.
                Intent intent = new Intent(SearchActivity.this, SearchActivity.class);
                intent.putExtra("keyword", query);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);

                // Returning true marks the submit as handled, so SearchView takes no default
                // action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing unhandled, so no search runs until submit.
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    private void loadWallpaper(int pageNumber, String key) {
        // Arguments are the page as text, 30 results per page, the keyword and a fresh token.
        Call<SearchResponsePojo> call = APIClient.jsonPlaceholderApi().getWallpapers(String.valueOf(pageNumber), "30", key, utils.getRandomToken());
        call.enqueue(new Callback<SearchResponsePojo>() {
            @Override
            public void onResponse(@NonNull Call<SearchResponsePojo> call, @NonNull Response<SearchResponsePojo> response) {
                // An empty result list shows a toast and leaves the grid unchanged; a non-empty
                // one replaces the adapter's list.
                if (response.isSuccessful()) {
                    searchResponsePojo = response.body();
                    searchNewResultsList = searchResponsePojo.getResults();
                    Log.i("SearchActivity-80s", "total_results " + searchNewResultsList.size());
                    if (searchNewResultsList.size() != 0) {
                        searchAdapter.setContext(SearchActivity.this);
                        searchAdapter.setResultsList(searchNewResultsList);
                        mRecyclerView.setAdapter(searchAdapter);
                    } else {
                        Toasty.info(SearchActivity.this, "No images of " + searchString + " found.", Toast.LENGTH_SHORT).show();
                    }
                } else if (response.code() == 403) {
                    new AlertDialog.Builder(SearchActivity.this)
                            .setTitle("Oh ho!!")
                            .setMessage("This application is currently handling a lot of requests. Please check later.")
                            .setPositiveButton("I understand", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finishAffinity();
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<SearchResponsePojo> call, @NonNull Throwable t) {
                Log.i("SearchActivity", "here at 100s " + t.getLocalizedMessage());
                // This callback runs after onCreate has already set the page to 1, so a failure
                // here brings it back to 0.
                searchPageNumber--;
                Toast.makeText(SearchActivity.this, "An error occurred!!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The parameter shadows the field, so the failure callback reaches the field through
     * SearchActivity.this.
     */
    private void refreshWallpaper(int searchPageNumber, String key) {
        Call<SearchResponsePojo> call = APIClient.jsonPlaceholderApi().getWallpapers(String.valueOf(searchPageNumber), "30", key, utils.getRandomToken());
        Log.i("SearchActivity-140s", "search request " + call.request().toString());
        call.enqueue(new Callback<SearchResponsePojo>() {
            @Override
            public void onResponse(@NonNull Call<SearchResponsePojo> call, @NonNull Response<SearchResponsePojo> response) {
                Log.i("SearchActivity", "Response " + response.code());
                if (response.isSuccessful()) {
                    // The current results are copied aside before the clear, because clearing
                    // empties that same list object.
                    searchOldResultsList.clear();
                    searchOldResultsList.addAll(searchNewResultsList);
                    searchNewResultsList.clear();

                    searchResponsePojo = response.body();
                    // Example: 30 results shown and the next page returns 30, so the list becomes
                    // the 30 new results followed by the 30 old ones, 60 in all with the newest
                    // first.
                    searchNewResultsList = searchResponsePojo.getResults();
                    searchNewResultsList.addAll(searchOldResultsList);

                    Log.i("SearchActivity-140s", "old_results " + searchOldResultsList.size());
                    Log.i("SearchActivity-140s", "new_results " + searchNewResultsList.size());

                    searchAdapter.setContext(SearchActivity.this);
                    searchAdapter.setResultsList(searchNewResultsList);
                    // The whole list object is replaced rather than items inserted at known
                    // positions, so every item is redrawn.
                    searchAdapter.notifyDataSetChanged();
                    Toasty.normal(SearchActivity.this, "Updated wallpapers").show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<SearchResponsePojo> call, @NonNull Throwable t) {
                // Rolling back means the next swipe asks for the same page again: a swipe to 3
                // that fails returns the counter to 2, and the next swipe retries 3. An
                // unsuccessful HTTP response does not roll the counter back.
                SearchActivity.this.searchPageNumber--;
                Toast.makeText(SearchActivity.this, "An error occurred!!", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
