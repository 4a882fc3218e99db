/*
 * A WebCommon page that sets a title, the web_dummy layout and a URL built from srv, then defers
 * to the base onCreate.
 */
package com.lt.wokuan.web;

import android.os.Bundle;

import com.lt.wokuan.R;
import com.lt.wokuan.WebCommon;

public class WebMessage extends WebCommon {
    public WebMessage() {
        titleID = R.string.webtitle_webmessage;
        layoutID = R.layout.web_dummy;
        urlStr = srv + "/index.php?s=/Message/index";
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }
}
