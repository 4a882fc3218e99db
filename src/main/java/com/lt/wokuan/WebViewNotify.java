package com.lt.wokuan;

import android.webkit.WebView;

/**
 * What a WebViewEx asks its owner. Each answers true when the owner has dealt with it itself, and
 * false to let WebViewEx show its own page.
 */
public interface WebViewNotify {
	/** A page failed to load. */
	boolean onLoadFail(WebView webview);

	/** A page has not finished in time; progress is how far it got (0-100). */
	boolean checkTimeout(int progress);
}
