package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK (a location device and server): one fix; error code 0 means
 * a good fix.
 */
public class AMapLocation {

    private final int errorCode;
    private final String city;
    private final String province;

    AMapLocation(int errorCode, String city, String province) {
        this.errorCode = errorCode;
        this.city = city;
        this.province = province;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }
}
