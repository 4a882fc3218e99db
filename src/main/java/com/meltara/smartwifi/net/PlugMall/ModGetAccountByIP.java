/*
 * Queries the broadband operator location for the caller and keeps its code, province and account,
 * which ModAddOrder reads when it builds an order. All inputs come from the default query
 * parameters, so the body is empty. clear resets the three values to empty strings.
 */
package com.meltara.smartwifi.net.PlugMall;

import org.json.JSONException;
import org.json.JSONObject;

public class ModGetAccountByIP extends ModPlugMallBase{

	private String mCode = "";
	private String mProvince = "";
	private String mBandAccount = "";
	
	public String getCode(){
		return mCode;
	}
	
	public String getProvince(){
		return mProvince;
	}
	
	public String getBandAccount(){
		return mBandAccount;
	}
	
	@Override
	public String getUrl(){
		return "http://api.plugmall.example/cgi/mall/MallServlet?from=aiGateway&method=location&"+getDefaultParams();
	}
	
	@Override
	public String getParams(){
		//keyvalue类型，所以为空
		return "";
	}

	@Override
	public boolean Parse(JSONObject jsonObject)  throws JSONException{
		JSONObject jo = jsonObject.getJSONObject("data");
		if(jo != null){
			// Each value falls back to "" when its key is missing.
			mCode = getJsonString(jo, "code");
			mProvince = getJsonString(jo, "province");
			mBandAccount = getJsonString(jo, "account");
		}
		return true;
	}
	

	@Override
	public void clear(){
		super.clear();
		mCode = "";
		mProvince = "";
		mBandAccount = "";
	}

}
