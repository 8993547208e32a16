/*
 * Shows the device's installed-app list as an eight-column grid dialog that is driven by
 * remote-control keys instead of touch. postView builds the grid and its Apps adapter, and
 * onResume reloads the list from ApplicationsController. dispatchEvent turns UP/DOWN/LEFT/RIGHT
 * into moves of the adapter's selected position and CENTER into an activation of the selected
 * cell. Every close path ends in onDismiss, which notifies any registered OnSelectApp listener.
 */
package com.brabevik.connecttotvlauncher.tv.dialogfragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.tv.adapters.Apps;
import com.brabevik.connecttotvlauncher.tv.controller.ApplicationsController;

public class AllAppDevice extends AppDialogFragment {

    public static final String Tag = "com.brabevik.connecttotvlauncher.tv.dialogfragments.AllAppDevice";

    Apps apps;

    /**
     * Intrinsic pixel width of the item_img_sel drawable, read once in onCreate.
     */
    int drawableWitdh = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCanceledOnTouchOutside = true;
        drawableWitdh = ContextCompat.getDrawable(getActivity(), R.drawable.item_img_sel).getIntrinsicWidth();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        // Sizes the window to 82% by 64% of the display, e.g. 1920x1080 gives 1574x691.
        int width = (int) (0.82 * appInterface.getDisplaye().getWidthPixels());
        int height = (int) (0.64 * appInterface.getDisplaye().getHeightPixels());
        ((AppDialog) getDialog()).getWindow().setLayout(width, height);
    }

    @Override
    public void onResume() {
        super.onResume();
        // apps is null until postView has run. Otherwise the list is reloaded on each resume so it
        // reflects changes made while the dialog was in the background.
        if (apps != null) {
            apps.setList(ApplicationsController.getInstance().getAddAppList(), false);
            recyclerView.setAdapter(apps);
        }
    }

    @Override
    public boolean isApprovedToShow() {
        // Ordinals are compared, so the dialog is allowed only while the launcher page is current.
        return appInterface.getCurrentPageState().ordinal() == ConnectToProcessor.Stat.PAGE_LAUNCHER.ordinal();
    }

    @Override
    public void postView(View v) {
        // The root of R.layout.recyclerview must itself be a RecyclerView, or this cast throws.
        recyclerView = (RecyclerView) v;
        recyclerView.setPadding((int) (0.02 * appInterface.getDisplaye().getWidthPixels()), (int) (0.02 * appInterface.getDisplaye().getHeightPixels()), (int) (0.02 * appInterface.getDisplaye().getWidthPixels()), (int) (0.02 * appInterface.getDisplaye().getHeightPixels()));
        // The span count of 8 has to match the literal 8 used by horizontalSelectChange and
        // verticalSelectChange, or keypad movement will no longer follow the visual rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getAppInterface().getAppContext(), 8, GridLayoutManager.VERTICAL, false));
        recyclerView.setBackgroundColor(appInterface.getAppContext().getResources().getColor(R.color.divice_all_app_bacground));
        apps = new Apps(getAppInterface(), true);
        apps.setLayoutManager((GridLayoutManager) recyclerView.getLayoutManager());
        apps.setOptimalSizes((int) (0.10 * appInterface.getDisplaye().getWidthPixels()), (int) (0.20 * appInterface.getDisplaye().getHeightPixels()));
        apps.setList(ApplicationsController.getInstance().getAddAppList(), false);
        recyclerView.setAdapter(apps);
    }

    @Override
    public int getThemeResId() {
        return 0;
    }

    @Override
    public int getViewResurceId() {
        return R.layout.recyclerview;
    }

    /**
     * Callback fired from onDismiss with no arguments, so it carries no information about which
     * app was chosen.
     */
    public interface OnSelectApp {
        void onSelectApp();
    }

    RecyclerView recyclerView;
    OnSelectApp onSelectApp;

    public void setOnSelectApp(OnSelectApp onSelectApp) {
        this.onSelectApp = onSelectApp;
    }

    @Override
    public void dispatchEvent(ConnectToProcessor.SelectEnum dispatchEnum, KeyEvent event) {
        if (dispatchEnum.ordinal() == ConnectToProcessor.SelectEnum.UP.ordinal()) {
            verticalSelectChange(false);
        } else if (dispatchEnum.ordinal() == ConnectToProcessor.SelectEnum.DOWN.ordinal()) {
            verticalSelectChange(true);
        } else if (dispatchEnum.ordinal() == ConnectToProcessor.SelectEnum.CENTER.ordinal()) {
            dispatchEnterClike();
        } else if (dispatchEnum.ordinal() == ConnectToProcessor.SelectEnum.LEFT.ordinal()) {
            horizontalSelectChange(true);
        } else if (dispatchEnum.ordinal() == ConnectToProcessor.SelectEnum.RIGHT.ordinal()) {
            horizontalSelectChange(false);
        }
    }

    @Override
    public boolean onLongEvent(ConnectToProcessor.SelectEnum selectEnum) {
        return false;
    }

    /**
     * With no selection (-1), the first key press only selects item 0. Movement stops at row
     * edges: from position 8, LEFT checks 7 % 8 == 7 and stays put, and from position 7, RIGHT
     * checks 8 % 8 == 0 and stays put. The "< 0" test covers position 0, because Java's -1 % 8 is
     * -1 rather than 7.
     */
    protected final void horizontalSelectChange(boolean isLeft) {
        if (apps.getPosSelect() == -1) {
            apps.setPosSelect(0);
            apps.notifyDataSetChanged();
        } else if (isLeft) {
            if ((apps.getPosSelect() - 1) % 8 == 8 - 1 || apps.getPosSelect() - 1 < 0) {
            } else {
                apps.setPosSelect(apps.getPosSelect() - 1);
                apps.notifyDataSetChanged();
            }
        } else {
            if ((apps.getPosSelect() + 1) % 8 == 0 || apps.getPosSelect() + 1 >= apps.getItemCount()) {
            } else {
                apps.setPosSelect(apps.getPosSelect() + 1);
                apps.notifyDataSetChanged();
            }
        }
    }

    /**
     * DOWN moves one row (+8) when that index exists, otherwise it clamps to the last item. For
     * example, with 20 items, position 15 goes to 19. UP stays put when already in the first row.
     */
    protected final void verticalSelectChange(boolean isDown) {
        if (apps.getPosSelect() == -1) {
            apps.setPosSelect(0);
            apps.notifyDataSetChanged();
        } else if (isDown) {
            if (apps.getPosSelect() + 8 < apps.getItemCount()) {
                apps.setPosSelect(apps.getPosSelect() + 8);
                apps.notifyDataSetChanged();
            } else {
                apps.setPosSelect(apps.getItemCount() - 1);
                apps.notifyDataSetChanged();
            }
        } else {
            if (apps.getPosSelect() - 8 < 0) {
            } else {
                apps.setPosSelect(apps.getPosSelect() - 8);
                apps.notifyDataSetChanged();
            }
        }
    }

    protected final void dispatchEnterClike() {
        // A negative position means nothing is selected yet, so CENTER does nothing.
        if (apps.getPosSelect() < 0) {
        } else {
            apps.dispatchEnterDialog(recyclerView.findViewHolderForAdapterPosition(apps.getPosSelect()));
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener is notified before the superclass finishes the dismissal.
        getResults();
        super.onDismiss(dialog);
    }

    private void getResults() {
        if (this.onSelectApp != null) {
            this.onSelectApp.onSelectApp();
        }
        dismiss();
    }

    @Override
    public void onDispatchRed() {
        // Red, green and back all close the dialog, which reaches onDismiss and fires OnSelectApp.
        dismiss();
    }

    @Override
    public void onDispatchGreen() {
        dismiss();
    }

    @Override
    public void onDispatchBack() {
        dismiss();
    }
}
