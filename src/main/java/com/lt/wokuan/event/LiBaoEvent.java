package com.lt.wokuan.event;

/**
 * Home's claim of the new-user gift.
 */
public class LiBaoEvent extends BaseLiBaoEvent {
}
