/*
 * Mutable holder for one playback session: control state, live network mode, direct and proxy URLs
 * for each stream kind, timing and schedule values, tokens and the channel. The kind-specific
 * getters such as getUnicast choose between a direct and a proxy URL using isConnectTo and
 * isProxiUrl. getLiveUrl then picks unicast or multicast from networkState. Callers set the URLs,
 * state and flags first, and the getters read them back.
 */
package com.brabevik.connecttotvlauncher.mediaview.objects;

import com.brabevik.connecttotvlauncher.connection.objects.Channel;
import com.brabevik.connecttotvlauncher.mediaview.utils.MediaControllState;
import com.brabevik.connecttotvlauncher.tv.interfaces.Update;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;

public class PlayInfo {
    /**
     * Log tag used by print.
     */
    private static final String Tag = PlayInfo.class.getName();
    /**
     * Starts null, so isProxiUrl returns false until a state is set.
     */
    private MediaControllState state = null;
    /**
     * Decides which URL getLiveUrl returns and, in the LIVE state, which proxy URL isProxiUrl
     * checks.
     */
    private MediaControllState networkState = MediaControllState.UNICAST;
    /**
     * Starts as an empty string rather than null, so print and getPlayeUrl show an empty value
     * until set.
     */
    private String playeUrl = "";
    private String unicastUrl = null;
    private String multicastUrl = null;
    private String recordUrl = null;
    private String nvrUrl = null;
    private String timeshiftUrl = null;
    /**
     * Proxy counterparts of the direct URLs; returned only when isConnectTo is false and
     * isProxiUrl finds the proxy URL for the current state set.
     */
    private String unicastProxiUrl = null;
    private String multicastProxiUrl = null;
    private String recordProxiUrl = null;
    private String nvrProxiUrl = null;
    private String timeshiftProxiUrl= null;
    private String accessToken;
    private Update update;

    public MediaControllState getState() {
        return state;
    }

    Channel channel;
    public void setState(MediaControllState state) {
        this.state = state;
    }

    /**
     * Stored flag only; the URL getters consult isProxiUrl, not this field.
     */
    private boolean isProxi = false;

    public void setUnicastUrl(String url) {
        unicastUrl = url;
    }

    public void setMulticastUrl(String multicastUrl) {
        this.multicastUrl = multicastUrl;
    }

    public void setRecordUrl(String recordUrl) {
        this.recordUrl = recordUrl;
    }

    public void setNvrUrl(String nvrUrl) {
        this.nvrUrl = nvrUrl;
    }

    public void setUnicastProxiUrl(String unicastProxiUrl) {
        this.unicastProxiUrl = unicastProxiUrl;
    }

    public void setMulticastProxiUrl(String multicastProxiUrl) {
        this.multicastProxiUrl = multicastProxiUrl;
    }

    public void setRecordProxiUrl(String recordProxiUrl) {
        this.recordProxiUrl = recordProxiUrl;
    }

    public void setNvrProxiUrl(String nvrProxiUrl) {
        this.nvrProxiUrl = nvrProxiUrl;
    }

    public void setTimeshiftUrl(String timeshiftUrl) {
        this.timeshiftUrl = timeshiftUrl;
    }

    public void setTimeshiftProxiUrl(String timeshiftProxiUrl) {
        this.timeshiftProxiUrl = timeshiftProxiUrl;
    }

    private String accessVideoToken = null;

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setConnectTo(boolean connectTo) {
        isConnectTo = connectTo;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setTimeShift(boolean timeShift) {
        isTimeShift = timeShift;
    }

    public void setChannelNumber(String channelNumber) {
        this.channelNumber = channelNumber;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public void setSche_length(int sche_length) {
        // Logs every schedule length it receives at level 5.
        TVLog.wtf(TVLog.LOG_LEVEL_5,this.getClass(),"sche_length : "+sche_length);
        this.sche_length = sche_length;
    }

    public void setServerGMT(long serverGMT) {
        ServerGMT = serverGMT;
    }

    public void setDVR_depth(int DVR_depth) {
        this.DVR_depth = DVR_depth;
    }

    public void setSessionId(String sessionId) {
        SessionId = sessionId;
    }

    public void setPlayeUrl(String playeUrl) {
        this.playeUrl = playeUrl;
    }

    public int getDuration() {
        return duration;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getChannelNumber() {
        return channelNumber;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public int getSche_length() {
        return sche_length;
    }

    public long getServerGMT() {
        return ServerGMT;
    }

    public int getDVR_depth() {
        return DVR_depth;
    }

    public String getSessionId() {
        return SessionId;
    }

    public String getPlayeUrl() {
        return playeUrl;
    }
    public boolean isConnectTo() {
        return isConnectTo;
    }

    public boolean isTimeShift() {
        return isTimeShift;
    }

    private int duration = 0;
    /**
     * Defaults to true, so the URL getters return the direct URLs unless this is turned off.
     */
    private boolean isConnectTo = true;
    private long startTime = 0;
    private long endTime = 0;
    private boolean isTimeShift = false;
    private int timeZone = 0;
    private int sche_length = 0;
    /**
     * ServerGMT and deltaStrem are stored as given; nothing in this class derives one from the
     * other or applies timeZone to them.
     */
    private long ServerGMT = 0;
    private int DVR_depth = 0;

    public Channel getChannel() {
        return channel;
    }

    public Update getUpdate() {
        return update;
    }

    public void setUpdate(Update update) {
        this.update = update;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    private String SessionId = "";

    /**
     * Example: with isConnectTo false and state UNICAST, a non-empty unicastProxiUrl is returned;
     * if it is null or empty, the direct unicastUrl is returned instead.
     */
    public String getUnicast() {
        return isConnectTo ? unicastUrl : (isProxiUrl() ? unicastProxiUrl : unicastUrl  );
    }

    /**
     * As with the other getters, whether the proxy URL is used is decided by isProxiUrl for the
     * current state, not by whether timeshiftProxiUrl itself is set.
     */
    public String getTimeshift() {
        return isConnectTo ? timeshiftUrl :  (isProxiUrl() ? timeshiftProxiUrl : timeshiftUrl);
    }

    public String getMulticast() {
        return isConnectTo ? multicastUrl :  (isProxiUrl() ? multicastProxiUrl : multicastUrl);
    }

    public String getRecord() {
        return isConnectTo ? recordUrl :  (isProxiUrl() ? recordProxiUrl : recordUrl);
    }

    public String getNvr() {
        return isConnectTo ? nvrUrl :  (isProxiUrl() ? nvrProxiUrl : nvrUrl);
    }

    public MediaControllState getNetworkState() {
        return networkState;
    }

    public void setNetworkState(MediaControllState networkState) {
        this.networkState = networkState;
    }

    public long getDeltaStrem() {
        return deltaStrem;
    }

    public void setDeltaStrem(long deltaStrem) {
        this.deltaStrem = deltaStrem;
    }

    public String getLiveUrl() {
        // Any networkState other than UNICAST yields the multicast URL.
        return networkState == MediaControllState.UNICAST ? getUnicast() : getMulticast();
    }
    private int progress = 0;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isProxiUrl() {
        // Checks only the proxy URL that matches the current state; any other state, including
        // null, returns false.
        if (state == MediaControllState.UNICAST) {
            return isEmptyUrl(unicastProxiUrl);
        } else if (state == MediaControllState.MULTICAST) {
            return isEmptyUrl(multicastProxiUrl);
        } else if (state == MediaControllState.RECORD) {
            return isEmptyUrl(recordProxiUrl);
        } else if (state == MediaControllState.TIME_SHIFT) {
            return isEmptyUrl(timeshiftProxiUrl);
        }  else if (state == MediaControllState.LIVE) {
            // In LIVE the state alone does not name a stream, so networkState selects unicast or
            // multicast, and any other network state falls through to false. Ordinal equality is
            // the same test as comparing the enum constants.
            if (networkState.ordinal() == MediaControllState.UNICAST.ordinal()) {
                return isEmptyUrl(unicastProxiUrl);
            } else if (networkState.ordinal() == MediaControllState.MULTICAST.ordinal()) {
                return isEmptyUrl(multicastProxiUrl);
            }
        }
        return false;
    }

    // true when the url is set and not empty
    private boolean isEmptyUrl(String url) {
        return (url != null && !url.equalsIgnoreCase(""));
    }

    public String getAccessVideoToken() {
        return accessVideoToken;
    }

    public void setAccessVideoToken(String accessVideoToken) {
        this.accessVideoToken = accessVideoToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    private long deltaStrem = 0;

    public String getUnicastUrl() {
        return unicastUrl;
    }

    public String getMulticastUrl() {
        return multicastUrl;
    }

    public String getRecordUrl() {
        return recordUrl;
    }

    public String getNvrUrl() {
        return nvrUrl;
    }

    public String getTimeshiftUrl() {
        return timeshiftUrl;
    }

    public String getUnicastProxiUrl() {
        return unicastProxiUrl;
    }

    public String getMulticastProxiUrl() {
        return multicastProxiUrl;
    }

    public String getRecordProxiUrl() {
        return recordProxiUrl;
    }

    public String getNvrProxiUrl() {
        return nvrProxiUrl;
    }

    public String getTimeshiftProxiUrl() {
        return timeshiftProxiUrl;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    /**
     * Starts at -1 until setChannelId is called.
     */
    private int channelId = -1;
    private String channelNumber = "";

    public boolean isProxi() {
        return isProxi;
    }

    public void setProxi(boolean proxi) {
        isProxi = proxi;
    }
    /**
     * Starts at -1 until setPlayingSchedulNumber is called.
     */
    private int playingSchedulNumber = -1;

    public int getPlayingSchedulNumber() {
        return playingSchedulNumber;
    }

    public void setPlayingSchedulNumber(int playingSchedulNumber) {
        this.playingSchedulNumber = playingSchedulNumber;
    }

    /**
     * Defaults to true until set otherwise.
     */
    private boolean isGuideRecordVideo = true;

    public boolean isGuideRecordVideo() {
        return isGuideRecordVideo;
    }

    public void setGuideRecordVideo(boolean guideRecordVideo) {
        isGuideRecordVideo = guideRecordVideo;
    }

    /**
     * Logs only playeUrl, state and recordUrl, each on its own line, at level 5 under Tag.
     */
    public final void print(){
        String log = "PlayInfo -> "+
                "\nplayeUrl : "+playeUrl+
                " \nstate : "+state +
                "\nrecordUrl : "+recordUrl;
        TVLog.wtf(TVLog.LOG_LEVEL_5, Tag,  log);

    }
}
