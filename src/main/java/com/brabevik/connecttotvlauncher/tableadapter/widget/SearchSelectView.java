/*
 * Search-result variant of SelectView that shows selected or unselected search backgrounds. The
 * update arg must be a SearchSelect, not the SelectViewTag that the base class expects. The
 * isChannelLayout flag picks which half of the table may light up: in channel layout only main
 * items are compared with channelPos, and otherwise only non-main items are compared with
 * schedulePos.
 */
package com.brabevik.connecttotvlauncher.tableadapter.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.tableadapter.Object.SearchSelect;
import com.brabevik.connecttotvlauncher.tableadapter.Object.ViewTag;

import java.util.Observable;

public class SearchSelectView extends SelectView {
    public SearchSelectView(Context context) {
        super(context);
    }

    public SearchSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Defaults to false, so unless setChannelLayout(true) is called, the view behaves as a
     * schedule cell.
     */
    private boolean isChannelLayout;

    /**
     * Fully replaces the base update: the table, ignore and loading checks of SelectView are not
     * applied here.
     */
    @Override
    public void update(Observable o, Object arg) {
        ViewTag tag = (ViewTag) getTag();
        // An untagged view is left unchanged.
        if (tag == null)
            return;
        SearchSelect searchSelect = (SearchSelect) arg;
        // Example: with channelPos 3, the main item tagged mainViewPos 3 gets selected_search, and
        // every other cell, including all item cells, gets unselected_search.
        if (isChannelLayout) {
            if (tag.isMainItem()) {
                if (tag.getMainViewPos() == searchSelect.channelPos) {
                    setBackgroundResource(R.drawable.selected_search);
                } else {
                    setBackgroundResource(R.drawable.unselected_search);
                }
            } else {
                setBackgroundResource(R.drawable.unselected_search);
            }
        } else {
            // Schedule cells match only on itemViewPos, so item cells in different rows with the
            // same item position all become selected together.
            if (!tag.isMainItem()) {
                if (tag.getItemViewPos() == searchSelect.schedulePos) {
                    setBackgroundResource(R.drawable.selected_search);
                } else {
                    setBackgroundResource(R.drawable.unselected_search);
                }
            } else {
                setBackgroundResource(R.drawable.unselected_search);
            }
        }
    }

    public void setChannelLayout(boolean isChannelLayout) {
        this.isChannelLayout = isChannelLayout;
    }
}
