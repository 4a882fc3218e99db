/*
 * Receives WeChat responses and passes each one unchanged to the sharing library's callback
 * activity.
 */
package com.lt.wokuan.wxapi;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

//微信回调类
public class WXEntryActivity extends WXCallbackActivity {
    @Override
    public void onResp(BaseResp resp) {
        super.onResp(resp);
    }
}
