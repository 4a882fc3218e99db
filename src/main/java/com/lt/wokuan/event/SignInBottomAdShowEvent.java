package com.lt.wokuan.event;

/**
 * Adds no members; gives AdShowEvent a separate type for EventBus routing.
 */
public class SignInBottomAdShowEvent extends AdShowEvent {
}
