/*
 * Turns server reply strings into simple results: booleans, integer codes, a RecordingsResultItem,
 * a text field or a localized error message. Each method parses the string into a new JSONObject
 * and maps its "status" value, so the methods share no state and can be called in any order. Each
 * method catches its own JSONException, prints the stack trace and returns a fallback of false,
 * -1, null or an empty string. Most methods compare status as text ignoring case, getDCS compares
 * it exactly, and getErrorRecordingMsg reads it as a number.
 */
package com.brabevik.connecttotvlauncher.tv.utils;

import android.content.res.Resources;

import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.connection.objects.packageobjects.RecordingsResultItem;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponsParser {

	public static final String STATUS = "status";
	public static final String MESSAGE = "message";
	public static final String SUCCESS = "SUCCESS";
	public static final String USER_CONFLICT = "USER_CONFLICT";
	public static final String REQUEST_DUPLICATE = "REQUEST_DUPLICATE";
	public static final String INVALID_PARAMETER = "INVALID_PARAMETER";
	public static final String CHANNEL_NO_RECORD = "CHANNEL_NO_RECORD";
	public static final String CHANNEL_DVR_DEPTH = "CHANNEL_DVR_DEPTH";
	public static final String REQUEST_NOT_FOUND = "REQUEST_NOT_FOUND";
	public static final String RECORDING_NOT_FOUND = "RECORDING_NOT_FOUND";
	public static final String SERVER_ERROR = "SERVER_ERROR";

	public static final String PERMISSION_DENIED = "PERMISSION_DENIED";

	public static final String CHANNEL_RATING_NOT_FOUND = "CHANNEL_RATING_NOT_FOUND";

	public static final String ISVALID = "isValid";

	public static final String RESPONSE = "response";

	/**
	 * True only when status equals SUCCESS in any case. Null or empty input gives false directly,
	 * and malformed JSON or a missing status field gives false through the caught exception.
	 */
	public static boolean parsMassegeSuccess(String response) {
		try {
			if (response != null && !response.equalsIgnoreCase("")) {
				JSONObject jsonObject = new JSONObject(response);
				if (jsonObject.getString(STATUS).equalsIgnoreCase(SUCCESS)) {
					return true;
				}
				 else {
					return false;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return false;
	}

	/**
	 * Null for null, empty or unparseable input; a JSONException from the RecordingsResultItem
	 * constructor is also caught and yields null.
	 */
	public static RecordingsResultItem getRecordingsResultItem(String response) {
		try {
			if (response != null && !response.equalsIgnoreCase("")) {
				JSONObject jsonResponse = new JSONObject(response);
				return new RecordingsResultItem(jsonResponse);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns request_id, so {"request_id":42} gives 42. An absent, JSON null or non-numeric id,
	 * empty input and bad JSON all give -1.
	 */
	public static int parsMassegeId(String response) {
		try {
			if (response != null && !response.equalsIgnoreCase("")) {
				JSONObject jsonObject = new JSONObject(response);
				if (jsonObject.has("request_id")
						&& !jsonObject.isNull("request_id")) {
					return jsonObject.getInt("request_id");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Same checks as parsMassegeSuccess, but true only for status INVALID_PARAMETER.
	 */
	public static boolean parsMassegeInvalidParametr(String response) {
		try {
			if (response != null && !response.equalsIgnoreCase("")) {
				JSONObject jsonObject = new JSONObject(response);
				if (jsonObject.getString(STATUS).equalsIgnoreCase(
						INVALID_PARAMETER)) {
					return true;
				} else {
					return false;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return false;
	}

	/**
	 * Maps SUCCESS to 0, PERMISSION_DENIED to 1, and any other status or malformed JSON to -1.
	 * Unlike the methods above, the input is parsed without a null or empty check.
	 */
	public static int parseMassegeState(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.getString(STATUS).equalsIgnoreCase(SUCCESS)) {
				return 0;
			} else {
				if (jsonObject.getString(STATUS).equalsIgnoreCase(PERMISSION_DENIED)) {
					return 1;
				} else {
					return -1;
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	/**
	 * Same shape as parseMassegeState, with DATA_NOT_FOUND giving 1.
	 */
	public static int parsMassegeChangePassword(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.getString(STATUS).equalsIgnoreCase(SUCCESS)) {
				return 0;
			} else {
				if (jsonObject.getString(STATUS).equalsIgnoreCase("DATA_NOT_FOUND")) {
					return 1;
				} else {
					return -1;
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * True only when status is SUCCESS and response.isValid is true. The response value is read as
	 * a string and parsed again, so a nested object works. A missing response or isValid ends in
	 * the caught exception and false.
	 */
	public static boolean parsMassegeValid(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.getString(STATUS).equalsIgnoreCase(SUCCESS)) {
				JSONObject jsonObjectResponse = new JSONObject(
						jsonObject.getString(RESPONSE));
				if (jsonObjectResponse.getBoolean(ISVALID)) {
					return true;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Checks only that a SUCCESS reply has a non-null response field and does not look at its
	 * contents.
	 */
	public static boolean parsMassegeValidResponse(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.getString(STATUS).equalsIgnoreCase(SUCCESS)) {
				if (jsonObject.has(RESPONSE)
						&& !jsonObject.isNull(RESPONSE)) {
					return true;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Follows response, then programInfo, then dsc, each of which must be present and non-null,
	 * and parses each level again from its string form. Status must equal SUCCESS exactly, so
	 * "success" fails here. Any gap in the path gives an empty string.
	 */
	public static final String getDCS(String response){
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.getString(STATUS).equals(SUCCESS)
					&& jsonObject.has(RESPONSE)
							&& !jsonObject.isNull(RESPONSE)) {
				
				JSONObject jsonObjectResponse = new JSONObject(jsonObject.getString(RESPONSE));
				
				if (jsonObjectResponse.has("programInfo") && !jsonObjectResponse.isNull("programInfo")) {
					JSONObject jsonObjectProgramInfo = new JSONObject(jsonObjectResponse.getString("programInfo"));
					if (jsonObjectProgramInfo.has("dsc") && !jsonObjectProgramInfo.isNull("dsc")) {
						return jsonObjectProgramInfo.getString("dsc");
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return "";
	}
	
	
	/**
	 * Picks a string resource from the numeric status and the message, comparing the message
	 * without regard to case. For example, status 409 with message channel_no_record returns
	 * R.string.channel_no_recording. Other codes, unlisted messages, a status that getInt cannot
	 * convert, and bad JSON all give null.
	 */
	public static final String getErrorRecordingMsg(String response,Resources recources){		
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.getInt(STATUS) == 409) {
				String message = jsonObject.getString(MESSAGE);				
				if (message.equalsIgnoreCase(CHANNEL_DVR_DEPTH)) {
					return recources.getString(R.string.channel_dvr_depth);
				}else if(message.equalsIgnoreCase(CHANNEL_NO_RECORD)){
					return recources.getString(R.string.channel_no_recording);
				}else if(message.equalsIgnoreCase(REQUEST_DUPLICATE)){
					return recources.getString(R.string.duplicate_date_massege);
				}
				else if(message.equalsIgnoreCase(USER_CONFLICT)){
					return recources.getString(R.string.user_conflict);
				}
			}else if(jsonObject.getInt(STATUS) == 404){
				String message = jsonObject.getString(MESSAGE);				
				if (message.equalsIgnoreCase(REQUEST_NOT_FOUND)) {
					return recources.getString(R.string.request_not_found);
				}else if(message.equalsIgnoreCase(RECORDING_NOT_FOUND)){
					return recources.getString(R.string.recording_not_found);
				}
			}else if(jsonObject.getInt(STATUS) == 500){
				if (jsonObject.getString(MESSAGE).equalsIgnoreCase(SERVER_ERROR)) {
					return recources.getString(R.string.server_error_recording);
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
