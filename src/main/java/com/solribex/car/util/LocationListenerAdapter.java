/*
 * Adapts the AMap location listener to a LocationHelper callback. Each fix goes to
 * dispatchLocation, which forwards it only when it is non-null with error code zero.
 */
package com.solribex.car.util;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

final class LocationListenerAdapter implements AMapLocationListener {
    /**
     * The callback is fixed when the adapter is created; getInstance installs a new adapter to
     * change callbacks.
     */
    private final LocationHelper.LocationCallback callback;

    private LocationListenerAdapter(LocationHelper.LocationCallback callback) {
        this.callback = callback;
    }

    public static AMapLocationListener create(LocationHelper.LocationCallback callback) {
        return new LocationListenerAdapter(callback);
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        LocationHelper.dispatchLocation(callback, aMapLocation);
    }
}
