/*
 * Adds no members to AdClickEvent, so it differs from it only by type.
 */
package com.lt.wokuan.event;

public class StartupFgAdClickEvent extends AdClickEvent {
}
