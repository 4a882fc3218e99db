package com.lt.wokuan.event;

/**
 * 请求接口,获取用户信息数据
 */
public class HomeGetUserInfoEvent extends GetUserInfoEvent {
}
