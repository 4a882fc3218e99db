/*
 * Adds nothing to AdClickEvent; its own type is its only difference.
 */
package com.lt.wokuan.event;

public class TestSpeedFgTopAdClickEvent extends AdClickEvent {
}
