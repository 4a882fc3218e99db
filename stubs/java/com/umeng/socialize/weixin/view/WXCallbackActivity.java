package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for umeng's WeChat callback screen (not served here): WeChat starts it with its reply
 * (errCode and type in the intent, as the WeChat stand-in writes them); the reply goes to onResp,
 * which closes the screen.
 */
public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int type = getIntent().getIntExtra("_wxapi_command_type", 0);
        BaseResp resp = new BaseResp() {
            @Override
            public int getType() {
                return type;
            }
        };
        resp.errCode = getIntent().getIntExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_COMM);
        onResp(resp);
    }

    public void onResp(BaseResp resp) {
        finish();
    }
}
