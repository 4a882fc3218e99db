/*
 * Fetches HTTP resources with plain GET requests and a 5-second connect timeout, returning bytes,
 * strings, JSON or saved files. DownloadToStream opens the connection and returns the body only on
 * status 200. DownloadBin drains it through readStream, and DownloadFile, DownloadToString and
 * DownloadToJson build on that, returning null or false on failure. DownloadFileEx instead sends
 * If-Modified-Since through DoHttpRequest and keeps the server's Last-Modified time in KUtil's
 * stored values under regID, so an unchanged file is not downloaded again.
 */
package com.lt.util;

import com.quarador.share.KUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class KHttp{
	/**组合一个http请求
	 * @param strUrl url
	 * @param ifModSince 上次请求时间
	 * @return HttpURLConnection 请求对象
	 */
	public static HttpURLConnection DoHttpRequest(String strUrl, long ifModSince) {
		HttpURLConnection conn = null;
		try{
			URL url = new URL(strUrl);
			conn = (HttpURLConnection) url.openConnection();  
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			// Zero means there is no earlier time, so no conditional header is sent.
			if(ifModSince !=0 )
				conn.setIfModifiedSince(ifModSince);
		}catch(Exception e){
			conn = null;
		}
		return( conn);
	}
	
	/**下载文件到流
	 * @param strUrl 文件地址
	 * @return InputStream 返回的流，null表示错误
	 */
	public static InputStream DownloadToStream(String strUrl) {
		InputStream inStream = null;
		try{
			URL url = new URL(strUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();  
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			// Non-200 codes and exceptions both give null; a returned stream is left open for the
			// caller to read and close, as readStream does.
			if (conn.getResponseCode() == 200) {
				conn.getResponseMessage();
				conn.getContentLength();
				inStream = conn.getInputStream();
			}
		} catch (Exception e) {
		}
		return inStream;
	}
	
	
	public static boolean DownloadFile(String saveFile, String url) {
		boolean result = false;
		byte[] bin = DownloadBin(url);
		if(bin != null)
			result = KFile.writeFileData(saveFile, bin);
		return result;
	}
	
	/**下载网页文件,能处理文件修改时间
	 * @param saveFile 保存的文件路径
	 * @param url 下载路径
	 * @param regID 注册表保存文件时间所用id
	 * @return 1 下载成功，0 文件未修改，负数表示失败
	 */
	public static int DownloadFileEx(String saveFile, String url, String regID) {
		// Starts at -1, which is also what any exception returns; -100 means no connection, -2
		// another status, and -1000 a failed write.
		int ret = -1;
		try{
			long lastModSince = 0;
			File file = new File(saveFile);
			// The stored time is used only while the file exists, so a deleted file forces a full
			// download.
			if( file.isFile())
				lastModSince = KUtil.ReadRegLong(regID, "time",0);
			HttpURLConnection conn = DoHttpRequest(url, lastModSince);
			if ( conn == null) {
				ret = -100;
			}
			else {

				// 304 means the server copy has not changed since the stored time, so the local
				// file is kept.
				if (conn.getResponseCode() ==304) {
       				ret = 0;
				}
				else if(conn.getResponseCode() == 200) {
					InputStream inStream = conn.getInputStream();
					byte[]data = readStream(inStream);
					if( !KFile.writeFileData(saveFile, data) )
						ret = -1000;
					else {
						long time = conn.getLastModified();
						// A response without Last-Modified gives 0, so the old stored time is
						// kept.
						if( time != 0)
							KUtil.WriteRegLong(regID, "time", time);
						ret = 1;
					}
				}
				else
					ret = -2;
			}
		}catch(Exception e){
		}
		return ret;
	}
	
	/**下载文件为string
	 * @param url 文件地址
	 * @return String 文件数据，null表示错误
	 */
	public static String DownloadToString(String url){
		String str = null;
		byte[] bin = DownloadBin(url);
		if(bin == null)
			str = null;
		else
			str = new String(bin);
		return str;
	}
	
	/**下载文件为JSON
	 * @param url 文件地址
	 * @return JSONObject json，null表示错误
	 */
	public static JSONObject DownloadToJson(String url){
		JSONObject jsonObj = null;
		String strJson = DownloadToString(url);
		if(strJson != null){
			try {
				jsonObj = new JSONObject(strJson);
			} catch (Exception e) {
			}
		}
		return jsonObj;
		
	}
	
	public static byte[] DownloadBin(String url){
		byte[] bin = null;
		InputStream inStream = DownloadToStream(url);
		if(inStream != null){
			try {
				bin = readStream(inStream);
			} catch (Exception e) {
			}
		}
		return bin;
		
	}

	/**
	 * Reads in 1024-byte chunks until end of stream, then closes both streams.
	 */
	public static byte[] readStream(InputStream inputStream) throws Exception { 
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while( (len = inputStream.read(buffer)) != -1){
			bout.write(buffer, 0, len);
		}
		bout.close();
		inputStream.close();
		return bout.toByteArray();
	}
}
