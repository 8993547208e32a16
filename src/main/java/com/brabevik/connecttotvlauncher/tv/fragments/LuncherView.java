/*
 * Runs the launcher home page: five tiles, a clock with a date line, and a network icon.
 * addSelected moves the highlight among the tiles and the row of added-app icons in AddAppLayout,
 * scaling the new tile up and the old one back down. Network callbacks swap the icon image, and
 * time callbacks refresh the clock once the time passes TimeUtils.isTimeCorrect. Clicks open the
 * app page, start tv() when a network is available, or show a toast; subclasses supply the layout
 * and the key-driven dispatch methods.
 */
package com.brabevik.connecttotvlauncher.tv.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.NoInternetDialog;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;
import com.brabevik.connecttotvlauncher.tv.utils.TimeParser;
import com.brabevik.connecttotvlauncher.tv.utils.TimeUtils;
import com.brabevik.connecttotvlauncher.tv.widget.AddAppLayout;
import com.brabevik.connecttotvlauncher.tv.widget.ToastView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public abstract class LuncherView extends PageFragment {
    private TextView time;
    private TextView day;
    private ImageView internet;
    private ImageView app_folder, wallet, market_place, brabevik, communicator;
    /**
     * Row of added-app icons; while selected holds ADD_ICON, the highlighted icon is tracked by
     * this layout.
     */
    AddAppLayout appLayout;
    protected SelectState selected;
    /**
     * Set at the end of onViewCreated; onClick ignores clicks until then.
     */
    protected boolean isCreat = false;

    public enum SelectState{
        APP_FOLDER,
        WALLET,
        MARKET,
        TV,
        COMMUNICATOR,
        ADD_ICON
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return (ConstraintLayout) LayoutInflater.from(getContext()).inflate(getMainResLayout(),null,false);
    }

    /**
     * Order matters: selectView for the new state runs while selected still holds the old one, so
     * startAnim scales it up; selectView for the old state then finds it equal to selected and
     * scales it down; only then is selected updated. Entering the add row passes the old tile's
     * ordinal to selectItem, e.g. 3 for TV. Leaving it picks TV or COMMUNICATOR from the row
     * position, ignoring state, and clears that row's selection.
     */
    protected final void addSelected(SelectState state){
        if (this.selected == null){
            this.selected = state;
            selectView(this.selected);
            animStart(this.selected,true);
        }else {
            if (state != SelectState.ADD_ICON){
                if (this.selected == SelectState.ADD_ICON){
                    SelectState sel = getPositionSelect();
                    selectView(sel);
                    this.selected = sel;
                    appLayout.releseSelectaction();
                    return;
                }
                selectView(state);
            }else {
                appLayout.selectItem(this.selected.ordinal());
            }
            selectView(this.selected);
            this.selected = state;
        }
    }

    @Override
    public void wiFiLevel(int leval) {
        super.wiFiLevel(leval);
        // Levels 0 to 4 pick one of five Wi-Fi images; any other level leaves the icon unchanged.
        if (leval == 0){
            internet.setBackgroundResource(R.drawable.wifi1);
        }else if (leval == 1){
            internet.setBackgroundResource(R.drawable.wifi2);
        }else if (leval == 2){
            internet.setBackgroundResource(R.drawable.wifi3);
        }else if (leval == 3){
            internet.setBackgroundResource(R.drawable.wifi4);
        }else if (leval == 4){
            internet.setBackgroundResource(R.drawable.wifi5);
        }
    }

    @Override
    public void enternet() {
        super.enternet();
        internet.setBackgroundResource(R.drawable.lan_icon);
    }

    @Override
    public void onBootCompleted() {
        super.onBootCompleted();
        TVLog.wtf(Log.WARN,getClass(),"LuncherView onBootCompleted time : " + System.currentTimeMillis());
        onTimeChange(TimeUtils.getCalendar(System.currentTimeMillis()));
    }

    @Override
    public void noInternet(String massege) {
        super.noInternet(massege);
        // Resource 0 clears the background, so no network icon shows.
        internet.setBackgroundResource(0);
    }

    @Override
    public void osTimeDetect() {
        super.osTimeDetect();
        TVLog.wtf(Log.WARN,getClass(),"osTimeDetect : " + System.currentTimeMillis());
        onTimeChange(new GregorianCalendar());
    }

    public abstract int getMainResLayout();

    public abstract void dispatchEnter();

    protected final void dispatchEnterAdd(){
        appLayout.enter();
    }

    public final void addMove(int pos){
        appLayout.HorizontalMove(pos);
    }

    public final SelectState getPositionSelect(){
        // Positions below 4 map to TV and the rest to COMMUNICATOR, e.g. 2 gives TV and 5 gives
        // COMMUNICATOR.
        if (appLayout.getSelectPos() < 4){
            return SelectState.TV;
        }else {
            return SelectState.COMMUNICATOR;
        }
    }

    public abstract void dispatchLeft();

    public abstract void dispatchRigth();

    public abstract void dispatchTop();

    public abstract void dispatchButtom();


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        internet = view.findViewById(R.id.internet_type);
        app_folder = view.findViewById(R.id.app_folder);
        app_folder.setOnClickListener(this);
        wallet = view.findViewById(R.id.wallet);
        wallet.setOnClickListener(this);
        market_place = view.findViewById(R.id.market_place);
        market_place.setOnClickListener(this);
        brabevik = view.findViewById(R.id.brabevik);
        brabevik.setOnClickListener(this);
        communicator = view.findViewById(R.id.communicator);
        communicator.setOnClickListener(this);
        time = view.findViewById(R.id.time);
        day = view.findViewById(R.id.day);
        appLayout = view.findViewById(R.id.add_icon_layout);
        appLayout.setAppInterface(appInterface);
        // For app type 0 the clock is set only if the system time passes isTimeCorrect; otherwise
        // it waits for a later onTimeChange, such as from osTimeDetect or onBootCompleted. Other
        // types set it directly, and onTimeChange rechecks anyway.
        if (appInterface.getAppType() == 0){
            if (TimeUtils.isTimeCorrect(System.currentTimeMillis())){
                onTimeChange(new GregorianCalendar());
            }
        }else {
            onTimeChange(new GregorianCalendar());
        }
        appInterface.refleshNetworkStat();
        // Clicks are accepted from here on, once every tile and its listener is bound.
        isCreat = true;
        appInterface.manageNetwork();
    }

    @Override
    public void onClick(View view) {
        if (!isCreat){
            return;
        }
        if (view.getId() == app_folder.getId()){
            getAppInterface().onClikePage(ConnectToProcessor.Stat.PAGE_LAUNCHER_APP);
        }else if (view.getId() == wallet.getId()){
            // Wallet, market and communicator only show the no_supord_pages toast.
            ToastView.showRecordMassege(getAppInterface().getAppContext(),
                    getAppInterface().getAppContext().getResources().getString(R.string.no_supord_pages)).show();
        }else if (view.getId() == market_place.getId()){
            ToastView.showRecordMassege(getAppInterface().getAppContext(),
                    getAppInterface().getAppContext().getResources().getString(R.string.no_supord_pages)).show();
        }else if (view.getId() == brabevik.getId()){
            // Without a network the TV tile shows the shared no-internet dialog instead of calling
            // tv().
            if (appInterface.isNetworkAvailableBoolean()){
                tv();
            }else {
                NoInternetDialog.getInstance().showDialog("LuncherView");
            }
        }else if (view.getId() == communicator.getId()){
            ToastView.showRecordMassege(getAppInterface().getAppContext(),
                    getAppInterface().getAppContext().getResources().getString(R.string.no_supord_pages)).show();
        }
    }

    public abstract void tv();

    public abstract void openAppsDialog();

    protected final void selectView(SelectState state){
        View v = getStateView(state);
        startViewAnim(v);
    }

    /**
     * Maps a view back to its state by id; a view matching none of the five tiles is not animated.
     */
    private void startViewAnim(View view){
        if (view.getId() == R.id.app_folder){
            startAnim(SelectState.APP_FOLDER);
        }else if (view.getId() == wallet.getId()){
            startAnim(SelectState.WALLET);
        }else if (view.getId() == market_place.getId()){
            startAnim(SelectState.MARKET);
        }else if (view.getId() == brabevik.getId()){
            startAnim(SelectState.TV);
        }else if (view.getId() == communicator.getId()){
            startAnim(SelectState.COMMUNICATOR);
        }
    }

    @Override
    public void onTimeChange(Calendar gregorianCalendar) {
        super.onTimeChange(gregorianCalendar);
        // A time failing isTimeCorrect is ignored and the clock keeps its last text. time and day
        // stay null until onViewCreated, so an earlier call only reaches super.
        if (!TimeUtils.isTimeCorrect(gregorianCalendar.getTimeInMillis())){
            return;
        }
        if (time != null){
            time.setText(TimeParser.getTime(gregorianCalendar, appInterface, true));
        }
        if (day != null){
            day.setText(getDayToString(gregorianCalendar));
        }
    }

    private String getDayToString(Calendar calendar){
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Builds the weekday, a comma, the month name cut to at most three letters, the day of
        // month and the year, all in the default locale; Math.min guards month names shorter than
        // three characters.
        String currentMonth = new SimpleDateFormat("MMMM", Locale.getDefault()).format(calendar.getTime());
        currentMonth = currentMonth.substring(0,Math.min(3, currentMonth.length()));
        String dayInToWeak = new SimpleDateFormat("EEEE", Locale.getDefault()).format(calendar.getTime());
        int currentYear = calendar.get(Calendar.YEAR);
        return dayInToWeak + ", " + currentMonth + " " + currentDay + " " + currentYear;
    }

    @Override
    public boolean changeDay(Calendar calendar) {
        return false;
    }

    private void animStart(SelectState state, boolean add){
        if (add){
            View view = getStateView(state);
            scaleOn(view);
        }else {
            View view = getStateView(state);
            scaleOn(view);
        }
    }

    /**
     * Compared with selected before it changes: any state other than the current one is scaled up,
     * and the current one is scaled down.
     */
    private void startAnim(SelectState newState){
        if (selected == null){
            View view = getStateView(newState);
            scaleOn(view);
        }else if (selected != newState){
            View view = getStateView(newState);
            scaleOn(view);
        }else {
            View view = getStateView(newState);
            scaleOff(view);
        }
    }

    private void scaleOn(View v){
        // Brought to front so the tile, enlarged 1.15 times, draws over its neighbours; both scale
        // animations take 300 ms.
        v.bringToFront();
        v.animate().scaleX(1.15f).scaleY(1.15f).setDuration(300).start();
    }

    private void scaleOff(View v){
        v.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
    }

    /**
     * ADD_ICON maps to no view and yields null.
     */
    protected final View getStateView(SelectState state){
        View a = null;
        switch (state){
            case APP_FOLDER:
                a = app_folder;
                break;
            case MARKET:
                a = market_place;
                break;
            case WALLET:
                a = wallet;
                break;
            case TV:
                a = brabevik;
                break;
            case COMMUNICATOR:
                a = communicator;
                break;

        }
        return a;
    }
}
