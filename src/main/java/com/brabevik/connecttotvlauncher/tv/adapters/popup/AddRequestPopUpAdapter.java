/*
 * Backs a popup list whose row layout, binding and lookup rules are fixed at construction by a
 * ConnectToProcessor.Stat mode: channel rows (number, name, logo), rating-age rows, or plain
 * string rows. A single highlighted index, posSelect, is moved by dispatchChange, placed by
 * toggleItemSelection, getAdapterScrollPos or setPosSelect, and sent with its item to the OnSelect
 * listener by dispatchClick. Row clicks go to the same listener through the holders' onClikePos.
 * Each holder's selectView is added to the shared ObservableView while its row is attached to the
 * window. The list must be supplied through setList or setmList, and setOnSelect must be called
 * before dispatchClick, which calls the listener without a null check.
 */
package com.brabevik.connecttotvlauncher.tv.adapters.popup;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.connection.objects.Channel;
import com.brabevik.connecttotvlauncher.connection.objects.packageobjects.AgeItem;
import com.brabevik.connecttotvlauncher.tableadapter.Object.ObservableView;
import com.brabevik.connecttotvlauncher.tv.controller.PicassoLoad;
import com.brabevik.connecttotvlauncher.tv.interfaces.AppInterface;
import com.brabevik.connecttotvlauncher.tv.popupdialog.AddRequestSelectPopUp;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;
import com.brabevik.connecttotvlauncher.tv.widget.holder.AddRequestPopUpHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AddRequestPopUpAdapter extends RecyclerView.Adapter<AddRequestPopUpHolder> {

    List<Object> mList;
    /**
     * A posSelect of -1 means no row is highlighted; dispatchClick does nothing in that state, and
     * toggleItemSelection(false) returns to it.
     */
    private int posSelect = -1, lastSelectedPosition = -2;
    private int scrollPos = 0;
    AddRequestSelectPopUp.OnSelect onSelect;
    ObservableView observable;
    ConnectToProcessor.Stat stat;
    RecyclerView recyclerView;
    AppInterface appInterface;

    public AddRequestPopUpAdapter(AppInterface appInterface, ConnectToProcessor.Stat stat, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.appInterface = appInterface;
        this.stat = stat;
        observable = new ObservableView();

    }

    @NonNull
    @Override
    public AddRequestPopUpHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        // getItemViewType is not overridden, so every row uses this one view type, and the holder
        // class follows the fixed stat; onBindViewHolder casts the holder on the same assumption.
        if (stat == ConnectToProcessor.Stat.CHANNELS_NAME) {
            // Inflating with a null parent drops the layout root's params, so each holder
            // constructor sets its own width and height.
            return new PopUpHolderChannels(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.channels_name, null, false));
        } else {
            return new PopUpHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.addrequest_popup_item, null, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AddRequestPopUpHolder holder, int position) {

        if (stat == ConnectToProcessor.Stat.CHANNELS_NAME) {
            // List elements must match the mode: Channel for CHANNELS_NAME, AgeItem for
            // RATING_AGES and String otherwise; any other type throws ClassCastException here.
            Channel channel = (Channel) (mList.get(position));
            PopUpHolderChannels popUpHolder = (PopUpHolderChannels) holder;
            popUpHolder.channel_name.setText(channel.getChannel_name());
            TVLog.wtf(TVLog.LOG_LEVEL_5, this.getClass(), "onBindViewHolder posSelect : " + posSelect);
            // Both branches set a colour because holders are recycled; without the else branch, a
            // reused row would keep an old highlight.
            if (posSelect == position) {
                popUpHolder.channel_number.setTextColor(appInterface.getAppContext().getResources().getColor(R.color.add_request_item_text_select));
                popUpHolder.channel_name.setTextColor(appInterface.getAppContext().getResources().getColor(R.color.add_request_item_text_select));

            } else {
                popUpHolder.channel_number.setTextColor(appInterface.getAppContext().getResources().getColor(R.color.white));
                popUpHolder.channel_name.setTextColor(appInterface.getAppContext().getResources().getColor(R.color.white));

            }

            // A channel id of 0 shows no number, and the text is still cleared so a recycled row
            // does not keep an earlier number.
            if (channel.getChannel_id() != 0) {
                popUpHolder.channel_number.setText(Integer.toString(channel.getChannel_number()));
            } else {

                popUpHolder.channel_number.setText("");
            }

            PicassoLoad.getPicasso();
            // The logo URL is the user's logo path with the channel's icon name appended.
            Picasso.with(appInterface.getAppContext()).load(appInterface.getUserInfo().getLogoPath() + channel.getChannel_icon()).into(popUpHolder.channel_icon);
        } else if (stat == ConnectToProcessor.Stat.RATING_AGES) {
            AgeItem age = (AgeItem) (mList.get(position));
            PopUpHolder popUpHolder = (PopUpHolder) holder;
            // A rating of 100 is shown as the no-age-limit string; any other rating, for example
            // 12, shows as "12   (" followed by the US title and ")".
            if (age.getRatingAge() == 100) {
                popUpHolder.howerText.setText(appInterface.getAppContext().getResources().getString(R.string.no_age_limit));

            } else {
                popUpHolder.howerText.setText(age.getRatingAge() + "   (" + age.getTitleUS() + ")");

            }
            if (posSelect == position) {
                popUpHolder.howerText.setTextColor(appInterface.getAppContext().getResources().getColor(R.color.green_text));

            } else {
                popUpHolder.howerText.setTextColor(appInterface.getAppContext().getResources().getColor(R.color.greyed_out));

            }


        } else {
            String value = (String) (mList.get(position));
            PopUpHolder popUpHolder = (PopUpHolder) holder;
            popUpHolder.howerText.setText(value);
            if (posSelect == position) {
                popUpHolder.howerText.setTextColor(appInterface.getAppContext().getResources().getColor(R.color.green_text));

            } else {
                popUpHolder.howerText.setTextColor(appInterface.getAppContext().getResources().getColor(R.color.greyed_out));

            }
        }
    }


    /**
     * Only stores the index; the caller must refresh the rows, because no notify is sent here.
     */
    public void setPosSelect(int posSelect) {
        TVLog.wtf(TVLog.LOG_LEVEL_5, this.getClass(), "setPosSelect posSelect : " + posSelect);
        this.posSelect = posSelect;
    }

    /**
     * up moves to the next index and down to the previous one, clamped to 0..size-1. With 5 items
     * and posSelect 4, up leaves it at 4. From -1, up goes to 0 and down changes nothing.
     */
    public void dispatchChange(boolean up) {
        if (mList != null) {
            if (up) {
                if (posSelect + 1 < mList.size()) {
                    posSelect++;
                    recyclerView.scrollToPosition(posSelect);
                    // A full rebind is needed so that both the old row and the new row get their
                    // colours updated.
                    notifyDataSetChanged();
                }
            } else {
                if ((posSelect - 1 >= 0)) {
                    posSelect--;
                    recyclerView.scrollToPosition(posSelect);
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Does nothing, not even a rebind, on a null or empty list. Selecting in channel mode keeps a
     * visible selection and otherwise re-centres it; other modes always restart at row 0.
     * Deselecting saves the index in lastSelectedPosition and clears posSelect to -1.
     */
    public void toggleItemSelection(boolean select) {
        if (mList != null && mList.size() > 0) {
            if (select) {
                if (stat.ordinal() == ConnectToProcessor.Stat.CHANNELS_NAME.ordinal()) {
                    LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) (recyclerView.getLayoutManager()));
                    // selection off screen: move it to the middle of the visible range
                    if ((posSelect < linearLayoutManager.findFirstVisibleItemPosition() || (posSelect > linearLayoutManager.findLastVisibleItemPosition()))) {
                        // Integer division picks the middle row of the visible range. Visible
                        // 10..16 gives 10 + 6/2 = 13, and 10..15 gives 12. If nothing is laid out,
                        // both finders return -1 and posSelect becomes -1.
                        posSelect = linearLayoutManager.findFirstVisibleItemPosition() + (((linearLayoutManager.findLastVisibleItemPosition() - linearLayoutManager.findFirstVisibleItemPosition()) / 2));
                    }
                } else {
                    posSelect = 0;
                    TVLog.wtf(TVLog.LOG_LEVEL_5, this.getClass(), "toggleItemSelection posSelect : " + posSelect);
                    recyclerView.scrollToPosition(posSelect);
                }
            } else {
                lastSelectedPosition = posSelect;
                posSelect = -1;
            }
            notifyDataSetChanged();
        }
    }

    public void dispatchClick() {
        // Passes the highlighted index and the list element at that index.
        if (posSelect != -1) {
            onSelect.onSelect(posSelect, mList.get(posSelect));
        }
    }

    /**
     * Unlike setList, this does not notify the adapter, so the rows refresh only on a later notify
     * or layout.
     */
    public void setmList(List<Object> mList) {
        this.mList = mList;
    }

    public void setList(List<Object> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    /**
     * Maps a stored value to a row index, and in some modes also sets posSelect. key must be an
     * Integer. Channel and rating modes match on channel id or rating age; on no match they return
     * 0 and leave posSelect unchanged. SLEEP_TIME returns the key itself as the index. FREQUQNCY
     * ignores the key and returns posSelect. Otherwise the key's decimal text is matched without
     * case, so key 30 finds "30" at index 2 and returns 2; on no match, posSelect and the result
     * are 0.
     */
    public int getAdapterScrollPos(Object key) {
        if (stat == ConnectToProcessor.Stat.CHANNELS_NAME) {
            for (int i = 0; i < mList.size(); i++) {
                if (((int) key) == (((Channel) mList.get(i)).getChannel_id())) {
                    // Logged before the assignment, so the log shows the previous posSelect.
                    TVLog.wtf(TVLog.LOG_LEVEL_5, this.getClass(), "getAdapterScrollPos posSelect : " + posSelect);
                    posSelect = i;
                    return i;
                }
            }
            return 0;
        } else if (stat == ConnectToProcessor.Stat.RATING_AGES) {
            for (int i = 0; i < mList.size(); i++) {
                if (((int) key) == (((AgeItem) mList.get(i)).getRatingAge())) {
                    posSelect = i;
                    return i;
                }
            }
            return 0;
        } else if (stat == ConnectToProcessor.Stat.SLEEP_TIME) {
            return ((int) key);
        } else if (stat == ConnectToProcessor.Stat.FREQUQNCY) {
            return posSelect;
        } else {
            String seconds = Integer.toString((int) key);
            for (int i = 0; i < mList.size(); i++) {
                if ((seconds.equalsIgnoreCase((String) mList.get(i)))) {
                    posSelect = i;
                    return i;
                }
            }
            TVLog.wtf(TVLog.LOG_LEVEL_5, this.getClass(), "getAdapterScrollPos posSelect : " + posSelect);
            posSelect = 0;
            return 0;
        }
    }


    @Override
    public void onViewDetachedFromWindow(AddRequestPopUpHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Together with onViewAttachedToWindow, this keeps only on-screen rows registered with the
        // observable.
        observable.deleteObserver(holder.selectView);
    }

    @Override
    public void onViewAttachedToWindow(AddRequestPopUpHolder holder) {
        super.onViewAttachedToWindow(holder);
        observable.addObserver(holder.selectView);
    }


    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        } else {
            return mList.size();
        }
    }


    public void setOnSelect(AddRequestSelectPopUp.OnSelect onSelect) {
        this.onSelect = onSelect;
    }


    /**
     * An inner, non-static holder for channel mode, so it reads the adapter's recyclerView,
     * onSelect and mList directly.
     */
    protected class PopUpHolderChannels extends AddRequestPopUpHolder {


        public TextView channel_number;
        public TextView channel_name;
        public ImageView channel_icon;

        public PopUpHolderChannels(@NonNull View itemView) {
            super(itemView);
            // The width is the RecyclerView's measured width at creation time, which is 0 if the
            // RecyclerView has not been measured yet.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(recyclerView.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
            channel_number = itemView.findViewById(R.id.channel_number);
            channel_name = itemView.findViewById(R.id.channel_name);
            channel_icon = itemView.findViewById(R.id.channel_icon);
        }

        @Override
        public void onClikePos(int pos) {
            // Unlike dispatchClick, a click without a listener is ignored here instead of being
            // passed on.
            if (onSelect == null) {
                return;
            }
            onSelect.onSelect(pos, mList.get(pos));
        }
    }

    /**
     * The holder for the rating-age mode and the string mode; both bind one text view.
     */
    protected class PopUpHolder extends AddRequestPopUpHolder {
        public TextView howerText;


        public PopUpHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(recyclerView.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
            howerText = itemView.findViewById(R.id.text_hower);
        }


        @Override
        public void onClikePos(int pos) {
            if (onSelect == null) {
                return;
            }
            onSelect.onSelect(pos, mList.get(pos));
        }
    }


}
