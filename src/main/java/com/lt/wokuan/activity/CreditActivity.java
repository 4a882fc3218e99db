/*
 * onBindVu reads the extras and wires the error view and a page client, built by
 * WXPayEntryActivity on the loading and error views, then loads the URL. refreshClick hides the
 * error view and loads the starting URL again. Back steps through the WebView's history before
 * finishing.
 */
package com.lt.wokuan.activity;

import android.view.View;

import com.lt.wokuan.R;
import com.lt.wokuan.base.BasePresenterActivity;
import com.lt.wokuan.view.ErrorView;
import com.lt.wokuan.vu.CreditVu;
import com.lt.wokuan.wxapi.WXPayEntryActivity;

/**
 * The points mall (DuiBa's H5 pages; extras url and title). Back goes back in the mall's history
 * first; the action reloads the page, as does the error view's refresh.
 */
public class CreditActivity extends BasePresenterActivity<CreditVu> implements ErrorView.OnRefreshClick {

    /**
     * Kept for reloads, which always return to the starting page rather than the current one.
     */
    private String url;

    @Override
    protected Class<CreditVu> getVuClass() {
        return CreditVu.class;
    }

    @Override
    protected void onBindVu() {
        url = getIntent().getStringExtra("url");
        vu.actionBar.setTitle(getIntent().getStringExtra("title"));
        vu.errorLayout.setOnRefreshClick(this);
        vu.webView.setWebViewClient(WXPayEntryActivity.pageClient(vu.loadingView, vu.errorLayout));
        vu.webView.loadUrl(url);
    }

    @Override
    public void refreshClick() {
        vu.errorLayout.setVisibility(View.GONE);
        vu.webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.action_bar_back) {
            handleBackPressed();
        } else {
            // Any click other than back, the action included, reloads.
            refreshClick();
        }
    }

    @Override
    public boolean handleBackPressed() {
        if (vu.webView.canGoBack()) {
            vu.webView.goBack();
        } else {
            finish();
        }
        // Always true: back is handled here, whether it went back in the page or finished.
        return true;
    }
}
