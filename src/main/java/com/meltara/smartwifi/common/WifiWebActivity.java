/*
 * Titles its action bar from the intent, enables JavaScript and loads the given address in one
 * WebView; back walks that WebView's history before closing the screen.
 */
package com.meltara.smartwifi.common;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltara.smartwifi.R;

/**
 * The gateway module's web page screen: extras actionbar_title and web_url; links stay in the
 * page, and back goes back in its history first.
 */
public class WifiWebActivity extends BaseWifiActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_web);
        ((WifiActionBar) findViewById(R.id.wifiActionBar)).setTitle(getIntent().getStringExtra("actionbar_title"));
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Any WebViewClient, even the default one, makes links load in this WebView instead of
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("web_url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // With no page history left, falls back to the normal finish.
            super.onBackPressed();
        }
    }
}
