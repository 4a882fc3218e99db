/*
 * A WebCommon page that sets a title, the web_dummy layout and a URL built from srv, then defers
 * to the base onCreate.
 */
package com.lt.wokuan.web;

import android.os.Bundle;

import com.lt.wokuan.R;
import com.lt.wokuan.WebCommon;

public class WebUser extends WebCommon {
    public WebUser() {
        titleID = R.string.webtitle_login;
        layoutID = R.layout.web_dummy;
        urlStr = srv + "/index.php?s=/CliUser/index";
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }
}
