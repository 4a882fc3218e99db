/*
 * Downloads the plugin catalog and rebuilds the shared PluginInfoBean catalog from it, keeping the
 * total count and page size. The request body is an empty JSON object.
 */
package com.meltara.smartwifi.net.PlugMall;

import com.meltara.smartwifi.module.smartrouter.PlugMall.PluginInfoBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModPlugList extends ModPlugMallBase{

	protected int mPluginsCount;
	protected int mPageSize;
	
	public int getPluginsCount(){
		return mPluginsCount;
	}
	public int getPageSize(){
		return mPageSize;
	}
	
	@Override
	public String getUrl() {
		return PluginBaseUrl+"pluginslist?"+getDefaultParams();
	}
	@Override
	public String getParams() {
		return "{}";
	}
	@Override
	public boolean Parse(JSONObject jsonObject) throws JSONException {
		JSONObject jo = jsonObject.getJSONObject("data");
		if(jo != null){
			// Both counts are required; a missing one throws and marks the response as failed.
			mPluginsCount = jo.getInt("pluginsCount");
			mPageSize = jo.getInt("pageSize");
			JSONArray ja = getJsonArray(jo,"pluginss");
			if(ja != null){
				// The catalog is wiped only when the array exists, then refilled in response
				// order.
				PluginInfoBean.getInstance().clear();
				for(int len = ja.length(),i=0; i<len; ++i){
					jo = getJsonObject(ja,i);
					PluginInfoBean.PluginItemInfo info = new PluginInfoBean.PluginItemInfo();
					parsePluginInfo(jo,info);
					PluginInfoBean.getInstance().addPlugin(info);
				}
			}
		}
		return true;
	}
}
