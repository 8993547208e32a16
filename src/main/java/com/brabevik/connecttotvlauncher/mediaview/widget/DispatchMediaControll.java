/*
 * Turns hardware media keys into the matching controller actions inherited from
 * MediaPlayerControler, and opens or closes the controller panel only when that would change its
 * state. Recording is passed to the video player.
 */
package com.brabevik.connecttotvlauncher.mediaview.widget;

import android.content.Context;
import android.view.KeyEvent;

public class DispatchMediaControll extends MediaPlayerControler {

	public DispatchMediaControll(Context context) {
		super(context);
	}

	/**
	 * Key codes with no case here are ignored.
	 */
	public void dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
			onClikePlayePuse();
			break;
		case KeyEvent.KEYCODE_MEDIA_NEXT:// 87
			onClikeLowForward();
			break;
		case KeyEvent.KEYCODE_MEDIA_PREVIOUS:// 88
			onClikeLowBack();
			break;


		case KeyEvent.KEYCODE_MEDIA_REWIND:// 89
			onClikeFastBack();
			break;
		case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:// 90
			onClikeFastForward();
			break;

		}
	}

	@Override
	protected void onRecording() {
		video_player.onRecord();
	}

   /**
    * The open check keeps the enter animation from running again on a panel that is already open.
    */
   public void openMediaControll(){
	   if(!isOpenMedicontrol()){
		   enterAnim(true);
	   }
	   
   }
   
   public void closeMediaControll(){
	   if(isOpenMedicontrol()){
		   enterAnim(false);
	   }
	   
   }
	
}
