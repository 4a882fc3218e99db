/*
 * Shared base for the plugin mall requests. It supplies the common query parameters, parses the
 * response envelope and offers JSON getters that do not throw. Parse(String) reads errCode and
 * errMsg, then hands the same object to the subclass Parse(JSONObject) to fill its own fields.
 * Subclasses override clear to reset those fields after calling this one.
 */
package com.meltara.smartwifi.net.PlugMall;

import android.os.Build;

import com.meltara.smartwifi.module.smartrouter.PlugMall.PluginInfoBean;
import com.meltara.smartwifi.net.UserSystem.UserSystemApi;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.util.MobileUtil;
import com.jalneto.httpcore.BaseModule;
import com.jalneto.httpcore.HttpKeyValues;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class ModPlugMallBase extends BaseModule{

	protected static final String PluginBaseUrl = "http://api.plugmall.example/cgi/plugin/api/plugins/";

	private static final String TAG  = "PlugMall";
	
	protected String mErrorMsg;
	protected String mErrorCode;	
	protected boolean mIsSuccess;
	
	public String getErrorMsg(){
		return getString(mErrorMsg, "");
	}
	
	public String getErrorCode(){
		return mErrorCode;
	}
	
	public boolean isSuccess(){
		return mIsSuccess;
	}
	
	
	/**
	 * Appends uid, device id, device type, app version, region, channel, signature, token and OS
	 * release as key/value pairs, in that order.
	 */
	protected String getDefaultParams(){
		HttpKeyValues keyValues = new HttpKeyValues();
		String uid = (String)MobileUtil.getShareValue("base_info", "uid", "0");
		UserSystemApi.getLoginUser();
		keyValues.add("uid", uid);
		keyValues.add("devId", MobileUtil.getIdentifyId());
		keyValues.add("devType", "and");
		keyValues.add("vid", MobileUtil.getAppVersionCode());
		keyValues.add("curDist", (String)MobileUtil.getShareValue("base_info", "curDistCode", "UNICOM_BJ"));
		keyValues.add("chnlId", MobileUtil.getChannelId());
		// The signature is the MD5 of the uid, the device id and a fixed suffix, joined in that
		// order. The uid defaults to "0" when unset.
		keyValues.add("sign", MobileUtil.md5(uid+MobileUtil.getIdentifyId()+"SIGN_SALT_PLACEHOLDER"));
		keyValues.add("token", (String)MobileUtil.getShareValue("base_info", "token", "0"));
		keyValues.add("osver", Build.VERSION.RELEASE);
		return keyValues.toString();
	}
	
	@Override
	public void clear(){
		super.clear();
		mIsSuccess = false;
		mErrorMsg = "";
		mErrorCode = "";
	}

	public boolean Parse(JSONObject jsonObject)  throws JSONException{
		return true;
	}
	
	/**
	 * Returns true only when errCode is "SUC". For example, {"errCode":"SUC","data":{}} succeeds,
	 * while any other code still runs the subclass parse but returns false.
	 */
	@Override
	public boolean Parse(String strContent){
		LogManager.log(
				LogType.I, 
				TAG, 
				"Response:[" + strContent + "]");
		JSONTokener jsonTokener = new JSONTokener(strContent);
		mIsSuccess = false;
		try {
			// A top-level array fails this cast. Like any thrown exception, it sets errCode to
			// "EXEPTION" and errMsg to the exception message.
			JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
			if(jsonObject != null){
				mErrorCode = getJsonString(jsonObject,"errCode");
				mErrorMsg = getJsonString(jsonObject,"errMsg");
				mIsSuccess = "SUC".equals(mErrorCode);
				
				//子类自己解析
				Parse(jsonObject);
				// The subclass result is ignored. An exception it throws lands in the catch and
				// turns success back to false.
				mIsParseOk = true;
			}
		} catch (Exception e) {
			mIsSuccess = false;
			mErrorCode = "EXEPTION";
			e.printStackTrace();
			mErrorMsg = e.getMessage();
		}
		return mIsSuccess;
	}
	
	/**
	 * This getter and the three below return "" or null instead of throwing on a missing key, a
	 * bad index or a null container.
	 */
	protected String getJsonString(JSONObject jo, String key){
		String string = "";
		try{
			string = jo.getString(key);
		}catch(Exception e){
		}
		return string;
	}
	
	protected JSONArray getJsonArray(JSONObject jo, String key){
		JSONArray ja = null;
		try{
			ja = jo.getJSONArray(key);
		}catch(Exception e){
		}
		return ja;
	}
	
	protected String getJsonArrayString(JSONArray ja,int Index){
		String string = "";
		try{
			string = ja.getString(Index);
		}catch(Exception e){
		}
		return string;
	}
	
	protected JSONObject getJsonObject(JSONArray ja,int Index){
		JSONObject jo = null;
		try{
			jo = ja.getJSONObject(Index);
		}catch(Exception e){
		}
		return jo;
	}

	/**
	 * id, free and price are read strictly and throw when absent; the text fields fall back to "".
	 */
	protected void parsePluginInfo(JSONObject jo,PluginInfoBean.PluginItemInfo info) throws JSONException{
		info.mId = jo.getInt("id");
		info.mBundledId = getJsonString(jo,"bundledId");
		info.mName = getJsonString(jo,"name");
		info.mSummary = getJsonString(jo,"summary");
		info.mDesc = getJsonString(jo,"desc");
		info.mIconImagePath = getJsonString(jo,"iconPath");
		info.mProductImgPath = getJsonString(jo,"productImg");
		info.mHost = getJsonString(jo,"host");
		info.mKind = getJsonString(jo,"kind");
		info.mIsFree = jo.getBoolean("free");
		info.mPrice = jo.getDouble("price");
	}
	
	
}
