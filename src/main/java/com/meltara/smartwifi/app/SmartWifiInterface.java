/*
 * Keeps the process-wide Context and the signed-in user's details, and passes them to the helper
 * classes that need them.
 */
package com.meltara.smartwifi.app;

import android.app.Activity;
import android.content.Context;

import com.meltara.smartwifi.HwNetOpen.NetOpenApi;
import com.meltara.smartwifi.net.UserSystem.ModUserLogin;
import com.meltara.smartwifi.net.UserSystem.UserSystemApi;
import com.lt.wokuan.util.MobileUtil;
import com.jalneto.httpcore.HttpRequest;

public class SmartWifiInterface {

	private static Context sContext = null; // 全局AppContext变量

	/**
	 * Swaps an Activity for its application Context so the static field holds no Activity. Then it
	 * hands that Context to MobileUtil and to AppConfig, which loads the properties, and sets the
	 * default JSON content type for HTTP requests.
	 */
	public static void init(Context ct) {
		if (ct instanceof Activity) {
			final Activity at = (Activity) ct;
			ct = at.getApplicationContext();
		}
		sContext = ct;
		// 初始化设备工具类
		MobileUtil.setContext(sContext);
		// 初始化默认配置
		AppConfig.initConfig(sContext);
		
		// 设置系统contentType
		HttpRequest.getObj().setDefaultMediaType("application/json; charset=utf-8");
	}
	
	public static Context getContext() {
		return sContext;
	}
	
	private static String sPermison;
	/**
	 * @param account 账号
	 * @param uid 
	 * @param token
	 * @param devId
	 */
	public static void setUserInfo(String account, String uid, String token,
			String devId,String permison) {
		// The uid, not the account, goes to NetOpenApi as its user name; the other fields go onto
		// the login user returned by UserSystemApi.getLoginUser().
		sPermison = permison;
		NetOpenApi.getInstance().setUserName(uid);
		ModUserLogin userLogin = UserSystemApi.getLoginUser();
		userLogin.setUid(uid);
		userLogin.setToken(token);
		userLogin.setUserName(account);
		userLogin.setDevId(devId);
	}
	
	public static String getPermison() {
		return sPermison;
	}
}
