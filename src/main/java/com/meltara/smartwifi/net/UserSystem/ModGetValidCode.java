/*
 * Builds the request for a verification code. UserSystemApi.getValidCode sets the phone number,
 * which goes in a JsonHttpParam body as "phone", and the device identifier goes in the URL query.
 * Only the envelope that BaseModuleEx parses is read back.
 */
package com.meltara.smartwifi.net.UserSystem;

import com.meltara.smartwifi.app.AppConfig;
import com.meltara.smartwifi.net.SmartGateway.JsonHttpParam;
import com.lt.wokuan.util.MobileUtil;

public class ModGetValidCode extends BaseModuleEx {

	private String	mPhoneNumber;

	public void setPhoneNumber(String phoneNumber) {
		this.mPhoneNumber = phoneNumber;
	}

	@Override
	public String getOnResponseMethodName() {
		return "OnResponseGetValidCode";
	}

	@Override
	public String getParams() {
		JsonHttpParam kv = new JsonHttpParam();
		kv.add("phone", getString(mPhoneNumber, "0"));
		return kv.toString();
	}

	@Override
	public String getUrl() {
		return AppConfig.UserSystemMethod.getUrl()
				+ AppConfig.getValue("method.user.getvalidcode") + "?devId="
				+ MobileUtil.getIdentifyId();
	}

}
