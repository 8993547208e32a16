/*
 * Sets up a ScalableMenuView as the back button of a page's navigation bar and chooses which page
 * a back press leads to. viewState records the current page and sets the icon, the state tags, the
 * label and the text size. updateLanguage reloads the label for any recorded page other than the
 * main menu. clickBack reads the recorded page and, when a StatInfo was supplied, its last state,
 * and passes the chosen target to the page-click listener; viewState must have run first, because
 * clickBack reads pageState.
 */
package com.brabevik.connecttotvlauncher.tv.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.tv.interfaces.StatInfo;

public class MenuViewBack extends ScalableMenuView {
    /**
     * Optional source of the previously shown state; while it is null, clickBack uses a fixed
     * mapping from the current page instead.
     */
    private StatInfo statInfo;
    /**
     * Page this button belongs to, recorded by viewState and read by updateLanguage and clickBack.
     */
    private ConnectToProcessor.Stat pageState;

    public MenuViewBack(Context context) {
        super(context);
    }

    public MenuViewBack(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuViewBack(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStatInfo(StatInfo statInfo) {
        this.statInfo = statInfo;
    }

    //init state
    public void viewState(ConnectToProcessor.Stat pageState) {
        this.pageState = pageState;
        // The serial-number page gets its own back icon; every other page uses the plain back
        // drawable.
        if (pageState == ConnectToProcessor.Stat.PAGE_DEVICE_SERIAL_NUMBER) {
            setImageRes(R.drawable.back_connectto_settings, true);
        } else {
            setImageRes(R.drawable.back, true);
        }
        // The view is tagged with the navigation-bar page and the BACK value, not with the content
        // page passed in.
        setStatPage(ConnectToProcessor.Stat.NAVIGATION_VIEW);
        setStatViewValue(ConnectToProcessor.Stat.BACK);
        if (pageState == ConnectToProcessor.Stat.PAGE_SETTINGS || pageState == ConnectToProcessor.Stat.PAGE_RECORDINGS || pageState == ConnectToProcessor.Stat.PAGE_ON_DEMAND) {
            setTextRes(R.string.back, -1, getResources().getColor(R.color.hover_color_menu_item));
        } else if (pageState.ordinal() == ConnectToProcessor.Stat.PAGE_DEVICE_SERIAL_NUMBER.ordinal()) {
            setTextRes(R.string.back, -1, getResources().getColor(R.color.hover_color_menu_item));
        } else {
            setTextRes(R.string.back, -1, getResources().getColor(R.color.hover_color_menu_item));
        }
        setTextSize(getResources().getDimension(R.dimen.nav_text_size));
    }

    public void updateLanguage() {
        // Does nothing before viewState has run, or on the main menu, where the controller hides
        // this button.
        if (pageState != null && pageState != ConnectToProcessor.Stat.PAGE_MAIN_MENU) {
            if (pageState == ConnectToProcessor.Stat.PAGE_SETTINGS || pageState == ConnectToProcessor.Stat.PAGE_RECORDINGS || pageState == ConnectToProcessor.Stat.PAGE_ON_DEMAND) {
                setTextRes(R.string.back, -1, getResources().getColor(R.color.hover_color_menu_item));
            } else if (pageState.ordinal() == ConnectToProcessor.Stat.PAGE_DEVICE_SERIAL_NUMBER.ordinal()) {
                setTextRes(R.string.back, -1, getResources().getColor(R.color.hover_color_menu_item));
            } else {
                setTextRes(R.string.back, -1, getResources().getColor(R.color.hover_color_menu_item));
            }
        }
    }

    @Override
    public void clickBack() {
        // The base-class handler runs before the target page is chosen.
        super.clickBack();
        // With no StatInfo the target is fixed: settings, recordings and on-demand go to the main
        // menu, the serial-number page goes to the launcher app page, and any other page goes to
        // settings, so PAGE_HELP leads to PAGE_SETTINGS.
        if (statInfo == null) {
            if (pageState == ConnectToProcessor.Stat.PAGE_SETTINGS || pageState == ConnectToProcessor.Stat.PAGE_RECORDINGS || pageState == ConnectToProcessor.Stat.PAGE_ON_DEMAND) {
                getClikePage().onClikePage(ConnectToProcessor.Stat.PAGE_MAIN_MENU);
            } else if (pageState.ordinal() == ConnectToProcessor.Stat.PAGE_DEVICE_SERIAL_NUMBER.ordinal()) {
                getClikePage().onClikePage(ConnectToProcessor.Stat.PAGE_LAUNCHER_APP);
            } else {
                getClikePage().onClikePage(ConnectToProcessor.Stat.PAGE_SETTINGS);
            }
        } else {
            // With a StatInfo, only the serial-number page keeps a fixed target; every other page
            // goes to the last state StatInfo reports, passed with true as the first argument.
            if (pageState.ordinal() == ConnectToProcessor.Stat.PAGE_DEVICE_SERIAL_NUMBER.ordinal()) {
                getClikePage().onClikePage(ConnectToProcessor.Stat.PAGE_LAUNCHER_APP);
            } else {
                getClikePage().onClikePage(true, statInfo.getLastStat());
            }
        }

    }
}
