/*
 * Shared base for remote-driven menu pages. It binds a page navigation controller, a user info
 * header, a title text and a box layout from the views it is handed. It then turns remote key
 * codes into calls to abstract direction, enter and back handlers that subclasses implement, and
 * handles the colour, language and record keys itself. Subclasses track which region has focus and
 * steer the controller through the protected dispatch helpers. The widget fields are set only
 * inside the layout callbacks, so updateLanguage and the helpers assume those callbacks have
 * already run.
 */
package com.brabevik.connecttotvlauncher.tv.fragments;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;
import com.brabevik.connecttotvlauncher.tv.widget.MenuUserInfo;
import com.brabevik.connecttotvlauncher.tv.widget.PageNavigationController;
import com.brabevik.connecttotvlauncher.tv.widget.TVBoxLayout;

import java.util.Calendar;

public abstract class MainFragment extends ViewFragmentModel implements TVBoxLayout.PageRemoteButton {

    TVBoxLayout menuBoxLayout;
    PageNavigationController navigationController;
    TextView titleInfo;

    private MenuUserInfo userInfo;

    @Override
    public int getUserInfoResID() {
        return R.layout.menu_user_info;
    }

    @Override
    public void getUserInfoLayout(View v) {

        // The controller gets the app interface before init(getState()). Both widgets bound here
        // are reused later by updateLanguage, the dispatch helpers and onTimeChange.
        navigationController = v.findViewById(R.id.page_navigation_controller);
        navigationController.setAppInterface(getAppInterface());
        navigationController.init(getState());

        userInfo = v.findViewById(R.id.user_info);
        userInfo.init(getAppInterface());
    }

    @Override
    public void updateLanguage(ConnectToProcessor.Stat state) {
        super.updateLanguage(state);
        navigationController.updateLanguage();
        userInfo.updateLanguage();
        // getTitle looks the string resource up again, so the title follows the newly applied
        // language.
        titleInfo.setText(getTitle());
        // The box layout is relabelled only on pages other than the main menu and only when the
        // app type is not 2; otherwise its text is left unchanged.
        if (getState() != ConnectToProcessor.Stat.PAGE_MAIN_MENU && appInterface.getAppType() != 2)
            menuBoxLayout.updateViewsLanguage();
    }

    /**
     * Passes the value straight to the controller. Subclasses pass 0 when focus enters or leaves
     * the controller, and -1 or 1 for left and right.
     */
    protected final void dispatchPageNavigationController(int viewSelect){
        navigationController.changeSelectaction(viewSelect);
    }

    protected final void dispatchPageNavigationControllerEnter(){
        navigationController.enter();
    }

    protected final void dispatchPageNavigationControllerBack(){
        navigationController.enterBack();
    }

    @Override
    public void onTimeChange(Calendar calendar) {
        super.onTimeChange(calendar);
        // userInfo is set only once getUserInfoLayout has run, so time ticks before that skip the
        // header; super.onTimeChange still runs first.
        if (userInfo!= null){
            userInfo.setDay(calendar);
            userInfo.setTime(calendar);
        }
    }

    @Override
    public boolean onLongEvent(ConnectToProcessor.SelectEnum eventEnum) {
        // Long presses do nothing on these pages.
        return false;
    }

    @Override
    public int getTitleInfoResID() {
        return R.layout.text_view;
    }

    @Override
    public void getTitleInfoLayout(View v) {
        // The title is filled as soon as the view is bound, using the page state at that moment.
        titleInfo = v.findViewById(R.id.page_name);
        titleInfo.setText(getTitle());
    }


    @Override
    public int getTvBoxResID() {
        return R.layout.menu_box_layout;
    }

    @Override
    public void getTvBoxLayout(View v) {

        // The view passed in is itself the TVBoxLayout. This fragment is registered as its
        // PageRemoteButton, the interface whose clickG and clickY are implemented below.
        menuBoxLayout = (TVBoxLayout)v;
        menuBoxLayout.init(getAppInterface(),getState());
        menuBoxLayout.setPageRemoteButton(this);
    }

    /**
     * Maps the current page state to its localized title; any state without a case gets an empty
     * title.
     */
    private String getTitle(){
        switch (getState()){
            case PAGE_SETTINGS:
                return appInterface.getAppContext().getString(R.string.Settings);
            case PAGE_MAIN_MENU:
                return appInterface.getAppContext().getString(R.string.Menyu);
            case PAGE_HELP:
                return appInterface.getAppContext().getString(R.string.Help);
            case PAGE_PARENTAL_CONTROL:
                return appInterface.getAppContext().getString(R.string.Parental_Control);
            case PAGE_REMOTE_CONTROL_SETUP:
                return appInterface.getAppContext().getString(R.string.Remote_Controller_Setup);
            case PAGE_INFO_TEST:
                return appInterface.getAppContext().getString(R.string.Info_Test);
            case PAGE_RESET_GUIDE:
                return appInterface.getAppContext().getString(R.string.Reset_Guide);
            case PAGE_TIME_SYSTEM:
                return appInterface.getAppContext().getString(R.string.Time_System);
            case PAGE_CHANNELS_TYPE:
                return appInterface.getAppContext().getString(R.string.channel_dispalye_setup);
            case PAGE_SLEEP_TIME:
                return appInterface.getAppContext().getString(R.string.sleep_mode);
            default:
                return "";
        }

    }

    @Override
    public void clickG() {
        // Green key: asks the app interface to open the main menu page, even when the current page
        // is the main menu.
        appInterface.onClikePage(ConnectToProcessor.Stat.PAGE_MAIN_MENU);
    }

    @Override
    public void clickY() {
        // Yellow key: forwards to the language control held by the navigation controller.
        navigationController.getLanguage().clickLanguasge();
    }

    @Override
    public boolean changeDay(Calendar calendar) {
        // Receives the new date and adds its weekday to the header; always returns false.
        userInfo.addWeekDay(calendar);
        return false;
    }

    public final void dispatchRecord(){
        TVLog.wtf(TVLog.LOG_LEVEL_5,getClass(),"MainFragment dispatchRecord : start");
                // Starts recording on the media view, so getMediaView must already return a
                // non-null view.
                getMediaView().recordLive();
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        TVLog.wtf(TVLog.LOG_LEVEL_5,getClass(),"MainFragment dispatchKeyEvent event : "+event.toString());

        // Arrows and centre/enter go to the abstract handlers. F11, yellow and headset hook go to
        // clickY; F10, green and soft right go to clickG; F7 records. No action filter is applied,
        // so every event passed in with a matching code runs its handler. The return value always
        // comes from the superclass, whichever branch ran.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP){
            dispatchTop();
        }else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN){
            dispatchButtom();
        }else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
            dispatchEnter();
        }else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT){
            dispatchLeft();
        }else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT){
            dispatchRigth();
        }else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            dispatchBack();
        }else if (event.getKeyCode() == KeyEvent.KEYCODE_F11 || event.getKeyCode() == KeyEvent.KEYCODE_PROG_YELLOW || event.getKeyCode() == KeyEvent.KEYCODE_HEADSETHOOK){
            clickY();
        }else if (event.getKeyCode() == KeyEvent.KEYCODE_F10 || event.getKeyCode() == KeyEvent.KEYCODE_PROG_GREEN || event.getKeyCode() == KeyEvent.KEYCODE_SOFT_RIGHT){
            clickG();
        }else if (event.getKeyCode() == KeyEvent.KEYCODE_F7){
            dispatchRecord();
        }

        return super.dispatchKeyEvent(event);
    }

    public abstract void dispatchTop();

    public abstract void dispatchButtom();

    public abstract void dispatchEnter();

    public abstract void dispatchLeft();

    public abstract void dispatchRigth();

    public abstract void dispatchBack();

    public final void selectTVBoxLayout(){
        menuBoxLayout.selectView();
    }

    public final void unSelectTVBoxLayout(){
        menuBoxLayout.unSelectView();
    }

    public final void dispatchTVBoxLayout(KeyEvent keyEvent){
        // Hands the whole key event to the box layout's own handler instead of the direction
        // mapping above.
        menuBoxLayout.managDispatchKeyEvent(keyEvent);
    }
}
