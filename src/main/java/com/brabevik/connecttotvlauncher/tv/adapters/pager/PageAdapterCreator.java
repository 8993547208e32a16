/*
 * Builds the tab pages of one pager screen, choosing the set from the inherited stat field: three
 * tabs for buying packages and channels, three for on-demand, and two for recordings.
 * createFragment stores the Update callback and creates TabItemFragment instances. Each receives
 * the same select-change listener, page stat, media view, item height and app interface, and is
 * then registered along with its tab title. Tab switches are forwarded to the stored Update. The
 * item height and select-change setters must run before createFragment, because their values are
 * copied into the fragments only when they are created.
 */
package com.brabevik.connecttotvlauncher.tv.adapters.pager;

import android.support.v4.app.FragmentManager;

import com.brabevik.connecttotvlauncher.ConnectToProcessor.Stat;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.tv.fragments.tab.TabItemFragment;
import com.brabevik.connecttotvlauncher.tv.interfaces.AppInterface;
import com.brabevik.connecttotvlauncher.tv.interfaces.Update;
import com.brabevik.connecttotvlauncher.tv.interfaces.UpdateError;

public class PageAdapterCreator extends FragmentPagerAdapter {
    private static final String Tag = PageAdapterCreator.class.getName();
    /**
     * Row height passed to every tab fragment; it stays 0 unless setItemHeight is called before
     * createFragment.
     */
    private int itemHeight = 0;
    /**
     * Receives tab changes; it is null until createFragment runs.
     */
    Update update;

    public PageAdapterCreator(FragmentManager frag, AppInterface appInterface) {
        super(frag, appInterface);
    }

    public void createFragment(Update update_in) {
        update = update_in;
        // When stat matches none of the three page kinds, no fragments or tabs are added.
        if (Stat.PAGE_BUY_PACKAGES_CHANNELS == stat)
            addBuyPackageFragments();
        else if (Stat.PAGE_ON_DEMAND == stat)
            addOnDemandPackageFragments();
        else if (Stat.PAGE_RECORDINGS == stat)
            addRecordingFragments();
    }

    /**
     * Fragments created earlier keep the listener they were given; only later createFragment calls
     * pick up the new one.
     */
    public final void setSelectChange(UpdateError selectChange) {
        this.selectChange = selectChange;
    }

    @Override
    public void changeTab(int tab) {
        // Depends on createFragment having run, since update is assigned only there.
        update.update(tab);
    }


    public void setItemHeight(int height) {
        itemHeight = height;
    }

    private void addBuyPackageFragments() {
        // Each fragment gets its own Stat saying which list it shows, plus the page-level stat for
        // the screen it belongs to.
        TabItemFragment channels = new TabItemFragment();
        channels.setSelectChange(selectChange);
        channels.setFragmentStat(Stat.CHANNELS);
        channels.setState(stat);
        channels.setMediaView(getMediaView());
        channels.setItemHeight(itemHeight);
        channels.setAppInterface(appInterface);

        TabItemFragment freePackages = new TabItemFragment();
        freePackages.setFragmentStat(Stat.PACKAGES);
        freePackages.setState(stat);
        freePackages.setMediaView(getMediaView());
        freePackages.setSelectChange(selectChange);
        freePackages.setItemHeight(itemHeight);
        freePackages.setAppInterface(appInterface);

        TabItemFragment needPayPackages = new TabItemFragment();
        needPayPackages.setSelectChange(selectChange);
        needPayPackages.setFragmentStat(Stat.VOD_PACKAGES);
        needPayPackages.setState(stat);
        needPayPackages.setMediaView(getMediaView());
        needPayPackages.setItemHeight(itemHeight);
        needPayPackages.setAppInterface(appInterface);

        // The argument order fixes the tab order; setTitleFragments lists the labels in the same
        // order: channels, packages, VOD packages.
        addFragment(channels, freePackages, needPayPackages);
        setTitleFragments();
    }

    private void addOnDemandPackageFragments() {
        TabItemFragment popular = new TabItemFragment();
        popular.setFragmentStat(Stat.POPULAR);
        popular.setState(stat);
        popular.setSelectChange(selectChange);
        popular.setItemHeight(itemHeight);
        popular.setMediaView(getMediaView());
        popular.setAppInterface(appInterface);

        TabItemFragment recommended = new TabItemFragment();
        recommended.setSelectChange(selectChange);
        recommended.setFragmentStat(Stat.RECOMMENDED);
        recommended.setState(stat);
        recommended.setMediaView(getMediaView());
        recommended.setItemHeight(itemHeight);
        recommended.setAppInterface(appInterface);

        TabItemFragment newVod = new TabItemFragment();
        newVod.setSelectChange(selectChange);
        newVod.setFragmentStat(Stat.NEW);
        newVod.setState(stat);
        newVod.setMediaView(getMediaView());
        newVod.setItemHeight(itemHeight);
        newVod.setAppInterface(appInterface);

        addFragment(popular, recommended, newVod);
        setTitleFragments();
    }

    private void addRecordingFragments() {
        TabItemFragment allRecord = new TabItemFragment();
        allRecord.setSelectChange(selectChange);
        allRecord.setFragmentStat(Stat.ALL_RECORDINGS);
        allRecord.setState(stat);
        allRecord.setMediaView(getMediaView());
        allRecord.setItemHeight(itemHeight);
        allRecord.setAppInterface(appInterface);

        TabItemFragment allReqRecord = new TabItemFragment();
        allReqRecord.setSelectChange(selectChange);
        allReqRecord.setFragmentStat(Stat.ALL_REQUESTS);
        allReqRecord.setState(stat);
        allReqRecord.setMediaView(getMediaView());
        allReqRecord.setItemHeight(itemHeight);
        allReqRecord.setAppInterface(appInterface);

        // Only two tabs here, so the recordings title list holds two strings.
        addFragment(allRecord, allReqRecord);
        setTitleFragments();
    }

    @Override
    public void updateLanguage(Stat stat) {
        super.updateLanguage(stat);
        // Branches on the adapter's own stat field rather than the stat argument, which is only
        // handed to the superclass; the labels are given in the same order as the tabs, so a
        // language change relabels them in place.
        if (this.stat == Stat.PAGE_BUY_PACKAGES_CHANNELS) {
            setTabTextIds(new int[]{R.string.channels, R.string.packages, R.string.vod_packages});
        } else if (this.stat == Stat.PAGE_ON_DEMAND) {
            setTabTextIds(new int[]{R.string.popular, R.string.recommended, R.string.New});
        } else if (this.stat == Stat.PAGE_RECORDINGS) {
            setTabTextIds(new int[]{R.string.all_records, R.string.all_requests});
        }

    }

    private void setTitleFragments() {
        // Uses the same stat dispatch as createFragment, so the titles line up with the fragments
        // just added.
        if (this.stat == Stat.PAGE_BUY_PACKAGES_CHANNELS) {
            createTab(R.string.channels, R.string.packages, R.string.vod_packages);
        } else if (this.stat == Stat.PAGE_ON_DEMAND) {
            createTab(R.string.popular, R.string.recommended, R.string.New);
        } else if (this.stat == Stat.PAGE_RECORDINGS) {
            createTab(R.string.all_records, R.string.all_requests);
        }

    }


    /**
     * These device and key-event callbacks need no handling in this adapter and are left empty.
     */
    @Override
    public void osTimeDetect() {

    }

    @Override
    public void sleepModeStart() {

    }

    @Override
    public void sleepModeEnd() {

    }

    @Override
    public void onBootCompleted() {

    }

    @Override
    public void onKeyLongPressLeft() {

    }

    @Override
    public void onKeyLongPressRight() {

    }

    @Override
    public void onKeyLongPressUp() {

    }

    @Override
    public void onKeyLongPressDown() {

    }

    @Override
    public void createAdapter() {
        viewPager.setAdapter(this);
        // Attaches this adapter to the inherited pager first, then starts page creation at index
        // 0, the first tab.
        startCreatePage(0);
    }
}
