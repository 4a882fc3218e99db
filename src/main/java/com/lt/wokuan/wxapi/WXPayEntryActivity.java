/*
 * First passes the launching intent to the WeChat SDK. If the SDK handles it, it dispatches to
 * onReq or onResp and the screen closes at once. Otherwise the url extra is loaded into the Vu's
 * web view, with pageClient switching between the loading and error views. The static handle is
 * the only route back to the payment flow.
 */
package com.lt.wokuan.wxapi;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lt.wokuan.base.BasePresenterActivity;
import com.lt.wokuan.view.ErrorView;
import com.lt.wokuan.view.LoadingView;
import com.lt.wokuan.vu.WebVu;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * The H5 page screen (extras title and url; code names the menu item that opened it). Links stay
 * in the page, back goes back in its history first, and a failed load shows the error view, whose
 * refresh loads the page again. It is also the entry WeChat Pay answers to: the result goes on to the
 * handler that PayWechat left in handle (what 100, obj the errCode).
 */
public class WXPayEntryActivity extends BasePresenterActivity<WebVu> implements ErrorView.OnRefreshClick,
        IWXAPIEventHandler {
    /**
     * Set from outside before paying; a result that arrives while it is null is dropped.
     */
    public static Handler handle;

    private String url;

    @Override
    protected Class<WebVu> getVuClass() {
        return WebVu.class;
    }

    @Override
    protected void onBindVu() {
        // The early return skips all page setup when the intent was a WeChat one.
        if (WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this)) {
            finish();
            return;
        }
        url = getIntent().getStringExtra("url");
        vu.actionBar.setTitle(getIntent().getStringExtra("title"));
        vu.actionBar.setBackClickListener(this);
        vu.errorLayout.setOnRefreshClick(this);
        vu.webView.setWebViewClient(pageClient(vu.loadingView, vu.errorLayout));
        vu.webView.loadUrl(url);
    }

    /** Shows the loading view while a page loads, and the error view when it fails. */
    public static WebViewClient pageClient(final LoadingView loadingView, final ErrorView errorLayout) {
        // Static and handed the views directly, so the client keeps no reference to an activity.
        return new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                loadingView.loading();
            }

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                loadingView.dismiss();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Hides the loading view, then shows and animates the error view; refreshClick
                // undoes this by hiding it and reloading.
                loadingView.dismiss();
                errorLayout.setVisibility(View.VISIBLE);
                errorLayout.initErrorView();
                errorLayout.errorAnim();
            }
        };
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (handle != null) {
            // The code travels in obj, with what set to 100.
            handle.sendMessage(handle.obtainMessage(100, resp.errCode));
        }
    }

    @Override
    public void refreshClick() {
        // Hidden before the reload so the page client can show it again if the new load also
        // fails.
        vu.errorLayout.setVisibility(View.GONE);
        vu.webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        handleBackPressed();
    }

    @Override
    public boolean handleBackPressed() {
        if (vu.webView.canGoBack()) {
            vu.webView.goBack();
        } else {
            finish();
        }
        // Always reports the press as handled, because it either goes back in page history or
        // closes the screen; the action bar's back button reaches it through onClick.
        return true;
    }
}
