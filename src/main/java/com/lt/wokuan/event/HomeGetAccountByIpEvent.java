package com.lt.wokuan.event;

/**
 * 请求接口,首页根据IP获取账号
 */
public class HomeGetAccountByIpEvent extends GetAccountByIpEvent {

}
