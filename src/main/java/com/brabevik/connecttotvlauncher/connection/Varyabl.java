/*
 * Shared constants: JSON key names and status values of TVRest responses, stream type names,
 * durations in milliseconds, and Armenian, English and Russian label texts. The class holds only
 * static final fields.
 */
package com.brabevik.connecttotvlauncher.connection;

public class Varyabl {
    //region <GENERAL TVRest KEYS AND VALS>
    public static final  String Unicast  = "Unicast";
    /**
     * Names of the two stream delivery types, which pair with the unicast and multicast URL keys
     * below.
     */
    public static final  String Multicast  = "Multicast";

    /**
     * Values the status field of a response can carry; PackageConnection parses a body only when
     * status equals SUCCESS, ignoring case.
     */
    public static final String SUCCESS = "SUCCESS";
    public static final String INVALID_REQUEST_PARAM = "INVALID_REQUEST_PARAM";
    public static final String PERMISSION_DENIED = "PERMISSION_DENIED";
    public static final String INTERNAL_ERROR = "INTERNAL_ERROR";
    public static final String DATA_NOT_FOUND = "DATA_NOT_FOUND";
    public static final String DUPLICATE_DATA = "DUPLICATE_DATA";
    //endregion
    public static final String id = "id";
    public static final String name = "name";
    public static final String nameRu = "nameRu";
    public static final String nameEn = "nameEn";
    public static final String nameArm = "nameArm";
    public static final String channels = "channels";
    public static final String logo = "logo";
    public static final String logoPath = "logoPath";
    public static final String language = "language";
    public static final String languageArm = "languageArm";
    public static final String languageEn = "languageEn";
    public static final String languageRu = "languageRu";

    public static final String timeshiftUrl = "timeshiftUrl";
    public static final String unicastUrl = "unicastUrl";
    /**
     * The constant name differs from its key text nvrViewUrl; the same holds for xmlTvs,
     * setStreamSrcUrl and channel_number.
     */
    public static final String nvr_view_url = "nvrViewUrl";
    public static final String multicastUrl = "multicastUrl";
    public static final String defaultLanguageId = "defaultLanguageId";
    public static final String categoryId = "categoryId";
    public static final String timezoneName = "timezoneName";
    public static final String partitionId = "partitionId";
    public static final String rating = "rating";
    public static final String title = "title";
    public static final String age = "age";
    public static final String ratingAge = "ratingAge";
    public static final String content  = "content";
    public static final String xmlTvs  = "xmlTv";
    public static final String timeShift = "timeShift";
    public static final String dvrDepth = "dvrDepth";
    public static final String schedule = "schedule";
    public static final String startTime = "startTime";

    public static final String startMills = "startMills";


    public static final  String response = "response";
    public static final  String status = "status";
    public static final  String block = "block";
    public static final  String bought = "bought";
    public static final  String favorite = "favorite";
    public static final  String recording = "recording";
    public static final  String dsc = "dsc";
    public static final  String icon = "icon";
    public static final  String apkVersion = "apkVersion";
    public static final  String apkVersionName = "apkVersionName";
    public static final  String apkVersionCode = "apkVersionCode";
    public static final  String apkVersionUrl = "apkVersionUrl";
    /**
     * Same key text as startTime, so both constants read the same field.
     */
    public static final  String starttime = "startTime";
    public static final  String timezoneId = "timezoneId";
    public static final  String timezone = "timezone";

    /**
     * Proxy counterparts of the timeshift, unicast, NVR and multicast URL keys above.
     */
    public static final  String timeshiftProxyUrl = "timeshiftProxyUrl";
    public static final  String unicastProxyUrl = "unicastProxyUrl";
    public static final  String nvrProxyUrl = "nvrProxyUrl";
    public static final  String multicastProxyUrl = "multicastProxyUrl";

    public static final  String daylightSaving = "daylightSaving";
    public static final  String streamTime = "streamTime";
    public static final  String xmlChannelId = "xmlChannelId";
    public static final  String setStreamSrcUrl = "streamSrcUrl";
    public static final  String channel = "channel";
    public static final  String channel_number = "number";
    public static final  String date = "date";

    public static final  String stopTime = "stopTime";
    public static final  String endMills = "endMills";

    /**
     * Same key text as title, so both constants read the same field.
     */
    public static final  String ratingTitle = "title";
    public static final  String ratingAgeUS = "ratingAgeUS";
    public static final  String ratingAgesUS = "ratingAgesUS";
    /**
     * Marker texts for 12-hour times.
     */
    public static final String pm = "PM";
    public static final String am = "AM";

    /**
     * The products are computed in int and then widened to long: HOUR is 3,600,000, HALF_AN_HOUR
     * is 1,800,000 and DAYE_DURATION_MILSS is 86,400,000. All three stay below the int limit, so
     * no overflow occurs before widening.
     */
    public static final long HOUR = 60 * 60 * 1000;
    public static final long HALF_AN_HOUR = 30 * 60 * 1000;
    public static final long DAYE_DURATION_MILSS = 24 * 60 * 60 * 1000;
    public static final int timeSize = 60;

    /**
     * These texts are protected, so they are visible within this package and to subclasses but not
     * elsewhere.
     */
    protected static final String allArm = "Բոլոր";
    protected static final String allEn = "All";
    protected static final String allRu = "Все";

    /**
     * Same visibility and three-language layout as the texts above.
     */
    protected static final String favoriteArm = "Նախընտրելի";
    protected static final String favoriteEn = "Favorite";
    protected static final String favoriteRu = "Любимый";
}
