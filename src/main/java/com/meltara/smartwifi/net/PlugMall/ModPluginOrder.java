/*
 * Places an order for a plugin with a pay mode and keeps the payRsp text from the response. The
 * JSON body carries the plugin id, user id, user name and pay mode, and each string setter maps
 * null to "".
 */
package com.meltara.smartwifi.net.PlugMall;

import com.meltara.smartwifi.net.SmartGateway.JsonHttpParam;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;

import org.json.JSONException;
import org.json.JSONObject;

public class ModPluginOrder extends ModPlugMallBase{

/*
pluginsid
uid
uname
paymode
 */
	protected int mPluginsID;
	protected String mUserID;
	protected String mUserName;
	protected String mPayMode;
	/**
	 * Set only when the response has a data object; it is "" if that object lacks payRsp.
	 */
	protected String mPayRsp;
	
	@Override
	public String getUrl() {
		return PluginBaseUrl+"order?"+getDefaultParams();
	}
	@Override
	public String getParams() {
		JsonHttpParam jp = new JsonHttpParam();
		jp.add("pluginsid", mPluginsID);
		jp.add("uid", mUserID);
		jp.add("uname", mUserName);
		jp.add("paymode", mPayMode);
		return jp.toString();
	}
	@Override
	public boolean Parse(JSONObject jsonObject)  throws JSONException{
		// A missing data key is logged and tolerated here, so success rests on errCode alone.
		try{
			JSONObject jo = jsonObject.getJSONObject("data");
			if(jo != null){
				mPayRsp = getJsonString(jo, "payRsp");
			}
		}catch (JSONException e){
			LogManager.log(LogType.D, "ModPluginOrder", "no data key");
		}
		return true;
	}
	
	public void setPluginsID(int pluginsID){
		mPluginsID = pluginsID;
	}
	public void setUserID(String userID){
		mUserID = userID == null ? "" : userID;
	}
	public void setUserName(String userName){
		mUserName = userName == null ? "" : userName;
	}
	public void setPayMode(String payMode){
		mPayMode = payMode == null ? "" : payMode;
	}
}
