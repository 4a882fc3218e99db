package com.lt.wokuan.event;

/**
 * Adds no members; gives AdClickEvent a separate type for EventBus routing.
 */
public class SignInBottomAdClickEvent extends AdClickEvent {
}
