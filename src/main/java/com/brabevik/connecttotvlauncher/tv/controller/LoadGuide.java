/*
 * Keeps one day of TV guide data in memory (a filtered channel list plus one schedule list per
 * channel) and fills it from a local Realm database, downloading from the server through ApiClient
 * when the database lacks that day. startApp reads the connection state stored in connectionInfo:
 * the config step, then the guide step, then an incremental update. Each successful step moves the
 * state forward, and all of them end in getChannelsSchedules. That method serves the cached lists,
 * rebuilds them from Realm, or downloads the day, and hands results to GetGuide callbacks on the
 * main thread through ThreadUtils. Channel filtering follows the selection flags stored in the
 * CategoriesObject and LanguagesObject tables. userInfo, connectionInfo and appInterface must be
 * set through the fluent setters before startApp or logOut, because they are used without null
 * checks.
 */
package com.brabevik.connecttotvlauncher.tv.controller;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.connection.ApiClient;
import com.brabevik.connecttotvlauncher.connection.StateConnection;
import com.brabevik.connecttotvlauncher.connection.ThreadUtils;
import com.brabevik.connecttotvlauncher.connection.interfaces.Finish;
import com.brabevik.connecttotvlauncher.connection.interfaces.GetGuide;
import com.brabevik.connecttotvlauncher.connection.interfaces.GuideResult;
import com.brabevik.connecttotvlauncher.connection.interfaces.ThrowMainThred;
import com.brabevik.connecttotvlauncher.connection.objects.CategoriesObject;
import com.brabevik.connecttotvlauncher.connection.objects.Channel;
import com.brabevik.connecttotvlauncher.connection.objects.ConnectionInfo;
import com.brabevik.connecttotvlauncher.connection.objects.DayObject;
import com.brabevik.connecttotvlauncher.connection.objects.ExsitingDate;
import com.brabevik.connecttotvlauncher.connection.objects.LanguagesObject;
import com.brabevik.connecttotvlauncher.connection.objects.Schedule;
import com.brabevik.connecttotvlauncher.connection.objects.SendObject;
import com.brabevik.connecttotvlauncher.connection.objects.TimeZones;
import com.brabevik.connecttotvlauncher.tv.interfaces.AppInterface;
import com.brabevik.connecttotvlauncher.tv.objects.UserInfo;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;
import com.brabevik.connecttotvlauncher.tv.utils.UrlUtils;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Random;

public class LoadGuide {

    /**
     * Shared instance; each newInstance call replaces it, so getInstance returns whichever
     * instance was created last.
     */
    private static LoadGuide loadGuide;
    /**
     * Parallel to chList: index i holds the programmes of chList channel i for currentDay, because
     * every builder fills it in the same loop order over chList.
     */
    List<List<Schedule>> schList;
    /**
     * Channels that pass the current bought, category and language filters, held as detached
     * copies from copyFromRealm so they stay usable after the Realm is closed.
     */
    List<Channel> chList;
    /**
     * currentDay is the day whose schedules schList holds, and the cache check in
     * getChannelsSchedules compares against it; loadDay is the day chosen for display, used by
     * getRealmFilters and getNoGuidStartTime.
     */
    DayObject currentDay = null, loadDay = null;
    UserInfo userInfo;
    ConnectionInfo connectionInfo;

    /**
     * Set to true only on the success path of existUpdeat; reset clears it.
     */
    boolean isStarted = false;
    /**
     * Three days in milliseconds: 3 * 24 * 60 * 60 * 1000 = 259,200,000, which still fits in int
     * arithmetic before widening to long.
     */
    private static final long AUTO_CLEANER_START_PERIOD_DURATION = 3 * 24 * 60 * 60 * 1000;
    /**
     * True from the moment a delayed schedule download is posted until runUbdeatSchedule starts
     * it.
     */
    private boolean isWaite = false;

    /**
     * Gates delivery of channels in setChannelsMainThred and setChannelsSchedulesMainThred;
     * schedule-only delivery ignores it.
     */
    private boolean isShow = true;

    private LoadGuide(Activity activity) {
    }

    /**
     * A new instance starts with no cached lists and no dependencies, so the setters must be
     * called again after this.
     */
    public static LoadGuide newInstance(Activity activity) {
        loadGuide = new LoadGuide(activity);
        return loadGuide;
    }

    /**
     * Returns null when newInstance has never been called; the catch branch also returns null.
     */
    public static LoadGuide getInstance() {
        try {
            if (loadGuide != null) {
                return loadGuide;
            } else {
                onExeption("LoadGuide Instance has not been null");
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<List<Schedule>> getSchList() {
        return schList;
    }

    public List<Channel> getChList() {
        return chList;
    }

    /**
     * The database and app config are wiped before the in-memory state is dropped; this needs
     * connectionInfo to have been set.
     */
    public void logOut() {
        changeDisplayeSetup();
        reset();
    }

    /**
     * Only drops the references and does not clear the lists, so lists already handed to a
     * GetGuide keep their contents. Clearing the state makes the next getChannelsSchedules miss
     * the cache.
     */
    public void reset() {
        schList = null;
        chList = null;
        currentDay = null;
        loadDay = null;
        isStarted = false;
    }

    public void resetSchedule() {

    }

    /**
     * Empties the lists before dropping them; a GetGuide holding these same list objects sees them
     * become empty.
     */
    public void resetList() {
        if (schList != null) {
            schList.clear();
            schList = null;
        }
        if (chList != null) {
            chList.clear();
            chList = null;
        }
    }

    public void resetLoad() {
    }

    /**
     * Deletes all six cached guide tables in a single transaction, so a failure leaves none of
     * them partly deleted. A RuntimeException cancels the transaction and is rethrown, and the
     * Realm is closed in every case.
     */
    public void changeDisplayeSetup() {
        Realm mRealm = Realm.getDefaultInstance();
        try {
            mRealm.beginTransaction();
            try {
                mRealm.delete(Channel.class);
                mRealm.delete(Schedule.class);
                mRealm.delete(CategoriesObject.class);
                mRealm.delete(ExsitingDate.class);
                mRealm.delete(LanguagesObject.class);
                mRealm.delete(TimeZones.class);
                mRealm.commitTransaction();
            } catch (RuntimeException e) {
                mRealm.cancelTransaction();
                throw e;
            }
        } finally {
            mRealm.close();
        }
        // Reached only after a successful commit, because a failed delete rethrows before this
        // line.
        connectionInfo.ClearAppConfig();
    }

    public boolean isStarted() {
        return isStarted;
    }

    public void setStarted(boolean started) {
        this.isStarted = started;
    }

    /**
     * The setters return this so they can be chained after newInstance.
     */
    public LoadGuide setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        return this;
    }

    public LoadGuide setConnectionInfo(ConnectionInfo connectionInfo) {
        this.connectionInfo = connectionInfo;
        return this;
    }

    /**
     * Supplies the context, the loading dialog, the network flag and the user filter settings used
     * throughout this class.
     */
    AppInterface appInterface;

    public LoadGuide setAppInterface(AppInterface app) {
        this.appInterface = app;
        return this;
    }

    /**
     * Branches on the stored state ordinal. START_CONFIG downloads settings and then today's
     * guide. START_GUIDE downloads only the guide. FINISH runs the incremental existUpdeat. Any
     * other value does nothing. Both download paths finish by delivering today's channels and
     * schedules to guideResult.
     */
    public void startApp(final GuideResult guideResult) {

        if (connectionInfo.getStateConnection() == StateConnection.CONNECTION_START_CONFIG.ordinal()) {
            appInterface.showLoadedDialog(appInterface.getAppContext().getResources().getString(R.string.guide_updating), true);
            // The settings URL is ALL_SETTINGS with "true" appended.
            ApiClient.ConnectionConfig(new SendObject(appInterface).setUrl(ConnectToProcessor.ALL_SETTINGS + "true")
                    .setMetod("GET").setAccessToken(userInfo.getAccessToken()), new Finish() {
                @Override
                public void onFinish() {
                    // The state moves on before the guide download starts, so if the guide step
                    // fails, the next startApp resumes at the guide step instead of repeating the
                    // config step.
                    connectionInfo.setStateConnection(StateConnection.CONNECTION_START_GUIDE.ordinal());
                    // This local currentDay shadows the field; it is both the day passed to
                    // ConnectionGuide and the day whose schedules are later read.
                    final DayObject currentDay = new DayObject(System.currentTimeMillis());
                    ApiClient.ConnectionGuide(new SendObject(appInterface).setUrl(UrlUtils.getAllSchedule(ConnectToProcessor.ALL_GUID_GET
                                    , System.currentTimeMillis(), false)
                            ).setMetod("GET").setLengthMin(getLengthMin())
                            .setAccessToken(userInfo.getAccessToken())
                            , connectionInfo,
                            currentDay, new Finish() {
                                @Override
                                public void onFinish() {
                                    // The field currentDay and loadDay are set before
                                    // getChannelsSchedules runs. If the lists are still filled
                                    // from an earlier load of the same day, the cache path is
                                    // taken.
                                    LoadGuide.this.currentDay = loadDay = new DayObject(System.currentTimeMillis());
                                    connectionInfo.setStateConnection(StateConnection.CONNECTION_FINISH.ordinal());
                                    TVLog.wtf("LoadGuide", "ConnectionGuide startApp finish connection time : " +
                                            System.currentTimeMillis());
                                    getChannelsSchedules(guideResult, currentDay, true);
                                    TVLog.wtf("LoadGuide", "ConnectionGuide startApp finish getDataBaza time : " +
                                            System.currentTimeMillis());
                                }

                                @Override
                                public void onError(Exception e) {
                                    appInterface.hideLoadedDialog();
                                    if (guideResult != null)
                                        guideResult.onError(e);
                                }

                                // An error code only hides the dialog: guideResult is not informed
                                // and the state stays at START_GUIDE, so the next startApp repeats
                                // the guide download.
                                @Override
                                public void onError(int errorCode) {
                                    appInterface.hideLoadedDialog();
                                }
                            }, appInterface.isNetworkAvailableBoolean());
                }

                // On a config failure the state stays at START_CONFIG, so the next startApp
                // retries the settings download.
                @Override
                public void onError(Exception e) {
                    appInterface.hideLoadedDialog();
                    if (guideResult != null)
                        guideResult.onError(e);
                }

                @Override
                public void onError(int errorCode) {
                    appInterface.hideLoadedDialog();
                }
            }, appInterface.isNetworkAvailableBoolean());

        } else if (connectionInfo.getStateConnection() == StateConnection.CONNECTION_START_GUIDE.ordinal()) {
            appInterface.showLoadedDialog(appInterface.getAppContext().getResources().getString(R.string.guide_updating), true);
            connectionInfo.setStateConnection(StateConnection.CONNECTION_START_GUIDE.ordinal());
            final DayObject currentDay = new DayObject(System.currentTimeMillis());
            ApiClient.ConnectionGuide(new SendObject(appInterface).setUrl(UrlUtils.getAllSchedule(ConnectToProcessor.ALL_GUID_GET
                            , System.currentTimeMillis(), false)
                    ).setMetod("GET").setLengthMin(getLengthMin())
                    .setAccessToken(userInfo.getAccessToken())
                    , connectionInfo,
                    currentDay, new Finish() {
                        @Override
                        public void onFinish() {
                            LoadGuide.this.currentDay = loadDay = new DayObject(System.currentTimeMillis());
                            connectionInfo.setStateConnection(StateConnection.CONNECTION_FINISH.ordinal());
                            getChannelsSchedules(guideResult, currentDay, true);
                        }

                        // Unlike the config branch, a guide failure still shows something:
                        // startAfterError marks the state FINISH and serves whatever Realm holds
                        // for today.
                        @Override
                        public void onError(Exception e) {
                            appInterface.hideLoadedDialog();
                            if (guideResult != null)
                                guideResult.onError(e);
                            e.printStackTrace();
                            startAfterError(guideResult, currentDay);
                        }

                        // guideResult hears about the error first, and may then also receive the
                        // fallback data from startAfterError.
                        @Override
                        public void onError(int errorCode) {
                            appInterface.hideLoadedDialog();
                            if (guideResult != null)
                                guideResult.onError(errorCode);
                            startAfterError(guideResult, currentDay);
                        }
                    }, appInterface.isNetworkAvailableBoolean());
        } else if (connectionInfo.getStateConnection() == StateConnection.CONNECTION_FINISH.ordinal()) {
            existUpdeat(guideResult);
        }
    }

    /**
     * Fallback after a failed download. It stamps both days with the current time, marks the
     * connection FINISH so the next startApp goes through existUpdeat, and serves whatever the
     * database already holds for the given day.
     */
    private void startAfterError(GuideResult guideResult, DayObject currentDay) {
        LoadGuide.this.currentDay = loadDay = new DayObject(System.currentTimeMillis());
        connectionInfo.setStateConnection(StateConnection.CONNECTION_FINISH.ordinal());
        getChannelsSchedules(guideResult, currentDay, true);
    }

    /**
     * Asks the server for changes since connectionInfo.getConnectionTime(), which is appended to
     * CHANNEL_UBDEAT. It then serves today's data from the updated database. On any error it
     * reports to guideResult and falls back to startAfterError.
     */
    public void existUpdeat(final GuideResult guideResult) {
        appInterface.showLoadedDialog(appInterface.getAppContext().getResources().getString(R.string.guide_updating), true);
        currentDay = new DayObject(System.currentTimeMillis());
        ApiClient.ConnectionExistUpdate(new SendObject(appInterface).setUrl(ConnectToProcessor.CHANNEL_UBDEAT +
                        connectionInfo.getConnectionTime())
                .setMetod("GET")
                .setAccessToken(userInfo.getAccessToken()), connectionInfo, new Finish() {
            @Override
            public void onFinish() {
                // isStarted becomes true only on this success path. loadDay is assigned after
                // getChannelsSchedules has already started.
                getChannelsSchedules(guideResult, currentDay, true);
                loadDay = currentDay;
                isStarted = true;
            }

            @Override
            public void onError(Exception e) {
                appInterface.hideLoadedDialog();
                if (guideResult != null)
                    guideResult.onError(e);
                // A fresh DayObject replaces the field before the fallback, and startAfterError
                // then overwrites the field once more together with loadDay.
                currentDay = new DayObject(System.currentTimeMillis());
                startAfterError(guideResult, currentDay);
            }

            @Override
            public void onError(int errorCode) {
                appInterface.hideLoadedDialog();
                if (guideResult != null)
                    guideResult.onError(errorCode);
                currentDay = new DayObject(System.currentTimeMillis());
                startAfterError(guideResult, currentDay);
            }
        }, appInterface.isNetworkAvailableBoolean());
    }

    /**
     * Differs from getSchedules only in isAll: true here, so channels are delivered along with
     * schedules.
     */
    private void getAll(final GetGuide getGuide, final DayObject currentDay) {
        getChannelsSchedules(getGuide, currentDay, true);
    }

    private void getSchedules(final GetGuide getGuide, final DayObject currentDay) {
        getChannelsSchedules(getGuide, currentDay, false);
    }

    /**
     * loadDay is set first so that later getFilters and getNoGuidStartTime calls use the chosen
     * day. isAll is false, so the database path reuses the existing chList instead of re-querying
     * channels.
     */
    public void changeDate(final GetGuide getGuide, DayObject currentDay) {
        loadDay = currentDay;
        getChannelsSchedules(getGuide, currentDay, false);
    }

    /**
     * Returns null for a null id or when no channel matches; otherwise it returns a managed
     * Channel from the default Realm instance.
     */
    public Channel getRequestsChannel(Integer ch_id) {
        if (ch_id == null)
            return null;
        return Realm.getDefaultInstance().where(Channel.class).equalTo("channel_id", ch_id).findFirst();
    }

    /**
     * Works in three tiers. If both lists are non-empty and the field currentDay has the same
     * getDay() as the request, it delivers from memory. Otherwise, if connectionInfo reports the
     * day is stored, it rebuilds schList from Realm. Otherwise it reloads the channels, delivers
     * them, and downloads the day either at once or after a random delay.
     */
    private void getChannelsSchedules(final GetGuide getGuide, final DayObject currentDay, final boolean isAll) {

        // Two DayObjects count as the same day when their getDay() values are equal; nothing else
        // about them is compared.
        if (chList != null && chList.size() > 0 && schList != null && schList.size() > 0
                && this.currentDay != null && this.currentDay.getDay() == currentDay.getDay()) {
            if (isAll)
                setChannelsSchedulesMainThred(getGuide, addIsAllChannels());
            else
                setSchedulesMainThred(getGuide);
        } else {
            Realm mRealm = Realm.getDefaultInstance();
            // Inside an open transaction the queries run directly; otherwise they run in a new
            // executeTransaction.
            if (connectionInfo.isExistDaySchedule(mRealm, currentDay.getObject())) {
                this.schList = new ArrayList<>();
                this.currentDay = currentDay;
                if (mRealm.isInTransaction()) {
                    // chList is re-queried only when isAll is set and no list exists; with isAll
                    // false the existing chList is used as it is.
                    if (isAll && chList == null)
                        chList = mRealm.copyFromRealm(getQueryChannels().findAll());
                    for (int i = 0; i < chList.size(); i++) {
                        RealmResults<Schedule> realmSh = mRealm.where(Schedule.class).equalTo("channel_id", chList.get(i).getChannel_id())
                                .and().equalTo("startDay", currentDay.getDay()).findAll();
                        // copyFromRealm detaches the results, so schList stays readable after the
                        // Realm instances are closed a few lines later.
                        schList.add(mRealm.copyFromRealm(realmSh));
                    }
                    mRealm.close();
                    if (isAll)
                        setChannelsMainThred(getGuide, addIsAllChannels());
                    setSchedulesMainThred(getGuide);
                } else
                    try {

                        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                LoadGuide.this.currentDay = currentDay;
                                if (isAll && chList == null)
                                    chList = realm.copyFromRealm(getQueryChannels().findAll());
                                for (int i = 0; i < chList.size(); i++) {
                                    RealmResults<Schedule> realmSh = realm.where(Schedule.class).equalTo("channel_id", chList.get(i).getChannel_id())
                                            .and().equalTo("startDay", currentDay.getDay()).findAll();
                                    schList.add(realm.copyFromRealm(realmSh));
                                }
                                realm.close();
                                if (isAll)
                                    setChannelsMainThred(getGuide, addIsAllChannels());
                                setSchedulesMainThred(getGuide);
                            }
                        });
                    } finally {
                        mRealm.close();
                    }
            } else {
                // On this path the channel list is always re-queried from the current filters,
                // whatever isAll is.
                chList = mRealm.copyFromRealm(getQueryChannels().findAll());
                mRealm.close();

                if (isAll)
                    setChannelsMainThred(getGuide, addIsAllChannels());
                // When isDispatchChange is set the download starts immediately; otherwise the UI
                // first gets placeholder schedules.
                if (currentDay.isDispatchChange()) {
                    runUbdeatSchedule(getGuide, currentDay, isAll);
                } else {
                    // random delay of up to a minute before loading the schedule
                    long wateTime = new Random().nextInt(60) * 1000;
                    isWaite = true;
                    // One empty list per channel keeps schList aligned with chList, so 40 channels
                    // get 40 empty rows until the download finishes.
                    schList = getEmptyScheduleList(chList.size());
                    if (getGuide != null)
                        getGuide.setSchedules(schList);
                    // new Handler() binds to the Looper of the calling thread, so this path must
                    // run on a thread that has one, such as the main thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runUbdeatSchedule(getGuide, currentDay, isAll);
                        }
                    }, wateTime);
                }
            }
        }

    }

    /**
     * Builds chanelsSize empty lists; a size of zero or less gives an empty outer list.
     */
    public List<List<Schedule>> getEmptyScheduleList(int chanelsSize) {

        List<List<Schedule>> tmpList = new ArrayList<List<Schedule>>();
        for (int i = 0; i < chanelsSize; i++) {
            tmpList.add(new ArrayList<Schedule>());
        }
        return tmpList;
    }

    /**
     * Downloads the schedule for currentDay.currentTimeMillis(). On success it rebuilds schList
     * from Realm for every channel in the current chList. If chList is null on success, nothing is
     * rebuilt or delivered. On error only the dialog is hidden, and schList keeps whatever it
     * held, such as the placeholders.
     */
    private void runUbdeatSchedule(final GetGuide getGuide, final DayObject currentDay, final boolean isAll) {
        isWaite = false;
        appInterface.showLoadedDialog(appInterface.getAppContext().getResources().getString(R.string.guide_updating), true);
        ApiClient.ConnectionChangeDate(new SendObject(appInterface)
                .setUrl(UrlUtils.getAllSchedule(ConnectToProcessor.ALL_GUID_GET,
                        currentDay.currentTimeMillis(), false))
                .setMetod("GET").setLengthMin(getLengthMin())
                .setAccessToken(userInfo.getAccessToken()),
                currentDay, connectionInfo, new Finish() {
                    @Override
                    public void onFinish() {
                        if (chList != null) {
                            schList = new ArrayList<>();
                            LoadGuide.this.currentDay = currentDay;
                            Realm mRealm = Realm.getDefaultInstance();
                            for (int i = 0; i < chList.size(); i++) {
                                RealmResults<Schedule> realmSh = mRealm.where(Schedule.class).equalTo("channel_id", chList.get(i).getChannel_id())
                                        .and().equalTo("startDay", currentDay.getDay()).findAll();
                                schList.add(mRealm.copyFromRealm(realmSh));
                            }
                            mRealm.close();
                            // With a null getGuide, as from timeChange, the lists are refreshed in
                            // memory but no one is notified.
                            if (getGuide != null) {
                                if (isAll)
                                    setChannelsMainThred(getGuide, addIsAllChannels());
                                setSchedulesMainThred(getGuide);
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        appInterface.hideLoadedDialog();
                    }

                    @Override
                    public void onError(int errorCode) {
                        appInterface.hideLoadedDialog();
                    }
                }, appInterface.isNetworkAvailableBoolean());
    }

    public boolean isWaite() {
        return isWaite;
    }

    /**
     * If no day is loaded yet, this runs a full startApp without a callback. Otherwise, when
     * isChange reports that time falls on a new day, it reloads that day silently. loadDay is not
     * updated here.
     */
    public void timeChange(long time) {

        if (currentDay == null)
            startApp(null);
        else if (currentDay.isChange(time)) {
            getChannelsSchedules(null, new DayObject(time), true);
        }
    }

    /**
     * The pixel width of the time_line drawable is sent as the request's length; changing that
     * drawable changes the request.
     */
    private int getLengthMin() {
        return ContextCompat.getDrawable(appInterface.getAppContext(), R.drawable.time_line).getIntrinsicWidth();
    }

    /**
     * Start in seconds of the i-th half-hour slot of loadDay: getDayMils()/1000 + i*1800. For
     * example, i = 3 gives 5,400 s, which is 1.5 hours after the day's start. loadDay must be
     * non-null.
     */
    public final long getNoGuidStartTime(int i) {
        return loadDay.getDayMils() / 1000 + (i * (30 * 60));
    }

    /**
     * Finds the programme on air now for the channel, among rows whose startDay equals today's
     * getDay(). Times are compared in seconds and both bounds are strict, so a programme starting
     * or ending in this exact second is not matched.
     */
    public Schedule getProgramLoadDay(int ch_id) {
        Schedule schedule;
        DayObject currentDay = new DayObject(System.currentTimeMillis());
        // Reuses an open transaction if there is one; otherwise the query is wrapped in its own
        // begin and commit.
        if (Realm.getDefaultInstance().isInTransaction()) {
            long fistTime = System.currentTimeMillis() / 1000;
            schedule = Realm.getDefaultInstance().where(Schedule.class)
                    .equalTo("channel_id", ch_id).equalTo("startDay", currentDay.getDay())
                    .lessThan("startTimeMil", fistTime).greaterThan("endTimeMil", fistTime)
                    .findFirst();
        } else {
            Realm.getDefaultInstance().beginTransaction();
            long fistTime = System.currentTimeMillis() / 1000;
            schedule = Realm.getDefaultInstance().where(Schedule.class).equalTo("channel_id", ch_id).equalTo("startDay", currentDay.getDay())
                    .lessThan("startTimeMil", fistTime).greaterThan("endTimeMil", fistTime).findFirst();
            Realm.getDefaultInstance().commitTransaction();
            Realm.getDefaultInstance().close();
        }

        return schedule;
    }

    private static void onExeption(String e) throws Exception {
        new Exception(e);
    }

    public DayObject getLoadDay() {
        return loadDay;
    }

    /**
     * Returns the stored channel with that id, or null when none matches, following the same
     * transaction pattern as getProgramLoadDay.
     */
    public Channel loadChannelWitdhId(int ch_id) {
        if (Realm.getDefaultInstance().isInTransaction()) {
            Channel channel = Realm.getDefaultInstance().where(Channel.class)
                    .equalTo("channel_id", ch_id)
                    .findFirst();
            channel = Realm.getDefaultInstance().where(Channel.class)
                    .equalTo("channel_id", ch_id)
                    .findFirst();
            return channel;
        } else {
            Realm.getDefaultInstance().beginTransaction();
            Channel channel = Realm.getDefaultInstance().where(Channel.class)
                    .equalTo("channel_id", ch_id)
                    .findFirst();
            Realm.getDefaultInstance().commitTransaction();
            Realm.getDefaultInstance().close();
            return channel;
        }
    }

    /**
     * Same on-air lookup as getProgramLoadDay, but for the given day. It always begins a
     * transaction, so it must not be called while one is open on this thread, because Realm
     * rejects nested transactions.
     */
    public Schedule getProgram(DayObject day, int ch_id) {
        Realm.getDefaultInstance().beginTransaction();
        long fistTime = System.currentTimeMillis() / 1000;
        Schedule schedule = Realm.getDefaultInstance().where(Schedule.class)
                .equalTo("channel_id", ch_id).equalTo("startDay", day.getDay())
                .lessThan("startTimeMil", fistTime).greaterThan("endTimeMil", fistTime)
                .findFirst();
        Realm.getDefaultInstance().commitTransaction();
        Realm.getDefaultInstance().close();
        return schedule;
    }

    /**
     * Both currentDay and loadDay must be non-null; the result is true when the day in schList is
     * the chosen display day.
     */
    public boolean isShownCurrentDay() {
        return currentDay.getDay() == loadDay.getDay();
    }

    /**
     * Here startDay is matched against the calendar day of the month, taken in the default time
     * zone; on the 5th, for example, only rows with startDay 5 can match.
     */
    public Schedule getProgramLive(int ch_id) {
        Schedule schedule;
        if (Realm.getDefaultInstance().isInTransaction()) {
            long fistTime = System.currentTimeMillis() / 1000;
            Calendar cal = new GregorianCalendar();
            cal.setTime(new Date());
            schedule = Realm.getDefaultInstance().where(Schedule.class)
                    .equalTo("channel_id", ch_id).equalTo("startDay", cal.get(Calendar.DAY_OF_MONTH))
                    .lessThan("startTimeMil", fistTime).greaterThan("endTimeMil", fistTime)
                    .findFirst();
        } else {
            Realm.getDefaultInstance().beginTransaction();
            long fistTime = System.currentTimeMillis() / 1000;
            Calendar cal = new GregorianCalendar();
            cal.setTime(new Date());
            schedule = Realm.getDefaultInstance().where(Schedule.class).equalTo("channel_id", ch_id)
                    .equalTo("startDay", cal.get(Calendar.DAY_OF_MONTH))
                    .lessThan("startTimeMil", fistTime).greaterThan("endTimeMil", fistTime).findFirst();
            Realm.getDefaultInstance().commitTransaction();
            Realm.getDefaultInstance().close();
        }

        return schedule;
    }

    /**
     * time is in seconds. It is multiplied by 1000 only to build the Date that yields the day of
     * the month, while the range checks compare it directly against the second-based fields.
     */
    public Schedule getProgramLive(int ch_id, long time) {
        Schedule schedule;

        Calendar cal = new GregorianCalendar();
        cal.setTime(new Date(time * 1000));
        TVLog.wtf(Log.WARN, getClass(), "getProgramLive chId : " + ch_id + "   time : " + time +
                "  System.currentTimeMillis() : " + System.currentTimeMillis());
        if (Realm.getDefaultInstance().isInTransaction()) {
            schedule = Realm.getDefaultInstance().where(Schedule.class)
                    .equalTo("channel_id", ch_id).equalTo("startDay", cal.get(Calendar.DAY_OF_MONTH))
                    .lessThan("startTimeMil", time).greaterThan("endTimeMil", time)
                    .findFirst();
        } else {
            Realm.getDefaultInstance().beginTransaction();
            schedule = Realm.getDefaultInstance().where(Schedule.class).equalTo("channel_id", ch_id)
                    .equalTo("startDay", cal.get(Calendar.DAY_OF_MONTH))
                    .lessThan("startTimeMil", time).greaterThan("endTimeMil", time).findFirst();
            Realm.getDefaultInstance().commitTransaction();
            Realm.getDefaultInstance().close();
        }

        return schedule;
    }

    /**
     * Rebuilds both lists from the current filters for loadDay inside a write transaction, then
     * delivers channels and schedules.
     */
    public void getFilters(final GetGuide getGuide) {
        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                getRealmFilters(realm, getGuide);
            }
        });
    }

    /**
     * True when the filtered list is as long as the set of channels the user may see, which is all
     * channels or only bought ones. For example, 50 bought channels with chList at 50 gives true,
     * and a category filter leaving 12 gives false. chList must be non-null.
     */
    public boolean addIsAllChannels() {
        if (chList.size() == getQueryBought().count()) {
            Realm.getDefaultInstance().close();
            return true;
        } else {
            Realm.getDefaultInstance().close();
            return false;
        }
    }

    /**
     * Counts the viewable channels without category or language filters; only the user's
     * only-bought setting applies.
     */
    private RealmQuery<Channel> getQueryBought() {
        RealmQuery<Channel> query = Realm.getDefaultInstance().where(Channel.class);
        if (appInterface.getUserInfo().isOnlyBought()) {
            query = query.equalTo("bought", true);
        }

        return query;
    }

    /**
     * Uses loadDay, not currentDay, for the schedule day, and leaves the currentDay field
     * unchanged.
     */
    private void getRealmFilters(Realm realm, GetGuide guide) {
        chList = realm.copyFromRealm(getQueryChannels().findAll());
        schList = new ArrayList<List<Schedule>>();
        boolean isOk = true;
        for (int i = 0; i < chList.size(); i++) {
            RealmResults<Schedule> realmSh = realm.where(Schedule.class)
                    .equalTo("channel_id", chList.get(i).getChannel_id()).and()
                    .equalTo("startDay", loadDay.getDay()).findAll();
            if (schList == null) {
                isOk = false;
                break;
            }
            schList.add(realm.copyFromRealm(realmSh));
        }
        if (isOk) {
            realm.close();
            setChannelsMainThred(guide, addIsAllChannels());
            setSchedulesMainThred(guide);
        }

    }

    /**
     * Starts from all channels or only bought ones. Selecting category row 0 skips category
     * filtering. Selecting row 1 restricts to channels with favorite_favorite set, then applies
     * the chosen categories. Otherwise only the chosen categories apply. Language filtering
     * follows in getRealmQueryConfig.
     */
    private RealmQuery<Channel> getQueryChannels() {
        RealmQuery<Channel> query = Realm.getDefaultInstance().where(Channel.class);
        if (appInterface.getUserInfo().isOnlyBought()) {
            RealmQuery<Channel> mQuey = query.equalTo("bought", true);
            // findAll().where() turns the bought result into a fresh query base, so the or()
            // groups added later cannot combine with the bought condition.
            query = mQuey.findAll().where();
        }
        List<CategoriesObject> caregoris = Realm.getDefaultInstance().where(CategoriesObject.class).findAll();
        RealmResults<LanguagesObject> langues = Realm.getDefaultInstance().where(LanguagesObject.class).findAll();

        // With no category rows only the bought condition applies. Otherwise at least two category
        // rows and one language row are expected, because of get(1) and the get(0) in
        // getRealmQueryConfig.
        if (caregoris != null && caregoris.size() > 0) {
            if (caregoris.get(0).getSelect())
                query = getRealmQueryConfig(query, null, langues, false);
            else {
                if (caregoris.get(1).getSelect()) {

                    // Materialising the favourites result again isolates it from the category or()
                    // group built next.
                    RealmResults<Channel> boughtRealms = query.equalTo("favorite_favorite", true).findAll();
                    query = boughtRealms.where();
                    query = getRealmQueryConfig(query, caregoris, langues, true);
                } else
                    query = getRealmQueryConfig(query, caregoris, langues, false);
            }
        }
        return query;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    private RealmQuery<Channel> getChannelQueryCategories
            (RealmQuery<Channel> query, List<CategoriesObject> categoriesObjects) {
        if (categoriesObjects != null && categoriesObjects.size() > 0 && categoriesObjects.size() != 1) {
            for (int i = 0; i < categoriesObjects.size(); i++) {
                int selectCategory = categoriesObjects.get(i).getCategoryId();
                query = query.equalTo("channel_category", categoriesObjects.get(i).getCategoryId());
            }
        }
        return query;
    }

    /**
     * Language row 0 selected means no language filter; otherwise the language rows are passed on.
     */
    private RealmQuery<Channel> getRealmQueryConfig(RealmQuery<Channel> query, List<CategoriesObject>
            categoriesObjects, List<LanguagesObject> languagesObjects, boolean withFavorite) {
        if (languagesObjects.get(0).getSelect()) {
            return getRealmQuery(query, categoriesObjects, null, withFavorite);
        } else
            return getRealmQuery(query, categoriesObjects, languagesObjects, withFavorite);
    }

    /**
     * Selected categories from index 2 onward are joined with or(), so choosing categories A and C
     * gives channel_category == A or == C. If none are selected, no category condition is added.
     * Selected languages from index 1 onward are joined the same way.
     */
    private RealmQuery<Channel> getRealmQuery(RealmQuery<Channel> query, List<CategoriesObject> categoriesObjects,
                                              List<LanguagesObject> languagesObjects, boolean withFavorite) {
        if (categoriesObjects != null && categoriesObjects.size() > 2) {
            boolean start = true;
            for (int i = 2; i < categoriesObjects.size(); i++) {
                if (categoriesObjects.get(i).getSelect()) {
                    if (start) {
                        if (withFavorite)
                            query = query.equalTo("channel_category", categoriesObjects.get(i).getCategoryId());
                        else
                            query = query.equalTo("channel_category", categoriesObjects.get(i).getCategoryId());
                        start = false;
                    } else
                        query = query.or().equalTo("channel_category", categoriesObjects.get(i).getCategoryId());
                }

            }
        }
        if (languagesObjects != null && languagesObjects.size() > 1) {
            // Materialising here makes the language group narrow the category result, giving (A or
            // C) and (L1 or L2) rather than one flat or() chain.
            query = query.findAll().where();
            boolean start = true;
            for (int i = 1; i < languagesObjects.size(); i++) {
                if (languagesObjects.get(i).getSelect()) {
                    if (start) {
                        query = query.findAll().where().equalTo("default_language_id", languagesObjects.get(i).getLanguageId());
                        start = false;
                    } else
                        query = query.or().equalTo("default_language_id", languagesObjects.get(i).getLanguageId());
                }
            }
        }

        return query;
    }

    /**
     * Marks the first category and the first language as selected and clears the rest, which makes
     * getQueryChannels skip both filters. Both tables must be non-empty.
     */
    public void resetCategoryLanguch() {
        Realm.getDefaultInstance().beginTransaction();
        List<CategoriesObject> caregoris = Realm.getDefaultInstance().where(CategoriesObject.class).findAll();
        caregoris.get(0).setSelect(true);
        for (int i = 1; i < caregoris.size(); i++) {
            caregoris.get(i).setSelect(false);
        }

        RealmResults<LanguagesObject> langues = Realm.getDefaultInstance().where(LanguagesObject.class).findAll();
        langues.get(0).setSelect(true);
        for (int i = 1; i < langues.size(); i++) {
            langues.get(i).setSelect(false);
        }

        Realm.getDefaultInstance().commitTransaction();
        Realm.getDefaultInstance().close();
    }

    /**
     * Runs at most once per three days, and only when the calendar's minute is 30. It deletes
     * schedules whose endTimeMil, in seconds, is more than 14 days before the calendar time. The
     * time is stamped before deleting, so a failed delete still waits another three days.
     */
    public void autoCleanerServiceStart(final Calendar calendar) {
        if (calendar.getTimeInMillis() - userInfo.getAutoCleanerTime() >= AUTO_CLEANER_START_PERIOD_DURATION
                && calendar.get(Calendar.MINUTE) == 30) {//не чаще раза в 3 дня, в 30 минут часа
            //удаление программ, закончившихся более 14 дней назад
            userInfo.setAutoCleanerTime(calendar.getTimeInMillis());
            // 14 * 24 * 60 * 60 * 1000 = 1,209,600,000 ms, which fits in int before the long
            // subtraction; it is divided by 1000 below to match the second-based field.
            final long data = calendar.getTimeInMillis() - (14 * 24 * 60 * 60 * 1000);
            // Inside an open transaction the delete joins it and is committed with the caller's
            // transaction.
            if (Realm.getDefaultInstance().isInTransaction())
                Realm.getDefaultInstance().where(Schedule.class)
                        .lessThan("endTimeMil", data / 1000).findAll().deleteAllFromRealm();
            else
                Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        Realm.getDefaultInstance().where(Schedule.class)
                                .lessThan("endTimeMil", data / 1000).findAll().deleteAllFromRealm();
                    }
                });
        }
    }

    /**
     * False when no channel list is loaded or when it covers every viewable channel; true when the
     * category or language filters have removed some.
     */
    public boolean isFilter() {
        if (chList == null)
            return false;
        Realm.getDefaultInstance().beginTransaction();
        RealmQuery<Channel> query = getQueryBought();
        if (chList.size() == (int) query.count()) {
            Realm.getDefaultInstance().commitTransaction();
            Realm.getDefaultInstance().close();
            return false;
        } else {
            Realm.getDefaultInstance().commitTransaction();
            Realm.getDefaultInstance().close();
            return true;
        }
    }

    /**
     * schList is read when the main-thread task runs, not when it is posted, so a later
     * reassignment before then is what gets delivered.
     */
    private void setSchedulesMainThred(final GetGuide getGuide) {
        if (getGuide != null) {
            ThreadUtils.ObserverMainThread(new ThrowMainThred() {
                @Override
                public void thorwMain() {
                    if (schList != null) {
                        getGuide.setSchedules(schList);
                    }
                }
            });
        }
    }

    /**
     * Used only for the cache hit in getChannelsSchedules. It delivers, in order, the channels,
     * the all-channels flag and the schedules, and skips all three if either list has been cleared
     * by then.
     */
    private void setChannelsSchedulesMainThred(final GetGuide getGuide, final boolean isAll) {
        if (getGuide != null && isShow) {
            for (int i = 0; i < chList.size(); i++) {
                int chId = chList.get(i).getDvr_depth();
            }
            ThreadUtils.ObserverMainThread(new ThrowMainThred() {
                @Override
                public void thorwMain() {
                    if (chList != null && schList != null) {
                        getGuide.setChannels(chList);
                        getGuide.isAllChannels(isAll);
                        getGuide.setSchedules(schList);
                    }
                }
            });
        }
    }

    /**
     * Delivers the channels and the all-channels flag only; schedules follow through a separate
     * setSchedulesMainThred call.
     */
    private void setChannelsMainThred(final GetGuide getGuide, final boolean isAll) {
        if (getGuide != null && isShow) {
            for (int i = 0; i < chList.size(); i++) {
                int tmpId = chList.get(i).getDvr_depth();
            }
            ThreadUtils.ObserverMainThread(new ThrowMainThred() {
                @Override
                public void thorwMain() {
                    if (chList != null) {
                        getGuide.setChannels(chList);
                        getGuide.isAllChannels(isAll);
                    }
                }
            });
        }
    }

    /**
     * Copies a single flag from the given channel onto the stored channel with the same id: the
     * block flag when selectedFavorite is true, otherwise the favourite flag. It must run inside a
     * write transaction on realm, and it expects a stored channel with that id to exist.
     */
    public void setFavoriteOrBlock(Realm realm, Channel channel, boolean selectedFavorite) {
        Channel findChannel = realm.where(Channel.class)
                .equalTo("channel_id", channel.getChannel_id())
                .findFirst();
        if (selectedFavorite) {
            findChannel.setFavorite_block(channel.getFavorite_block());
        } else {
            findChannel.setFavorite_favorite(channel.getFavorite_favorite());
        }
    }

    /**
     * True unless category row 1 (the favourites restriction in getQueryChannels) is selected; at
     * least two category rows must exist.
     */
    public boolean isFilterFavorite(Channel channel) {
        List<CategoriesObject> caregoris = Realm.getDefaultInstance().where(CategoriesObject.class).findAll();
        return !caregoris.get(1).getSelect();
    }
}
