/*
 * Adds no members to GetAccountByIpEvent, so it differs from it only by type.
 */
package com.lt.wokuan.event;

public class SpeedupFgGetAccountByIpEvent extends GetAccountByIpEvent {
}
