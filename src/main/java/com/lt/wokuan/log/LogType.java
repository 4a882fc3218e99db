package com.lt.wokuan.log;

/**
 * Five log level letters, with ordinals following the order V, D, I, W, E.
 */
public enum LogType {V, D, I, W, E}
