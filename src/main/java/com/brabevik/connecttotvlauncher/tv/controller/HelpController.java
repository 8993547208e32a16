/*
 * Tracks which help view is currently highlighted and tells observers when it changes. notifay
 * records the previous and the new view ID and passes the new ID to the ObservableView's
 * observers. isAnimation uses the previous ID to decide whether moving to a view should animate.
 * View IDs are integer resources: six main help views, each owning a set of sub-item IDs. The
 * singleton is created once, and later newInstance calls return it unchanged even when given other
 * Resources.
 */
package com.brabevik.connecttotvlauncher.tv.controller;

import android.content.res.Resources;
import android.view.View;

import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.tableadapter.Object.ObservableView;

import java.util.Observer;

public class HelpController {

    private static HelpController helpController;
    View conteiner;
    /**
     * Both start at -1 until the first notifay; animationIdlast holds the ID that was current
     * before the latest notifay.
     */
    private int animationId = -1;
    private int animationIdlast = -1;
    Resources resources;
    private ObservableView observableView;

    private HelpController(Resources resources) {
        this.resources = resources;
        this.observableView = new ObservableView();
    }

    public static HelpController newInstance(Resources resources) {
        if (helpController == null) {
            helpController = new HelpController(resources);
        }
        return helpController;
    }

    public static HelpController getInstance() {
        return helpController;
    }

    private static void removeInstance() {
        if (helpController != null) {
            helpController = null;
        }
    }

    public void setConteiner(View view) {
        conteiner = view;
    }

    public View getConteiner() {
        return conteiner;
    }

    public void addObserver(Observer observer) {
        observableView.addObserver(observer);
    }

    public void deleteObserver(Observer observer) {
        observableView.deleteObserver(observer);
    }

    public boolean isAnimation(int id) {
        // A main view always animates, and so does a sub-item reached from a non-main view. A
        // sub-item does not animate when the previous ID is the main view that owns it: with
        // animationIdlast equal to help_tv_view and id equal to help_top_search_text, isInMain
        // gives true, so the result is false.
        boolean is = true;
        if (!isMainView(id)) {
            if (isMainView(animationIdlast)) {
                is = ! isInMain(id ,animationIdlast);
            } else {
                is = true;
            }

        }
        return is;
    }
    /**
     * Checks whether the id is one of the main views
     * **/
    private boolean isMainView(int id) {
        // Reads each integer from resources on every call rather than caching it.
        return id == resources.getInteger(R.integer.help_register_login_view)
                || id == resources.getInteger(R.integer.help_tv_view)
                || id == resources.getInteger(R.integer.help_recordings_view)
                || id == resources.getInteger(R.integer.help_on_demand_view)
                || id == resources.getInteger(R.integer.help_tv_settings_view)
                || id == resources.getInteger(R.integer.help_regular_remote_control);
    }

    private boolean isInMain(int id , int idMainView) {
        boolean is = false;
        // Each branch lists the sub-item IDs that belong to one main view.
        if(idMainView == getInt(R.integer.help_register_login_view)) {
            is = isEquals(id , getInt(R.integer.help_register_text), getInt(R.integer.help_forgot_password_tex));
        } else if(idMainView == getInt(R.integer.help_tv_view)) {
            is = isEquals(id , getInt(R.integer.help_top_search_text), getInt(R.integer.help_channels_list_view));
        } else if(idMainView == getInt(R.integer.help_recordings_view)) {
            is = isEquals(id , getInt(R.integer.help_recordings_add_request_view), getInt(R.integer.help_recordings_all_recording_text)
            , getInt(R.integer.help_recordings_all_request_text), getInt(R.integer.help_recordings_search_text), getInt(R.integer.help_recordings_parental_control_text));
        } else if(idMainView == getInt(R.integer.help_on_demand_view)) {
            is = isEquals(id , getInt(R.integer.help_on_demand_popular_text), getInt(R.integer.help_on_demand_recommended_text)
                    , getInt(R.integer.help_on_demand_new_text), getInt(R.integer.help_on_demand_search_text)
                    , getInt(R.integer.help_on_demand_parental_control_text));
        } else if(idMainView == getInt(R.integer.help_tv_settings_view)) {
            is = isEquals(id , getInt(R.integer.help_tv_settings_parental_control_text), getInt(R.integer.help_tv_settings_remote_controller_setup_text)
                    , getInt(R.integer.help_tv_settings_info_test_text), getInt(R.integer.help_tv_settings_buy_text)
                    , getInt(R.integer.help_tv_settings_reset_guide_text), getInt(R.integer.help_tv_settings_time_format_text));
        } else if(idMainView == getInt(R.integer.help_regular_remote_control)) {
            is = isEquals(id);
        }
        return is;
    }

    private boolean isEquals(int id ,int ... ids) {
        // Linear scan over the varargs; an empty array gives false.
        for(int i=0; i < ids.length; i++) {
            if(id == ids[i]){
                return true;
            }
        }
        return false;
    }



    private int getInt(int id) {
        return resources.getInteger(id);
    }

    public void notifay(int idView) {
        // The old ID must be saved before it is overwritten, because isAnimation reads
        // animationIdlast.
        animationIdlast = animationId;
        animationId = idView;
        // Runs for every notifay, including a repeated ID, before idView is passed to
        // notifyObservers.
        observableView.startChenge();
        observableView.notifyObservers(idView);
    }
}
