/*
 * A base dialog fragment that passes channel up and channel down keys to a FullScreenDispatch
 * target. It dismisses itself and forwards the raw KeyEvent, unless the app type is 2 or no target
 * has been set.
 */
package com.brabevik.connecttotvlauncher.tv.dialogfragments;

import android.view.KeyEvent;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.tv.interfaces.FullScreenDispatch;

public abstract class DispatchDialogFragment extends AppDialogFragment {


    private FullScreenDispatch fullScreenDispatch;


    @Override
    public void dispatchEvent(ConnectToProcessor.SelectEnum event, KeyEvent keyEvent) {
        if (isDispatcher(event) && fullScreenDispatch != null) {
            dismiss();
            fullScreenDispatch.dispatchEvent(keyEvent);
        }
    }


    public final void setFullScreenDispatch(FullScreenDispatch fullScreenDispatch) {
        this.fullScreenDispatch = fullScreenDispatch;
    }


    private final boolean isDispatcher(ConnectToProcessor.SelectEnum event) {
        // App type 2 never forwards keys. Otherwise only CHANNEL_UP and CHANNEL_DOWN are
        // forwarded.
        if (appInterface.getAppType() == 2)
            return false;

        return event.ordinal() == ConnectToProcessor.SelectEnum.CHANNEL_UP.ordinal() ||
                event.ordinal() == ConnectToProcessor.SelectEnum.CHANNEL_DOWN.ordinal();
    }


    public final void setDispatchKeyEvenetAndDismiss(KeyEvent keyEvent) {
        // The dialog is dismissed even when no target is set; the key is forwarded only when a
        // target exists.
        dismiss();

        if (fullScreenDispatch != null)
            fullScreenDispatch.dispatchEvent(keyEvent);
    }


    /**
     * override this method and handle some selection
     */
    @Override
    public boolean onLongEvent(ConnectToProcessor.SelectEnum event) {


        return false;
    }


}
