/*
 * Holds the app's configuration by loading key/value pairs once from a properties file in the app
 * assets and returning them by key, with blank values treated as absent. Nested holder classes
 * group string constants: property keys for service URLs and defaults, method names for each
 * service, preference keys and an auth type. Each getUrl() looks its URL up through getValue when
 * called, so initConfig(Context) must run first or every lookup returns null or the given default.
 */
package com.meltara.smartwifi.app;

import android.content.Context;
import android.text.TextUtils;

import java.io.InputStream;
import java.util.Properties;

public class AppConfig {
	public static final String FILE_NAME_LOGIN_INFO = "LoginInfo";
	public static final String CHANNEL_NAME = "UMENG_CHANNEL"; // 友盟 渠道key
	public static final String sharedPreference = "WJSmart.SharedPreference";
	/**
	 * Pairs one service URL, read from the properties through a Url key, with the method-name
	 * strings used for that service.
	 */
	public static final class MethodTerminal {
		/**
		 * Returns null when the config is not loaded or url.terminal is missing or blank.
		 */
		public static String getUrl() {
			return AppConfig.getValue(Url.URL_TERMINAL);
		}

		public static final String METHOD_TERMINAL_CHECK_UPDATE = "method.terminal.checkUpdate";
	}
	public static final String TAG = "wjsmart";
	public static final class UserSystemMethod {
		public static String getUrl() {
			return AppConfig.getValue(Url.URL_USER_SYSTEM);
		}

		public static final String METHOD_USER_REGISTER = "method.user.register";
		public static final String METHOD_USER_GET_VALID_CODE = "method.user.getvalidcode";
		public static final String METHOD_USER_AUTH = "method.user.authorize";
		public static final String METHOD_USER_DEVICE_ACTIVE = "method.user.deviceActive";
		public static final String METHOD_USER_LOGOUT = "method.user.logout";
		public static final String METHOD_USER_EDIT_PASSWORD = "method.user.editPassword";
		public static final String METHOD_USER_RESET_NEW_PASSWORD = "method.user.reset.newpassword";
		public static final String METHOD_USER_RESET_RANDOM_PASSWORD = "method.user.reset.password";
	}

	/**
	 * 智能网关
	 */
	public static final class SmartGatewayMethod {
		public static String getUrl() {
			return AppConfig.getValue(Url.URL_SMART_GATEWAY);
		}

		// 获取token
		public static final String METHOD_GET_TOKENS = "method.gateway.tokens";
		// 获取用户绑定的网关列表
		public static final String METHOD_GET_BIND_GATEWAYS = "method.gateway.getbindgateways";
		// 解绑网关
		public static final String METHOD_UNBINDGATEWAY = "method.gateway.unbindGateway";
		// 绑定网关
		public static final String METHOD_BIND_GATEWAY = "method.gateway.bindgateway";
		
		//获取网关用户权限//
		public static final String METHOD_GET_GATEWAY_PERMISSION = "method.gateway.getGatewayPermission";
		// 获取网关绑定的用户列表
		public static final String METHOD_GATEWAY_BIND_USERS = "method.gateway.gatewaybindusers";
		//修改角色码
		public static final String METHOD_EDIT_ROLE_CODE = "method.gateway.editRole";
		
		//报告手机终端信息
		public static final String METHOD_REPORT_TERMINAL_INFO = "method.gateway.reportterminalinfo";
		//同步用户网关权限列表
		public static final String METHOD_SYNC_USERBINDGATEWAY_LIST = "method.gateway.syncUserBindGatewayList";
		//报告终端断网、重新连通、接入、断开连接
		public static final String METHOD_REPORT_DEVICE_EVENT = "method.gateway.reportdeviceevent";
	}
	/**
	 * Asset path of the properties file that initConfig opens through the Context's AssetManager.
	 */
	private static String CONFIG_FILE_NAME = "default.properties";

	/**
	 * Null until initConfig creates it; while null, both getValue overloads fall back to null or
	 * the caller's default.
	 */
	private static Properties mConfig = null;

	/**
	 * Runs its body only while mConfig is null, so repeated calls keep the first loaded set. Any
	 * exception while opening or reading the asset is swallowed and the method returns, and the
	 * finally block still closes the stream.
	 */
	public static void initConfig(Context ct) {
		if (null == mConfig) {
			InputStream mInputStream = null;
			try {
				mInputStream = ct.getAssets().open(CONFIG_FILE_NAME);
				mConfig = new Properties();
				mConfig.load(mInputStream);
				mInputStream.close();
			} catch (Exception e) {
				return;
			} finally {
				if (mInputStream != null) {
					try {
						mInputStream.close();
					} catch (Exception e) {
					}
				}
			}
		}
	}

	public static final class Url {

		public static final String URL_SMART_GATEWAY = "url.smart.gateway";

		public static final String URL_USER_SYSTEM = "url.usersystem";

		public static final String URL_TERMINAL = "url.terminal";

	}

	public static final class SPKey {
		/** 记住登录账号key */
		public static final String KEY_LAST_LOGIN = "lastLoginAccount";
		/** 是否第一次登录Key */
		public static final String KEY_IS_FIRST_LOGIN = "isFirsLogin";
		/** App是否首次加载 */
		public static final String KEY_APP_FIRST_RUN = "firstRun";
		/** 绑定的网关列表**/
		public static final String KEY_BIND_GATEWAY_LIST = "isBindGateway";
	}

	public static final class DefPropertyKey {

		public static final String KEY_APPID = "key.appid";

		public static final String KEY_CODE_VALID_TIME = "time.codevalid";
	}

	/**
	 * Maps both a missing key and a whitespace-only value to null; for example, a stored value of
	 * three spaces trims to empty and comes back as null.
	 */
	public static String getValue(String key) {
		String mVal = null;
		if (null != mConfig) {
			mVal = mConfig.getProperty(key, null);
			// 当key对应值为空时，默认返回null，这样在业务逻辑中就抛出异常快速定位问题
			if (mVal == null || TextUtils.isEmpty(mVal.trim())) {
				mVal = null;
			}

		}
		return mVal;
	}

	/**
	 * Returns defVal when the config is not loaded, the key is missing, or the value is
	 * whitespace-only; with key.appid set to " " and defVal "x", the result is "x".
	 */
	public static String getValue(String key, String defVal) {
		String mVal = defVal;
		if (null != mConfig) {
			mVal = mConfig.getProperty(key, defVal);
			// 当key对应值为空时，默认返回defVal
			if (TextUtils.isEmpty(mVal.trim())) {
				mVal = defVal;
			}

		}
		return mVal;
	}

	/**
	 * Null when the properties lack a non-blank key.appid or were never loaded.
	 */
	public static String getAppId() {
		return AppConfig.getValue(DefPropertyKey.KEY_APPID);
	}

	public static final class UserAuthType {

		/**
		 * 使用CPCP账号认证方式认证
		 */
		public static final String USER_AUTHTYPE_CPCP = "CPCP";

	}
}
