/*
 * Reports each screen to Umeng analytics under its subclass's simple name. The page and session
 * open in onResume and close in onPause, so every start is paired with an end.
 */
package com.meltara.smartwifi.common;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

/**
 * The gateway module's screens: each reports its visits to the analytics, as the app's screens do.
 */
public class BaseWifiActivity extends Activity {

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }
}
