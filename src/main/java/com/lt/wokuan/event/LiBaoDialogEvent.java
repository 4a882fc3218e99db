package com.lt.wokuan.event;

/**
 * A separate type with no members, so the gift dialog and Home can tell their replies apart.
 */
public class LiBaoDialogEvent extends BaseLiBaoEvent {
}
