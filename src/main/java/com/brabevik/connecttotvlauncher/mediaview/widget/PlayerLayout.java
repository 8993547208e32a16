/*
 * Hosts a custom video view and its media-control bar, and animates the video between full screen,
 * a vertically shrunk position under an info area, and a small corner thumbnail. initFind, or the
 * deprecated initAdd, must run first: it finds or creates the player and bar, links them to each
 * other and wires tap and swipe handling. initViewSize must supply the pixel size before any
 * animation. A PlayInfo plays only if its schedule number equals playingSchedulNumber, which
 * changePlayingSchedulNumber bumps, so requests tied to an older number are dropped. Each layout
 * change reports the new VideoState to videoToken when one is set.
 */
package com.brabevik.connecttotvlauncher.mediaview.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.mediaview.listener.MediaControlAnimationListner;
import com.brabevik.connecttotvlauncher.mediaview.objects.PlayInfo;
import com.brabevik.connecttotvlauncher.tv.Listeners.AnimatorListeners;
import com.brabevik.connecttotvlauncher.tv.Listeners.OnVideoSwipeListener;
import com.brabevik.connecttotvlauncher.tv.fragments.MediaView;

/**
 * Class help create Player layout created from 2 part. Part is a custom Player View and Part is Video info about play vide on screen.
 */
public abstract class PlayerLayout extends RelativeLayout {

    private static final String Tag = PlayerLayout.class.getName();

    /**
     * Bound to the main looper, so continuePlaying may be called from any thread and the start
     * still runs on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    boolean isShow = false;
    public boolean showVideo = true;
    /**
     * Once cleared through setAccess, isAccess() asks the player again on each call, and the
     * player's accessNewClike callback sets it back to true.
     */
    boolean isAccess = true;

    /**
     * In the SMALL state, a tap returns the video to full screen only while this is true.
     */
    boolean isScale = false;

    protected VideoState videoState = VideoState.FULL;

    AnimatorListeners scaleListner;

    int widthPixels;
    int heightPixels;
    /**
     * Starts at -1; playback happens only for a PlayInfo whose schedule number equals this value.
     */
    private int playingSchedulNumber = -1;

    Activity activity;
    View video_layout;
    protected VideoViewCustom video_player;
    protected PlayInfo playInfo;
    /**
     * Re-checks the schedule number when it runs and reads the playInfo field at that moment. A
     * posted request is therefore dropped if the number changed in between, and it plays the
     * latest PlayInfo set.
     */
    protected Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (PlayerLayout.this.playingSchedulNumber == playInfo.getPlayingSchedulNumber())
                video_player.setVideoMyUri(playInfo);
        }
    };
    protected DispatchMediaControll mediaControler;

    public void setVideoEventListener(VideoEventListener videoEventListener) {
        this.videoEventListener = videoEventListener;
    }

    private VideoEventListener videoEventListener;

    VideoViewCustom.AccessVideoToken videoToken;

    /**
     * Both values feed the Anim methods; until this is called they compute with 0.
     */
    public void initViewSize(int widthPixels, int heightPixels) {
        this.widthPixels = widthPixels;
        this.heightPixels = heightPixels;
    }

    public void setVideoToken(VideoViewCustom.AccessVideoToken videoToken) {
        this.videoToken = videoToken;
    }

    public final void setScaleListner(AnimatorListeners scaleListner) {
        this.scaleListner = scaleListner;
    }


    PlayerLayout(Context context) {
        super(context);
    }

    PlayerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    PlayerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds the player and bar in code: the player fills the layout, and the bar, inflated from
     * mediacontrol_layout, is pinned to the bottom and hidden. Unlike initFind, it looks up no
     * video_layout and installs no tap or swipe handlers.
     */
    @Deprecated
    public final void initAdd(Activity activity) {
        this.activity = activity;
        video_player = new VideoViewCustom(getContext());
        addView(video_player, new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        LayoutInflater inflater = LayoutInflater.from(activity);
        mediaControler = new DispatchMediaControll(activity);

        View view = inflater.inflate(R.layout.mediacontrol_layout, null, false);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);

        addView(view);

        view.setLayoutParams(params);
        // The holder is created as an inner instance of this controller, so its listeners update
        // this controller's state.
        mediaControler.setViewHolder(mediaControler.new ViewHolder(view));

        view.setVisibility(GONE);

        // Player and controller are linked both ways so each can reach the other.
        video_player.setMediaControler(mediaControler);
        mediaControler.setVideoPlayer(video_player);
    }

    /**
     * Requires an init method to have created mediaControler first.
     */
    public final void setOnShowListener(MediaControlView.MediaControllShowListener showListener) {
        mediaControler.setShowListener(showListener);
    }


    public final void initFind(Activity activity) {
        this.activity = activity;

        video_layout = findViewById(R.id.video_layout);
        video_player = findViewById(R.id.video_view);
        video_player.init();

        mediaControler = new DispatchMediaControll(activity);

        View view = findViewById(R.id.mediacontrol);

        mediaControler.setViewHolder(mediaControler.new ViewHolder(view));

        video_player.setMediaControler(mediaControler);
        mediaControler.setVideoPlayer(video_player);

        video_layout.setBackgroundColor(Color.TRANSPARENT);

        // In FULL, a tap toggles the bar by isOpenMedicontrol, which flips only when an animation
        // ends, so a second tap during the slide repeats the same action. In INFO, a tap always
        // restores full screen; in SMALL, only when isScale is set.
        video_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoState == VideoState.FULL) {
                    if (PlayerLayout.this.mediaControler.isOpenMedicontrol()) {
                        PlayerLayout.this.mediaControler.close();
                    } else {
                        PlayerLayout.this.mediaControler.open();
                    }
                } else if (videoState == VideoState.INFO) {
                    AnimFullVideo();
                } else if (videoState == VideoState.SMALL) {
                    if (isScale) {
                        AnimFullVideo();
                    }
                }
            }
        });

        video_player.setAccessNewClike(new VideoViewCustom.AccessNewClike() {
            @Override
            public void accessNewClike() {
                isAccess = true;
            }
        });

        // A plain tap is forwarded as performClick so the tap rules above apply. Horizontal swipes
        // are reported to videoEventListener when one is set.
        video_layout.setOnTouchListener(new OnVideoSwipeListener(getContext()) {
            @Override
            public void onClick() {
                video_layout.performClick();
                super.onClick();
            }

            @Override
            public void onSwipeRight() {
                if (videoEventListener != null) {
                    videoEventListener.onTouchListener(MediaView.TouchDirection.FROM_LEFT_TO_RIGHT);
                }
                super.onSwipeRight();
            }

            @Override
            public void onSwipeLeft() {
                if (videoEventListener != null) {
                    videoEventListener.onTouchListener(MediaView.TouchDirection.FROM_RIGHT_TO_LEFT);
                }
                super.onSwipeLeft();
            }
        });
    }

    /**
     * Shrinks the video player into the small top-left position.
     *
     * @param delay unused
     */
    protected final void AnimMoveTopLeft(float delay) {
        videoState = VideoState.SMALL;
        if (videoToken != null)
            videoToken.viewSizeChanged(videoState);
        // Scaling happens around the view's centre, so x and y shift by half the lost size. With
        // 1920x1080 and 0.3, minW = 0.7*1920/2 = 672 and minH = 0.7*1080/2 = 378, which puts the
        // 576x324 picture's left and top edges at 0.
        double scal = 0.3;
        double minW = (1 - scal) * widthPixels / 2;
        double minH = (1 - scal) * heightPixels / 2;

        video_player.animate()
                .scaleX((float) scal)
                .scaleY((float) scal)
                .translationX(0)
                .translationY(0)
                .x(-(float) minW)
                .y(-(float) minH)
                .setListener(scaleListner)
                .setDuration(300)
                .start();

        // The touch area shrinks to the thumbnail size, 576x324 in that example, and sits at the
        // top-left, RelativeLayout's default position, so only taps there reach the tap handler.
        video_layout.setLayoutParams(new LayoutParams((int) (widthPixels * scal), (int) (heightPixels * scal)));
    }

    /**
     * Scales the video player down vertically and moves it below the info area.
     *
     * @param delay unused
     */
    protected final void AnimInfoShowVideo(float delay) {
        videoState = VideoState.INFO;
        if (videoToken != null)
            videoToken.viewSizeChanged(videoState);

        // With height 1080, the picture is drawn at 80% height and its view is moved down by
        // 0.2*1080 = 216 px.
        float scalY = 0.8f;

        float scalX = 1f;


        float percentdownScale = heightPixels * 0.2f;


        video_player.animate().scaleX(scalX).scaleY(scalY).translationX(0).translationY(0).x(0).y(percentdownScale).setListener(scaleListner).setDuration(300).start();

        // Touch area: full width, 0.7*1080 = 756 px tall, with a top margin of 0.8*1080 = 864 px.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, (int) (0.7 * heightPixels));

        params.topMargin = ((int) (0.8f * heightPixels));

        video_layout.setLayoutParams(params);
    }


    @MainThread
    protected final void AnimFullVideo() {
        videoState = VideoState.FULL;
        if (videoToken != null)
            videoToken.viewSizeChanged(videoState);
        // The other animations set x and y through the translation properties, so resetting
        // translation to 0 returns the view to its laid-out place.
        video_player.animate().scaleX(1).scaleY(1).translationX(0).translationY(0).setListener(scaleListner).setDuration(300).start();
        // The touch area covers the whole layout again, so a tap anywhere toggles the bar.
        video_layout.setLayoutParams(new LayoutParams(-1, -1));
        video_player.resetVideoScale();
        setfullScreen();
    }


    /**
     * Pins the player to all four parent edges so it fills the layout whatever params it had
     * before.
     */
    private final void setfullScreen() {
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        video_player.setLayoutParams(params);
    }


    /**
     * Starts playback at once on the caller's thread, unlike continuePlaying. The play info is
     * stored even when the number does not match: with playingSchedulNumber 3, a PlayInfo numbered
     * 2 is kept but not played.
     */
    public final void startPlayeVideo(PlayInfo playInfo) {
        this.playInfo = playInfo;
        if (this.playingSchedulNumber == playInfo.getPlayingSchedulNumber())
            video_player.setVideoMyUri(playInfo);
    }

    public final void continuePlaying(PlayInfo playInfo) {
        this.playInfo = playInfo;
        handler.post(runnable);
    }


    public final PlayInfo getPlayInfo() {
        return playInfo;
    }

    public int getChangePlayingSchedulNumber() {
        return playingSchedulNumber;
    }

    /**
     * Incrementing invalidates every PlayInfo carrying the old number, including a continuePlaying
     * request still queued. From the initial -1, the first call returns 0.
     */
    public int changePlayingSchedulNumber() {
        this.playingSchedulNumber++;
        return playingSchedulNumber;
    }

    public final boolean isShow() {
        return isShow;
    }

    public final void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    public final boolean isShowVideo() {
        return showVideo;
    }

    public final void setShowVideo(boolean showVideo) {
        this.showVideo = showVideo;
    }

    /**
     * Once true, it is returned without asking the player. While false, each call polls
     * accessCheck and keeps a true result.
     */
    public final boolean isAccess() {
        if (!isAccess)
            isAccess = video_player.accessCheck();

        return isAccess;
    }

    public final void setAccess(boolean isAccess) {
        this.isAccess = isAccess;
    }

    public final void showMediaController() {
        mediaControler.open();
    }

    public final boolean isScale() {
        return isScale;
    }

    public final void setScale(boolean isScale) {
        this.isScale = isScale;
    }

    public final void setCheckToken(boolean checkToken) {
        video_player.setCheckToken(checkToken);
    }

    public final boolean isCheckToken() {
        return video_player.isCheckToken();
    }

    /**
     * The null checks allow calling this before initialisation; the controller is released before
     * playback stops.
     */
    public final void stopVideo() {
        if (mediaControler != null) {
            mediaControler.relese();
        }

        if (video_player != null) {
            video_player.stopPlayback();
        }
    }

    public final void resultOk(int requestCod, int dataSize) {
        video_player.resultOk(requestCod, dataSize);
    }


    public interface VideoEventListener {
        void onTouchListener(MediaView.TouchDirection direction);
    }

    /**
     * Each of AnimFullVideo, AnimInfoShowVideo and AnimMoveTopLeft sets the matching state before
     * it animates.
     */
    public enum VideoState {
        FULL,
        INFO,
        SMALL
    }


    MediaControlAnimationListner animationListener = new MediaControlAnimationListner(true) {
        @Override
        protected void endAnim(int animID) {
            super.endAnim(animID);
        }
    };
}
