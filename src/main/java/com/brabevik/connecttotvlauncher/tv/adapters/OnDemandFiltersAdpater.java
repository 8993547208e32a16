/*
 * Supplies a RecyclerView with one inflated ondemand_filter_item row per element of the list given
 * to setmList; rows carry no bound data, and a null list yields zero rows.
 */
package com.brabevik.connecttotvlauncher.tv.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brabevik.connecttotvlauncher.R;

import java.util.List;

public class OnDemandFiltersAdpater extends RecyclerView.Adapter<OnDemandFiltersAdpater.FiltersHolder> {

    List<Object> mList;

    /**
     * Replacing the list does not notify the RecyclerView, so the caller must trigger a refresh
     * for the new size to show.
     */
    public void setmList(List<Object> mList) {
        this.mList = mList;
    }

    @NonNull
    @Override
    public FiltersHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ondemand_filter_item,null,false);
        return new FiltersHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FiltersHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        if (mList != null)
            return mList.size();
        return 0;

    }

    protected class FiltersHolder extends RecyclerView.ViewHolder{

        public FiltersHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
