/*
 * Builds request URLs for a speed-service server and fetches each reply through
 * HttpUtils.getHttpEntity. The base address comes from the wokuan.hn.server system property, read
 * once when the class loads. adslAccount is static state that ChangeSpeed and QuerySpeedBag append
 * to their query strings, and errors are printed and turned into a null or empty reply.
 */
package com.melsanor.wokuan.speed;

import com.lt.net.HttpUtils;

import java.util.HashMap;
import java.util.Map;

public class HttpDoInfo_HN {
	
	//查询速度的
	public static String httpUrl_bag=System.getProperty("wokuan.hn.server", "http://203.0.113.10")+"/webApp";
	
	public static String httpweb=System.getProperty("wokuan.hn.server", "http://203.0.113.10");
	
	private final static String moible_info_url="/queryAccountByIp?bodType=";
	
	private final static String mobile_Speed_url="/changeSpeed";
	
	/**
	 * Must be set before ChangeSpeed or QuerySpeedBag; while null, concatenation puts the text
	 * null into the URL.
	 */
	public static String adslAccount=null;
	
	private final static String query_order_url="/queryUserOrder";// 查询套餐的
	
	//查询接口
	public static String QueryMobileleStatus(int iBodType){
		Map<String,String> parameters=new HashMap<String,String>();
		String re = null;
		String s=""+iBodType;
		try {
			re=HttpUtils.getHttpEntity(httpUrl_bag + moible_info_url +s, 2, parameters);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (re==null) return null;
		return re;

	}
	//速度开启
	public static String ChangeSpeed(String bodType,String opt,String time){
		Map<String,String> parameters=new HashMap<String,String>();
		String re = null;
		String url = new StringBuilder().append(httpUrl_bag).append(mobile_Speed_url).append("?bodOrigin=1&bodType=").append(bodType).append("&optCode=").append(opt).append("&useTime=").append(time).append("&adslAccount=").append(adslAccount).toString();
		try {
			re=HttpUtils.getHttpEntity(url, 1, parameters);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return re;

	}
	//套餐查询
	public static String QuerySpeedBag(){
		Map<String,String> parameters=new HashMap<String,String>();
		String re = null;
		try {
			re=HttpUtils.getHttpEntity(httpUrl_bag+query_order_url+"?adslAccount="+adslAccount, 2, parameters);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Unlike the other two methods, a failed query here yields an empty string rather than
		// null.
		if (re==null) return "";
		return re;
	}
}
