/*
 * Callback that receives the ViewTag of a selected view.
 */
package com.brabevik.connecttotvlauncher.tableadapter.Interface;

import com.brabevik.connecttotvlauncher.tableadapter.Object.ViewTag;

public interface SelectTag {
    public void selectView(ViewTag clickView);
}
