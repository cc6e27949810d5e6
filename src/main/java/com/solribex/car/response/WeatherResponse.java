/*
 * Parses a weather JSON string into basic, current and suggestion parts. The first element of the
 * array under the first key decides the outcome. Success is set only when that element's status is
 * "ok", and only then are the three parts built; otherwise their getters return null.
 */
package com.solribex.car.response;

import android.text.TextUtils;

import com.solribex.car.weather.BasicInfo;
import com.solribex.car.weather.NowWeather;
import com.solribex.car.weather.Suggestion;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherResponse {

	private boolean success;
	
	private BasicInfo basic;
	
	private NowWeather now;
	
	private Suggestion suggestion;
	
	private String status;
	
	public WeatherResponse() {
		super();
	}
	
	public WeatherResponse(String response) {
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject res = new JSONObject(response);
				// The data array sits under the first key of the response object
				JSONArray heWeather = res.optJSONArray(res.keys().next());
				// An absent or empty array leaves success at its default false and status unset.
				if(heWeather != null && heWeather.length() > 0) {
					JSONObject weatherData = heWeather.optJSONObject(0);
					status = weatherData.optString("status");
					if (status.equals("ok")) {
						success = true;
						basic = new BasicInfo(weatherData.optJSONObject("basic"));
						now = new NowWeather(weatherData.optJSONObject("now"));
						suggestion = new Suggestion(weatherData.optJSONObject("suggestion"));
					} else {
						success = false;
					}
				}
			} catch (JSONException e) {
				success = false;
			}
		} else {
			success = false;
		}
	}
	
	public boolean isSuccess() {
		return success;
	}

	public BasicInfo getBasic() {
		return basic;
	}

	public NowWeather getNow() {
		return now;
	}
	
	public Suggestion getSuggestion() {
		return suggestion;
	}
}
