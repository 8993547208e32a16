/*
 * Parental control page whose centre area is a ParentalControlLayout. A focus value chooses
 * whether arrows and enter go to that layout or to the inherited navigation controller. Unlike the
 * main menu page, focus moves from the layout to the controller only when the layout calls
 * onChange on the ParentalDispatchChangeTop callback; startSelect never makes that move itself. A
 * delayed timer can give the layout initial focus, and that timer is stopped when the view is
 * destroyed.
 */
package com.brabevik.connecttotvlauncher.tv.fragments;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.tv.Listeners.WaitTimer;
import com.brabevik.connecttotvlauncher.tv.widget.ParentalControlLayout;

public class ParentalControlFragment extends MainFragment {

    /**
     * viewSelect : 0 : navigation
     *              1 : view pos
     */
    int viewSelect = -1;
    WaitTimer waitTimer;
    ParentalControlLayout parentalControl;

    @Override
    public int getCenterResID() {
        return R.layout.parental_controll;
    }

    @Override
    public void getCenterLayout(View v) {
        parentalControl = (ParentalControlLayout)v;
        parentalControl.init(getAppInterface());

        parentalControl.setParentalDispatchChangeTop(new ParentalControlLayout.ParentalDispatchChangeTop() {
            @Override
            public void onChange(boolean value) {

                // The value argument is ignored. Focus moves to the controller only while the
                // layout has it, and the controller is told with selection 0.
                if (viewSelect == 1){
                    viewSelect = 0;
                    dispatchPageNavigationController(0);
                }
            }

            @Override
            public FragmentActivity getActivity() {
                // Gives the layout this fragment's hosting activity.
                return ParentalControlFragment.this.getActivity();
            }
        });

        setInfoBackgroundColor(Color.parseColor("#005C8F"));
        setTitleBackgroundColor(Color.parseColor("#005C8F"));
        setCentreBackgroundColor(Color.parseColor("#F1F2F3"));
        setBottomBackgroundColor(Color.parseColor("#50595A"));

        // With the app interface in a selected state, after a delay of 300 the layout gets focus
        // through its startSelect.
        if (appInterface.isSelected()){
            waitTimer = new WaitTimer(new WaitTimer.WaitTimerListeners() {
                @Override
                public void onWaitTimer() {
                    viewSelect = 1;
                    parentalControl.startSelect();
                }
            },300);

            waitTimer.onStart();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The timer is stopped and cleared only while it is still processing; a finished timer
        // keeps its reference.
        if (waitTimer != null && waitTimer.isProcessing()){
            waitTimer.onStop();
            waitTimer = null;
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void updateLanguage(ConnectToProcessor.Stat state) {
        super.updateLanguage(state);

        parentalControl.updateLanguage();
    }

    @Override
    public void dispatchLeft() {
        startSelect(false,true);
    }

    @Override
    public void dispatchRigth() {
        startSelect(false,false);
    }

    @Override
    public void dispatchTop() {
        startSelect(true,true);
    }

    @Override
    public void dispatchButtom() {
        startSelect(true,false);
    }

    @Override
    public void dispatchEnter() {
        dispatchClickeEnter();
    }

    @Override
    public void dispatchBack() {
        // On the main menu page back does nothing; elsewhere it triggers the controller's back
        // action.
        if (getState() != ConnectToProcessor.Stat.PAGE_MAIN_MENU)
            dispatchPageNavigationControllerBack();
    }


    /**
     * v is true for up and down, and f is true for up and left. The first arrow of any kind
     * focuses the layout with dispatchSelectVertical(true). Up on the layout calls
     * dispatchSelectVertical(false), and up on the controller does nothing. Down from the
     * controller sets 1, sends 0 to the controller and calls dispatchSelectVertical(true); down on
     * the layout calls dispatchSelectVertical(true) again.
     */
    private void startSelect(boolean v,boolean f){

        if (viewSelect == -1){
            viewSelect = 1;

            parentalControl.dispatchSelectVertical(true);
        }else if (v){
            if (f){
                if (viewSelect == 1){
                    parentalControl.dispatchSelectVertical(false);
                }
            }else {
                if (viewSelect == 0) {
                    viewSelect = 1;
                    dispatchPageNavigationController(0);

                    parentalControl.dispatchSelectVertical(true);
                }else if (viewSelect ==1){
                    parentalControl.dispatchSelectVertical(true);
                }
            }
        } else if (f){
            if (viewSelect == 0) {
                dispatchPageNavigationController(-1);
            }else if (viewSelect == 1) {

                parentalControl.dispatchSelectHorizontal(true);
            }
        }else {
            if (viewSelect == 0) {
                dispatchPageNavigationController(1);
            }else if (viewSelect == 1) {
                parentalControl.dispatchSelectHorizontal(false);
            }
        }
    }

    private void dispatchClickeEnter(){

        // Enter does nothing until focus is set. It goes to the controller's enter at 0 and to the
        // layout's enter at 1.
        if (viewSelect == -1){
            return;
        }else if (viewSelect == 0) {
            dispatchPageNavigationControllerEnter();
        }else if (viewSelect == 1){
            parentalControl.dispatchEnter();
        }
    }
}
