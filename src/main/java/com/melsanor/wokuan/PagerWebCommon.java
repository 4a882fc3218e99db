/*
 * Base for pages that show web content. One static WebView and its WebViewEx wrapper are shared by
 * all instances. onActive finds the page's webview2, replaces the shared wrapper when it wraps a
 * different view, and navigates to GetUrl's result. onDeactive removes vPager from weblayout and
 * stops loading. Methods marked @JavascriptInterface are what page scripts can call once this
 * object is registered as "wokuan", which InitWebView does in its non-WebViewEx branch.
 */
package com.melsanor.wokuan;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.quarador.share.CommonActivity;
import com.lt.net.NetStatus;
import com.lt.util.MessageBoxUI;
import com.lt.wokuan.R;

@SuppressLint("JavascriptInterface")
public class PagerWebCommon extends CommonPage {
	/**
	 * Copied from WebCommon.srv when the class initializes; relative uris are appended to it.
	 */
	public static String srv = WebCommon.srv;
	public static WebView mWebview;
	public static WebViewEx mwb;
	public String uri;

	public View vPager;

	/**
	 * Every subclass shares this layout; blUseWBEx is static, so setting it here affects all
	 * pages.
	 */
	public PagerWebCommon() {
		layoutID = R.layout.layout_query3;
		blUseWBEx = true;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void InitPage(CommonActivity parentActivity, ViewGroup viewParent) {
		super.InitPage(parentActivity, viewParent);
	}

	/**
	 * Clears the shared references, so the next activation builds a new wrapper.
	 */
	public static void Reset() {
		mWebview = null;
		mwb = null;
	}

	static boolean blUseWBEx;

	// 采用目前项目统一的 webapp 做为 webview 加载的资源库
	void InitWebViewEx() {
		// Looked up on every activation, so each page loads into its own webview2.
		WebView wv = (WebView) viewThis.findViewById(R.id.webview2);
		// The wrapper is kept only if it exists and wraps this same view, so switching pages swaps
		// in the new page's view.
		if (mwb == null || mWebview != wv) {
			mWebview = wv;
			mwb = new WebViewEx(ownerActivity, mWebview);
		}
		String strUri = GetUrl();
		// http and file addresses load as given; anything else, such as "/webApp/find", becomes
		// srv + "/webApp/find".
		if (strUri.startsWith("http://")) {
			mwb.gotoUrl(strUri);
		} else if (strUri.startsWith("file:///")) {
			mwb.gotoUrl(strUri);
		} else {
			mwb.gotoUrl(srv + strUri);
		}
	}

	// 子页面可以选择：uri（内置目录） 或者 url（指向外网）
	String GetUrl() {
		return uri;
	}

	void InitWebView() {
		if (blUseWBEx) {
			mWebview = (WebView) viewThis.findViewById(R.id.webview);
			mwb = new WebViewEx(ownerActivity, mWebview);
			mwb.gotoUrl(srv + uri);
		} else {
			// 这种做法，当因网络访问失败，自己制作的提示页面将显示。
			mWebview = (WebView) viewThis.findViewById(R.id.webview);
			mWebview.getSettings().setJavaScriptEnabled(true);
			// Exposes this object's @JavascriptInterface methods to scripts under the name wokuan.
			mWebview.addJavascriptInterface(this, "wokuan");
			mWebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			mWebview.setWebChromeClient(new WebChromeClient() {
				@Override
				public boolean onJsAlert(WebView view, String url,
						String message, JsResult result) {
					return super.onJsAlert(view, url, message, result);
				}
			});
			mWebview.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Returning false lets this WebView load each link itself.
					return false;
				}

				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					// 改为加载我们自己的html。
					view.loadUrl("file:///android_asset/notconnect.html");
				}

			});
		}
	}

	@Override
	public void onActive() {
		InitWebViewEx();
	}

	@Override
	public void onDeactive() {
		LinearLayout mll = (LinearLayout) viewThis
				.findViewById(R.id.weblayout);
		// The layout may lack weblayout, so removal is skipped then.
		if (mll != null) {
			mll.removeView(vPager);
			vPager = null;
		}
		// 让webView 停下来才能让cpu使用率下降
		if (mWebview != null) {
			mWebview.stopLoading();
			mWebview.removeAllViews();
		}
	}

	// 这里只是为了演示如何为页面提供扩展功能
	@JavascriptInterface
	public void demoFunction() {
		// Bridge calls arrive off the UI thread, so the dialog is built on it.
		ownerActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
		AlertDialog.Builder ab = new AlertDialog.Builder(ownerActivity);
		ab.setTitle(R.string.alert_prompt);
		ab.setMessage("通过 js 调用了 android 中的方法");
		ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		ab.create().show();
			}
		});

	}

	@JavascriptInterface
	public void SetTitle(String title) {

	}

	@JavascriptInterface
	public String GetOnline() {
		// Only Wi-Fi gives "1"; any other connection, or none, gives "0".
		if (NetStatus.isWifi(ownerActivity.getApplicationContext())) {
			return "1";
		} else {
			return "0";
		}
	}

	@JavascriptInterface
	public void CloseWindow() {
	}

	@JavascriptInterface
	public int PopupMessageBox(String sTitle, String sContent, String sBtn1,
			String sBtn2) {
		MessageBoxUI mb = new MessageBoxUI(ownerActivity);
		int ret = mb.PopupMessageBox(sTitle, sContent, sBtn1, sBtn2);
		return ret;
	}

}
