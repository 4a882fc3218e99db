/*
 * Subtype of AdClickEvent with no added members, giving the home banner its own event type.
 */
package com.lt.wokuan.event;

public class HomeBannerAdClickEvent extends AdClickEvent {
}
