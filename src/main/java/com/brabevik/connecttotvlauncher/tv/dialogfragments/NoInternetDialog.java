/*
 * Shows a one-button no-internet notice through a static instance that newInstance replaces.
 * showDialog shows it at most once at a time unless sleep mode is on, and isLoad and beforShowing
 * track a pending or shown dialog. Both flags are cleared by each dismiss path. hide and
 * onViewCreated cover a hide request that arrives before the view exists. The ok button from
 * postView closes the notice on a click or on the center, green, red or back key.
 */
package com.brabevik.connecttotvlauncher.tv.dialogfragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;
import com.brabevik.connecttotvlauncher.tv.widget.HoverTextView;

public class NoInternetDialog extends DispatchDialogFragment {
    private static NoInternetDialog internetDialog;
    FragmentActivity activity;
    HoverTextView ok;
    private boolean isLoad = false;
    private boolean beforShowing = false;
    private String where;


    public static NoInternetDialog newInstance(FragmentActivity activity) {
        internetDialog = new NoInternetDialog();
        internetDialog.setActivity(activity);
        internetDialog.setStat(ConnectToProcessor.Stat.INTERNET_DIALOG);
        return internetDialog;
    }

    @Override
    public void dispatchEvent(ConnectToProcessor.SelectEnum selectEnum, KeyEvent event) {
        super.dispatchEvent(selectEnum, event);
        // The first non-back key only selects ok, and a later center, green or red key presses it;
        // other keys do nothing once it is selected. ok comes from postView, so keys must arrive
        // after the view exists.
        if (selectEnum.ordinal() != ConnectToProcessor.SelectEnum.BACK.ordinal()) {
            if (!ok.isSelect()) ok.stateSelect();
            else if (selectEnum.ordinal() == ConnectToProcessor.SelectEnum.CENTER.ordinal() || selectEnum.ordinal() == ConnectToProcessor.SelectEnum.GREEN.ordinal() || selectEnum.ordinal() == ConnectToProcessor.SelectEnum.RED.ordinal()
                    ) {
                onClick(ok);
            }
        }
    }

    public static NoInternetDialog getInstance() {
        return internetDialog;
    }

    public NoInternetDialog() {
    }

    public void showDialog(String where) {
        this.where = where;
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "showDialog where : " + where);
        // Skips when a dialog is already pending or shown, or sleep mode is on. If checkAndShow
        // did not create it, the flags are rolled back so a later call can try again.
        if (!isLoad && !appInterface.isShowSleepMode()) {
            isLoad = true;
            beforShowing = true;
            checkAndShow(appInterface.getDialogFragmentManager(), "NoInternetDialog");
            if (!isCreat()) {
                isLoad = false;
                beforShowing = false;
            }

        }
    }

    public void hideDialog() {
        // Only dismisses a dialog this class itself started showing.
        if (isLoad && beforShowing) {
            dismiss();
        }
    }

    @Override
    public void onDispatchGreen() {

    }

    @Override
    public void dismiss() {
        super.dismiss();
        isLoad = false;
        beforShowing = false;
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        isLoad = false;
        beforShowing = false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // the dialog was hidden before its view was created
        if (!beforShowing) {
            beforShowing = false;
            if (getDialog() != null) {
                dismiss();
            }
        }
    }


    public void hide() {
        beforShowing = false;
        if (isLoad) {
            dismiss();
        } else {
            beforShowing = true;
        }

    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean isApprovedToShow() {
        return true;
    }


    @Override
    public void postView(View view) {

        // The title switches to the server-problem text only when the stat is VIDEO_INFO_DIALOG;
        // otherwise the layout's title stays.
        if (getStat() == ConnectToProcessor.Stat.VIDEO_INFO_DIALOG) {
            TextView dialog_title = view.findViewById(R.id.dialog_title);
            dialog_title.setText(getResources().getString(R.string.server_problems_title));

        }
        ok = view.findViewById(R.id.ok_date);
        ok.setOnClickListener(this);
        // ok starts selected only when the app reports selection mode; otherwise the first key
        // selects it.
        if (appInterface.isSelected()) ok.stateSelect();

    }

    @Override
    public int getThemeResId() {
        return 0;
    }

    @Override
    public void onDispatchRed() {
        onClick(ok);
    }

    @Override
    public void onDispatchBack() {
        onClick(ok);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        dismiss();
    }

    @Override
    public int getViewResurceId() {
        return R.layout.no_internet_dialog;
    }
}
