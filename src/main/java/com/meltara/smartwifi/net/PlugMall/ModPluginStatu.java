/*
 * Queries the status of one plugin on a host for a user. It exposes the plugin's catalog details,
 * whether it can be installed, uninstalled or updated, whether it is enabled, its current and next
 * versions and the doing text. The uid, plugin id and host id go in a JSON body. Parse fills the
 * fields from data.plugins.
 */
package com.meltara.smartwifi.net.PlugMall;

import com.meltara.smartwifi.module.smartrouter.PlugMall.PluginInfoBean;
import com.meltara.smartwifi.net.SmartGateway.JsonHttpParam;

import org.json.JSONException;
import org.json.JSONObject;

public class ModPluginStatu extends ModPlugMallBase{

	protected String mUid, mHostID;
	protected int mPluginID;
	/**
	 * Created once in the constructor and overwritten by each parse, so getInfo returns the same
	 * instance across parses.
	 */
	protected PluginInfoBean.PluginItemInfo mInfo;
	protected boolean mInstallAble;
	protected boolean mUnistallAble;
	protected boolean mUpdateAble;
	protected boolean mEnabled;
	protected String mCurVersion;
	protected String mNextVersion;
	protected String mDoing;

	public ModPluginStatu(){
		mInfo = new PluginInfoBean.PluginItemInfo();
	}
	public PluginInfoBean.PluginItemInfo getInfo(){
		return mInfo;
	}
	public boolean isInstallAble(){
		return mInstallAble;
	}
	public boolean isUnistallAble(){
		return mUnistallAble;
	}
	public String getCurVersion(){
		return mCurVersion;
	}
	public String getNextVersion(){
		return mNextVersion;
	}
	
	public boolean isUpdateAble(){ return mUpdateAble; }
	public boolean isEnabled(){ return mEnabled; }
	public String getDoing(){return mDoing;}
	
	public void setUid(String uid){ mUid = uid == null ? "" : uid; }
	public void setPluginID(int pluginID){ mPluginID = pluginID; }
	public void setHostID(String hostID){ mHostID = hostID == null ? "" : hostID; }
	
	@Override
	public String getUrl() {
		return "http://api.plugmall.example/cgi/plugin/api/plugins/queryStatus?"+getDefaultParams();
	}
	
	@Override
	public String getParams() {
		JsonHttpParam jp = new JsonHttpParam();
		jp.add("uid", mUid);
		jp.add("pluginsid", mPluginID);
		jp.add("hostid", mHostID);
		return jp.toString();
	}

	@Override
	public boolean Parse(JSONObject jsonObject) throws JSONException {
		JSONObject jo = jsonObject.getJSONObject("data");
		if(jo != null){
			// Both data and data.plugins are required; if either is missing, it throws and marks
			// the response as failed.
			jo = jo.getJSONObject("plugins");
			if(jo != null){
				parsePluginInfo(jo, mInfo);
				// These four flags are required booleans, while the version and doing fields fall
				// back to "".
				mInstallAble = jo.getBoolean("installable");
				mUnistallAble = jo.getBoolean("uninstallable");
				mCurVersion = getJsonString(jo, "curVersion");
				mNextVersion = getJsonString(jo, "nextVersion");
				mUpdateAble = jo.getBoolean("updatable");
				mEnabled = jo.getBoolean("enabled");
				mDoing =  getJsonString(jo, "doing");
			}
		}
		return true;
	}
}
