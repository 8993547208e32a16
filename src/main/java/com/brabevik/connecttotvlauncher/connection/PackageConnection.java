/*
 * Parses the bodies of successful TVRest responses into lists, page objects or a text line and
 * hands them to a GetResult callback. The base class sends the request and calls resultObject with
 * a 200 body, or error and errorOk on failure. pars then picks a parser by comparing the send
 * object's parse type with Stat ordinals or INCLUDE_PACKAGE_CHANNELS. Four of the six parsers
 * require a status of SUCCESS and read their array from inside response, while the two recording
 * parsers read totalPages and content at the top level. Every parser catches JSONException and
 * returns what it built so far, so a malformed body yields an empty or partial result rather than
 * an error.
 */
package com.brabevik.connecttotvlauncher.connection;

import android.util.Log;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.connection.interfaces.GetResult;
import com.brabevik.connecttotvlauncher.connection.objects.packageobjects.BuyChannelItem;
import com.brabevik.connecttotvlauncher.connection.objects.packageobjects.BuyPackageItem;
import com.brabevik.connecttotvlauncher.connection.objects.packageobjects.OnDemandItem;
import com.brabevik.connecttotvlauncher.connection.objects.packageobjects.RecordingsItem;
import com.brabevik.connecttotvlauncher.connection.objects.packageobjects.RecordingsResultItem;
import com.brabevik.connecttotvlauncher.connection.objects.response.RecordingsResponse;
import com.brabevik.connecttotvlauncher.connection.objects.response.RequestsResponse;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Connection for channels, packages, on demand items, recordings,
 * recording requests and the channels included in a package.
 */
public class PackageConnection extends OkHttpClientConnection {

    /**
     * Receiver of parsed results and errors; it must be set before a failure is reported, because
     * error and errorOk call it directly.
     */
    GetResult result;

    /**
     * Receives the raw body text of a 200 response from the base class, logs it and dispatches it
     * to pars.
     */
    @Override
    protected void resultObject(String resultStr) {
        TVLog.wtf(Log.WARN,this.getClass(),"resultObject msg : " + resultStr);
        pars(resultStr);
    }

    /**
     * Returns this so the callback can be set in the same expression that creates the connection.
     */
    public PackageConnection setResult(GetResult result) {
        this.result = result;
        return this;
    }

    /**
     * Forwards transport failures and, when the send object asks for it, the error body wrapped in
     * an Exception.
     */
    @Override
    protected void error(Exception e) {
        result.onError(e);
    }

    /**
     * Forwards the HTTP status of a non-200 response to the int overload of onError.
     */
    @Override
    protected void errorOk(int errorCode) {
        result.onError(errorCode);

    }

    /**
     * Chooses one parser per parse type: PACKAGES and VOD_PACKAGES share one parser, as do
     * POPULAR, RECOMMENDED and NEW. A parse type matching none of the branches delivers nothing to
     * result.
     */
    private void pars(String message){
        if (sendObject.getTypePars() == ConnectToProcessor.Stat.CHANNELS.ordinal()){
            if (result != null) result.getResult(getChannels(message));
        } else if (sendObject.getTypePars() == ConnectToProcessor.Stat.PACKAGES.ordinal()
                || sendObject.getTypePars() == ConnectToProcessor.Stat.VOD_PACKAGES.ordinal()){
            if (result != null) result.getResult(getPackages(message));
        } else if (sendObject.getTypePars() == ConnectToProcessor.Stat.POPULAR.ordinal()
                || sendObject.getTypePars() == ConnectToProcessor.Stat.RECOMMENDED.ordinal() ||
                sendObject.getTypePars() == ConnectToProcessor.Stat.NEW.ordinal()){
            result.getResult(getOnDemand(message));
        }else if (sendObject.getTypePars() == ConnectToProcessor.Stat.ALL_RECORDINGS.ordinal()){
            result.getResult(getRecordings(message));
        } else if (sendObject.getTypePars() == ConnectToProcessor.Stat.ALL_REQUESTS.ordinal()) {
            result.getResult(getRecordingsRequest(message));
        } else if (sendObject.getTypePars() == PackageConnection.INCLUDE_PACKAGE_CHANNELS) {
            result.getResult(parseIncludesPackageChannels(message));
        }
    }

    /**
     * Only this parser checks for a null message, and it returns an empty list in that case.
     */
    private List<BuyChannelItem> getChannels(String message){
        List<BuyChannelItem> channelList = new ArrayList<>();
        if (message == null) return channelList;
        try {

            JSONObject jsonObject = new JSONObject(message);
            if (jsonObject.has("status") && !jsonObject.isNull("status")
                    && jsonObject.getString("status").equalsIgnoreCase("SUCCESS")){
                if (jsonObject.has("response") && !jsonObject.isNull("response")){
                    // The response value is read as text and parsed again, which accepts it both
                    // as a nested object and as a string holding JSON.
                    JSONObject responseJsonObject = new JSONObject(jsonObject.getString("response"));
                    if (responseJsonObject.has("channels") && !responseJsonObject.isNull("channels")) {
                        JSONArray array = new JSONArray(responseJsonObject.getString("channels"));
                        for (int i = 0; i < array.length(); i++) {
                            BuyChannelItem channelItem = new BuyChannelItem((JSONObject) array.get(i));
                            channelList.add(channelItem);
                        }
                        // Sorting runs only after every item is built, so if an item throws, the
                        // list is returned partly filled and unsorted.
                        Collections.sort(channelList, new ComparatorObject.BuyChannels());
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return channelList;
    }

    private List<BuyPackageItem> getPackages(String message){
        List<BuyPackageItem> packageItemList = new ArrayList<>();
        try {

            JSONObject jsonObject = new JSONObject(message);

            if (jsonObject.has("status") && !jsonObject.isNull("status")
                    && jsonObject.getString("status").equalsIgnoreCase("SUCCESS")){
                if (jsonObject.has("response") && !jsonObject.isNull("response")){
                    JSONObject responseJsonObject = new JSONObject(jsonObject.getString("response"));
                    if (responseJsonObject.has("guidePackagesList") && !responseJsonObject.isNull("guidePackagesList")) {
                        JSONArray array = new JSONArray(responseJsonObject.getString("guidePackagesList"));
                        for (int i = 0; i < array.length(); i++) {
                            BuyPackageItem item = new BuyPackageItem((JSONObject) array.get(i));
                            packageItemList.add(item);
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return packageItemList;
    }

    private List<OnDemandItem> getOnDemand(String message){
        List<OnDemandItem> onDemandList = new ArrayList<>();
        try {

            JSONObject jsonObject = new JSONObject(message);

            if (jsonObject.has("status") && !jsonObject.isNull("status")
                    && jsonObject.getString("status").equalsIgnoreCase("SUCCESS")){
                if (jsonObject.has("response") && !jsonObject.isNull("response")){
                    JSONObject responseJsonObject = new JSONObject(jsonObject.getString("response"));
                    // currencyType is required: if it is absent, getString throws, the catch runs
                    // and no assets are read, so the list comes back empty. The same currency is
                    // passed to every item.
                    String currencyType = responseJsonObject.getString("currencyType");
                    if (responseJsonObject.has("assets") && !responseJsonObject.isNull("assets")) {
                        JSONArray array = new JSONArray(responseJsonObject.getString("assets"));
                        for (int i = 0; i < array.length(); i++) {
                            OnDemandItem recordings = new OnDemandItem((JSONObject) array.get(i), currencyType);
                            onDemandList.add(recordings);
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return onDemandList;
    }

    /**
     * Reads a paged result in which totalPages and content sit at the top level, with no status
     * check.
     */
    private RecordingsResponse getRecordings(String message){
        RecordingsResponse response = new RecordingsResponse();
        List<Object> recordingsList = new ArrayList<>();
        int totalPages = 0;
        try {

            JSONObject jsonObject = new JSONObject(message);

            // If totalPages is missing, the exception skips content entirely, and the response
            // carries an empty list with totalPages 0.
            totalPages = jsonObject.getInt("totalPages");

            if (jsonObject.has("content") && !jsonObject.isNull("content")){
                JSONArray array = new JSONArray(jsonObject.getString("content"));
                for (int i = 0; i < array.length(); i++) {
                    RecordingsItem recordings = new RecordingsItem((JSONObject) array.get(i));
                    recordingsList.add(recordings);
                }
            }



        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The setters run after the catch, so a response object is returned even when parsing
        // fails.
        response.setRecordingsItem(recordingsList);
        response.setTotalPages(totalPages);
        return response;
    }

    /**
     * Parse type for package-channel listings, passed through the send object in place of a Stat
     * ordinal.
     */
    public static final int INCLUDE_PACKAGE_CHANNELS = -500;

    /**
     * Same layout as getRecordings, but each content element becomes a RecordingsResultItem inside
     * a RequestsResponse.
     */
    private RequestsResponse getRecordingsRequest(String message){
        RequestsResponse response = new RequestsResponse();
        List<Object> recordingsList = new ArrayList<>();
        int totalPages = 0;
        try {

            JSONObject jsonObject = new JSONObject(message);

            totalPages = jsonObject.getInt("totalPages");

            if (jsonObject.has("content") && !jsonObject.isNull("content")){
                JSONArray array = new JSONArray(jsonObject.getString("content"));
                for (int i = 0; i < array.length(); i++) {
                    RecordingsResultItem recordings = new RecordingsResultItem((JSONObject) array.get(i));
                    recordingsList.add(recordings);
                }
            }



        } catch (JSONException e) {
            e.printStackTrace();
        }

        response.setRecordingsItem(recordingsList);
        response.setTotalPages(totalPages);
        return response;
    }

    /**
     * Builds one display string instead of a list. For channels {number 5, name A} and {number 7,
     * name B} it returns "5 A   7 B   ", with each entry followed by three spaces. A failure
     * midway keeps the entries already appended, and a body that is not SUCCESS returns an empty
     * string.
     */
    private String parseIncludesPackageChannels(String message) {
        String names = "";
        try {
            JSONObject jsonObject = new JSONObject(message);
            if (jsonObject.has("status") && !jsonObject.isNull("status")
                    && jsonObject.getString("status").equalsIgnoreCase("SUCCESS")){
                if (jsonObject.has("response") && !jsonObject.isNull("response")){
                    JSONObject responseJsonObject = new JSONObject(jsonObject.getString("response"));

                    if (responseJsonObject.has("packageChannels") && !responseJsonObject.isNull("packageChannels")){
                        JSONArray array = new JSONArray(responseJsonObject.getString("packageChannels"));
                        for (int i = 0; i < array.length(); i++) {
                            names += ((JSONObject) array.get(i)).getInt("number") + " "+
                                    ((JSONObject) array.get(i)).getString("name") + "   ";
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return names;
    }
}
