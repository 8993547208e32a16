/*
 * Serves as the base RecyclerView adapter for both the table's rows (main) and the items inside
 * one row, sharing a single TableConfig. Holders come from TableConfig factories and report taps
 * back to this adapter, which turns them into TableConfig callbacks and updates the shared
 * selection tag from getSelectViewTag(). That tag records whether a row or an item is selected,
 * the row index, the item index and a scroll pixel value. While attached, each holder's select
 * view is registered as an observer on TableConfig and removed again on detach.
 */
package com.brabevik.connecttotvlauncher.tableadapter;

import android.content.Context;
import android.support.annotation.MainThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brabevik.connecttotvlauncher.tableadapter.Interface.ClickView;
import com.brabevik.connecttotvlauncher.tableadapter.config.TableConfig;
import com.brabevik.connecttotvlauncher.tableadapter.widget.TableHolder;

abstract public class Adapter extends RecyclerView.Adapter<TableHolder> implements ClickView {

    public static final String Tag = Adapter.class.getName();
    /**
     * Row index that this adapter's items belong to; it stays 0 unless a subclass sets it, and it
     * is passed as the row in every item callback.
     */
    protected int adapterPos;
    protected TableConfig tableConfig;
    /**
     * Chooses which TableConfig factory builds holders in onCreateViewHolder.
     */
    boolean isMainAdapter;

    public Adapter(TableConfig tableConfig, boolean isMainAdapter) {
        this.isMainAdapter = isMainAdapter;
        this.tableConfig = tableConfig;
    }

    @Override
    public TableHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The factory returns an object whose getHolder builds the actual TableHolder from the
        // config and context.
        TableHolder holder = (isMainAdapter ? tableConfig.setOnCreateMainHolder(parent, viewType)
                : tableConfig.setOnCreateItemHolder(parent, viewType)).getHolder(tableConfig, getContext());
        // Registers this adapter as the holder's tap handler, so clickView and longClickView
        // receive its events.
        holder.setClikeView(this);
        return holder;
    }

    public Context getContext(){
        return tableConfig.getContext();
    }

    @Override
    public int getItemCount() {
        // Base count of zero; subclasses supply the real count.
        return 0;
    }

    @Override
    public void onBindViewHolder(TableHolder holder, int position) {
    }

    /**
     * Handles a tap; isMain tells whether it came from a row or from an item of row adapterPos,
     * and isSelect comes from the holder. Returns true only when the tap lands on what the tag
     * already holds: the selected row with isSelect false, or the exact selected item. Every other
     * path returns false, after possibly moving the selection.
     */
    @MainThread
    @Override
    public boolean clickView(View view, boolean isMain, int pos, boolean isSelect) {
        // In each branch the rule is the same: if the tag is in select mode, the select callback
        // fires and the selection moves; otherwise only a tap with isSelect false fires the click
        // callback and moves it, and a tap with isSelect true changes nothing.
        if (isMain) {
            if (tableConfig.getSelectViewTag().isMainItem()) {

                // For example, with row 2 selected, a tap on row 2 with isSelect false fires the
                // click callback, leaves the tag as it is and returns true.
                if (pos == tableConfig.getSelectViewTag().getMainViewPos() && !isSelect) {
                    tableConfig.setOnClikeMainView(view, pos);
                    return true;
                } else if (tableConfig.getSelectViewTag().isSelect()) {
                    tableConfig.setOnSelectMainView(view, pos, true);
                    // A row selection always stores -1 as its scroll pixel value, while item
                    // selections store getSelectScrollPosPix.
                    tableConfig.getSelectViewTag().setSelectPix(-1);
                    tableConfig.getSelectViewTag().setMainViewPos(pos);
                    tableConfig.getSelectViewTag().setMainItem(true);
                } else {
                    if (!isSelect) {
                        tableConfig.setOnClikeMainView(view, pos);
                        tableConfig.getSelectViewTag().setSelectPix(-1);
                        tableConfig.getSelectViewTag().setMainViewPos(pos);
                        tableConfig.getSelectViewTag().setMainItem(true);
                    }
                }

            } else {

                // An item is selected, so a tap on any row, even the row holding that item, moves
                // the selection to the row.
                if (tableConfig.getSelectViewTag().isSelect()) {
                    tableConfig.setOnSelectMainView(view, pos, true);
                    tableConfig.getSelectViewTag().setMainViewPos(pos);
                    tableConfig.getSelectViewTag().setSelectPix(-1);
                    tableConfig.getSelectViewTag().setMainItem(true);
                } else {
                    if (!isSelect) {
                        tableConfig.setOnClikeMainView(view, pos);
                        tableConfig.getSelectViewTag().setMainViewPos(pos);
                        tableConfig.getSelectViewTag().setSelectPix(-1);
                        tableConfig.getSelectViewTag().setMainItem(true);
                    }
                }

            }
        } else {
            // Item taps record the row adapterPos, the item pos, the scroll pixel from
            // getSelectScrollPosPix(adapterPos, pos) and a false main flag in the tag.
            if (tableConfig.getSelectViewTag().isMainItem()) {
                if (tableConfig.getSelectViewTag().isSelect()) {
                    tableConfig.setOnSelectItemView(view, adapterPos, pos);
                    tableConfig.getSelectViewTag().setMainViewPos(adapterPos);
                    tableConfig.getSelectViewTag().setItemViewPos(pos);
                    tableConfig.getSelectViewTag().setSelectPix(tableConfig.getSelectScrollPosPix(adapterPos, pos));
                    tableConfig.getSelectViewTag().setMainItem(false);
                } else {
                    if (!isSelect) {
                        tableConfig.setOnClikeItemView(view, adapterPos, pos);
                        tableConfig.getSelectViewTag().setMainViewPos(adapterPos);
                        tableConfig.getSelectViewTag().setItemViewPos(pos);
                        tableConfig.getSelectViewTag().setSelectPix(tableConfig.getSelectScrollPosPix(adapterPos, pos));
                        tableConfig.getSelectViewTag().setMainItem(false);
                    }
                }
            } else {
                // The row is compared first, then the item; for example, with row 1 item 4
                // selected, a tap on row 1 item 4 returns true and, with isSelect false, fires the
                // click callback again.
                if (adapterPos == tableConfig.getSelectViewTag().getMainViewPos()) {
                    if (pos == tableConfig.getSelectViewTag().getItemViewPos()) {
                        if (!isSelect) {
                            tableConfig.setOnClikeItemView(view, adapterPos, pos);
                            tableConfig.getSelectViewTag().setMainViewPos(adapterPos);
                            tableConfig.getSelectViewTag().setItemViewPos(pos);
                            tableConfig.getSelectViewTag().setSelectPix(tableConfig.getSelectScrollPosPix(adapterPos, pos));
                            tableConfig.getSelectViewTag().setMainItem(false);
                        }
                        return true;
                    } else if (tableConfig.getSelectViewTag().isSelect()) {
                        tableConfig.setOnSelectItemView(view, adapterPos, pos);
                        tableConfig.getSelectViewTag().setMainViewPos(adapterPos);
                        tableConfig.getSelectViewTag().setSelectPix(tableConfig.getSelectScrollPosPix(adapterPos, pos));
                        tableConfig.getSelectViewTag().setItemViewPos(pos);
                        tableConfig.getSelectViewTag().setMainItem(false);
                    } else {
                        if (!isSelect) {
                            tableConfig.setOnClikeItemView(view, adapterPos, pos);
                            tableConfig.getSelectViewTag().setMainViewPos(adapterPos);
                            tableConfig.getSelectViewTag().setSelectPix(tableConfig.getSelectScrollPosPix(adapterPos, pos));
                            tableConfig.getSelectViewTag().setItemViewPos(pos);
                            tableConfig.getSelectViewTag().setMainItem(false);
                        }
                    }
                } else {
                    // The tap is in a different row from the selected item.
                    if (tableConfig.getSelectViewTag().isSelect()) {
                        tableConfig.setOnSelectItemView(view, adapterPos, pos);
                        tableConfig.getSelectViewTag().setMainViewPos(adapterPos);
                        tableConfig.getSelectViewTag().setItemViewPos(pos);
                        tableConfig.getSelectViewTag().setSelectPix(tableConfig.getSelectScrollPosPix(adapterPos, pos));
                        tableConfig.getSelectViewTag().setMainItem(false);
                    } else {
                        if (!isSelect) {
                            tableConfig.setOnClikeItemView(view, adapterPos, pos);
                            tableConfig.getSelectViewTag().setMainViewPos(adapterPos);
                            tableConfig.getSelectViewTag().setItemViewPos(pos);
                            tableConfig.getSelectViewTag().setSelectPix(tableConfig.getSelectScrollPosPix(adapterPos, pos));
                            tableConfig.getSelectViewTag().setMainItem(false);
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Handles a long press. A long press on the element the tag already holds fires the long-click
     * callback and returns true; other long presses either fall back to clickView or fire the item
     * long-click callback and return false.
     */
    @Override
    public boolean longClickView(View view, boolean isMain, int pos, boolean isSelect) {
        // For rows, a long press anywhere except the selected row is handled as a plain tap
        // through clickView.
        if (isMain) {
            if (tableConfig.getSelectViewTag().isMainItem()) {
                if (pos == tableConfig.getSelectViewTag().getMainViewPos()) {
                    tableConfig.setOnLongClikeMainView(view, pos);
                    return true;
                } else {
                    return clickView(view, isMain, pos, isSelect);
                }
            } else {
                return clickView(view, isMain, pos, isSelect);
            }
        } else {
            // For items in select mode, a long press only moves the selection through clickView;
            // otherwise the item long-click callback fires and false is returned. The exact
            // selected item is checked before select mode, so it always gets the long-click
            // callback and true.
            if (tableConfig.getSelectViewTag().isMainItem()) {
                if (tableConfig.getSelectViewTag().isSelect()) {
                    return clickView(view, isMain, pos, isSelect);
                } else {
                    tableConfig.setOnLongClikeItemView(view, adapterPos, pos);
                    return false;
                }
            } else {
                if (adapterPos == tableConfig.getSelectViewTag().getMainViewPos()) {
                    if (pos == tableConfig.getSelectViewTag().getItemViewPos()) {
                        tableConfig.setOnLongClikeItemView(view, adapterPos, pos);
                        return true;
                    } else if (tableConfig.getSelectViewTag().isSelect()) {
                        return clickView(view, isMain, pos, isSelect);
                    } else {
                        tableConfig.setOnLongClikeItemView(view, adapterPos, pos);
                        return false;
                    }
                } else {
                    if (tableConfig.getSelectViewTag().isSelect()) {
                        return clickView(view, isMain, pos, isSelect);
                    } else {
                        tableConfig.setOnLongClikeItemView(view, adapterPos, pos);
                        return false;
                    }
                }
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(TableHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops the detached view from receiving selection updates, clears its select flag and
        // tells it that it has left.
        tableConfig.removeObserver(holder.getSelectView());
        holder.getSelectView().setSelect(false);
        holder.getSelectView().notifyOutside();
    }

    @Override
    public void onViewAttachedToWindow(TableHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The flag is reset before the view is observed again, and inOutside then receives the
        // current selection tag.
        holder.getSelectView().setSelect(false);
        tableConfig.addObserver(holder.getSelectView());
        holder.getSelectView().inOutside(tableConfig.getSelectViewTag());
    }
}
