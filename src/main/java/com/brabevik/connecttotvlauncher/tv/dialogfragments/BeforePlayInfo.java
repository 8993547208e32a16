/*
 * Shows a top banner with channel logo, number, name, rating, program title and time before
 * playback, and dismisses itself after 3 seconds. Only one instance is kept: getInstance discards
 * the previous one. Callers fill the fields through setChannelInfo and setProgramInfo or
 * setNoGuideInfo before showing, because postView copies them into the views when the layout is
 * created. isApprovedToShow returns false, so the checkAndShow variants never show it; it appears
 * through show or startPreview. Keys other than green and red are forwarded to the host activity.
 */
package com.brabevik.connecttotvlauncher.tv.dialogfragments;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.connection.objects.Channel;
import com.brabevik.connecttotvlauncher.connection.objects.Schedule;
import com.brabevik.connecttotvlauncher.tv.Listeners.WaitTimer;
import com.brabevik.connecttotvlauncher.tv.controller.PicassoLoad;
import com.brabevik.connecttotvlauncher.tv.utils.TimeUtils;
import com.brabevik.connecttotvlauncher.tv.widget.InputChannalNumber;
import com.squareup.picasso.Picasso;

public class BeforePlayInfo extends DispatchDialogFragment {
    private ImageView channelLogo;
    private TextView channelNumber, channel_name, channel_rating, program_title, program_time;
    private String imageUrl, title, time, chName, rating, age, chNumb, dsc = "";
    private static BeforePlayInfo playInfo;
    private TextView dscView;
    WaitTimer waitTimer;
    InputChannalNumber inputChannalNumber;

    /**
     * Always returns a new instance, dismissing the old one first if its dialog is visible.
     */
    public static BeforePlayInfo getInstance() {
        if (playInfo != null) {
            if (playInfo.isShowDialog())
                playInfo.dismiss();
            playInfo = null;
        }
        playInfo = new BeforePlayInfo();
        return playInfo;
    }

    public void setInputChannalNumber(InputChannalNumber inputChannalNumber) {
        this.inputChannalNumber = inputChannalNumber;
    }

    private boolean isShowDialog() {
        return getDialog() != null && getDialog().isShowing();
    }


    public void startPreview(FragmentManager manager, String tag) {
        // Re-shows only when this instance still holds a tag from an earlier show. dismiss clears
        // the tag, and show sets it again.
        if (getFrTag() != null) {
            dismiss();
            show(manager, tag);
        }
    }

    @Override
    public void dispatchEvent(ConnectToProcessor.SelectEnum eventDispatch, KeyEvent event) {
        // The raw key event is handed to the host activity, which is assumed to be a
        // FragmentActivity.
        if (appInterface != null)
            ((FragmentActivity) appInterface.getAppContext()).dispatchKeyEvent(event);
    }

    /**
     * dscView exists only after postView has run, so this must follow view creation.
     */
    public void setDsc(String dsc) {
        this.dsc = dsc;
        dscView.setText(dsc);
    }


    @Override
    public void onDispatchGreen() {

    }

    @Override
    public void onDispatchRed() {

    }

    @Override
    public void onDispatchBack() {
        // Synthesizes a back key-up so the activity handles back as if the banner were not there.
        if (appInterface != null)
            ((FragmentActivity) appInterface.getAppContext()).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Override
    public boolean isApprovedToShow() {
        // With this false, every checkAndShow variant refuses and isDialogShowing returns false.
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = ((AppDialog) getDialog()).getWindow();
        // Pins the banner to the top-left at full width and 30% of the display height, for example
        // 1080 pixels gives 324. The cast truncates toward zero.
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = (int) (appInterface.getDisplaye().getHeightPixels() * .3);
        window.setAttributes(params);
    }


    @Override
    public void postView(View view) {
        setShowAfterMode(false);
        channelLogo = view.findViewById(R.id.channel_logo);
        PicassoLoad.getPicasso();
        Picasso.with(getActivity()).load(imageUrl).into(channelLogo);
        channelNumber = view.findViewById(R.id.number);
        channelNumber.setText(chNumb);
        dscView = view.findViewById(R.id.dsc);
        channel_name = view.findViewById(R.id.channel_name);
        channel_name.setText(chName);
        channel_rating = view.findViewById(R.id.channel_rating);
        channel_rating.setText(age + " | " + rating);
        program_title = view.findViewById(R.id.program_title);
        program_title.setText(title);
        program_time = view.findViewById(R.id.program_time);
        program_time.setText(time);
        // Dismisses the banner 3000 ms after the view is built.
        waitTimer = new WaitTimer(new WaitTimer.WaitTimerListeners() {
            @Override
            public void onWaitTimer() {
                dismiss();
            }
        }, 3000L);
        waitTimer.onStart();
        // Hides the channel-number input widget, if one was set, while the banner is up.
        if (inputChannalNumber != null)
            inputChannalNumber.setVisibility(View.INVISIBLE);
    }


    @Override
    public void dismiss() {
        // Stops the timer if it is still running and drops it, so an auto-dismiss cannot fire
        // after a manual one.
        super.dismiss();
        if (waitTimer != null && waitTimer.isProcessing())
            waitTimer.onStop();
        waitTimer = null;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    public void setChannelInfo(Channel channelInfo) {
        // The logo URL is the user's logo base path with the channel icon name appended.
        imageUrl = appInterface.getUserInfo().getLogoPath() + channelInfo.getChannel_icon();
        // A channel with no rating age shows as "18+".
        age = channelInfo.getRatingAge() == null ? "18+" : Integer.toString(channelInfo.getRatingAge());
        rating = channelInfo.getRatingTitle();
        chName = channelInfo.getChannel_name();
        chNumb = Integer.toString(channelInfo.getChannel_number());
    }

    public void setProgramInfo(Schedule programInfo) {
        // Start and end times are multiplied by 1000 before formatting, for example 1000 becomes
        // 1000000. A time system of 12 selects the "hh:mm aa" format; any other value selects
        // "HH:mm".
        title = getAppInterface().getAppContext().getResources().getString(R.string.title) + " : " + programInfo.getTitle();
        if (getAppInterface().getUserInfo().getTimeSystem() == 12) {
            time = TimeUtils.getHorsMin(programInfo.getStartTimeMil() * 1000L, "hh:mm aa") + " - " + TimeUtils.getHorsMin(programInfo.getEndTimeMil() * 1000L, "hh:mm aa");
        } else {
            time = TimeUtils.getHorsMin(programInfo.getStartTimeMil() * 1000L, "HH:mm") + " - " + TimeUtils.getHorsMin(programInfo.getEndTimeMil() * 1000L, "HH:mm");
        }
    }

    /**
     * Unlike setProgramInfo, the times are formatted without the 1000 multiplier.
     */
    public void setNoGuideInfo(long startTime, long endTime) {
        title = getAppInterface().getAppContext().getResources().getString(R.string.title) + " : " + getAppInterface().getAppContext().getResources().getString(R.string.No_Program);
        if (getAppInterface().getUserInfo().getTimeSystem() == 12) {
            time = TimeUtils.getHorsMin(startTime, "hh:mm aa") + " - " + TimeUtils.getHorsMin(endTime, "hh:mm aa");
        } else {
            time = TimeUtils.getHorsMin(startTime, "HH:mm") + " - " + TimeUtils.getHorsMin(endTime, "HH:mm");
        }
    }

    @Override
    public int getThemeResId() {
        // 0 makes onCreateDialog use AppDialog's constructor without a theme.
        return 0;
    }

    @Override
    public int getViewResurceId() {
        return R.layout.video_info;
    }

}
