/*
 * Requests a token for the logged-in phone number. On success, Parse stores the "token" field in
 * mToken, and clear() resets it to "".
 */
package com.meltara.smartwifi.net.SmartGateway;

import com.meltara.smartwifi.app.AppConfig;
import com.meltara.smartwifi.net.UserSystem.UserSystemApi;

import org.json.JSONException;
import org.json.JSONObject;

public class ModGetToken extends BaseModSmartGateway {
	public String mToken;
	
	@Override
	public String getUrl() {
		return AppConfig.SmartGatewayMethod.getUrl() + AppConfig.getValue("method.gateway.tokens") + "?" + getDefaultParams();
	}

	@Override
	public String getParams() {
		JsonHttpParam keyValues = new JsonHttpParam();
		keyValues.add("phone", UserSystemApi.getLoginUser().getUserName());
		return keyValues.toString();
	}
	
	@Override
	public void clear() {
		super.clear();
		mToken = "";
	}
	
	
	@Override
	public boolean Parse(JSONObject jsonObject) throws JSONException {
		if( mIsSuccess ) {
			// Left untouched when errCode is not "SUC", so after a failure mToken keeps its
			// earlier value unless clear() ran first.
			mToken = getJsonString(jsonObject, "token");
		}
		return true;
	}
	
	@Override
	public String getOnResponseMethodName() {
		return "onGetToken";
	}
}
