/*
 * Nothing is switched on by the constructor alone: the settings apply only once init is called,
 * and the bridge only after setJavascriptInterface.
 */
package com.huawei.netopen.mobile.sdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

/**
 * Web view of the SDK's plugin pages: JavaScript and local storage on, and the SDK's bridge put in as
 * {@link #BRIDGE_NAME}.
 */
public class HwWebView extends WebView {

    /**
     * Name of the bridge object in the pages' JavaScript.
     */
    public static final String BRIDGE_NAME = "AppJsBridge";

    public HwWebView(Context context) {
        super(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // File access is switched on as well.
        getSettings().setAllowFileAccess(true);
    }

    @SuppressLint("JavascriptInterface")
    public void setJavascriptInterface(Object bridge) {
        // Pages loaded after this call see the object as AppJsBridge, so call it before loading
        // the page.
        addJavascriptInterface(bridge, BRIDGE_NAME);
    }
}
