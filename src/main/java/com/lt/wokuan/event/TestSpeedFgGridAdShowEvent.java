/*
 * Adds nothing to AdShowEvent; only its distinct type sets it apart.
 */
package com.lt.wokuan.event;

public class TestSpeedFgGridAdShowEvent extends AdShowEvent {
}
