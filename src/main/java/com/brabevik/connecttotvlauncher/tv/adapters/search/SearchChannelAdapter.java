/*
 * Lists the channels that matched a search term and drives a linked SearchScheduleAdapter: loading
 * a list, or clicking a different channel, stores that channel's index in a shared SearchSelect
 * and starts the schedule search for it. The search term is URL-encoded once, for use in the
 * schedule query string. Each row's SearchSelectView is registered with observableSearchChannels
 * when created, and every bind restarts those observers with the current SearchSelect.
 * setSearchSelect must come before setmList or any bind, and setViewHeigth before rows are
 * created.
 */
package com.brabevik.connecttotvlauncher.tv.adapters.search;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.connection.objects.Channel;
import com.brabevik.connecttotvlauncher.tableadapter.Object.ObservableView;
import com.brabevik.connecttotvlauncher.tableadapter.Object.SearchSelect;
import com.brabevik.connecttotvlauncher.tableadapter.Object.ViewTag;
import com.brabevik.connecttotvlauncher.tableadapter.widget.SearchSelectView;
import com.brabevik.connecttotvlauncher.tv.controller.PicassoLoad;
import com.brabevik.connecttotvlauncher.tv.interfaces.AppInterface;
import com.brabevik.connecttotvlauncher.tv.utils.TimeUtils;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class SearchChannelAdapter extends RecyclerView.Adapter<SearchChannelAdapter.ChannelItem> {

    public static final String Tag = SearchChannelAdapter.class
            .getName();
    /**
     * Static, so it is shared by all instances; if it is unset when rows are created, they get
     * height 0.
     */
    public static int viewHeigth;
    SearchSelect searchSelect;
    private int typeScrenn = 0;
    public List<Channel> mList;
    /**
     * Holds the height of the most recently created row, read back from its layout params.
     */
    public int itemHeigth = 0;
    SearchScheduleAdapter searchScheduleAdapter;
    String keySearch;

    protected ObservableView observableSearchChannels;
    AppInterface appInterface;

    public SearchChannelAdapter(AppInterface appInterface, String keySearch, SearchScheduleAdapter searchScheduleAdapter) {
        this.appInterface = appInterface;
        // Assigned before encoding, so if encoding throws, the raw term is kept instead of null.
        this.keySearch = keySearch;
        this.searchScheduleAdapter = searchScheduleAdapter;
        try {
            // UTF-8 form encoding makes the term safe in a query string, for example "news today"
            // becomes "news+today".
            this.keySearch = URLEncoder.encode(keySearch, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        observableSearchChannels = new ObservableView();
    }

    public void setSearchSelect(SearchSelect searchSelect) {
        this.searchSelect = searchSelect;
    }


    /**
     * Returns the middle of the visible rows, for example 4..10 gives 4 + 6/2 = 7; this needs a
     * LinearLayoutManager.
     */
    public int getOptimalPos(RecyclerView recyclerView) {
        LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) (recyclerView.getLayoutManager()));
        return (linearLayoutManager
                .findFirstVisibleItemPosition() + ((linearLayoutManager
                .findLastVisibleItemPosition() - linearLayoutManager
                .findFirstVisibleItemPosition()) / 2));

    }

    /**
     * Resets the selection to the first channel and starts its schedule search right away. It does
     * not notify this adapter, so the rows are not refreshed here.
     */
    public void setmList(List<Channel> mList) {
        this.mList = mList;
        searchSelect.channelPos = 0;
        searchScheduleAdapter.setmListCh(mList);
        searchScheduleAdapter.startSearch(0);
    }

    public static void setViewHeigth(int viewHeigth) {
        SearchChannelAdapter.viewHeigth = viewHeigth;
    }

    @Override
    public ChannelItem onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_channel_item, parent, false);
        // Fixed height from the static viewHeigth, with the width wrapping the content.
        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, viewHeigth));
        itemHeigth = ((LinearLayout.LayoutParams) (v.getLayoutParams())).height;
        ChannelItem channelItem = new ChannelItem(v);
        return channelItem;
    }

    @Override
    public void onBindViewHolder(ChannelItem holder, int position) {
        holder.channel_name.setText(mList.get(position).getChannel_name());
        holder.channel_number.setText(Integer.toString(mList.get(position).getChannel_number()));
        // Tags the row as a main item carrying its adapter position and page 0, for the
        // SearchSelectView to use.
        holder.searchSelectView.setTag(new ViewTag().setMainItem(true).setMainViewPos(position).setPage(0));
        // Runs on every bind, so the observers receive the shared selection again whenever a row
        // is bound.
        startObservers();
        PicassoLoad.getPicasso();
        Picasso.with(appInterface.getAppContext()).load(appInterface.getUserInfo().getLogoPath() + mList.get(position).getChannel_icon()).into(holder.channel_icon);

    }

    @Override
    public int getItemCount() {
        if (mList != null) {
            return mList.size();
        }
        return 0;
    }

    /**
     * Calls startChenge and then startObservers with the shared SearchSelect, so searchSelect must
     * already be set.
     */
    public void startObservers() {

        observableSearchChannels.startChenge();
        observableSearchChannels.startObservers(searchSelect);

    }

    /**
     * The row's root view must be a SearchSelectView, because the constructor casts itemView to
     * it.
     */
    protected class ChannelItem extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected TextView channel_number, channel_name;
        protected ImageView channel_icon;
        public SearchSelectView searchSelectView;

        public ChannelItem(View itemView) {
            super(itemView);
            searchSelectView = (SearchSelectView) itemView;

            searchSelectView.setBackgroundResource(R.drawable.selected_search);
            searchSelectView.setChannelLayout(true);
            searchSelectView.setOnClickListener(this);
            channel_number = itemView.findViewById(R.id.channel_number);
            channel_icon = itemView.findViewById(R.id.channel_icon);
            channel_name = itemView.findViewById(R.id.channel_name_name);
            observableSearchChannels.addObserver(searchSelectView);

        }

        @Override
        public void onClick(View v) {
            // Called on every click, including repeated clicks on the channel already selected.
            appInterface.changSleepModeTime();
            // Re-clicking the selected channel changes nothing else. A new channel clears the
            // schedule selection to -1, refreshes the observers, and restarts the schedule search
            // for that channel.
            if (searchSelect.channelPos != getAdapterPosition()) {
                searchSelect.channelPos = getAdapterPosition();
                searchSelect.schedulePos = -1;

                startObservers();
                start();

            }

        }

    }

    /**
     * Builds the program search query from the encoded term, the channel id and the time zone, for
     * example term "news" and channel 12 give programSearch + "news&channelId=12&timezone=" + the
     * zone.
     */
    private String getScheduleUrl(int channelId) {

        return ConnectToProcessor.programSearch + keySearch + "&channelId=" + channelId +
                "&timezone=" + (TimeUtils.getTimeZone());

    }

    /**
     * Searches schedules for whichever channel searchSelect currently holds.
     */
    public void start() {

        searchScheduleAdapter.startSearch(searchSelect.channelPos);

    }

}
