/*
 * Builds a web page screen with an action bar, a progress web view, a loading view and an error
 * view. init inflates the layout and configures the web view through initWebView, so the settings
 * are in place before the controller loads any page. The action bar's back and action buttons
 * share the listener given to registerClickListener.
 */
package com.lt.wokuan.vu;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lt.wokuan.R;
import com.lt.wokuan.base.BaseApp;
import com.lt.wokuan.base.Vu;
import com.lt.wokuan.view.ActionBar;
import com.lt.wokuan.view.ErrorView;
import com.lt.wokuan.view.LoadingView;
import com.lt.wokuan.view.ProgressWebView;

public class CreditVu implements Vu {
    public View            view;
    public ActionBar       actionBar;
    public ProgressWebView webView;
    public LoadingView     loadingView;
    public ErrorView     errorLayout;

    @Override
    public void init(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.activity_credit, container, false);
        actionBar = (ActionBar)view.findViewById(R.id.actionBar);
        webView = (ProgressWebView)view.findViewById(R.id.webView);
        loadingView =  (LoadingView)view.findViewById(R.id.loadingView);
        errorLayout = (ErrorView)view.findViewById(R.id.errorLayout);
        initWebView();
    }

    @SuppressWarnings("deprecation")
    @SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
    private void initWebView(){
        // The settings object is fetched once and changed in place. The later
        // webView.getSettings() calls act on this same WebView's settings.
        WebSettings settings = webView.getSettings();
        // 仅在可调试构建中开启WebView远程调试
        if (Build.VERSION.SDK_INT >= 19
                && 0 != (BaseApp.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        //启用JavaScript
        settings.setJavaScriptEnabled(true);
        // A wide viewport with overview mode lays pages out at their own declared width and then
        // fits them to the screen width when they load.
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(true);
        settings.setSavePassword(false);
        settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webView.getSettings().setSupportZoom(true);
        // Cookies are accepted process-wide through the shared CookieManager, not only for this
        // web view.
        CookieManager.getInstance().setAcceptCookie(true);
        if (Build.VERSION.SDK_INT > 8) {
            settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        }
        //是否允许支持多窗口,缺省false
        webView.getSettings().setSupportMultipleWindows(true);

        //长按点击事件
        webView.setLongClickable(true);
        //设置滚动的时候scrollbar的模式
        webView.setScrollbarFadingEnabled(true);
        //这个属性设置滚动条的样式
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        //开启绘制缓存
        webView.setDrawingCacheEnabled(true);
        //开启应用程序缓存
        settings.setAppCacheEnabled(true);
        //打开数据库
        settings.setDatabaseEnabled(true);
        //dom存储API是否可用
        settings.setDomStorageEnabled(true);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void registerClickListener(View.OnClickListener listener) {
        // Back and action taps reach the same listener, which must check the clicked view to tell
        // them apart.
        actionBar.setBackClickListener(listener);
        actionBar.setActionOnClickListener(listener);
    }
}
