package com.solribex.car.util;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

/**
 * Wraps one AMapLocationClient held in a static field; callbacks receive only fixes whose error
 * code is 0.
 */
public class LocationHelper {
    private volatile static LocationHelper instance;

    private static AMapLocationClient locationClient = null;

    public LocationHelper(Context context, LocationCallback callback) {
        initClient(context, callback);
    }

    /**
     * Double-checked creation: context is used only on the first call. Later calls return the
     * existing helper, whose fixes then go to the latest callback.
     */
    public static LocationHelper getInstance(Context context, LocationCallback callback) {
        if(instance == null){
            synchronized (LocationHelper.class){
                if(instance == null)
                    instance = new LocationHelper(context, callback);
            }
        }
        if(locationClient != null){
            locationClient.setLocationListener(LocationListenerAdapter.create(callback));
        }
        return instance;
    }

    private void initClient(Context context, LocationCallback callback) {
        // The application context is used so that the client does not keep the caller's context.
        locationClient = new AMapLocationClient(context.getApplicationContext());
        locationClient.setLocationListener(LocationListenerAdapter.create(callback));
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setOnceLocation(false);
        mLocationOption.setWifiActiveScan(false);
        mLocationOption.setMockEnable(false);
        // Fixes repeat every 2000 ms because once-location is turned off.
        mLocationOption.setInterval(1000 * 2);
        locationClient.setLocationOption(mLocationOption);
    }

    static void dispatchLocation(LocationCallback callback, AMapLocation aMapLocation) {
        if(aMapLocation != null && aMapLocation.getErrorCode() == 0){
            if(callback != null){
                callback.onLocation(aMapLocation);
            }
        }
    }

    /**
     * A non-null option replaces the one set in initClient. After stop() this helper does nothing;
     * getInstance then creates a new one.
     */
    public void start(AMapLocationClientOption option){
        if(option != null && locationClient != null){
            locationClient.setLocationOption(option);
        }
        if(locationClient != null){
            locationClient.startLocation();
        }
    }

    public void stop(){
        if(locationClient != null){
            locationClient.stopLocation();
            locationClient.onDestroy();
            // Clearing the static client makes later start and stop calls on this helper do
            // nothing, and getInstance creates a new helper.
            locationClient = null;
            instance = null;
        }
    }

    public interface LocationCallback{
        void onLocation(AMapLocation aMapLocation);
    }
}
