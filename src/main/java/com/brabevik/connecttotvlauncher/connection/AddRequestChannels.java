/*
 * Turns one server reply into a typed list chosen by the request's parse type: channels sorted by
 * number, rating ages, or on-demand filter categories. The base connection hands the raw body to
 * resultObject, which picks the parser, lets it record any JSON failure in the parseError field,
 * and then posts to the main thread a call to either getResult or onError on the registered
 * GetResult. Transport exceptions and numeric error codes go to the callback's onError overloads.
 * setSearchResult has to be called before the reply arrives; otherwise a successful reply is not
 * parsed or delivered.
 */
package com.brabevik.connecttotvlauncher.connection;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.connection.interfaces.GetResult;
import com.brabevik.connecttotvlauncher.connection.interfaces.ThrowMainThred;
import com.brabevik.connecttotvlauncher.connection.objects.Channel;
import com.brabevik.connecttotvlauncher.connection.objects.OnDemandFilterItem;
import com.brabevik.connecttotvlauncher.connection.objects.packageobjects.AgeItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddRequestChannels extends OkHttpClientConnection {
    /**
     * Receiver for parsed lists and errors; when null, resultObject skips parsing entirely.
     */
    private GetResult getResult;
    /**
     * Set by whichever parser hits a JSONException during the current resultObject call, and reset
     * to null at the start of each call so an earlier failure cannot leak into a later reply.
     */
    private JSONException parseError;

    public AddRequestChannels setSearchResult(GetResult getResult) {
        this.getResult = getResult;
        return this;
    }

    @Override
    protected void resultObject(String msg) {

        if(getResult != null) {
            parseError = null;
            final Object result;
            // The parse type is compared against ordinals of ConnectToProcessor.Stat, so the
            // sender must store Stat.X.ordinal() in the SendObject; any other value delivers a
            // null result to getResult rather than an error.
            if(sendObject.getTypePars() == ConnectToProcessor.Stat.CHANNELS_NAME.ordinal()) {
                result = parsList(msg);
            }else if(sendObject.getTypePars() == ConnectToProcessor.Stat.RATING_AGES.ordinal()){
                result = parsAgeList(msg);
            }else if(sendObject.getTypePars() == ConnectToProcessor.Stat.ONDEMAND_FILTER.ordinal()) {
                result = parsOnDemandFilterItemList(msg);
            }else {
                result = null;
            }

            // Parsing runs on the calling thread; only the result or error callback is moved to the
            // main thread.
            final JSONException failure = parseError;
            // The parse error is copied into a final local so the posted callback sees this call's
            // outcome even if the field changes before it runs.
            ThreadUtils.ObserverMainThread(new ThrowMainThred() {
                @Override
                public void thorwMain() {
                    // An error takes precedence over the list: a reply that failed part way may
                    // already hold some items, but they are not delivered.
                    if(failure != null) {
                        getResult.onError(failure);
                    } else {
                        getResult.getResult(result);
                    }
                }
            });
        }
    }


    @Override
    protected void error(Exception e) {
        // Forwards the transport exception to the callback directly, on the thread that called
        // this method.
        getResult.onError(e);
    }

    @Override
    protected void errorOk(int code) {
        // Passes the numeric code from the base class to the int overload of onError.
        getResult.onError(code);
    }

    // parsing channel list, sorted by channel number
    private List<Channel> parsList(String msg) {
        List<Channel> list = new ArrayList<Channel>();
        try {
            JSONObject json_data = new JSONObject(msg);
            // Each level is optional: a status other than SUCCESS, or a missing response or
            // channel key, returns an empty list with no error; malformed JSON or a missing status
            // key throws a JSONException instead.
            if(json_data.get("status").equals("SUCCESS")){
                if(json_data.has("response")){
                    // The response value is fetched with getString and parsed again as its own
                    // JSON object; the channel value below is handled the same way as an array.
                    JSONObject jsonResponse = new JSONObject(json_data.getString("response"));
                    if(jsonResponse.has("channel")){
                        JSONArray json_array = new JSONArray(jsonResponse.getString("channel"));
                        for (int i = 0; i < json_array.length(); ++i) {
                            Channel channel = new Channel();
                            // Each element must carry channelId, number, name, dvrDepth, timeShift
                            // and logo; a missing or mistyped field throws and ends the loop,
                            // leaving only the channels read before it.
                            channel.setChannel_id(((JSONObject) json_array.get(i)).getInt("channelId"));
                            channel.setChannel_number(((JSONObject) json_array.get(i)).getInt("number"));
                            channel.setChannel_name(((JSONObject) json_array.get(i)).getString("name"));
                            channel.setDvr_depth(((JSONObject) json_array.get(i)).getInt("dvrDepth"));
                            channel.setTime_shift(((JSONObject) json_array.get(i)).getBoolean("timeShift"));
                            channel.setChannel_icon(((JSONObject) json_array.get(i)).getString("logo"));
                            list.add(channel);
                        }}
                }}
        } catch (JSONException ee) {
            ee.printStackTrace();
            parseError = ee;
        }
        // Sorting also runs after a parse failure, but then resultObject reports the error instead
        // of this list. Example: channels numbered 7, 2, 5 come back as 2, 5, 7.
        Collections.sort(list, new ComparatorObject.Channels());
        return list;
    }

    private List<AgeItem> parsAgeList(String msg) {
        List<AgeItem> list = new ArrayList<>();
        try {
            JSONObject json_data = new JSONObject(msg);
            if(json_data.get("status").equals("SUCCESS")){
                if(json_data.has("response")){
                    JSONObject jsonResponse = new JSONObject(json_data.getString("response"));
                    // The key must be present and not JSON null; otherwise the list stays empty
                    // and no error is recorded.
                    if(jsonResponse.has("ratingAgesUS") && !jsonResponse.isNull("ratingAgesUS")) {
                        JSONArray json_array = new JSONArray(jsonResponse.getString("ratingAgesUS"));
                        // A fixed AgeItem(0, 100) is put first, only when the array exists, so a
                        // reply with two entries yields a list of three.
                        list.add(new AgeItem(0, 100));
                        for (int i = 0; i < json_array.length(); ++i) {
                            list.add(new AgeItem((JSONObject) json_array.get(i)));
                        }}
                }}
        } catch (JSONException ee) {
            ee.printStackTrace();
            parseError = ee;
        }
        return list;
    }

    private List<OnDemandFilterItem> parsOnDemandFilterItemList(String msg){
        List<OnDemandFilterItem> list = new ArrayList<>();
        try {
            JSONObject json_data = new JSONObject(msg);
            if(json_data.get("status").equals("SUCCESS")){
                if(json_data.has("response")){
                    JSONObject jsonResponse = new JSONObject(json_data.getString("response"));
                    // Same shape as the age parser but without a leading fixed item; each array
                    // element is handed to the OnDemandFilterItem JSONObject constructor.
                    if(jsonResponse.has("assetsCategories") && !jsonResponse.isNull("assetsCategories")) {
                        JSONArray json_array = new JSONArray(jsonResponse.getString("assetsCategories"));
                        for (int i = 0; i < json_array.length(); ++i) {
                            list.add(new OnDemandFilterItem((JSONObject) json_array.get(i)));
                        }}
                }}
        } catch (JSONException ee) {
            ee.printStackTrace();
            parseError = ee;
        }
        return list;
    }



}
