/*
 * The basic cell of the table: each instance observes the TableConfig and restyles its own
 * background when a SelectViewTag is broadcast. update first chooses between plain drawing, the
 * ignore state and a transparent background while loading. For a real selection, setViewBackground
 * compares the broadcast tag with the ViewTag stored on this view, by main position and then item
 * position, to choose the select_item, select_line or normal drawable. setUpdate records whether
 * this view is the selected one, so callers can query it through isSelect.
 */
package com.brabevik.connecttotvlauncher.tableadapter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.tableadapter.Object.SelectViewTag;
import com.brabevik.connecttotvlauncher.tableadapter.Object.ViewTag;
import com.brabevik.connecttotvlauncher.tableadapter.config.TableConfig;

import java.util.Observable;
import java.util.Observer;

/**
 * description: This is the basic View in the table; it observes the TableConfig and updates its background
 */

public class SelectView extends LinearLayout implements Observer {

    //Each View observes the TableConfig
    //and decides from the SelectViewTag parameters whether a message concerns it
    public static final String Tag = SelectView.class.getName();
    /**
     * A fixed id that every instance takes in its constructor; TableHolder looks up its cell by
     * this id, so it must stay in step with that lookup.
     */
    public static final int SelectViewID = 12475255;
    /**
     * True means the config's ignore and loading states decide the background; false always
     * applies the selection styling.
     */
    private boolean isTable = true;
    TableConfig config;
    private boolean isSelect = false;
    public SelectView(Context context) {
        this(context, null);
    }

    public SelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setId(SelectViewID);
    }

    /**
     * The arg must be a SelectViewTag. When isTable is true, a null config or a loading config
     * gives a transparent background (colour 0).
     */
    @Override
    public void update(Observable o, Object arg) {
        SelectViewTag selectViewTag = (SelectViewTag) arg;
        ViewTag currentViewTag = (ViewTag) getTag();

        if (!isTable) {
            setViewBackground(selectViewTag, currentViewTag);
        } else if (config != null && !config.isLoad()) {
            if (config.isIgnore()) {
                setBackgroundResource(R.drawable.normal);
            } else {
                setViewBackground(selectViewTag, currentViewTag);
            }
        } else {
            setBackgroundColor(0);
        }
    }

    private void setViewBackground(SelectViewTag selectViewTag, ViewTag currentViewTag) {
        // Without an active selection or a tag on this view, the cell falls back to normal.
        if (selectViewTag.isSelect() && currentViewTag != null) {
            // The selection is on a main item: the matching main cell is selected, item cells in
            // the same row are selected only at the same item position, and other rows are reset.
            if (selectViewTag.isMainItem()) {
                if (currentViewTag.isMainItem()) {
                    if (selectViewTag.getMainViewPos() == currentViewTag.getMainViewPos()) {
                        setUpdate(R.drawable.select_item, true);
                    } else {
                        setUpdate(R.drawable.normal, false);
                    }
                } else {
                    if (selectViewTag.getMainViewPos() == currentViewTag.getMainViewPos()) {
                        if (selectViewTag.getItemViewPos() == currentViewTag.getItemViewPos()) {
                            setUpdate(R.drawable.select_item, true);
                        } else {
                            // When select_line is off, a same-row non-matching item keeps its
                            // previous background and isSelect flag.
                            if (selectViewTag.isSelectLine())
                                setUpdate(R.drawable.select_line, false);
                        }
                    } else {
                        setUpdate(R.drawable.normal, false);
                    }
                }
            } else {
                // The selection is on an item cell: for example, a selection at main position 2
                // and item position 5 selects the item cell (2, 5), resets (2, 3), and gives the
                // main cell of row 2 select_line if enabled.
                if (currentViewTag.isMainItem()) {
                    if (selectViewTag.getMainViewPos() == currentViewTag.getMainViewPos()) {
                        if (selectViewTag.isSelectLine())
                            setUpdate(R.drawable.select_line, false);
                    } else {
                        setUpdate(R.drawable.normal, false);
                    }
                } else {
                    if (selectViewTag.getMainViewPos() == currentViewTag.getMainViewPos()) {
                        if (selectViewTag.getItemViewPos() == currentViewTag.getItemViewPos()) {
                            // The matched item cell registers itself in the config's selection tag
                            // before highlighting, so the config can reach the selected cell; this
                            // needs config to be set.
                            config.getSelectViewTag().setSelectView(this);
                            setUpdate(R.drawable.select_item, true);
                        } else {
                            setUpdate(R.drawable.normal, false);
                        }
                    } else {
                        setUpdate(R.drawable.normal, false);
                    }
                }
            }

        } else {
            setUpdate(R.drawable.normal, false);
        }
    }

    /**
     * Keeps the isSelect flag and the drawable in step; each selection change goes through here.
     */
    private void setUpdate(int bgResId, boolean isSelect) {
        this.isSelect = isSelect;
        setBackgroundResource(bgResId);
    }

    /**
     * Resets only the drawable; isSelect keeps its last value.
     */
    public void notifyOutside() {
        setBackgroundResource(R.drawable.normal);
    }

    /**
     * Runs the same logic as an observer update, without an Observable.
     */
    public void inOutside(Object arg) {
        update(null, arg);
    }

    public void setConfig(TableConfig config) {
        this.config = config;
    }

    public void setTable(boolean table) {
        isTable = table;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
