package com.brabevik.connecttotvlauncher.tv.utils;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.tv.activity.MainBoxActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Converts between the navigation destination ids of MainBoxActivity.map and
 * ConnectToProcessor.Stat, and builds the stack of page ordinals that leads to a saved page.
 */
public class PageUtils {

    /**
     * The page the user lands on when no page id is saved: the launcher home for app type 0, the
     * splash screen for the others.
     */
    public static int getDefultPageId(int appType) {
        return appType == 0 ? R.id.luncher_home : R.id.splash_screen;
    }

    /**
     * The Stat whose destination is pageId in MainBoxActivity.map. An id that is not a destination
     * gives the page opened after login.
     */
    public static ConnectToProcessor.Stat getPageConnectToProcessor(int pageId) {
        for (Map.Entry<String, Integer> entry : MainBoxActivity.map.entrySet()) {
            if (entry.getValue() == pageId) {
                return ConnectToProcessor.fromOrdinal(Integer.parseInt(entry.getKey()));
            }
        }
        return ConnectToProcessor.statAfterLogin;
    }

    /**
     * The stack of Stat ordinals that back navigation walks from the saved page, the page itself
     * last. Menu pages sit above the TV page and the main menu, and the settings pages above the
     * settings page too. Pages before the main menu stand alone.
     */
    public static List<Integer> getNavPageOrdinal(int pageId) {
        ConnectToProcessor.Stat stat = getPageConnectToProcessor(pageId);
        List<Integer> navPageOrdinal = new ArrayList<>();
        if (stat.ordinal() >= ConnectToProcessor.Stat.PAGE_MAIN_MENU.ordinal() && stat != ConnectToProcessor.Stat.PAGE_TV) {
            navPageOrdinal.add(ConnectToProcessor.Stat.PAGE_TV.ordinal());
            if (stat != ConnectToProcessor.Stat.PAGE_MAIN_MENU) {
                navPageOrdinal.add(ConnectToProcessor.Stat.PAGE_MAIN_MENU.ordinal());
            }
            if (isSettingsPage(stat)) {
                navPageOrdinal.add(ConnectToProcessor.Stat.PAGE_SETTINGS.ordinal());
            }
        }
        navPageOrdinal.add(stat.ordinal());
        return navPageOrdinal;
    }

    /**
     * Drops the current page from the top of the stack. The bottom page is kept.
     */
    public static List<Integer> setNavback(List<Integer> navPageOrdinal) {
        if (navPageOrdinal.size() > 1) {
            navPageOrdinal.remove(navPageOrdinal.size() - 1);
        }
        return navPageOrdinal;
    }

    // The pages opened from the settings page, PAGE_PARENTAL_CONTROL to PAGE_SLEEP_TIME, and the
    // screen mode page.
    private static boolean isSettingsPage(ConnectToProcessor.Stat stat) {
        return (stat.ordinal() >= ConnectToProcessor.Stat.PAGE_PARENTAL_CONTROL.ordinal()
                && stat.ordinal() <= ConnectToProcessor.Stat.PAGE_SLEEP_TIME.ordinal())
                || stat == ConnectToProcessor.Stat.PAGE_SCREEN_MODE;
    }
}
