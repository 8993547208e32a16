/*
 * Turns a ScalableMenuView into the language entry of the navigation bar: it shows the flag and
 * name of the user's current language and opens a popup of languages when clicked. The language
 * code in appInterface's user info is mapped to a flag drawable, a label string and a Stat value
 * kept in stateLang. The setup methods differ only in whether they also rebuild the layout, tag
 * the view and attach listeners. A choice in the popup dismisses it and is forwarded to the
 * ChangeLanguage callback together with stateLang; appInterface must be set before any setup
 * method or showPopUp, since each of them reads it.
 */
package com.brabevik.connecttotvlauncher.tv.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.tv.interfaces.AppInterface;
import com.brabevik.connecttotvlauncher.tv.popupdialog.LanguagesPopUp;
import com.brabevik.connecttotvlauncher.tv.utils.ViewUtils;

public class MenuViewLanguage extends ScalableMenuView {
    /**
     * Stat of the language shown at the last setup; the callback receives this value, not the stat
     * argument from the popup, together with the chosen language string.
     */
    private ConnectToProcessor.Stat stateLang;
    private ChangeLanguage changeLanguage;
    /**
     * Supplies the user info and the fragment manager, and is also handed on to the popup.
     */
    AppInterface appInterface;

    /**
     * Receives a language picked in the popup; PageNavigationController supplies one that stores
     * the code and notifies the app.
     */
    public interface ChangeLanguage {
        void changeLanguage(ConnectToProcessor.Stat stat, String language);
    }

    public MenuViewLanguage(Context context) {
        super(context);
    }

    public MenuViewLanguage(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuViewLanguage(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void clickLanguasge() {
        // Runs the base-class handler before opening the popup.
        super.clickLanguasge();
        showPopUp();
    }

    public void setChangeLanguage(ChangeLanguage changeLanguage) {
        this.changeLanguage = changeLanguage;
    }

    public void setAppInterface(AppInterface appInterface) {
        this.appInterface = appInterface;
    }

    public void showPopUp() {
        // Position taken from this view; it is null if locateView fails and is passed to the popup
        // unchanged.
        int[] loc_int = locateView(MenuViewLanguage.this);
        LanguagesPopUp languagesPopUp = new LanguagesPopUp();
        languagesPopUp.setAppInterface(appInterface);
        languagesPopUp.setLoc_int(loc_int);
        languagesPopUp.setSelectLanguage(new LanguagePopUpLayout.OnSelectLanguage() {
            @Override
            public void onSelectLanguage(ConnectToProcessor.Stat stat, String lang) {
                languagesPopUp.dismiss();
                if (changeLanguage != null) {
                    changeLanguage.changeLanguage(stateLang, lang);
                }
            }
        });
        // The popup is shown through the fragment manager from appInterface under the tag
        // LanguagesPopUp.
        languagesPopUp.show(appInterface.getDialogFragmentManager(), "LanguagesPopUp");
    }

    //popup x,y offset
    public int[] locateView(View v) {
        // Returns the view's on-screen position shifted for the popup: x moves left by the view
        // width plus ViewUtils.getNavigationBarHeight, and y moves down by 1.2 times the view
        // height. A 100x50 view at (800, 20) with that height at 48 gives (800 - 148, 20 + 60) =
        // (652, 80).
        int[] loc_int = new int[2];
        // A null view, or a NullPointerException while reading the location, returns null instead
        // of a position.
        if (v == null) return null;
        try {
            v.getLocationOnScreen(loc_int);
        } catch (NullPointerException npe) {
            return null;
        }
        loc_int[0] -= v.getWidth() + ViewUtils.getNavigationBarHeight(v.getContext());
        loc_int[1] += (int) (v.getHeight() * 1.2);
        return loc_int;
    }

    /**
     * Full setup for the navigation bar: picks the flag, label and stateLang from the user's
     * language code, tags the view as the LANGUAGE entry, sets the text size and attaches
     * listeners. Codes are compared ignoring case, so EN and en match the same branch.
     */
    public void setStateLang() {
        // A code other than en, ru or hy leaves both ids at 0 and stateLang unchanged, and those
        // zeros are still passed to setImageRes and setTextRes.
        int flagsId = 0;
        int textRes = 0;

        if (appInterface.getUserInfo().getLanguage().equalsIgnoreCase("en")) {
            flagsId = R.drawable.flag_usa;
            textRes = R.string.English;
            stateLang = ConnectToProcessor.Stat.ENGLISH;
        } else if (appInterface.getUserInfo().getLanguage().equalsIgnoreCase("ru")) {
            flagsId = R.drawable.flag_rus;
            textRes = R.string.Russian;
            stateLang = ConnectToProcessor.Stat.RUSSIAN;
        } else if (appInterface.getUserInfo().getLanguage().equalsIgnoreCase("hy")) {
            flagsId = R.drawable.flag_arm;
            textRes = R.string.Armenian;
            stateLang = ConnectToProcessor.Stat.ARMENIAN;
        }
        setImageRes(flagsId, true);
        setStatPage(ConnectToProcessor.Stat.NAVIGATION_VIEW);
        setStatViewValue(ConnectToProcessor.Stat.LANGUAGE);
        setTextRes(textRes, -1, getResources().getColor(R.color.hover_color_menu_item));
        setTextSize(getResources().getDimension(R.dimen.nav_text_size));
        initListeners();
    }

    /**
     * Refresh used after a language switch: it replaces only the flag, the label and stateLang,
     * and leaves the view type, tags, text size and listeners as they were.
     */
    public final void changeLanguage() {
        int flagsId = 0;
        int textRes = 0;

        if (appInterface.getUserInfo().getLanguage().equalsIgnoreCase("en")) {
            flagsId = R.drawable.flag_usa;
            textRes = R.string.English;
            stateLang = ConnectToProcessor.Stat.ENGLISH;
        } else if (appInterface.getUserInfo().getLanguage().equalsIgnoreCase("ru")) {
            flagsId = R.drawable.flag_rus;
            textRes = R.string.Russian;
            stateLang = ConnectToProcessor.Stat.RUSSIAN;
        } else if (appInterface.getUserInfo().getLanguage().equalsIgnoreCase("hy")) {
            flagsId = R.drawable.flag_arm;
            textRes = R.string.Armenian;
            stateLang = ConnectToProcessor.Stat.ARMENIAN;
        }
        setImageRes(flagsId, true);
        setTextRes(textRes, -1, getResources().getColor(R.color.hover_color_menu_item));
    }


    /**
     * Same steps as setStateLang, but the view is first rebuilt as a horizontal image-and-text
     * item.
     */
    public void setAccountStateLang() {
        int flagsId = 0;
        int textRes = 0;

        if (appInterface.getUserInfo().getLanguage().equalsIgnoreCase("en")) {
            flagsId = R.drawable.flag_usa;
            textRes = R.string.English;
            stateLang = ConnectToProcessor.Stat.ENGLISH;
        } else if (appInterface.getUserInfo().getLanguage().equalsIgnoreCase("ru")) {
            flagsId = R.drawable.flag_rus;
            textRes = R.string.Russian;
            stateLang = ConnectToProcessor.Stat.RUSSIAN;
        } else if (appInterface.getUserInfo().getLanguage().equalsIgnoreCase("hy")) {
            flagsId = R.drawable.flag_arm;
            textRes = R.string.Armenian;
            stateLang = ConnectToProcessor.Stat.ARMENIAN;
        }
        initView(MenuLayout.ViewType.IMAGE_TEXT_HORIZONTAL);
        setImageRes(flagsId, true);
        setStatPage(ConnectToProcessor.Stat.NAVIGATION_VIEW);
        setStatViewValue(ConnectToProcessor.Stat.LANGUAGE);
        setTextRes(textRes, -1, getResources().getColor(R.color.hover_color_menu_item));
        setTextSize(getResources().getDimension(R.dimen.nav_text_size));
        initListeners();
    }

    /**
     * Variant in which the caller chooses the view type passed to initView.
     */
    public void setAccountStateLang(MenuLayout.ViewType _viewType) {
        int flagsId = 0;
        int textRes = 0;

        if (appInterface.getUserInfo().getLanguage().equalsIgnoreCase("en")) {
            flagsId = R.drawable.flag_usa;
            textRes = R.string.English;
            stateLang = ConnectToProcessor.Stat.ENGLISH;
        } else if (appInterface.getUserInfo().getLanguage().equalsIgnoreCase("ru")) {
            flagsId = R.drawable.flag_rus;
            textRes = R.string.Russian;
            stateLang = ConnectToProcessor.Stat.RUSSIAN;
        } else if (appInterface.getUserInfo().getLanguage().equalsIgnoreCase("hy")) {
            flagsId = R.drawable.flag_arm;
            textRes = R.string.Armenian;
            stateLang = ConnectToProcessor.Stat.ARMENIAN;
        }
        initView(_viewType);
        setImageRes(flagsId, true);
        setStatPage(ConnectToProcessor.Stat.NAVIGATION_VIEW);
        setStatViewValue(ConnectToProcessor.Stat.LANGUAGE);
        setTextRes(textRes, -1, getResources().getColor(R.color.hover_color_menu_item));
        setTextSize(getResources().getDimension(R.dimen.nav_text_size));
        initListeners();
    }


}
