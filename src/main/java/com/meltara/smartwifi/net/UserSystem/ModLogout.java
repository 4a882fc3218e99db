/*
 * Builds the logout request, the only one sent through DefaultEncrypter. Its body is appId plus an
 * encrypted para that carries funName. The URL is the bare user-system base, so the method name
 * travels only inside para.
 */
package com.meltara.smartwifi.net.UserSystem;

import com.meltara.smartwifi.app.AppConfig;
import com.jalneto.httpcore.HttpKeyValues;

public class ModLogout extends BaseModuleEx {

	public String getOnResponseMethodName() {
		return "OnLogout";
	}

	@Override
	public String getParams() {
		HttpKeyValues kv = new HttpKeyValues();
		kv.add("funName",  AppConfig.getValue("method.user.logout"));
		return UserSystemApi.encrypt(kv).toString();
	}

	@Override
	public String getUrl() {
		return AppConfig.UserSystemMethod.getUrl();
	}
}
