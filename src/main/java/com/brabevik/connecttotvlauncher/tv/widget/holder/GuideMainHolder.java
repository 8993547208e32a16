/*
 * Row-header holder for the guide table. Its constructor looks up the channel number, icon, name,
 * favorite and locker views, plus a parental-menu button. The button is wired to the listener
 * returned by the inherited getOnClickListener, so its presses share the superclass's click
 * handling.
 */
package com.brabevik.connecttotvlauncher.tv.widget.holder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.tableadapter.config.TableConfig;
import com.brabevik.connecttotvlauncher.tableadapter.widget.MainHolder;

public class GuideMainHolder extends MainHolder {
    public TextView channel_number;
    public ImageView channel_icon;
    public TextView channel_name;
    public ImageView favorite;
    public ImageView locker;
    public ImageButton menyu_parental;

    public GuideMainHolder(View itemView, TableConfig tableConfig) {
        super(itemView, tableConfig);
        channel_number = itemView.findViewById(R.id.channel_number);
        channel_icon = itemView.findViewById(R.id.channel_icon);
        channel_name = itemView.findViewById(R.id.channel_name_name);
        menyu_parental = itemView.findViewById(R.id.menyu_parental);
        favorite = itemView.findViewById(R.id.favorite);
        locker = itemView.findViewById(R.id.locker);
        // The layout must contain menyu_parental; otherwise findViewById returns null and this
        // call throws.
        menyu_parental.setOnClickListener(getOnClickListener());

    }


}
