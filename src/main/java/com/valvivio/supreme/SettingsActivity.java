/*
 * Settings screen whose two controls each write their value to shared preferences the moment it
 * changes; screens already open are not changed. The switch and the slider are set from the stored
 * values before their listeners are attached.
 */
package com.valvivio.supreme;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.valvivio.supreme.utils.ThemeUtils;

/**
 * The dark-theme switch (CURRENT_THEME/"themeFlag") and the grid column slider
 * (COLUMN_SETTINGS/"column size"); screens opened afterwards read them.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeUtils.applySavedTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Settings");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final SharedPreferences themePreferences = getSharedPreferences("CURRENT_THEME", MODE_PRIVATE);
        SwitchCompat themeSwitch = findViewById(R.id.themeSwitch);
        // Setting the state before attaching the listener keeps the start-up value from being
        // written back.
        themeSwitch.setChecked(themePreferences.getBoolean("themeFlag", false));
        themeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // apply writes asynchronously; the new theme shows on the next screen that calls
                // ThemeUtils.applySavedTheme, not on this one.
                themePreferences.edit().putBoolean("themeFlag", isChecked).apply();
            }
        });

        // The slider's progress 0 to 3 stands for 1 to 4 columns.
        final SharedPreferences columnPreferences = getSharedPreferences("COLUMN_SETTINGS", MODE_PRIVATE);
        SeekBar columnSeekBar = findViewById(R.id.columnSeekBar);
        // A stored 2, which is also the default, puts the slider at progress 1.
        columnSeekBar.setProgress(columnPreferences.getInt("column size", 2) - 1);
        columnSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so any change, by finger or by code, is saved at once:
                // dragging to progress 3 stores 4 columns.
                columnPreferences.edit().putInt("column size", progress + 1).apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
