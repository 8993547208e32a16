/*
 * Supplies an array of view IDs that are to be looked up.
 */
package com.brabevik.connecttotvlauncher.tableadapter.Interface;

public interface GetIds {
    /**
     * 需要找到的View的ID
     * @return
     */
    public int[]    getIds();
}
