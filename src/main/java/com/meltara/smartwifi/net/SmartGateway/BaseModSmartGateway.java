/*
 * Shared base for the smart gateway request modules. getDefaultParams appends the logged-in user's
 * uid, device id, token, phone and area id to each request URL. Parse(String) reads the errCode
 * and errMsg envelope of every JSON response and marks success only when errCode is "SUC". It then
 * calls the subclass hook Parse(JSONObject), so subclasses can check mIsSuccess before reading
 * their own fields. The small helpers read JSON values and return "" or null instead of throwing.
 */
package com.meltara.smartwifi.net.SmartGateway;

import com.meltara.smartwifi.net.UserSystem.ModUserLogin;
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

public abstract class BaseModSmartGateway extends BaseModule {
	
	/**
	 * Hook for subclasses. It runs after the envelope fields are set, and Parse(String) ignores
	 * its return value.
	 */
	public boolean Parse(JSONObject jsonObject) throws JSONException {
		return true;
	}

	@Override
	public boolean Parse(String strContent) {
		// responses may carry tokens, so only their size is logged
		LogManager.log(LogType.I, SmartGatewayApi.TAG, "Response length:[" + (strContent == null ? 0 : strContent.length()) + "]");
		// The body must be a single JSON object. Malformed text or an array makes the tokenizer or
		// the cast throw; the catch below swallows it and the call returns false.
		JSONTokener jsonTokener = new JSONTokener(strContent);
		// Reset first so that a failure anywhere below leaves the result as failed.
		mIsSuccess = false;
		try {
			JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
    		if( jsonObject != null ) {
    			mErrorCode = getJsonString(jsonObject, "errCode");
    			mErrorMsg = getJsonString(jsonObject, "errMsg");
    			mIsSuccess = "SUC".equals(mErrorCode);
    			// If the subclass hook throws, mIsParseOk is not set to true, yet the method still
    			// returns the success flag already derived from errCode.
    			Parse(jsonObject);
    			mIsParseOk = true;
    		}
        } catch (Exception e) {
        }
		return mIsSuccess;
	}

	protected String mErrorMsg;
	protected String mErrorCode;
	protected boolean mIsSuccess;
	
	public String getErrorMsg() {
		return getString(mErrorMsg, "");
	}
	
	public String getErrorCode() {
		return mErrorCode;
	}
	
	public boolean isSuccess() {
		return mIsSuccess;
	}
	
	/**
	 * Rebuilt on every call from the current login, so each subclass's getUrl picks up a changed
	 * token or area without rebuilding the module.
	 */
	protected String getDefaultParams() {
		HttpKeyValues keyValues = new HttpKeyValues();
		ModUserLogin login = UserSystemApi.getLoginUser();
		keyValues.add("uid", login.getUid());
		keyValues.add("devId", MobileUtil.getIdentifyId());
		keyValues.add("token", login.getToken());
		keyValues.add("phone", login.getUserName());
		keyValues.add("areaId", UserSystemApi.getCurDist());
		return keyValues.toString();
	}
	
	@Override
	public void clear() {
		super.clear();
		mIsSuccess = false;
		mErrorMsg = "";
		mErrorCode = "";
	}
	
	
	
	
	/**
	 * A missing key yields "" rather than an exception; a null jo also lands in the catch and
	 * yields "".
	 */
	protected String getJsonString(JSONObject jo, String key) {
    	String result = "";
    	try {
			result = jo.getString(key);
		} catch (Exception e) {
		}
    	return result;
    }
	
	protected JSONArray getJsonArray(JSONObject jo, String key){
    	JSONArray result = null;
    	try {
			result = jo.getJSONArray(key);
		} catch (Exception e) {
		}
    	return result;
	}
	
	protected String getJsonArrayString(JSONArray jo, int index) {
    	String result = "";
    	try {
			result = jo.getString(index);
		} catch (Exception e) {
		}
    	return result;
    }
	
	
	protected JSONObject getJsonObject(JSONArray jo, int index){
    	JSONObject result = null;
    	try {
			result = jo.getJSONObject(index);
		} catch (Exception e) {
		}
    	return result;
	}
	
}
