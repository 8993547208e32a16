/*
 * Binds the table's rows. Each bind creates a new ItemAdapter for that row position and sets it on
 * the row's nested RecyclerView, then paints the row from the shared selection tag. While a row is
 * attached it is kept out of recycling, and its horizontal scroll is moved to the position
 * reported by the shared scroll listener.
 */
package com.brabevik.connecttotvlauncher.tableadapter;

import android.support.v7.widget.LinearLayoutManager;

import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.tableadapter.Object.ViewTag;
import com.brabevik.connecttotvlauncher.tableadapter.config.TableConfig;
import com.brabevik.connecttotvlauncher.tableadapter.widget.MainHolder;
import com.brabevik.connecttotvlauncher.tableadapter.widget.TableHolder;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;

public class MainAdapter extends Adapter {

    private final static String Tag = MainAdapter.class.getName();

    public MainAdapter(TableConfig tableConfig, boolean isMainAdapter) {
        super(tableConfig, isMainAdapter);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onBindViewHolder(TableHolder holder, int position) {
        // The tag records this row's index and the page shown when it was bound.
        holder.getSelectView().setTag(new ViewTag().setMainItem(true).setMainViewPos(position).setPage(tableConfig.getShowPage()));
        // A fresh ItemAdapter is made on every bind, so a reused holder never keeps another row's
        // adapterPos.
        ItemAdapter adapter = new ItemAdapter(tableConfig, false);
        adapter.setAdapterPos(position);
        final MainHolder mainHolder = (MainHolder) holder;
        mainHolder.recyclerView.setAdapter(adapter);
        tableConfig.setOnBindMainHolder(holder, position);
        if (tableConfig.getSelectViewTag().isMainItem()) {
            if (position == tableConfig.getSelectViewTag().getMainViewPos()) {
                holder.getSelectView().setBackgroundResource(R.drawable.select_item);
            } else {
                holder.getSelectView().setBackgroundResource(R.drawable.normal);
            }
        } else {
            // When an item is selected, its row gets select_line only if the tag's isSelectLine is
            // set; otherwise no background is set here.
            if (position == tableConfig.getSelectViewTag().getMainViewPos()) {
                if (tableConfig.getSelectViewTag().isSelectLine()) {
                    holder.getSelectView().setBackgroundResource(R.drawable.select_line);
                }
            } else {
                holder.getSelectView().setBackgroundResource(R.drawable.normal);
            }
        }
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "recyclerView.pos :  " + mainHolder.recyclerView.computeHorizontalScrollOffset() + "  getScrollViewPos : " + tableConfig.getScrollViewPos());
    }

    @Override
    public int getItemCount() {
        return tableConfig.getMainCount();
    }

    @Override
    public void onViewAttachedToWindow(final TableHolder holder) {
        super.onViewAttachedToWindow(holder);
        final MainHolder mainHolder = (MainHolder) holder;
        // Recycling stays off while attached and is turned back on in onViewDetachedFromWindow.
        mainHolder.setIsRecyclable(false);
        mainHolder.getSelectView().update(tableConfig.getObservable(), tableConfig.getSelectViewTag());

        mainHolder.recyclerView
                .setLayoutManager(new LinearLayoutManager(tableConfig.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Deferred to the view's message queue, so the offset is read after the current pass
        // instead of during attachment.
        mainHolder.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // A row detached since (its page gone and the guide lists cleared) is left alone.
                if (!mainHolder.recyclerView.isAttachedToWindow()) {
                    return;
                }
                // Distance still to scroll, for example a shared position of 600 and a row offset
                // of 200 gives scrollBy(400).
                int pos = tableConfig.getScrollListener().getScrollPos()
                        - mainHolder.recyclerView.computeHorizontalScrollOffset();

                TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "computeHorizontalScrollOffset : " + mainHolder.recyclerView.computeHorizontalScrollOffset()
                        + "   ScrollPos : " + tableConfig.getScrollListener().getScrollPos()
                        + "   pos : " + pos);
                // The listener is detached during this scrollBy so the row's own alignment is not
                // reported to it, then attached again.
                mainHolder.recyclerView.removeOnScrollListener(tableConfig.getScrollListener());
                mainHolder.recyclerView.scrollBy(pos, 0);
                mainHolder.recyclerView.addOnScrollListener(tableConfig.getScrollListener());
            }
        });

    }

    @Override
    public void onViewDetachedFromWindow(TableHolder holder) {
        super.onViewDetachedFromWindow(holder);
        MainHolder mainHolder = (MainHolder) holder;
        mainHolder.setIsRecyclable(true);
    }

}
