package com.amap.api.location;

/** Stand-in for AMap's location SDK (not served here): receives each location. */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
