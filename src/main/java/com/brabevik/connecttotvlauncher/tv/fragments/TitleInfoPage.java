/*
 * Base for pages that share a title bar, a user-info panel with day and clock, a media view and a
 * TV box layout. Each get*Layout method receives an inflated part and binds it to this fragment.
 * onCreate must run first, because the TV box controller it builds is used by getTvBoxLayout and
 * getTvBoxResID. Subclasses supply the page navigation controller and react when the media view
 * reports an access-processing change.
 */
package com.brabevik.connecttotvlauncher.tv.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.tv.controller.TVBoxLayoutController;
import com.brabevik.connecttotvlauncher.tv.interfaces.AccessEventProcess;
import com.brabevik.connecttotvlauncher.tv.widget.MenuUserInfo;
import com.brabevik.connecttotvlauncher.tv.widget.TVBoxLayout;
import com.brabevik.connecttotvlauncher.tv.widget.TitleView;

import java.util.Calendar;

public abstract class TitleInfoPage extends ViewFragmentModel implements TVBoxLayout.PageRemoteButton, MediaView.VideoInfoByFragment {


    private TitleView titleInfo;
    private MenuUserInfo userInfo;
    protected TVBoxLayoutController tvBoxLayoutController;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built from the page state, which later decides whether this page takes remote button
        // events.
        tvBoxLayoutController = new TVBoxLayoutController(getAppInterface(), getState());

    }

    @Override
    public void getTitleInfoLayout(View v) {
        titleInfo = (TitleView) v;
        titleInfo.init(getState(), getAppInterface());
        // Registered as an observer so the title view receives whatever the shared observable
        // publishes.
        getObservable().addObserver(titleInfo);
    }

    @Override
    public void getUserInfoLayout(View v) {
        userInfo = v.findViewById(R.id.user_info);
        userInfo.init(getAppInterface());
        getMediaView().setInfoByFragment(this);
        // Pages other than the TV page pass false to setScale and build a page navigation
        // controller; the TV page passes true and builds none.
        if (getState() != ConnectToProcessor.Stat.PAGE_TV) {
            getMediaView().setScale(false, getStatPage());
            getPageNavigationController(v);
        } else {
            getMediaView().setScale(true, getStatPage());
        }
        // Bridges the media view's access flag to this fragment: reads return the fragment's flag,
        // while writes update it and then notify the subclass.
        mediaView.setEventProcess(new AccessEventProcess() {
            @Override
            public boolean isAccessProcessing() {
                return isAccessProcess();
            }

            @Override
            public void setAccessProcessing(boolean isAccessProssecing) {
                setAccessProcess(isAccessProssecing);
                changeAccessProcessMainView(isAccessProssecing);
            }
        });
    }

    public abstract void getPageNavigationController(View v);

    @Override
    public void updateLanguage(ConnectToProcessor.Stat stat) {
        super.updateLanguage(stat);

        if (tvBoxLayoutController != null) {
            tvBoxLayoutController.updateLanguage();
        }
        // userInfo has no null check here, so getUserInfoLayout must have run before any language
        // update.
        userInfo.updateLanguage();
    }

    @Override
    public void getTvBoxLayout(View v) {
        tvBoxLayoutController.setView(v);
        // Only non-TV pages receive remote button callbacks from the TV box controller.
        if (getState().ordinal() != ConnectToProcessor.Stat.PAGE_TV.ordinal()) {
            tvBoxLayoutController.setPageRemoteButton(this);
        }

    }


    public final TitleView getTitleView() {

        return titleInfo;
    }


    public abstract void changeAccessProcessMainView(boolean isAccessProssecing);

    @Override
    public void onTimeChange(Calendar currentDate) {
        super.onTimeChange(currentDate);
        // Skipped until the user-info panel is bound; once it is, the day and time are both
        // refreshed from the same Calendar.
        if (userInfo != null) {
            userInfo.setDay(currentDate);
            userInfo.setTime(currentDate);
        }
    }

    @Override
    public boolean changeDay(Calendar day) {
        userInfo.addWeekDay(day);
        // Adds the day to the panel and always returns false.
        return false;
    }

    @Override
    public int getTvBoxResID() {

        // Depends on the controller created in onCreate.
        return tvBoxLayoutController.getTVBoxLayoutInflateResId();
    }
}
