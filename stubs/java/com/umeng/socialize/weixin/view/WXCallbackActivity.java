package com.umeng.socialize.weixin.view;

import android.app.Activity;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for umeng's WeChat callback screen (not served here): WeChat starts it with its reply;
 * no WeChat is reached here, so it only closes on the reply.
 */
public class WXCallbackActivity extends Activity {
    public void onResp(BaseResp resp) {
        finish();
    }
}
