/*
 * Fetches the gateways bound to the logged-in phone number. A successful response fills the
 * platform fields and one ItemGateWay per entry of "gateWays", each with its list of module names.
 * Nothing is read when errCode is not "SUC". Parsed items are appended to mGateWays, which only
 * clear() empties.
 */
package com.meltara.smartwifi.net.SmartGateway;

import com.meltara.smartwifi.app.AppConfig;
import com.meltara.smartwifi.net.UserSystem.UserSystemApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModGetBindGateways extends BaseModSmartGateway {
	
	public String mPlatCode;
	public String mPlatName;
	public String mPlatAddr;
	public String mPlatPort;
	
	/**
	 * Returned by reference from getGateWays, so callers holding it see items added by later
	 * parses and the emptying done by clear().
	 */
	private List<ItemGateWay> mGateWays = new ArrayList<ItemGateWay>();
	
	@Override
	public boolean isSuccess() {
		return mIsSuccess;
	}
	
	public List<ItemGateWay> getGateWays() {
		return mGateWays;
	}
	
	
	public static final class ItemGateWay {
		public String mMac;
		public String mBindDate;
		public String mName;
		public String mNickName;
		public String mDevId;
		public String mRoleCode;
		/**
		 * Package-private and filled from the "module" array; an entry that cannot be read as a
		 * string is added as "".
		 */
		List<String> mModule = new ArrayList<String>();
	}
	
	@Override
	public void clear() {
		super.clear();
		mGateWays.clear();
	}

	@Override
	public String getUrl() {
		// Building the URL also resets the success flag, so a true left over from an earlier
		// response does not carry into the new request.
		mIsSuccess = false;
		return AppConfig.SmartGatewayMethod.getUrl() + AppConfig.getValue("method.gateway.getbindgateways") + "?" + getDefaultParams();
	}

	@Override
	public String getParams() {
		JsonHttpParam keyValues = new JsonHttpParam();
		keyValues.add("phone", UserSystemApi.getLoginUser().getUserName());
		return keyValues.toString();
	}
	
	@Override
	public String getOnResponseMethodName() {
		return "onGetBindGateways";
	}
	
	@Override
	public boolean Parse(JSONObject jsonObject) throws JSONException {
		if( mIsSuccess ) {
			mPlatCode = getJsonString(jsonObject, "platCode");
			mPlatName = getJsonString(jsonObject, "platName");
			mPlatAddr = getJsonString(jsonObject, "platAddr");
			mPlatPort = getJsonString(jsonObject, "platPort");
			
			JSONArray jsonArray = getJsonArray(jsonObject, "gateWays");
			// A missing "gateWays" key leaves the list unchanged while the call still counts as
			// successful.
			if( jsonArray != null ) {
		    	int len = jsonArray.length();
				for(int i=0;i<len;i++){
					// Unlike the getJsonObject helper, this throws on a non-object entry. The base
					// Parse catches it, so gateways before that entry stay in the list and later
					// ones are dropped.
					JSONObject jo = jsonArray.getJSONObject(i);
					ItemGateWay item = new ItemGateWay();
					
        			item.mMac = getJsonString(jo, "mac");
        			item.mName = getJsonString(jo, "name");
        			item.mDevId = getJsonString(jo, "deviceId");
        			item.mRoleCode = getJsonString(jo, "roleCode");
        			item.mBindDate = getJsonString(jo, "bindDate");
        			
        			JSONArray ja = getJsonArray(jo, "module");
        			if( ja != null ) {
        				int tlen = ja.length();
        				for(int j = 0; j < tlen; j++) {
        					item.mModule.add( getJsonArrayString(ja, j) );
        				}
        			}
					
					mGateWays.add(item);
				}
			}
			
		}
		
		return true;
	}
}
