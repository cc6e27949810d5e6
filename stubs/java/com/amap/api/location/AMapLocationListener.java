package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK (a location device and server): receives each fix.
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
