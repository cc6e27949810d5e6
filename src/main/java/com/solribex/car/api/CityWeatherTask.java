package com.solribex.car.api;

import com.caltenex.sdk.http.ParamMap;

/**
 * Weather by city name (params hold "city").
 */
public class CityWeatherTask extends WeatherTask {

    public CityWeatherTask(ParamMap params) {
        super(params);
    }
}
