/*
 * Horizontal row of app tiles followed by one extra tile, sized so that ten tiles fit across the
 * layout's width. The first layout pass measures the width and computes tile size and gaps. It
 * then loads the list from ApplicationsController in reversed order and builds one ChoseItemLayout
 * per entry. Key navigation moves selectPos and scales tiles on and off. Clicks either open the
 * AllAppDevice dialog, which rebuilds the row after a choice, or launch a package.
 */
package com.brabevik.connecttotvlauncher.tv.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.connection.ThreadUtils;
import com.brabevik.connecttotvlauncher.connection.interfaces.ThrowMainThred;
import com.brabevik.connecttotvlauncher.connection.objects.AddApp;
import com.brabevik.connecttotvlauncher.tv.controller.ApplicationsController;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.AllAppDevice;
import com.brabevik.connecttotvlauncher.tv.interfaces.AppInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddAppLayout extends LinearLayout implements ChoseItemLayout.OnClickItem {

    private int itemPadding = 0;
    /**
     * Stays -1 until confirmParams runs; the layout listener checks it so the row is built only
     * once.
     */
    private int itemWitdh = -1;
    private List<AddApp> appList;
    AppInterface appInterface;
    List<ChoseItemLayout> appView;
    /**
     * Index into appView of the tile that is scaled up, or -1 when no tile is selected.
     */
    private int selectPos = -1;

    public void setAppInterface(AppInterface appInterface) {
        this.appInterface = appInterface;
    }

    public AddAppLayout(Context context) {
        super(context);
    }

    public AddAppLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddAppLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each measure pass adds a one-shot listener that removes itself the first time it fires.
        // Only the first one to fire while itemWitdh is still -1 builds the row.
        getThis().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                getThis().getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this);
                if (itemWitdh == -1)
                    confirmParams(getMeasuredWidth());
            }
        });
    }

    /**
     * Splits the width into ten tiles and nine gaps. For 1000 px: padding starts at 10, tile width
     * is (1000 - 90) / 10 = 91, and padding is recomputed as (1000 - 910) / 9 = 10. The integer
     * remainder therefore goes into the gaps.
     */
    private void confirmParams(int mesureWidth) {
        itemPadding = (int) ((double) mesureWidth * 0.01);
        itemWitdh = (mesureWidth - 9 * itemPadding) / 10;
        itemPadding = (mesureWidth - (10 * itemWitdh)) / 9;
        configView();
    }

    /**
     * App tiles get positions 0 to n-1 and the extra tile gets n. appView and the child views are
     * kept in the same order, so selectPos indexes both.
     */
    private synchronized void createView() {
        appView = new ArrayList<>();
        for (int i = 0; i < appList.size(); i++) {
            addItem(appList.get(i), i, true);
        }

        addItem(getAddIcon(), appList.size(), false);
    }

    private AddAppLayout getThis() {
        return this;
    }

    /**
     * Maps an outside position to a tile index: 0 and 3 go to tile 1; 1, 2 and 4 go to tile 5;
     * anything else goes to tile 0. selectPos then clamps the index to the last tile.
     */
    public void selectItem(int position) {
        switch (position) {
            case 0:
            case 3:
                position = 1;
                break;
            case 1:
            case 4:
            case 2:
                position = 5;
                break;
            default:
                position = 0;
                break;
        }
        selectPos(position);
    }

    /**
     * Clamps position to the last tile, so 5 with three tiles becomes 2. It records the index
     * without scaling off any previously selected tile.
     */
    private void selectPos(int position) {
        if (appView.size() <= position)
            position = appView.size() - 1;
        selectPos = position;
        if (appView != null && appView.size() > position && position > -1)
            appView.get(position).scaleOn();

    }

    /**
     * Ignores a move that would leave the range 0 to size-1. Starting from -1, a move of +1
     * selects tile 0 with nothing to scale off.
     */
    public void HorizontalMove(int direction) {
        if (selectPos + direction < 0 || selectPos + direction >= appView.size())
            return;
        if (selectPos >= 0)
            appView.get(selectPos).scaleOff();
        selectPos += direction;
        if (selectPos >= 0)
            appView.get(selectPos).scaleOn();

    }

    public void enter() {
        if (selectPos < 0 || selectPos >= appView.size())
            return;
        // Acts as a click by passing the selected tile to its own onClick.
        appView.get(selectPos).onClick(appView.get(selectPos));
    }

    public final int getSelectPos() {
        return selectPos;
    }

    /**
     * Does nothing when no tile is selected.
     */
    public void releseSelectaction() {
        if (selectPos < 0 || selectPos >= appView.size())
            return;
        appView.get(selectPos).scaleOff();
        selectPos = -1;
    }

    /**
     * Tiles are squares of itemWitdh pixels, centred vertically, and every tile except position 0
     * gets itemPadding as its left margin. The extra tile is also told whether its position equals
     * 9.
     */
    private synchronized void addItem(AddApp addApp, int postion, boolean
            isApp) {
        ChoseItemLayout layout = new ChoseItemLayout(getContext());
        layout.config(appInterface, itemWitdh);

        layout.setAddObject(addApp);
        if (isApp)
            layout.setPosition(postion);
        else
            layout.setPosition(postion, postion == 9);

        layout.setClickItem(this);

        LayoutParams params = new LayoutParams(itemWitdh, itemWitdh);
        if (postion != 0)
            params.leftMargin = itemPadding;
        else
            params.leftMargin = 0;
        params.gravity = Gravity.CENTER_VERTICAL;
        layout.setLayoutParams(params);


        appView.add(layout);
        addView(layout);
    }

    public void configView() {
        appList = ApplicationsController.getInstance()
                .getAddAppListToShow();
        // The row shows entries in the reverse of the order getAddAppListToShow returns.
        Collections.reverse(appList);

        createView();
    }

    @Override
    public void clickItem(AddApp addApp) {
        addApp.print();

        if (addApp.isAddApp()) {
            AllAppDevice dialogFragment = new AllAppDevice();
            dialogFragment.setStat(ConnectToProcessor.Stat.ALL_APP);
            dialogFragment.setAppInterface(appInterface);
            dialogFragment.setOnSelectApp(new AllAppDevice.OnSelectApp() {

                @Override
                public void onSelectApp() {
                    // The rebuild runs inside thorwMain via ThreadUtils.ObserverMainThread. It
                    // reloads and reverses the list, drops every tile, builds new ones, and then
                    // clamps the selection.
                    ThreadUtils.ObserverMainThread(new ThrowMainThred() {
                        @Override
                        public void thorwMain() {

                            appList = ApplicationsController.getInstance()
                                    .getAddAppListToShow();
                            Collections.reverse(appList);
                            removeAllViews();
                            appView.clear();
                            createView();
                            refleshSlected();

                        }
                    });

                }
            });
            dialogFragment.show(appInterface.getDialogFragmentManager(), AllAppDevice.class.getSimpleName());
        } else if (addApp.isAdd()) {
            openApp(addApp);
        }

    }

    /**
     * When selectPos is past the last app index, it moves back to that index and scales that tile
     * on. For example, selectPos 4 with four apps, which is the extra tile, becomes 3.
     */
    private void refleshSlected() {

        if (selectPos == -1)
            return;
        if (selectPos > appList.size() - 1) {

            selectPos = appList.size() - 1;
            selectPos(selectPos);
        }
    }

    public void openApp(AddApp mAddApp) {


        // Nothing starts when the package manager has no launch intent for the package.
        Intent launchIntent = appInterface.getAppContext().getPackageManager().
                getLaunchIntentForPackage(mAddApp.getPackageName());

        if (launchIntent != null) {
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);

            appInterface.getAppContext().startActivity(launchIntent);
        }
    }


    /**
     * Item with an empty name and package and the add flag set; createView always appends it after
     * the apps.
     */
    private AddApp getAddIcon() {
        AddApp app = new AddApp();
        app.setAppName("");
        app.setPackageName("");
        app.setAdd(true);
        return app;
    }


    /**
     * Empties and nulls both lists and removes every child. Navigation, enter and clickItem need
     * configView to run again before they are used.
     */
    public void clear() {
        for (int i = appList.size() - 1; i >= 0; i--) {
            appList.remove(i);
        }
        appList = null;
        for (int i = 0; i < appView.size(); i++) {
            appView.get(i).clear();
        }
        appView.clear();
        appView = null;
        removeAllViews();
    }

}
