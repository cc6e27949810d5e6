package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK (a location device and server): the client's options; only
 * the interval changes what the stand-in does.
 */
public class AMapLocationClientOption {

    public enum AMapLocationMode { Battery_Saving }

    long interval = 2000;

    public void setLocationMode(AMapLocationMode mode) {
    }

    public void setNeedAddress(boolean needAddress) {
    }

    public void setOnceLocation(boolean onceLocation) {
    }

    public void setWifiActiveScan(boolean wifiActiveScan) {
    }

    public void setMockEnable(boolean mockEnable) {
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }
}
