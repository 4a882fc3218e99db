/*
 * A WebCommon page that sets its title and a URL built from srv; onCreate only calls the base
 * class.
 */
package com.lt.wokuan.web;

import android.os.Bundle;

import com.lt.wokuan.R;
import com.lt.wokuan.WebCommon;

public class WebYouhui extends WebCommon {
    public WebYouhui()
    {
        titleID = R.string.webtitle_youhui;
        urlStr = srv+"/index.php?s=/NewSales/index";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
