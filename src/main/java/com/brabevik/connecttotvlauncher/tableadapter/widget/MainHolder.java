/*
 * Base holder for one table row whose root layout holds a horizontal RecyclerView with the id
 * recyclerView. The constructor gives that list a horizontal LinearLayoutManager, the config's
 * item touch listener and its own ItemAdapter built from the same TableConfig. setMain later tags
 * the row's SelectView as a main item, so SelectView.update can match it against the current
 * selection by its main position.
 */
package com.brabevik.connecttotvlauncher.tableadapter.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.tableadapter.ItemAdapter;
import com.brabevik.connecttotvlauncher.tableadapter.Object.ViewTag;
import com.brabevik.connecttotvlauncher.tableadapter.config.TableConfig;

/**
 * description: The second layer of Adapter, and the major ViewHolder
 */

public abstract class MainHolder extends TableHolder {

    public static final String Tag = MainHolder.class.getName();
    public RecyclerView recyclerView;

    public MainHolder(View rootView, TableConfig config) {
        super(rootView, config);
        //必须用recyclerView ID 正常的ID;
        recyclerView = rootView.findViewById(R.id.recyclerView);
        isMain = true;

        // A missing list only prints a stack trace, and construction goes on with recyclerView
        // left null.
        if (recyclerView == null)
            try {
                setException();
            } catch (Exception e) {
                e.printStackTrace();
            }
        else {

            //horizontal LinearLayoutManager
            LinearLayoutManager layoutManagerTimeItem = new LinearLayoutManager(config.getContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManagerTimeItem);
            //add Events to Item

            recyclerView.addOnItemTouchListener(config.getViewItemTouch());
            //size not fixed
            recyclerView.setHasFixedSize(false);
            // The nested list is tagged with Boolean false.
            recyclerView.setTag(false);

            // Each row gets its own adapter, which shares the row's TableConfig and starts at
            // adapter position 0.
            ItemAdapter itemAdapter = new ItemAdapter(config, false);
            itemAdapter.setAdapterPos(0);
            recyclerView.setAdapter(itemAdapter);
        }
    }

    private void setException() throws Exception{
        throw new Exception("Plise put RecycleView Id recyclerView");
    }

    /**
     * The row's adapter position becomes mainViewPos, so rebinding a row to a new position needs
     * this call again, or selection matching uses the old position.
     */
    public void setMain() {
        getSelectView().setTag(new ViewTag()
                .setMainViewPos(getAdapterPos())//控制选择
                .setMainItem(true)
                .setPage(tableConfig.getShowPage()));
    }
}
