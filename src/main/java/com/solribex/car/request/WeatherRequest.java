/*
 * Builds a one-entry parameter map keyed "city" or "prov" and starts the matching weather task
 * with the stored context. Neither method returns a result, since both are void.
 */
package com.solribex.car.request;

import android.content.Context;

import com.caltenex.sdk.http.ParamMap;
import com.solribex.car.api.CityWeatherTask;
import com.solribex.car.api.ProvinceWeatherTask;

public class WeatherRequest {

	private Context context;

	public WeatherRequest(Context context) {
		this.context = context;
	}

	public void requestByCity(String city) {
		ParamMap params = new ParamMap();
        params.put("city", city);
        new CityWeatherTask(params).start(context);
	}
	
	public void requestByProvince(String province) {
		ParamMap params = new ParamMap();
        params.put("prov", province);
        new ProvinceWeatherTask(params).start(context);
	}
}
