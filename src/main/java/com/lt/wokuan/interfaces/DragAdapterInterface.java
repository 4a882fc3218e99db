package com.lt.wokuan.interfaces;

/**
 * Callback asking an adapter to reorder its data from startPosition to endPosition.
 */
public interface DragAdapterInterface {
    void reOrder(int startPosition, int endPosition);
}
