/*
 * Builds the request that reports a gateway's LAN devices, with the gateway MAC and the logged-in
 * user's name. The body turns each LanDevice into a small JSON object and puts the resulting array
 * in as one field. The device list is read only when getParams runs, so it must be set before the
 * module is posted.
 */
package com.meltara.smartwifi.net.SmartGateway;

import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;
import com.meltara.smartwifi.app.AppConfig;
import com.meltara.smartwifi.net.UserSystem.UserSystemApi;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModReportTerminalInfo extends BaseModSmartGateway {

	protected String mGatewayMac; //!< 设备mac地址
	/**
	 * The list is stored as given, not copied.
	 */
	protected List<LanDevice> mLanDevices;

	public void setGatewayMac(String gatewayMac){
		mGatewayMac = gatewayMac;
	}

	public void setLanDevices(List<LanDevice> lanDevices){
		mLanDevices = lanDevices;
	}

	/**
	 * 接口路径
	 * @return
	 */
	@Override
	public String getUrl() {
		return AppConfig.SmartGatewayMethod.getUrl()
				+ AppConfig.getValue("method.gateway.tokens")
				+ "?" + getDefaultParams();
	}

	/**
	 * 接口参数
	 * @return
	 */
	@Override
	public String getParams() {
		JsonHttpParam keyValues = new JsonHttpParam();
		keyValues.add("phone", UserSystemApi.getLoginUser().getUserName());
		keyValues.add("gateWayMac", mGatewayMac);
		// A null list leaves "devices" out of the body completely, while an empty list sends "[]".
		if(mLanDevices != null){
			JSONArray jsonArray = new JSONArray();
			for(int i = 0, len = mLanDevices.size(); i < len; i++){
				LanDevice lan = mLanDevices.get(i);
				JSONObject js = new JSONObject();
				try{
					js.put("deviceName", lan.getName());
					// The nickname is filled with the same value as the device name.
					js.put("deviceNickName", lan.getName());
					js.put("deviceMac", lan.getMac());
					jsonArray.put(js);
				}
				catch (Exception e){}
			}
			// The array is added as its JSON text.
			keyValues.add("devices", jsonArray.toString());
		}

		return keyValues.toString();
	}

	/**
	 * 接口invoke后的回调函数名
	 * @return
	 */
	@Override
	public String getOnResponseMethodName() {
		return "onReportTerminalInfo";
	}

}
