package com.solribex.car.util;

import android.content.Context;
import android.preference.PreferenceManager;

import com.solribex.car.R;

/**
 * The app's settings in the default SharedPreferences.
 */
public class AppSettings {

    /** The weather service's address: R.string.weather_url unless the preference "weather_url" overrides it. */
    public static String getWeatherUrl(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("weather_url", context.getString(R.string.weather_url));
    }
}
