package com.meltara.smartwifi.HwNetOpen;

import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;

/**
 * Adapter for the SDK Callback that sends both outcomes into handle(data, e), which subclasses
 * override. On success e is null. On exception data is null.
 */
public class NetOpenCallBack<T> implements Callback<T> {
	private Object mObject = null;// 绑定对象
	protected boolean mIsCancel = false;

	/** 当前请求的起始时间 */
	long mStartTime;

	/** 当前请求的结束时间 */
	long mEndTime;

	public NetOpenCallBack() {
		setStartTime();
	}

	public NetOpenCallBack(Object obj) {
		mObject = obj;
		setStartTime();
	}

	/**
	 * @Description: 获取当前绑定对象
	 * @return：Object
	 * @throws
	 */
	public Object getBindObject() {
		return mObject;
	}

	/**
	 * @Description: 取消
	 */
	public void cancel() {
		mIsCancel = true;
	}

	/**
	 * @Description: 获取到数据, 然后调用handle(
	 * final T data, ActionException e)
	 * 处理回调数据
	 * @return：void
	 * @throws
	 */
	@Override
	public void handle(final T data) {
		// After cancel() the response is dropped, so neither the end time nor handle(data, e) is
		// touched.
		if (!mIsCancel) {
			setEndTime();
			handle(data, null);
		}
	}

	/**
	 * @Description: 获取到异常, 然后调用handle(
	 * final T data, ActionException e)
	 * 处理回调数据
	 * @return：void
	 * @throws
	 */
	@Override
	public void exception(final ActionException e) {
		if (!mIsCancel) {
			setEndTime();
			handle(null, e);
		}
	}

	/**
	 * @Description: override of handle the response data
	 * @return：void
	 * @throws
	 */
	public void handle(final T data, final ActionException e) {

	}

	/**
	 * 请求起始时间
	 */
	protected void setStartTime() {
		mStartTime = System.currentTimeMillis();
	}

	/**
	 * 请求结束时间
	 */
	protected void setEndTime() {
		mEndTime = System.currentTimeMillis();
		LogManager.log(LogType.I, "sxh_NetOpenCallback", "****** response time:" + (mEndTime - mStartTime) + " ******");
	}

	protected long getExcueTime() {
		// With no response yet, the end time is stamped now and then kept, so the result is the
		// elapsed time so far. For example, started at 1000 ms and asked at 1250 ms gives 250.
		if (0 == mEndTime) {
			setEndTime();
		}
		return mEndTime - mStartTime;
	}

}
