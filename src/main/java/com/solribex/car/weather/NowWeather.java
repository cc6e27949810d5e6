/*
 * Holds current conditions read from a JSON object with optString, so a missing key gives an empty
 * string and a null object leaves every field null. Condition and wind values come from nested
 * objects, which are read only when their keys exist.
 */
package com.solribex.car.weather;

import org.json.JSONObject;

public class NowWeather {

	private String condCode;
	private String condText;
	private String feelTemp;
	private String humidity;
	private String precip;
	private String pressure;
	private String temperature;
	private String visibility;
	private String windDeg;
	private String windDir;
	private String windScale;
	private String windSpeed;
	
	public NowWeather() {
		super();
	}

	public NowWeather(JSONObject now) {
		if (now != null) {
			// When cond or wind is absent, its fields stay null rather than empty.
			if (now.has("cond")) {
				condCode = now.optJSONObject("cond").optString("code");
				condText = now.optJSONObject("cond").optString("txt");
			}
			feelTemp = now.optString("fl");
			humidity = now.optString("hum");
			precip = now.optString("pcpn");
			pressure = now.optString("pres");
			temperature = now.optString("tmp");
			visibility = now.optString("vis");
			if (now.has("wind")) {
				windDeg = now.optJSONObject("wind").optString("deg");
				windDir = now.optJSONObject("wind").optString("dir");
				windScale = now.optJSONObject("wind").optString("sc");
				windSpeed = now.optJSONObject("wind").optString("spd");
			}
		}
	}
	
	public String getCondCode() {
		return condCode;
	}

	public String getCondText() {
		return condText;
	}

	public String getHumidity() {
		return humidity;
	}
	
	public String getTemperature() {
		return temperature;
	}
}
