/*
 * Adds nothing to GetUserInfoEvent; it differs only by its type.
 */
package com.lt.wokuan.event;

public class TestSpeedFgGetUserInfoEvent extends GetUserInfoEvent {
}
