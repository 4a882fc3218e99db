/*
 * Adds nothing to AdClickEvent; only its distinct type sets it apart.
 */
package com.lt.wokuan.event;

public class TestSpeedFgGridAdClickEvent extends AdClickEvent {
}
