package com.lt.wokuan.event;

/**
 * 获得BB认证符
 */
public class BbFgGetAccountByIpEvent extends GetAccountByIpEvent {
}
