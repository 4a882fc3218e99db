/*
 * Launches WeChat payments from an order JSON supplied by the server. The constructor creates the
 * WeChat API handle and stores itself in the static instance, which both static methods read. A
 * PayWechat must therefore be constructed before either static method is used. DoPayWechat returns
 * 0 once the request is sent, -1 for empty input, -3 for a server error and -100 for malformed
 * JSON.
 */
package com.lt.wokuan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.lt.wokuan.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class PayWechat
{
	static PayWechat	instance;
	Activity			context;
	private IWXAPI		api;

	public PayWechat(Activity activity)
	{
		instance = this;
		context = activity;

		api = WXAPIFactory.createWXAPI(activity, null);
		api.registerApp("YOUR_WECHAT_APP_ID");
	}

	public static final int	ALIPAY_SDK_PAY_FLAG		= 1;
	public static final int	ALIPAY_SDK_CHECK_FLAG	= 2;

	@SuppressLint("NewApi")
	public static int DoPayWechat(final Handler mHandler, String payParameters)
	{
		int r1 = 0;
		if (payParameters == null || payParameters.isEmpty())
		{
			r1 = -1;
			return r1;
		}

		try
		{
			Log.e("get server pay params:", payParameters);
			JSONObject orderObject = new JSONObject(payParameters);
			// A retcode key marks a server-side error and its retmsg is shown. If retmsg is
			// missing, getString throws, and the catch turns the result into -100.
			if (orderObject == null || orderObject.has("retcode"))
			{
				Log.d("PAY_GET", "返回错误" + orderObject.getString("retmsg"));
				Toast.makeText(instance.context, "返回错误" + orderObject.getString("retmsg"), Toast.LENGTH_SHORT).show();
				r1 = -3;
				return r1;
			}
			else
			{
				PayReq req = new PayReq();

				// Any missing field throws JSONException here, so no request is sent and -100 is
				// returned.
				req.appId = orderObject.getString("appid");
				req.partnerId = orderObject.getString("partnerid");
				req.prepayId = orderObject.getString("prepayid");
				req.nonceStr = orderObject.getString("noncestr");
				req.timeStamp = orderObject.getString("timestamp");
				req.packageValue = orderObject.getString("package");
				req.sign = orderObject.getString("sign");
				Toast.makeText(instance.context, "正常调起支付", Toast.LENGTH_SHORT).show();
				// The caller's handler is stored on WXPayEntryActivity before the request is sent.
				WXPayEntryActivity.handle = mHandler;
				// 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
				instance.api.sendReq(req);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			r1 = -100;
		}

		return r1;
	}

	public static int DoCheckWechat()
	{
		int r1 = 0;
		// Returns 0 when the WeChat app is installed and 1 otherwise.
		if (instance.api.isWXAppInstalled())
		{
			r1 = 0;
		}
		else
		{
			r1 = 1;
		}

		return r1;
	}
}
