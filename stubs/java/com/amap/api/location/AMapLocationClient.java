/*
 * Unlike AMap's client, this computes no position. startLocation posts a task on the main looper
 * that reads Android's last known location and geocodes it, repeating every interval until
 * stopLocation, or only once with onceLocation.
 */
package com.amap.api.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

/**
 * Stand-in for AMap's location SDK (it needs a key, not served here): locates with Android's own
 * location service (the last fix of any provider, Device_Sensors meaning GPS only) and its
 * geocoder for the address, every interval until stopped (once with onceLocation). With no fix
 * the listener hears nothing.
 */
public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean running;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            Location fix = lastFix();
            // Without a known location nothing is delivered, where AMap would report one carrying
            // an error code.
            if (fix != null && listener != null) {
                listener.onLocationChanged(new AMapLocation(fix.getLatitude(), fix.getLongitude(), address(fix)));
            }
            if (running && !option.onceLocation) {
                handler.postDelayed(this, option.interval);
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        running = true;
        handler.post(locate);
    }

    public void stopLocation() {
        running = false;
        handler.removeCallbacks(locate);
    }

    @SuppressLint("MissingPermission")
    private Location lastFix() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : lm.getProviders(true)) {
                if (option.mode == AMapLocationClientOption.AMapLocationMode.Device_Sensors
                        && !LocationManager.GPS_PROVIDER.equals(provider)) {
                    continue;
                }
                Location fix = lm.getLastKnownLocation(provider);
                if (fix != null) {
                    return fix;
                }
            }
        } catch (SecurityException e) {
            // no location permission
        }
        return null;
    }

    private String address(Location fix) {
        if (!option.needAddress) {
            return "";
        }
        try {
            List<Address> found = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (found != null && !found.isEmpty() && found.get(0).getMaxAddressLineIndex() >= 0) {
                return found.get(0).getAddressLine(0);
            }
        } catch (Exception e) {
            // geocoder unavailable
        }
        return "";
    }
}
