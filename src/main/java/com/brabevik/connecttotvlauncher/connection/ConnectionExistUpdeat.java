/*
 * Refreshes the full channel list and writes each channel into the default Realm. It uses the
 * TimeZones and CategoriesObject rows saved earlier to fill each channel's hour offset and
 * category name. It then derives the window of recorded stream a viewer can reach, in
 * milliseconds, from the channel's DVR depth and its time zone relative to the device.
 * resultObject runs the parse in one transaction and calls onFinish only when parsing did not
 * already report an error. setResult and setConnectionInfo must be called before the response
 * arrives.
 */
package com.brabevik.connecttotvlauncher.connection;

import com.brabevik.connecttotvlauncher.connection.interfaces.Finish;
import com.brabevik.connecttotvlauncher.connection.objects.CategoriesObject;
import com.brabevik.connecttotvlauncher.connection.objects.Channel;
import com.brabevik.connecttotvlauncher.connection.objects.ConnectionInfo;
import com.brabevik.connecttotvlauncher.connection.objects.TimeZones;

import io.realm.Realm;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionExistUpdeat extends OkHttpClientConnection {

    private Finish finish;
    ConnectionInfo connectionInfo;
    /**
     * Device UTC offset in whole hours, refreshed on every parse and used both as the fallback
     * channel offset and in the delta comparison.
     */
    int timeZone;
    /**
     * Reset at the start of each parse and set on JSONException, so a single response never
     * triggers both onError and onFinish.
     */
    private boolean parseFailed;


    @Override
    protected void resultObject(final String result) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            parseGuideUbdeat(result,realm);
            realm.commitTransaction();
        } catch (RuntimeException e) {
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            throw e;
        } finally {
            realm.close();
        }
        if (!parseFailed) {
            finish.onFinish();
        }
    }

    public ConnectionExistUpdeat setResult(Finish finish) {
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

    private void parseGuideUbdeat(String result, Realm realm) {
        parseFailed = false;
        Calendar cal = Calendar.getInstance();
        TimeZone tz = cal.getTimeZone();
        timeZone = tz.getOffset(cal.getTimeInMillis()) / ( 60 * 60 * 1000);
        try {
            JSONObject obj = new JSONObject(result);

            // The connection time below is updated whenever status is SUCCESS, even if the
            // channels string is empty.
            if ( obj.get("status").equals("SUCCESS")){
                String body = obj.getString("response");
                if (body != null){
                    JSONObject response = new JSONObject(body);
                    String channels = response.getString("channels");
                    if (channels != null && !channels.equalsIgnoreCase("")){
                        // channels arrives as a string holding a JSON array, so it is parsed
                        // separately from the response object.
                        JSONArray messages = new JSONArray(channels);
                        for (int j = 0; j < messages.length(); j++) {
                            JSONObject profObj = (JSONObject)messages.get(j);
                            Channel channelItem = new Channel();
                            channelItem.setChannel_id(profObj.getInt("channelId"));
                            channelItem.setChannel_number(profObj.getInt("number"));
                            channelItem.setChannel_name(profObj.getString("name"));
                            channelItem.setChannel_dsc(profObj.getString("dsc"));
                            channelItem.setDvr_depth(profObj.getInt("dvrDepth"));
                            channelItem.setIs_recording(profObj.getBoolean("recording"));
                            channelItem.setTime_shift(profObj.getBoolean("timeShift"));
                            channelItem.setChannel_icon(profObj.getString("logo"));
                            channelItem.setChannel_category(profObj.getInt("categoryId"));
                            // The category name comes from the CategoriesObject saved by the
                            // config request, or is empty if that id was never stored.
                            channelItem.setCategory_name(getCategoryName(channelItem.getChannel_category(),realm));
                            channelItem.setMulticast_url(profObj.getString("multicastUrl"));
                            channelItem.setNvr_view_url(profObj.getString("nvrViewUrl"));
                            channelItem.setTimeshiftUrl(profObj.getString("timeshiftUrl"));
                            // streamSrcUrl may be absent or null and is stored as an empty string;
                            // the other URL fields are required and throw if missing.
                            if (profObj.has("streamSrcUrl") && !profObj.isNull("streamSrcUrl")){
                                channelItem.setStreamSrcUrl(profObj.getString("streamSrcUrl"));
                            }else {
                                channelItem.setStreamSrcUrl("");
                            }

                            channelItem.setUnicast_url(profObj.getString("unicastUrl"));

                            // The multicast proxy URL is read from the response object, not from
                            // the channel, so every channel in one response gets the same value.
                            if (response.isNull("multicastProxyUrl")) {
                                channelItem.setMulticastProxyUrl("");
                            } else {
                                channelItem.setMulticastProxyUrl(response.getString("multicastProxyUrl"));
                            }

                            if (response.isNull("multicastProxyUrl")) {
                                channelItem.setMulticastProxyUrl("");
                            }else {
                                channelItem.setMulticastProxyUrl(response.getString("multicastProxyUrl"));
                            }

                            // timeshiftProxyUrl is only set when present, otherwise the field
                            // keeps its default.
                            if (profObj.has("timeshiftProxyUrl")) {
                                channelItem.setTimeshiftProxyUrl(profObj.getString("timeshiftProxyUrl"));
                            }

                            channelItem.setBought(profObj.getBoolean("bought"));
                            channelItem.setNvrProxyUrl(profObj.getString("nvrProxyUrl"));
                            channelItem.setUnicastProxyUrl(profObj.getString("unicastProxyUrl"));


                            if (profObj.has("xmlChannelId")){
                                channelItem.setGetXml_channel_id(profObj.getInt("xmlChannelId"));
                            }else {
                                channelItem.setGetXml_channel_id(0);
                            }

                            channelItem.setDefault_language_id(profObj.getInt("defaultLanguageId"));

                            channelItem.setChanle_timezone_id(profObj.getInt("timezoneId"));
                            // If the channel's timezoneId has no saved TimeZones row, the device
                            // offset is used, and the delta falls through to the equal-zone case.
                            channelItem.setChanle_timezone(loadChannelOffset(channelItem.getChanle_timezone_id(),realm));

                            // rating is itself a JSON string and must contain id, age and title.
                            JSONObject rating = new JSONObject(profObj.getString("rating"));

                            channelItem.setRatingId(rating.getInt("id"));
                            channelItem.setRatingAge(rating.getInt("age"));
                            channelItem.setRatingTitle(rating.getString("title"));

                            channelItem.setFavorite_favorite(profObj.getBoolean("favorite"));
                            channelItem.setFavorite_block(profObj.getBoolean("block"));

                            long delta = 0;

                            if (channelItem.getTime_shift()){
                                if (timeZone < channelItem.getChanle_timezone()) {
                                    // With DVR depth 72, device at 3 and channel at 4, delta = (72
                                    // - 1) h = 71 h = 255,600,000 ms.
                                    delta = (long) (channelItem.getDvr_depth() - (channelItem.getChanle_timezone()-timeZone)) * 60 * 60 * 1000;

                                } else if (timeZone > channelItem.getChanle_timezone()) {
                                    // With the device ahead, the gap is taken as 24 minus the
                                    // difference, e.g. device 4 and channel 3 give 23, so depth 72
                                    // yields 49 h.
                                    int i = timeZone - channelItem.getChanle_timezone();
                                    i = 24 - i;
                                    delta = (long) (channelItem.getDvr_depth()-i) * 60 * 60 * 1000;

                                } else if (timeZone == channelItem.getChanle_timezone()) {

                                    delta = (long) channelItem.getDvr_depth() * 60 * 60 * 1000;
                                }
                            }else {
                                // Channels without time shift keep their full DVR depth, converted
                                // from hours to milliseconds with no zone adjustment.
                                delta = (long) channelItem.getDvr_depth() * 60 * 60 * 1000;
                            }


                            channelItem.setDeltaStrem(delta);

                            // Each channel is written as soon as it is built, so an exception on a
                            // later channel leaves earlier ones in the transaction, and they are
                            // committed.
                            realm.insertOrUpdate(channelItem);


                        }
                    }
                }
                connectionInfo.setConnectionTime(System.currentTimeMillis());
            }
        } catch (JSONException e) {
            // The first malformed channel ends the loop; channels already inserted stay in the
            // transaction, which resultObject still commits.
            parseFailed = true;
            finish.onError(e);
            e.printStackTrace();
        }
    }

    public ConnectionExistUpdeat setConnectionInfo(ConnectionInfo connectionInfo) {
        this.connectionInfo = connectionInfo;
        return this;
    }

    private int loadChannelOffset(int timeZoneId,Realm realm) {
        TimeZones timeZones = realm.where(TimeZones.class).equalTo("timezoneId",timeZoneId).findFirst();
        if (timeZones != null) {
            // The stored timeshift is in milliseconds and is truncated to whole hours, e.g.
            // 14,400,000 gives 4.
            return (int) (timeZones.getTimeshift() / (60 * 60 * 1000));
        }else {
            return  timeZone;
        }
    }


    private String getCategoryName(int categoryId,Realm realm) {

        CategoriesObject categoriesObject = realm.where(CategoriesObject.class).equalTo("categoryId",categoryId).findFirst();

        if (categoriesObject != null){
            return categoriesObject.getName(null);
        }else {
            return "";
        }
    }
}
