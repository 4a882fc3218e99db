package com.lt.wokuan.event;

/**
 * 请求接口,第三方登录请求
 */
public class LoginThirdAuthEvent extends ThirdAuthEvent {

}
