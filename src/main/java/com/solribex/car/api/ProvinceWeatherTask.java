package com.solribex.car.api;

import com.caltenex.sdk.http.ParamMap;

/**
 * Weather by province name (params hold "prov").
 */
public class ProvinceWeatherTask extends WeatherTask {

    public ProvinceWeatherTask(ParamMap params) {
        super(params);
    }
}
