/*
 * Builds the device-activation request, whose inputs all travel in the URL query string. They come
 * from device and app identifiers, the current curDist and the uid held in UserSystemApi.
 * getParams supplies a single-space body. Parse(JSONObject) stores firstTime, time and custParam
 * from the response data.
 */
package com.meltara.smartwifi.net.UserSystem;

import com.meltara.smartwifi.app.AppConfig;
import com.lt.wokuan.util.MobileUtil;
import com.jalneto.httpcore.HttpKeyValues;

import org.json.JSONException;
import org.json.JSONObject;

public class ModDevActive extends BaseModuleEx {

	private boolean	mIsFisrtTimes;
	private String 	mTime;
	private String 	mCustParam;

	@Override
	public String getUrl() {
		HttpKeyValues kv = new HttpKeyValues();
		kv.add("devId", MobileUtil.getIdentifyId());
		kv.add("devType", "and");
		kv.add("vid", MobileUtil.getAppVersion());
		kv.add("curDist", UserSystemApi.getCurDist());
		kv.add("chnlId", "android");
		kv.add("sign", "0");
		// Before a login or register response has stored an ID, this is UserSystemApi's default
		// "0".
		kv.add("uid", UserSystemApi.getUid());
		kv.add("token", "0");
		return AppConfig.UserSystemMethod.getUrl() + AppConfig.getValue("method.user.deviceActive") + "?" + kv.toString();
	}

	@Override
	public void clear() {
		super.clear();
		mIsFisrtTimes = false;
		mTime = "";
		mCustParam = "";
	}
	
	public String getParams()
	{
		return " ";
	}

	@Override
	public boolean Parse(JSONObject obj) throws JSONException {
		mIsFisrtTimes = obj.getBoolean("firstTime");
		mTime = obj.getString("time");
		mCustParam = obj.getString("custParam");
		return true;
	}
}
