/*
 * Holds the mall base host, the URL prefixes built from it by plain string concatenation, and the
 * servlet name constants.
 */
package com.meltara.smartwifi.net.PlugMall;

public class PluginMallConfig {
/**
					请求配置
*/
	 protected  static  final  String  mBaseHost = "https://mall.example/";
	 public static final String mMallServlet = "MallServlet" ;
	 public static final String mOrderServlet = "OrderServlet";
	 public static final String mPayServlet = "PayServlet";
	 /**
	  * Built once at class load from mBaseHost, so changing the host moves this prefix and
	  * mPayBaseUrl together.
	  */
	 protected static final String mPluginBaseUrl = PluginMallConfig.mBaseHost + "cgi/plugin/api/plugins/";
	 public static final String mPayBaseUrl = PluginMallConfig.mBaseHost + "cgi/mall/";
	 
}
