/*
 * Drives a TV tab page: it wires a view pager, a tab strip and a right-side menu together and
 * routes remote-control keys among them through one focus field, viewSelect. getTabLayout builds a
 * PageAdapterCreator over the pager and tabs, and getPageManuLayout then hooks the right menu to
 * it, so getTabLayout must run first. Page fragments are created once, after the first layout
 * pass, when their item height can be measured. Arrow and enter keys act on the region that
 * viewSelect names. Long presses and selection callbacks move viewSelect between regions, and each
 * move clears the highlight of the region being left.
 */
package com.brabevik.connecttotvlauncher.tv.fragments.tab;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.tv.adapters.pager.PageAdapterCreator;
import com.brabevik.connecttotvlauncher.tv.interfaces.Update;
import com.brabevik.connecttotvlauncher.tv.interfaces.UpdateError;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;
import com.brabevik.connecttotvlauncher.tv.widget.DisableDispatchTabLayout;
import com.brabevik.connecttotvlauncher.tv.widget.DisableDispatchViewPager;
import com.brabevik.connecttotvlauncher.tv.widget.TabCentreRightMenu;

public class TabPageFragment extends TabModelFragment implements Update {
    private static final String Tag = TabPageFragment.class.getName();

    DisableDispatchViewPager pager;
    PageAdapterCreator pageAdapterCreator;
    TabCentreRightMenu tabCentreRightMenu;
    DisableDispatchTabLayout tabLayout;

    /**
     * Set on the first global layout so that the item height is measured and page fragments are
     * created only once.
     */
    private boolean isObserver = false;
    /**
     * Buy-title header row. It is hidden unless the page state is PAGE_BUY_PACKAGES_CHANNELS, and
     * its height is subtracted from the pager area.
     */
    public View view;
    TextView buyTitleName;
    TextView buyTitlePrice;

    @Override
    public void onBuyChannelId(int channelId) {

    }

    /**
     * Focused region: -1 means none yet, 0 the page navigation controller, 1 the tab strip, 2 the
     * page content (keys forwarded as KeyEvents) and 3 the right menu. It is reset to -1 in
     * onDestroyView.
     */
    int viewSelect = -1;

    @Override
    public void getTabLayout(final View conteiner) {
        pager = conteiner.findViewById(R.id.pager);
        view = conteiner.findViewById(R.id.buy_title);
        if (getState() != ConnectToProcessor.Stat.PAGE_BUY_PACKAGES_CHANNELS)
            view.setVisibility(View.GONE);
        tabLayout = conteiner.findViewById(R.id.tab_layout);
        pageAdapterCreator = new PageAdapterCreator(getFragmentManager(), getAppInterface());
        pageAdapterCreator.setStat(getState());
        pageAdapterCreator.setViewPager(pager);
        pageAdapterCreator.setTabLayout(tabLayout);
        pageAdapterCreator.setMediaView(getMediaView());
        // Pager sizes are only known after layout, so the item height and fragment creation wait
        // for a global layout callback.
        pager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "  height : " + pager.getHeight() +
                        "  width : " + pager.getWidth() +
                        "  right : " + pager.getRight() +
                        "  top : " + pager.getTop());

                if (!isObserver) {
                    isObserver = true;
                    // Example: a 720 px container with a 60 px title and an 80 px tab strip leaves
                    // 580 px per item.
                    int itemHeight = conteiner.getHeight() - view.getHeight() - tabLayout.getHeight();
                    pageAdapterCreator.setItemHeight(itemHeight);
                    // This callback clears the right menu's search input, so tabCentreRightMenu
                    // must already have been set by getPageManuLayout when it fires.
                    pageAdapterCreator.createFragment(new Update() {
                        @Override
                        public void update(Object o) {
                            tabCentreRightMenu.clearSearchInput();
                        }
                    });
                    // Removing the listener, together with the isObserver guard, keeps later
                    // layout passes from creating the fragments again.
                    pager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        // Selection changes reported by the pager move focus through change. The error callbacks
        // show or hide an error code on the right menu.
        pageAdapterCreator.setSelectChange(new UpdateError() {
            @Override
            public void update(Object o) {
                change((Integer) o);
            }

            @Override
            public void onShowError(int code) {
                tabCentreRightMenu.showError(code);
            }

            @Override
            public void onHideError() {
                tabCentreRightMenu.hideError();
            }
        });
        // pageAdapterCreator receives this fragment's observable notifications.
        getObservable().addObserver(pageAdapterCreator);
        buyTitleName = conteiner.findViewById(R.id.tv_title_name);
        buyTitlePrice = conteiner.findViewById(R.id.tv_title_price);
        // Fixed panel colors are handed to the base-class setters.
        setInfoBackgroundColor(Color.parseColor("#1D5E72"));
        setTitleBackgroundColor(Color.parseColor("#1D5E72"));
        setTabViewBacgroundColor(Color.parseColor("#1E2930"));
        setPageManuBacgroundColor(Color.parseColor("#185467"));
        setBottomBackgroundColor(Color.parseColor("#2D4A4F"));

        // Initial focus: a buy page opened with a buy channel id above -1 starts in the page
        // content (2). Otherwise a selected app interface starts on the tab strip (1). In every
        // other case focus stays -1 until the first arrow key.
        if (getState() == ConnectToProcessor.Stat.PAGE_BUY_PACKAGES_CHANNELS) {
            if (getFragmentModel() != null &&
                    getFragmentModel().getBuyChannelID() > -1)
                viewSelect = 2;
            else if (appInterface.isSelected())
                viewSelect = 1;
        } else if (appInterface.isSelected()) {
            viewSelect = 1;
        }
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "end finish view created");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "tabCentreRightMenu.isOpenKeybord() : " + tabCentreRightMenu.isOpenKeybord());
        // Returning focus to -1 makes the next arrow key after re-creation go through isSelect
        // again.
        viewSelect = -1;
        if (tabCentreRightMenu.isOpenKeybord()) {
            tabCentreRightMenu.closeKeybordSearch();
        }
        // Detaches the right menu that getPageManuLayout registered as the video-size listener.
        getMediaView().setVideoSizeChange(null);
        tabCentreRightMenu.clearViewFocus();
    }

    @Override
    public void dispatchRecord() {
        getMediaView().recordLive();
    }

    @Override
    public void sleepModeStart() {
        super.sleepModeStart();
        tabCentreRightMenu.startSleepMode();
    }

    @Override
    public void changeAccessProcessMainView(boolean isEnable) {

    }

    @Override
    public int getTabLayoutResID() {
        return R.layout.tab_fragment;
    }

    @Override
    public void update(Object o) {
        ((Integer) o).intValue();
    }

    @Override
    public void getPageManuLayout(View view) {
        // Must run after getTabLayout, because pageAdapterCreator is registered here as an
        // observer of the menu.
        tabCentreRightMenu = (TabCentreRightMenu) view;
        tabCentreRightMenu.setAppInterface(getAppInterface());
        tabCentreRightMenu.init(getState());
        tabCentreRightMenu.addObserver(pageAdapterCreator);
        getMediaView().setVideoSizeChange(tabCentreRightMenu);

        // Menu selection changes move focus the same way pager selection changes do.
        tabCentreRightMenu.setSelectChange(new Update() {
            @Override
            public void update(Object o) {
                change((Integer) o);
            }
        });

        // Puts focus on the fragment's root view once the menu is wired.
        getView().requestFocus();
    }

    @Override
    public void updateLanguage(ConnectToProcessor.Stat stat) {
        super.updateLanguage(stat);
        pageAdapterCreator.updateLanguage(stat);
        tabCentreRightMenu.updateLanguage();
        // Only the buy page shows the Name and Price header, so only there are its labels reloaded
        // for the new language.
        if (getState() == ConnectToProcessor.Stat.PAGE_BUY_PACKAGES_CHANNELS) {
            ((TextView) view.findViewById(R.id.tv_title_name)).setText(appInterface.getAppContext().getResources().getString(R.string.Name));
            ((TextView) view.findViewById(R.id.tv_title_price)).setText(appInterface.getAppContext().getResources().getString(R.string.Price));
        }
    }

    @Override
    public void dispatchLeft() {
        // isSelect consumes the first press when nothing is focused. After that, left goes to the
        // navigation controller (-1), the tab strip, the page content as a DPAD_LEFT event, or the
        // right menu, depending on the region.
        if (isSelect()) {
            if (this.viewSelect == 0) {
                dispatchPageNavigationController(-1);
            } else if (this.viewSelect == 1) {
                pageAdapterCreator.changeHorizontal(true);
            } else if (this.viewSelect == 2) {
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
                pageAdapterCreator.addToDispatchKeyEvent(event);
            } else if (this.viewSelect == 3) {
                tabCentreRightMenu.horizontalDispatch(-1);
            }
        }
    }

    @Override
    public void dispatchRigth() {
        // Mirrors dispatchLeft, with +1, false and DPAD_RIGHT in place of the leftward values.
        if (isSelect()) {
            if (this.viewSelect == 0) {
                dispatchPageNavigationController(1);
            } else if (this.viewSelect == 1) {
                pageAdapterCreator.changeHorizontal(false);
            } else if (this.viewSelect == 2) {
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
                pageAdapterCreator.addToDispatchKeyEvent(event);
            } else if (this.viewSelect == 3) {
                tabCentreRightMenu.horizontalDispatch(1);
            }
        }
    }

    @Override
    public void dispatchTop() {
        if (isSelect()) {
            // Up from the tab strip moves focus to the navigation row and drops the tab highlight.
            // Region 0 has no upward move.
            if (this.viewSelect == 1) {
                this.viewSelect = 0;
                pageAdapterCreator.selectTabLayout(R.color.tab_layout_normal);
                dispatchPageNavigationController(-1);
            } else if (this.viewSelect == 2) {
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);
                pageAdapterCreator.addToDispatchKeyEvent(event);
            } else if (this.viewSelect == 3) {
                tabCentreRightMenu.verticalDispatch(-1);
            }
        }
    }

    @Override
    public void dispatchButtom() {
        if (isSelect()) {
            // Down from the navigation row highlights the tab strip and passes 0 to the
            // controller, as change does when leaving region 0. Down from the tab strip is handled
            // only by a long press.
            if (this.viewSelect == 0) {
                this.viewSelect = 1;
                pageAdapterCreator.selectTabLayout(R.color.tab_layout_select);
                dispatchPageNavigationController(0);
            } else if (this.viewSelect == 2) {
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
                pageAdapterCreator.addToDispatchKeyEvent(event);
            } else if (this.viewSelect == 3) {
                tabCentreRightMenu.verticalDispatch(1);
            }
        }
    }

    @Override
    public void dispatchEnter() {
        // There is no isSelect check here, so enter with nothing focused (-1) or on the tab strip
        // (1) does nothing.
        if (this.viewSelect == 0) {
            dispatchPageNavigationControllerEnter();
        } else if (this.viewSelect == 2) {
            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER);
            pageAdapterCreator.addToDispatchKeyEvent(event);
        } else if (this.viewSelect == 3) {
            tabCentreRightMenu.verticalDispatchEnter();
        }
    }

    /**
     * Moves focus to newPos after clearing the old region: the tab highlight is always reset
     * first, then region 0, 2 or 3 releases its own selection. Example: going from 3 to 1, the
     * menu gets verticalDispatch(0) and viewSelect becomes 1. A newPos equal to the current region
     * does nothing.
     */
    private void change(int newPos) {
        if (this.viewSelect != newPos) {
            pageAdapterCreator.selectTabLayout(R.color.tab_layout_normal);
            if (this.viewSelect == 0) {
                dispatchPageNavigationController(0);
            } else if (this.viewSelect == 1) {
                pageAdapterCreator.selectTabLayout(R.color.tab_layout_normal);
            } else if (this.viewSelect == 2) {
                pageAdapterCreator.onRemoveAllSelect();
            } else if (this.viewSelect == 3) {
                tabCentreRightMenu.verticalDispatch(0);
            }
            this.viewSelect = newPos;
        }
    }

    @Override
    public void dispatchBack() {
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "tabCentreRightMenu.dispatchBack isPlayePageVideo : "
                + getMediaView().isPlayePageVideo(getStatPage()));
        // While page video is playing, back runs the media view's animation instead of leaving the
        // page.
        if (getMediaView().isPlayePageVideo(getStatPage())) {
            getMediaView().startAnim();
        } else {
            dispatchPageNavigationControllerBack();
        }
    }

    @Override
    public void onErrorVideo() {

    }

    /**
     * The first arrow key when nothing is focused selects the navigation row and returns false, so
     * that key does nothing else. Later keys return true.
     */
    private boolean isSelect() {
        if (this.viewSelect == -1) {
            this.viewSelect = 0;
            dispatchPageNavigationController(-1);
            return false;
        }
        return true;
    }

    @Override
    public boolean onLongEvent(ConnectToProcessor.SelectEnum longdown) {
        // Long presses move focus between regions before the base class handles the event. RIGHT
        // is tested in a separate if, but an enum value can match only one of the branches.
        if (longdown.ordinal() == ConnectToProcessor.SelectEnum.DOWN.ordinal()) {
            onKeyLongPressDown();
        } else if (longdown.ordinal() == ConnectToProcessor.SelectEnum.UP.ordinal()) {
            onKeyLongPressUp();
        } else if (longdown.ordinal() == ConnectToProcessor.SelectEnum.LEFT.ordinal()) {
            onKeyLongPressLeft();
        }
        if (longdown.ordinal() == ConnectToProcessor.SelectEnum.RIGHT.ordinal()) {
            onKeyLongPressRight();
        }
        return super.onLongEvent(longdown);
    }

    /**
     * A long press down leaves the tab strip for the page content and turns on selection there.
     */
    private void onKeyLongPressDown() {
        if (this.viewSelect == 1) {
            pageAdapterCreator.selectTabLayout(R.color.tab_layout_normal);
            this.viewSelect = 2;
            pageAdapterCreator.stateSelectOrRemove(true);
        }
    }

    /**
     * A long press up goes from the page content back to the highlighted tab strip, or from the
     * right menu to the navigation row.
     */
    private void onKeyLongPressUp() {
        if (this.viewSelect == 2) {
            this.viewSelect = 1;
            pageAdapterCreator.selectTabLayout(R.color.tab_layout_select);
            pageAdapterCreator.onRemoveAllSelect();
        } else if (this.viewSelect == 3) {
            this.viewSelect = 0;
            tabCentreRightMenu.verticalDispatch(0);
            dispatchPageNavigationController(-1);
        }
    }

    private void onKeyLongPressLeft() {
        if (this.viewSelect == 3) {
            // A long press left from the right menu lands in the page content only when it has a
            // result list, and otherwise on the highlighted tab strip.
            if (pageAdapterCreator.isHasResultList()) {
                this.viewSelect = 2;
                tabCentreRightMenu.verticalDispatch(0);
                pageAdapterCreator.stateSelectOrRemove(true);
            } else {
                this.viewSelect = 1;
                tabCentreRightMenu.verticalDispatch(0);
                pageAdapterCreator.selectTabLayout(R.color.tab_layout_select);
            }
        }
    }

    private void onKeyLongPressRight() {
        // A long press right from the tab strip or the page content clears their selection and
        // enters the right menu with verticalDispatch(-1).
        if (this.viewSelect == 2 || this.viewSelect == 1) {
            this.viewSelect = 3;
            pageAdapterCreator.selectTabLayout(R.color.tab_layout_normal);
            pageAdapterCreator.onRemoveAllSelect();
            tabCentreRightMenu.verticalDispatch(-1);
        }
    }

    @Override
    public int getPageManuResID() {
        return R.layout.tab_centre_right;
    }


}
