/*
 * Holds one recording parsed from a JSON object and keeps that object so print can log it later.
 * The constructor fills primitive fields with fixed defaults when a key is absent or null, and
 * turns the integer bought and block flags into booleans through intToBoolean. Only getters are
 * offered, so the parsed values are fixed once construction ends.
 */
package com.brabevik.connecttotvlauncher.connection.objects.packageobjects;

import com.brabevik.connecttotvlauncher.tv.utils.TVLog;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordingsItem {

	/**
	 * The object passed to the constructor, kept so print can log its full text.
	 */
	JSONObject jsonObject = null;

	private int timezone = 0;

	private int id = 0;

	/**
	 * -1 when the JSON has no channelNumber, unlike the other int fields, which default to 0.
	 */
	private int channelNumber = -1;

	private boolean isBought = false;

	private Long programStartDate = null;

	private int ratingAge = 0;

	private String rating = null;

	private String category = null;

	private String title = null;

	private String channelName = null;

	/**
	 * Starts empty rather than null, so getSubTitle returns "" when subTitle is missing.
	 */
	private String subTitle = "";

	private String recordUrl = null;

	private int dvrStatusId = 0;

	private int duration = 0;

	private long channelTimezoneMs = 0;

	private boolean isBlock = false;

	private Long userStartDt = null;

	private int recordChannelId = 0;

	private String logo = null;

	/**
	 * A JSONException from any key prints its trace and skips the keys after it, leaving their
	 * fields at the defaults above. A null argument instead throws NullPointerException out of the
	 * constructor.
	 */
	public RecordingsItem(JSONObject jsonObject) {
		try {
			this.jsonObject = jsonObject;
			if (jsonObject.has("timezone") && !jsonObject.isNull("timezone")) {
				this.timezone = jsonObject.getInt("timezone");
			}
			if (jsonObject.has("id") && !jsonObject.isNull("id")) {
				this.id = jsonObject.getInt("id");
			}
			if (jsonObject.has("channelNumber") && !jsonObject.isNull("channelNumber")) {
				this.channelNumber = jsonObject.getInt("channelNumber");
			}

			if (jsonObject.has("bought") && !jsonObject.isNull("bought")) {
				// The bought value must be a JSON number: 1 gives true, while 0 or 2 give false. A
				// JSON boolean makes getInt throw, so parsing stops here.
				this.isBought = intToBoolean(jsonObject.getInt("bought"));
			}

			if (jsonObject.has("programStartDate")
					&& !jsonObject.isNull("programStartDate")) {
				this.programStartDate = jsonObject.getLong("programStartDate");
			}
			if (jsonObject.has("ratingAge") && !jsonObject.isNull("ratingAge")) {
				this.ratingAge = jsonObject.getInt("ratingAge");
			}

			if (jsonObject.has("logo") && !jsonObject.isNull("logo")) {
				this.logo = jsonObject.getString("logo");
			}
			if (jsonObject.has("rating") && !jsonObject.isNull("rating")) {
				this.rating = jsonObject.getString("rating");
			}
			if (jsonObject.has("category") && !jsonObject.isNull("category")) {
				this.category = jsonObject.getString("category");
			}
			if (jsonObject.has("title") && !jsonObject.isNull("title")) {
				this.title = jsonObject.getString("title");
			}
			if (jsonObject.has("channelName") && !jsonObject.isNull("channelName")) {
				this.channelName = jsonObject.getString("channelName");
			}

			if (jsonObject.has("channelNumber") && !jsonObject.isNull("channelNumber")) {
				this.channelNumber = jsonObject.getInt("channelNumber");
			}
			if (jsonObject.has("subTitle") && !jsonObject.isNull("subTitle")) {
				this.subTitle = jsonObject.getString("subTitle");
			}
			if (jsonObject.has("recordingUrl") && !jsonObject.isNull("recordingUrl")) {
				// The JSON key is recordingUrl, while the field and getter use recordUrl.
				this.recordUrl = jsonObject.getString("recordingUrl");
			}

			if (jsonObject.has("dvrStatusId") && !jsonObject.isNull("dvrStatusId")) {
				this.dvrStatusId = jsonObject.getInt("dvrStatusId");
			}

			if (jsonObject.has("duration") && !jsonObject.isNull("duration")) {
				this.duration = jsonObject.getInt("duration");
			}

			if (jsonObject.has("channelTimezoneMs")
					&& !jsonObject.isNull("channelTimezoneMs")) {
				this.channelTimezoneMs = jsonObject.getLong("channelTimezoneMs");
			}

			if (jsonObject.has("block") && !jsonObject.isNull("block")) {
				// Uses the same 1-means-true rule as bought.
				this.isBlock = intToBoolean(jsonObject.getInt("block"));
			}

			if (jsonObject.has("userStartDt") && !jsonObject.isNull("userStartDt")) {
				this.userStartDt = jsonObject.getLong("userStartDt");
			}

			if (jsonObject.has("recordChannelId")
					&& !jsonObject.isNull("recordChannelId")) {
				this.recordChannelId = jsonObject.getInt("recordChannelId");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void print() {
		// Logs the whole stored JSON text through TVLog.wtf at TVLog.LOG_LEVEL_5, including keys
		// the constructor ignored.
		TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "JSONObject : " + jsonObject.toString());
	}

	public int getTimezone() {
		return timezone;
	}

	public int getId() {
		return id;
	}

	public int getChannelNumber() {
		return channelNumber;
	}

	public boolean isBought() {
		return isBought;
	}

	/**
	 * Null when programStartDate was absent, unlike the int fields, which fall back to numbers.
	 */
	public Long getProgramStartDate() {
		return programStartDate;
	}

	public int getRatingAge() {
		return ratingAge;
	}

	public String getLogo() {
		return logo;
	}

	public String getRating() {
		return rating;
	}

	public String getCategory() {
		return category;
	}

	public String getTitle() {
		return title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public String getRecordUrl() {
		return recordUrl;
	}

	public int getDvrStatusId() {
		return dvrStatusId;
	}

	public int getDuration() {
		return duration;
	}

	public long getChannelTimezoneMs() {
		return channelTimezoneMs;
	}

	public boolean isBlock() {
		return isBlock;
	}

	public Long getUserStartDt() {
		return userStartDt;
	}

	public int getRecordChannelId() {
		return recordChannelId;
	}

	/**
	 * Only exactly 1 counts as true; any other number, including negatives, is false.
	 */
	private boolean intToBoolean(int input) {
		return (input == 1);
	}

	public String getChannelName() {
		return channelName;
	}
}
