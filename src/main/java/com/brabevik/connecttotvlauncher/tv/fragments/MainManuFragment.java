/*
 * Main menu page whose centre area is a PageNavigationLayout. A three-state focus value decides
 * whether arrow and enter keys go to that layout or to the inherited navigation controller. Up and
 * down move focus between the two regions, while left and right step within the focused one.
 */
package com.brabevik.connecttotvlauncher.tv.fragments;

import android.graphics.Color;
import android.view.View;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.tv.Listeners.WaitTimer;
import com.brabevik.connecttotvlauncher.tv.widget.PageNavigationLayout;

public class MainManuFragment extends MainFragment {


    PageNavigationLayout navigationLayout;

    /**
     * viewSelect : -1 : nothing selected
     *               0 : navigation
     *               1 : page navigation layout
     */
    int viewSelect = -1;
    WaitTimer selectedWait;

    @Override
    public int getCenterResID() {
        return R.layout.page_navigation_layout;
    }

    @Override
    public void getCenterLayout(View v) {

        // The view passed in is the PageNavigationLayout itself, and it needs the app interface
        // before init(getState()).
        navigationLayout = (PageNavigationLayout)v;
        navigationLayout.setAppInterface(getAppInterface());
        navigationLayout.init(getState());

        setInfoBackgroundColor(Color.parseColor("#005C8F"));
        setTitleBackgroundColor(Color.parseColor("#005C8F"));
        setCentreBackgroundColor(Color.parseColor("#F1F2F3"));
        setBottomBackgroundColor(Color.parseColor("#50595A"));


        // When the app interface reports a selected state, a WaitTimer with a delay of 300 focuses
        // the layout. This is the same transition the first arrow press performs.
        if (appInterface.isSelected()){
            selectedWait = new WaitTimer(new WaitTimer.WaitTimerListeners() {
                @Override
                public void onWaitTimer() {
                    viewSelect = 1;
                    navigationLayout.dispatchSelect(-1);
                }
            },300);
            selectedWait.onStart();
        }
    }

    @Override
    public void onClick(View v) {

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
        // On the main menu page back does nothing; on other pages it triggers the controller's
        // back action.
        if (getState() != ConnectToProcessor.Stat.PAGE_MAIN_MENU)
            dispatchPageNavigationControllerBack();
    }


    @Override
    public void updateLanguage(ConnectToProcessor.Stat state) {
        super.updateLanguage(state);
        navigationLayout.updateLanguage();
    }

    /**
     * v is true for up and down and false for left and right; f is true for up and left. With
     * nothing focused, any arrow only focuses the layout. Example: on the layout (1), up gives 0,
     * dispatchSelect(0) on the layout and 0 to the controller. A following down gives 1, sends 0
     * to the controller again and calls dispatchSelect(-1).
     */
    private void startSelect(boolean v,boolean f){

        if (viewSelect == -1){
            viewSelect = 1;
            navigationLayout.dispatchSelect(-1);
        }else if (v){
            if (f){
                if (viewSelect == 1){
                    viewSelect = 0;
                    navigationLayout.dispatchSelect(0);
                    dispatchPageNavigationController(0);
                }
            }else {
                if (viewSelect == 0) {
                    viewSelect = 1;
                    dispatchPageNavigationController(0);
                    navigationLayout.dispatchSelect(-1);
                }
            }
        } else if (f){
            if (viewSelect == 0) {
                dispatchPageNavigationController(-1);
            }else if (viewSelect == 1) {
                navigationLayout.dispatchSelect(-1);
            }
        }else {
            if (viewSelect == 0) {
                dispatchPageNavigationController(1);
            }else if (viewSelect == 1) {
                navigationLayout.dispatchSelect(1);
            }
        }

    }

    private void dispatchClickeEnter(){

        // Enter is ignored until a region has focus.
        if (viewSelect == -1){
            return;
        }else if (viewSelect == 0) {
            dispatchPageNavigationControllerEnter();
        }else if (viewSelect == 1){
            navigationLayout.dispatchEnter();
        }
    }
}
