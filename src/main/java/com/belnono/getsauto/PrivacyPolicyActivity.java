/*
 * Shows the privacy policy page in a WebView with JavaScript enabled. A plain WebViewClient keeps
 * link taps inside the view, and the screen closes when the action bar's up arrow is tapped.
 */
package com.belnono.getsauto;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class PrivacyPolicyActivity extends AppCompatActivity {

    WebView web_privacy;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        getSupportActionBar().setTitle("Privacy Policy");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        web_privacy = findViewById(R.id.web_privacy);
        web_privacy.setWebViewClient(new WebViewClient());
        web_privacy.getSettings().setJavaScriptEnabled(true);
        web_privacy.loadUrl("https://www.appsite.example/App/Policy/privacy_policy.html");

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishing returns to whichever screen opened this one.
        finish();
        return false;
    }
}
