/*
 * Adds no members to AdShowEvent, so it differs from it only by type.
 */
package com.lt.wokuan.event;

public class StartupFgAdShowEvent extends AdShowEvent {
}
