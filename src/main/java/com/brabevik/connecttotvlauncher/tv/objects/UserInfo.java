/*
 * Stores the signed-in user's profile, tokens and display settings in a preference store named by
 * USER_PREFER, and fills much of it from a login reply in isLoginChecked. A shared instance is
 * created by newInstance on first use and returned by getInstance, which gives null before that;
 * the constructor alone does not register it. Two values live only in memory: the dateTime field
 * and an Update listener that setAccessToken notifies and isLoginChecked clears. ClearUser wipes
 * the store but carries the language over.
 */
package com.brabevik.connecttotvlauncher.tv.objects;

import android.content.Context;

import com.brabevik.connecttotvlauncher.connection.interfaces.Succses;
import com.brabevik.connecttotvlauncher.connection.objects.CustomPreferences;
import com.brabevik.connecttotvlauncher.tv.interfaces.Update;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    public static final String Tag = UserInfo.class.getName();
    CustomPreferences userPreferences;
    private static UserInfo userInfo=null;
    /**
     * Held only in memory, not in preferences, so it starts as null in every new instance.
     */
    private Long dateTime = null;
    /**
     * Listener told about each new access token; isLoginChecked resets it to null, so setUpdate
     * must be called again after a login check for notifications to continue.
     */
    private Update update;
    public static final String USER_PREFER = "userPreferences";

    public UserInfo(Context context){
        userPreferences = new CustomPreferences(context, USER_PREFER);
    }
    public static UserInfo newInstance(Context context){
        if(userInfo==null){

            userInfo = new UserInfo(context);
        }
        return userInfo;
    }
    public static UserInfo getInstance(){
        return userInfo;
    }
    public static final String ID = "id", STATUS="status",
            RESPONSE = "response", USER = "user", EMAIL="email", NAME = "name", SURNAME="surname", SUCCESS="SUCCESS",
            ACCESS_TOKEN = "accessToken", REFRESH_TOKEN="refreshToken";
    public static final String LOGO_PATH = "logoPath";
    public static final String GUIDE_SHIFT = "GuideShift", CLIENTID = "clientId";
    public static final String RATING_AGE = "ratingAge";
    public static final String LANGUAGE = "language";
    public static final String UNLOCK_ALL = "unlockAll";
    public static final String IS_CHANGED_LANG = "islangChange";
    public static final String TIME_SYSTEM = "timeSystem";
    public static final String TIME_ZONE = "timeZone";
    public static final String ONLY_BOUGHT = "onlyBought";
    public static final String TOKEN_GUIDE = "tokenGuide";

    public void setLanguage(String language){
        userPreferences.putString( LANGUAGE, language);
    }
    public String getLanguage(){
        // English is the fallback when no language has been saved.
        return userPreferences.getString(LANGUAGE, "en");
    }
    public void setSurname(String surname){
        userPreferences.putString( SURNAME, surname);
    }
    public String getSurname(){
        return userPreferences.getString(SURNAME, null);
    }
    public void setName(String name){
        userPreferences.putString( NAME, name);
    }
    public String getName(){
        return userPreferences.getString(NAME, null);
    } 
     public void setGuideShift(boolean guideShift){
        userPreferences.putBoolean( GUIDE_SHIFT, guideShift);
    }
    public boolean getGuideShift(){
        return userPreferences.getBoolean(GUIDE_SHIFT, false);
    } 
    public void setId(Integer id){
        userPreferences.putInt(ID, id);
    }
    public Integer getId(){
        return userPreferences.getInt(ID, 0);
    }
    
    public void setRatingAge(Integer ratingAge){
        userPreferences.putInt(RATING_AGE, ratingAge);
    }
    public Integer getRatingAge(){
        return userPreferences.getInt(RATING_AGE, 0);
    }
    
    public void setLogoPath(String logoPath){
        userPreferences.putString(LOGO_PATH, logoPath);
    }
    public String getLogoPath(){
        return userPreferences.getString(LOGO_PATH, null);
    }

    /**
     * Parses the login reply and returns true only when its status equals SUCCESS ignoring case.
     * RESPONSE and then USER are each read as text and parsed again, so the user data sits two
     * levels down. A missing field or bad JSON throws JSONException, which goes to succses when it
     * is not null, and false is returned; fields written before the failure stay saved.
     */
    public boolean isLoginChecked(String result, Succses succses){
        update = null;
        try {
            JSONObject jo = new JSONObject(result);
            if(jo.getString(STATUS).equalsIgnoreCase(SUCCESS)){
                String ro = jo.getString(RESPONSE);
                ro=new JSONObject(ro).getString(USER);
                JSONObject jsonObject = new JSONObject(ro);

                setSurname(jsonObject.getString(SURNAME));
                setName(jsonObject.getString(NAME));
                // Each successful login resets the guide shift flag to false.
                setGuideShift(false);
                setLogoPath(jsonObject.getString("logoPath"));
                // A missing or null timeSystem falls back to 24.
                if(jsonObject.has("timeSystem") && !jsonObject.isNull("timeSystem")){
                    setTimeSystem(jsonObject.getInt("timeSystem"));
                } else {
                    setTimeSystem(24);
                }
                setId(jsonObject.getInt("id"));
                // isNull is true both for a null and for an absent ratingAge, so either case
                // stores 18.
                if(jsonObject.isNull("ratingAge")){
                    setRatingAge(18);
                } else {
                    setRatingAge(jsonObject.getInt("ratingAge"));
                }
                Calendar calendar = Calendar.getInstance();
                // Saves the device's current UTC offset, daylight saving included, in whole hours;
                // integer division truncates, so +5:30 (19,800,000 ms) is saved as 5 and -3:30 as
                // -3.
                setTimeZone( calendar.getTimeZone().getOffset(calendar.getTimeInMillis()) / 3600000);
                return true;
            }else if(!jo.getString(STATUS).equalsIgnoreCase(SUCCESS)){
               if(jo.getString(STATUS).equalsIgnoreCase(SUCCESS)){

               }
            }

        } catch (JSONException e) {
            if(succses!=null){
                succses.onError(e);
            }
            e.printStackTrace();
        }
        return false;
    }

    public void ClearUser(){
        // The language is read before clearing and written back afterwards so it survives; when
        // none was saved, the en fallback gets stored explicitly.
        String language = getLanguage();
        userPreferences.clearPreferences();
        setLanguage(language);
    }
    public void setTimeZone(int zone){
        userPreferences.putInt(TIME_ZONE, zone);
    }
    public int getTimeZone(){
        return userPreferences.getInt( TIME_ZONE, 0);
    } 
   public void setUnlockAll(Long time){
        userPreferences.putLong(UNLOCK_ALL, time);
    }
    public Long getUnlockAll(){
        return userPreferences.getLong(UNLOCK_ALL, 0L);
    }
    public void setTimeSystem(int timeSystem){
        userPreferences.putInt(TIME_SYSTEM, timeSystem);
    }

    public Integer getTimeSystem(){
        // Reads 24 when unset, the same value isLoginChecked stores when the reply has none.
        return userPreferences.getInt(TIME_SYSTEM, 24);
    }

    public void setDateTime(Long dateTime) {
        this.dateTime = dateTime;
    }

    public Long getDateTime() {
        return dateTime;
    }
    public void setIsLangChanged(boolean langChanged){
        userPreferences.putBoolean(IS_CHANGED_LANG, langChanged);
    }

    public void setPartitionId(int partitionId){
        userPreferences.putInt("partitionId", partitionId);
    }

    public int getPartitionId(){
        return userPreferences.getInt("partitionId", 0);
    }

    public boolean getIsLangChanged(){
        return userPreferences.getBoolean(IS_CHANGED_LANG, false);
    }
    public String getAccessToken(){
        return userPreferences.getString(ACCESS_TOKEN,null);
    }
    public String getRefreshToken(){
        return userPreferences.getString(REFRESH_TOKEN,null);
    }
    public void setAccessToken(String accessToken){
        userPreferences.putString(ACCESS_TOKEN, accessToken);
        // Saves the token first, then hands it to the listener if one is registered.
        if(update!=null) {
            update.update(accessToken);
        }
    }
    public void setUpdate(Update up){
            update=up;
    }
    public void setRefreshToken(String refreshToken){
        userPreferences.putString(REFRESH_TOKEN, refreshToken);
    }
    public void setOnlyBought(boolean onlyBought){
        userPreferences.putBoolean(ONLY_BOUGHT, onlyBought);
    }
    public boolean isOnlyBought(){
        return userPreferences.getBoolean(ONLY_BOUGHT, false);
    }
    public void setClientId(String clientId){
        userPreferences.putString(CLIENTID, clientId);
    }
    public String getClientId(){
        return userPreferences.getString(CLIENTID, null);
    }

    private static final String PLAYE_CHANNEL_ID = "channelId";

   public void setPlayeChannelId(int channelId){
        userPreferences.putInt(PLAYE_CHANNEL_ID, channelId);
    }
    public int getPlayeChannelId(){
        return userPreferences.getInt(PLAYE_CHANNEL_ID, 118);
    } 
    public static final String SLEEP_MODE = "sleep_mode";
    public int getSleepModeTime(){
        return userPreferences.getInt(SLEEP_MODE, 2);
    }
    public void setSleepModeTime(int hour){
        userPreferences.putInt(SLEEP_MODE, hour);
    }
    public static final String AUTO_CLEANER_TIME = "cleaner_time";
    public void setAutoCleanerTime(long hour){
        userPreferences.putLong(AUTO_CLEANER_TIME, hour);
    }
    public long getAutoCleanerTime(){
        // With no stored value the current time is returned, so each call before the first set
        // gives a different result.
        return userPreferences.getLong(AUTO_CLEANER_TIME, System.currentTimeMillis());
    }
    public static final String PAGE_ID = "pageID";
    public void setPageID(int pageId){
        userPreferences.putInt(PAGE_ID, pageId);
    }
    public int getPageID(int defolt){
        // The caller supplies the fallback, so getPageID(1) returns 1 until setPageID runs.
        return userPreferences.getInt(PAGE_ID, defolt);
    } public static final String REMEMBER_ME = "remember_me";
    public void setRememberMe(boolean remember){
        userPreferences.putBoolean(REMEMBER_ME, remember);
    }
    public boolean isUserRememberMe(){
        // Reads true when unset, so remember-me is on until set otherwise.
        return userPreferences.getBoolean(REMEMBER_ME, true);
    }
}
