/*
 * Holds an id, a rating age and a US title, built either from two given values or from a JSON
 * object whose optional keys are copied only when present and non-null.
 */
package com.brabevik.connecttotvlauncher.connection.objects.packageobjects;

import org.json.JSONException;
import org.json.JSONObject;

public class AgeItem {
	private Integer id = null;
	private Integer ratingAge = null;
	/**
	 * Starts as an empty string, so the two-argument constructor and JSON without ratingAgeUS both
	 * leave it empty rather than null.
	 */
	private String titleUS = "";

	public AgeItem(Integer id,Integer ratingAge) {
		this.id = id;
		this.ratingAge = ratingAge;
	}
	
	/**
	 * A JSONException prints its trace and stops parsing, keeping whatever fields were already
	 * set.
	 */
	public AgeItem(JSONObject jsonObject) {
		try {
			if (jsonObject.has("id")
					&& !jsonObject.isNull("id")) {
				this.setId(jsonObject.getInt("id"));
			}
			if (jsonObject.has("ratingAge")
					&& !jsonObject.isNull("ratingAge")) {
				this.setRatingAge(jsonObject.getInt("ratingAge"));
			}
			if (jsonObject.has("ratingAgeUS")
					&& !jsonObject.isNull("ratingAgeUS")) {
				this.setTitleUS(jsonObject
						.getString("ratingAgeUS"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getRatingAge() {
		return ratingAge;
	}
	public void setRatingAge(Integer ratingAge) {
		this.ratingAge = ratingAge;
	}
	public String getTitleUS() {
		return titleUS;
	}
	public void setTitleUS(String titleUS) {
		this.titleUS = titleUS;
	}
}
