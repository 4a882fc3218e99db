/*
 * Declares no members; all of its behavior comes from WXPayEntryActivity.
 */
package com.lt.wokuan.activity;

import com.lt.wokuan.wxapi.WXPayEntryActivity;

public class WebActivity extends WXPayEntryActivity {
}
