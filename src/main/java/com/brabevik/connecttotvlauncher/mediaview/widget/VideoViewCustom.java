/*
 * Plays channel and recording streams by appending the access token from an AccessVideoToken
 * callback to each play URL, and passes player events to a DispatchMediaControll that drives the
 * on-screen controls. Listeners must be registered with init(), and the token callback and
 * controller must be set before any play or player event, since most paths use them without null
 * checks. Each new play request resets the error flags. The prepared listener starts playback and
 * updates the controller. The error listener and resultOk, which reports an access-check result
 * code, both record failures and meet in cheikErrors, which reports the channel offline or asks
 * the controller for another play URL. isAccessToPlay becomes true on each prepare or error and is
 * consumed by the next accepted play request.
 */
package com.brabevik.connecttotvlauncher.mediaview.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ProgressBar;

import com.brabevik.connecttotvlauncher.mediaview.objects.PlayInfo;
import com.brabevik.connecttotvlauncher.mediaview.utils.MediaControllState;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;

/**
 * The nested interfaces at the end are the callbacks the host supplies through the setters below.
 */
public class VideoViewCustom extends VideoView {

    private static final String Tag = VideoViewCustom.class.getName();
    /**
     * Used without a null check in resultOk, stopPlayback and the completion, info, error and seek
     * listeners; only the prepared listener tests it first.
     */
    private DispatchMediaControll mediaControler;
    /*
     * Video AccessToken
     */
    private AccessVideoToken videoToken;
    /**
     * Replaced by the PlayInfo overloads of setVideoMyUri and read by the prepared and error
     * listeners and by cheikErrors, so those must not run before one of them.
     */
    private PlayInfo playInfo;
    private ProgressBar progressBar;
    // AccessNewClike
    private AccessNewClike accessNewClike;
    /**
     * Set true by onPrepared and onError and cleared by whichever of isAccessToPlay() or
     * setVideoMyUriToPlaye reads it first, so one new play request is accepted per player event.
     */
    private boolean isAccessToPlay = false;
    /**
     * resultError is raised by resultOk for an unexpected result code, videoError by the error
     * listener; cheikErrors clears both once it acts on them.
     */
    private boolean resultError = false;
    private boolean videoError = false;
    /**
     * Tri-state flag stepped by isCheikErrors: null after a new PlayInfo, then false, then true.
     */
    private Boolean checkErrors = false;
    public boolean isChange = false;
    private boolean isCheckToken = true;
    private VideoErrorMSG videoErrorMSG;
    /**
     * Holds height divided by width; onPrepared sets it from 50 and 80, giving 1.6.
     */
    float AspectRatio = 1F;
    boolean startWatch = false;
    float videoScale = 1F;
    /*
     * Video open and Close Medicontrol
     */
    boolean openMedicontroll = false;
    /*
     * Time of the last play request
     */
    private long lastPlayeTime = 0;
    /*
     * Video ScreenSize
     */
    protected int initialWidth;
    /**
     * Together with initialWidth, the size onMeasure reports when the parent leaves a dimension
     * unspecified.
     */
    protected int initialHeight;
    /**
     * @param context
     *            Context
     * @param attrs
     *            AttributeSet
     * @param defStyle
     *            DefStyle
     */
    public VideoViewCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Both shorter constructors end in the three-argument one, with null attributes and a style of
     * 0.
     */
    public VideoViewCustom(Context context) {
        this(context, null);
    }

    public VideoViewCustom(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * VideoErrorMSG
     * @param videoErrorMSG
     */
    public void setVideoErrorMSG(
            final VideoErrorMSG videoErrorMSG) {
        this.videoErrorMSG = videoErrorMSG;
    }

    public void setProgressBar(final ProgressBar progressBar) {
        this.progressBar = progressBar;
    }
    /**
     * init event videoview
     */
    public final void init() {
        // The listener fields are set before any constructor returns, so init can be called at any
        // time afterwards; until it is, none of the player callbacks below run.
        setOnPreparedListener(preparedListener);
        setOnErrorListener(errorListener);
        setOnCompletionListener(completionListener);
        setOnInfoListener(infoListener);
        setOnSeekCompleteListener(onSeekCompleteListener);
    }
    /**
     * Access Play Channel
     * @return boolean
     */
    public final boolean accessCheck() {
        // True only when more than 300 ms have passed since the last setVideoMyUri(PlayInfo) or
        // setVideoMyUri(String): a request at t = 1000 gives false at 1200 and true at 1301. It
        // starts true because the timestamp starts at 0.
        return System.currentTimeMillis() - lastPlayeTime > 300;
    }
    /**
     * AccessNewClike set method
     * @param accessNewClike
     *             AccessNewClike
     */
    public final void setAccessNewClike(final AccessNewClike accessNewClike) {
        this.accessNewClike = accessNewClike;
    }
    /**
     * AccessVideoToken set
     * @param videoToken
     *             AccessVideoToken
     */
    public final void setVideoToken(final AccessVideoToken videoToken) {
        this.videoToken = videoToken;
    }
    /**
     * aspectRatio for layout
     * @param width
     *            int
     * @param height
     *            int
     */
    public final void setAspectRation(final int width,
            final int height) {
        // The cast makes this float division, so a width of 0 gives Infinity, or NaN when the
        // height is also 0, instead of throwing.
        this.AspectRatio = (float) height / width;
    }
    /*
     * onLayout override
     */
    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r,
            final int b) {
        super.onLayout(changed, l, t, r, b);
        
        requestLayout();
        invalidate();
    }
    /*
     * videoScale
     */
    public final void resetVideoScale() {
        this.videoScale = 1F;
    }
    /*
     * handle the access check result
     */
    public final void resultOk(final int result, final int channelId) {
        // A 403 stops playback and passes the channel id to the token callback's purchase handler;
        // a 404 stops playback and reports the channel offline. Any other code except 200 marks
        // resultError and runs cheikErrors without stopping playback. accessNewClike is then
        // called for every code, including 200, so it must be set first.
        if (result == 403) {
            mediaControler.setRecordingButtonVisibilityStat(INVISIBLE);
            stopPlayback();
            if (videoToken != null) {
                videoToken.accessBuyChannel(channelId);
            }
        } else if (result == 404) {
            mediaControler.setRecordingButtonVisibilityStat(INVISIBLE);
            stopPlayback();
            videoToken.offlineChannel();
        } else if (result != 200) {
            mediaControler.setRecordingButtonVisibilityStat(INVISIBLE);
            resultError = true;
            cheikErrors();
        }
        accessNewClike.accessNewClike();
    }
    /*
     * OnStop Video
     */
    @Override
    public void stopPlayback() {
        // Besides stopping the player, this releases the controller and sets the current state to
        // 0; onPrepared and onPauseState rely on both through this override.
        super.stopPlayback();
        mediaControler.relese();
        setmCurrentState(0);
    }
    /*
     * Cheik Errors
     */
    private void cheikErrors() {
        // For proxied URLs nothing happens on the first check after a new PlayInfo. After that, a
        // connect-to stream with a video error is either reported offline, when an access error
        // was also recorded, or retried by clearing connect-to and asking the controller to change
        // the play URL. A stream that is not connect-to goes offline. For other URLs, any recorded
        // video error leads to offlineChannel on both branches.
        if (playInfo.isProxiUrl()) {
            if (this.isCheikErrors()) {
                if (playInfo.isConnectTo()) {
                    if (videoError) {
                        if (resultError) {
                            resultError = false;
                            videoError = false;
                            videoToken.offlineChannel();
                        } else if (!resultError) {
                            resultError = false;
                            videoError = false;
                            playInfo.setConnectTo(false);
                            mediaControler.startChangePlayUrl(playInfo);
                        }
                    }
                } else {
                    videoToken.offlineChannel();
                }
            }
        } else if (videoError) {
            if (resultError) {
                resultError = false;
                videoError = false;
                videoToken.offlineChannel();
            } else if (!resultError) {
                resultError = false;
                videoError = false;
                videoToken.offlineChannel();
            }
        }

    }
    /*
     * Cheik Connect
     */
    private boolean isCheikErrors() {
        // Trace: setVideoMyUri leaves null, so the first call turns it to false and returns false;
        // the second turns it to true and returns true, as do all later calls. A player error
        // followed by a result code of 500 therefore acts only on the 500.
        if (checkErrors == null) {
            checkErrors = false;
        } else if (!checkErrors) {
            checkErrors = true;
        }
        return checkErrors;
    }
    /*
     * onResume
     */
    public final void onResume() {
        if (playInfo != null) {
            if (mediaControler.stateRunnable == MediaControllState.RECORD) {
            }
        }
    }
    /*
     * onMeasure override
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec,
            final int heightMeasureSpec) {
        // getDefaultSize returns the spec size for EXACTLY and AT_MOST specs and the initial field
        // only for UNSPECIFIED.
        setMeasuredDimension(getDefaultSize(initialWidth, widthMeasureSpec),
                getDefaultSize(initialHeight, heightMeasureSpec));
    }
    /*
     * seekTo override
     */
    @Override
    public void seekTo(final int milis) {
        super.seekTo(milis);
        // The prepared listener reads this; true makes it pass playInfo to the controller again
        // instead of only restarting it.
        isChange = true;
    }
    /*
     * start Record
     */
    public final void onRecord() {
        // Needs the token callback to be set first, as there is no null check here.
        videoToken.onStartRecording();
    }
    /**
     * Set method Play
     * @param playInfo
     *             PlayInfo
     */
    public final void setVideoMyUri(final PlayInfo playInfo) {
        this.playInfo = playInfo;
        // The timestamp is taken before the try block, so accessCheck refuses requests for 300 ms
        // even if this call throws.
        this.lastPlayeTime = System.currentTimeMillis();
        TVLog.wtf(TVLog.LOG_LEVEL_3, Tag,
                "mCurrentState : " + mCurrentState + "   mTargetState : "
                        + mTargetState);
        try {
            // Error state is cleared and checkErrors reset to null, so errors from the previous
            // stream don't carry over. isChange is set so onPrepared hands this PlayInfo to the
            // controller.
            setmCurrentState(2);
            resultError = false;
            videoError = false;
            checkErrors = null;
            startWatch = true;
            isChange = true;
            this.isCheckToken = true;
            TVLog.wtf(TVLog.LOG_LEVEL_3, Tag, "setVideoMyUri url : " + playInfo.getPlayeUrl());
            // The token string is joined to the URL exactly as returned, with no separator added.
            // Any exception, including one from a null token callback, is only printed, leaving
            // the fields above already changed.
            setVideoURI(Uri.parse(
                    playInfo.getPlayeUrl() + videoToken.getAccessToken()));
            if (videoToken != null) {
                // Asks the token callback to check this stream's own access token, using "GET" and
                // the channel id.
                videoToken.accessVideoToken(
                        playInfo.getAccessVideoToken(),
                        "GET",
                        playInfo.getChannelId());
            }
            openMedicontroll = false;
        } catch(final Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * string url for play
     * @param playeUrl
     */
    public final void setVideoMyUri(final String playeUrl) {
        this.playInfo = playInfo;
        this.lastPlayeTime = System.currentTimeMillis();
        try {
            // Unlike the PlayInfo overloads, this leaves the error flags and checkErrors as they
            // were, and clears isChange so onPrepared only restarts the controller.
            startWatch = true;
            isChange = false;
            this.isCheckToken = true;
            TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "setVideoMyUri playeUrl : "
                    + playeUrl);
            setVideoURI(Uri.parse(
                    playeUrl + videoToken.getAccessToken()));
            openMedicontroll = false;
        } catch (final Exception e) {
            Log.e(Tag, "Exception : " + e.getMessage());
            e.printStackTrace();
        }
    }
    /**
     * Current PlayInfo
     * @return playInfo
     */
    public final PlayInfo getPlayInfo() {
        return playInfo;
    }
    /**
     * Set DispatchMediaControll
     * @param mediaControler
     *         DispatchMediaControll
     */
    public final void setMediaControler(
            final DispatchMediaControll mediaControler) {
        this.mediaControler = mediaControler;
    }
    /**
     * Access Play Video
     * @param playInfo
     *          PlayInfo
     * @param isOpenMedicontroll
     *         boolean
     */
    public final void setVideoMyUriToPlaye(final PlayInfo playInfo,
            final boolean isOpenMedicontroll) {
        // Two quick calls after one prepare: the first plays and clears the flag, and the second
        // is ignored until the next onPrepared or onError.
        if (isAccessToPlay) {
            isAccessToPlay = false;
            setVideoMyUri(playInfo, isOpenMedicontroll);
        }
    }
    /**
     * check Access To Play
     * @return boolean
     */
    public final boolean isAccessToPlay() {
        // Test-and-clear: reading true consumes the same permission that setVideoMyUriToPlaye
        // needs.
        if (isAccessToPlay) {
            isAccessToPlay = false;
            return true;
        }
        return false;
    }
    /**
     * set method info play
     * @param playInfo
     *            PlayInfo
     * @param isOpenMedicontroll
     *            boolean
     */
    public final void setVideoMyUri(final PlayInfo playInfo,
            final boolean isOpenMedicontroll) {
        this.playInfo = playInfo;
        // The indeterminate bar is hidden again by onPrepared.
        if (progressBar != null) {
            progressBar.setVisibility(VISIBLE);
            progressBar.setIndeterminate(true);
            progressBar.bringToFront();
            progressBar.showContextMenu();
        }
        resultError = false;
        videoError = false;
        checkErrors = null;
        // This overload neither updates the 300 ms timestamp nor asks the token callback to check
        // access. openMedicontroll is set only when the URI is applied without an exception.
        try {
            startWatch = true;
            isChange = false;
            TVLog.wtf(TVLog.LOG_LEVEL_3, Tag, "setVideoMyUri url : " + playInfo.getPlayeUrl());
            setVideoURI(Uri.parse(playInfo.getPlayeUrl()
                    + videoToken.getAccessToken()));
            this.openMedicontroll = isOpenMedicontroll;
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * onPause state video
     */
    public final void onPauseState() {
        // A paused or still-preparing player is left as it is.
        if (isPlaying()) {
            stopPlayback();
        }
    }

    public final boolean isCheckToken() {
        return isCheckToken;
    }

    public final void setCheckToken(final boolean isCheckToken) {
        this.isCheckToken = isCheckToken;
    }
    /**
     * onResume state video
     */
    public final void onResumeState() {
    }
    MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(final MediaPlayer mp) {
            // Sets the aspect ratio to 80 / 50 = 1.6 and, through isAccessToPlay, allows the next
            // play request.
            setAspectRation(50, 80);
            setmCurrentState(2);
            isAccessToPlay = true;
            if (progressBar != null) {
                progressBar.setVisibility(GONE);
            }
            try {
                if (isPlaying()) {
                    stopPlayback();
                }
                setActivated(true);
                start();
                if (getDuration() != 0
                        && playInfo.getState() == MediaControllState.RECORD) {
                    // Milliseconds become whole seconds by integer division: 90500 ms gives 90.
                    playInfo.setSche_length(getDuration() / 1000);
                }
                if (startWatch == true) {
                    startWatch = false;
                }
                if (mediaControler != null) {
                    // The recording button is shown only for guide-recorded content; any other
                    // stream hides it.
                    mediaControler.setRecordingButtonVisibilityStat(
                            playInfo.isGuideRecordVideo() ? VISIBLE : INVISIBLE);
                    if (isChange) {
                        mediaControler.setPlayInfo(playInfo);
                        mediaControler.startPlayeAfterClickeButton(true, false);
                        mediaControler.setVideo_player();
                    } else {
                        mediaControler.startPlayeAfterClickeButton(true, false);
                    }
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    };
    MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(final MediaPlayer mp) {
            TVLog.wtf(TVLog.LOG_LEVEL_5, "VideoViewCustom", "OnCompletionListener");
            // Marks both current and target state 5 and tells the controller that the recording
            // has finished.
            setmCurrentState(5);
            setmTargetState(5);
            mediaControler.finishRecord();
        }
    };
    MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(final MediaPlayer mediaPlayer,
                final int what, final int extra) {
            TVLog.wtf(TVLog.LOG_LEVEL_5, "VideoViewCustom", "OnInfoListener what : " + what
                    + "  extra : " + extra);
            // Returning false reports the info event as not handled.
            mediaControler.onInfoVideo(what);
            return false;
        }
    };
    MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(final MediaPlayer mp,
                final int what, final int extra) {
            // Allows the next play request, hides the recording button, and gives the error codes
            // to videoErrorMSG only for connect-to streams.
            isAccessToPlay = true;
            setmCurrentState(-1);
            setmTargetState(-1);
            mediaControler.setRecordingButtonVisibilityStat(INVISIBLE);
            TVLog.wtf(TVLog.LOG_LEVEL_5, "VideoViewCustom", "OnErrorListener what : " + what
                    + "  extra : " + extra);
            if (playInfo.isConnectTo() && videoErrorMSG != null) {
                videoErrorMSG.videoErrorMsg(what, extra);
            }
            // Outside the proxied connect-to case, offlineChannel is called only for the first
            // error: a second error on the same stream finds videoError already true. Returning
            // true stops MediaPlayer from also calling the completion listener.
            if (playInfo.isConnectTo() && playInfo.isProxi()) {
                videoError = true;
                cheikErrors();
            } else {
                if (!videoError) {
                    videoToken.offlineChannel();
                }
                videoError = true;
            }
            if (accessNewClike != null) {
                accessNewClike.accessNewClike();
            }
            return true;
        }
    };
    MediaPlayer.OnSeekCompleteListener onSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(final MediaPlayer mp) {
            TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "OnSeekCompleteListener mediaControler.isRepeted() : "
                    + mediaControler.isRepeted());
            // When the controller reports repeat mode, playback pauses at the point sought to.
            if (mediaControler.isRepeted()) {
                pause();
            }
        }
    };

    // AccessNewClike
    public interface AccessNewClike {
        /**
         * Called after every access result and after every player error.
         */
        void accessNewClike();
    }

    public interface VideoInfoDialog {
        void CreateDialog(int id);

        void VideoToLeft();
    }

    public interface VideoSizeChange {
        /**
         * Extended by AccessVideoToken, so the token callback also takes this size callback.
         */
        void viewSizeChanged(PlayerLayout.VideoState videoState);
    }
    
    public interface VideoErrorMSG {
        /**
         * Receives the raw what and extra codes from the player's error callback.
         */
        void videoErrorMsg(int what, int extra);
    }
    /*
     * Supplies the access token and channel callbacks for playback
     */
    public interface AccessVideoToken extends VideoSizeChange {

        /**
         * Called by setVideoMyUri(PlayInfo) with the stream's access token, the string "GET" and
         * the channel id.
         */
        void accessVideoToken(String AccessVideoToken,
                String Access, int channelId);
        void onStartRecording();
        void accessBuyChannel(int channelId);
        void offlineChannel();
        /**
         * Its value is appended to every play URL before it is parsed.
         */
        String getAccessToken();
    }

}
