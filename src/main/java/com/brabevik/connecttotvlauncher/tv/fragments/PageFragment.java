/*
 * Base page that holds the page state, the shared MediaView and the current day, and gives empty
 * defaults for most PageInterface callbacks. Setting the state by ordinal also finds and
 * configures the video view. The view is shown and scaled left only for states from PAGE_MAIN_MENU
 * through PAGE_HELP in enum order. onTimeChange detects day rollovers and reports them through
 * changeDay. Long presses reach onLongEvent only when isAccessProcess() allows it.
 */
package com.brabevik.connecttotvlauncher.tv.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.connection.objects.DayObject;
import com.brabevik.connecttotvlauncher.tv.controller.KeyboardController;
import com.brabevik.connecttotvlauncher.tv.fragments.tab.TabItemFragment;
import com.brabevik.connecttotvlauncher.tv.interfaces.PageInterface;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;
import com.brabevik.connecttotvlauncher.tv.utils.ViewSelectedUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public abstract class PageFragment extends AppFragment implements PageInterface {

    private ConnectToProcessor.Stat state;

    protected MediaView mediaView;
    private DayObject day;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        KeyboardController.getInstance().closeKeyboard();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(new Date());
        // day starts at creation time, so onTimeChange calls on the same date do not fire
        // changeDay.
        day = new DayObject(System.currentTimeMillis());

        // Pages register themselves as the app's current page interface. The exception is a class
        // whose simple name equals TabItemFragment's, compared without case.
        if (!(this.getClass().getSimpleName().equalsIgnoreCase(TabItemFragment.class.getSimpleName())))
            getAppInterface().setPageInterface(this);
    }

    public final MediaView getMediaView(){return mediaView;}

    @Override
    public void setInternetEnable(boolean enable) {

    }

    @Override
    public void onBootCompleted() {

    }

    @Override
    public void updateLanguage(ConnectToProcessor.Stat state) {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Keys are not consumed at this level.
        return false;
    }

    @Override
    public void sleepModeStart() {
        // Entering sleep mode closes the keyboard and hides errors shown through
        // ViewSelectedUtils.
        KeyboardController.getInstance().closeKeyboard();
        ViewSelectedUtils.getInstance().hideErrors();
    }

    @Override
    public void sleepModeEnd() {

    }

    @Override
    public ConnectToProcessor.Stat getStatPage() {
        return getState();
    }

    @Override
    public void enternet() {

    }

    @Override
    public void noInternet(String eventEnum) {

    }

    @Override
    public void osTimeDetect() {

    }

    @Override
    public void wiFiLevel(int level) {

    }

    public abstract boolean onLongEvent(ConnectToProcessor.SelectEnum eventEnum);

    public abstract boolean changeDay(Calendar calendar);

    public final DayObject getDay(){return day;}

    @Override
    protected void setState(int state) {
        // The int overload converts the ordinal with fromOrdinal and then runs initPlayer.
        // setState(Stat) below only stores the value and leaves the media view untouched.
        this.state = ConnectToProcessor.fromOrdinal(state);
        initPlayer();
    }

    @Override
    public final boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (isAccessProcess())
            onLongEvent(ConnectToProcessor.getEventDispatch(event));
        // The result of onLongEvent is discarded, and false is returned in every case.
        return false;
    }

    @Override
    public void onTimeChange(Calendar calendar) {
        // Only the day of month is compared. Example: if day.getDay() is 14 and the calendar shows
        // 15, a new DayObject is built from the calendar time before changeDay runs; another call
        // showing 15 then does nothing.
        if (day.getDay() != calendar.get(GregorianCalendar.DAY_OF_MONTH)){
            day = new DayObject(calendar.getTimeInMillis());
            changeDay(calendar);
        }
    }

    public ConnectToProcessor.Stat getState() {
        return state;
    }

    public void setState(ConnectToProcessor.Stat state) {
        this.state = state;
    }

    private void initPlayer(){

        // The media view is looked up by R.id.videoview in the dialog fragment manager and cast
        // directly, so it must exist there when the state is set. state must already be assigned,
        // because setStatePage and getVisibilityState read it.
        mediaView = (MediaView)appInterface.getDialogFragmentManager().findFragmentById(R.id.videoview);
        mediaView.setState(ConnectToProcessor.Stat.VIDEO_VIEW.ordinal());
        mediaView.setMenuVisibility(false);
        mediaView.setStatePage(state);

        if (getVisibilityState()){
            mediaView.setVisibilityView();
            mediaView.scaleToLeft();

        }else {
            mediaView.setInVisibilityView();
        }
    }

    private boolean getVisibilityState(){

        TVLog.wtf(TVLog.LOG_LEVEL_3,getClass(),"getVisibilityState state.ordinal :"+state.ordinal());
        // An ordinal range test inclusive at both ends, so its result depends on the declaration
        // order of Stat.
        return state.ordinal() >= ConnectToProcessor.Stat.PAGE_MAIN_MENU.ordinal() && state.ordinal() <= ConnectToProcessor.Stat.PAGE_HELP.ordinal();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
