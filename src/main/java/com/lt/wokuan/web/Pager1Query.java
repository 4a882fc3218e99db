/*
 * A web page whose address depends on the build: the enterprise version gets Const.home_Qiye plus
 * an order-query path, and the simple version gets a relative path.
 */
package com.lt.wokuan.web;

import android.annotation.SuppressLint;

import com.lt.wokuan.Const;
import com.lt.wokuan.PagerWebCommon;

@SuppressLint("JavascriptInterface")
public class Pager1Query extends PagerWebCommon {
	
	public Pager1Query(){
		super();
		GetUrl();
	}
	@Override
	public String GetUrl() {
		if(Const.IsQiyeVersion()){	//企业版
			uri=Const.home_Qiye+"/wkServer/vipBod/queryEpOrder";
		}else{	//简易版
			uri="/index.php?s=/QueryInfo/index";
		}
		return uri;
	}
}
