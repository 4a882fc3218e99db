/*
 * Lists the users bound to one gateway, identified by the id passed to setGatewayDevID. On a
 * successful response, each entry of "users" becomes an ItemBindUser holding uid, phone, role,
 * device id, device name, MAC and bind date. Entries accumulate in mBindUsers until clear() runs.
 */
package com.meltara.smartwifi.net.SmartGateway;

import com.meltara.smartwifi.app.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModGetGatewayBindUsers extends BaseModSmartGateway {
	protected String mGatewayDevID;
	
	/**
	 * Public and also returned by getBindUsers; both give the same list object.
	 */
	public List<ItemBindUser> mBindUsers = new ArrayList<ItemBindUser>();
	
	public void setGatewayDevID(String gatewayMac) {
		this.mGatewayDevID = gatewayMac;
	}
	
	public List<ItemBindUser> getBindUsers() {
		return mBindUsers;
	}
	
	@Override
	public String getUrl() {
		return AppConfig.SmartGatewayMethod.getUrl() + AppConfig.getValue("method.gateway.gatewaybindusers") + "?" + getDefaultParams();
	}
	
	@Override
	public void clear() {
		super.clear();
		mBindUsers.clear();
	}

	@Override
	public String getParams() {
		JsonHttpParam keyValues = new JsonHttpParam();
		keyValues.add("gatewayDevId", mGatewayDevID);
		return keyValues.toString();
	}
	
	@Override
	public boolean Parse(JSONObject jsonObject) throws JSONException {
		if( mIsSuccess ) {
			JSONArray ja = getJsonArray(jsonObject, "users");
			if( ja != null ) {
				int usersCount = ja.length();
				for (int i = 0; i < usersCount; i++) {
					ItemBindUser user = new ItemBindUser();
					// A non-object entry comes back null here. Each getJsonString call then
					// catches the resulting exception, so the entry is still added with every
					// field set to "".
					JSONObject jo = getJsonObject(ja, i);
					user.mUid = getJsonString(jo, "uid");
					user.mPhone = getJsonString(jo, "phone");
					user.mRoleCode = getJsonString(jo, "roleCode");
					user.mUserDevId = getJsonString(jo, "userDevId");
					user.mDeviceName = getJsonString(jo, "userDevName");
					user.mDeviceMac = getJsonString(jo, "userDevMac");
					user.mBindDate = getJsonString(jo, "bindDate");
					
					mBindUsers.add(user);
				}
			}
		}
		// Returns true even when nothing was read; the base class decides success from errCode
		// alone.
		return true;
	}
	
	@Override
	public String getOnResponseMethodName() {
		return "onGetGatewayBindUsers";
	}
	
	public static final class ItemBindUser {
		public String mUid;
		public String mPhone;
		public String mRoleCode;
		public String mUserDevId;
		public String mDeviceName;
		public String mDeviceMac;
		public String mBindDate;
	}
}
