/*
 * Fetches the caller's role and permission list for one gateway. Parse clears the list and refills
 * it on every response, whether or not errCode was "SUC". A response with no "permissions" key
 * therefore leaves the list empty, and one with no "roleCode" leaves the role as "".
 */
package com.meltara.smartwifi.net.SmartGateway;

import com.meltara.smartwifi.app.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModGetGatewayPermission extends BaseModSmartGateway {
	private String mGatewayDevId;
	
	
	/**
	 * Package-private; callers read it through getRoleCode.
	 */
	String mRoleCode;
	List<ItemPermission> mPermissionList = new ArrayList<ItemPermission>();
	
	public void setGatewayDevId(String gatewayDevId) {
		this.mGatewayDevId = gatewayDevId;
	}
	
	public String getRoleCode() {
		return mRoleCode;
	}
	
	public List<ItemPermission> getPermissionList() {
		return mPermissionList;
	}
	
	@Override
	public String getUrl() {
		return AppConfig.SmartGatewayMethod.getUrl() + AppConfig.getValue("method.gateway.getGatewayPermission") + "?" + getDefaultParams();
	}

	@Override
	public String getParams() {
		JsonHttpParam param = new JsonHttpParam();
		param.add("gatewayDevId", mGatewayDevId);
		return param.toString();
	}
	
	@Override
	public boolean Parse(JSONObject jsonObject) throws JSONException {
		// The base Parse only calls this hook with a non-null object, so this guard matters only
		// for direct callers.
		if( jsonObject == null ) {
			return false;
		}
		
		mPermissionList.clear();
		
		mRoleCode = getJsonString(jsonObject, "roleCode");
		
		JSONArray jsonArray = getJsonArray(jsonObject, "permissions");
		if( jsonArray != null ) {
			int len = jsonArray.length();
			for(int i=0;i<len;i++){
				ItemPermission item = new ItemPermission();
				JSONObject jo = getJsonObject(jsonArray, i);
				// Only the exact string "0" sets mIsUsed to true; "1", any other value, or a
				// missing key gives false.
				item.mIsUsed = "0".equals(getJsonString(jo,"isUse"));
				item.mPermissionCode = getJsonString(jo, "permissionCode");
				item.mPermissionName = getJsonString(jo, "permissionName");
				item.mPermissionDesc = getJsonString(jo, "permissionDesc");
				
				mPermissionList.add(item);
			}
		}
		
		return true;
	}
	
	public static final class ItemPermission {
		public boolean mIsUsed;
		public String mPermissionCode;
		public String mPermissionName;
		public String mPermissionDesc;
	}
}
