/*
 * Subtype of AdShowEvent with no added members, giving the home banner its own event type.
 */
package com.lt.wokuan.event;

public class HomeBannerAdShowEvent extends AdShowEvent {
}
