/*
 * Builds the update-check request and holds its result. getParams sends devType, curDist and the
 * app version as key-value pairs, and UserSystemApi.checkUpdate sends the request with getUrlAsyn.
 * Parse(JSONObject) copies five fields of "data" into state that the getters read. clear() sets
 * every field back to false or empty.
 */
package com.meltara.smartwifi.net.UserSystem;

import com.meltara.smartwifi.app.AppConfig;
import com.lt.wokuan.util.MobileUtil;
import com.jalneto.httpcore.HttpKeyValues;

import org.json.JSONException;
import org.json.JSONObject;

public class ModCheckUpdate extends BaseModuleEx {

	private boolean mHasAvaliable;
	private String 	mLastVerNo;
	private String 	mUpdateAddr;
	private String	mMinVer;
	private boolean	mIsMustUpdate;

	@Override
	public String getUrl() {
		return AppConfig.MethodTerminal.getUrl() + AppConfig.getValue("method.terminal.checkUpdate");
	}

	@Override
	public String getParams() {
		HttpKeyValues kv = new HttpKeyValues();
		kv.add("devType", "and");
		kv.add("curDist", UserSystemApi.getCurDist());
		kv.add("vid", MobileUtil.getAppVersion());
		return kv.toString();
	}

	@Override
	public void clear() {
		super.clear();
		mHasAvaliable = false;
		mLastVerNo = "";
		mUpdateAddr = "";
		mMinVer = "";
		mIsMustUpdate = false;
	}

	@Override
	public boolean Parse(JSONObject obj) throws JSONException {
		mHasAvaliable = obj.getBoolean("hasAvaliable");
		mLastVerNo = obj.getString("lastVerNo");
		mUpdateAddr = obj.getString("updateAddr");
		mMinVer = obj.getString("minVer");
		mIsMustUpdate = obj.getBoolean("mustUpdate");
		return true;
	}
	
	public boolean isHasAvaliable() {
		return mHasAvaliable;
	}

	public String getLastVerNo() {
		return mLastVerNo;
	}

	public String getUpdateAddr() {
		return mUpdateAddr;
	}

	public String getMinVer() {
		return mMinVer;
	}

	public boolean isMustUpdate() {
		return mIsMustUpdate;
	}

}
