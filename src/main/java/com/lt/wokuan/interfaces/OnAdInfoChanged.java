package com.lt.wokuan.interfaces;

import android.app.Activity;

import com.lt.wokuan.mode.ADInfo;

import java.util.List;

/**
 * Listener told of a new ad list together with its type string and an activity.
 */
public interface OnAdInfoChanged {
    void adInfoChanged(List<ADInfo> adInfos, String type, Activity activity);
}
