/*
 * A two-button confirmation dialog, cancel and ok, kept as one shared instance and driven by
 * remote-control keys. Selection state is held in a SelectorView. It is created either by the
 * first key that reaches dispatchEvent, with cancel highlighted, or by a 300 ms WaitTimer in
 * selection mode, with ok highlighted. Direction and color keys all end in onClick: ok runs the
 * success callback and dismisses, while cancel may first pass a BACK key on, then dismisses and
 * reports cancel. Each dismiss resets channelId to -1.
 */
package com.brabevik.connecttotvlauncher.tv.dialogfragments;

import android.view.KeyEvent;
import android.view.View;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.tv.Listeners.WaitTimer;
import com.brabevik.connecttotvlauncher.tv.widget.HoverTextView;

public class BuyChannel extends DispatchDialogFragment {
    /**
     * The shared instance, so success, videoState and channelId carry over between shows unless
     * they are set again.
     */
    private static BuyChannel buyChannel;
    /**
     * -1 means no channel is set, and dismiss restores this value.
     */
    private int channelId=-1;
    AppDialogFragment.Success success;
    HoverTextView cancel;
    HoverTextView ok;
    SelectorView selector;
    WaitTimer waitTimer;
    boolean videoState;
/**
 * Creates the instance on the first call and returns the same object on every later call.
 */
public static BuyChannel getInstance(){
    if(buyChannel==null)
        buyChannel=new BuyChannel();
    return buyChannel;
}
    /**
     * Returns this so the call can be chained after getInstance().
     */
    public BuyChannel setSuccess(AppDialogFragment.Success success){
        this.success=success;
        return this;
    }

    @Override
    public void dispatchEvent(ConnectToProcessor.SelectEnum selectEnum, KeyEvent event) {
        // The first key only creates the selector and highlights cancel. For example, the first
        // RIGHT highlights cancel, and a second RIGHT moves the highlight to ok.
        super.dispatchEvent(selectEnum, event);
        if(selector==null){
            selector=new SelectorView();
            selector.isLeft=true;
            cancel.stateSelect();
        }
        else {
            // Either direction flips the highlight between the two buttons.
            if(selectEnum.ordinal()==ConnectToProcessor.SelectEnum.RIGHT.ordinal()){
                if(selector.isLeft){
                    selector.isLeft=false;
                    ok.stateSelect();
                    cancel.stateNormal();
                }
                else {
                    selector.isLeft=true;
                    cancel.stateSelect();
                    ok.stateNormal();
                }
            }
            else if(selectEnum.ordinal()==ConnectToProcessor.SelectEnum.LEFT.ordinal()){
                if(selector.isLeft){
                    selector.isLeft=false;
                    ok.stateSelect();
                    cancel.stateNormal();
                }
                else {
                    selector.isLeft=true;
                    ok.stateNormal();
                    cancel.stateSelect();
                }
            }
            else if(selectEnum.ordinal()==ConnectToProcessor.SelectEnum.CENTER.ordinal()){
                if(selector.isLeft){
                    onClick(cancel);
                }
                else {
                    onClick(ok);
                }
            }
        }
    }

    @Override
    public int getViewResurceId() {
        return R.layout.buy_channel_dialog ;
    }

    @Override
    public int getThemeResId() {
        return 0;
    }



    @Override
    public void postView(View view) {
        setShowAfterMode(false);
        ok=view.findViewById(R.id.ok_date);
        ok.setOnClickListener(this);
        cancel=view.findViewById(R.id.cancle_date);
        cancel.setOnClickListener(this);
        // In selection mode, after 300 ms ok is highlighted and a selector exists with isLeft
        // false, so the next key goes through the toggle branches.
        if(appInterface.isSelected()){
            waitTimer=new WaitTimer(new WaitTimer.WaitTimerListeners() {
                @Override
                public void onWaitTimer() {
                    selector=new SelectorView();
                    selector.isLeft=false;
                    ok.stateSelect();
                }
            },300l) ;
            waitTimer.onStart();
        }
    }

    @Override
    public boolean isApprovedToShow() {
        // Showing is allowed only while the current page is the TV or recordings page.
        return appInterface != null&&(
                appInterface.getCurrentPageState().ordinal()==ConnectToProcessor.Stat.PAGE_TV.ordinal()
                        ||appInterface.getCurrentPageState().ordinal()==ConnectToProcessor.Stat.PAGE_RECORDINGS.ordinal()
                        ||appInterface.getCurrentPageState().ordinal()==ConnectToProcessor.Stat.PAGE_RECORDINGS.ordinal()
        );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops a timer that is still pending, so its callback cannot highlight ok after the view
        // is destroyed.
        if(waitTimer!=null&& waitTimer.isProcessing()){
            waitTimer.onStop();
            waitTimer=null;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId()==ok.getId()){
            if(success!=null){
                success.onSuccess();
            }
            dismiss();
        }
        else if(v.getId()==cancel.getId()){
            // When videoState is false, a synthetic BACK key-down is handed to
            // setDispatchKeyEvenetAndDismiss before the dialog closes.
            if(!videoState){
                setDispatchKeyEvenetAndDismiss(new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK));
            }
            dismiss();
            success.cancle();

        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Reset after super.dismiss, so the next show starts with no channel.
        channelId=-1;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getChannelId() {
        return channelId;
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

    public void setVideoState(boolean videoState) {
        this.videoState = videoState;
    }

    /**
     * Records which button is highlighted: cancel when isLeft is true, ok otherwise.
     */
    class  SelectorView extends AppDialogFragment.Selector{
        boolean isLeft;
    }

}
