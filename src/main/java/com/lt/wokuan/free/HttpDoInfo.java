/*
 * Static wrappers around HttpUtils.getHttpEntity for backend endpoints, each URL built once from
 * Const.httpUrl when the class loads. Calls without parameters pass mode 1 and null, and calls
 * with a map pass mode 2. Methods returning JSONObject log the raw response and return null when
 * it does not parse, while request failures propagate. feedback, mobile_launchlog and
 * mobile_report_phoneno instead catch and log every exception, so their callers get no failure
 * signal.
 */
package com.lt.wokuan.free;

import android.annotation.SuppressLint;
import android.util.Log;

import com.lt.net.HttpUtils;
import com.lt.wokuan.Const;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

/** 对后台的操作，主要包括获取服务器时间，获取手机信息，提速，降速，提交意见反馈，获取用户计数，获取版本更新的信息，记录启动次数
 */

public class HttpDoInfo {
	private static String httpUrl = Const.httpUrl;
	private static String ser_time_url= httpUrl+"/phoneservice/get_server_time.php";//获取服务器时间的接口
    /**
     * 获取手机信息
     */
    private static String moible_info_url = httpUrl+"/phoneservice/mobile_getinfo.php";
    /**
     * 提速接口
     */
    private static String mobile_upSpeed_url = httpUrl+"/phoneservice/mobile_improvespeed.php";
    /**
     * 降速接口
     */
	private static String mobile_downSpeed_url = httpUrl+"/phoneservice/mobile_lowerspeed.php";
	private static String mobile_downSpeedBefore_url = httpUrl+"/phoneservice/mobile_beforelowerspeed.php";
    /**
     * 意见反馈连接
     */
    private static String feedback_url = httpUrl+"/phoneservice/mobile_feedback.php";
    
    /**
     * 服务器计数
     */
    private static String user_count_url=httpUrl+"/phoneservice/mobile_usercount.php";
    /**
     * 版本检测
     */
    public  static String check_version_url=httpUrl+"/phoneservice/mobile_version.php";
    
    private static String  mobile_launchlog_url=httpUrl+"/phoneservice/mobile_launchlog.php";

	

	/**
	 * 返回服务器端的时间（毫秒）
	 * @throws Exception
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getServerTime() throws Exception {
		// The body must be JSON with a servertime field in yyyy-MM-dd HH:mm:ss. SimpleDateFormat
		// reads it in the device's default time zone, and the result is epoch milliseconds as a
		// decimal string; parse errors are thrown here, not swallowed.
		String ser_time = HttpUtils.getHttpEntity(ser_time_url, 1, null);
		String serTimeStr =new JSONObject(ser_time).getString("servertime");
		Calendar ca = Calendar.getInstance();
		ca.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(serTimeStr));
		String ser = String.valueOf(ca.getTimeInMillis());
		return ser;
	}

	/**
	 * 获取手机信息
	 * @param parameters
	 * @return 服务器返回的值，解析失败时为null
	 * @throws Exception
	 */
	public static JSONObject getMobileInfo(
			Map<String, String> parameters) throws Exception {
		String result = HttpUtils.getHttpEntity(moible_info_url,2
				, parameters);
		Log.i("getMobileInforesult",result);
		JSONObject jsonObj = null;
		// Parse failures are swallowed, so null means the body was not valid JSON, as distinct
		// from a request failure, which throws above.
		try {	
			jsonObj = new JSONObject(result);		
		} catch (Exception e) {
		}
		return jsonObj;
		
	}

	/**
	 * 提交提速请求，返回服务器的JSON结果，解析失败时为null
	 */
	public static JSONObject upSpeed(Map<String, String> parameters)
			throws Exception {
		String result = HttpUtils.getHttpEntity(mobile_upSpeed_url,2
				, parameters);
		Log.i("upSpeedresult",result);
		JSONObject jsonObj = null;
		try {	
			jsonObj = new JSONObject(result);		
		} catch (Exception e) {
		}
		return jsonObj;
	}
	
	/**提交降速请求
	 * @param parameters
	 */
	 public static JSONObject downSpeed( Map<String, String> parameters) throws Exception {
		 String result = HttpUtils.getHttpEntity(mobile_downSpeed_url,2
					, parameters);
			Log.i("downSpeedresult",result);
			JSONObject jsonObj = null;
			try {	
				jsonObj = new JSONObject(result);		
			} catch (Exception e) {
			}
			return jsonObj;
	 
	 }
	 /**
	  * Posts to the pre-downgrade endpoint but logs under the same tag as downSpeed, so the two
	  * responses look alike in the log.
	  */
	 public static JSONObject downSpeedBefore( Map<String, String> parameters) throws Exception {
		 String result = HttpUtils.getHttpEntity(mobile_downSpeedBefore_url,2
					, parameters);
			Log.i("downSpeedresult",result);
			JSONObject jsonObj = null;
			try {	
				jsonObj = new JSONObject(result);		
			} catch (Exception e) {
			}
			return jsonObj;
	 
	 }

	/**
	 * 将用户意见反馈的信息提交到服务器
	 */
	public static void feedback(Map<String, String> parameters) throws Exception {
		// The request is wrapped, so a failed submission is only logged rather than surfacing
		// through the declared throws.
		try {
			String result = HttpUtils.getHttpEntity(feedback_url,2
					, parameters);
			Log.i("feedback",result);
		} catch (Exception e) {
			Log.e("feedback",e.getMessage());
		}
		
	}
	/*获取服务器的计数数据*/
	public static JSONObject getUserCount()throws Exception{
		String result = HttpUtils.getHttpEntity(user_count_url,1
				, null);
		Log.i("ucount",result);
		JSONObject jsonObj = null;
		try {	
			jsonObj = new JSONObject(result);		
		} catch (Exception e) {
		}
		return jsonObj;
	}
	/*版本检测*/
	public static JSONObject checkVersion()throws Exception{
		String result = HttpUtils.getHttpEntity(check_version_url,1
				, null);
		Log.i("check_version",result);
		JSONObject jsonObj = null;
		try {	
			jsonObj = new JSONObject(result);		
		} catch (Exception e) {
		}
		return jsonObj;
	}
	/*下载新版本apk*/
	public static HttpEntity downNewVersionAPK(Map<String,String> parameters)throws Exception
	{
		// The download address comes from the caller's map under key url, and the entity is
		// returned as received, leaving reading its content to the caller.
		String url =parameters.get("url");		
		HttpEntity result=HttpUtils.downAPKEntity(url);

		return result;
	}
	
	/*启动次数log*/
	  public static void mobile_launchlog(Map<String, String> parameters) throws Exception {
		  try {
				String result = HttpUtils.getHttpEntity(mobile_launchlog_url,2, parameters);
				Log.i("mobile_launchlog",result);
			} catch (Exception e) {
				Log.e("mobile_launchlog",e.getMessage());
			}
	    }
	  /*上报手机号码*/
	  public static void mobile_report_phoneno(String url) throws Exception {
		  try {
				// Unlike the other methods, the full URL comes from the caller rather than from
				// Const.httpUrl, and it is requested in mode 1 with no parameters.
				String result = HttpUtils.getHttpEntity(url, 1,null);
				Log.i("report_phone",result);
			} catch (Exception e) {
				Log.e("report_phone",e.getMessage());
			}
	    }
}
