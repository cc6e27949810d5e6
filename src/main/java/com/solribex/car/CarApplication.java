package com.solribex.car;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.activeandroid.ActiveAndroid;
import com.caltenex.sdk.ApiStore;
import com.solribex.car.model.CityData;
import com.solribex.car.util.CityLoader;
import com.solribex.car.util.PushHelper;

/**
 * Opens the database, hands the weather SDK its key from the manifest's "apikey" meta-data,
 * fills the city table on first start and registers for push messages.
 */
public class CarApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ActiveAndroid.initialize(this);
        ApiStore.init(this, readApiKey());
        if (CityData.count() == 0) {
            CityLoader.loadCities(this);
        }
        PushHelper.register(this);
    }

    private String readApiKey() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("apikey");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
