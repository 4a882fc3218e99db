/*
 * Reuses CodeEvent unchanged; its replies are posted as this type, because CodeEvent parses into
 * getClass().
 */
package com.lt.wokuan.event;

public class BindPhoneGetCodeEvent extends CodeEvent{
}
