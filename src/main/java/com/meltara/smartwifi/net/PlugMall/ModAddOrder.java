/*
 * Builds a plugin purchase order and reads back the created order. getUrl puts every field in the
 * query string, drawing on the PluginInfoBean catalog and on the pay-way and account-by-IP modules
 * fetched through PluginMallAPI.getMod. Those must be filled before the URL is built, or their
 * fields drop out. The body is empty and sent as form-encoded. Parse stores the order code, price
 * and sub-order id, and clear resets them.
 */
package com.meltara.smartwifi.net.PlugMall;

import com.meltara.smartwifi.module.smartrouter.PlugMall.PluginInfoBean;
import com.jalneto.httpcore.HttpKeyValues;

import org.json.JSONException;
import org.json.JSONObject;

public class ModAddOrder extends ModPlugMallBase{

	private int mPluginID;
	private String mPayBillNum;
	private boolean mIsNeedInvoice;//发票
	private String mAccountOpenName;
	/**
	 * Filled from the response data by Parse and reset to empty by clear.
	 */
	private String mOrderCode = "";
	private String mPrice = "";
	private String mSubOrderId = "";
	
	public void setPluginID(int val){
		mPluginID = val;
	}
	public void setPayBillNum(String val){
		mPayBillNum = val;
	}
	public void setNeedInvoice(boolean val){
		mIsNeedInvoice = val;
	}
	public void setAccountOpenName(String val){
		mAccountOpenName = val;
	}
	
	@Override
	public String getParamsTypeString(){
		//参数以表单键值对形式提交
		return "application/x-www-form-urlencoded; charset=utf-8";
	}
	@Override
	public String getUrl() {
		HttpKeyValues jp = new HttpKeyValues();
		jp.add("from", "aiGateway");
		jp.add("source", "plugin");
		jp.add("subSource", "pluginMall");
		//产品信息
		PluginInfoBean.PluginItemInfo plugItem = PluginInfoBean.getInstance().getPlugInfo(mPluginID);
		// When the plugin ID is not in the catalog, all product fields are left out of the query.
		if(plugItem != null){
			jp.add("productId", plugItem.mId);
			jp.add("productCode", "");
			jp.add("productName", plugItem.mName);
			jp.add("productType", "1");
			// The price is a double, so 9.9 is sent as "9.9" and 10 as "10.0".
			jp.add("productPrice", ""+plugItem.mPrice);
			jp.add("productDesc", plugItem.mName);
		}
		//支付方式
		jp.add("pay_billnum", mPayBillNum);
		ModPaywayList payways = (ModPaywayList)PluginMallAPI.getMod(ModPaywayList.class);
		if(payways != null){
			// Looked up by bill number; an unknown number leaves out pay_type and paymentcode.
			ModPaywayList.PaywayItem payItem = payways.getItem(mPayBillNum);
			if(payItem != null){
				jp.add("pay_type", payItem.mType);
				jp.add("paymentcode", payItem.mPayCode);
			}
		}
		//宽带运营商信息
		ModGetAccountByIP accInfo = (ModGetAccountByIP)PluginMallAPI.getMod(ModGetAccountByIP.class);
		if(accInfo != null){
			jp.add("code", accInfo.getCode());
			jp.add("bandwidth", accInfo.getBandAccount());
		}
		//宽带开户姓名
		jp.add("accountname", mAccountOpenName);
		//是否需要发票
		jp.add("checkId", mIsNeedInvoice?"1":"0");
		// The fixed method comes first, then the shared default parameters, then the order fields
		// built above.
		return "http://api.plugmall.example/cgi/mall/OrderServlet?method=AddOrder&"+getDefaultParams()+"&"+jp.toString();
	}
	@Override
	public String getParams() {
		//参数都在getUrl中
		return "";
	}

	@Override
	public void clear(){
		super.clear();
		mOrderCode = "";
		mPrice = "";
		mSubOrderId = "";
	}
	
	
	@Override
	public boolean Parse(JSONObject jsonObject)  throws JSONException{
		JSONObject jo = jsonObject.getJSONObject("data");
		if(jo != null){
			mOrderCode = getJsonString(jo, "orderCode");
			mPrice = getJsonString(jo, "price");
			mSubOrderId = getJsonString(jo, "subOrderId");
		}
		return true;
	}
}
