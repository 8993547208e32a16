/*
 * Builds the row of navigation-bar items (back, language, sign out, help) for one page and moves a
 * remote-style selection across them. init finds the items by id, configures each one for the
 * given page and wires their clicks to appInterface. changeSelectaction moves a single scaled-up
 * highlight left or right, and enter fires the click listener of whichever item holds it.
 * selectPosId, the highlighted item's view id or -1, is the only selection state; setAppInterface
 * must be called before init, which hands appInterface to the items.
 */
package com.brabevik.connecttotvlauncher.tv.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.tv.interfaces.AppInterface;

public class PageNavigationController extends LinearLayout {
    AppInterface appInterface;
    private MenuViewBack back;
    private ScalableMenuView sign_out, help;
    private MenuViewLanguage language;
    /**
     * View id of the highlighted item, or -1 when no item is highlighted.
     */
    private int selectPosId = -1;
    /**
     * Page the bar is shown on; it decides whether back and help are present and where a new
     * highlight starts.
     */
    private ConnectToProcessor.Stat pageState;

    public PageNavigationController(Context context) {
        super(context);
    }

    public PageNavigationController(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PageNavigationController(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(ConnectToProcessor.Stat pageState) {
        this.pageState = pageState;
        back = findViewById(R.id.back);
        // On the main menu back is made INVISIBLE, so it keeps its space; on other pages it gets
        // appInterface both as click target and as StatInfo.
        if (pageState != ConnectToProcessor.Stat.PAGE_MAIN_MENU) {
            back.setOnClikePage(appInterface);
            back.initView(MenuLayout.ViewType.IMAGE_TEXT_VERTICAL);
            back.viewState(pageState);
            back.setStatInfo(appInterface);
        } else {
            back.setVisibility(INVISIBLE);
        }

        //language
        language = findViewById(R.id.language);
        language.setChangeLanguage(changeLanguage);
        language.initView(MenuLayout.ViewType.IMAGE_TEXT_VERTICAL);
        // appInterface is set before setStateLang because setStateLang reads the user's language
        // through it.
        language.setAppInterface(appInterface);
        language.setStateLang();

        //Sign out
        sign_out = findViewById(R.id.sign_out);
        sign_out.setOnClikePage(appInterface);
        sign_out.initView(MenuLayout.ViewType.IMAGE_TEXT_VERTICAL);
        sign_out.setImageRes(R.drawable.sign_out, true);
        sign_out.setStatPage(ConnectToProcessor.Stat.NAVIGATION_VIEW);
        sign_out.setStatViewValue(ConnectToProcessor.Stat.SIGN_OUT);
        sign_out.setTextRes(R.string.Sigin_out, -1, getResources().getColor(R.color.hover_color_menu_item));
        sign_out.setTextSize(getResources().getDimension(R.dimen.nav_text_size));

        help = findViewById(R.id.info);
        // On the help page the help item is set to GONE, which removes it from the layout, and it
        // is left unconfigured.
        if (pageState == ConnectToProcessor.Stat.PAGE_HELP) {
            help.setVisibility(GONE);
        } else {
            help.setOnClikePage(appInterface);
            help.initView(MenuLayout.ViewType.IMAGE_TEXT_VERTICAL);
            help.setImageRes(R.drawable.help, true);
            help.setStatPage(ConnectToProcessor.Stat.NAVIGATION_VIEW);
            help.setStatViewValue(ConnectToProcessor.Stat.HELP);
            help.setTextRes(R.string.Help, -1, getResources().getColor(R.color.hover_color_menu_item));
            help.setTextSize(getResources().getDimension(R.dimen.nav_text_size));
        }

    }

    public void changeSelectaction(int ival) {
        // With no highlight, any ival only starts one, on language for the main menu and on back
        // elsewhere, and the requested move is dropped.
        if (selectPosId == -1) {

            if (pageState == ConnectToProcessor.Stat.PAGE_MAIN_MENU) {
                selectPosId = language.getId();
                language.scaleOn();
            } else {
                selectPosId = back.getId();
                back.scaleOn();
            }
            return;
        }


        // Moving left goes help, sign out, language, back; at the left end, or when back is not
        // visible, nothing changes, so a highlight on sign_out moves to language.
        if (ival == -1) {//mean left
            if (selectPosId == help.getId()) {
                setSelectChange(help, sign_out);
            } else if (selectPosId == sign_out.getId()) {
                setSelectChange(sign_out, language);
            } else if (selectPosId == language.getId() && back.getVisibility() == VISIBLE) {
                setSelectChange(language, back);
            }

        } else if (ival == 1) {//mean right
            if (selectPosId == back.getId()) {
                setSelectChange(back, language);
            } else if (selectPosId == language.getId()) {
                setSelectChange(language, sign_out);
            } else if (selectPosId == sign_out.getId() && pageState != ConnectToProcessor.Stat.PAGE_HELP) {
                setSelectChange(sign_out, help);
            }

        } else if (ival == 0) {//mean center
            if (selectPosId == back.getId()) {
                releseSelectaction(back);
            } else if (selectPosId == language.getId()) {
                releseSelectaction(language);
            } else if (selectPosId == sign_out.getId()) {
                releseSelectaction(sign_out);
            } else if (selectPosId == help.getId()) {
                releseSelectaction(help);
            }

        }


    }

    /**
     * The old item is scaled down, the new item's id is recorded, and then the new item is scaled
     * up.
     */
    private void setSelectChange(ScalableMenuView iSelect, ScalableMenuView iScale) {
        iSelect.scaleOFF();
        selectPosId = iScale.getId();
        iScale.scaleOn();
    }

    private void releseSelectaction(ScalableMenuView iSelect) {
        iSelect.scaleOFF();
        selectPosId = -1;
    }


    /**
     * Calls the highlighted item's click listener directly; with no highlight nothing happens.
     */
    public final void enter() {
        if (selectPosId == back.getId()) {
            back.getOnClickListener().onClick(back);
        } else if (selectPosId == language.getId()) {
            language.getOnClickListener().onClick(language);
        } else if (selectPosId == sign_out.getId()) {
            sign_out.getOnClickListener().onClick(sign_out);
        } else if (selectPosId == help.getId()) {
            help.getOnClickListener().onClick(help);
        }
    }

    /**
     * Fires back's listener whatever item holds the highlight.
     */
    public final void enterBack() {
        back.getOnClickListener().onClick(back);
    }

    public void updateLanguage() {
        back.updateLanguage();
        language.changeLanguage();
        // After its flag and label are replaced, the language item is scaled up again if it holds
        // the highlight.
        if (selectPosId == language.getId()) {
            language.scaleOn();
        }
        sign_out.setTextRes(R.string.Sigin_out, -1, getResources().getColor(R.color.hover_color_menu_item));
        // Help is skipped on the help page, where init left it unconfigured.
        if (pageState != ConnectToProcessor.Stat.PAGE_HELP) {
            help.setTextRes(R.string.Help, -1, getResources().getColor(R.color.hover_color_menu_item));
        }
    }


    public void setAppInterface(AppInterface appInterface) {
        this.appInterface = appInterface;
    }

    public MenuViewLanguage getLanguage() {
        return language;
    }

    public void setPageState(ConnectToProcessor.Stat pageState) {
        this.pageState = pageState;
    }

    //lang
    MenuViewLanguage.ChangeLanguage changeLanguage = new MenuViewLanguage.ChangeLanguage() {
        @Override
        public void changeLanguage(ConnectToProcessor.Stat stat, String lang) {
            Log.wtf("aaaaaaaaaaaaa", "MenuViewLanguage ChangeLanguage statelang : " + stat + "   lang : " + lang);
            // The chosen code is stored in the user info first; the app is then told, with the
            // Stat the language view held before the choice.
            appInterface.getUserInfo().setLanguage(lang);
            appInterface.changeLanguage(stat);
        }
    };
}
