/*
 * Requests an OAuth 2.0 access token from a fixed endpoint using the client-credentials grant,
 * sending the logged-in uid as the account. It replaces the base envelope parsing because this
 * response uses access_token, expiresSeconds, error_code and error_msg, and success means
 * error_code is "0". getUrl does not append the login query string.
 */
package com.meltara.smartwifi.net.SmartGateway;

import com.meltara.smartwifi.net.UserSystem.UserSystemApi;

import org.json.JSONObject;
import org.json.JSONTokener;

public class ModHuaWeiToken extends BaseModSmartGateway {
	public String mToken;
	public String mExpiresSeconds;
	
	
	@Override
	public String getUrl() {
		return "https://203.0.113.10:9001/rest/openapi/oauth/2.0/auth";
	}

	@Override
	public String getParams() {
		JsonHttpParam keyValues = new JsonHttpParam();
		keyValues.add("grant_type", "client_credentials");
		keyValues.add("client_id", "YOUR_CLIENT_ID");
		keyValues.add("client_secret", "YOUR_CLIENT_SECRET");
		keyValues.add("telIMEI", "123456789acdefg");
		keyValues.add("account", UserSystemApi.getLoginUser().getUid());
		return keyValues.toString();
	}
	
	@Override
	public boolean Parse( String strContent ) {
		JSONTokener jsonTokener = new JSONTokener(strContent);
		mIsSuccess = false;
		try {
			JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
    		// Read before the error fields, so mToken may already hold a value when a later key is
    		// missing and the call returns false.
    		mToken = jsonObject.getString("access_token");
    		mExpiresSeconds = jsonObject.getString("expiresSeconds");
    		
    		mErrorCode = jsonObject.getString("error_code");
			mErrorMsg = jsonObject.getString("error_msg");
			mIsSuccess = "0".equals(mErrorCode);
        } catch (Exception e) {
        }
		return mIsSuccess;
	}
	
	
}
