/*
 * Never opens Alipay; always returns status 6001.
 */
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for Alipay's payment (billing, not rebuilt): every order comes back unpaid, as when
 * the user leaves the payment (6001).
 */
public class PayTask {
	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean showPayLoading) {
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
