/*
 * Callbacks from TimePicker: a cancel, or a total in minutes whose boolean result says whether to
 * accept it.
 */
package com.lt.wokuan.speedbag;

public interface TimeListener {
    public void OnCancel();
    public   boolean OnSelectTime(int minute);
}
