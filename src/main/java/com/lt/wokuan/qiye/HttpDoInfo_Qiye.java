/*
 * Builds request URLs for the enterprise speed-bag server and returns the raw response text from
 * HttpUtils.getHttpEntity. The static adslAccount is shared state that ChangeSpeed and
 * QuerySpeedBag append to their URLs. It needs to be set before either call, or the text "null" is
 * sent.
 */
package com.lt.wokuan.qiye;

import com.lt.net.HttpUtils;
import com.lt.wokuan.Const;

import java.util.HashMap;
import java.util.Map;

public class HttpDoInfo_Qiye {
	
	public static String httpUrl_bag = Const.httpUrl_Qiye;
	private static final String moible_info_url = "/wkServer/vipBod/queryAccountByIp?EditionType=qyb&bodType=";
	private static final String query_order_url = "/wkServer/vipBod/queryUserOrder?EditionType=qyb";
	private static final String mobile_Speed_url = "/wkServer/vipBod/changeSpeed?EditionType=qyb";
	
	public static String adslAccount = null;
	
	/**
	 * Every query value travels in the URL, and the empty map is passed as it is. An exception is
	 * printed and gives a null result.
	 */
	public static String QueryMobileleStatus(int iBodType) {
		Map<String, String> parameters = new HashMap<String, String>();
		String response = null;
		String bodType="" + iBodType;
		
		try {
			response = HttpUtils.getHttpEntity(
					httpUrl_bag + moible_info_url + bodType,
					2, parameters);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (response == null) {
			response = null;
		}
		return response;
	}
	
	/**
	 * Values are concatenated without encoding, so callers pass URL-safe strings. A failure leaves
	 * the result null.
	 */
	public static String ChangeSpeed(String bodType,String optCode,String useTime) {
		Map<String, String> parameters = new HashMap<String, String>();
		String response = null;
		
		String urlx=httpUrl_bag+mobile_Speed_url+"&bodOrigin=1" + "&bodType=" + bodType
				+ "&optCode=" + optCode+ "&useTime="+useTime+ "&adslAccount=" + adslAccount ;

		try {
			response = HttpUtils.getHttpEntity(
					urlx,
					1, parameters);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * Unlike the other two methods, a failed request here returns an empty string rather than
	 * null.
	 */
	public static String QuerySpeedBag() {
		Map<String, String> parameters = new HashMap<String, String>();
		String response = null;
		try {
			response = HttpUtils.getHttpEntity(
					httpUrl_bag + query_order_url + "&adslAccount=" + adslAccount ,
					2, parameters);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (response == null) {
			response = "";
		}
		return response;
	}
}
