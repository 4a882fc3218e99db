/*
 * Adds nothing to AdShowEvent; its own type is its only difference.
 */
package com.lt.wokuan.event;

public class TestSpeedFgTopAdShowEvent extends AdShowEvent {
}
