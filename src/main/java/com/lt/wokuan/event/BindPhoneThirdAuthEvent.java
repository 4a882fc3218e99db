/*
 * Reuses ThirdAuthEvent unchanged under its own type name, adding no members.
 */
package com.lt.wokuan.event;

public class BindPhoneThirdAuthEvent extends ThirdAuthEvent{
}
