/*
 * Builds the registration request: phone, MD5 password and validation code go in a JsonHttpParam
 * body, while devId and curDist go in the URL. When the response parses, Parse(JSONObject) keeps
 * devId, uid and custParam. It also writes devId and uid into UserSystemApi, so later requests
 * such as ModDevActive and ModEditPassword carry the new identity.
 */
package com.meltara.smartwifi.net.UserSystem;

import com.meltara.smartwifi.app.AppConfig;
import com.meltara.smartwifi.net.SmartGateway.JsonHttpParam;
import com.lt.wokuan.util.MobileUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ModRegister extends BaseModuleEx {

	private String mPhoneNumber;
	private String mPassword;
	private String mCode;
	private String mUid;
	private String mDevId;
	private String mCustParam;

	public void setPhoneNumber(String strPhoneNmber) {
		this.mPhoneNumber = strPhoneNmber;
	}

	public void setPassword(String Password) {
		this.mPassword = Password;
	}

	public void setCode(String Code) {
		this.mCode = Code;
	}

	public String getUid() {
		// Returns "0" while the field is still null, before any response has been parsed.
		return getString(mUid, "0");
	}

	public void clear() {
		super.clear();
		mDevId = "";
		mUid = "";
		mCustParam = "";
	}

	@Override
	public String getOnResponseMethodName() {
		return "OnResponseRegister";
	}

	@Override
	public String getParams() {
		JsonHttpParam kv = new JsonHttpParam();
		kv.add("phone", getString(mPhoneNumber, "0"));
		kv.add("pwd", MobileUtil.md5(getString(mPassword, "0")));
		kv.add("validCode", getString(mCode, "0"));
		return kv.toString();
	}

	@Override
	public String getUrl() {
		return AppConfig.UserSystemMethod.getUrl()
				+ AppConfig.getValue("method.user.register") + "?devId="
				+ MobileUtil.getIdentifyId() + "&curDist="
				+ UserSystemApi.getCurDist();
	}

	@Override
	public boolean Parse(JSONObject obj) throws JSONException {
		mDevId = obj.getString("devId");
		mUid = obj.getString("uid");
		// The shared IDs are stored before custParam is read. They are therefore updated even when
		// custParam is missing and Parse throws.
		UserSystemApi.setDevId(mDevId);
		UserSystemApi.setUid(mUid);
		mCustParam = obj.getString("custParam");
		return true;
	}
}
