/*
 * Adds nothing to SpeedStausEvent; only its own type sets it apart.
 */
package com.lt.wokuan.event;

public class StopSpeedStausEvent extends SpeedStausEvent{
}
