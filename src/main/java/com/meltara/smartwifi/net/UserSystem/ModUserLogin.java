/*
 * Builds the phone-and-password login. getParams sends the phone as "phone" and the password's MD5
 * as "pwd". Parse(JSONObject) reads devId, uid, token, server time and custParam from the response
 * data, and pushes uid and devId into UserSystemApi for later requests. The module keeps these
 * results, and UserSystemApi.getLoginUser hands out the instance the client holds.
 */
package com.meltara.smartwifi.net.UserSystem;

import com.meltara.smartwifi.app.AppConfig;
import com.meltara.smartwifi.net.SmartGateway.JsonHttpParam;
import com.lt.wokuan.util.MobileUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ModUserLogin extends BaseModuleEx {

	/**
	 * Credentials start null, so getParams falls back to "0" until setUserName and setPassword are
	 * called.
	 */
	private String mUserName = null;
	private String mPassword = null;

	private String mDevId;
	private String mUid;
	private String mToken;
	private String mSvrTime;
	private String mCustParam;

	public void setUserName(String userName) {
		this.mUserName = userName;
	}

	public String getUserName() {
		return mUserName;
	}

	public void setPassword(String password) {
		this.mPassword = password;
	}

	public String getDevId() {
		return mDevId;
	}

	public String getUid() {
		return mUid;
	}

	public String getToken() {
		return mToken;
	}

	public String getSvrTime() {
		return mSvrTime;
	}

	public String getCustParam() {
		return mCustParam;
	}
	
	/**
	 * These setters write session values straight into the module without sending any request.
	 */
	public void setDevId(String devId) {
		mDevId = devId;
	}
	
	public void setUid(String uid) {
		mUid = uid;
	}
	
	public void setToken(String token) {
		mToken = token;
	}

	/**
	 * Session fields reset to "0", the same value UserSystemApi uses for uid and devId before any
	 * login.
	 */
	@Override
	public void clear() {
		super.clear();
		mUid = "0";
		mDevId = "0";
		mToken = "0";
		mSvrTime = "0";
		mCustParam = "";
	}

	@Override
	public String getOnResponseMethodName() {
		return "OnResponseUserLogin";
	}

	@Override
	public String getParams() {
		JsonHttpParam kv = new JsonHttpParam();
		kv.add("phone", getString(mUserName, "0"));
		kv.add("pwd", MobileUtil.md5(getString(mPassword, "0")));
		return kv.toString();
	}

	@Override
	public String getUrl() {
		return AppConfig.UserSystemMethod.getUrl()
				+ AppConfig.getValue("method.user.authorize") + "?devId="
				+ MobileUtil.getIdentifyId();
	}

	@Override
	public boolean Parse(JSONObject obj) throws JSONException {
		mDevId = obj.getString("devId");
		mUid = obj.getString("uid");
		// As in ModRegister, the shared IDs change before token, svrTime and custParam are read. A
		// response missing one of those still updates UserSystemApi.
		UserSystemApi.setUid(mUid);
		UserSystemApi.setDevId(mDevId);
		mToken = obj.getString("token");
		mSvrTime = obj.getString("svrTime");
		mCustParam = obj.getString("custParam");
		return true;
	}
}
