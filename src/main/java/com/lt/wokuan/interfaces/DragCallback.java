package com.lt.wokuan.interfaces;

/**
 * Callback pair that reports the position where a drag begins and where it ends.
 */
public interface DragCallback {
    void startDrag(int position);
    void endDrag(int integer);
}
