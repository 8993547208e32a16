/*
 * An abstract guide page that connects the TV box remote controller and a horizontal guide menu,
 * and turns remote key presses into guide actions. getTvBoxLayout registers this fragment as the
 * controller's listener. getUserInfoLayout builds the menu list and sizes its items once the first
 * layout pass is done. dispatchKeyEvent first handles Back, then editable mode, then the colour
 * and info keys, then sends other keys by video size and by activLayer to the abstract handlers.
 * menuController is not assigned in this class, so it must be set before any click or key path
 * reaches it.
 */
package com.brabevik.connecttotvlauncher.tv.fragments;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.connection.interfaces.GuideResult;
import com.brabevik.connecttotvlauncher.tv.adapters.GuideMenuAdapter;
import com.brabevik.connecttotvlauncher.tv.controller.GuideMenuController;
import com.brabevik.connecttotvlauncher.tv.interfaces.GuideListners;
import com.brabevik.connecttotvlauncher.tv.interfaces.Update;
import com.brabevik.connecttotvlauncher.tv.layoutmanager.CenterLayoutManager;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;

public abstract class ConfirmGuideFragment extends TitleInfoPage implements GuideListners, Update {
    private static final String Tag = ConfirmGuideFragment.class.getName();
    protected GuideMenuAdapter menuAdapter;
    protected GuideMenuController menuController;
    /**
     * Chooses the key handler when the video is small: 0, 1 and 2 go to dispatchKeyEventTop, 3 to
     * dispatchKeyEventCentre and 4 to dispatchKeyEventButtom. Any other value falls through to the
     * superclass. The start value 3 means the centre handler gets keys first.
     */
    protected int activLayer = 3;
    private TextView txtTitle;

    @Override
    public void getTvBoxLayout(View parentView) {
        super.getTvBoxLayout(parentView);
        setBottomBackgroundDrawable(R.drawable.gradent_title_bac);
        // Remote button listeners are registered only on the PAGE_TV state. App type 1 gets number
        // entry and every other type gets the guide remote buttons. The update listener is set in
        // every state.
        if (getState().equals(ConnectToProcessor.Stat.PAGE_TV)) {
            if (getAppInterface().getAppType() == 1) {
                tvBoxLayoutController.setNumberEnteredListner(this);
            } else {
                tvBoxLayoutController.setGuideRemoteButton(this);
            }
        }
        tvBoxLayoutController.setUpdate(this);
    }

    @Override
    public final int getUserInfoResID() {
        return R.layout.guide_user_info_tv;
    }

    @Override
    public final int getLengthMin() {
        // The minimum length is the intrinsic pixel width of the time_line drawable, so it follows
        // the screen density.
        return ContextCompat.getDrawable(getActivity(), R.drawable.time_line).getIntrinsicWidth();
    }

    @Override
    public void getUserInfoLayout(final View parent) {
        super.getUserInfoLayout(parent);
        setInfoBackgroundColor(Color.parseColor("#175568"));
        final RecyclerView rvMenu = parent.findViewById(R.id.rvMenu);
        txtTitle = parent.findViewById(R.id.txtTitle);
        // The count 3 and the title view are passed both here and through setTxtTitle below.
        final CenterLayoutManager mLayoutManager = new CenterLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false, 3, txtTitle);
        rvMenu.setLayoutManager(mLayoutManager);
        mLayoutManager.setTxtTitle(txtTitle);
        menuAdapter = new GuideMenuAdapter(getAppInterface(), rvMenu, mLayoutManager);
        menuAdapter.setUpdate(this);
        menuAdapter.dispatchHorizontal(true);
        // The callback allows a selection only when the top layer (1) is active and the video is
        // small. Otherwise it switches to layer 1 and refuses this selection, so the next attempt
        // can succeed.
        menuAdapter.setSelectAdapter(new GuideMenuAdapter.SelectView() {
            @Override
            public boolean isSelectView() {

                if (activLayer == 1 && getMediaView().isVideoSmall()) {
                    return true;
                } else {
                    changeActivtyLayer(1);
                    return false;
                }
            }
        });

        rvMenu.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first so the sizing and adapter swap run only once,
                // after the container has a measured height.
                rvMenu.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // The item height comes from integer math first and then a double division. For
                // example, a container 300 px tall gives 300*2/3 = 200, and 200/1.2 = 166.67,
                // which truncates to 166.
                menuAdapter.setHeight((int) ((parent.findViewById(R.id.containerMenu).getMeasuredHeight() * 2 / 3) / 1.2d));
                // The adapter is attached only after its height is set. With true, the existing
                // item views are removed and recycled so they are rebuilt at the new height.
                rvMenu.swapAdapter(menuAdapter, true);
            }
        });
    }

    public final int getResBac() {
        // App type 0 uses the TV box video background and every other type uses the TV one.
        return getAppInterface().getAppType() == 0 ? R.drawable.tvbox_video_bac : R.drawable.tv_video_bac;
    }


    public final GuideResult getGuideResult() {
        return this;
    }

    @Override
    public final void clickG() {
        appInterface.onClikePage(ConnectToProcessor.Stat.PAGE_MAIN_MENU);
    }


    @Override
    public final void clickB() {
        menuController.showFilterDialog();
    }

    @Override
    public final void clickSearch() {
        menuController.onClickFromTVBoxLayout();
    }

    @Override
    public final void clickMenu() {
        menuController.clickMenu();
    }


    @Override
    public final void clickOk() {
        // Builds an Enter key release and hands it to the host activity. The app context must be a
        // FragmentActivity or the cast throws.
        KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER);
        keyEvent.dispatch((FragmentActivity) appInterface.getAppContext());
        ((FragmentActivity) appInterface.getAppContext()).dispatchKeyEvent(keyEvent);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        TVLog.wtf(TVLog.LOG_LEVEL_5, Tag, "dispatchKeyEvent event : " + event);
        TVLog.wtf(TVLog.LOG_LEVEL_5, Tag, "dispatchKeyEvent isAccessProcess : " + isAccessProcess());
        // Without process access, only Back and the info keys are handled below. Everything else
        // goes straight to the superclass.
        if (isAccessProcess()) {
            // Back closes the topmost open layer in this order: the number layout, then the search
            // dialog (which gets the event itself), then any open menu view. With nothing open it
            // starts the media view animation. Back is always consumed.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (tvBoxLayoutController.isOpenNumber()) {
                    tvBoxLayoutController.closeNumberLayout();
                    return true;
                } else {
                    if (menuController.isOpenSearchDialog()) {
                        menuController.doToDispatchEvent(event);
                        return true;
                    }
                    if (menuController.isOepnVIew()) {
                        menuController.closeView();
                        return true;
                    }
                    getMediaView().startAnim();
                    return true;
                }
            }
            TVLog.wtf(TVLog.LOG_LEVEL_5, Tag, "dispatchKeyEvent isAcitivEditables : " + isAcitivEditables());
            // While the menu is in edit mode, every non-Back key goes to the menu controller and
            // its result is returned.
            if (isAcitivEditables()) {
                return menuController.setDispatchKeyEvent(event);
            }
            TVLog.wtf(TVLog.LOG_LEVEL_5, Tag, "dispatchKeyEvent event.toString : " + event.toString());
            if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                clickMenu();
                // The menu key opens the menu but returns false, so it is reported as not
                // consumed.
                return false;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_F9 || event.getKeyCode() == KeyEvent.KEYCODE_PROG_RED || event.getKeyCode() == KeyEvent.KEYCODE_SOFT_LEFT) {

                // Red, yellow and record act only when the subclass is not ignoring input and a
                // channel exists. Green and blue act with no check. These colour and info branches
                // then fall through to the superclass.
                if (!isIgnor()) {
                    if (isHasChannel()) {
                        clickR();
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_F10 || event.getKeyCode() == KeyEvent.KEYCODE_PROG_GREEN || event.getKeyCode() == KeyEvent.KEYCODE_SOFT_RIGHT) {
                clickG();
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_F11 || event.getKeyCode() == KeyEvent.KEYCODE_PROG_YELLOW || event.getKeyCode() == KeyEvent.KEYCODE_HEADSETHOOK) {
                if (!isIgnor()) {
                    if (isHasChannel()) {
                        clickY();
                    }
                }

            } else if (event.getKeyCode() == KeyEvent.KEYCODE_F12 || event.getKeyCode() == KeyEvent.KEYCODE_PROG_BLUE || event.getKeyCode() == KeyEvent.KEYCODE_FOCUS) {
                clickB();
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_F7) {
                if (!isIgnor()) {
                    if (isHasChannel()) {
                        record();
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_9 || event.getKeyCode() == KeyEvent.KEYCODE_NOTIFICATION
                    || event.getKeyCode() == KeyEvent.KEYCODE_F3
                    || event.getKeyCode() == KeyEvent.KEYCODE_INFO) {
                if (!isIgnor()) {
                    if (isHasChannel()) {
                        // The info keys open the more-info view when the video is small, or go to
                        // the media view when it is full screen. In any other video state they do
                        // nothing here.
                        if (getMediaView().isVideoSmall()) {
                            onClick(getTitleView().getMore_info());
                        } else if (getMediaView().isVideoFull()) {
                            getMediaView().dispatchKeyEvent(event);
                        }
                    }
                }
            } else {
                // The number input sees every remaining key first, whatever the video state.
                appInterface.getInputNumberText().onDispatchKeyEvent(event);
                TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "getMediaView().isVideoSmall() : " + getMediaView().isVideoSmall() + "  activLayer : " + activLayer);
                // When the video is not small, the media view gets the key. The subclass's
                // full-video handler runs only if checkLastPlayeTime is true; otherwise false is
                // returned.
                if (!getMediaView().isVideoSmall()) {
                    getMediaView().dispatchKeyEvent(event);
                    if (checkLastPlayeTime())
                        return dispatchKeyEventFullVideo(event);
                    return false;
                } else {
                    if (activLayer == 0 || activLayer == 1 || activLayer == 2) {
                        return dispatchKeyEventTop(event);
                    } else if (activLayer == 3) {
                        return dispatchKeyEventCentre(event);
                    } else if (activLayer == 4) {

                        return dispatchKeyEventButtom(event);
                    }
                }

            }
        } else {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                getMediaView().startAnim();
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_9 || event.getKeyCode() == KeyEvent.KEYCODE_NOTIFICATION
                    || event.getKeyCode() == KeyEvent.KEYCODE_F3
                    || event.getKeyCode() == KeyEvent.KEYCODE_INFO) {
                getMediaView().dispatchKeyEvent(event);
            }
        }


        return super.dispatchKeyEvent(event);
    }


    /**
     * Edit mode is the menu controller's active flag, so it needs menuController set.
     */
    public final boolean isAcitivEditables() {
        return menuController.isActiv();
    }

    protected abstract boolean dispatchKeyEventTop(KeyEvent event);

    /**
     * Subclasses get the new layer number and are expected to keep activLayer in step, because
     * routing reads that field.
     */
    public abstract void changeActivtyLayer(int activLayer);

    protected abstract boolean dispatchKeyEventCentre(KeyEvent event);

    protected abstract boolean dispatchKeyEventButtom(KeyEvent event);

    /**
     * Called only for a non-small video, and only when checkLastPlayeTime returns true.
     */
    protected abstract boolean dispatchKeyEventFullVideo(KeyEvent event);

    protected abstract boolean isIgnor();

    public abstract boolean isHasChannel();

    protected abstract void record();

    /**
     * Gates the full-video key handler in dispatchKeyEvent.
     */
    public abstract boolean checkLastPlayeTime();


}
