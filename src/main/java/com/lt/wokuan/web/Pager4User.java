/*
 * Works like Pager1Query: the constructor calls GetUrl, which stores the enterprise or simple
 * user-page path in uri and returns it.
 */
package com.lt.wokuan.web;

import android.annotation.SuppressLint;

import com.lt.wokuan.Const;
import com.lt.wokuan.PagerWebCommon;

@SuppressLint("JavascriptInterface")
public class Pager4User extends PagerWebCommon {
	
	public Pager4User(){
		super();
		GetUrl();
	}
	@Override
	public String GetUrl() {
		if(Const.IsQiyeVersion()){	//企业版
			uri=Const.home_Qiye+"/wkServer/vipBod/my";
		}else{	//简易版
			uri="/index.php?s=/CliUser/index";
		}
		return uri;
	}
}
