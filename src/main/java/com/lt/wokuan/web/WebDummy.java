/*
 * A WebCommon page whose constructor sets only a title resource and a fixed start URL before the
 * base onCreate runs.
 */
package com.lt.wokuan.web;

import android.os.Bundle;

import com.lt.wokuan.R;
import com.lt.wokuan.WebCommon;

public class WebDummy extends WebCommon {
    public WebDummy()
    {
        titleID = R.string.dummy_title;
        urlStr = "http://www.baidu.com/";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
