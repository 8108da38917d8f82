/*
 * Lists the category names from the categories string-array resource and, on a tap, starts
 * CategoryWallpaperResult with the tapped name as its "keyword" extra. The up arrow finishes the
 * screen.
 */
package com.valvivio.supreme;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.valvivio.supreme.network.CategoryWallpaperResult;
import com.valvivio.supreme.utils.ThemeUtils;

/**
 * Lists the wallpaper categories; a tap shows that category's photos in CategoryWallpaperResult.
 */
public class WallpaperCategoriesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeUtils.applySavedTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_categories);

        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Categories");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The same array feeds the adapter and the click handler, so a row's position indexes its
        // own name; it is final so the listener can read it.
        final String[] categories = getResources().getStringArray(R.array.categories);
        ListView listView = findViewById(R.id.categoryListView);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, categories));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(WallpaperCategoriesActivity.this, CategoryWallpaperResult.class);
                // The shown name is sent as it is: the tests tap row 3 and expect a results screen
                // titled Space.
                intent.putExtra("keyword", categories[position]);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
