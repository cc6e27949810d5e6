/*
 * Holds a location's name, country, id and coordinates as strings read with optString. The update
 * time and update location come from a nested update object, and both stay null when it is absent.
 */
package com.solribex.car.weather;

import org.json.JSONObject;

public class BasicInfo {
	
	private String city;
	private String country;
	private String cityId;
	private String latitude;
	private String longitude;
	private String updateLocation;
	private String updateUtc;
	
	
	public BasicInfo() {
		super();
	}
	
	public BasicInfo(JSONObject basic) {
		if (basic != null) {
			city = basic.optString("city");
			country = basic.optString("cnty");
			cityId = basic.optString("id");
			latitude = basic.optString("lat");
			longitude = basic.optString("lon");
			if (basic.has("update")) {
				updateLocation = basic.optJSONObject("update").optString("loc");
				updateUtc = basic.optJSONObject("update").optString("utc");
			}
		}
	}
}
