/*
 * Callback that receives the ViewTag of a clicked view.
 */
package com.brabevik.connecttotvlauncher.tableadapter.Interface;

import com.brabevik.connecttotvlauncher.tableadapter.Object.ViewTag;

public interface ClickTag {
    public void clickView(ViewTag clickView);
}
