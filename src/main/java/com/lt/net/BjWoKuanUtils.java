/*
 * Wraps the remote speed-up service calls made through HttpDoInfo and turns each JSON reply into a
 * flat String map for callers. The query, up-speed and down-speed methods first fetch the server
 * time. They then send the device fields separately and again inside a hand-built JSON string
 * under the paras key, whose sv value differs per operation. A failed network call, a null reply
 * or a missing required field gives a null map, while the reporting calls swallow their errors.
 */
package com.lt.net;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import com.lt.wokuan.free.HttpDoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class BjWoKuanUtils {
	
	/**
	 * Path of the downloaded update, resolved against the external storage root by downNewAPK; it
	 * is a mutable static, so changing it redirects later downloads.
	 */
	public static String UPDATE_SAVENAME = "/Download/SpeedUp.apk";
	
	/**
	 * Reads an optional string field and returns null instead of throwing when the key is absent
	 * or the lookup fails, so callers can test for presence with a null check.
	 */
	public static String GetJSonString(JSONObject jsonObj, String key) {
		String result = null;
		
		try {
			result = jsonObj.getString(key);
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * Queries the current speed-up state for the account. Returns null when the server time or the
	 * call fails or the reply is null; otherwise the map always holds requeststatus, plus the
	 * speed fields on success or errorcode and errordesc otherwise.
	 */
	public static Map<String, String>getMobileInfo(Map<String, String> paras){
		Map<String, String> resultMap = new HashMap<String, String>();
		
		String sertime;
		try {
			// Every request carries the server clock rather than the device clock; if it cannot be
			// fetched, no request is sent at all.
			sertime = HttpDoInfo.getServerTime();
		} catch (Exception e) {
			return null;
		}
		
		/*下面是getMobileInfo接口所需要的参数*/
		Map<String, String> parMap = new HashMap<String, String>();
		//拼装paras的值
		parMap.put("device", paras.get("device"));
		parMap.put("devicename", paras.get("devicename"));
		parMap.put("reqtime", String.valueOf(sertime));
		// Values are inserted verbatim between quotes, so a key missing from paras becomes the
		// text null inside the JSON.
		String parStr = "{\"device\":\""+paras.get("device")+"\",\"devicename\":\""+
							paras.get("devicename")+"\",\"reqtime\":\""+sertime+
							"\",\"upspeedcode\":\""+paras.get("upspeedcode")+
							"\",\"oldspeedcode\":\""+paras.get("oldspeedcode")+
							"\",\"adslaccount\":\""+paras.get("adslaccount")+"\",\"sv\":\"gi\"}";
		Log.i("getMobileInfo", parStr);
		parMap.put("paras", parStr);
		
		try {
			JSONObject jsonObj = HttpDoInfo.getMobileInfo(parMap);
			if(null!=jsonObj){
				// A reply without requeststatus throws here and makes the whole result null
				// through the catch below.
				String statusStr = jsonObj.getString("requeststatus");
				resultMap.put("requeststatus", jsonObj.getString("requeststatus"));
				if("success".equals(statusStr)){
					// On success these seven fields are all required; if any one is missing,
					// getString throws and the catch discards the whole map.
					resultMap.put("originalspeed", jsonObj.getString("originalspeed"));
					resultMap.put("targetspeed", jsonObj.getString("targetspeed"));
					resultMap.put("availabletime", jsonObj.getString("availabletime"));
					resultMap.put("upspeedcode", jsonObj.getString("upspeedcode"));
					resultMap.put("oldspeedcode", jsonObj.getString("oldspeedcode"));
					resultMap.put("adslaccount", jsonObj.getString("adslaccount"));
					resultMap.put("onlinestatus", jsonObj.getString("onlinestatus"));
					
					String str = null;
					// The activity block is optional: only when activity exists are the five
					// related keys copied, each of them only if present.
					str = GetJSonString(jsonObj, "activity");
					if(null != str){
						resultMap.put("activity", jsonObj.getString("activity"));
						
						str = GetJSonString(jsonObj, "prompt");
						if(null != str)
							resultMap.put("prompt", str);
						
						str = GetJSonString(jsonObj, "lbtn_text");
						if(null != str)
							resultMap.put("lbtn_text", str);
						
						str = GetJSonString(jsonObj, "rbtn_text");
						if(null != str)
							resultMap.put("rbtn_text", str);
						
						str = GetJSonString(jsonObj, "activity_upspeedcode");
						if(null != str)
							resultMap.put("activity_upspeedcode", str);
						
						str = GetJSonString(jsonObj, "activity_targetspeed");
						if(null != str)
							resultMap.put("activity_targetspeed", str);
					}
				}else{
					String errorcode = jsonObj.getString("errorcode");
					Log.i("errorcode", errorcode);
					resultMap.put("errorcode", errorcode);
					// The code is translated to text through ErrorEnums, and any exception from
					// that lookup nulls the result.
					String errordesc = ErrorEnums.getByErrorCode(errorcode).getErrorDescription();
					resultMap.put("errordesc", errordesc);
				}
			}
			else
				resultMap = null;
		} catch (Exception e) {
			resultMap = null;
			return resultMap;
		}
		
		return resultMap;
	}
	
	/**
	 * Asks the server to raise the line speed for the given duration. On success the map holds
	 * only requeststatus and requestresule; on failure it adds errorcode and errordesc and, when
	 * present, prompt and bodtype.
	 */
	public static Map<String, String> upSpeed(Map<String, String> paras){
		Map<String, String> resultMap = new HashMap<String, String>();
		
		String sertime;
		try {
			sertime = HttpDoInfo.getServerTime();
		} catch (Exception e) {
			return null;
		}
		
		//该值是值的单位是分钟，传给服务器的参数的单位是秒
		double acceTime = Double.parseDouble(paras.get("accetime")) * 60;
		
		/*下面是upSpeed接口所需要的参数*/
		Map<String, String> parMap = new HashMap<String, String>();
		//拼装paras的值
		parMap.put("device", paras.get("device"));
		parMap.put("devicename", paras.get("devicename")); 
		parMap.put("reqtime", String.valueOf(sertime));
		// The conversion is from minutes: an accetime of 30 gives 1800.0, and String.valueOf of a
		// double sends the text 1800.0, decimal included. A null or non-numeric accetime throws
		// from parseDouble outside any try, so that error reaches the caller.
		String acceTimeString = String.valueOf(acceTime);
		parMap.put("accetime", acceTimeString);
		
		// Same layout as the query request plus accetime, with sv set to is.
		String parStr = "{\"device\":\""+paras.get("device")+"\","+
							"\"devicename\":\""+paras.get("devicename")+"\","+
							"\"reqtime\":\""+sertime+"\","+
							"\"upspeedcode\":\""+paras.get("upspeedcode")+"\","+
							"\"oldspeedcode\":\""+paras.get("oldspeedcode")+"\","+
							"\"adslaccount\":\""+paras.get("adslaccount")+"\","+
							"\"accetime\":\""+acceTimeString+"\","+
							"\"sv\":\"is\""+
						"}";
		Log.i("upSpeed", parStr);
		parMap.put("paras", parStr);		
		
		JSONObject jsonObj = null;
		String errorcode = null;
		try {
			jsonObj =  HttpDoInfo.upSpeed(parMap);
			if(null!=jsonObj){
				String statusStr = jsonObj.getString("requeststatus");
				resultMap.put("requeststatus", jsonObj.getString("requeststatus"));
				resultMap.put("requestresule", jsonObj.getString("requestresule"));
				// Success returns at once, so prompt and bodtype are only collected for failures.
				if("success".equals(statusStr)){
					return resultMap;
				}
				else{					
					// For this call the error code is read from requestresule, not from an
					// errorcode field.
					errorcode = jsonObj.getString("requestresule");
					Log.i("requestresule", errorcode);
					resultMap.put("errorcode", errorcode);
					String errordesc = ErrorEnums.getByErrorCode(errorcode).getErrorDescription();
					resultMap.put("errordesc", errordesc);
				}
			}
			else
				return null;
		} catch (Exception e) {	
			return null;
		}
		
		// Kept in a separate try so that a missing prompt or bodtype does not discard the error
		// map; if prompt is missing, bodtype is skipped as well.
		try {
			errorcode = jsonObj.getString("prompt");
			resultMap.put("prompt", errorcode);
			errorcode = jsonObj.getString("bodtype");
			resultMap.put("bodtype", errorcode);
		} catch (Exception e2) {
		}		
		
		return resultMap;
	}
	
	/**
	 * Asks the server to end the speed-up, with the same null rules as the query. The surplustime
	 * field is added only when a success reply's requestresule is exactly 00000000.
	 */
	public static Map<String, String>downSpeed(Map<String, String> paras){
		Map<String, String> resultMap = new HashMap<String, String>();
		
		String sertime;
		try {
			sertime = HttpDoInfo.getServerTime();
		} catch (Exception e) {
			return null;
		}
		
		/*下面是downSpeed接口所需要的参数*/
		Map<String, String> parMap = new HashMap<String, String>();
		//拼装paras的值
		parMap.put("device", paras.get("device"));
		parMap.put("devicename", paras.get("devicename"));
		parMap.put("reqtime", String.valueOf(sertime));
		String parStr = "{\"device\":\""+paras.get("device")+"\",\"devicename\":\""+
							paras.get("devicename")+"\",\"reqtime\":\""+sertime+
							"\",\"adslaccount\":\""+paras.get("adslaccount")+
							"\",\"sv\":\"ls\"}";
		Log.i("downSpeed", parStr);
		parMap.put("paras", parStr);
			
		
		try {			
			JSONObject jsonObj =  HttpDoInfo.downSpeed(parMap);
			if(null!=jsonObj){
				String statusStr = jsonObj.getString("requeststatus");
				resultMap.put("requeststatus", jsonObj.getString("requeststatus"));
				if("success".equals(statusStr)){
					String reuqestresule = jsonObj.getString("requestresule");
					resultMap.put("requestresule", jsonObj.getString("requestresule"));
					if("00000000".equals(reuqestresule)){
						resultMap.put("surplustime", jsonObj.getString("surplustime"));						
					}					
				}else{					
					String errorcode = jsonObj.getString("requestresule");
					Log.i("requestresule", errorcode);
					resultMap.put("errorcode", errorcode);
					String errordesc = ErrorEnums.getByErrorCode(errorcode).getErrorDescription();
					resultMap.put("errordesc", errordesc);
				}
			}
			else
				resultMap = null;
		} catch (Exception e) {
			resultMap = null;
			return resultMap;
		}
		
		return resultMap;
	}
	
	/**
	 * Pre-check before ending the speed-up, sending the same parameters as downSpeed. Its reply
	 * uses retcode, which is stored under the requeststatus key, and prompt always becomes
	 * errordesc.
	 */
	public static Map<String, String>downSpeedBefore(Map<String, String> paras){
		Map<String, String> resultMap = new HashMap<String, String>();
		
		String sertime;
		try {
			sertime = HttpDoInfo.getServerTime();
		} catch (Exception e) {
			return null;
		}
		
		/*下面是downSpeedBefore接口所需要的参数*/
		Map<String, String> parMap = new HashMap<String, String>();
		//拼装paras的值
		parMap.put("device", paras.get("device"));
		parMap.put("devicename", paras.get("devicename"));
		parMap.put("reqtime", String.valueOf(sertime));
		String parStr = "{\"device\":\""+paras.get("device")+"\",\"devicename\":\""+
							paras.get("devicename")+"\",\"reqtime\":\""+sertime+
							"\",\"adslaccount\":\""+paras.get("adslaccount")+
							"\",\"sv\":\"ls\"}";
		Log.i("downSpeed", parStr);
		parMap.put("paras", parStr);
			
		
		try {			
			JSONObject jsonObj =  HttpDoInfo.downSpeedBefore(parMap);
			if(null!=jsonObj){
				String statusStr = jsonObj.getString("retcode");
				resultMap.put("requeststatus", statusStr);
				
				String prompt = jsonObj.getString("prompt");
				// An empty prompt becomes unknown, whereas a missing prompt throws from getString
				// and nulls the whole map.
				if (null != prompt && !prompt.isEmpty()) {
					resultMap.put("errordesc", prompt);
				} else {
					resultMap.put("errordesc", "unknown");
				}
			} 
			else
				resultMap = null;
		} catch (Exception e) {
			resultMap = null;
			return resultMap;
		}
		
		return resultMap;
	}
	
	/**
	 * Fire-and-forget: failures in this and the next two reporting calls are only printed, and
	 * nothing reaches the caller.
	 */
	public static void feecback(Map<String, String> paras) {
		try {
			HttpDoInfo.feedback(paras); 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void mobile_launchlog(Map<String, String> paras) {
		try {
			HttpDoInfo.mobile_launchlog(paras);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void mobile_report_phoneno(String phoneno) {
		try {
			HttpDoInfo.mobile_report_phoneno(phoneno);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns a map with ucount, or null if the reply is null, lacks ucount or the call throws.
	 */
	public static Map<String, String>getUserCount() {
		Map<String, String> resultMap = new HashMap<String, String>();
		
		try {
			JSONObject jsonObj = HttpDoInfo.getUserCount();
			if (null != jsonObj) {
				resultMap.put("ucount", jsonObj.getString("ucount"));
			} else {
				resultMap = null;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			resultMap = null;
		}
		
		return resultMap;
	}
	
	/**
	 * Same pattern, but both version and url must be present or the result is null.
	 */
	public static Map<String, String> checkVersion() {
		Map<String, String> resultMap = new HashMap<String, String>();
		
		try {
			JSONObject jsonObj = HttpDoInfo.checkVersion();
			if (null != jsonObj) {
				resultMap.put("version", jsonObj.getString("version"));
				resultMap.put("url", jsonObj.getString("url"));
			} else {
				resultMap = null;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			resultMap = null;
		}
		
		return resultMap;
	}
	
	/**
	 * Downloads the update package into external storage at UPDATE_SAVENAME, replacing any earlier
	 * file. Errors are only printed, so the caller cannot tell whether the file is complete.
	 */
	public static void downNewAPK(Map<String, String> paras) {
		HttpEntity entity;
		try {
			entity = HttpDoInfo.downNewVersionAPK(paras);
			long length = entity.getContentLength();
	        InputStream is = entity.getContent();
	        FileOutputStream fileOutputStream = null;
	        
	        if (is != null) {
	        	File file = new File(Environment.getExternalStorageDirectory(), UPDATE_SAVENAME);
	 
	        	File fileP = file.getParentFile();
	            // Missing parent directories are created first, since FileOutputStream fails when
	            // they do not exist.
	            if (!fileP.exists()){
	            	fileP.mkdirs();
	            }
	            fileOutputStream = new FileOutputStream(file);
	 
	            byte[] buf = new byte[1024];
	            int ch = -1;
	            int count = 0;
	            // Copies in 1024-byte chunks, writing only the ch bytes actually read in each
	            // pass.
	            while ((ch = is.read(buf)) != -1) {
	                fileOutputStream.write(buf, 0, ch);
	                count += ch;
	            }
	        }
	        if (fileOutputStream != null) {
	        	fileOutputStream.flush();
	        	fileOutputStream.close();
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}		

	}
}
