/*
 * Sends a request of type mDoType for one plugin, user and host. All fields go in a JSON body
 * after the default query parameters. There is no parse override, so the outcome is only the
 * response errCode.
 */
package com.meltara.smartwifi.net.PlugMall;

import com.meltara.smartwifi.net.SmartGateway.JsonHttpParam;

public class ModPluginOperate extends ModPlugMallBase{

	protected int mPluginID;
	protected String mUid;
	protected String mUserName;
	protected String mHostID;
	protected String mDoType;
	
	public void setPluginID(int pluginID){ mPluginID = pluginID; }
	/**
	 * Null arguments become empty strings.
	 */
	public void setUid(String uid){ mUid = uid == null ? "" : uid;}
	public void setUserName(String userName){ mUserName = userName == null ? "" : userName; }
	public void setHostID(String hostID){ mHostID = hostID == null ? "" : hostID; }
	public void setDoType(String doType){ mDoType = doType == null ? "" : doType; }
	
	@Override
	public String getUrl() {
		return "http://api.plugmall.example/cgi/plugin/api/plugins/do?"+getDefaultParams();
	}

	@Override
	public String getParams() {
		JsonHttpParam jp = new JsonHttpParam();
		jp.add("pluginsid", mPluginID);
		jp.add("uid", mUid);
		jp.add("uname", mUserName);
		jp.add("hostid", mHostID);
		jp.add("dotype", mDoType);
		return jp.toString();
	}
}
