/*
 * Shows one channel's search results as a list that mixes date header rows (schedule entries whose
 * program id is 0) with program rows that show a start–end time and a title. startSearch asks the
 * GetObject callback for a channel's list, clears the selection in the shared SearchSelect,
 * scrolls programView to the top and rebinds. A click on a program row records it in SearchSelect
 * and pushes SearchSelect to every registered row view through ObservableView. A second click on
 * the selected row calls startShow: a program that has not started opens a GuideRecord dialog, and
 * a started one plays after any unlock-all, blocked-channel or age-rating check. The SearchSelect,
 * SearchDialog, programView, channel list and play callback setters have to be called before
 * searches or clicks, because the code uses these fields without null checks.
 */
package com.brabevik.connecttotvlauncher.tv.adapters.search;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.connection.objects.Channel;
import com.brabevik.connecttotvlauncher.connection.objects.Schedule;
import com.brabevik.connecttotvlauncher.tableadapter.Object.ObservableView;
import com.brabevik.connecttotvlauncher.tableadapter.Object.SearchSelect;
import com.brabevik.connecttotvlauncher.tableadapter.Object.ViewTag;
import com.brabevik.connecttotvlauncher.tableadapter.widget.SearchSelectView;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.ByReting;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.GuideRecord;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.SearchDialog;
import com.brabevik.connecttotvlauncher.tv.interfaces.AppInterface;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;
import com.brabevik.connecttotvlauncher.tv.utils.TimeUtils;

import java.util.List;

public class SearchScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String Tag = SearchScheduleAdapter.class.getName();
    /**
     * Time pattern passed to TimeUtils.getHorsMin for both ends of a program row. The constructor
     * switches it to a 12-hour pattern with an AM/PM marker when the user's time system is 12.
     */
    private String formaterType = "HH:mm";
    private List<Channel> mListCh;
    /**
     * Replaced wholesale by each startSearch. It is null until the first search, and getItemCount
     * reports 0 until then.
     */
    public List<Schedule> mListSch;
    private RecyclerView programView;
    /**
     * Channel position from the last startSearch, written into each program row's ViewTag.
     * startShow reads the channel from searchSelect.channelPos instead.
     */
    int ChannelPos;
    AppInterface appInterface;
    SearchSelect searchSelect;
    SearchDialog searchDialog;
    SearchDialog.SearchResultPlaye searchResultPlaye;
    /**
     * Every ScheduleItem view registers here when its holder is created, so startObservers reaches
     * all program row views that currently exist.
     */
    protected ObservableView observableSearchSchedule;
    GetObject getObject;

    public void setSearchResultPlaye(SearchDialog.SearchResultPlaye searchResultPlaye) {
        this.searchResultPlaye = searchResultPlaye;
    }

    public SearchScheduleAdapter(AppInterface app, GetObject getObject) {
        appInterface = app;
        this.getObject = getObject;
        observableSearchSchedule = new ObservableView();
        if (appInterface.getUserInfo().getTimeSystem() == 12) {
            formaterType = "hh:mm aa";
        }
    }

    public void setSearchSelect(SearchSelect searchSelect) {
        this.searchSelect = searchSelect;
    }

    public void setDialog(SearchDialog searchDialog) {
        this.searchDialog = searchDialog;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view types come from getItemViewType: 1 gives a program row and 0 gives a date line.
        // Any other value returns no holder.
        if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_program_item, parent, false);
            return new ScheduleItem(v);
        } else if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.date_line, parent, false);
            return new LineItem(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            ScheduleItem scheduleItem = (ScheduleItem) holder;
            // Times are stored in seconds and multiplied by 1000 to get milliseconds. Start and
            // end are joined by two spaces, for example "20:00  21:30".
            scheduleItem.time.setText(TimeUtils.getHorsMin((mListSch.get(position).getStartTimeMil() * 1000), formaterType)+"  "+TimeUtils.getHorsMin((mListSch.get(position).getEndTimeMil() * 1000), formaterType));
            scheduleItem.title.setText(mListSch.get(position).getTitle());

            // The tag marks the row as a non-main item on page 0 and records its row and channel
            // positions.
            holder.itemView.setTag(new ViewTag()
                    .setMainItem(false)
                    .setMainViewPos(ChannelPos)
                    .setItemViewPos(position)
                    .setPage(0));

            // Each program row bind pushes the current SearchSelect to all observed views again.
            startObservers();
        } else if (viewType == 0) {
            LineItem lineItem = (LineItem) holder;
            // A date line shows the entry's title as its date text.
            lineItem.date.setText(mListSch.get(position).getTitle());
        }
    }

    @Override
    public int getItemCount() {
        return mListSch != null ? mListSch.size() : 0;
    }

    private void clearList() {
        if (mListSch != null) mListSch.clear();
    }

    /**
     * Setting schedulePos to -1 leaves no row selected, so startShow does nothing until a row is
     * clicked. The callback's list is kept as returned, and programView must already be set.
     */
    public void startSearch(int currPos) {
        ChannelPos = currPos;
        searchSelect.schedulePos = -1;
        mListSch = this.getObject.getObject(currPos);
        programView.scrollToPosition(0);
        notifyDataSetChanged();
    }

    public void setmListCh(List<Channel> channels) {
        this.mListCh = channels;
    }

    /**
     * For example, entries with program ids [0, 17, 18] give view types 0, 1, 1. With no list, the
     * superclass type is used.
     */
    @Override
    public int getItemViewType(int position) {
        if (mListSch != null) {
            if (mListSch.get(position).getProgram_id() == 0) {
                return 0;
            } else {
                return 1;
            }
        } else return super.getItemViewType(position);
    }

    public void startShow() {
        // Acts only when schedulePos is between 1 and size-1. The channel comes from
        // searchSelect.channelPos, not from ChannelPos.
        if (searchSelect.schedulePos > 0 && searchSelect.schedulePos < mListSch.size()) {
            final Schedule schedule = mListSch.get(searchSelect.schedulePos);
            TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "startShow currentTimeMillis : " + System.currentTimeMillis() + "  StartTimeMil : " + schedule.getStartTimeMil());

            // The start time is in seconds, so it is scaled to milliseconds before it is compared
            // with the clock. A program whose start is still ahead opens GuideRecord with guide
            // false and program true, and nothing plays.
            if (System.currentTimeMillis() < schedule.getStartTimeMil() * 1000) {
                GuideRecord guideRecord = new GuideRecord();
                guideRecord.setAppInterface(appInterface);
                guideRecord.setChannel(mListCh.get(searchSelect.channelPos));
                guideRecord.setSchedule(schedule);
                guideRecord.setGuide(false);
                guideRecord.setProgram(true);
                guideRecord.show(appInterface.getDialogFragmentManager(), "GuideRecord");
            } else {
                // getUnlockAll is compared as a millisecond timestamp. While it lies in the
                // future, both the block and age checks are skipped and the program plays at once.
                if (appInterface.getUserInfo().getUnlockAll() > System.currentTimeMillis()) {
                    searchDialog.hideDialog();
                    searchResultPlaye.searchPlayeUrl(mListCh.get(searchSelect.channelPos), schedule);
                    return;
                }
                // For a blocked channel, a PASSWORD_UNLOCK dialog is shown. On success it hides
                // the search dialog and plays, and on cancel it shows the search dialog again. The
                // return keeps playback from continuing past this point.
                if (mListCh.get(searchSelect.channelPos).getFavorite_block()) {
                    final ByReting byReting = new ByReting();
                    byReting.setChannel(mListCh.get(searchSelect.channelPos));
                    byReting.setStat(ConnectToProcessor.Stat.PASSWORD_UNLOCK);
                    byReting.setAppInterface(appInterface);
                    byReting.setOnSuccess(new ByReting.OnSuccess() {
                        @Override
                        public void onSuccess() {
                            searchDialog.hideDialog();
                            searchResultPlaye.searchPlayeUrl(mListCh.get(searchSelect.channelPos), schedule);
                        }

                        @Override
                        public void cancle() {
                            searchDialog.showDialog();
                        }
                    });
                    byReting.show(appInterface.getDialogFragmentManager(), "ShowBlock");
                    return;
                } else {
                    // When the channel's rating age is above the user's, an AGE_LIMIT dialog with
                    // the same success and cancel handling gates playback.
                    if (mListCh.get(searchSelect.channelPos).getRatingAge() > appInterface.getUserInfo().getRatingAge()) {
                        final ByReting byPassword = new ByReting();
                        byPassword.setAppInterface(appInterface);
                        byPassword.setChannel(mListCh.get(searchSelect.channelPos));
                        byPassword.setStat(ConnectToProcessor.Stat.AGE_LIMIT);
                        byPassword.setOnSuccess(new ByReting.OnSuccess() {
                            @Override
                            public void onSuccess() {
                                searchDialog.hideDialog();
                                searchResultPlaye.searchPlayeUrl(mListCh.get(searchSelect.channelPos), schedule);
                            }

                            @Override
                            public void cancle() {
                                searchDialog.showDialog();
                            }
                        });
                        byPassword.show(appInterface.getDialogFragmentManager(), "DialogRating");
                        return;
                    } else {
                        // With no block and no age limit, the search dialog is hidden and playback
                        // starts straight away.
                        searchDialog.hideDialog();
                        searchResultPlaye.searchPlayeUrl(mListCh.get(searchSelect.channelPos), schedule);
                    }
                }
            }
        }
    }

    public void setProgramView(RecyclerView programView) {
        this.programView = programView;
    }

    // First visible schedule entry, skipping a date line if one is at the top
    public int getOptimalPos() {
        // The first visible position is used as an index into mListSch. If it is a date line, the
        // next entry is used when there is one, so position 4 in a list of 10 gives 5. A date line
        // in the last slot gives the previous entry, so position 4 in a list of 5 gives 3.
        LinearLayoutManager layoutManager = (LinearLayoutManager) programView.getLayoutManager();
        int sps = 0;
        if (mListSch.get(layoutManager.findFirstVisibleItemPosition()).getProgram_id() != 0) {
            sps = layoutManager.findFirstVisibleItemPosition();
        } else {
            if ((layoutManager.findFirstVisibleItemPosition() + 1) < mListSch.size()) {
                sps = layoutManager.findFirstVisibleItemPosition() + 1;
            } else {
                if ((layoutManager.findFirstVisibleItemPosition() - 1) < mListSch.size()) {
                    sps = layoutManager.findFirstVisibleItemPosition() - 1;
                } else {
                    sps = layoutManager.findFirstVisibleItemPosition();
                }
            }
        }
        return sps;
    }

    /**
     * The holder's root view is cast to SearchSelectView, so search_program_item has to inflate to
     * that type. The holder registers the view with observableSearchSchedule as soon as it is
     * created.
     */
    protected class ScheduleItem extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView time;
        TextView title;
        SearchSelectView itemView;

        public ScheduleItem(View v) {
            super(v);
            itemView = (SearchSelectView) v;
            itemView.setChannelLayout(false);
            itemView.setOnClickListener(this);
            observableSearchSchedule.addObserver(itemView);
            time = v.findViewById(R.id.time_watch);
            title = v.findViewById(R.id.title);
        }

        /**
         * Every click resets the sleep-mode timer. A click selects the row and marks the right
         * side active. Only a click on the row that is already selected, while the right side is
         * active, calls startShow.
         */
        @Override
        public void onClick(View v) {
            appInterface.changSleepModeTime();
            if (searchSelect.selectedSide == SearchSelect.SelectedSide.rigth) {
                if (searchSelect.schedulePos == getAdapterPosition()) {
                    startShow();
                } else {
                    searchSelect.selectedSide = SearchSelect.SelectedSide.rigth;
                    searchSelect.schedulePos = getAdapterPosition();
                    startObservers();
                }
            } else {
                searchSelect.selectedSide = SearchSelect.SelectedSide.rigth;
                searchSelect.schedulePos = getAdapterPosition();
                startObservers();
            }
        }
    }

    /**
     * startChenge is called before startObservers hands SearchSelect to the registered views.
     */
    public void startObservers() {
        observableSearchSchedule.startChenge();
        observableSearchSchedule.startObservers(searchSelect);
    }

    protected class LineItem extends RecyclerView.ViewHolder {
        TextView date;

        public LineItem(View v) {
            super(v);
            date = v.findViewById(R.id.date_text);
        }
    }

    /**
     * Supplies the schedule list for a channel position. The adapter keeps the returned list and
     * indexes it directly.
     */
    public interface GetObject {
        List<Schedule> getObject(int channelPos);
    }
}
