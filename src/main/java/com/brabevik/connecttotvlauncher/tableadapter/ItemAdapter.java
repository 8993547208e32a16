/*
 * Binds the items of one row, chosen by adapterPos, takes their count from
 * tableConfig.getItemCount and paints each item's background from the shared selection tag.
 */
package com.brabevik.connecttotvlauncher.tableadapter;

import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.tableadapter.Object.ViewTag;
import com.brabevik.connecttotvlauncher.tableadapter.config.TableConfig;
import com.brabevik.connecttotvlauncher.tableadapter.widget.TableHolder;

public class ItemAdapter extends Adapter {

    public ItemAdapter(TableConfig tableConfig, boolean isMainAdapter) {
        super(tableConfig, isMainAdapter);
    }

    @Override
    public void onBindViewHolder(final TableHolder holder, int position) {
        // The tag lets later taps and lookups identify this view by row and item index.
        holder.getView().setTag(new ViewTag().setMainItem(false).setItemViewPos(position).setMainViewPos(adapterPos));
        tableConfig.setOnBindMainItemHolder(holder, adapterPos, position);
        // The selected item gets select_item, the other items in the selected row get select_line
        // when isSelectLine is on, and all other items get normal.
        if (tableConfig.getSelectViewTag().isMainItem()) {
            if (tableConfig.getSelectViewTag().getItemViewPos() == position) {
                holder.itemView.setBackgroundResource(R.drawable.select_item);
            } else {
                if (tableConfig.isSelectLine()) {
                    if (adapterPos == tableConfig.getSelectViewTag().getMainViewPos()) {
                        holder.itemView.setBackgroundResource(R.drawable.select_line);
                    } else {
                        holder.itemView.setBackgroundResource(R.drawable.normal);
                    }
                } else {
                    holder.itemView.setBackgroundResource(R.drawable.normal);
                }
            }
        } else {
            // For example, with row 2 item 5 selected, item 5 of row 2 gets select_item, the other
            // items of row 2 get select_line or normal depending on isSelectLine, and items in
            // every other row get normal.
            if (adapterPos == tableConfig.getSelectViewTag().getMainViewPos()) {
                if (position == tableConfig.getSelectViewTag().getItemViewPos()) {
                    holder.itemView.setBackgroundResource(R.drawable.select_item);
                } else {
                    if (tableConfig.isSelectLine()) {
                        holder.itemView.setBackgroundResource(R.drawable.select_line);
                    } else {
                        holder.itemView.setBackgroundResource(R.drawable.normal);
                    }
                }
            } else {
                holder.itemView.setBackgroundResource(R.drawable.normal);
            }
        }
    }

    /**
     * Must be set before the list binds, because the item count, the view tags and every callback
     * read it; MainAdapter sets it right after construction.
     */
    public void setAdapterPos(int adapterPos) {
        this.adapterPos = adapterPos;
    }

    @Override
    public int getItemCount() {
        return tableConfig.getItemCount(adapterPos);
    }

}
