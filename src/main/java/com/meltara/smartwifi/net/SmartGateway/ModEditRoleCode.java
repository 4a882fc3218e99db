/*
 * Request that changes one bound user's role on a gateway. The setters fill the target gateway id,
 * user id, phone and admin choice; getParams sends them, while getUrl carries the login query
 * string.
 */
package com.meltara.smartwifi.net.SmartGateway;

import com.meltara.smartwifi.app.AppConfig;

public class ModEditRoleCode extends BaseModSmartGateway {
	
	protected String mGatewayMac;
	protected String mGatewayDevId;
	/**
	 * Defaults to false, so unless setSetAsAdmin(true) is called the request sends the "normal"
	 * role.
	 */
	protected boolean mSetAsAdmin = false;
	protected String mPhone;
	protected String mUID;
	
	public void setGatewayMac(String gatewayMac) {
		this.mGatewayMac = gatewayMac;
	}
	
	public void setGatewayDevId(String gatewayDevId) {
		this.mGatewayDevId = gatewayDevId;
	}
	
	public void setSetAsAdmin(boolean setAsAdmin) {
		this.mSetAsAdmin = setAsAdmin;
	}
	
	public void setPhone(String phone) {
		this.mPhone = phone;
	}
	
	public void setUID(String uid) {
		this.mUID = uid;
	}
	
	@Override
	public String getUrl() {
		return AppConfig.SmartGatewayMethod.getUrl() + AppConfig.getValue("method.gateway.editRole") + "?" + getDefaultParams();
	}

	@Override
	public String getParams() {
		JsonHttpParam keyValues = new JsonHttpParam();
		keyValues.add("gatewayDevId", mGatewayDevId);
		keyValues.add("buid", mUID);
		keyValues.add("bphone", mPhone);
		// The boolean maps to one of two role strings: true sends "admin", false sends "normal".
		keyValues.add("broleCode", mSetAsAdmin ? "admin" : "normal");
		return keyValues.toString();
	}
	
	@Override
	public String getOnResponseMethodName() {
		return "onSetUserPermission";
	}
	
}
