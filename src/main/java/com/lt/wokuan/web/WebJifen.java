/*
 * A WebCommon page that sets its title and a URL built from srv, then leaves onCreate entirely to
 * the base class.
 */
package com.lt.wokuan.web;

import android.os.Bundle;

import com.lt.wokuan.R;
import com.lt.wokuan.WebCommon;

public class WebJifen extends WebCommon {
    public WebJifen() {
        titleID = R.string.webtitle_jifen;
        urlStr = srv + "/index.php?s=/Score/exchange/userid/#";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
