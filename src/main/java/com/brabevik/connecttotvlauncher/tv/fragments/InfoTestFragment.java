/*
 * Hosts the speed test layout and routes remote keys between the page navigation controller and
 * the speed test's button. viewSelect holds the focus: -1 before any arrow key, 0 for the
 * navigation controller and 1 for the button. cheickDispatch changes it, and eneter acts on it.
 * updateLanguage uses the speed field set in getCenterLayout, so it needs that method to have run.
 */
package com.brabevik.connecttotvlauncher.tv.fragments;

import android.graphics.Color;
import android.view.View;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.speedtest.SpeedTestLayout;

public class InfoTestFragment extends MainFragment {

    SpeedTestLayout speed;

    int viewSelect=-1;
    int selectId=-1;

    @Override
    public void getCenterLayout(View view) {
        setInfoBackgroundColor(Color.parseColor("#005C8F"));
        setTitleBackgroundColor(Color.parseColor("#005C8F"));
        setCentreBackgroundColor(Color.parseColor("#F1F2F3"));
        setBottomBackgroundColor(Color.parseColor("#50595A"));
        speed=(SpeedTestLayout)view.findViewById(R.id.speedlayout);
        speed.init();

    }

    @Override
    public void updateLanguage(ConnectToProcessor.Stat state){
        super.updateLanguage(state);
        speed.setLanguage();
    }


    @Override
    public void dispatchLeft() {
        cheickDispatch(false,true);

    }

    @Override
    public void dispatchRigth() {
        cheickDispatch(false,false);
    }

    @Override
    public void dispatchTop() {

        cheickDispatch(true,true);

    }

    @Override
    public void dispatchButtom() {
        cheickDispatch(true,false);

    }

    @Override
    public void dispatchEnter() {
        eneter();
    }

    @Override
    public void dispatchBack() {
        if(getState()!=ConnectToProcessor.Stat.PAGE_MAIN_MENU)
        dispatchPageNavigationControllerBack();
    }

    @Override
    public void onClick(View view) {

    }


    @Override
    public int getCenterResID() {
        return R.layout.speed_test_layout;

    }


    /**
     * vertical true with forward true is up, and with forward false it is down; horizontal forward
     * true is left. Any first arrow key only gives focus to the navigation controller. From 0,
     * down moves to the button, and left or right send -1 or 1. From 1, only up returns to the
     * controller and unselects the button.
     */
    private void cheickDispatch(boolean vertical,boolean forward){

        if(viewSelect==-1){
            viewSelect=0;
            dispatchPageNavigationController(0);

        }else if(viewSelect==0){
            if(vertical){
                if(!forward){
                    viewSelect=1;
                    selectId=speed.getId();
                    dispatchPageNavigationController(0);
                    speed.selectButton();
                }

            }else dispatchPageNavigationController(!forward?1:-1);

        }else if(viewSelect==1){
            if(vertical&&forward){
                viewSelect=0;
                selectId=navigationController.getId();
                dispatchPageNavigationController(0);
                speed.unSelectButton();
            }

        }

    }

    /**
     * Enter does nothing before the first arrow key. After that, it goes to the navigation
     * controller in state 0 and calls speed.startClicke in state 1.
     */
    private void eneter(){

      if(viewSelect>-1){
          if(viewSelect==0)dispatchPageNavigationControllerEnter();else speed.startClicke();
      }

    }
}
