/*
 * Base RecyclerView holder for table rows and cells. On construction it finds the SelectView by
 * SelectView.SelectViewID, gives it the shared TableConfig and attaches click and long-click
 * listeners. Each click is passed to the ClickView callback along with the holder's main/item role
 * and adapter position. Afterwards, unless a selection is active and the callback reports it
 * handled the selection, config.setViewChange() is called to redraw. setClikeView must be called
 * before the first click reaches these listeners.
 */
package com.brabevik.connecttotvlauncher.tableadapter.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brabevik.connecttotvlauncher.tableadapter.Interface.ClickView;
import com.brabevik.connecttotvlauncher.tableadapter.config.TableConfig;

/**
 * description: Base ViewHolder of the table; wires click events of its SelectView
 */

public abstract class TableHolder extends RecyclerView.ViewHolder {

    public static final String Tag = TableHolder.class.getName();

    public View itemView;
    private SelectView selectView;
    protected TableConfig tableConfig;
    private ClickView clickView;
    /**
     * Set by subclasses: true for rows (MainHolder), false for item cells (ItemHolder); it is
     * passed to every click callback.
     */
    protected boolean isMain;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // While the table is in ignore mode, a click that is allowed through first leaves
            // ignore mode and restarts the table, then tells the callback through isIgnore that
            // this click ended it.
            boolean isIgnore = false; //判断是否为忽略事件
            if (tableConfig.isIgnore()) {
                if (!tableConfig.isEnabledUserInTouch())
                    return;//touch is disabled while ignoring
                tableConfig.setIgnore(false);//取消忽略
                tableConfig.statTable(true);
                isIgnore = true;
            }
            // The callback returns true when it has handled the selection itself; only then, with
            // a selection active, is the redraw skipped.
            boolean isSelect = clickView.clickView(v, isMain, getAdapterPos(), isIgnore);
            if (tableConfig.getSelectViewTag().isSelect()) {
                if (!isSelect) {
                    refleshView();
                }
            } else {
                refleshView();
            }
        }
    };
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Long clicks are consumed and dropped in ignore mode, and they never end it.
            if (tableConfig.isIgnore())
                return true;//如果在忽略期间 停止传递此事件
            boolean isSelect;
            isSelect = clickView.longClickView(v, isMain, getAdapterPos(), false);
            if (tableConfig.getSelectViewTag().isSelect()) {
                if (!isSelect) {
                    refleshView();
                }
            } else {
                refleshView();
            }
            // Returning true consumes the long press, so Android does not also deliver a normal
            // click.
            return true;
        }
    };

    /**
     * This constructor sets no config, finds no SelectView and leaves this class's itemView field
     * null, so getView returns null.
     */
    public TableHolder(View itemView) {
        super(itemView);
    }

    public TableHolder(View rootView, TableConfig config) {
        super(rootView);
        tableConfig = config;
        itemView = rootView;
        cheickSelectView(rootView);
    }

    /**
     * Separate listener that subclasses can hand out through getOnClickListener; it forwards the
     * clicked view and this holder's position to the config.
     */
    private View.OnClickListener onClike = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            tableConfig.setOnClikeView(v, getAdapterPos());
        }
    };

    public final View.OnClickListener getOnClickListener() {
        return onClike;
    }

    protected void refleshView() {
        tableConfig.setViewChange();
    }

    /**
     * Wraps getAdapterPosition, which returns RecyclerView.NO_POSITION (-1) while the holder is
     * not bound to a position.
     */
    public final int getAdapterPos() {
        return getAdapterPosition();
    }

    public View getView() {
        return itemView;
    }

    public void setClikeView(ClickView clikeView) {
        this.clickView = clikeView;
    }

    public SelectView getSelectView() {
        return selectView;
    }

    /**
     * If no SelectView is found, only a stack trace is printed, and the holder works with no
     * listeners and a null getSelectView().
     */
    private void cheickSelectView(View rootView) {
        selectView = rootView.findViewById(SelectView.SelectViewID);
        if (selectView == null)
            try {
                setExeption();
            } catch (Exception e) {
                e.printStackTrace();
            } else {
            selectView.setConfig(tableConfig);
            selectView.setOnClickListener(clickListener);
            selectView.setOnLongClickListener(longClickListener);
        }
    }

    private void setExeption() throws Exception{
        throw new Exception("Select view null point Exeption");
    }
}
