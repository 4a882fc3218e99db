/*
 * The constructor stores the activity in the static instance, so a PayAli must exist before
 * DoPayZifubaoAsync runs. The pay call blocks, so it runs on a new thread. Its result comes back
 * through the handler on the handler's own thread.
 */
package com.lt.wokuan;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;

/**
 * Pays an order that a page built with Alipay. The raw result goes to the page's handler as
 * what 3 (SDK_PAY_ASYNC_FLAG), which parses it and tells the page through NotifyPayResult.
 */
public class PayAli {
	public static final int SDK_PAY_FLAG = 1;
	public static final int SDK_PAY_ASYNC_FLAG = 3;

	static PayAli instance;
	Activity context;

	public PayAli(Activity activity) {
		instance = this;
		context = activity;
	}

	/**
	 * Returns -1 for an empty order, else 0 at once; the payment runs on its own thread.
	 */
	public static int DoPayZifubaoAsync(final Handler mHandler, final String orderInfo) {
		if (orderInfo == null || orderInfo.isEmpty())
			return -1;
		new Thread(new Runnable() {
			public void run() {
				String result = new PayTask(instance.context).pay(orderInfo, true);
				// obj carries the SDK's result string unparsed.
				mHandler.sendMessage(mHandler.obtainMessage(SDK_PAY_ASYNC_FLAG, result));
			}
		}).start();
		return 0;
	}
}
