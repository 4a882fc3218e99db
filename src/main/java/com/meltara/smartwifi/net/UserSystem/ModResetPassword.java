/*
 * Builds the forgotten-password reset. UserSystemApi.resetPassword sets the phone, validation code
 * and new password. They go in a JsonHttpParam body, with the password as an MD5 digest, and the
 * device identifier goes in the URL. Only the envelope result is read from the response.
 */
package com.meltara.smartwifi.net.UserSystem;

import com.meltara.smartwifi.app.AppConfig;
import com.meltara.smartwifi.net.SmartGateway.JsonHttpParam;
import com.lt.wokuan.util.MobileUtil;

public class ModResetPassword extends BaseModuleEx {

	private String	mCode, mNewPassword, mPhone;

	public void setCode(String Code) {
		this.mCode = Code;
	}

	public void setPhone(String Phone) {
		this.mPhone = Phone;
	}

	public void setNewPassword(String NewPassword) {
		this.mNewPassword = NewPassword;
	}

	@Override
	public String getOnResponseMethodName() {
		return "OnResetPassword";
	}

	@Override
	public String getParams() {
		JsonHttpParam kv = new JsonHttpParam();
		kv.add("newPwd", MobileUtil.md5(mNewPassword));
		kv.add("phone", getString(mPhone, "0"));
		kv.add("validCode", getString(mCode, "0"));
		return kv.toString();
	}

	@Override
	public String getUrl() {
		return AppConfig.UserSystemMethod.getUrl()
				+ AppConfig.getValue("method.user.reset.newpassword")
				+ "?devId=" + MobileUtil.getIdentifyId();
	}

}
