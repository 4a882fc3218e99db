/*
 * Adds nothing to ServerConfigEvent; all behaviour is inherited unchanged.
 */
package com.lt.wokuan.event;

public class GetServerConfigEvent extends ServerConfigEvent {


}
