/*
 * Points the common web screen at the WLAN index page, with its title.
 */
package com.lt.wokuan.web;

import com.lt.wokuan.R;
import com.lt.wokuan.WebCommon;

public class WebWLan extends WebCommon {
    public WebWLan() {
        titleID = R.string.webtitle_wlan;
        urlStr = srv + "/index.php?s=/Wlan/index";
    }
}
