/*
 * Parses a search response into in-memory Channel objects and, in a list kept parallel by index,
 * each channel's Schedule entries with date header rows inserted, then hands both lists to the
 * GetAllSearch listener. Nothing is written to Realm; it is only read to turn a channel's
 * timezoneId into hours. resultObject sets the device hour offset first, and both the stream delta
 * and the timezone fallback depend on it.
 */
package com.brabevik.connecttotvlauncher.connection;

import com.brabevik.connecttotvlauncher.connection.interfaces.GetAllSearch;
import com.brabevik.connecttotvlauncher.connection.objects.Channel;
import com.brabevik.connecttotvlauncher.connection.objects.Schedule;
import com.brabevik.connecttotvlauncher.connection.objects.TimeZones;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionSearch extends OkHttpClientConnection {
    private GetAllSearch getResult;
    /**
     * Device UTC offset in whole hours, truncated, set on each response before parsing.
     */
    int timeZone;

    public ConnectionSearch setSearchResult(GetAllSearch getResult) {
        this.getResult = getResult;
        return this;
    }

    @Override
    protected void error(Exception e) {
        getResult.onError(e);
    }

    @Override
    protected void errorOk(int code) {
        getResult.onError(code);
    }

    @Override
    protected void resultObject(String s) {

        final Calendar mCalendar = Calendar.getInstance();
        timeZone = mCalendar.getTimeZone().getOffset(mCalendar.getTimeInMillis())/3600000;

        // Without a listener the response is dropped unparsed.
        if (getResult != null) {
            getSearchResultsChannels(s);
        }
    }
    /**
     * Builds channelList and scheduleList together, so the schedules at index j belong to the
     * channel at index j. getAllSearch is called on every path: a non-SUCCESS status gives two
     * empty lists, and on a JSON error onError comes first and the channels parsed before it are
     * still delivered.
     */
    private void getSearchResultsChannels(String result) {
        Channel mAppsData =null;
        List<Channel> channelList = new ArrayList<>();
        List<List<Schedule>> scheduleList= new ArrayList<>();
        try {

            JSONObject responsObj = new JSONObject(result);
            String status = responsObj.getString("status");
            // Unlike the guide parser, the status check here ignores case.
            if (status.equalsIgnoreCase("SUCCESS")) {

                JSONObject response = new JSONObject(responsObj.getString("response"));
                JSONArray startupAppsArray = new JSONArray(response.getString("channel"));
                // The try surrounds the whole loop, so a missing required key in one channel ends
                // the loop and later channels are dropped.
                for (int j = 0; j < startupAppsArray.length(); j++) {
                    JSONObject item = (JSONObject) startupAppsArray.get(j);
                    mAppsData = new Channel();
                    mAppsData.setChannel_id(item.getInt("channelId"));
                    mAppsData.setChannel_number(item.getInt("number"));
                    mAppsData.setChannel_name(item.getString("name"));

                    mAppsData.setTime_shift(item.getBoolean("timeShift"));
                    mAppsData.setChannel_icon(item.getString("logo"));
                    mAppsData.setUnicast_url(item.getString("unicastUrl"));
                    mAppsData.setNvr_view_url(item.getString("nvrViewUrl"));
                    mAppsData.setTimeshiftUrl(item.getString("timeshiftUrl"));

                    // recording and dvrDepth are optional; a missing one is only logged and its
                    // setter is skipped.
                    if (item.has("recording"))
                        mAppsData.setIs_recording(item.getBoolean("recording"));
                    else
                        TVLog.wtf(TVLog.LOG_LEVEL_5,getClass()," channel number not recordin "+item.getInt("number") );

                    if (item.has("dvrDepth"))
                        mAppsData.setDvr_depth(item.getInt("dvrDepth"));
                    else
                        TVLog.wtf(TVLog.LOG_LEVEL_5,getClass()," channel number not dvrDepth "+item.getInt("number") );

                    mAppsData.setChanle_timezone_id(item.getInt("timezoneId"));

                    mAppsData.setMulticastProxyUrl(item.getString("multicastProxyUrl"));
                    mAppsData.setTimeshiftProxyUrl(item.getString("timeshiftProxyUrl"));
                    mAppsData.setNvrProxyUrl(item.getString("nvrProxyUrl"));
                    mAppsData.setUnicastProxyUrl(item.getString("unicastProxyUrl"));
                    // Opens a Realm per channel for this lookup and falls back to the device
                    // offset.
                    mAppsData.setChanle_timezone(loadChannelOffset(mAppsData.getChanle_timezone_id()));

                    mAppsData.setFavorite_block(item.getBoolean("block"));

                    JSONObject rating = new JSONObject(item.getString("rating"));
                    mAppsData.setRatingId(rating.getInt("id"));
                    mAppsData.setRatingAge(rating.getInt("age"));

                    mAppsData.setStreamSrcUrl(item.getString("streamSrcUrl"));

                    // The rating string is parsed a second time here; this pass also sets the
                    // title.
                    JSONObject rating2 = new JSONObject(item.getString("rating"));
                    mAppsData.setRatingId(rating2.getInt("id"));
                    mAppsData.setRatingAge(rating2.getInt("age"));
                    mAppsData.setRatingTitle(rating2.getString("title"));
                    long delta = 0;
                    // Same delta rule as the guide parser: device 3, channel 1, depth 48 with time
                    // shift gives (48 - (24 - 2)) h = 26 h = 93,600,000 ms.
                    if (mAppsData.getTime_shift()) {

                        if (timeZone < mAppsData.getChanle_timezone()) {
                            delta = (long) (mAppsData.getDvr_depth() - (mAppsData.getChanle_timezone() - timeZone)) * 60 * 60 * 1000;
                        } else if (timeZone > mAppsData.getChanle_timezone()) {
                            delta = (long) (mAppsData.getDvr_depth() - (24 - (timeZone - mAppsData.getChanle_timezone()))) * 60 * 60 * 1000;
                        } else if (timeZone == mAppsData.getChanle_timezone()) {
                            delta = (long) mAppsData.getDvr_depth() * 60 * 60 * 1000;
                        }
                    } else {
                        delta = (long) mAppsData.getDvr_depth() * 60 * 60 * 1000;
                    }
                    mAppsData.setDeltaStrem(delta);
                    // xmlTv is required here; schedule parse errors are caught inside
                    // getSearchResultsSchedule, so the channel is still added with whatever
                    // entries were read.
                    List<Schedule> schedules = getSearchResultsSchedule(item.getString("xmlTv"));
                    scheduleList.add(schedules);
                    channelList.add(mAppsData);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            getResult.onError(e);
        }
        getResult.getAllSearch(channelList,scheduleList);
    }

    /**
     * Reads the TimeZones row inside a short transaction on its own Realm instance and converts
     * milliseconds to whole hours by truncation. The value is read before finally closes the
     * Realm, since a managed Realm object cannot be used after close.
     */
    private int loadChannelOffset(int timezoneId) {
       Realm  myRealm =  Realm.getDefaultInstance();
        try {
        myRealm.beginTransaction();
        TimeZones offsetObject = myRealm.where(TimeZones.class).equalTo("timezoneId", timezoneId).findFirst();
        myRealm.commitTransaction();
        if (offsetObject != null) {
            int dif = (int) (offsetObject.getTimeshift() / (60 * 60 * 1000));
            return dif;
        }
        } finally {
            myRealm.close();
        }

        return timeZone;
    }

    /**
     * Flattens a programme array into one display list. Each programme entry gets start and stop
     * in seconds plus streamTime, id and title. Before the first programme of each new day, a
     * header entry is added with program_id 0 and the formatted date as title. Because day starts
     * at 0 and DATE is never 0, the list always opens with a header. Programmes at 23:00 on the
     * 5th and 01:00 on the 6th give header, programme, header, programme. On a JSON error the
     * entries built so far are returned.
     */
    private List<Schedule> getSearchResultsSchedule(String result) {
        List<Schedule> scheduleList = new ArrayList<>();
        Schedule mProgramData=null;
        try {
            JSONArray startupAppsArray = new JSONArray(result);
            int day = 0;
            for (int i = 0; i < startupAppsArray.length(); i++) {
                JSONObject item = (JSONObject) startupAppsArray.get(i);
                mProgramData = new Schedule();

                Long time = item.getLong("startTime");

                Calendar cal = new GregorianCalendar();
                Date mDate = new Date(time);
                cal.setTime(mDate);
                // Insert a date header entry whenever the day changes
                if (day != cal.get(Calendar.DATE)) {
                    day = cal.get(Calendar.DATE);
                    Schedule dateObject = new Schedule();
                    dateObject.setProgram_id(0);
                    String date = getDay(cal);
                    dateObject.setTitle(date);
                    scheduleList.add(dateObject);
                }
                mProgramData.setStartTimeMil(time / 1000);
                mProgramData.setStreamTime(item.getLong("streamTime"));
                mProgramData.setEndTimeMil(item.getLong("stopTime") / 1000);
                mProgramData.setProgram_id(item.getInt("id"));
                mProgramData.setTitle(item.getString("title"));
                scheduleList.add(mProgramData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            getResult.onError(e);
        }
        return  scheduleList;
    }

    /**
     * Formats the calendar's instant as two-digit day, two-digit month and four-digit year joined
     * by dashes, using the device's default time zone and locale.
     */
    public static String getDay(Calendar cal) {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        return format.format(cal.getTime());
    }
}
