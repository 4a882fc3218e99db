package com.lt.wokuan.event;

/**
 * 获得Bind  认证符
 */
public class BindGetAccountByIpEvent extends GetAccountByIpEvent {
}
