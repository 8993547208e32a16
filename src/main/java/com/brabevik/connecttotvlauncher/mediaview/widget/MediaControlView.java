/*
 * Drives the bottom media-control bar of the video player: it slides the bar in and out with
 * animations, counts idle ticks to auto-hide it, debounces button clicks and turns seek-bar
 * positions into displayed times. The actual playback actions are left to subclasses through the
 * abstract click and touch hooks. The inner ViewHolder binds the bar's views and listens to its
 * buttons and seek bar, so setViewHolder must be called before any method that reads viewHolder.
 * closeMedicaontroll_count, low_back_forward, fast_back_forward and statePlayeButton are shared by
 * the holder callbacks, the animation listener, cheikMedicontrolAnim and subclasses.
 */
package com.brabevik.connecttotvlauncher.mediaview.widget;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.mediaview.listener.MediaControlAnimationListner;
import com.brabevik.connecttotvlauncher.mediaview.objects.PlayInfo;
import com.brabevik.connecttotvlauncher.mediaview.utils.MediaControllState;
import com.brabevik.connecttotvlauncher.mediaview.utils.TimeParser;
import com.brabevik.connecttotvlauncher.mediaview.utils.VideoUriParser;

/**
 * As a Handler built with the no-argument constructor, it binds to the looper of the thread that
 * creates it, so that thread must have a looper.
 */
public abstract class MediaControlView extends Handler {

    @SuppressWarnings("unused")
    private static final String Tag = MediaControlView.class.getName();

    /**
     * Seek-bar range: 60*60*4 = 14400. onProgressChanged treats each step as one second, so the
     * full bar spans the four hours before now.
     */
    protected static final int TimeBar = 60 * 60 * 4;

    protected PlayInfo playInfo;

    /**
     * PAUSE and REPETE keep the bar from auto-closing, PLAYE makes isContinuePlay true, and REPETE
     * makes isRepeted true.
     */
    protected MediaControllState statePlayeButton;
    protected MediaControllState stateRunnable;
    protected VideoViewCustom video_player;
    protected ViewHolder viewHolder;
    /**
     * Set only in animationListener.endAnim, so it changes only after an open or close animation
     * has finished.
     */
    protected boolean openMedicontrol = false;
    /**
     * While true, enterAnim returns at once, so the bar can be neither opened nor closed.
     */
    protected boolean newerOpen = false;
    /**
     * When either of these two is non-zero, cheikMedicontrolAnim resets the idle counter.
     * low_back_forward non-zero also keeps progressText from being cleared.
     */
    protected int low_back_forward = 0;
    protected int fast_back_forward = 0;
    /**
     * Idle ticks counted by cheikMedicontrolAnim; once it passes 8 the bar closes. Clicks,
     * seek-bar touches and every animation end reset it to 0.
     */
    protected int closeMedicaontroll_count = 0;
    protected boolean fromUser = false;
    private int what = -1;
    protected boolean isChangeControll = false;
    protected boolean isClikeForwards = false;
    protected int currentProgres = -1;
    MediaControllShowListener showListener;
    /**
     * Counts cheikMedicontrolAnim ticks while paused or repeating; when it reaches 8 with
     * low_back_forward at 0, progressText is cleared.
     */
    protected int remove_text = 0;
    protected int currentID = 0;
    /**
     * Debounce window in milliseconds used by ViewHolder.onClick.
     */
    private long secondClick = 300;
    /**
     * Starts at construction time, so clicks within 300 ms of construction are ignored as well.
     */
    private long lastClick = System.currentTimeMillis();
    private Context context;

    public MediaControlView(Context context) {
        this.context = context;
    }

    public void setViewHolder(ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }


    public Context getContext() {
        return context;
    }

    public void open() {
        enterAnim(true);
    }

    public final void setShowListener(MediaControllShowListener showListener) {
        this.showListener = showListener;
    }


    /**
     * The counter is reset before animating out; if newerOpen is set, enterAnim does nothing and
     * the bar stays.
     */
    public void close() {
        closeMedicaontroll_count = 0;
        enterAnim(false);
    }

    public final int getProgress() {
        return viewHolder.seekBar.getProgress();
    }

    /**
     * Steps from the current position to the end of the bar. With max 14400 and progress 14000
     * this is 400, which onProgressChanged reads as 400 seconds before now.
     */
    public final long getDeltaProgress() {
        return viewHolder.seekBar.getMax() - viewHolder.seekBar.getProgress();
    }

    public final boolean isViewVisibility() {
        return viewHolder.view.getVisibility() == View.VISIBLE;
    }

    public final void setRecordingButtonVisibilityStat(int stat) {
        viewHolder.recording.setVisibility(stat);
    }


    /**
     * One listener reused for every animation; enterAnim calls setAnimStartVaryable on it with the
     * view id and direction before each start.
     */
    MediaControlAnimationListner animationListener = new MediaControlAnimationListner(false) {
        @Override
        protected void startAnim(int animID, boolean is_AnimOpen) {
            super.startAnim(animID, is_AnimOpen);
        }

        @Override
        protected void endAnim(int animID, boolean is_AnimOpen) {
            super.endAnim(animID, is_AnimOpen);
            // After a close the bar becomes GONE. progressText is cleared only when
            // low_back_forward is 0, so otherwise its text survives the close.
            if (!is_AnimOpen) {
                if (low_back_forward == 0) {
                    viewHolder.progressText.setText("");
                }
                viewHolder.view.setVisibility(View.GONE);
            }
            openMedicontrol = is_AnimOpen;
            closeMedicaontroll_count = 0;
            if (showListener != null) {
                showListener.onShow(is_AnimOpen);
            }
        }

    };

    /**
     * Plays bottom_up to open or bottom_down to close. For an open, the bar is made VISIBLE and
     * brought to front first so the slide is seen; for a close it stays visible until endAnim sets
     * GONE.
     */
    public void enterAnim(boolean open) {
        if (newerOpen)
            return;

        Animation anim;


        if (open) {
            anim = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_up);
            viewHolder.view.setVisibility(View.VISIBLE);
            viewHolder.view.bringToFront();
        } else {
            anim = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_down);
        }


        // Must precede startAnimation so the listener holds the id and direction when its
        // callbacks fire.
        animationListener.setAnimStartVaryable(viewHolder.view.getId(), open);
        anim.setAnimationListener(animationListener);
        viewHolder.view.startAnimation(anim);

    }

    public void setVideoPlayer(VideoViewCustom video_player) {
        this.video_player = video_player;
    }

    public PlayInfo getPlayInfo() {
        return playInfo;
    }

    /**
     * This method check closeMedicaontroll_count value and if closeMedicaontroll_count > 8 medicontroll is close send close cmd.
     */
    protected void cheikMedicontrolAnim() {
        // Counts only while the bar is visible. A hidden bar keeps the counter at 0, so the next
        // open starts fresh.
        if (viewHolder.view.getVisibility() == View.VISIBLE) {

            // Counts up only when neither low_back_forward nor fast_back_forward is active; either
            // being non-zero resets the counter.
            if (low_back_forward == 0 && fast_back_forward == 0) {
                closeMedicaontroll_count++;
            } else if (low_back_forward != 0 || fast_back_forward != 0)
                closeMedicaontroll_count = 0;
            // Paused or repeat state forces the counter to 0 so the bar stays up. Meanwhile
            // remove_text counts ticks: ticks 1 to 7 keep the text, and tick 8 clears it and
            // restarts from 0.
            if (statePlayeButton == MediaControllState.PAUSE || statePlayeButton == MediaControllState.REPETE) {

                closeMedicaontroll_count = 0;

                remove_text++;
                if (low_back_forward == 0 && remove_text == 8) {
                    remove_text = 0;
                    viewHolder.progressText.setText("");
                }
            }


            // The counter must exceed 8, so the bar closes on the ninth consecutive idle call.
            if (closeMedicaontroll_count > 8) {
                closeMedicaontroll_count = 0;
                enterAnim(false);
            }
        } else
            closeMedicaontroll_count = 0;
    }


    protected boolean isContinuePlay() {
        return statePlayeButton == MediaControllState.PLAYE;
    }

    /**
     * Needs playInfo set; the URL is built by VideoUriParser from the timeshift value and the
     * target time.
     */
    protected String getFastBackUrlFromServer(final long goTime) {
        return VideoUriParser.goFastBackUrl(playInfo.getTimeshift(), goTime);
    }

    public void setPlayInfo(PlayInfo playInfo) {
        this.playInfo = playInfo;
    }


    /**
     * Binds the bar's child views by id and is the click and seek-bar listener for all of them. It
     * is an inner class so that it can update the outer controller's counters and call its
     * abstract hooks.
     */
    class ViewHolder implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
        View view;
        SeekBar seekBar;
        TextView watch_time;
        TextView real_time;
        HoverImageView fast_back;
        HoverImageView low_back;
        HoverImageView low_forward;
        HoverImageView fast_forward;
        HoverImageView recording;
        PlayeView button_play_stop;
        TextView progressText;

        public ViewHolder(View view) {
            this.view = view;
            // Clicks on the bar background also reach onClick, which resets the idle counter.
            view.setOnClickListener(this);

            seekBar = view.findViewById(R.id.seekBar);
            seekBar.setOnSeekBarChangeListener(this);
            // Range 0..14400, so one step equals one second of the four-hour window.
            seekBar.setMax(MediaControlView.TimeBar);


            fast_back = view.findViewById(R.id.fast_back);
            fast_back.setOnClickListener(this);
            low_back = view.findViewById(R.id.low_back);
            low_back.setOnClickListener(this);
            button_play_stop = view.findViewById(R.id.button_play_stop);
            button_play_stop.setStatView(MediaControllState.PLAYE);
            button_play_stop.setOnClickListener(this);
            low_forward = view.findViewById(R.id.low_forward);
            low_forward.setOnClickListener(this);
            fast_forward = view.findViewById(R.id.fast_forward);
            fast_forward.setOnClickListener(this);
            recording = view.findViewById(R.id.recording);
            recording.setOnClickListener(this);

            watch_time = view.findViewById(R.id.watch_time);
            real_time = view.findViewById(R.id.real_time);
            progressText = view.findViewById(R.id.progress);
        }

        @SuppressWarnings("unused")
        private int getProgress() {
            return seekBar.getProgress();
        }

        @Override
        public void onClick(View v) {
            // Any click, even one the debounce drops, keeps the bar open by resetting the idle
            // counter.
            closeMedicaontroll_count = 0;
            // lastClick moves only on accepted clicks. Example: a click accepted at t=1000 makes a
            // click at t=1250 ignored and one at t=1301 handled.
            if (System.currentTimeMillis() - lastClick > secondClick) {
                lastClick = System.currentTimeMillis();
                if (v.getId() == R.id.fast_back) {
                    onClikeFastBack();
                } else if (v.getId() == R.id.low_back) {
                    onClikeLowBack();
                } else if (v.getId() == R.id.button_play_stop) {
                    onClikePlayePuse();
                } else if (v.getId() == R.id.low_forward) {
                    onClikeLowForward();
                } else if (v.getId() == R.id.fast_forward) {
                    onClikeFastForward();
                } else if (v.getId() == R.id.recording) {
                    onRecording();
                }
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Stored before the null checks, so it is updated even without a player or play info.
            MediaControlView.this.fromUser = fromUser;
            if (video_player == null || playInfo == null)
                return;

            if (seekBar.isPressed()) {
                closeMedicaontroll_count = 0;
            }


            // For anything but a recording, the position maps to wall-clock time: progress 14400
            // gives now, and 10800 gives now minus 3600000 ms, one hour ago. For a recording,
            // progress is elapsed time, so 90 is shown as 90000 ms.
            if (playInfo.getState() != MediaControllState.RECORD) {
                long goTimes = System.currentTimeMillis() - (TimeBar - this.seekBar.getProgress()) * 1000;
                watch_time.setText(TimeParser.getSecondsToTimer(goTimes));
            } else {
                this.watch_time.setText(TimeParser.milliSecondsToTimer(seekBar.getProgress() * 1000));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            closeMedicaontroll_count = 0;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // What seek to perform on release is left to the subclass.
            onStopTouch(seekBar);
        }

        /**
         * Returns the bar to its empty state: position 0 and blank time and progress texts.
         */
        protected void releseControllView() {
            this.seekBar.setProgress(0);
            watch_time.setText("");
            real_time.setText("");
            progressText.setText("");
        }
    }


    /**
     * Called from animationListener.endAnim with true after the bar finished opening and false
     * after it finished closing.
     */
    public interface MediaControllShowListener {
        void onShow(boolean isShow);
    }

    public final void setSeekBarProgressPosition(int value) {
        viewHolder.seekBar.setProgress(value);
    }

    public final int getSeekBarProgressPosition() {
        return viewHolder.seekBar.getProgress();
    }

    public void setNewerOpen(boolean newerOpen) {
        this.newerOpen = newerOpen;
    }

    /**
     * These button hooks are called from ViewHolder.onClick only after the 300 ms debounce passes.
     */
    protected abstract void onClikeFastBack();

    protected abstract void onClikeLowBack();

    protected abstract void onClikePlayePuse();

    protected abstract void onClikeLowForward();

    protected abstract void onClikeFastForward();

    protected abstract void onRecording();

    public abstract void finishRecord();

    protected abstract void onStopTouch(SeekBar seekBar);

    public boolean isNewerOpen() {
        return newerOpen;
    }

    public boolean isOpenMedicontrol() {
        return openMedicontrol;
    }

    /**
     * True only when the holder has no seek bar or the seek bar is currently pressed. Every other
     * case, including an active low_back_forward or the REPETE state, gives false.
     */
    protected boolean isProcesing() {
        if (viewHolder.seekBar != null) {
            if (viewHolder.seekBar.isPressed()) {
                return true;
            } else if (low_back_forward != 0 || statePlayeButton == MediaControllState.REPETE) {
                return false;
            }
        } else
            return true;

        return false;
    }


    /**
     * True only when statePlayeButton is REPETE; a null state gives false.
     */
    public final boolean isRepeted() {
        return !(statePlayeButton == null || statePlayeButton != MediaControllState.REPETE);
    }


}
