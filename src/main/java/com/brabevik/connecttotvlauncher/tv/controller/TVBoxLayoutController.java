/*
 * Keeps one box view that is either a TVBoxLayout or a TVBoxlayoutNumberPicker, and forwards calls
 * to whichever one it is. The type is fixed by two values: the page state passed in at
 * construction, and the app type read from appInterface on each call. The caller inflates the
 * layout returned by getTVBoxLayoutInflateResId and hands the result to setView. Every later call
 * repeats the same page and app-type checks to pick a cast. Those casts rely on the view being of
 * the type these checks predict, so setView has to run before the forwarding methods.
 */
package com.brabevik.connecttotvlauncher.tv.controller;

import android.view.KeyEvent;
import android.view.View;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.tv.interfaces.AppInterface;
import com.brabevik.connecttotvlauncher.tv.interfaces.Update;
import com.brabevik.connecttotvlauncher.tv.widget.TVBoxLayout;
import com.brabevik.connecttotvlauncher.tv.widget.TVBoxlayoutNumberPicker;

public class TVBoxLayoutController {


    private AppInterface appInterface;
    private View view;
    /**
     * Page state fixed at construction; it is compared by ordinal against PAGE_TV in each branch
     * below.
     */
    ConnectToProcessor.Stat stat;


    public TVBoxLayoutController(AppInterface appInterface, ConnectToProcessor.Stat stat) {
        this.appInterface = appInterface;
        this.stat = stat;
    }

    /**
     * On PAGE_TV with app type 1 the view is cast to the number picker, whose init takes no
     * arguments. In every other case the view is cast to TVBoxLayout, which gets the interface and
     * page state.
     */
    public void setView(View view) {
        this.view = view;
        if (stat.ordinal() == ConnectToProcessor.Stat.PAGE_TV.ordinal()) {
            // app type 1 uses the number picker layout
            if (appInterface.getAppType() == 1) {
                ((TVBoxlayoutNumberPicker) view).init();
            } else {
                ((TVBoxLayout) view).init(appInterface, stat);
            }
        } else {
            ((TVBoxLayout) view).init(appInterface, stat);
        }
    }

    /**
     * Applies only to app types 0 and 2, the types that get a TVBoxLayout; for app type 1 the
     * button is ignored.
     */
    public void setPageRemoteButton(TVBoxLayout.PageRemoteButton pageRemoteButton) {
        if (appInterface.getAppType() == 0 || appInterface.getAppType() == 2) {
            ((TVBoxLayout) view).setPageRemoteButton(pageRemoteButton);
        }
    }

    public void setGuideRemoteButton(TVBoxLayout.GuideRemoteButton guideRemoteButton) {
        if (appInterface.getAppType() == 0 || appInterface.getAppType() == 2) {
            ((TVBoxLayout) view).setGuideRemoteButton(guideRemoteButton);
        }
    }

    /**
     * Uses an instanceof check rather than the app type, so a number picker view or a null view is
     * skipped.
     */
    public void updateLanguage() {
        if (view instanceof TVBoxLayout) {
            ((TVBoxLayout) view).updateViewsLanguage();
        }
    }

    /**
     * Only app type 1 has a number picker that can take the listener; other app types ignore it.
     */
    public void setNumberEnteredListner(TVBoxlayoutNumberPicker.NumberEntered numberEnteredListner) {
        if (appInterface.getAppType() == 1) {
            ((TVBoxlayoutNumberPicker) view).setNumberEntered(numberEnteredListner);
        }
    }

    /**
     * Routes key events with the same test as setView. Before setView has run, view is null and
     * the TVBoxLayout branch drops the event.
     */
    public void setDispatchKeyEvent(KeyEvent event) {
        if (appInterface.getAppType() == 1 && stat.ordinal() == ConnectToProcessor.Stat.PAGE_TV.ordinal()) {
            ((TVBoxlayoutNumberPicker) view).manageDispatchKeyEvent(event);
        } else {
            if (((TVBoxLayout) view) != null) {
                ((TVBoxLayout) view).managDispatchKeyEvent(event);
            }
        }
    }

    /**
     * Routes the update listener to the same widget type that receives key events.
     */
    public void setUpdate(Update updateListner) {
        if (appInterface.getAppType() == 1 && stat.ordinal() == ConnectToProcessor.Stat.PAGE_TV.ordinal()) {
            ((TVBoxlayoutNumberPicker) view).setUpdate(updateListner);
        } else {
            if (((TVBoxLayout) view) != null) {
                ((TVBoxLayout) view).setUpdate(updateListner);
            }
        }
    }

    /**
     * Example: on PAGE_TV, app type 0 or 2 gives guide_box_layout and app type 1 gives
     * guide_box_number_picker_layout. Any other page gives menu_box_layout whatever the app type.
     */
    public int getTVBoxLayoutInflateResId() {
        if (stat.ordinal() == ConnectToProcessor.Stat.PAGE_TV.ordinal()) {
            if (appInterface.getAppType() == 0 || appInterface.getAppType() == 2) {
                return R.layout.guide_box_layout;
            }
            return R.layout.guide_box_number_picker_layout;
        } else {
            return R.layout.menu_box_layout;
        }
    }

    /**
     * Has no effect outside PAGE_TV; there, app type 1 closes selection of the input number, and
     * otherwise the layout view is deselected.
     */
    public void unSelectTVBoxlayout() {
        if (stat.ordinal() == ConnectToProcessor.Stat.PAGE_TV.ordinal()) {
            if (appInterface.getAppType() == 1) {
                ((TVBoxlayoutNumberPicker) view).unSelectInputNumber();
            } else {
                if (((TVBoxLayout) view) != null) {
                    ((TVBoxLayout) view).unSelectView();
                }
            }
        }

    }

    public void selectTVBoxlayout() {
        if (stat.ordinal() == ConnectToProcessor.Stat.PAGE_TV.ordinal()) {
            if (appInterface.getAppType() == 1) {
                ((TVBoxlayoutNumberPicker) view).selectInputNumber();
            } else {
                if (((TVBoxLayout) view) != null) {
                    ((TVBoxLayout) view).selectView();
                }
            }
        }
    }

    /**
     * Returns false unless the page is PAGE_TV and the app type is 1, the only case with a number
     * picker to ask.
     */
    public boolean isOpenNumber() {
        boolean ret = false;
        if (stat.ordinal() == ConnectToProcessor.Stat.PAGE_TV.ordinal()) {
            if (appInterface.getAppType() == 1) {
                ret = ((TVBoxlayoutNumberPicker) view).isOpenNumber();
            }
        }
        return ret;
    }

    /**
     * Closes the number input only in the PAGE_TV and app type 1 case; in every other case nothing
     * happens.
     */
    public void closeNumberLayout() {
        if (stat.ordinal() == ConnectToProcessor.Stat.PAGE_TV.ordinal()) {
            if (appInterface.getAppType() == 1) {
                ((TVBoxlayoutNumberPicker) view).closeInputNumber();
            }
        }
    }
}
