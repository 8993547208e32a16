/*
 * An abstract fragment that inflates R.layout.recyclerview_layout as its whole view and hands the
 * RecyclerView found in it to the abstract recylerView hook. The hook runs before
 * super.onViewCreated, so a subclass's adapter exists before the parent's view-created logic.
 * fragmentStat holds the page a subclass passes to its adapters, and setMediaView injects the
 * media view.
 */
package com.brabevik.connecttotvlauncher.tv.fragments.tab;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.tv.fragments.MediaView;
import com.brabevik.connecttotvlauncher.tv.fragments.PageFragment;

public abstract class TabItemViewModelFragment extends PageFragment
{
    /**
     * Written by subclasses (TabItemFragment.setFragmentStat) and read when the adapter is built.
     */
    ConnectToProcessor.Stat fragmentStat;


    public abstract void recylerView(RecyclerView recyclerView);


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        // The subclass builds its list before the parent page logic runs.
        recylerView((RecyclerView)view.findViewById(R.id.recyclerview_layout));
        super.onViewCreated(view, savedInstanceState);
    }

    public final void setMediaView(MediaView mediaView)
    {
        this.mediaView = mediaView;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        LayoutInflater l = LayoutInflater.from(getContext());
        // Because the view is inflated with no parent, the root's layout_ attributes are not
        // applied at inflation time.
        return l.inflate(R.layout.recyclerview_layout, null, false);
    }

    @Override
    public boolean onLongEvent(ConnectToProcessor.SelectEnum enumItem)
    {
        // Long presses are not handled on these list pages.
        return false;
    }
}
