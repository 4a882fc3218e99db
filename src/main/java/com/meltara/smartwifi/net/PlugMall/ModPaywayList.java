/*
 * Loads the payment methods for the current region and keeps them as PaywayItem entries.
 * ModAddOrder finds an entry by bill number and adds its pay type and payment code to an order.
 */
package com.meltara.smartwifi.net.PlugMall;

import com.lt.wokuan.util.MobileUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModPaywayList extends ModPlugMallBase{

	public static class PaywayItem{
		public String mPayCode;
		public String mPayDesc;
		public String mBillNum;
		public String mLogoUrl;
		public String mType;
	}
	
	private List<PaywayItem> mPayways = new ArrayList<PaywayItem>();
	
	public List<PaywayItem> getPayways(){
		return mPayways;
	}
	
	/**
	 * Returns the first entry whose bill number matches, or null when none does.
	 */
	PaywayItem getItem(String billNum){
		for(PaywayItem item : mPayways){
			if(billNum.equals(item.mBillNum)){
				return item;
			}
		}
		return null;
	}
	
	@Override
	public String getUrl(){
		// The region comes from the shared "base_info" store, with a fixed default when it is
		// unset.
		String region = (String)MobileUtil.getShareValue("base_info", "curDistCode", "UNICOM_BJ");
		return "http://api.plugmall.example/cgi/mall/PayServlet?method=PayWay&region="+region+"&"+getDefaultParams();
	}
	
	@Override
	public String getParams(){
		//keyvalue类型，所以为空
		return "";
	}
	
	@Override
	public boolean Parse(JSONObject jsonObject)  throws JSONException{
		JSONArray jo = jsonObject.getJSONArray("data");
		if(jo != null){
			int nCount = jo.length();
			for(int i=0; i<nCount; ++i){
				// An element that is not an object yields null here, and every field of its item
				// then becomes "".
				JSONObject jd = getJsonObject(jo,i);
				PaywayItem item = new PaywayItem();
				item.mPayCode = getJsonString(jd,"payCode");
				item.mPayDesc = getJsonString(jd,"payDesc");
				item.mBillNum = getJsonString(jd,"billNum");
				item.mLogoUrl = getJsonString(jd,"logoUrl");
				item.mType = getJsonString(jd,"type");
				// Items accumulate across Parse calls until clear empties the list.
				mPayways.add(item);
			}
		}
		return true;
	}
	

	@Override
	public void clear(){
		super.clear();
		mPayways.clear();
	}

}
