/*
 * Mutable public selection state: a channel position starting at 0, a schedule position starting
 * at -1, a selected side and a top-left flag.
 */
package com.brabevik.connecttotvlauncher.tableadapter.Object;

public class SearchSelect {

    public int channelPos=0;
    public int schedulePos=-1;
    public SelectedSide selectedSide= SelectedSide.left;
    public boolean isTopLeft=true;

    public SearchSelect()
    {
        channelPos=0;
    }

    public enum SelectedSide{
        left,rigth,buttom,top,none;
    }
}
