/*
 * Adds no members; gives SpeedStausEvent a separate type for EventBus routing.
 */
package com.lt.wokuan.event;

public class RefreshSpeedStausEvent extends SpeedStausEvent {

}
