/*
 * A WebCommon page that sets its title and a URL built from srv; onCreate only calls the base
 * class.
 */
package com.lt.wokuan.web;

import android.os.Bundle;

import com.lt.wokuan.R;
import com.lt.wokuan.WebCommon;

public class WebXufei extends WebCommon {
    public WebXufei()
    {
        titleID = R.string.webtitle_xufei;
        urlStr = srv+"/index.php?s=/xufei/index";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
