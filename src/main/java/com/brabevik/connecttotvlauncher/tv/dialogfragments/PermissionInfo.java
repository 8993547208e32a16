/*
 * Shows a two-button OK/Cancel dialog that works with remote-control keys as well as clicks, and
 * reports the choice to a Success callback. A SelectorView tracks which button is highlighted,
 * with isLeft true meaning Cancel. dispatchEvent moves the highlight and CENTER clicks it, while
 * red and back map to Cancel and green to OK; each confirming key ends in onClick.
 */
package com.brabevik.connecttotvlauncher.tv.dialogfragments;

import android.view.KeyEvent;
import android.view.View;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.tv.widget.HoverTextView;

public class PermissionInfo extends DispatchDialogFragment {

    @Override
    public boolean isApprovedToShow() {
        // Always allows the dialog to be shown.
        return true;
    }

    HoverTextView ok,cancel;
    SelectorView selector;
    boolean videoState;

    @Override
    public int getViewResurceId() {
        return R.layout.permission_dialog;
    }


    @Override
    public int getThemeResId() {
        return 0;
    }
    Success success;
    /**
     * Returns this so the call can be chained after construction.
     */
    public PermissionInfo setSuccess(Success success)
    {
        this.success=success;
        return this;
    }

    /**
     * Creates the selector with Cancel highlighted, so Cancel is the default choice.
     */
    private void startSelect()
    {
        selector = new SelectorView();
        selector.isLeft =true;
        cancel.stateSelect();
        ok.stateNormal();
    }

    @Override
    public void dispatchEvent(ConnectToProcessor.SelectEnum event_select, KeyEvent event) {
        // The first key press without a selector only highlights Cancel; it neither moves nor
        // clicks.
        if(selector==null)
            startSelect();
        else
        {
           // With two buttons, RIGHT and LEFT do the same thing: each flips the highlight between
           // Cancel and OK.
           if(event_select.ordinal()== ConnectToProcessor.SelectEnum.RIGHT.ordinal())
            {
                if(selector.isLeft)
                {
                    selector.isLeft =false;
                    cancel.stateNormal();
                    ok.stateSelect();
                }
                else
                {
                    selector.isLeft =true;
                    cancel.stateSelect();
                    ok.stateNormal();
                }
            }
            else   if(event_select.ordinal()== ConnectToProcessor.SelectEnum.LEFT.ordinal())
            {
                if(selector.isLeft)
                {
                    selector.isLeft =false;
                    cancel.stateNormal();
                    ok.stateSelect();
                }
                else
                {
                    selector.isLeft =true;
                    cancel.stateSelect();
                    ok.stateNormal();
                }
            }
            else   if(event_select.ordinal()== ConnectToProcessor.SelectEnum.CENTER.ordinal())
            {
                if(selector.isLeft)
                {
                    onClick(cancel);
                }
                else
                {
                    onClick(ok);
                }
            }

        }

    }

    @Override
    public void postView(View view) {
        ok = view.findViewById(R.id.ok_date);
        ok.setOnClickListener(this);

        cancel = view.findViewById(R.id.cancle_date);
        cancel.setOnClickListener(this);
        // In key-selection mode the highlight shows at once; otherwise it appears on the first key
        // press.
        if(appInterface.isSelected())
            startSelect();

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // OK calls onSuccess before dismissing.
        if(view.getId()==ok.getId())
        {
            if(success!=null)
                success.onSuccess();
            dismiss();
        }
        else if(view.getId()==cancel.getId())
        {
            // When video is not playing, a BACK key-down event (action 0) is also dispatched
            // through the base class before the dismiss; cancle is reported afterwards.
            if(!videoState)
                setDispatchKeyEvenetAndDismiss(new KeyEvent(0, KeyEvent.KEYCODE_BACK));
            dismiss();
            if(success!=null)
                success.cancle();
        }
    }

    @Override
    public void onDispatchRed() {
        onClick(cancel);
    }

    @Override
    public void onDispatchGreen() {
        onClick(ok);
    }

    @Override
    public void onDispatchBack() {
        onClick(cancel);
    }



    /**
     * Adds the highlight position to the base Selector.
     */
    class SelectorView extends Selector {
        boolean isLeft;
    }

    public PermissionInfo()
    {
    }

    /**
     * Controls whether cancelling also sends the BACK key; set it before the user can press
     * Cancel.
     */
    public void setVideoState(boolean videoState)
    {
        this.videoState=videoState;
    }

}
