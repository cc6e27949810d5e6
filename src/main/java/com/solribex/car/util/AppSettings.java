package com.solribex.car.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.solribex.car.R;

/**
 * The app's settings, kept in the default preferences that the settings screen writes.
 */
public class AppSettings {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** The code of the area the user picked, or null when none was picked. */
    public static String getAreaCode(Context context) {
        return prefs(context).getString("area_code", null);
    }

    public static void setAreaCode(Context context, String areaCode) {
        prefs(context).edit().putString("area_code", areaCode).apply();
    }

    public static boolean isAutoCalculate(Context context) {
        return prefs(context).getBoolean("setting_auto_calculate", true);
    }

    /** The weather service's address: the "weather_url" preference, else the string resource. */
    public static String getWeatherUrl(Context context) {
        return prefs(context).getString("weather_url", context.getString(R.string.weather_url));
    }
}
