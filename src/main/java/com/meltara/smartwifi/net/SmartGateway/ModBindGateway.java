/*
 * Request that binds the user's device to a gateway. The setters store the device and gateway
 * details, and getUrl adds the bind method path plus the login query string. getParams sends the
 * five values as a JsonHttpParam body. Only the base envelope fields are read from the response.
 */
package com.meltara.smartwifi.net.SmartGateway;

import com.meltara.smartwifi.app.AppConfig;

public class ModBindGateway extends BaseModSmartGateway {
	
	
	protected String mDeviceMac;
	protected String mDeviceName;
	
	protected String mGatewayMac;
	protected String mGatewayDevId;
	protected String mGatewayName;
	
	public void setDeviceName(String mDeviceName) {
		this.mDeviceName = mDeviceName;
	}
	
	public void setDeviceMac(String mDeviceMac) {
		this.mDeviceMac = mDeviceMac;
	}
	
	public void setGatewayMac(String gatewayMac) {
		this.mGatewayMac = gatewayMac;
	}
	
	public void setGatewayDevId(String gatewayDevId) {
		this.mGatewayDevId = gatewayDevId;
	}
	
	public void setGatewayName(String gatewayName) {
		this.mGatewayName = gatewayName;
	}
	
	@Override
	public void clear() {
		super.clear();
		mIsSuccess = false;
	}

	@Override
	public String getUrl() {
		return AppConfig.SmartGatewayMethod.getUrl() + AppConfig.getValue("method.gateway.bindgateway") + "?" + getDefaultParams();
	}

	@Override
	public String getParams() {
		// The key names here are what gets sent; renaming a field or setter does not change them.
		JsonHttpParam keyValues = new JsonHttpParam();
		keyValues.add("userDevName", mDeviceName);
		keyValues.add("userDevMac", mDeviceMac);
		
		keyValues.add("gatewayMac", mGatewayMac);
		keyValues.add("gatewayDevId", mGatewayDevId);
		keyValues.add("gatewayName", mGatewayName);
		return keyValues.toString();
	}
	
	@Override
	public String getOnResponseMethodName() {
		// Name of the listener callback that receives this module's response.
		return "onBindGateway";
	}
	
	
}
