/*
 * Static helpers that build request URLs from Const.httpUrl_bag plus fixed paths and query
 * parameters, call HttpUtils.getHttpEntity, and return the response text. adslAccount is shared
 * static state read by ChangeSpeed and QuerySpeedBag; if unset, Java string concatenation puts the
 * literal "null" into the URL. Exceptions are printed and swallowed.
 */
package com.lt.wokuan.speedbag;

import com.lt.net.HttpUtils;
import com.lt.wokuan.Const;

import java.util.HashMap;
import java.util.Map;

public class HttpDoInfo_Bag {
	
	
	public static String httpUrl_bag=Const.httpUrl_bag;
	private static final String query_order_url="/wkServer/vipBod/queryUserOrder?EditionType=jtb";
	private static final String moible_info_url="/wkServer/vipBod/queryAccountByIp?EditionType=jtb&bodType=";
	private static final String mobile_Speed_url="/wkServer/vipBod/changeSpeed?EditionType=jtb";
	public static String adslAccount=null;
	
	/**
	 * The parameters map stays empty and bodType is appended to the path; returns null when the
	 * call throws.
	 */
	public static String QueryMobileleStatus(int iBodType){//实现 查询状态 http
		String httpUrl=moible_info_url;   //http查询状态接口

		Map<String, String> parameters = new HashMap<String, String>();
		String result = null;
		String bodType=""+iBodType;

		try {
			result = HttpUtils.getHttpEntity(httpUrl_bag+httpUrl+bodType, 2, parameters);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (result == null) {
			result = null;
		}
		return result;

	}
	public static String ChangeSpeed(String bodType,String optCode,String useTime){
		String httpUrl=mobile_Speed_url;
		Map<String, String> parameters = new HashMap<String, String>();
		String result = null;
		// Values are concatenated as given, without encoding; bodOrigin is always 1.
		String httpString=httpUrl_bag+httpUrl+"&bodOrigin=1&bodType="+bodType+"&optCode="+optCode+"&useTime="+useTime+"&adslAccount="+adslAccount;
		try {
			result = HttpUtils.getHttpEntity(httpString, 1, parameters); 
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return result;
	}
	public static String QuerySpeedBag(){
		String httpUrl=query_order_url;
		Map<String, String> parameters = new HashMap<String, String>();
		String result = null;
		String httpString=httpUrl_bag+httpUrl  +"&adslAccount="+adslAccount;
		try {
			result = HttpUtils.getHttpEntity(httpString, 2, parameters); 
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Failure or a null reply becomes an empty string, so callers never get null from this
		// method.
		if (result == null) {
			result = "";
		}
		
		return result;
	}
}
