/*
 * Base holder for package items that passes clicks and, optionally, hover events to abstract
 * callbacks. A single ViewAction object handles both. A click first calls beforeClickChange and
 * then onClickPostion with the adapter position and the clicked view's id. Hover moves and exits
 * go to startHover and exitHover. update marks the item view selected only when the broadcast
 * position equals this holder's adapter position. The holder also keeps the ObservableView taken
 * from the FragmentModel singleton and exposes it through getObserver.
 */
package com.brabevik.connecttotvlauncher.tv.widget.holder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.brabevik.connecttotvlauncher.tableadapter.Object.ObservableView;
import com.brabevik.connecttotvlauncher.tv.controller.FragmentModel;
import com.brabevik.connecttotvlauncher.tv.interfaces.AppInterface;
import com.brabevik.connecttotvlauncher.tv.interfaces.ViewAction;

import java.util.Observable;
import java.util.Observer;

public abstract class PackagesHolder extends RecyclerView.ViewHolder implements Observer {
    private View itemView;
    private ObservableView observer;

    public PackagesHolder(@NonNull View itemView, final boolean hoverenebled, AppInterface appInterface) {
        super(itemView);
        this.itemView = itemView;
        // viewAction is a field initializer, so it is already set when the constructor body runs.
        itemView.setOnClickListener(viewAction);
        if (hoverenebled)
            itemView.setOnGenericMotionListener(viewAction);

        observer = FragmentModel.getInstance().getObservable();
    }

    public final int getItemViewId() {
        return itemView.getId();
    }

    /**
     * A view with no id reports View.NO_ID (-1).
     */
    public boolean isItemID(int id) {
        return itemView.getId() == id;
    }

    public final ObservableView getObserver() {
        return observer;
    }

    public abstract void onClickPostion(int pos, int viewId);

    public final View getItemView() {
        return itemView;
    }

    /**
     * Lets callers attach the same listener to child views; onClick then passes view.getId() so
     * handlers can tell which child was pressed.
     */
    public final View.OnClickListener getOnClickListener() {
        return viewAction;
    }

    ViewAction viewAction = new ViewAction() {
        @Override
        public void onClick(View view) {
            // beforeClickChange always runs before onClickPostion, and each reads the adapter
            // position separately.
            beforeClickChange(getAdapterPosition());
            onClickPostion(getAdapterPosition(),view.getId());
        }


        @Override
        public boolean onGenericMotion(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_HOVER_MOVE:
                    startHover(v);
                    break;
                case MotionEvent.ACTION_HOVER_EXIT:
                    exitHover(v);
                    break;
            }

            // Returns false so the hover event is not consumed. startHover fires on every
            // HOVER_MOVE, not once on enter, and other actions are ignored.
            return false;
        }
    };

    public abstract void beforeClickChange(int pos);

    public abstract void startHover(View view);


    public abstract void exitHover(View view);

    @Override
    public void update(Observable observable, Object o) {
        // The notified object must be an Integer; null throws on intValue(). For example, a
        // broadcast of 3 selects the item at adapter position 3 and deselects all others.
        Integer pos = (Integer) o;
        if (pos.intValue() == getAdapterPosition()) {
            itemView.setSelected(true);
        } else {
            itemView.setSelected(false);
        }
    }
}
