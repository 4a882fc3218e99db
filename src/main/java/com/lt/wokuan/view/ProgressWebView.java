/*
 * Adds a horizontal ProgressBar as a child of the WebView and routes every chrome client through a
 * wrapper that drives the bar from page progress.
 */
package com.lt.wokuan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * A WebView with a thin progress bar along its top while a page loads.
 */
public class ProgressWebView extends WebView {
    private final ProgressBar progressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // WebView's own LayoutParams take width, height, x and y: full width, 6 px tall, pinned at
        // the top left.
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 6, 0, 0));
        // Installs a default client so the bar moves even when no caller sets one.
        setWebChromeClient(new WebChromeClient());
    }

    @Override
    public void setWebChromeClient(final WebChromeClient client) {
        super.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Hidden once progress reaches 100; only progress and title calls are passed on to
                // the given client.
                progressBar.setVisibility(newProgress >= 100 ? GONE : VISIBLE);
                client.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                client.onReceivedTitle(view, title);
            }
        });
    }
}
