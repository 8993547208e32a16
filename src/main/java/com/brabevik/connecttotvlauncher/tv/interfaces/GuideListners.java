/*
 * Gathers everything the program-guide screen must implement in one type. This covers the search
 * dialog's dispatch and play callbacks, date change, guide data results and the IAdapter table
 * callbacks. It also covers the filter dialog, the remote-button and number-entry callbacks of the
 * guide widgets. The table callbacks address cells on two levels: a mainPosition for a row and an
 * itemPosition within it. getMainCount sizes the rows, and getItemCount(mainPosition) sizes one
 * row. Holders come from onCreateMainHolder and onCreateItemHolder, then get filled by the
 * matching onBind methods.
 */
package com.brabevik.connecttotvlauncher.tv.interfaces;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.brabevik.connecttotvlauncher.connection.interfaces.GuideResult;
import com.brabevik.connecttotvlauncher.connection.objects.Channel;
import com.brabevik.connecttotvlauncher.connection.objects.DayObject;
import com.brabevik.connecttotvlauncher.connection.objects.Schedule;
import com.brabevik.connecttotvlauncher.tableadapter.Interface.IAdapter;
import com.brabevik.connecttotvlauncher.tableadapter.Object.HolderObject;
import com.brabevik.connecttotvlauncher.tableadapter.widget.TableHolder;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.ChengeDate;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.DialogFilters;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.SearchDialog;
import com.brabevik.connecttotvlauncher.tv.widget.TVBoxLayout;
import com.brabevik.connecttotvlauncher.tv.widget.TVBoxlayoutNumberPicker;

import java.util.List;

public interface GuideListners  extends SearchDialog.SearchResultDispatch, SearchDialog.SearchResultPlaye, ChengeDate.ChengeDay, GuideResult, IAdapter,
        DialogFilters.DialogFiltersListner, TVBoxLayout.GuideRemoteButton, TVBoxlayoutNumberPicker.NumberEntered {
    @Override
    boolean videoMoveToLeft();
    /**
     * The only method declared by this interface itself rather than redeclared.
     */
    void onClikeHome();

    @Override
    void setSchedules(List<List<Schedule>> schedules);

    @Override
    void setChannels(List<Channel> channelList);

    @Override
    void chengeDay(DayObject day);

    @Override
    int getItemCount(int mainPosition);

    @Override
    int getLengthMin();

    @Override
    int getMainCount();

    @Override
    void onBindMainHolder(TableHolder holder, int mainPosition);

    @Override
    void onBindMainItemHolder(TableHolder holder, int mainPosition, int itemPosition);

    @Override
    void onClickItemView(View view, int mainPosition, int itemPosition);

    @Override
    void onClickMainView(View view, int mainPosition);

    @Override
    HolderObject onCreateItemHolder(ViewGroup parent, int viewType);

    @Override
    HolderObject onCreateMainHolder(ViewGroup parent, int viewType);

    @Override
    void onSelectItemView(View view, int mainPosition, int itemPosition);

    @Override
    void onSelectMainView(View view, int mainPosition, boolean selected);

    @Override
    boolean searchDispatchKeyEvent(KeyEvent event);

    @Override
    void searchPlayeUrl(Channel channel, Schedule schedule);
}
