package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AMap location SDK (a location device and server): from startLocation to
 * stopLocation it reports a fix every option interval on the main looper, with the city and
 * province of the Java system properties amap.city / amap.province; with neither set the fix
 * carries error code 12 (no location).
 */
public class AMapLocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            String city = System.getProperty("amap.city", "");
            String province = System.getProperty("amap.province", "");
            int code = city.isEmpty() && province.isEmpty() ? 12 : 0;
            handler.postDelayed(this, option.interval);
            if (listener != null) {
                listener.onLocationChanged(new AMapLocation(code, city, province));
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stopLocation() {
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
