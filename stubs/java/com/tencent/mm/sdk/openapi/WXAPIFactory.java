package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * Stand-in for WeChat (billing, not rebuilt): a pay request is answered unpaid, as when the user
 * cancels, by opening the app's wxapi.WXPayEntryActivity with the result, as WeChat does.
 */
public class WXAPIFactory {
	static final String EXTRA_TYPE = "_wxapi_command_type";
	static final String EXTRA_ERRCODE = "_wxapi_baseresp_errcode";
	static final String EXTRA_PREPAYID = "_wxapi_payresp_prepayid";

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			String registered = appId;

			public boolean registerApp(String id) {
				registered = id;
				return true;
			}

			// Always true here, even when WeChat is absent, unlike the SDK, which checks the
			// device.
			public boolean isWXAppInstalled() {
				return true;
			}

			public boolean sendReq(BaseReq req) {
				// Any request but a PayReq, such as a share or login, is refused here, whereas the
				// SDK would hand it to WeChat.
				if (!(req instanceof PayReq))
					return false;
				Intent intent = new Intent();
				intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra(EXTRA_TYPE, req.getType());
				intent.putExtra(EXTRA_ERRCODE, BaseResp.ErrCode.ERR_USER_CANCEL);
				intent.putExtra(EXTRA_PREPAYID, ((PayReq) req).prepayId);
				context.startActivity(intent);
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != PayReq.TYPE)
					return false;
				PayResp resp = new PayResp();
				resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, BaseResp.ErrCode.ERR_COMM);
				resp.prepayId = intent.getStringExtra(EXTRA_PREPAYID);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
