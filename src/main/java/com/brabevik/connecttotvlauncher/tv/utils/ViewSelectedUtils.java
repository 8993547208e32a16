/*
 * Lazily created singleton that keeps the registered Selected listeners and the id of the
 * currently selected view. startToChange tells each listener, in registration order, that the
 * previous id lost selection and the new id gained it, and only then stores the new id. hideErrors
 * passes a sleep-mode error reset to every listener, and onDestroy empties the list.
 */
package com.brabevik.connecttotvlauncher.tv.utils;

import java.util.ArrayList;
import java.util.List;

public class ViewSelectedUtils {

    public interface Selected {
        void onSelectedView(int viewId);

        void OnUnselectedView(int viewId);

        void hideErrorAfterSleepMode();
    }


    private static final String Tag = ViewSelectedUtils.class.getName();
    private static ViewSelectedUtils selected = null;
    private List<Selected> mList;
    /**
     * Stays -1 until an id is set, so the first startToChange passes -1 to OnUnselectedView.
     */
    private int selectedViewId = -1;


    private ViewSelectedUtils() {
        mList = new ArrayList<>();


    }


    public static ViewSelectedUtils getInstance() {

        if (selected == null) {
            selected = new ViewSelectedUtils();
        }
        return selected;
    }


    public void onDestroy() {
        clearList();
    }


    private void clearList() {
        mList.clear();
        mList = new ArrayList<>();
    }


    /**
     * Changes which id listeners will be told to unselect next, without notifying them now.
     */
    public void setSelectedViewId(int selectedViewId) {
        this.selectedViewId = selectedViewId;
    }

    public void addSelected(Selected selected) {
        mList.add(selected);
    }


    public void startToChange(int Id) {
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).OnUnselectedView(selectedViewId);
            mList.get(i).onSelectedView(Id);
        }
        selectedViewId = Id;
    }


    public void hideErrors() {
        if (mList == null)
            return;
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).hideErrorAfterSleepMode();
        }
    }


}
