/*
 * Builds request URLs for three server endpoints from the static base httpUrl_bag and the static
 * adslAccount. It sends them through HttpUtils.getHttpEntity with an empty parameter map and
 * returns the response text. When the call throws, the trace is printed; QueryMobileleStatus and
 * ChangeSpeed then return null, while QuerySpeedBag returns an empty string. adslAccount should be
 * set before ChangeSpeed or QuerySpeedBag, since a null value is concatenated as the text null.
 */
package com.lt.wokuan.school;

import com.lt.net.HttpUtils;
import com.lt.wokuan.Const;

import java.util.HashMap;
import java.util.Map;

public class HttpDoInfo_School {

	public static String httpUrl_bag = Const.httpUrl_Qiye;
	public static String adslAccount = null;

	private static final String moible_info_url = "/wkServer/vipBod/queryAccountByIp?EditionType=xyb&bodType=";
	private static final String mobile_Speed_url = "/wkServer/vipBod/changeSpeed?EditionType=xyb";
	private static final String query_order_url = "/wkServer/vipBod/queryUserOrder?EditionType=xyb";

	public static String QueryMobileleStatus(int iBodType) {
		Map<String, String> parameters = new HashMap<String, String>();

		String retStr = null;
		String bodType = "" + iBodType;
		try {
			// 调用http请求数据
			retStr = HttpUtils.getHttpEntity(httpUrl_bag
					+ moible_info_url + bodType, 2,
					parameters);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (retStr == null)
			retStr = null;

		return retStr;
	}

	public static String ChangeSpeed(String bodType,
			String optCode, String useTime) {
		Map<String, String> parameters = new HashMap<String, String>();

		String retStr = null;
		String strurl = httpUrl_bag + mobile_Speed_url;

		// Query parameters are appended without encoding, so values must already be URL-safe;
		// bodOrigin is fixed at 1.
		strurl += "&bodOrigin=" + 1;
		strurl += "&bodType=" + bodType;
		strurl += "&optCode=" + optCode;
		strurl += "&useTime=" + useTime;
		strurl += "&adslAccount=" + adslAccount;

		// 调用http请求数据
		try {
			retStr = HttpUtils.getHttpEntity(strurl,
					1, parameters);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return retStr;
	}

	public static String QuerySpeedBag() {
		Map<String, String> parameters = new HashMap<String, String>();

		String retStr = null;
		try {
			String strurl = httpUrl_bag + query_order_url;

			strurl += "&adslAccount=" + adslAccount;
			
			retStr = HttpUtils.getHttpEntity(strurl,
					2, parameters);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		if (retStr == null)
			retStr = "";
		return retStr;
	}
}
