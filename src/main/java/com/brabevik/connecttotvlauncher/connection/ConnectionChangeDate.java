/*
 * Downloads one day's program guide and writes it into the default Realm. resultObject opens a
 * transaction, parseGuide walks the response's channel array, parseChannelProgram reads each
 * channel's id and time zone, and parsGuide turns that channel's embedded xmlTv array into
 * Schedule rows. The Finish, ConnectionInfo and DayObject setters must be called before the
 * response arrives, because the parse path and callbacks use all three directly. Finish.onFinish
 * is called only after the transaction has been committed and the Realm closed.
 */
package com.brabevik.connecttotvlauncher.connection;

import com.brabevik.connecttotvlauncher.connection.interfaces.Finish;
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
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ConnectionChangeDate extends OkHttpClientConnection {

    private Finish finish;
    private ConnectionInfo connectionInfo;
    private DayObject dayObject;
    /**
     * Device UTC offset in whole hours, recomputed at the start of each parse; loadChannelOffset
     * returns it for channels whose time zone row is missing.
     */
    private int timeZone;

    public ConnectionChangeDate setDayObject(DayObject dayObject) {
        this.dayObject = dayObject;
        return this;
    }

    @Override
    protected void resultObject(String result) {
        Realm realm = Realm.getDefaultInstance();

        // All channel and schedule writes share this one transaction, so listeners on the default
        // Realm see the day's guide appear in a single commit.
        realm.beginTransaction();
        try {
            parseGuide(result,realm);

            realm.commitTransaction();
        } finally {
            // Still being in a transaction here means parseGuide threw before the commit, so the
            // partial writes are discarded before the Realm is closed.
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            realm.close();
        }
        // Reached only when no exception escaped the block above; a runtime exception from parsing
        // skips onFinish and propagates to the caller.
        finish.onFinish();
        Runtime.getRuntime().gc();
    }

    public ConnectionChangeDate setConnectionInfo(ConnectionInfo connectionInfo) {
        this.connectionInfo = connectionInfo;
        return this;
    }

    public ConnectionChangeDate setFinish(Finish finish) {
        this.finish = finish;
        return this;
    }

    @Override
    protected void error(Exception e) {
        finish.onError(e);
    }

    @Override
    protected void errorOk(int code) {
        finish.onError(code);
    }

    private void parseGuide(String result,Realm realm) {
        Calendar cal = Calendar.getInstance();
        TimeZone tz = cal.getTimeZone();
        // getOffset includes daylight saving at the current instant, and the integer division
        // truncates, so +5:30 (19,800,000 ms) becomes 5.
        timeZone = tz.getOffset(cal.getTimeInMillis()) / ( 60 * 60 * 1000);
        try {

            JSONTokener tokener=new JSONTokener(result);

            JSONObject obj=new JSONObject(tokener);


            // The status check is case-sensitive, and a missing status key throws JSONException,
            // which is reported through onError.
            if ( obj.get("status").equals("SUCCESS")){
                if (obj.has("response") && !obj.isNull("response")){
                    JSONObject response = obj.getJSONObject("response");

                    if (response.has("channel") && !response.isNull("channel")){

                        JSONArray channels = response.getJSONArray("channel");

                        // A JSONException inside one channel is caught in parseChannelProgram, so
                        // the loop continues with the next channel.
                        for (int i=0;i<channels.length();i++){
                            JSONObject channel = (JSONObject) channels.get(i);
                            parseChannelProgram(channel,realm);
                        }


                        // The connection time and the ExsitingDate row for dayObject are written
                        // only when the response carried a non-null channel array, marking this
                        // day as already loaded.
                        connectionInfo.setConnectionTime(System.currentTimeMillis());
                        realm.insertOrUpdate(new ExsitingDate().setDate(dayObject.getObject()));
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            finish.onError(e);
        }
    }


    private void parseChannelProgram(JSONObject channelObject,Realm realm) {
        try {
            // The Channel is built here but not stored; parsGuide reads only its id to tag each
            // schedule.
            Channel channelItem = new Channel();
            channelItem.setChannel_id(channelObject.getInt("channelId"));
            channelItem.setTime_shift(channelObject.getBoolean("timeShift"));
            // xmlChannelId is optional, and 0 stands in when it is absent; timeShift and
            // timezoneId are required and throw if missing.
            if (channelObject.has("xmlChannelId")){
                channelItem.setGetXml_channel_id(channelObject.getInt("xmlChannelId"));
            }else {
                channelItem.setGetXml_channel_id(0);
            }
            channelItem.setChanle_timezone_id(channelObject.getInt("timezoneId"));
            channelItem.setChanle_timezone(loadChannelOffset(channelItem.getChanle_timezone_id(),realm));
             // xmlTv is a string that itself holds a JSON array, so it is parsed a second time in
             // parsGuide; an empty string means the channel has no programs that day.
             if (channelObject.has("xmlTv") && channelObject.getString("xmlTv") != null && !channelObject.getString("xmlTv").equalsIgnoreCase("")){
                 parsGuide(channelObject.getString("xmlTv"),channelItem,realm);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            finish.onError(e);
        }
    }


    private void parsGuide(String xmlTvString,Channel channel,Realm realm) {
        try {
            JSONTokener tokener=new JSONTokener(xmlTvString);
            JSONArray xmlTv = new JSONArray(tokener);
            // A bad entry stops this channel's remaining programs, but entries already inserted
            // stay in the transaction.
            for (int i=0;i<xmlTv.length();i++){
                JSONObject tvObject = (JSONObject) xmlTv.get(i);

                Schedule schedule = new Schedule();
                schedule.setChannel_id(channel.getChannel_id());
                schedule.setProgram_id(tvObject.getInt("id"));
                schedule.setTitle(tvObject.getString("title"));
                // startTime and stopTime arrive in milliseconds and are stored in seconds, e.g.
                // 3,600,000 ms becomes 3600.
                schedule.setStartTimeMil(tvObject.getLong("startTime")/1000);
                schedule.setStreamTime(tvObject.getLong("streamTime"));

                Date d = new Date(tvObject.getLong("startTime"));
                GregorianCalendar c = new GregorianCalendar();
                c.setTime(d);

                // The start day is the day of month in the device's default zone, not the
                // channel's zone.
                schedule.setStartDay(c.get(Calendar.DAY_OF_MONTH));

                schedule.setEndTimeMil(tvObject.getLong("stopTime")/1000);

                // Width is duration in seconds times getLengthMin() divided by 3600; a 1800 s
                // program with a value of 300 gives 1800*300/3600 = 150.
                schedule.setWidth((int) ((schedule.getEndTimeMil() - schedule.getStartTimeMil()) * sendObject.getLengthMin()) / 3600);

                realm.insertOrUpdate(schedule);

            }


        } catch (JSONException e) {
            e.printStackTrace();
            finish.onError(e);
        }

    }

    private int loadChannelOffset(int timeZoneId,Realm realm) {
        TimeZones timeZones = realm.where(TimeZones.class).equalTo("timezoneId",timeZoneId).findFirst();
        if (timeZones != null) {
            // The stored timeshift is in milliseconds and is converted to whole hours, e.g.
            // 10,800,000 gives 3.
            return (int) (timeZones.getTimeshift() / (60 * 60 * 1000));
        }else {
            return  timeZone;
        }
    }

}
