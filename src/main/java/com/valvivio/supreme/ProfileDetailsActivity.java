/*
 * Shows a photographer's profile page in a WebView inside the app, under a toolbar titled Profile
 * whose up arrow closes the screen.
 */
package com.valvivio.supreme;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.valvivio.supreme.utils.ThemeUtils;

/**
 * Shows the photographer's profile page given in the "link" extra.
 */
public class ProfileDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeUtils.applySavedTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_details);

        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Profile");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        WebView webView = findViewById(R.id.profileWebView);
        // Links and redirects stay in this screen; the profile pages need JavaScript.
        webView.setWebViewClient(new WebViewClient());
        // JavaScript is enabled before loadUrl so the first page already runs its scripts.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("link"));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // finish returns to whichever screen opened this one, rather than to a declared parent.
        finish();
        return true;
    }
}
