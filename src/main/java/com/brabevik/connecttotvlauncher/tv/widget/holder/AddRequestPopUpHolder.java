/*
 * Base RecyclerView holder whose item view is itself a SelectView. Every tap on that view calls
 * onClikePos with the holder's adapter position.
 */
package com.brabevik.connecttotvlauncher.tv.widget.holder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brabevik.connecttotvlauncher.tableadapter.widget.SelectView;

public abstract class AddRequestPopUpHolder extends RecyclerView.ViewHolder {
    public SelectView selectView;

    public AddRequestPopUpHolder(@NonNull View itemView) {
        super(itemView);
        // The cast requires the item view to be a SelectView; any other view type throws
        // ClassCastException here.
        selectView = (SelectView) itemView;
        selectView.setTable(false);
        // clickListener is a field initializer, which runs right after super(), so it is already
        // non-null when it is attached here.
        selectView.setOnClickListener(clickListener);
    }


    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the holder is unbound
            // or a layout is pending, and that value is passed on unchanged.
            onClikePos(getAdapterPosition());
        }
    };

    public abstract void onClikePos(final int pos);
}
