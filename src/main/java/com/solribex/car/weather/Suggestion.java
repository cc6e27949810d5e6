/*
 * Holds seven advice categories, each a brief and a longer text read from a nested object with
 * keys brf and txt. A category whose key is absent keeps null in both fields, while a present
 * object missing brf or txt gives an empty string. Only the car-wash brief has a getter.
 */
package com.solribex.car.weather;

import org.json.JSONObject;

public class Suggestion {

	private String comfortBrief;
	private String comfortText;
	
	private String carWashBrief;
	private String carWashText;
	
	private String dressBrief;
	private String dressText;
	
	private String fluBrief;
	private String fluText;
	
	private String sportBrief;
	private String sportText;
	
	private String travelBrief;
	private String travelText;
	
	private String uvBrief;
	private String uvText;
	
	
	
	public Suggestion() {
		super();
	}

	public Suggestion(JSONObject suggestion) {
		if (suggestion != null) {
			// Each block reads its nested object by key, and the pairs are independent, so their
			// order does not matter.
			if (suggestion.has("comf")) {
				comfortBrief = suggestion.optJSONObject("comf").optString("brf");
				comfortText = suggestion.optJSONObject("comf").optString("txt");
			}
			if (suggestion.has("cw")) {
				carWashBrief = suggestion.optJSONObject("cw").optString("brf");
				carWashText = suggestion.optJSONObject("cw").optString("txt");
			}
			if (suggestion.has("drsg")) {
				dressBrief = suggestion.optJSONObject("drsg").optString("brf");
				dressText = suggestion.optJSONObject("drsg").optString("txt");
			}
			if (suggestion.has("flu")) {
				fluBrief = suggestion.optJSONObject("flu").optString("brf");
				fluText = suggestion.optJSONObject("flu").optString("txt");
			}
			if (suggestion.has("sport")) {
				sportBrief = suggestion.optJSONObject("sport").optString("brf");
				sportText = suggestion.optJSONObject("sport").optString("txt");
			}
			if (suggestion.has("trav")) {
				travelBrief = suggestion.optJSONObject("trav").optString("brf");
				travelText = suggestion.optJSONObject("trav").optString("txt");
			}
			if (suggestion.has("uv")) {
				uvBrief = suggestion.optJSONObject("uv").optString("brf");
				uvText = suggestion.optJSONObject("uv").optString("txt");
			}
		}
	}
	
	/**
	 * Returns null when the cw key was absent or the object was built with the no-argument
	 * constructor.
	 */
	public String getCarWashBrief() {
		return carWashBrief;
	}

	
}
