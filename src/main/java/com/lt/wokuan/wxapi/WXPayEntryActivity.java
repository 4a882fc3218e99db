package com.lt.wokuan.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat opens this with a pay result; the result goes on to the handler that the paying page
 * left in handle (what 100, obj the errCode).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	public static Handler handle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this))
			finish();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (handle != null)
			handle.sendMessage(handle.obtainMessage(100, resp.errCode));
	}
}
