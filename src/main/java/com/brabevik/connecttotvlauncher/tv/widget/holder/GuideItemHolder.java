/*
 * Extends ItemHolder with the program TextView found under R.id.text_xml, passing the table config
 * straight to the superclass.
 */
package com.brabevik.connecttotvlauncher.tv.widget.holder;

import android.view.View;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.tableadapter.config.TableConfig;
import com.brabevik.connecttotvlauncher.tableadapter.widget.ItemHolder;

public class GuideItemHolder extends ItemHolder {
    public TextView program;

    public GuideItemHolder(View itemView, TableConfig tableConfig) {
        super(itemView, tableConfig);
        program = itemView.findViewById(R.id.text_xml);
    }
}
