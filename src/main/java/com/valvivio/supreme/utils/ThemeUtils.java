package com.valvivio.supreme.utils;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.valvivio.supreme.R;

public class ThemeUtils {

    /**
     * Applies the theme chosen on the settings screen (CURRENT_THEME/"themeFlag"). Call it before
     * super.onCreate, so the views are inflated with that theme.
     */
    public static void applySavedTheme(AppCompatActivity activity) {
        boolean themeFlag = activity.getSharedPreferences("CURRENT_THEME", Context.MODE_PRIVATE).getBoolean("themeFlag", false);
        if (themeFlag) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            activity.setTheme(R.style.DarkTheme);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }
}
