package com.solribex.car.api;

import android.content.Context;

import com.caltenex.sdk.ApiCallback;
import com.caltenex.sdk.ApiStore;
import com.caltenex.sdk.http.ParamMap;
import com.solribex.car.response.WeatherResponse;
import com.solribex.car.util.AppSettings;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks the weather service with the given parameters and posts the answer as a WeatherResponse on
 * EventBus, also on failure (an error body parses as not successful).
 */
public abstract class WeatherTask {

    private final ParamMap params;

    protected WeatherTask(ParamMap params) {
        this.params = params;
    }

    public void start(Context context) {
        ApiStore.execute(AppSettings.getWeatherUrl(context), "GET", params, new ApiCallback() {
            @Override
            public void onResponse(int status, String response) {
                EventBus.getDefault().post(new WeatherResponse(response));
            }

            @Override
            public void onError(int status, String response, Exception e) {
                EventBus.getDefault().post(new WeatherResponse(response));
            }
        });
    }
}
