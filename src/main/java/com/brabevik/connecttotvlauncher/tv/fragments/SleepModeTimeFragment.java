/*
 * A settings page where the user picks a sleep-mode time from a popup list and saves it with OK.
 * getCenterLayout wires the time item and OK button, shows the stored value, and creates a
 * 3-second WaitTimer that hides the success label after a save. Remote-control keys go through
 * startSelect(flag, pos), which moves viewSelect between the navigation controller (0), the time
 * item (1) and the OK button (2). Enter then acts on whichever of these is current. The time
 * item's highlight is driven by pushing the selected id through an ObservableView.
 */
package com.brabevik.connecttotvlauncher.tv.fragments;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.tableadapter.Object.ObservableView;
import com.brabevik.connecttotvlauncher.tv.Listeners.WaitTimer;
import com.brabevik.connecttotvlauncher.tv.popupdialog.AddRequestSelectPopUp;
import com.brabevik.connecttotvlauncher.tv.utils.NumberPositionUtils;
import com.brabevik.connecttotvlauncher.tv.utils.ViewUtils;
import com.brabevik.connecttotvlauncher.tv.widget.AddRequestItem;
import com.brabevik.connecttotvlauncher.tv.widget.HoverTextView;

public class SleepModeTimeFragment extends MainFragment implements WaitTimer.WaitTimerListeners {

    private TextView title;
    private HoverTextView ok;
    private AddRequestItem time;
    private TextView success;
    private ObservableView observableView;
     /**
      * Created with 3000 ms in getCenterLayout; OK starts it and onWaitTimer hides the success
      * text when it fires.
      */
     WaitTimer waitTimer;


    /**
     * -1 means nothing selected yet, 0 the navigation controller, 1 the time item, 2 the OK
     * button.
     */
    int viewSelect = -1;
    /**
     * Set to true once a popup choice is made.
     */
    private boolean isChange = false;

    @Override
    public int getCenterResID() {
        return R.layout.sleep_time_page;
    }

    @Override
    public void getCenterLayout(View root) {

        observableView = new ObservableView();

        title = root.findViewById(R.id.title);

        ok = root.findViewById(R.id.ok);
        ok.setOnClickListener(this);

        time = root.findViewById(R.id.time);
        time.setOnClickListener(this);
        // Registering the time item lets notifaySelect(time.getId()) reach it.
        observableView.addObserver(time);

        success = root.findViewById(R.id.success);

        // A stored value of -1 means no sleep time and shows the "none" string; any other value,
        // e.g. 30, is shown as the text "30".
        if (appInterface.getUserInfo().getSleepModeTime() == -1)
            ((TextView) time.getChildAt(0)).setText(appInterface.getAppContext().getResources().getString(R.string.none));
        else
            ((TextView) time.getChildAt(0)).setText(Integer.toString(appInterface.getUserInfo().getSleepModeTime()));

        // Converts the stored value to its list position so the popup opens on it; OK later maps
        // the position back with getSleepModeValue.
        time.setSelecet(NumberPositionUtils.getSleepModePosition(appInterface.getUserInfo().getSleepModeTime()));

        waitTimer = new WaitTimer(this, 3000L);

        setInfoBackgroundColor(Color.parseColor("#005C8F"));
        setTitleBackgroundColor(Color.parseColor("#005C8F"));
        setCentreBackgroundColor(Color.parseColor("#F1F2F3"));
        setBottomBackgroundColor(Color.parseColor("#50595A"));

        // When the app is already in selection mode, focus starts on the time item without waiting
        // for a key.
        if(appInterface.isSelected())startSelect();

    }


    @Override
    public void onWaitTimer() {
        success.setVisibility(View.INVISIBLE);
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == time.getId()) {
            AddRequestSelectPopUp sleepTime = new AddRequestSelectPopUp();
            sleepTime.setStat(ConnectToProcessor.Stat.SLEEP_TIME);
            sleepTime.setAppInterface(getAppInterface());
            // Anchors the popup at the time item, with the navigation bar taken into account for
            // this app type.
            sleepTime.setScreenLocation(ViewUtils.locateView(time, ViewUtils.isAddNavigationBar(appInterface.getAppType())));
            sleepTime.setSelectPos(time.getSelecet());
            sleepTime.setOnSelect(new AddRequestSelectPopUp.OnSelect() {

                @Override
                public void onSelect(int pos, Object data) {
                    // Only the displayed text and position change here; the user info is written
                    // only when OK is pressed.
                    sleepTime.dismiss();
                    time.setSelecet(pos);
                    isChange = true;
                    ((TextView) time.getChildAt(0)).setText((String) data);
                }

                @Override
                public int getSelectItem() {
                    // A negative position highlights the first entry; otherwise the position is
                    // recomputed from the stored value rather than from a pending choice.
                    return time.getSelecet() < 0 ? 0 : NumberPositionUtils.getSleepModePosition(appInterface.getUserInfo().getSleepModeTime());
                }
            });
            sleepTime.show(appInterface.getDialogFragmentManager(), "SleepTime");

        } else if (v.getId() == ok.getId()) {
            // Maps the chosen position back to a time value, shows the success label, then the
            // timer hides it 3 seconds later.
            appInterface.getUserInfo().setSleepModeTime(NumberPositionUtils.getSleepModeValue(time.getSelecet()));
            success.setVisibility(View.VISIBLE);
            waitTimer.onStart();
        }

    }

    @Override
    public void updateLanguage(ConnectToProcessor.Stat stat) {
        super.updateLanguage(stat);
        updateLanguage();
    }


    @Override
    public void dispatchLeft() {
        startSelect(false, true);
    }

    @Override
    public void dispatchRigth() {
        startSelect(false, false);
    }

    @Override
    public void dispatchTop() {
        startSelect(true, true);
    }

    @Override
    public void dispatchButtom() {
        startSelect(true, false);
    }

    @Override
    public void dispatchEnter() {
        dispatchClickeEnter();
    }

    @Override
    public void dispatchBack() {
        // Back does nothing while the page state is the main menu.
        if(getState() != ConnectToProcessor.Stat.PAGE_MAIN_MENU) dispatchPageNavigationControllerBack();
    }

    /**
     * Puts focus on the time item and returns the OK button to its normal look.
     */
    private void startSelect() {
        viewSelect = 1;
        ok.stateNormal();
        notifaySelect(time.getId());
    }

    /**
     * flag true means a vertical key and false a horizontal one; pos true means up or left. Up
     * walks OK (2) to time (1) to the navigation controller (0), and down walks back. Left and
     * right only page the navigation controller by -1 or +1 while it holds focus. Any key while
     * viewSelect is -1 just starts selection on the time item.
     */
    private void startSelect(boolean flag, boolean pos) {

        if (viewSelect == -1) {
            startSelect();
        } else if (flag) {
            if (pos) {
                if (viewSelect == 2) {
                    viewSelect = 1;
                    ok.stateNormal();
                    notifaySelect(time.getId());
                } else if (viewSelect == 1) {
                    viewSelect = 0;
                    dispatchPageNavigationController(0);
                    // -51 is sent instead of the time item's id when focus leaves it.
                    notifaySelect(-51);
                }
            } else {
                if (viewSelect == 0) {
                    viewSelect = 1;
                    dispatchPageNavigationController(0);
                    notifaySelect(time.getId());
                } else if (viewSelect == 1) {
                    viewSelect = 2;
                    notifaySelect(-51);
                    // Going down from the time item highlights the OK button instead.
                    ok.stateSelect();
                }
            }
        } else {
            if (pos) {
                if(viewSelect==0){
                    dispatchPageNavigationController(-1);
                }
            } else {
                if(viewSelect==0){
                    dispatchPageNavigationController(1);
                }
            }
        }
    }


    /**
     * Enter with nothing selected focuses the navigation controller. From 0 it is forwarded, and
     * from 1 or 2 it runs the same path as clicking the time item or OK.
     */
    private void dispatchClickeEnter() {

        if (viewSelect == -1) {
            viewSelect = 0;
            dispatchPageNavigationController(0);
        }else if(viewSelect==0){
            dispatchPageNavigationControllerEnter();
        } else if (viewSelect == 1) {
            onClick(time);
        } else if (viewSelect == 2) {
            onClick(ok);
        }
    }

    private void updateLanguage() {
        title.setText(R.string.sleep_mode_title);
        ok.setText(appInterface.getAppContext().getResources().getString(R.string.Ok));
        success.setText(appInterface.getAppContext().getResources().getString(R.string.success));
    }


    /**
     * Returns x minus the navigation bar height, y just below the view, the view's width, and
     * three times chanels_name_heigth as height. For a view at (100, 200) with height 40, y is 200
     * + 44 = 244. Returns null if the view is null or getLocationOnScreen throws.
     */
    public int[] locateView(View v) {

        int[] loc_int = new int[4];
        if (v == null) return null;
        int[] location = new int[2];
        try {
            v.getLocationOnScreen(location);
        } catch (NullPointerException npe) {
            npe.printStackTrace();
            return null;
        }
        loc_int[0] = location[0] - ViewUtils.getNavigationBarHeight( v.getContext());
        loc_int[1] = location[1] + (int) (v.getHeight() * 1.1);
        loc_int[2] = v.getMeasuredWidth();
        loc_int[3] = (int) (getAppInterface().getAppContext().getResources().getDimension(R.dimen.chanels_name_heigth) * 3);
        return loc_int;
    }

    /**
     * startChenge is called before every notify, so each id is pushed to all registered observers.
     */
    private void notifaySelect(int id){

        observableView.startChenge();
        observableView.notifyObservers(id);
    }


}
