/*
 * Base tab page that shows a WebView through a WebViewEx wrapper. ShowPage(true) reaches onActive,
 * which finds the page's webview and rebuilds the shared wrapper if the view changed. It then
 * navigates either to a pending Wokuan3Layer.url_AD_Jump or to GetUrl(), which subclasses
 * override. Deactivation detaches vPager and stops loading. The JavascriptInterface methods form
 * the bridge offered to page scripts.
 */
package com.lt.wokuan;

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

@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class PagerWebCommon extends CommonPage implements WebViewNotify
{
	// Static, so every page shares one WebView reference and one wrapper. Reset clears both so the
	// next activation builds a fresh wrapper.
	public static WebView		mWebview;
	public static String		srv		= WebCommon.srv;

	public String				uri;
	public static WebViewEx		mwb;
	public View					vPager;

	static boolean				blUseWBEx;

	public PagerWebCommon()
	{
		layoutID = R.layout.layout_query3;
		blUseWBEx = true;
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void InitPage(CommonActivity activity, ViewGroup viewRoot)
	{
		super.InitPage(activity, viewRoot);
	}

	public static void Reset()
	{
		mWebview = null;
		mwb = null;
	}

	void InitWebViewEx()
	{
		WebView wv = (WebView) viewThis.findViewById(R.id.webview2);
		// The wrapper is reused only while it still wraps this page's view; a page with a
		// different view gets a new one.
		if (mwb == null || mWebview != wv)
		{
			mWebview = wv;
			mwb = new WebViewEx(ownerActivity, mWebview, this);
		}

		// A pending jump URL takes priority over the page's own address. It is consumed here so it
		// opens only once.
		if (Wokuan3Layer.url_AD_Jump != null)
		{
			mwb.gotoUrl(Wokuan3Layer.url_AD_Jump);
			Wokuan3Layer.url_AD_Jump = null;
		}
		else
		{
			String url = this.GetUrl();
			// Absolute http and file URLs load as given; anything else, such as Pager3Home.strUri,
			// is treated as a path under srv.
			if (url.startsWith("http://"))
			{
				mwb.gotoUrl(url);
			}
			else
				if (url.startsWith("file:///"))
				{
					mwb.gotoUrl(url);
				}
				else
				{
					mwb.gotoUrl(srv + url);
				}
		}

	}

	public String GetUrl()
	{
		return uri;
	}

	void InitWebView()
	{
		if (blUseWBEx)
		{
			// Uses R.id.webview and srv + uri directly, whereas InitWebViewEx uses R.id.webview2
			// and GetUrl().
			mWebview = (WebView) viewThis.findViewById(R.id.webview);
			mwb = new WebViewEx(ownerActivity, mWebview, this);
			mwb.gotoUrl(srv + uri);
		}
		else
		{
			mWebview = (WebView) viewThis.findViewById(R.id.webview);

			mWebview.getSettings().setJavaScriptEnabled(true); // 启用JS脚本
			// Exposes this object's @JavascriptInterface methods to page scripts under the name
			// wokuan.
			mWebview.addJavascriptInterface(this, "wokuan"); // 添加一个对象给JS脚本调用
			mWebview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY); // 设定滚动条样式

			mWebview.setWebChromeClient(new WebChromeClient()
			{
				@Override
				public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
				{
					return super.onJsAlert(view, url, message, result);
				}
			});

			mWebview.setWebViewClient(new WebViewClient()
			{
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url)
				{
					return false; // 默认的处理方式，WebView变成系统WebView处理
				}

				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
				{
					// Any load error replaces the page with the bundled not-connected asset.
					view.loadUrl("file:///android_asset/notconnect.html");
				}

			});
		}
	}

	@Override
	public void onActive()
	{
		InitWebViewEx();
	}

	@Override
	public void onDeactive()
	{
		// Removes vPager only if the web layout exists in this page's view, then drops the
		// reference.
		LinearLayout mll = (LinearLayout) viewThis.findViewById(R.id.weblayout);
		if (mll != null)
		{
			mll.removeView(vPager);
			vPager = null;
		}

		if (mWebview != null)
		{
			mWebview.stopLoading();
			mWebview.removeAllViews();
		}
	}

	@JavascriptInterface
	public void demoFunction()
	{
		// Bridge methods are invoked off the UI thread, so the dialog is built and shown through
		// runOnUiThread.
		ownerActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
		AlertDialog.Builder ab = new AlertDialog.Builder(ownerActivity);
		ab.setTitle(R.string.alert_prompt);
		ab.setMessage("通过 js 调用了 android 中的方法");
		ab.setPositiveButton("确定", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		ab.create().show();
			}
		});
	}

	@JavascriptInterface
	public void SetTitle(String title)
	{
	}

	@JavascriptInterface
	public String GetOnline()
	{
		// Reports "1" only when the current connection is Wi-Fi; mobile data and no network both
		// give "0".
		return NetStatus.isWifi(ownerActivity.getApplicationContext()) ? "1" : "0";
	}

	@JavascriptInterface
	public void CloseWindow()
	{
	}

	@JavascriptInterface
	public int PopupMessageBox(String title, String Message, String ok, String cancel)
	{
		MessageBoxUI ui = new MessageBoxUI(ownerActivity);
		int r = ui.PopupMessageBox(title, Message, ok, cancel);
		return r;
	}

	@Override
	public boolean onLoadFail(WebView webview)
	{
		return false;
	}

	@Override
	public boolean checkTimeout(int progress)
	{
		return false;
	}
}
