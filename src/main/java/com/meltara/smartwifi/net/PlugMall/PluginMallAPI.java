/*
 * Static entry point for the plugin mall requests. Each method logs its name, fetches the module
 * of one request type from the shared HttpRequest client, fills it, and hands it to postUrlAsyn
 * with the caller's listener. The module is filled from the call arguments and, for most calls,
 * from the uid and phone number kept in the "base_info" shared values. Results arrive on that
 * listener. The boolean return only reports whether the request was handed off, and it is false
 * when the client has no module of the requested type.
 */
package com.meltara.smartwifi.net.PlugMall;

import com.meltara.smartwifi.module.smartrouter.PlugMall.PluginInfoBean;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.util.MobileUtil;
import com.jalneto.httpcore.BaseModule;
import com.jalneto.httpcore.HttpRequest;
import com.jalneto.httpcore.OnHttpListener;

public class PluginMallAPI {
	/**
	 * Single client shared by every method here; each request goes through its getModule lookup
	 * and then its postUrlAsyn call.
	 */
	private  static HttpRequest mClient = HttpRequest.getObj();
	
	private static final String TAG ="PluginMallAPI";
	
	/**
	 * Values for the doType argument of pluginOperate.
	 */
	public static class DoType{
		public final static String INSTALL = "INSTALL";
		public final static String UNINSTALL = "UNINSTALL";
		public final static String ENABLE="ENABLE";
		public final static String DISABLE="DISABLE";
	}
	
	/**
	 * Exposes the shared client's module lookup to callers, who must cast the result to the
	 * concrete module type and handle null as the methods below do.
	 */
	public static BaseModule getMod( Class< ? extends BaseModule> cls ) {
		return mClient.getModule(cls);
	}
	
	// 获取插件商城插件列表
	public static boolean getPluginList(OnHttpListener listener) {
		LogManager.log(LogType.I, TAG, "getPluginList");
		ModPlugList mod = (ModPlugList) mClient.getModule(ModPlugList.class);
		if ( mod == null ) {
			return false;
		}
		return mClient.postUrlAsyn(mod, listener) ;
	}
	
	//获取已订购插件列表
	public static boolean getOrderdPluginList(OnHttpListener listener) {
		LogManager.log(LogType.I, TAG, "getOrderdPluginList");
		// When no uid has been stored yet, the string "0" is sent as the uid.
		String uid = (String) MobileUtil.getShareValue("base_info", "uid", "0");
		ModOrderedPluginList mod = (ModOrderedPluginList) mClient.getModule(ModOrderedPluginList.class);
		if ( mod == null ) {
			return false;
		}
		mod.setUid(uid);
		return mClient.postUrlAsyn(mod, listener) ;
	}
	
	//插件订购
	public static boolean orderPlugin(int pluginID,int payTypeIndex, OnHttpListener listener) {
		LogManager.log(LogType.I, TAG, "orderPlugin");
		ModPluginOrder mod = (ModPluginOrder) mClient.getModule(ModPluginOrder.class);
		if ( mod == null ) {
			return false ;
		}
		String uid = (String) MobileUtil.getShareValue("base_info", "uid", "0");
		String userName = (String) MobileUtil.getShareValue("base_info", "phoneNum", "0");
		mod.setUserID(uid);
		mod.setUserName(userName);
		mod.setPluginsID(pluginID);
		// Whatever getPayType returns for the index is turned into its string form by
		// concatenation with an empty string, so a value of 2 is sent as "2".
		mod.setPayMode(""+PluginInfoBean.getInstance().getPayType(payTypeIndex));
		return mClient.postUrlAsyn(mod, listener) ;
	}
	
	//查询插件订购及安装状态
	public static boolean queryPluginStatu(int pluginID,String hostID,OnHttpListener listener) {
		LogManager.log(LogType.I, TAG, "queryPluginStatu");
		ModPluginStatu mod = (ModPluginStatu) mClient.getModule(ModPluginStatu.class);
		if ( mod == null ) {
			return false ;
		}
		String uid = (String) MobileUtil.getShareValue("base_info", "uid", "0");
		mod.setUid(uid);
		mod.setPluginID(pluginID);
		mod.setHostID(hostID);
		return mClient.postUrlAsyn(mod, listener) ;
	}
	// 插件操作安装以及卸载 ModPluginOperate
	public static boolean pluginOperate(int pluginID,String hostID,String doType,OnHttpListener listener) {
		LogManager.log(LogType.I, TAG, "pluginOperate");
		ModPluginOperate mod = (ModPluginOperate) mClient.getModule(ModPluginOperate.class);
		if ( mod == null ) {
			return false ;
		}
		String uid = (String) MobileUtil.getShareValue("base_info", "uid", "0");
		String userName = (String) MobileUtil.getShareValue("base_info", "phoneNum", "0");
		mod.setUid(uid);
		mod.setPluginID(pluginID);
		mod.setHostID(hostID);
		mod.setUserName(userName);
		mod.setDoType(doType);
		return mClient.postUrlAsyn(mod, listener) ;
	}

	// 绑定在线IP账户查询
	public static boolean getAccountByIp(OnHttpListener<ModGetAccountByIP> listener) {
		LogManager.log(LogType.I, TAG, "GetAccountByIp");
		ModGetAccountByIP mod = (ModGetAccountByIP) mClient.getModule(ModGetAccountByIP.class);
		if ( mod == null ) {
			return false;
		}
		return mClient.postUrlAsyn(mod, listener) ;
	}
	
	//支付方式列表
	public static boolean queryPaywayList(OnHttpListener<ModPaywayList> listener){
		LogManager.log(LogType.I, TAG, "queryPaywayList");
		ModPaywayList mod = (ModPaywayList) mClient.getModule(ModPaywayList.class);
		if ( mod == null ) {
			return false;
		}
		return mClient.postUrlAsyn(mod, listener) ;
	}
	
	//订单提交
	public static boolean addOrder(int pluginID,String payBillNum,
								boolean isNeedInvoice,String accountOpenName,
								OnHttpListener<ModAddOrder> listener){
		// Unlike orderPlugin and pluginOperate, this call reads nothing from the shared values, so
		// the module carries only the four arguments given here.
		LogManager.log(LogType.I, TAG, "addOrder");
		ModAddOrder mod = (ModAddOrder) mClient.getModule(ModAddOrder.class);
		if ( mod == null ) {
			return false;
		}
		mod.setAccountOpenName(accountOpenName);
		mod.setNeedInvoice(isNeedInvoice);
		mod.setPayBillNum(payBillNum);
		mod.setPluginID(pluginID);
		return mClient.postUrlAsyn(mod, listener) ;
	}
}
