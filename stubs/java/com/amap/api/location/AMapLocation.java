/*
 * Holds only its constructor's values; AMap's class carries far more.
 */
package com.amap.api.location;

/** Stand-in for AMap's location SDK (not served here): a located position and its address. */
public class AMapLocation {
    private final double latitude;
    private final double longitude;
    private final String address;

    public AMapLocation(double latitude, double longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }
}
