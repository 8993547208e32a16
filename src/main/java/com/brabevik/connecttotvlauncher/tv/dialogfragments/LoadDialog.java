/*
 * Keeps one loading indicator with a message and a spinner, reached through a static instance that
 * newInstance replaces and getInstance returns. showDialog records a load and adds the dialog
 * unless sleep mode is on, or, in multi-load mode, the video is not small. The flags isLoad,
 * isMultiLoad and sleepModeState let sleep handling and the media view's scale animation hide and
 * re-show the same window without losing the load. setMediaView must come before multi-load or
 * sleep handling, since mediaView is used without null checks.
 */
package com.brabevik.connecttotvlauncher.tv.dialogfragments;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.mediaview.widget.PlayerLayout;
import com.brabevik.connecttotvlauncher.tv.Listeners.AnimatorListeners;
import com.brabevik.connecttotvlauncher.tv.fragments.MediaView;
import com.brabevik.connecttotvlauncher.tv.interfaces.FullScreenDispatch;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;

public class LoadDialog extends AppDialogFragment {

    /**
     * Static reference shared by getInstance and startToShow; startToShow adds this instance,
     * whichever object it is called on.
     */
    private static LoadDialog fragment;
    public static final String Tag = "com.brabevik.connecttotvlauncher.tv.dialogfragments.LoadDialog";
    private static final String SHOW_TAG = "LoadDialog";
    private String msg = "";
    FullScreenDispatch screenDispatch;
    private boolean isLoad = false;
    private boolean isMultiLoad = false;
    private boolean sleepModeState = false;
    MediaView mediaView;

    private boolean isStartLoad = false;
    /**
     * Fires when the media view's scale animation ends, in either direction, so the dialog can
     * follow the new video size.
     */
    private AnimatorListeners listeners = new AnimatorListeners(new AnimatorListeners.AnimatorProcess() {
        @Override
        public void onEnd(boolean enlarge) {
            startProcessShow();
        }

        @Override
        public void onStart(boolean enlarge) {

        }
    });


    public static LoadDialog newInstance(FragmentActivity activity) {
        fragment = new LoadDialog();
        fragment.setActivty(activity);
        fragment.setStat(ConnectToProcessor.Stat.LOADING);
        return fragment;
    }

    public void setMediaView(MediaView mp) {
        this.mediaView = mp;
        mediaView.setScaleListner(listeners);
    }

    public void setScreenDispatch(FullScreenDispatch screenDispatch) {
        this.screenDispatch = screenDispatch;
    }

    @Override
    public void dispatchEvent(ConnectToProcessor.SelectEnum selectEnum, KeyEvent event) {
        if (selectEnum.ordinal() == ConnectToProcessor.SelectEnum.BACK.ordinal()) {
            mediaView.manageVideoState();
        }
    }

    /**
     * Acts only in multi-load mode while a load is active. A video that left SMALL hides the
     * window but keeps the fragment. A video back at SMALL shows it again, adding the fragment
     * first when no dialog exists yet.
     */
    private void startProcessShow() {
        if (isMultiLoad) {
            if (mediaView.getVideoState() != PlayerLayout.VideoState.SMALL) {
                if (isLoad && getDialog() != null) {
                    getDialog().hide();
                }
            } else {
                if (isLoad) {
                    if (getDialog() != null) {
                        getDialog().show();
                    } else startToShow();
                }
            }
        }

    }


    private TextView load_text;

    @Override
    public boolean isApprovedToShow() {
        return true;
    }

    @Override
    public boolean onLongEvent(ConnectToProcessor.SelectEnum selectEnum) {
        return false;
    }

    @Override
    public void onDispatchGreen() {
    }


    @Override
    public void onDispatchRed() {

    }

    @Override
    public void onDispatchBack() {
        // Back only toggles the video when a screen dispatcher was set and the load is multi-load.
        if (screenDispatch != null && isMultiLoad) mediaView.manageVideoState();
    }

    @Override
    public void postView(View view) {
        setShowAfterMode(false);
        load_text = view.findViewById(R.id.load_text);
        load_text.setText(msg);
        ProgressBar progress = view.findViewById(R.id.progress);
        // SRC_IN tints the spinner's indeterminate drawable to the fixed color while keeping its
        // shape.
        progress.getIndeterminateDrawable().setColorFilter(Color.parseColor("#0081a6"), PorterDuff.Mode.SRC_IN);

    }

    @Override
    public int getThemeResId() {
        return 0;
    }

    @Override
    public int getViewResurceId() {
        return R.layout.load_menyu;
    }

    public LoadDialog() {

    }

    private FragmentActivity activity;

    public static LoadDialog getInstance() {
        return fragment;
    }

    /**
     * Resets every load flag and the message so the next showDialog starts fresh. startSleepMode
     * calls super.dismiss instead, to keep them.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        isStartLoad = false;
        isLoad = false;
        isMultiLoad = false;
        msg = "";
    }

    public boolean isLoad() {
        return isLoad;
    }

    /**
     * Does nothing without network. A call while a load is active or the window is showing only
     * refreshes the text and cannot change the multi-load mode. In sleep mode the load is
     * recorded, and nothing is shown until finishSleepMode.
     */
    public void showDialog(boolean multiLoad) {
        if (!appInterface.isHasNetworkRunTime()) return;
        isStartLoad = true;
        if (load_text != null) load_text.setText(msg);

        if (!isShowDialog() && !isLoad) {
            isMultiLoad = multiLoad;
            isLoad = true;
            if (!sleepModeState) {
                // in multi-load mode the dialog is only shown while the video is small
                if (multiLoad) {
                    if (mediaView.isVideoSmall()) {
                        startToShow();
                    }
                } else startToShow();

            }
        } else {
            if (load_text != null && msg != null) {
                load_text.setText(msg);
            }
        }
    }


    public void startSleepMode() {
        sleepModeState = true;
        // The load state stays, so finishSleepMode shows the dialog again.
        if (isLoad && getDialog() != null) {
            super.dismiss();
        }
    }

    /**
     * Re-shows a pending load only when the video is SMALL. Otherwise the load stays recorded, and
     * in multi-load mode startProcessShow shows it once the video shrinks.
     */
    public void finishSleepMode() {
        sleepModeState = false;

        if (mediaView.getVideoState() == PlayerLayout.VideoState.SMALL) {
            if (isLoad) {
                isStartLoad = true;

                if (getDialog() != null) {
                    getDialog().show();
                } else {
                    startToShow();
                }

            }
        }
    }

    private void startToShow() {
        FragmentTransaction fragmentManager = appInterface.getDialogFragmentManager().beginTransaction();
        fragmentManager.add(fragment, null);
        // commitAllowingStateLoss lets the add go through even after the activity saved its state.
        fragmentManager.commitAllowingStateLoss();
    }

    public void setActivty(FragmentActivity activty) {
        this.activity = activty;
    }

    /**
     * Besides reporting whether the window is showing, this fills in the default wait text when
     * the view exists and no message was set. Reading that string needs the activity from
     * setActivty.
     */
    public boolean isShowDialog() {
        if (getDialog() != null && getDialog().isShowing()) {
            TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "isShowDialog yessssssssssssssssssss");
            return true;
        } else if (load_text != null && (msg == null || msg.equalsIgnoreCase(""))) msg = activity.getResources().getString(R.string.Please_Wait);
        return false;
    }

    /**
     * Clears the load flags without dismissing. A visible window stays up, and once it is no
     * longer showing, showDialog may start a new load.
     */
    public void releaseVariable() {
        isLoad = false;
        isMultiLoad = false;
    }

    public void setText(String msg) {
        this.msg = msg;
    }

}
