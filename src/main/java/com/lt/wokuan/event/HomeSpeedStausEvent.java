package com.lt.wokuan.event;

/**
 * 请求接口,首页测速状态
 */
public class HomeSpeedStausEvent extends  SpeedStausEvent {
}
