package com.lt.wokuan.event;

/**
 * Adds no members; gives SpeedStausEvent a separate type for EventBus routing.
 */
public class SelectTimeFgSpeedStausEvent extends SpeedStausEvent {
}
