/*
 * Click and long-click callbacks taking the view, main and child flags, and position.
 */
package com.brabevik.connecttotvlauncher.tableadapter.Interface;

import android.view.View;

public interface ClickView {
    public boolean clickView(View view,boolean isMain, int pos, boolean childView);
    public boolean longClickView(View view,boolean isMain, int pos,boolean childView);
}
