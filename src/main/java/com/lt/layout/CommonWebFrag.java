/*
 * Shows a WebView in the web_dummy layout, with an optional title from titleID, and loads urlStr
 * when it is set. The fragment registers itself with page JavaScript under the name "wokuan", so
 * script can call demoFunction, which opens an alert. Its fields must be set before onCreateView
 * runs.
 */
package com.lt.layout;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.lt.wokuan.R;

@SuppressLint("SetJavaScriptEnabled")
public class CommonWebFrag extends CommonFragment {

    public WebView mWebview;
    public String urlStr;
    public int titleID;
    public int urlID;

    public CommonWebFrag() {
        layoutID = R.layout.web_dummy;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        v.findViewById(R.id.btnback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // A titleID of 0 keeps the title that the layout already has.
        if (titleID != 0)
            ((TextView) v.findViewById(R.id.text_title)).setText(titleID);

        mWebview = (WebView) v.findViewById(R.id.webview);
        // JavaScript is turned on before any page is loaded, so scripts run on the first load.
        mWebview.getSettings().setJavaScriptEnabled(true);

        if (urlStr != null && urlID != 0)
            urlStr = getString(urlID);
        // A null or empty urlStr leaves the WebView blank.
        if (urlStr != null && !urlStr.isEmpty())
            mWebview.loadUrl(urlStr);

        // 增加 JS接口
        mWebview.addJavascriptInterface(this, "wokuan");

        return v;
    }

    // 定义 JS 需要调用的方法
    // 被JS调用的方法必须加入@JavascriptInterface注解
    @JavascriptInterface
    public void demoFunction() {
        // Methods called from JavaScript do not run on the UI thread, so the dialog is built and
        // shown through runOnUiThread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
        AlertDialog.Builder ab = new AlertDialog.Builder(getActivity());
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
}
