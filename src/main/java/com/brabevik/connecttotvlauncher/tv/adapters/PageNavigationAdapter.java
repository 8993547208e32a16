/*
 * Builds the icon menu for either the main menu or the settings page. The constructor fills a
 * fixed list of image, text and target page for the given state, and each row is a
 * ScalableMenuView whose page clicks are forwarded to AppInterface. Focus is tracked by
 * selectView, an index moved by moveSelect and shown by scaling the matching row in
 * onBindViewHolder. Attached rows subscribe to an ObservableView, so releseScale can unscale every
 * visible row before a rebind scales the new selection.
 */
package com.brabevik.connecttotvlauncher.tv.adapters;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.tableadapter.Object.ObservableView;
import com.brabevik.connecttotvlauncher.tv.interfaces.AppInterface;
import com.brabevik.connecttotvlauncher.tv.objects.VieweResources;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;
import com.brabevik.connecttotvlauncher.tv.widget.ScalableMenuView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class PageNavigationAdapter extends RecyclerView.Adapter<PageNavigationAdapter.PageNavigationHolder> {

    private List<VieweResources> mList;
    /**
     * Index of the scaled row; -1 means nothing is selected, and moveSelect then picks the first
     * visible row instead of stepping.
     */
    private int selectView = -1;
    private AppInterface appInterface;
    /**
     * Holders register while attached to the window and unregister when detached, so notifications
     * reach only on-screen rows.
     */
    ObservableView observable;
    private final static int PAGE_MENU_VIEW_SHOW = 4;
    private static final int PAGE_SETTING_VIEW_SHOW = 4;
    private ConnectToProcessor.Stat statePage;
    /**
     * Horizontal padding per item, computed by viewExtraWidth and read once by each holder when it
     * is constructed.
     */
    private int paddingView = 0;

    public PageNavigationAdapter(AppInterface appInterface, ConnectToProcessor.Stat stat) {
        this.statePage = stat;
        this.appInterface = appInterface;
        observable = new ObservableView();
        getRsourcesList();
    }

    /**
     * Spreads viewWidth around four icons using the settings drawable's intrinsic width, with
     * integer division. Example: width 1920 and icon width 200 give (1920 - 800) / 8 = 140 on the
     * main menu. On settings the same 140 is tested: 140 * 4 = 560 exceeds 200, so it is
     * recomputed for five icons as (1920 - 1000) / 10 = 92. Other states leave paddingView
     * unchanged.
     */
    public void viewExtraWidth(int viewWidth) {

        if(appInterface == null) {
            try {
                onExeption();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "viewExtraWidth statePage : " + statePage);

            if (statePage == ConnectToProcessor.Stat.PAGE_SETTINGS) {
                paddingView = (viewWidth - ContextCompat.getDrawable(appInterface.getAppContext(), R.drawable.settings).getIntrinsicWidth() * PAGE_SETTING_VIEW_SHOW) / (PAGE_SETTING_VIEW_SHOW * 2);
                if ((paddingView * PAGE_SETTING_VIEW_SHOW) > ContextCompat.getDrawable(appInterface.getAppContext(), R.drawable.settings).getIntrinsicWidth())
                    paddingView = (viewWidth - ContextCompat.getDrawable(appInterface.getAppContext(), R.drawable.settings).getIntrinsicWidth() * (PAGE_SETTING_VIEW_SHOW + 1)) / ((PAGE_SETTING_VIEW_SHOW + 1) * 2);

            } else if (statePage == ConnectToProcessor.Stat.PAGE_MAIN_MENU) {
                TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "viewExtraWidth  R.drawable.settings : " + ContextCompat.getDrawable(appInterface.getAppContext(), R.drawable.settings).getIntrinsicWidth());

                paddingView = (viewWidth - ContextCompat.getDrawable(appInterface.getAppContext(), R.drawable.settings).getIntrinsicWidth() * PAGE_MENU_VIEW_SHOW) / (PAGE_MENU_VIEW_SHOW * 2);
            }
    }

    @NonNull
    @Override
    public PageNavigationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PageNavigationHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.page_item_view, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PageNavigationHolder holder, int position) {
        holder.scalableMenuView.setImageRes(mList.get(position).imagRes, false);
        holder.scalableMenuView.getTextView().setText(mList.get(position).textRes);
        holder.scalableMenuView.setStatViewValue(mList.get(position).viewState);
        holder.scalableMenuView.invalidate();
        // Scale state follows selectView; the isScale checks avoid re-running a scale change the
        // view is already in.
        if (position == selectView) {
            if (!holder.scalableMenuView.isScale())
                holder.scalableMenuView.scaleOn();
        } else {
            if (holder.scalableMenuView.isScale())
                holder.scalableMenuView.scaleOFF();
        }
    }

    @Override
    public void onViewDetachedFromWindow(PageNavigationHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (observable != null) {
            observable.deleteObserver(holder);
        }
    }

    @Override
    public void onViewAttachedToWindow(PageNavigationHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (observable != null) {
            observable.addObserver(holder);
        }
    }

    private void onExeption() throws Exception {
        throw new Exception("Plase put IAdapter");
    }

    @Override
    public int getItemCount() {
        if (mList == null)
            return 0;
        return mList.size();
    }

    /**
     * positian is a step added to the current index, not a target. With selectView 2 and step +1
     * on a four-item list the index becomes 3; from 3 the same step reaches 4, is out of range and
     * is ignored. A successful step unscales all attached rows, scrolls, then rebinds everything
     * so only the new index is scaled.
     */
    public void moveSelect(int positian, RecyclerView mRecycleView) {
        if (selectView >= 0) {
            if ((selectView + positian) >= 0 && (selectView + positian) < mList.size()) {
                selectView += positian;
                releseScale();
                mRecycleView.scrollToPosition(selectView);
                notifyDataSetChanged();
            }
        } else {
            mRecycleView.scrollToPosition(selectView);
            // With no selection yet, the first visible row becomes selected and is scaled
            // directly, since this branch issues no rebind.
            selectView = ((LinearLayoutManager) mRecycleView.getLayoutManager()).findFirstVisibleItemPosition();
            PageNavigationHolder find = (PageNavigationHolder) mRecycleView.findViewHolderForAdapterPosition(selectView);
            if (find != null)
                if (find.scalableMenuView != null)
                    if (!find.scalableMenuView.isScale())
                        find.scalableMenuView.scaleOn();
        }
    }

    /**
     * Clears the selection and unscales every attached row; no rebind is issued.
     */
    public void releseAll() {
        selectView = -1;
        releseScale();
    }

    /**
     * Acts as a press of the selected row by invoking its click listener; the selected position
     * must currently have a laid-out holder.
     */
    public void dispatchEnter(RecyclerView mRecycleView) {
        PageNavigationHolder find = (PageNavigationHolder) mRecycleView.findViewHolderForAdapterPosition(selectView);
        find.scalableMenuView.getOnClickListener().onClick(find.scalableMenuView);
    }

    /**
     * Notifies the attached holders, whose update unscales their views.
     */
    private void releseScale() {
        observable.startChenge();
        observable.notifyObservers();
    }

    /**
     * The main menu gets four entries; settings gets seven plus the sleep-mode entry unless the
     * app type is 2; any other state leaves the list empty. Each entry's third value is handed to
     * its view through setStatViewValue.
     */
    protected void getRsourcesList() {
        mList = new ArrayList<>();
        if (statePage == ConnectToProcessor.Stat.PAGE_MAIN_MENU) {
            mList.add(new VieweResources(R.drawable.ondemand, R.string.On_Demand, ConnectToProcessor.Stat.PAGE_ON_DEMAND));
            mList.add(new VieweResources(R.drawable.tv_guide, R.string.TV, ConnectToProcessor.Stat.PAGE_TV));
            mList.add(new VieweResources(R.drawable.settings, R.string.Settings, ConnectToProcessor.Stat.PAGE_SETTINGS));
            mList.add(new VieweResources(R.drawable.recording, R.string.Recordings, ConnectToProcessor.Stat.PAGE_RECORDINGS));
        } else if (statePage == ConnectToProcessor.Stat.PAGE_SETTINGS) {
            mList.add(new VieweResources(R.drawable.parental_control, R.string.Parental_Control, ConnectToProcessor.Stat.PAGE_PARENTAL_CONTROL));
            mList.add(new VieweResources(R.drawable.remote_control_page, R.string.Remote_Controller_Setup, ConnectToProcessor.Stat.PAGE_REMOTE_CONTROL_SETUP));
            mList.add(new VieweResources(R.drawable.speed_internet, R.string.Info_Test, ConnectToProcessor.Stat.PAGE_INFO_TEST));
            mList.add(new VieweResources(R.drawable.buy_package, R.string.By_Packages_And_Channels, ConnectToProcessor.Stat.PAGE_BUY_PACKAGES_CHANNELS));
            mList.add(new VieweResources(R.drawable.reset_guide, R.string.Reset_Guide, ConnectToProcessor.Stat.PAGE_RESET_GUIDE));
            mList.add(new VieweResources(R.drawable.time_system, R.string.Time_System, ConnectToProcessor.Stat.PAGE_TIME_SYSTEM));
            mList.add(new VieweResources(R.drawable.bought_channels, R.string.channel_dispalye_setup, ConnectToProcessor.Stat.PAGE_CHANNELS_TYPE));
            // This runs from the constructor, so appInterface must already be non-null for a
            // settings adapter.
            if (appInterface.getAppType() != 2)
                mList.add(new VieweResources(R.drawable.sleep_mode_setting, R.string.sleep_mode, ConnectToProcessor.Stat.PAGE_SLEEP_TIME));
        }
    }

    /**
     * Each holder is both an observer of the adapter's ObservableView and the page-click callback
     * of its own ScalableMenuView.
     */
    protected class PageNavigationHolder extends RecyclerView.ViewHolder implements Observer, ScalableMenuView.OnClikePage{

        ScalableMenuView scalableMenuView;

        public PageNavigationHolder(@NonNull View itemView) {
            super(itemView);
            scalableMenuView = itemView.findViewById(R.id.scalable_view);
            scalableMenuView.initView(null);
            scalableMenuView.setOnClikePage(this);
            scalableMenuView.setStatPage(ConnectToProcessor.Stat.MENU_VIEW);
            // Takes paddingView as it is at this moment; later viewExtraWidth calls do not reach
            // holders already built.
            scalableMenuView.setStatViewPage(null, paddingView);
            scalableMenuView.setTextRes(R.string.empty, R.color.white, R.color.yellow);
            scalableMenuView.setTextSize(0, appInterface.getAppContext().getResources().getDimensionPixelSize(R.dimen.regular_text_size));
        }

        @Override
        public void update(Observable o, Object arg) {
            if (scalableMenuView != null)
                if (scalableMenuView.isScale())
                    scalableMenuView.scaleOFF();
        }

        @Override
        public void onClikePage(ConnectToProcessor.Stat stat) {
            // For the info-test page a WebView is created on the app context and destroyed at once
            // before the click is forwarded; every other page is forwarded directly.
            if (stat.ordinal() == ConnectToProcessor.Stat.PAGE_INFO_TEST.ordinal()) {
                WebView webView = new WebView(appInterface.getAppContext());
                webView.destroy();
            }
            appInterface.onClikePage(stat);
        }

        @Override
        public void onClikePage(boolean fromSelect, ConnectToProcessor.Stat stat) {
            appInterface.onClikePage(fromSelect, stat);
        }

        @Override
        public void logOut() {

        }
    }

    /**
     * If the new interface reports a selection, the first row becomes selected; it is not redrawn
     * until the next bind.
     */
    public void setAppInterface(AppInterface mAppInterface) {
        appInterface = mAppInterface;
        if (appInterface.isSelected())
            selectView = 0;
    }
}
