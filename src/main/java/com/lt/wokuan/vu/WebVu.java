/*
 * Inflates the web page screen, finds its action bar, progress web view, loading view and error
 * view, and configures the web view. Each init clears the web view's cache, history and form data.
 * It then enables JavaScript and file access, allows zooming without built-in controls, uses UTF-8
 * as the default text encoding and turns on standard caching. No click listeners are registered.
 */
package com.lt.wokuan.vu;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.lt.wokuan.R;
import com.lt.wokuan.base.Vu;
import com.lt.wokuan.view.ActionBar;
import com.lt.wokuan.view.ErrorView;
import com.lt.wokuan.view.LoadingView;
import com.lt.wokuan.view.ProgressWebView;

public class WebVu implements Vu {

    public ActionBar actionBar;
    public ProgressWebView webView;
    public LoadingView loadingView;
    public ErrorView errorLayout;

    public View view;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void init(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.activity_web, container, false);
        actionBar = (ActionBar) view.findViewById(R.id.actionBar);
        webView = (ProgressWebView) view.findViewById(R.id.webView);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        // The loading view is told not to accept content clicks while it is shown.
        loadingView.setContentClickAble(false);
        errorLayout = (ErrorView) view.findViewById(R.id.errorLayout);

        // The clear is run on every init, so each screen instance starts with no cached pages,
        // history or saved form data.
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();

        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setAllowFileAccess(true);

        ws.setBuiltInZoomControls(false);
        ws.setSupportZoom(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        ws.setDefaultTextEncodingName("utf-8");
        ws.setAppCacheEnabled(true);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void registerClickListener(View.OnClickListener listener) {

    }
}
