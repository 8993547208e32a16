/*
 * Hosts the TV launcher's pages in a navigation host inside a FrameLayout root that it builds
 * itself, together with the video view, the channel-number input and the sleep-mode widget. Pages
 * are identified by ConnectToProcessor.Stat ordinals, and a static table turns those ordinals into
 * navigation destination ids. The list navPageOrdinal holds the visited page ordinals: onClikePage
 * navigates and appends to it, and getLastStat pops it. Once onSaveInstanceState has run,
 * navigation is skipped until one of the restore callbacks clears the isSaveInstanceState flag.
 */
package com.brabevik.connecttotvlauncher.tv.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.Navigation;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.tv.Update.DownloadConnectToService;
import com.brabevik.connecttotvlauncher.tv.controller.LoadAcount;
import com.brabevik.connecttotvlauncher.tv.controller.LoadGuide;
import com.brabevik.connecttotvlauncher.tv.controller.LoginController;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.AppDialogFragment;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.LoadDialog;
import com.brabevik.connecttotvlauncher.tv.fragments.MediaView;
import com.brabevik.connecttotvlauncher.tv.popupdialog.TextMsg;
import com.brabevik.connecttotvlauncher.tv.utils.FragmentUtils;
import com.brabevik.connecttotvlauncher.tv.utils.PageUtils;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;
import com.brabevik.connecttotvlauncher.tv.utils.ViewSelectedUtils;
import com.brabevik.connecttotvlauncher.tv.widget.InputChannalNumber;
import com.brabevik.connecttotvlauncher.tv.widget.SleepMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class MainBoxActivity extends TVBoxActivity {

    /**
     * Keys are Integer.toString of a Stat ordinal, so ordinal 12 resolves to R.id.guide; any Stat
     * passed to onClikePage must have an entry, or the null result fails when unboxed for
     * navigate.
     */
    public static HashMap<String,Integer> map  = new HashMap<>();
    public MainBoxActivity(){};

    NavGraph                      graph;
    NavController                 navController;
    /**
     * Page history as Stat ordinals, oldest first; the last entry is treated as the page now
     * shown.
     */
    List<Integer>                 navPageOrdinal;

    private FrameLayout                 contentView;

    static {
        map.put("0",R.id.luncher_home);
        map.put("1",R.id.luncher_apps);
        map.put("2",R.id.device_serial_number);

        map.put("3",R.id.splash_screen);
        map.put("4",R.id.acounts_page);
        map.put("5",R.id.login);
        map.put("6",R.id.singin);
        map.put("7",R.id.verification);
        map.put("8",R.id.forgotpassword);
        map.put("9",R.id.changepassword);

        map.put("10",R.id.main_manu);
        map.put("11",R.id.ondemand);
        map.put("12",R.id.guide);
        map.put("13",R.id.settings);
        map.put("14",R.id.parental);
        map.put("15",R.id.remotecontroller);
        map.put("16",R.id.info_test);
        map.put("17", R.id.buychannels);
        map.put("18",R.id.resetguide);
        map.put("19",R.id.timesystem);
        map.put("20",R.id.channel_display_setup);
        map.put("21",R.id.sleep_mode_setup);
        map.put("22",R.id.recordings);
        map.put("23", R.id.help);
        map.put("24",R.id.screen_mode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // Must run before findNavController, because the nav host fragment lives in the layout
        // that getView installs.
        getView();
        navController = Navigation.findNavController(this, R.id.my_nav_host_fragment);
        graph = navController.getNavInflater().inflate(R.navigation.nav_graf);
        // History starts from the user's stored page id, falling back to the default id for this
        // app type.
        navPageOrdinal = PageUtils.getNavPageOrdinal(getUserInfo().getPageID(PageUtils.getDefultPageId(getAppType())));
        registerBroadcast();
    }

    @Override
    public boolean isSelected() {
        // Every app type except 2 counts as selected.
        return getAppType() != 2;
    }

    @Override
    public void logOut() {
        TextMsg msg     = new TextMsg();
        // Asks for confirmation first; only onSuccess logs out, and cancelling leaves everything
        // as it was.
        msg.setViewType(3);
        msg.setTitleText(getResources().getString(R.string.ask_log_out));
        msg.setAppInterface(this);
        msg.setSuccess(new AppDialogFragment.Success() {
            @Override
            public void onSuccess() {
                releaseUserChangePage();
            }

            @Override
            public void cancle() {

            }
        });
        msg.checkAndShow(getSupportFragmentManager(), TextMsg.class.getSimpleName());
    }

    @Override
    public void callSplashScreen() {
        navController.navigate(R.id.splash_screen);
        // History is rebuilt after navigating, so earlier pages no longer count for back handling.
        navPageOrdinal = PageUtils.getNavPageOrdinal(getUserInfo().getPageID(PageUtils.getDefultPageId(getAppType())));
    }

    /**
     * Tears down the session in order: dialogs, video playback, user data, login callbacks, then
     * guide state. It then routes to the account picker when saved accounts exist, or to login
     * otherwise.
     */
    public final void releaseUserChangePage(){
        FragmentUtils.getInstance().dismissAllDialogs();
        MediaView mediaView = (MediaView)getSupportFragmentManager().findFragmentById(R.id.videoview);
        mediaView.setInVisibilityView();
        mediaView.setStartPlay(false);
        userInfo.ClearUser();
        LoginController.getInstance().releaseAllCallBack();
        LoadGuide.getInstance().logOut();
        if (LoadAcount.getInstance().isHasAccounts()){
            onClikePage(ConnectToProcessor.Stat.PAGE_ACCOUNT);
        }else{
            onClikePage(ConnectToProcessor.Stat.PAGE_LOGIN);
        }
    }

    public int getDefultPageId(){
        // APP_TYPE 0 starts on the launcher home; any other type starts on the splash screen.
        return  APP_TYPE==0?R.id.luncher_home:R.id.splash_screen;
    }

    @Override
    public void configDisplaye(){

    }

    @Override
    protected void onResume() {
        super.onResume();
        TVLog.wtf(TVLog.LOG_LEVEL_5,getClass(),"onResume isSaveInstanceState : "+isSaveInstanceState);
    }

    @Override
    public void setContentView(View view) {
        // getView() passes contentView itself through here; only it goes to the window.
        if (view != contentView){
            // Any other view is stacked inside the shared root frame instead of replacing the
            // window content, so subclasses keep the video and overlay widgets.
            contentView.addView(view);
        } else {
            super.setContentView(view);
        }
    }

    @Override
    public final InputChannalNumber getInputNumberText() {
        return channelNumber;
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (view == contentView) {
            super.setContentView(view, params);
        } else {
            contentView.addView(view,params);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with a null parent, so the layout root's own layout params are ignored and
        // FrameLayout defaults apply when it is added.
        View view         = LayoutInflater.from(this).inflate(layoutResID,null,false);
        contentView.addView(view);
    }

    private FrameLayout getView() {
        contentView       = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.activity_tvbox,null,false);
        channelNumber     = contentView.findViewById(R.id.input_channel);
        // The input widget is set up in the mode for app type 1 only when APP_TYPE is 1.
        channelNumber.init(APP_TYPE==1);
        // Goes through the override above, whose contentView branch hands the root to the window.
        setContentView(contentView);
        mediaView     = (MediaView)getSupportFragmentManager().findFragmentById(R.id.videoview);
        mediaView.setAppInterface(this);
        mediaView.initView();
        // The loading dialog shares this same video fragment.
        LoadDialog.getInstance().setMediaView(mediaView);
        sleep_mode = contentView.findViewById(R.id.sleep_mode);
        sleep_mode.init(this);
        sleep_mode.onAttachWindow();
        sleep_mode.setSleepMode(this);
        sleep_mode.checkTime();
        // The root takes focus so that remote key events reach the activity from the start.
        contentView.setFocusable(true);
        contentView.requestFocus();
        return contentView;
    }

    @Override
    public void onConfirmServices(DownloadConnectToService service) {
        super.onConfirmServices(service);
        // Runs after the base handling so that the service reports back to this activity.
        service.setAppInterface(this);
    }

    private boolean isFrstPage(ConnectToProcessor.Stat state){
        // True only when the page is the top of the history; a null or empty history gives false.
        return (navPageOrdinal!=null && navPageOrdinal.size()>0 && navPageOrdinal.get(navPageOrdinal.size()-1)==state.ordinal());
    }

    @Override
    public void changePage(ConnectToProcessor.Stat stat) {
        // The loading dialog is hidden for every state, but only login and sign-up navigate here,
        // and only when not already on top. The history is not updated.
        hideLoadedDialog();
        if (!isFrstPage(stat)) {
            if (stat == ConnectToProcessor.Stat.PAGE_LOGIN) {
                navController.navigate(R.id.login);
            } else if (stat == ConnectToProcessor.Stat.PAGE_SIGN_UP) {
                navController.navigate(R.id.singin);
            }
        }
    }

    @Override
    public ConnectToProcessor.Stat getLastStat() {
        // Returns the entry below the top before popping: with history [10, 12, 13] it yields the
        // Stat with ordinal 12. Needs at least two entries.
        ConnectToProcessor.Stat state = ConnectToProcessor.fromOrdinal(navPageOrdinal.get(navPageOrdinal.size()-2));
        navPageOrdinal = PageUtils.setNavback(navPageOrdinal);
        return state;
    }

    @Override
    public void onClikePage(boolean change, ConnectToProcessor.Stat page) {
        // Clears the selection helper before any page change.
        ViewSelectedUtils.getInstance().onDestroy();
        TVLog.wtf(TVLog.LOG_LEVEL_5,getClass()," onClikePage  starttttttttttttttttttt");
        // Passes when change forces it or the page is not already on top.
        if (checkLastState(change,page)) {
            TVLog.wtf(TVLog.LOG_LEVEL_5,getClass()," onClikePage  true isSaveInstanceState :  "+isSaveInstanceState);
            if (!isSaveInstanceState) {
                navController.navigate(map.get(Integer.toString(page.ordinal())));
            }
            else {
                TVLog.wtf(TVLog.LOG_LEVEL_5,getClass()," onClikePage  falseeeeeeeeeee");
            }
            // Opening the main menu triggers an update check, even while navigation is being
            // skipped.
            if (page.ordinal() == ConnectToProcessor.Stat.PAGE_MAIN_MENU.ordinal()){
                checkNewVersion();
            }
            if (page.ordinal() == ConnectToProcessor.Stat.PAGE_TV.ordinal()){
                // The TV page resets history to itself alone, so going back never leads past it.
                navPageOrdinal = new ArrayList<>();
                navPageOrdinal.add(ConnectToProcessor.Stat.PAGE_TV.ordinal());
            }else if (page.ordinal()>=ConnectToProcessor.Stat.PAGE_MAIN_MENU.ordinal()) {
                if (page.ordinal() != navPageOrdinal.get(navPageOrdinal.size()-1).intValue()) {
                    navPageOrdinal.add(page.ordinal());
                }
            }
        }else {
            // Reached only when change is false and the page is already on top, so this
            // re-navigates to the same destination unless state is saved.
            if (isLastPage(page) && !isSaveInstanceState) {
                navController.navigate(map.get(Integer.toString(page.ordinal())));
            }
        }
    }

    private boolean isLastPage(ConnectToProcessor.Stat state){
        return (navPageOrdinal!=null && navPageOrdinal.size()>0 && navPageOrdinal.get(navPageOrdinal.size()-1)==state.ordinal());
    }

    @Override
    public void onClikePage(ConnectToProcessor.Stat page) {
        onClikePage(false,page);
    }

    private boolean checkLastState(boolean change,ConnectToProcessor.Stat page ) {
        if (!change) {
            return !isFrstPage(page);
        }
        return true;
    }

    @Override
    public int getLastPageOrdinal() {
        // Always reports 0, whatever the history holds.
        return 0;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Set before super so that later onClikePage calls skip fragment transactions, which the
        // fragment manager rejects after state is saved.
        isSaveInstanceState = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    public Context getAppContext() {
        return this;
    }

    @Override
    public void screenOff() {
        super.screenOff();
        // Playback is stopped in addition to the base screen-off handling.
        mediaView.setStartPlay(false);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        // Both restore overloads clear the flag so that navigation resumes.
        isSaveInstanceState = false;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        isSaveInstanceState = false;
    }
}
