/*
 * Fetches the plugins a user has ordered and replaces the ordered list in the shared
 * PluginInfoBean with them. The uid goes in a JSON body. The count and page size are kept in
 * fields.
 */
package com.meltara.smartwifi.net.PlugMall;

import com.meltara.smartwifi.module.smartrouter.PlugMall.PluginInfoBean;
import com.meltara.smartwifi.net.SmartGateway.JsonHttpParam;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModOrderedPluginList extends ModPlugMallBase{

	protected int mPluginsCount;
	protected int mPageSize;
	protected String mUid;
	
	@Override
	public String getUrl() {
		return PluginBaseUrl+"myorderedpluginss?"+getDefaultParams();
	}
	@Override
	public String getParams() {
		JsonHttpParam jp = new JsonHttpParam();
		jp.add("uid", mUid);
		return jp.toString();
	}
	@Override
	public boolean Parse(JSONObject jsonObject)  throws JSONException{
		JSONObject jo = jsonObject.getJSONObject("data");
		if(jo != null){
			mPluginsCount = jo.getInt("pluginsCount");
			mPageSize = jo.getInt("pageSize");
			JSONArray ja = getJsonArray(jo, "pluginss");
			if(ja != null){
				// The list is cleared only when the array is present, so a response without it
				// keeps the old list.
				PluginInfoBean.getInstance().clearOrderedPlugins();
				for(int len = ja.length(),i=0; i<len; ++i){
					jo = getJsonObject(ja,i);
					PluginInfoBean.PluginItemInfo info = new PluginInfoBean.PluginItemInfo();
					// Throws on an entry that lacks id, free or price. That fails the whole parse,
					// after the earlier entries were already added.
					parsePluginInfo(jo,info);
					PluginInfoBean.getInstance().addOrderedPlugin(info);
				}
			}
		}
		return true;
	}
	
	
	void setUid(String uid){
		mUid = uid == null ? "" : uid;
	}
}
