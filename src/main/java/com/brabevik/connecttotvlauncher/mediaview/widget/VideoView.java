/*
 * Plays a URI through a MediaPlayer drawing onto this SurfaceView, and lets callers call start,
 * pause and seek before the player is ready. setVideoURI releases any old player and prepares a
 * new one asynchronously. The wanted state (mTargetState) and a pending seek are remembered, and
 * preparedListener applies them once preparation ends. mCurrentState follows the player itself,
 * and isInPlaybackState gates every call that touches it. The surface callback attaches or
 * detaches the display as the surface comes and goes, apart from the player's own lifecycle. The
 * internal listeners update the view's state first and then forward to the caller's listeners.
 */
package com.brabevik.connecttotvlauncher.mediaview.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.brabevik.connecttotvlauncher.tv.utils.TVLog;

import java.util.Map;

/**
 * Video view over a SurfaceView and a MediaPlayer. The player is opened as soon as a URI is set
 * and shows its picture on the surface once the surface exists.
 */
public class VideoView extends SurfaceView {

    /**
     * Log tag for TVLog: the full class name.
     */
    private static final String Tag = VideoView.class.getName();
    /*
     * Player states, as VideoViewCustom reads them
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;
    /*
     * State of the player now, and the state the caller asked for
     */
    protected int mCurrentState = STATE_IDLE;
    protected int mTargetState = STATE_IDLE;

    private Uri mUri;
    private MediaPlayer mMediaPlayer;
    private SurfaceHolder mSurfaceHolder;
    /*
     * Seek asked for before the player was prepared
     */
    private int mSeekWhenPrepared = 0;

    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private MediaPlayer.OnErrorListener mOnErrorListener;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private MediaPlayer.OnInfoListener mOnInfoListener;
    private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getHolder().addCallback(surfaceCallback);
    }

    /**
     * Lets outside code overwrite the state directly; isInPlaybackState and preparedListener then
     * act on whatever value was written.
     */
    public void setmCurrentState(int mCurrentState) {
        this.mCurrentState = mCurrentState;
    }

    public void setmTargetState(int mTargetState) {
        this.mTargetState = mTargetState;
    }

    /**
     * Sets the video to play and opens the player for it
     * @param uri
     *            Uri
     */
    public void setVideoURI(Uri uri) {
        mUri = uri;
        // A seek stored for the previous video is dropped, so it is not applied to the new one.
        mSeekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    /*
     * Releases any old player and prepares a new one for mUri. A surface that does not exist yet
     * is attached when it is created.
     */
    private void openVideo() {
        if (mUri == null) {
            return;
        }
        // release(false) keeps mTargetState, so a start() asked for before the switch still plays
        // the new video once it is prepared.
        release(false);
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnPreparedListener(preparedListener);
            mMediaPlayer.setOnErrorListener(errorListener);
            mMediaPlayer.setOnCompletionListener(completionListener);
            mMediaPlayer.setOnInfoListener(infoListener);
            mMediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
            // The cast picks the setDataSource overload that takes request headers; null passes
            // none.
            mMediaPlayer.setDataSource(getContext(), mUri, (Map<String, String>) null);
            // If the surface does not exist yet, surfaceCreated attaches it later.
            if (mSurfaceHolder != null) {
                mMediaPlayer.setDisplay(mSurfaceHolder);
            }
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mMediaPlayer.prepareAsync();
            // Set only after prepareAsync returns; if any call above throws, the catch runs
            // instead and this state is never set.
            mCurrentState = STATE_PREPARING;
        } catch (final Exception e) {
            TVLog.wtf(TVLog.LOG_LEVEL_5, Tag, "openVideo " + mUri + " Exception : " + e.getMessage());
            // Kept in a local because release sets the field to null; the error listener still
            // receives this player object, which release has already freed.
            final MediaPlayer failed = mMediaPlayer;
            release(false);
            // Reports the failure through the same path as player errors, so both states end as
            // STATE_ERROR and the caller's error listener is told.
            errorListener.onError(failed, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /*
     * Frees the player (reset is allowed in every player state); the target state is cleared
     * too when the caller asks for it
     */
    private void release(boolean clearTargetState) {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            // These state changes happen only when a player existed; with no player the states are
            // left as they were.
            mCurrentState = STATE_IDLE;
            if (clearTargetState) {
                mTargetState = STATE_IDLE;
            }
        }
    }

    /**
     * True for PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED, and only while a player exists.
     */
    private boolean isInPlaybackState() {
        return mMediaPlayer != null
                && mCurrentState != STATE_ERROR
                && mCurrentState != STATE_IDLE
                && mCurrentState != STATE_PREPARING;
    }

    public void start() {
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        // Recorded even when the player is not ready, so preparedListener starts playback once
        // preparation ends.
        mTargetState = STATE_PLAYING;
    }

    public void pause() {
        // Only a playing player is paused; a player that is still preparing or has completed is
        // left alone.
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
        }
        // A PAUSED target keeps preparedListener from starting playback on its own.
        mTargetState = STATE_PAUSED;
    }

    public void stopPlayback() {
        // Clears the target too, so nothing starts again; playing again needs a new setVideoURI.
        release(true);
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
            // Clears any pending seek, so preparedListener cannot later jump back to an older
            // position.
            mSeekWhenPrepared = 0;
        } else {
            // Only the last seek made before preparation is kept, and 0 means none pending:
            // seekTo(5000) and then seekTo(0) leaves playback at the start.
            mSeekWhenPrepared = msec;
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    public int getDuration() {
        if (isInPlaybackState()) {
            return mMediaPlayer.getDuration();
        }
        // -1 stands for an unknown duration until the player is prepared.
        return -1;
    }

    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        mOnInfoListener = l;
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
        mOnSeekCompleteListener = l;
    }

    MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(final MediaPlayer mp) {
            // Set before calling out, so the caller's listener finds the player prepared and can
            // start or seek it.
            mCurrentState = STATE_PREPARED;
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(mp);
            }
            // The listener may already have started, stopped or replaced the player.
            if (mMediaPlayer != mp || !isInPlaybackState()) {
                return;
            }
            // For example, seekTo(30000) while preparing stored 30000; the seek is made here and
            // the value cleared.
            if (mSeekWhenPrepared != 0) {
                mMediaPlayer.seekTo(mSeekWhenPrepared);
                mSeekWhenPrepared = 0;
            }
            // start() both starts the player and sets mCurrentState to STATE_PLAYING.
            if (mTargetState == STATE_PLAYING && mCurrentState != STATE_PLAYING) {
                start();
            }
        }
    };

    MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(final MediaPlayer mp) {
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            // The target is also moved off PLAYING, so the finished playback does not count as a
            // pending start.
            mTargetState = STATE_PLAYBACK_COMPLETED;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mp);
            }
        }
    };

    MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(final MediaPlayer mp, final int what, final int extra) {
            TVLog.wtf(TVLog.LOG_LEVEL_5, Tag, "onError what : " + what + "  extra : " + extra);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            if (mOnErrorListener != null) {
                return mOnErrorListener.onError(mp, what, extra);
            }
            // Returning true marks the error as handled, which under the MediaPlayer contract
            // keeps the completion listener from being called.
            return true;
        }
    };

    MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(final MediaPlayer mp, final int what, final int extra) {
            if (mOnInfoListener != null) {
                return mOnInfoListener.onInfo(mp, what, extra);
            }
            // With no caller listener the info is reported as not handled.
            return false;
        }
    };

    MediaPlayer.OnSeekCompleteListener seekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(final MediaPlayer mp) {
            if (mOnSeekCompleteListener != null) {
                mOnSeekCompleteListener.onSeekComplete(mp);
            }
        }
    };

    SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(final SurfaceHolder holder) {
            // Kept so that a player opened later can attach it at once in openVideo.
            mSurfaceHolder = holder;
            // A player opened before the surface existed shows its picture from now on.
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(final SurfaceHolder holder, final int format,
                final int w, final int h) {
        }

        @Override
        public void surfaceDestroyed(final SurfaceHolder holder) {
            mSurfaceHolder = null;
            // Without a surface the player goes on with the sound alone.
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(null);
            }
        }
    };
}
