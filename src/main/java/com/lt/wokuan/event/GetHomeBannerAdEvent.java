/*
 * Adds nothing to GetAdEvent; every member is inherited unchanged.
 */
package com.lt.wokuan.event;

public class GetHomeBannerAdEvent extends GetAdEvent {
}
