package com.brabevik.connecttotvlauncher.tv.widget;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.connection.objects.AddApp;
import com.brabevik.connecttotvlauncher.tv.interfaces.AppInterface;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;

/**
 * One square tile of the home app row: an app's icon and name, or the add tile ("+") that opens
 * the app chooser. A click, by touch or through AddAppLayout.enter, goes to the OnClickItem.
 */
public class ChoseItemLayout extends LinearLayout implements View.OnClickListener {

    private static final String Tag = ChoseItemLayout.class.getName();
    /**
     * Scale growth of the selected tile: 1f + 0.1f gives 110% size.
     */
    private static final float PERCENT = 0.1f;
    private static final int DURATION = 200;

    private AppInterface appInterface;
    private int itemWitdh;
    private AddApp addApp;
    private OnClickItem clickItem;
    private ImageView icon;
    private TextView name;

    public ChoseItemLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.argb(0x33, 0xFF, 0xFF, 0xFF));
        setOnClickListener(this);
    }

    /**
     * Builds the icon and the name for a tile itemWitdh pixels square
     * @param appInterface
     *            AppInterface
     * @param itemWitdh
     *            int
     */
    public void config(AppInterface appInterface, int itemWitdh) {
        this.appInterface = appInterface;
        this.itemWitdh = itemWitdh;
        removeAllViews();

        icon = new ImageView(getContext());
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(icon, new LayoutParams(itemWitdh / 2, itemWitdh / 2));

        name = new TextView(getContext());
        name.setGravity(Gravity.CENTER);
        name.setSingleLine(true);
        name.setEllipsize(TextUtils.TruncateAt.END);
        name.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemWitdh / 9f);
        LayoutParams nameParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        nameParams.topMargin = itemWitdh / 20;
        addView(name, nameParams);
    }

    /**
     * Shows the app's icon and name; the add tile (both names empty) shows a large "+"
     * @param addApp
     *            AddApp
     */
    public void setAddObject(AddApp addApp) {
        this.addApp = addApp;
        if (addApp.isAddApp()) {
            icon.setVisibility(GONE);
            name.setText("+");
            name.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemWitdh / 3f);
            return;
        }
        name.setText(addApp.getAppName());
        try {
            PackageManager packageManager = appInterface.getAppContext().getPackageManager();
            icon.setImageDrawable(packageManager.getApplicationIcon(addApp.getPackageName()));
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is no longer installed keeps its name without an icon.
            TVLog.wtf(TVLog.LOG_LEVEL_5, Tag, "setAddObject no icon for : " + addApp.getPackageName());
        }
    }

    /**
     * Index of the tile in its row; the first tile grows towards the right, so it stays inside
     * the row
     * @param position
     *            int
     */
    public void setPosition(int position) {
        setPivotY(itemWitdh / 2f);
        setPivotX(position == 0 ? 0 : itemWitdh / 2f);
    }

    /**
     * Index of the tile; isLast marks the tile in the last slot of the row, which grows towards the
     * left, so it stays inside the row
     * @param position
     *            int
     * @param isLast
     *            boolean
     */
    public void setPosition(int position, boolean isLast) {
        setPosition(position);
        if (isLast) {
            setPivotX(itemWitdh);
        }
    }

    public void setClickItem(OnClickItem clickItem) {
        this.clickItem = clickItem;
    }

    public void scaleOn() {
        animate().scaleX(1f + PERCENT).scaleY(1f + PERCENT).setDuration(DURATION).start();
    }

    public void scaleOff() {
        animate().scaleX(1f).scaleY(1f).setDuration(DURATION).start();
    }

    @Override
    public void onClick(View view) {
        if (clickItem != null && addApp != null) {
            clickItem.clickItem(addApp);
        }
    }

    /**
     * Drops the app, the listener and the icon; the tile does nothing afterwards
     */
    public void clear() {
        setOnClickListener(null);
        clickItem = null;
        addApp = null;
        if (icon != null) {
            icon.setImageDrawable(null);
        }
    }

    public interface OnClickItem {
        void clickItem(AddApp addApp);
    }
}
