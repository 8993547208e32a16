/*
 * Turns a guide download into stored Realm rows. resultObject opens one transaction, parseGuide
 * walks the channel array, parseChannelSave builds and inserts each Channel with its category
 * name, timezone hours and stream delta, and parsGuide inserts that channel's programmes as
 * Schedule rows. After all channels, an ExsitingDate row records the day from the DayObject, and
 * ConnectionInfo gets the current time. Every failure, whether transport, HTTP or JSON, goes to
 * the Finish listener through onError. The lookups read TimeZones and CategoriesObject rows that
 * this class does not write.
 */
package com.brabevik.connecttotvlauncher.connection;

import com.brabevik.connecttotvlauncher.connection.interfaces.Finish;
import com.brabevik.connecttotvlauncher.connection.objects.CategoriesObject;
import com.brabevik.connecttotvlauncher.connection.objects.Channel;
import com.brabevik.connecttotvlauncher.connection.objects.ConnectionInfo;
import com.brabevik.connecttotvlauncher.connection.objects.DayObject;
import com.brabevik.connecttotvlauncher.connection.objects.ExsitingDate;
import com.brabevik.connecttotvlauncher.connection.objects.Schedule;
import com.brabevik.connecttotvlauncher.connection.objects.TimeZones;

import io.realm.Realm;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ConnectionGuide extends OkHttpClientConnection {


    /**
     * Listener for results; the commit and every error path report to it, so setGuideResult must
     * be called before a response arrives.
     */
    Finish finish ;
    /**
     * Gets its connection time stamped after a successful channel loop.
     */
    ConnectionInfo connectionInfo ;
    /**
     * Device UTC offset in whole hours, refreshed at the start of each parseGuide; also the
     * fallback channel offset when no TimeZones row matches.
     */
    int timeZone ;
    private int lengthMin;
    /**
     * Running total of programmes read by parsGuide across all channels and all responses handled
     * by this instance; nothing here resets it.
     */
    private int count =0;
    /**
     * Supplies the day stored in ExsitingDate after the channel loop; must be set before a SUCCESS
     * response with a channel list is parsed.
     */
    private DayObject dayObject;
    private boolean isPrint=false;


    public ConnectionGuide setConnectionInfo(ConnectionInfo connectionInfo) {
        this.connectionInfo = connectionInfo;
        return this;
    }

    public ConnectionGuide setDayObject(DayObject dayObject) {
        this.dayObject = dayObject;
        return this;
    }

    public void  setLengthMin(int lengthMin) {
        this.lengthMin = lengthMin;
    }

    @Override
    protected void resultObject(String s) {
        // One transaction covers every insert from parseGuide. onFinish runs after the commit, so
        // the listener sees the stored guide. On a JSON error the listener gets onError from the
        // parse and then onFinish here as well.
        Realm myRealm =  Realm.getDefaultInstance();
        try {
        myRealm.beginTransaction();
        parseGuide(s, myRealm);


        Runtime.getRuntime().gc();
        myRealm.commitTransaction();
        finish.onFinish();
        } finally {
            // True only when something threw between beginTransaction and commit, so the partial
            // writes are rolled back instead of committed.
            if (myRealm.isInTransaction()) {
                myRealm.cancelTransaction();
            }
            myRealm.close();
        }
    }

    @Override
    protected void error(Exception e) {
        finish.onError(e);
    }

    @Override
    protected void errorOk(int code) {
        finish.onError(code);
    }

    public ConnectionGuide setGuideResult(Finish finish ) {
        this.finish = finish;
        return this;
    }

    private void parseGuide(String s ,Realm myRealm) {
        final Calendar mCalendar = Calendar.getInstance();
        // getOffset includes daylight saving for the current instant, and integer division
        // truncates toward zero: UTC+5:30 (19,800,000 ms) becomes 5 and UTC-3:30 becomes -3.
        timeZone = mCalendar.getTimeZone().getOffset(mCalendar.getTimeInMillis())/3600000;

        try {
            JSONTokener responseTokener = new JSONTokener(s);
            JSONObject responsObj = new JSONObject(responseTokener);
            // Exact, case-sensitive match; any other status leaves the Realm untouched, and the
            // listener still gets onFinish from resultObject.
            if (responsObj.get("status").equals("SUCCESS")) {
                // The response and channel fields hold JSON encoded as strings, so each level is
                // parsed again from text.
                String response = responsObj.getString("response");
                if (response != null) {
                    JSONTokener tokener2 = new JSONTokener(response);
                    JSONObject responsObj2 = new JSONObject(tokener2);
                    String channelss = responsObj2.getString("channel");
                    if (channelss != null) {
                        JSONArray channelsArray = new JSONArray(channelss);
                        for (int i = 0; i < channelsArray.length(); i++) {
                            // Each channel catches its own JSON errors, so a bad channel is
                            // reported and skipped while the loop goes on with the next one.
                            parseChannelSave((JSONObject) channelsArray.get(i),myRealm);
                        }
                        // Written only after the loop finishes, inside the same transaction as the
                        // channels.
                        myRealm.insertOrUpdate(new ExsitingDate().setDate(dayObject.getObject()));

                        connectionInfo.setConnectionTime(System.currentTimeMillis());
                    }
                }
            }
        } catch (JSONException e) {
            // Rows inserted before the failure stay in the open transaction and are committed by
            // resultObject.
            finish.onError(e);
            e.printStackTrace();
        }
    }


    /**
     * Keys read without a has check are required: a missing one throws before the insert, is
     * reported through onError, and the channel and its programmes are skipped.
     */
    private void parseChannelSave(JSONObject response,Realm myRealm) {
        try {

            Channel mAppsData = new Channel();
            mAppsData.setChannel_id(response.getInt("channelId"));
            mAppsData.setChannel_number(response.getInt("number"));
            mAppsData.setChannel_name(response.getString("name"));
            mAppsData.setChannel_dsc(response.getString("dsc"));
            if (response.has("dvrDepth")) {
                mAppsData.setDvr_depth(response.getInt("dvrDepth"));
            }
            mAppsData.setIs_recording(response.getBoolean("recording"));
            mAppsData.setTime_shift(response.getBoolean("timeShift"));
            mAppsData.setChannel_icon(response.getString("logo"));
            mAppsData.setChannel_category(response.getInt("categoryId"));
            // Looks the name up in rows already in this Realm; an unknown categoryId gives an
            // empty name.
            mAppsData.setCategory_name(getCategoryName(mAppsData.getChannel_category(),myRealm));
            mAppsData.setMulticast_url(response.getString("multicastUrl"));
            mAppsData.setMulticastProxyUrl(response.getString("multicastProxyUrl"));

            if (response.has("timeshiftUrl")) {
                mAppsData.setTimeshiftUrl(response.getString("timeshiftUrl"));
            }

            if (response.has("timeshiftProxyUrl")) {
                mAppsData.setTimeshiftProxyUrl(response.getString("timeshiftProxyUrl"));
            }

            if (response.has("nvrViewUrl")) {
                mAppsData.setNvr_view_url(response.getString("nvrViewUrl"));
                // nvrProxyUrl is required whenever nvrViewUrl is present.
                mAppsData.setNvrProxyUrl(response.getString("nvrProxyUrl"));
            }

            mAppsData.setStreamSrcUrl(response.getString("streamSrcUrl"));
            mAppsData.setUnicast_url(response.getString("unicastUrl"));
            mAppsData.setUnicastProxyUrl(response.getString("unicastProxyUrl"));
            if (response.has("xmlChannelId")) {
                mAppsData.setGetXml_channel_id(response.getInt("xmlChannelId"));
            } else {
                // 0 is stored when the key is absent.
                mAppsData.setGetXml_channel_id(0);
            }
            mAppsData.setBought(response.getBoolean("bought"));
            mAppsData.setDefault_language_id(response.getInt("defaultLanguageId"));
            mAppsData.setChanle_timezone_id(response.getInt("timezoneId"));
            // When no TimeZones row matches, this gets the device offset, which makes the
            // time-shift branch below take the equal-offset case.
            mAppsData.setChanle_timezone(loadChannelOffset(mAppsData.getChanle_timezone_id(),myRealm));


            // rating is a JSON string, parsed into its own object.
            JSONObject rating = new JSONObject(response.getString("rating"));

            mAppsData.setRatingId(rating.getInt("id"));
            mAppsData.setRatingAge(rating.getInt("age"));
            mAppsData.setRatingTitle(rating.getString("title"));

            mAppsData.setFavorite_favorite(response.getBoolean("favorite"));
            mAppsData.setFavorite_block(response.getBoolean("block"));

            long delta = 0;
            if (mAppsData.getTime_shift()) {

                // Shifts the DVR window by the hour gap between device and channel. Device 2,
                // channel 5, depth 24 gives (24 - 3) h = 75,600,000 ms. Device 5, channel 2, depth
                // 24 gives (24 - 21) h = 10,800,000 ms.
                if (timeZone < mAppsData.getChanle_timezone()) {
                    delta = (long) (mAppsData.getDvr_depth() - (mAppsData.getChanle_timezone() - timeZone)) * 60 * 60 * 1000;
                } else if (timeZone > mAppsData.getChanle_timezone()) {
                    delta = (long) (mAppsData.getDvr_depth() - (24 - (timeZone - mAppsData.getChanle_timezone()))) * 60 * 60 * 1000;
                } else if (timeZone == mAppsData.getChanle_timezone()) {
                    delta = (long) mAppsData.getDvr_depth() * 60 * 60 * 1000;
                }
            } else {
                // Without time shift the full depth is used; depth 24 gives 86,400,000 ms.
                delta = (long) mAppsData.getDvr_depth() * 60 * 60 * 1000;
            }

            mAppsData.setDeltaStrem(delta);
            myRealm.insertOrUpdate(mAppsData);

            // A missing or empty xmlTv leaves the channel stored with no programmes.
            if (response.has("xmlTv")) {
                if (response.getString("xmlTv") != null && !response.getString("xmlTv").equalsIgnoreCase("")) {
                    parsGuide(response.getString("xmlTv"), mAppsData, myRealm);
                }
            }


        } catch (JSONException e) {
            finish.onError(e);

            e.printStackTrace();
        }
    }

    /**
     * Inserts one Schedule per programme of the given channel. startTime and stopTime arrive in
     * milliseconds and are stored in seconds, and the start day of month is taken in the device's
     * time zone. A JSON error stops this channel's remaining programmes, and those already
     * inserted stay.
     */
    private void parsGuide(String xmlTv, Channel moreInfo, Realm myRealm) {
        try {
            JSONTokener gtokener = new JSONTokener(xmlTv);
            JSONArray programsArray = new JSONArray(gtokener);
            count+=programsArray.length();
            for (int i = 0; i < programsArray.length(); i++) {
                JSONObject item = (JSONObject) programsArray.get(i);
                Schedule mProgramData = new Schedule();
                mProgramData.setChannel_id(moreInfo.getChannel_id());
                mProgramData.setProgram_id(item.getInt("id"));
                mProgramData.setTitle(item.getString("title"));
                mProgramData.setStartTimeMil(item.getLong("startTime") / 1000);
                mProgramData.setStreamTime(item.getLong("streamTime"));
                Date date = new Date(item.getLong("startTime"));
                GregorianCalendar cal = new GregorianCalendar();
                cal.setTime(date);
                mProgramData.setStartDay(cal.get(Calendar.DAY_OF_MONTH));
                mProgramData.setEndTimeMil(item.getLong("stopTime") / 1000);
                // Width scales the duration in seconds by the per-hour length from sendObject: a
                // 1,800 s programme with a value of 240 gives 1,800 * 240 / 3600 = 120.
                mProgramData.setWidth( (int)((mProgramData.getEndTimeMil() - mProgramData.getStartTimeMil()) * sendObject.getLengthMin()) / 3600 );
                myRealm.insertOrUpdate(mProgramData);
            }

        } catch (JSONException e) {
            finish.onError(e);
            e.printStackTrace();
        }
    }


    /**
     * Converts the stored timeshift from milliseconds to whole hours by truncating, so 10,800,000
     * gives 3; falls back to the device offset.
     */
    private int loadChannelOffset(int timezoneId, Realm myRealm) {
        TimeZones offsetObject = myRealm.where(TimeZones.class).equalTo("timezoneId", timezoneId).findFirst();
        if (offsetObject != null) {
            int dif = (int) (offsetObject.getTimeshift() / (60 * 60 * 1000));
            return dif;
        }
        return timeZone;
    }

    private String getCategoryName(int categoryId, Realm myRealm) {
        CategoriesObject categoriesObject = myRealm.where(CategoriesObject.class).equalTo("categoryId", categoryId).findFirst();
        if (categoriesObject != null) {
            return  categoriesObject.getName(null);
        }
        return "";
    }


}
