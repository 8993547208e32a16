/*
 * Routes guide-screen menu actions: it opens the search, filter, change-date and APK version
 * dialogs, wires each to the shared AppInterface, GuideListners and FullScreenDispatch, and asks
 * AppInterface to switch pages. Key events and open/close requests go to a SearchBarViewState
 * supplied from outside. The search dialog is kept in a field so later calls can check whether it
 * was created (isCreat) or hidden (isHide) and bring it back. The setters must run before methods
 * that dereference searchBarStat or guideListners.
 */
package com.brabevik.connecttotvlauncher.tv.controller;

import android.view.KeyEvent;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.ApkVersionDialog;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.ChengeDate;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.DialogFilters;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.SearchDialog;
import com.brabevik.connecttotvlauncher.tv.interfaces.AppInterface;
import com.brabevik.connecttotvlauncher.tv.interfaces.FullScreenDispatch;
import com.brabevik.connecttotvlauncher.tv.interfaces.GuideListners;

public class GuideMenuController {
    public interface SearchBarViewState {

        void selectAndOpenSearchBar();

        void clearSelected();

        void selectByDefult();

        void animatedView(boolean isVieble);

        boolean isViewOpen();

        void setViewOpen(boolean isOpen);

        boolean useDispatchKeyEvent(KeyEvent event);
    }

    private static final String Tag = GuideMenuController.class.getName();
    private DialogFilters dialogFilters;
    private FullScreenDispatch fullScreenDispatch;
    private GuideListners guideListners;
    private TextView result_dialog;
    SearchBarViewState searchBarStat;
    public SearchDialog searchDialog = null;
    private AppInterface appInterface;

    public GuideMenuController(AppInterface appInterface) {
        this.appInterface = appInterface;
    }

    public void setSearchBarStat(SearchBarViewState searchBarStat) {
        this.searchBarStat = searchBarStat;
    }

    public void setGuideListners(GuideListners guideListners) {
        this.guideListners = guideListners;
    }

    public void setResult_dialog(TextView result_dialog) {
        this.result_dialog = result_dialog;
    }

    public boolean isOepnVIew() {
        // Reports false while no search bar state has been set.
        return searchBarStat != null ? searchBarStat.isViewOpen() : false;
    }

    public void closeView() {
        // Together with the next three methods, requires setSearchBarStat to have been called
        // first, since searchBarStat is used without a null check.
        searchBarStat.animatedView(false);
    }

    public void selectByDefult() {
        searchBarStat.selectByDefult();
    }

    public void clearSelected() {
        searchBarStat.clearSelected();
    }

    public boolean setDispatchKeyEvent(KeyEvent event) {
        return searchBarStat.useDispatchKeyEvent(event);
    }

    private void showSearchDialog() {
        // A new dialog is built on each call and replaces the previous reference in the field.
        searchDialog = new SearchDialog();
        searchDialog.setAppInterface(appInterface);
        searchDialog.setStat(ConnectToProcessor.Stat.SEARCH_PROGRAM);
        searchDialog.setSearchResultDispatch(guideListners);
        searchDialog.setSearchResultPlay(guideListners);
        // Marked visible before show so that isHide reflects the state just requested.
        searchDialog.isHide = false;
        searchDialog.show(appInterface.getDialogFragmentManager(), SearchDialog.class.getSimpleName());
    }

    public final void hideSearchDialog() {
        // isOpenSearchDialog re-shows a hidden dialog as a side effect, so a hidden dialog is
        // brought back just before being dismissed.
        if (isOpenSearchDialog()) {
            searchDialog.dismiss();
        }
    }

    //------------------------------ itemClick section ----------------------------------------------

    public void gotToParentalControll() {
        appInterface.onClikePage(ConnectToProcessor.Stat.PAGE_PARENTAL_CONTROL);
    }

    public void onClickFromTVBoxLayout() {
        // The first click opens and selects the search bar; a click while it is already open shows
        // the search dialog.
        if (isOepnVIew()) {
            clickSerch();
        } else {
            searchBarStat.selectAndOpenSearchBar();
        }
    }

    public void clickSerch() {
        showSearchDialog();
    }

    public boolean isOpenSearchDialog() {
        // Besides answering, re-shows a created dialog that is hidden, so the call can change what
        // is on screen.
        if (searchDialog != null && searchDialog.isCreat) {
            if (searchDialog.isHide) {
                searchDialog.showDialog();
            }
            return true;
        }
        return false;
    }

    public final boolean isDispatchMenu() {
        // Answers true only when a created search dialog exists; the search bar's isViewOpen
        // result does not affect the answer.
        if (searchDialog == null || !searchDialog.isCreat) {
            if (searchBarStat != null)
                searchBarStat.isViewOpen();
        } else {
            return true;
        }
        return false;
    }

    public boolean isDialogHide() {
        // Also requires the fragment's Dialog to exist, so a dialog that was never shown counts as
        // not hidden.
        return searchDialog != null && searchDialog.getDialog() != null && searchDialog.isHide;
    }

    public boolean showSearchDialogFromHide() {
        if (searchDialog != null && searchDialog.isHide) {
            searchDialog.showDialog();
            return true;
        }
        return false;
    }

    public boolean doToDispatchEvent(KeyEvent event) {
        // While a created search dialog exists, every key event counts as handled; BACK also
        // restores a hidden dialog and asks the listener to move the video left.
        boolean is = false;
        if (searchDialog != null && searchDialog.isCreat) {
            is = true;
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && searchDialog != null && searchDialog.isHide) {
                searchDialog.showDialog();
                guideListners.videoMoveToLeft();
            }
        }
        return is;
    }

    public boolean isActiv() {
        return false;
    }

    public void setFullScreenDispatch(FullScreenDispatch fullScreenDispatch) {
        this.fullScreenDispatch = fullScreenDispatch;
    }

    public void showFilterDialog() {
        // A new filter dialog is built with the shared listeners on each call and then given
        // loadObjectShowDialog.
        dialogFilters = new DialogFilters();
        dialogFilters.setAppInterface(appInterface);
        dialogFilters.setFullScreenDispatch(fullScreenDispatch);
        dialogFilters.setFiltersListner(guideListners);
        dialogFilters.setStat(ConnectToProcessor.Stat.FILTER_GUIDE);
        dialogFilters.loadObjectShowDialog();
    }

    public void showChangeDate() {
        // Uses the listener, full-screen dispatch and AppInterface, then checkAndShow with the
        // dialog manager from AppInterface.
        ChengeDate chengeDate = new ChengeDate();
        chengeDate.setChengeDateDay(guideListners);
        chengeDate.setFullScreenDispatch(fullScreenDispatch);
        chengeDate.setAppInterface(appInterface);
        chengeDate.setStat(ConnectToProcessor.Stat.CHANGE_DATE);
        chengeDate.checkAndShow(appInterface.getDialogFragmentManager(), ChengeDate.class.getSimpleName());
    }

    public void showApkVersion() {
        ApkVersionDialog apkVersionDialog = new ApkVersionDialog();
        apkVersionDialog.setFullScreenDispatch(fullScreenDispatch);
        apkVersionDialog.setAppInterface(appInterface);
        apkVersionDialog.Build();
    }

    public void clickMenu() {
        appInterface.onClikePage(ConnectToProcessor.Stat.PAGE_MAIN_MENU);
    }

    public void clickB() {
        guideListners.clickB();
    }

    public void clickHome() {
        guideListners.onClikeHome();
    }
}
