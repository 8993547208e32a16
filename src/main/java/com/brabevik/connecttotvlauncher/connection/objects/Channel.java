/*
 * Holds one TV channel as a Realm-persisted record: ids, names, category, rating, favorite flags,
 * timezone and daylight-saving data, plus unicast, multicast, NVR, timeshift and proxy stream
 * URLs. The constructor fills nearly every field with 0, false or an empty string, leaving
 * ratingId, ratingAge, streamSrcUrl, bought and category_name null. Apart from the accessors,
 * getProgressCount turns dvr_depth and deltaStrem into a capped count of seconds, and prinrChannel
 * logs a selection of playback fields.
 */
package com.brabevik.connecttotvlauncher.connection.objects;

import com.brabevik.connecttotvlauncher.tv.utils.TVLog;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;

public class Channel extends RealmObject {

    /**
     * Primary key of the Realm table, stored under the column name channel_id; the constructor
     * starts it at 0 until setChannel_id replaces it.
     */
    @PrimaryKey
    @RealmField(name = "channel_id")
    private Integer channel_id;
    private Integer channel_category;
    /**
     * Not set in the constructor, so it stays null until setCategory_name is called.
     */
    private String category_name;
    private String channel_dsc;
    private String channel_icon;
    private String channel_name;
    private String rating;
    private Integer channel_number;
    /**
     * Read by getProgressCount as hours, since it is multiplied by 3600 * 1000 to reach
     * milliseconds.
     */
    private Integer dvr_depth;
    private Integer getXml_channel_id;
    /**
     * Milliseconds subtracted from the DVR window in getProgressCount; the constructor sets 0L.
     */
    private Long deltaStrem;
    private Boolean is_recording;
    private Boolean time_shift;
    /**
     * Each stream kind has a direct URL and a matching ProxyUrl field; the constructor sets both
     * to an empty string, so an unset URL reads as empty rather than null.
     */
    private String multicast_url;
    private String multicastProxyUrl;
    private String nvr_view_url;
    private String nvrProxyUrl;
    private String unicast_url;
    private String unicastProxyUrl;
    private Integer chanle_timezone_id;
    /**
     * Primitive int, unlike the neighbouring Integer fields, so it defaults to 0 and can never be
     * null.
     */
    private int chanle_timezone;
    private Boolean chanle_daylight_saving;
    private Boolean favorite_block;
    private Boolean favorite_favorite;
    private Integer default_language_id;
    private Integer country_timezone_id;
    private Integer country_timezone;
    private Boolean country_daylight_saving;
    private Integer ratingId;
    private Integer ratingAge;
    private String ratingTitle;
    /**
     * Left null by the constructor, as are ratingId, ratingAge and bought, so readers of these
     * four must allow for null.
     */
    private String streamSrcUrl;
    private Boolean bought;
    private String timeshiftUrl;
    private String timeshiftProxyUrl;

    /**
     * Realm needs a public no-argument constructor; this one also replaces the usual nulls with
     * neutral defaults, so most getters return 0, false or an empty string on a fresh object.
     */
    public Channel() {
        super();
        setChannel_id(0);
        setChannel_category(0);
        setChannel_dsc("");
        setChannel_icon("");
        setChannel_name("");
        setRating("");
        setChannel_number(0);
        setDvr_depth(0);
        setGetXml_channel_id(0);
        setDeltaStrem(0L);
        setIs_recording(false);
        setTime_shift(false);
        setMulticast_url("");
        setMulticastProxyUrl("");
        setNvr_view_url("");
        setNvrProxyUrl("");
        setUnicast_url("");
        setUnicastProxyUrl("");
        setTimeshiftUrl("");
        setTimeshiftProxyUrl("");
        setChanle_daylight_saving(false);
        setChanle_timezone_id(0);
        setChanle_timezone(0);
        setDefault_language_id(0);
        setCountry_daylight_saving(false);
        setCountry_timezone_id(0);
        setCountry_timezone(0);
        setFavorite_block(false);
        setFavorite_favorite(false);
        setRatingId(null);
        setRatingAge(null);
        setRatingTitle("");
        setStreamSrcUrl(null);
        setBought(null);
    }

    /**
     * Writes one multi-line entry through TVLog.wtf at level 5; null fields appear as the text
     * null because of string concatenation.
     */
    public void prinrChannel() {
        TVLog.wtf(TVLog.LOG_LEVEL_5, "Channel", "channel_name : " + getChannel_name() + "\n"
                + "streamSrcUrl : " + getStreamSrcUrl() + "\n"
                + "bought : " + getBought() + "\n"
                + "deltaStrem : " + getDeltaStrem() + "\n"
                + "channel_number : " + getChannel_number() + "\n"
                + "dvr_depth : " + getDvr_depth() + "\n"
                + "is_recording : " + getIs_recording() + "\n"
                + "nvr_view_url : " + getNvr_view_url() + "\n"
                + "deltaStrem : " + getDeltaStrem() + "\n"
                + "time_shift : " + getTime_shift() + "  " + "channelTimeZone : " + getChanle_timezone() + "\n"
                + "  timeshiftUrl : " + getTimeshiftUrl() + "\n"
                + "unicast_url : " + getUnicast_url()
        );
    }

    public Integer getChannel_category() {
        return channel_category;
    }

    public void setChannel_category(Integer channel_category) {
        this.channel_category = channel_category;
    }

    public String getChannel_dsc() {
        return channel_dsc;
    }

    public void setChannel_dsc(String channel_dsc) {
        this.channel_dsc = channel_dsc;
    }

    public String getChannel_icon() {
        return channel_icon;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public Integer getChannel_number() {
        return channel_number;
    }

    public void setChannel_number(Integer channel_number) {
        this.channel_number = channel_number;
    }

    public Integer getDvr_depth() {
        return dvr_depth;
    }

    public void setDvr_depth(Integer dvr_depth) {
        this.dvr_depth = dvr_depth;
    }

    public Integer getGetXml_channel_id() {
        return getXml_channel_id;
    }

    public void setGetXml_channel_id(Integer getXml_channel_id) {
        this.getXml_channel_id = getXml_channel_id;
    }

    public Integer getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(Integer channel_id) {
        this.channel_id = channel_id;
    }

    public Boolean getIs_recording() {
        return is_recording;
    }

    public void setIs_recording(Boolean is_recording) {
        this.is_recording = is_recording;
    }

    public Boolean getTime_shift() {
        return time_shift;
    }

    public void setTime_shift(Boolean time_shift) {
        this.time_shift = time_shift;
    }

    public String getMulticast_url() {
        return multicast_url;
    }

    public void setMulticast_url(String multicast_url) {
        this.multicast_url = multicast_url;
    }

    public String getNvr_view_url() {
        return nvr_view_url;
    }

    public void setNvr_view_url(String nvr_view_url) {
        this.nvr_view_url = nvr_view_url;
    }

    public String getUnicast_url() {
        return unicast_url;
    }

    public void setUnicast_url(String unicast_url) {
        this.unicast_url = unicast_url;
    }

    public Boolean getChanle_daylight_saving() {
        return chanle_daylight_saving;
    }

    public void setChanle_daylight_saving(Boolean chanle_daylight_saving) {
        this.chanle_daylight_saving = chanle_daylight_saving;
    }

    public Integer getChanle_timezone_id() {
        return chanle_timezone_id;
    }

    public void setChanle_timezone_id(Integer chanle_timezone_id) {
        this.chanle_timezone_id = chanle_timezone_id;
    }

    public void setChannel_icon(String channel_icon) {
        this.channel_icon = channel_icon;
    }

    public int getChanle_timezone() {
        return chanle_timezone;
    }

    public void setChanle_timezone(int chanle_timezone) {
        this.chanle_timezone = chanle_timezone;
    }

    public Boolean getCountry_daylight_saving() {
        return country_daylight_saving;
    }

    public void setCountry_daylight_saving(Boolean country_daylight_saving) {
        this.country_daylight_saving = country_daylight_saving;
    }

    public Integer getCountry_timezone_id() {
        return country_timezone_id;
    }

    public void setCountry_timezone_id(Integer country_timezone_id) {
        this.country_timezone_id = country_timezone_id;
    }

    public Integer getCountry_timezone() {
        return country_timezone;
    }

    public void setCountry_timezone(Integer country_timezone) {
        this.country_timezone = country_timezone;
    }

    public Boolean getFavorite_block() {
        return favorite_block;
    }

    public void setFavorite_block(Boolean favorite_block) {
        this.favorite_block = favorite_block;
    }

    public Boolean getFavorite_favorite() {
        return favorite_favorite;
    }

    public void setFavorite_favorite(Boolean favorite_favorite) {
        this.favorite_favorite = favorite_favorite;
    }

    public Integer getDefault_language_id() {
        return default_language_id;
    }

    public void setDefault_language_id(Integer default_language_id) {
        this.default_language_id = default_language_id;
    }

    public Integer getRatingId() {
        return ratingId;
    }

    public void setRatingId(Integer ratingId) {
        this.ratingId = ratingId;
    }

    public Integer getRatingAge() {
        return ratingAge;
    }

    public void setRatingAge(Integer ratingAge) {
        this.ratingAge = ratingAge;
    }

    public String getRatingTitle() {
        return ratingTitle;
    }

    public void setRatingTitle(String ratingTitle) {
        this.ratingTitle = ratingTitle;
    }

    public String getTimeshiftUrl() {
        return timeshiftUrl;
    }

    public void setTimeshiftUrl(String timeshiftUrl) {
        this.timeshiftUrl = timeshiftUrl;
    }

    public String getMulticastProxyUrl() {
        return multicastProxyUrl;
    }

    public void setMulticastProxyUrl(String multicastProxyUrl) {
        this.multicastProxyUrl = multicastProxyUrl;
    }

    public String getNvrProxyUrl() {
        return nvrProxyUrl;
    }

    public void setNvrProxyUrl(String nvrProxyUrl) {
        this.nvrProxyUrl = nvrProxyUrl;
    }

    public String getUnicastProxyUrl() {
        return unicastProxyUrl;
    }

    public void setUnicastProxyUrl(String unicastProxyUrl) {
        this.unicastProxyUrl = unicastProxyUrl;
    }

    public String getTimeshiftProxyUrl() {
        return timeshiftProxyUrl;
    }

    public void setTimeshiftProxyUrl(String timeshiftProxyUrl) {
        this.timeshiftProxyUrl = timeshiftProxyUrl;
    }

    public Long getDeltaStrem() {
        return deltaStrem;
    }

    public void setDeltaStrem(Long deltaStrem) {
        this.deltaStrem = deltaStrem;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getStreamSrcUrl() {
        return streamSrcUrl;
    }

    public void setStreamSrcUrl(String streamSrcUrl) {
        this.streamSrcUrl = streamSrcUrl;
    }

    public Boolean getBought() {
        return bought;
    }

    public void setBought(Boolean bought) {
        this.bought = bought;
    }

    /**
     * Converts the recorded window into whole seconds of progress, clamped between 0 and 4 * 3600
     * = 14,400. Both dvr_depth and deltaStrem are unboxed, so neither may be null or the call
     * throws NullPointerException.
     */
    public final int getProgressCount() {
        // The product is computed in long. Example: dvr_depth 2 gives 2 * 3600 * 1000 =
        // 7,200,000.
        final long total = (long) getDvr_depth() * 3600 * 1000;
        // The cast binds to the millisecond difference before the division, so the difference is
        // narrowed to int and then divided by 1000, truncating toward zero. Example: dvr_depth 2
        // and deltaStrem 1,800,000 give 7,200,000 - 1,800,000 = 5,400,000, so progress is 5400.
        final int progress = (int) (total - getDeltaStrem()) / 1000;
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "getProgressCount deptDur : " + total + "   progress : " + progress + "  deltaStrem : " + getDeltaStrem());
        // Checked before the range tests: equal values would give progress 0, but this case
        // returns the 14,400 cap instead. Example: dvr_depth 0 and deltaStrem 0 both give a total
        // of 0 and return 14,400.
        if (total == getDeltaStrem()) {
            return 4 * 3600;
        } else if (progress >= 4 * 3600) {
            return 4 * 3600;
        } else if (progress > 0) {
            return progress;
        } else {
            return 0;
        }
    }
}
