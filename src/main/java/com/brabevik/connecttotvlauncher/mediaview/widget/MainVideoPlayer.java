/*
 * A facade over PlayerLayout that passes playback, seek and controller commands to the inherited
 * mediaControler and video_player, and runs layout animations at a shared 0.35 scale. Playback
 * starts asynchronously: the PlayInfo is stored first and the inherited runnable is posted to the
 * handler to use it.
 */
package com.brabevik.connecttotvlauncher.mediaview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.brabevik.connecttotvlauncher.mediaview.objects.PlayInfo;

public class MainVideoPlayer extends PlayerLayout {

	float animationScale = 0.35f;

	public MainVideoPlayer(Context context) {
		super(context);
    }

    public MainVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void dispatchEvent(KeyEvent event){
		mediaControler.dispatchKeyEvent(event);
	}
	
	public void playVideoUrl(PlayInfo playInfo){
        this.playInfo=playInfo;
        // Only posts the runnable, so the video starts after this method returns rather than
        // during the call.
        handler.post(runnable);
    }

    public final void onStop(){
        video_player.stopPlayback();
    }
    public final void onMediaPlayePause(){
        mediaControler.onClikePlayePuse();
    }
    public final void onClickPlay(){
        mediaControler.onClickPlay();
    }
    public final void onMediaNext(){
        // Steps forward by 2 through the controller's low_and_forward; onMediaPrevious below
        // passes -2 to step back.
        mediaControler.low_and_forward(2);
    }
    public final void onMediaPrevious(){
        mediaControler.low_and_forward(-2);
    }
    public final void onMediaRewind(){
        mediaControler.onClikeFastBack();
    }
    public final void onMediaFastForward(){
        mediaControler.onClikeFastForward();
    }
    @Override
    public void setVideoToken(VideoViewCustom.AccessVideoToken accessVideoToken) {
        super.setVideoToken(accessVideoToken);
        // The token is given both to the layout and directly to the video view.
        video_player.setVideoToken(accessVideoToken);

    }

	public final void moveVideoLeftTop(){
		// An open or visible controller is closed before the video shrinks to the corner.
		if (mediaControler.isOpenMedicontrol()||mediaControler.isViewVisibility()) {
			mediaControler.close();
		}
		AnimMoveTopLeft(animationScale);
	}
	/**
	 * Passes the new link selection listener to the video player.
	 * @param newClike listener called when a new link is selected
     */
	public final void setAccessNewClike(VideoViewCustom.AccessNewClike newClike){
		video_player.setAccessNewClike(newClike);
	}

	public final void moveVideoBottomHorizontalMatch(){
		AnimInfoShowVideo(animationScale);
	}
	public final void fullVideo(){
        AnimFullVideo();
    }
    public final PlayerLayout.VideoState getVideoState(){
        return videoState;
    }

	public final boolean isMediacontrollOpen() {
        return mediaControler.isOpenMedicontrol();
    }

    /**
     * Sets whether the media controller is kept closed.
     */
    public final void alwaysCloseMediacontroll(boolean open){
        mediaControler.setNewerOpen(open);
    }

    public final boolean isAlwaysCloseMediacontroll(){
        return mediaControler.isNewerOpen();
    }

    public final long getPlayTime(){
	    // Returns the current epoch second minus the controller's delta progress.
	    return (System.currentTimeMillis()/1000)-(mediaControler.getDeltaProgress());
    }
}
