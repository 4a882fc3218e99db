/*
 * Maps integer error codes to Chinese messages through a static map filled at class load;
 * getErrMsg looks a code up.
 */
package com.lt.wokuan.config;

import java.util.HashMap;

public class UmengCode {
	private static HashMap<Integer, String> umengCodeMap = new HashMap<Integer, String>() {
		{
			put(10002, "用户不存在");
			put(10003, "用户未登录");
			put(10004, "用户没有执行操作的权限");
			put(10005, "用户的id无效");
			put(10006, "用户已经被创建");
			put(10007, "已经关注过该用户");
			put(10008, "注册时用户信息不完整");
			put(10009, "用户不能关注自己");
			put(10010, "昵称长度超出范围");
			put(10011, "用户不可用");
			put(10012, "昵称存在敏感词");
			put(10013, "昵称已经存在");
			put(10014, "用户自定义字段从长度超出范围");
			put(10015, "该操作一次只能被一个用户操作");
			put(10016, "昵称存在非法字符");
			put(10017, "用户设备在黑名单中");
			put(10018, "用户收藏feed的数量最多为50条");
			put(10019, "该feed已经被收藏");
			put(10020, "该feed还未被收藏");
			// The only negative code, meaning a request timeout.
			put(-102, "请求超时，请检查您的网络");
		}
	};

	/**
	 * The int is boxed to Integer for the lookup; a code not in the map, e.g. 10001, gives null.
	 */
	public static String getErrMsg(int code) {
		return umengCodeMap.get(code);
	}

}
