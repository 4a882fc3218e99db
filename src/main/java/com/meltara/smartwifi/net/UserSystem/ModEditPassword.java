/*
 * Builds the change-password request. The setters store the plain passwords, and getParams sends
 * their MD5 digests as oldPwd and newPwd in a JsonHttpParam body. getUrl identifies the caller by
 * devId and by the uid stored in UserSystemApi.
 */
package com.meltara.smartwifi.net.UserSystem;

import com.meltara.smartwifi.app.AppConfig;
import com.meltara.smartwifi.net.SmartGateway.JsonHttpParam;
import com.lt.wokuan.util.MobileUtil;

public class ModEditPassword extends BaseModuleEx {

	private String	mNewPassword, mOldPassword;

	public void setNewPassword(String NewPassword) {
		this.mNewPassword = NewPassword;
	}

	public void setOldPassword(String OldPassword) {
		this.mOldPassword = OldPassword;
	}

	@Override
	public String getOnResponseMethodName() {
		return "OnEditPassword";
	}

	@Override
	public String getParams() {
		JsonHttpParam kv = new JsonHttpParam();
		// A password that was never set is hashed as the fallback "0" instead of being passed as
		// null.
		kv.add("oldPwd", MobileUtil.md5(getString(mOldPassword, "0")));
		kv.add("newPwd", MobileUtil.md5(getString(mNewPassword, "0")));
		return kv.toString();
	}

	@Override
	public String getUrl() {
		return AppConfig.UserSystemMethod.getUrl()
				+ AppConfig.getValue("method.user.editPassword") + "?devId="
				+ MobileUtil.getDeviceId() + "&uid=" + UserSystemApi.getUid();
	}
}
