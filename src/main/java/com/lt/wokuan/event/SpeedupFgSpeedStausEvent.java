/*
 * Adds no members. Because SpeedStausEvent parses into getClass(), requests made with this class
 * post events of this type.
 */
package com.lt.wokuan.event;

public class SpeedupFgSpeedStausEvent extends SpeedStausEvent {
}
