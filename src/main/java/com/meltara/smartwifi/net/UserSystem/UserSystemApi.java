/*
 * Static entry point for the user-system requests. It holds the shared client, the encrypter, and
 * the session values uid, devId and curDist that module URLs and parameters read. Each request
 * method takes its module from the client, fills in the inputs and starts an asynchronous send
 * with the caller's listener. The login and register modules write uid and devId back here when
 * their responses parse.
 */
package com.meltara.smartwifi.net.UserSystem;

import android.util.Log;

import com.jalneto.httpcore.BaseModule;
import com.jalneto.httpcore.HttpKeyValues;
import com.jalneto.httpcore.HttpRequest;
import com.jalneto.httpcore.OnHttpListener;

public class UserSystemApi {
	private static final String TAG = "dev_" + UserSystemApi.class.getSimpleName();
	/**
	 * Every module comes from this one client through getModule.
	 */
	private static HttpRequest mClient = HttpRequest.getObj();
	private static DefaultEncrypter sEncrypter = new DefaultEncrypter();
	
	/**
	 * "0" is the uid and devId sent until a login or register response sets them.
	 * ModUserLogin.clear uses the same value.
	 */
	private static String sUid = "0";
	private static String sDevId 	= "0";
	/**
	 * Sent as curDist by ModCheckUpdate, ModDevActive and ModRegister until setCurDist changes it.
	 */
	private static String sCurDist = "UNICOM_BJ";

	public static BaseModule getModule(Class<? extends BaseModule> moClass)
	{
		return mClient.getModule(moClass);
	}
	
	public static HttpKeyValues encrypt(HttpKeyValues kv)
	{
		return sEncrypter.encrypt(kv);
	}
	
	/**
	 * Returns false when the client gives no ModUserLogin; otherwise returns postUrlAsyn's result.
	 * The response goes to cb, and the parsed fields stay on the module.
	 */
	public static boolean userLogin(String username, String password, OnHttpListener cb) 
	{
		Log.d(TAG, "userLogin");
		boolean ret = false;
		ModUserLogin mod = ( ModUserLogin ) mClient.getModule(ModUserLogin.class);
		if (mod != null) {
			// The inputs are set before posting so that they are in place when the module builds
			// its parameters.
			mod.setUserName(username);
			mod.setPassword(password);
			ret = mClient.postUrlAsyn(mod, cb);
		}
		return ret;
	}

	public static boolean getValidCode(String phoneNumber, OnHttpListener cb)
	{
		Log.d(TAG, "getValidCode");
		boolean ret = false;
		ModGetValidCode mod = ( ModGetValidCode ) mClient.getModule(ModGetValidCode.class);
		if (mod != null) {
			mod.setPhoneNumber(phoneNumber);
			ret = mClient.postUrlAsyn(mod, cb);
		}
		return ret;
	}

	public static boolean register(String phoneNumber, String pass, String code,OnHttpListener cb)
	{
		Log.d(TAG, "register");
		boolean ret = false;
		ModRegister mod = ( ModRegister ) mClient.getModule(ModRegister.class);
		if (mod != null) {
			mod.setPhoneNumber(phoneNumber);
			mod.setPassword(pass);
			mod.setCode(code);
			ret = mClient.postUrlAsyn(mod, cb);
		}
		return ret;
	}

	/**
	 * Called from the login and register Parse methods. Whatever value is set here appears in
	 * later ModDevActive and ModEditPassword URLs.
	 */
	public static void setUid(String uid) {
		sUid = uid;
	}
	public static String getUid()
	{
		return sUid;
	}
	public static String getDevId()
	{
		return sDevId;
	}
	public static void setDevId(String devid)
	{
		sDevId = devid;
	}
	
	/**
	 * Returns the module the client holds for ModUserLogin. Its fields carry login results only if
	 * it is the same instance that userLogin posted.
	 */
	public static ModUserLogin getLoginUser()
	{
		ModUserLogin ret = ( ModUserLogin ) getModule(ModUserLogin.class);
		return ret;
	}
	
	public static boolean resetPassword(String phone, String code, String newPass, OnHttpListener cb)
	{
		Log.d(TAG, "resetPassword");
		boolean ret = false;
		ModResetPassword mod = ( ModResetPassword ) mClient.getModule(ModResetPassword.class);
		if (mod != null) {
			mod.setPhone(phone);
			mod.setCode(code);
			mod.setNewPassword(newPass);
			ret = mClient.postUrlAsyn(mod, cb);
		}
		return ret;
	}
	
	public static boolean editPassword(String oldPass, String newPass, OnHttpListener cb) {
		Log.d(TAG, "editPassword");
		boolean ret = false;
		ModEditPassword ep = (ModEditPassword) mClient
				.getModule(ModEditPassword.class);
		if (ep != null) {
			ep.setOldPassword(oldPass);
			ep.setNewPassword(newPass);
			ret = mClient.postUrlAsyn(ep, cb);
		}
		return ret;
	}
	
	/**
	 * ModLogout builds and encrypts its own parameters, so no inputs are set here.
	 */
	public static boolean logout(OnHttpListener cb) {
		Log.d(TAG, "logout");
		boolean ret = false;
		ModLogout mod = ( ModLogout ) mClient.getModule(ModLogout.class);
		if (mod != null) {
			ret = mClient.postUrlAsyn(mod, cb);
		}
		return ret;
	}
	
	/**
	 * Same pattern with no inputs: everything ModDevActive sends comes from MobileUtil and the
	 * static session fields.
	 */
	public static boolean deviceActive(OnHttpListener<ModDevActive> cb)
	{
		Log.d(TAG, "deviceActive");
		boolean ret = false;
		ModDevActive mod = (ModDevActive) mClient.getModule(ModDevActive.class);
		if (mod != null) {
			ret = mClient.postUrlAsyn(mod, cb);
		}
		return ret;
	}

	public static boolean checkUpdate(OnHttpListener<ModCheckUpdate> cb)
	{
		Log.d(TAG, "checkUpdate");
		boolean ret = false;
		ModCheckUpdate mod = (ModCheckUpdate) mClient.getModule(ModCheckUpdate.class);
		if (mod != null) {
			// Only the update check uses getUrlAsyn rather than postUrlAsyn.
			ret = mClient.getUrlAsyn(mod, cb);
		}
		return ret;
	}
	
	public static String getCurDist()
	{
		return sCurDist;
	}
	
	public static void setCurDist(String curDist)
	{
		sCurDist = curDist;
	}
}
