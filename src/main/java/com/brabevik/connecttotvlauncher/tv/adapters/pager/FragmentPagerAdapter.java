/*
 * Base for a tabbed page: a FragmentStatePagerAdapter over TabItemFragment pages in pageList,
 * paired with a tab layout and a view pager that share tabPos as the current index. A subclass
 * sets the state, view pager and tab layout, adds its fragments, then calls createTab, which
 * builds the tabs, wires two listeners that keep tabs and pager in step, and ends with the
 * subclass's createAdapter. Search text, key events and filter or record requests go to the
 * fragment at tabPos. selectChange must be set before any tab change, since both listeners call
 * it.
 */
package com.brabevik.connecttotvlauncher.tv.adapters.pager;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.KeyEvent;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.tv.controller.FragmentModel;
import com.brabevik.connecttotvlauncher.tv.fragments.MediaView;
import com.brabevik.connecttotvlauncher.tv.fragments.tab.TabItemFragment;
import com.brabevik.connecttotvlauncher.tv.interfaces.AppInterface;
import com.brabevik.connecttotvlauncher.tv.interfaces.PageInterface;
import com.brabevik.connecttotvlauncher.tv.interfaces.UpdateError;
import com.brabevik.connecttotvlauncher.tv.objects.ObserverObject;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;
import com.brabevik.connecttotvlauncher.tv.widget.DisableDispatchTabLayout;
import com.brabevik.connecttotvlauncher.tv.widget.DisableDispatchViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public abstract class FragmentPagerAdapter extends FragmentStatePagerAdapter implements PageInterface, Observer {

    protected AppInterface appInterface;
    protected ConnectToProcessor.Stat stat;
    protected List<TabItemFragment> pageList;
    protected DisableDispatchTabLayout tabLayout;
    /**
     * Index of the current tab, shared by both listeners and every method that forwards to a page;
     * starts at 0 and is changed only by the listeners.
     */
    private int tabPos = 0;
    protected DisableDispatchViewPager viewPager;
    /**
     * Tab titles as string resource ids, one per page and in page order.
     */
    private int[] tabTextIds;
    TabLayout.TabLayoutOnPageChangeListener tabLayoutOnPageChangeListener;
    TabLayout.OnTabSelectedListener onTabSelectedListener;
    public UpdateError selectChange;
    private MediaView mediaView;

    @CallSuper
    @Override
    public void updateLanguage(ConnectToProcessor.Stat stat) {

    }

    public void setStat(ConnectToProcessor.Stat stat) {
        this.stat = stat;
    }

    public void setViewPager(DisableDispatchViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void setTabLayout(DisableDispatchTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    public int getPosition(){
        return viewPager.getCurrentItem();
    }

    /**
     * Appends in call order, which becomes the tab order; the list is created on first use.
     */
    protected void addFragment(TabItemFragment... tabItemFragments) {
        if (pageList == null)
            pageList = new ArrayList<>();

        for (int i = 0; i < tabItemFragments.length; i++)
            pageList.add(tabItemFragments[i]);
    }

    public FragmentPagerAdapter(FragmentManager fragmentManager, AppInterface mAppInterface) {
        super(fragmentManager);
        appInterface = mAppInterface;
    }

    /**
     * res is a color resource id applied as the tab strip background.
     */
    public void selectTabLayout(int res) {
        tabLayout.setBackgroundColor(appInterface.getAppContext().getResources().getColor(res));
        tabLayout.clearFocus();
    }

    public final void setMediaView(MediaView mMediaView) {
        mediaView = mMediaView;
    }

    public final MediaView getMediaView() {
        return mediaView;
    }

    @Override
    public Fragment getItem(int position) {
        return pageList.get(position);
    }

    @Override
    public int getCount() {
        if (pageList != null)
            return pageList.size();
        return 0;
    }

    @Override
    public ConnectToProcessor.Stat getStatPage() {
        return stat;
    }

    /**
     * Drives the change through the page listener rather than the pager. mRight true steps to the
     * previous index and false to the next; steps past either end are ignored, e.g. tabPos 0 with
     * mRight true does nothing.
     */
    public final void changeHorizontal(boolean mRight) {
        if (mRight) {
            if (tabPos - 1 >= 0) {
                tabLayoutOnPageChangeListener.onPageSelected(tabPos - 1);
            }
        } else {
            if (tabPos + 1 < pageList.size()) {
                tabLayoutOnPageChangeListener.onPageSelected(tabPos + 1);
            }
        }
    }

    public final boolean isHasResultList(){
        return pageList.get(tabPos).isHasList();
    }

    @CallSuper
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // Each arrow key goes to its abstract hook; the method always returns false, leaving the
        // event unconsumed.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                onKeyLongPressLeft();
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                onKeyLongPressRight();
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                onKeyLongPressUp();
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                onKeyLongPressDown();
                break;
        }
        return false;
    }

    abstract public void onKeyLongPressDown();

    abstract public void onKeyLongPressUp();

    abstract public void onKeyLongPressRight();

    abstract public void onKeyLongPressLeft();

    /**
     * stat, tabLayout and viewPager must already be set, because createTab reads all three.
     */
    public void createTab(int... textIds) {
        tabTextIds = textIds;
        createTab();
    }

    /**
     * Only retitles tabs that already exist, so it must follow createTab and the adding of pages.
     */
    public void setTabTextIds(int[] ids) {
        tabTextIds = ids;
        updeatLanguge();
    }

    private void createTab() {
        TVLog.wtf(Log.WARN, getClass(), "createTab Start");

        for (int i = 0; i < tabTextIds.length; i++) {
            TabLayout.Tab layoutTab = tabLayout.newTab().
                    setText(tabTextIds[i]);
            // Resource id 0 removes the background of the tab's parent view.
            layoutTab.parent.setBackgroundResource(0);
            tabLayout.addTab(layoutTab);
        }

        tabLayout.clearFocus();
        tabLayout.setSelected(false);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);

        // Highlights the tab strip when the app reports a selection and the page is recordings or
        // on-demand, or is buy packages with a buy-channel id of -1.
        if ((stat.ordinal() == ConnectToProcessor.Stat.PAGE_RECORDINGS.ordinal() || stat.ordinal() == ConnectToProcessor.Stat.PAGE_ON_DEMAND.ordinal())
                && appInterface.isSelected()
                || (stat.ordinal() == ConnectToProcessor.Stat.PAGE_BUY_PACKAGES_CHANNELS.ordinal()
                && appInterface.isSelected() &&
                FragmentModel.getInstance().getBuyChannelID() == -1))
            selectTabLayout(R.color.tab_layout_select);

        initListeners();

        // Attached only after initListeners has created both listeners; attaching earlier would
        // register null.
        viewPager.addOnPageChangeListener(tabLayoutOnPageChangeListener);
        tabLayout.addOnTabSelectedListener(onTabSelectedListener);
        createAdapter();
    }

    private final void initListeners() {
        tabLayoutOnPageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(tabLayout) {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Both listeners compare with tabPos first, so a position already current causes
                // no work. On this path the old page's adapter is cleared and deselected, and
                // tabPos moves before tab.select(), so the tab listener then sees the position as
                // current; unlike the tab path, startCreatePage is not called.
                if (tabPos != position) {
                    clearAdapter(tabPos);
                    stateSelectOrRemove(false);
                    tabPos = position;
                    tabLayout.getTabAt(position).select();
                    selectChange.onHideError();
                    changeTab(tabPos);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        };

        onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab selection path: the same teardown of the old page, then the pager is moved
                // and the new page's startCreatePage runs before changeTab.
                if (tabPos != tab.getPosition()) {
                    clearAdapter(tabPos);
                    stateSelectOrRemove(false);
                    tabPos = tab.getPosition();
                    viewPager.setCurrentItem(tab.getPosition());
                    startCreatePage(tabPos);
                    changeTab(tabPos);
                    selectChange.onHideError();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
    }

    private void clearAdapter(int pos) {
        pageList.get(pos).clearAdapter();
    }

    /**
     * Index i addresses both a tab and a page, so there must be at least as many of each as there
     * are ids.
     */
    private void updeatLanguge() {
        for (int i = 0; i < tabTextIds.length; i++) {
            tabLayout.getTabAt(i).setText(tabTextIds[i]);
            pageList.get(i).updateLanguage();
        }
    }

    public final void startCreatePage(int pos) {
        pageList.get(pos).startCreatePage();
    }

    @CallSuper
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The base returns false, so the event stays unhandled unless a subclass overrides.
        return false;
    }

    @Override
    public void onTimeChange(Calendar calendar) {

    }

    @Override
    public void wiFiLevel(int level) {

    }

    @Override
    public void noInternet(String messaegs) {

    }

    @Override
    public void enternet() {

    }

    @Override
    public void setInternetEnable(boolean flag) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    public void searchToItem(String text){
        pageList.get(tabPos).adaperSearch(text);
    }

    public final void addToDispatchKeyEvent(KeyEvent event){
        pageList.get(tabPos).dispatchKeyEvent(event);
    }

    /**
     * Deselects every page, not only the current one.
     */
    public final void onRemoveAllSelect(){
        for (int i = 0 ; i < pageList.size(); i ++)
            pageList.get(i).stateSelectOrRemove(false);
    }

    public final void stateSelectOrRemove(boolean select){
        if (tabPos >= 0)
            pageList.get(tabPos).stateSelectOrRemove(select);
    }

    /**
     * arg must be an ObserverObject. For SEARCH its object is a map whose "search" entry is the
     * query; a wait dialog is shown and the query goes to the current tab. Record requests and
     * on-demand filters go to the current tab's stateToDo; any other state is ignored.
     */
    @Override
    public void update(Observable o, Object arg) {
        ObserverObject objects = (ObserverObject) arg;
        if (objects.getStatObs() == ConnectToProcessor.Stat.SEARCH) {
            appInterface.showLoadedDialog(appInterface.getAppContext().getResources().getString(R.string.Please_Wait));
            searchToItem((String) ((HashMap) objects.getObject()).get("search"));
        } else if (objects.getStatObs() == ConnectToProcessor.Stat.ADD_REQUEST_RECORD
                || objects.getStatObs() == ConnectToProcessor.Stat.ONDEMAND_FILTER) {
            pageList.get(tabPos).stateToDo(objects.getStatObs());
        }
    }

    /**
     * Called after tabPos has already moved to pos.
     */
    abstract public void changeTab(int pos);

    /**
     * Called last in createTab, once the tabs and listeners exist.
     */
    abstract public void createAdapter();
}
