/*
 * A Robolectric test that changes the theme switch and the column seek bar on the settings screen,
 * reached through the home screen's navigation drawer. It then checks that a home screen opened
 * afterwards uses the new span count and primary colour, and that a fresh settings screen reads
 * both choices back.
 */
package com.valvivio.supreme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.TypedValue;
import android.widget.SeekBar;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;

public class SettingsActivityTest extends TestSupport {

    @Test
    public void theDarkThemeAndColumnCountChosenHereAreUsedByScreensOpenedAfter() throws Exception {
        NavigationView drawer = open(MainActivity.class, null).findViewById(R.id.nav_view);
        // Goes through the drawer as a user would; follow then fails unless the started intent
        // names SettingsActivity.
        drawer.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        SettingsActivity settings = follow(SettingsActivity.class);
        SwitchCompat darkTheme = settings.findViewById(R.id.themeSwitch);
        darkTheme.performClick();
        ((SeekBar) settings.findViewById(R.id.columnSeekBar)).setProgress(2);

        MainActivity home = open(MainActivity.class, null);
        RecyclerView grid = grid(home, R.id.mainRecyclerView, ALL_PHOTOS);
        assertEquals(3, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
        TypedValue primary = new TypedValue();
        // The final true resolves references, so primary.data holds the packed colour rather than
        // a resource id.
        home.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(0xFF212121, primary.data);

        // A new instance must restore both controls, which shows the choices were saved and not
        // only applied.
        SettingsActivity again = open(SettingsActivity.class, null);
        assertTrue(((SwitchCompat) again.findViewById(R.id.themeSwitch)).isChecked());
        assertEquals(2, ((SeekBar) again.findViewById(R.id.columnSeekBar)).getProgress());
    }
}
