/*
 * Sizes item cells of the table: the constructor marks the holder as an item (not a main row) and
 * registers its root SelectView as an observer of the shared TableConfig, and the two width
 * setters write width and height into the SelectView's layout params.
 */
package com.brabevik.connecttotvlauncher.tableadapter.widget;

import android.view.View;
import android.view.ViewGroup;

import com.brabevik.connecttotvlauncher.tableadapter.config.TableConfig;

/**
 * description: Calculate width and height
 */

public abstract class ItemHolder extends TableHolder {


    /**
     * The root view must itself be a SelectView, because it is cast to one and added as an
     * observer of the config.
     */
    public ItemHolder(View rootView, TableConfig config) {
        super(rootView, config);
        isMain = false;
        config.addObserver(((SelectView) rootView));
    }

    /**
     * The caller gives the width, and the height always comes from tableConfig.getViewHeight().
     */
    public void setItemWidth(int scrollW) {
        ViewGroup.LayoutParams params = getSelectView().getLayoutParams();
        params.width = scrollW;
        params.height = tableConfig.getViewHeight();
        getSelectView().setLayoutParams(params);
    }

    /**
     * 设置单个View的宽
     */
    public void setItemWidth() {
        ViewGroup.LayoutParams params = getSelectView().getLayoutParams();
        // The width is derived from the config: a getLengthMin() of 4 gives (int) (4 * 30.0) =
        // 120.
        int scrollW = (int) (tableConfig.getLengthMin() * 30.0);
        params.width = scrollW;
        params.height = tableConfig.getViewHeight();
        getSelectView().setLayoutParams(params);
    }
}
