/*
 * Shows the terms-of-use page in a JavaScript-enabled WebView under a "Terms of Use" action bar
 * title; Up closes the screen.
 */
package com.belnono.getsauto;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class TermsOfUseActivity extends AppCompatActivity {

    private WebView web_terms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_of_use);

        getSupportActionBar().setTitle("Terms of Use");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        web_terms = findViewById(R.id.web_terms);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to a browser.
        web_terms.setWebViewClient(new WebViewClient());
        web_terms.getSettings().setJavaScriptEnabled(true);
        web_terms.loadUrl("http://www.autoapp.example/App/Policy/terms_of_use.html");

    }

    /**
     * Closes the screen directly instead of navigating to a parent activity.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return false;
    }
}
