/*
 * Builds a message or confirm dialog whose layout, buttons and key handling depend on `viewType`,
 * chosen before the dialog is shown. Types 0 and 3 show a title with OK and Cancel, and type 4
 * adds a message. Type 1 shows a fixed `allowed_buy_channels` title with a single `ok_date`
 * button, and type 2 shows a title and message with that same button. `selectId` holds the view id
 * of the highlighted button, and remote keys move it, click it, or act through RED and GREEN. Only
 * OK in the two-button types runs the `success` callback before dismissing.
 */
package com.brabevik.connecttotvlauncher.tv.popupdialog;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.AppDialogFragment;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.DispatchDialogFragment;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;
import com.brabevik.connecttotvlauncher.tv.widget.HoverTextView;

public class TextMsg extends DispatchDialogFragment {
    private static final String Tag = TextMsg.class.getName();

    /**
     * Values 0–4 each have a layout. Any other value gets the `test_msg_ok_cancle` layout but
     * matches no `postView` branch, leaving `ok` and `cancle` unset.
     */
    private int viewType = 0;
    private String titleText = "";
    private String msgText;
    private HoverTextView ok;
    AppDialogFragment.Success success;
    private TextView title;

    @Override
    public int getViewResurceId() {
        return getResId();
    }

    @Override
    public int getThemeResId() {
        return 0;
    }

    private HoverTextView cancle;

    /**
     * This only matters when the layout has a Cancel button; otherwise OK is highlighted.
     */
    private boolean isStartSelectLeft = true;

    @Override
    public void postView(View view) {
        setShowAfterMode(false);
        // The branches look up different ids because the layouts differ. Types 0, 3 and 4 use `ok`
        // and `cancle`, while types 1 and 2 use `ok_date`.
        if (viewType == 0 || viewType == 3) {
            title = view.findViewById(R.id.title);
            title.setText(titleText);
            cancle = view.findViewById(R.id.cancle);
            cancle.setOnClickListener(this);
            ok = view.findViewById(R.id.ok);
            ok.setOnClickListener(this);
        } else if (viewType == 1) {
            title = view.findViewById(R.id.dialog_title);
            title.setText(getAppInterface().getAppContext().getResources().getString(R.string.allowed_buy_channels));
            ok = view.findViewById(R.id.ok_date);
            ok.setOnClickListener(this);
            view.findViewById(R.id.dialog_massege).setVisibility(View.GONE);
        } else if (viewType == 2) {
            title = view.findViewById(R.id.dialog_title);
            title.setText(titleText);
            ok = view.findViewById(R.id.ok_date);
            ok.setOnClickListener(this);
            ((TextView) view.findViewById(R.id.dialog_massege)).setText(msgText);
        } else if (viewType == 4) {
            title = view.findViewById(R.id.dialog_title);
            title.setText(titleText);
            ok = view.findViewById(R.id.ok);
            ok.setOnClickListener(this);
            cancle = view.findViewById(R.id.cancle);
            cancle.setOnClickListener(this);
            ((TextView) view.findViewById(R.id.dialog_massege)).setText(msgText);
        }
        // When the app reports selection mode, one button is highlighted at once and recorded in
        // `selectId`. Otherwise `selectId` stays -1 and the first key press only sets the
        // highlight.
        if (getAppInterface().isSelected()) {
            if (cancle != null && isStartSelectLeft) {
                cancle.stateSelect();
                selectId = cancle.getId();
            } else {
                selectId = ok.getId();
                ok.stateSelect();
            }
        }
    }


    public void setStartSelectLeft(boolean startSelectLeft) {
        TVLog.wtf(Log.WARN, Tag, "setStartSelectLeft startSelectLeft : " + startSelectLeft);
        this.isStartSelectLeft = startSelectLeft;
    }

    @Override
    public boolean isApprovedToShow() {
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // In the two-button types, Cancel just dismisses, and OK calls `success` if one is set,
        // then dismisses. In types 1 and 2, only `ok_date` reacts, and it dismisses without
        // calling `success`.
        if (viewType == 0 || viewType == 3 || viewType == 4) {
            if (v.getId() == R.id.cancle) {
                dismiss();
            } else if (v.getId() == R.id.ok) {
                if (success != null) {
                    success.onSuccess();
                }
                dismiss();
            }
        } else if (viewType == 1 || viewType == 2) {
            if (v.getId() == R.id.ok_date) {
                dismiss();
            }
        }
    }

    /**
     * -1 means no button is highlighted yet; `dispatchEvent` then uses the next key only to set a
     * highlight.
     */
    private int selectId = -1;

    @Override
    public void dispatchEvent(ConnectToProcessor.SelectEnum selectEnum, KeyEvent event) {
        super.dispatchEvent(selectEnum, event);
        TVLog.wtf(Log.WARN, Tag, "dispatchEvent selectEnum : " + selectEnum);
        TVLog.wtf(Log.WARN, Tag, "dispatchEvent viewType : " + viewType + "   selectId : " + selectId);
        if (viewType == 0 || viewType == 3 || viewType == 4) {
            // Whatever the first key is, it highlights Cancel. RED and GREEN are checked in a
            // separate `if` below, so they still act on that same first press.
            if (selectId == -1) {
                selectId = cancle.getId();
                cancle.stateSelect();
            } else if (selectEnum.ordinal() == ConnectToProcessor.SelectEnum.LEFT.ordinal()) {
                if (selectId == ok.getId()) {
                    ok.stateNormal();
                    cancle.stateSelect();
                    selectId = cancle.getId();
                }
            } else if (selectEnum.ordinal() == ConnectToProcessor.SelectEnum.RIGHT.ordinal()) {
                if (selectId == cancle.getId()) {
                    ok.stateSelect();
                    cancle.stateNormal();
                    selectId = ok.getId();
                }
            } else if (selectEnum.ordinal() == ConnectToProcessor.SelectEnum.CENTER.ordinal()) {
                if (selectId == ok.getId()) {
                    onClick(ok);
                } else if (selectId == cancle.getId()) {
                    onClick(cancle);
                }
            }
            // RED closes without running `success`. GREEN goes through `onClick(ok)`, which in
            // these types runs `success` and dismisses.
            if (selectEnum.ordinal() == ConnectToProcessor.SelectEnum.RED.ordinal()) {
                clikeR();
            } else if (selectEnum.ordinal() == ConnectToProcessor.SelectEnum.GREEN.ordinal()) {
                clikeG();
            }

        } else if (viewType == 1 || viewType == 2) {
            // Unlike the two-button types, RED and GREEN sit inside the `else`, so a first press
            // here only highlights OK and nothing else happens.
            if (selectId == -1) {
                selectId = ok.getId();
                ok.stateSelect();
            } else {
                if (selectEnum.ordinal() == ConnectToProcessor.SelectEnum.CENTER.ordinal()) {
                    if (selectId == ok.getId()) {
                        onClick(ok);
                    }
                }
                if (selectEnum.ordinal() == ConnectToProcessor.SelectEnum.RED.ordinal()) {
                    clikeR();
                } else if (selectEnum.ordinal() == ConnectToProcessor.SelectEnum.GREEN.ordinal()) {
                    clikeG();
                }
            }
        }
    }

    private void clikeR() {
        dismiss();
    }

    private void clikeG() {
        // This goes through `onClick`, so the result follows the view type: `success` then dismiss
        // for types 0, 3 and 4, or a plain dismiss for types 1 and 2.
        onClick(ok);
    }


    @Override
    public void onDispatchRed() {
        // Types 1 and 2 never assign `cancle`, so red does nothing there.
        if (cancle != null) {
            onClick(cancle);
        }
    }

    @Override
    public void onDispatchGreen() {
        // `ok` is null until `postView` runs, so green before then does nothing.
        if (ok != null) {
            onClick(ok);
        }
    }

    @Override
    public void onDispatchBack() {
        dismiss();
    }

    /**
     * Types 1 and 2 share `no_internet_dialog`, and any unknown type falls back to the type-0
     * layout.
     */
    private int getResId() {
        if (viewType == 0) {
            return R.layout.test_msg_ok_cancle;
        } else if (viewType == 1 || viewType == 2) {
            return R.layout.no_internet_dialog;
        } else if (viewType == 3) {
            return R.layout.test_msg_ok_cancle_ask;
        } else if (viewType == 4) {
            return R.layout.go_settings_view;
        } else {
            return R.layout.test_msg_ok_cancle;
        }
    }

    public TextMsg setViewType(int viewType) {
        this.viewType = viewType;
        return this;
    }

    public TextMsg setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    /**
     * Unlike the other setters, this returns nothing, so it cannot be chained. Only types 2 and 4
     * display the message.
     */
    public void setMsgText(String msgText) {
        this.msgText = msgText;
    }

    /**
     * This callback runs only when OK is clicked in types 0, 3 or 4, directly or through CENTER,
     * GREEN or `onDispatchGreen`.
     */
    public TextMsg setSuccess(AppDialogFragment.Success success) {
        this.success = success;
        return this;
    }

}
