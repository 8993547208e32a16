/*
 * Drives an on-screen media controller for live, DVR timeshift and recorded playback by keeping a
 * seek bar, two time labels and a play/pause button in step with a video player. A one-second tick
 * (run, rescheduled by each state handler through startTimer) picks a handler from stateRunnable
 * to refresh the labels and move the thumb. Button callbacks and seek-bar touches change
 * statePlayeButton, low_back_forward and playInfo's state, and either seek the player or load a
 * timeshift URL built from the thumb's offset from the bar's end. For live and DVR the bar spans
 * 14400 one-second steps, and reaching its end switches to live; for recordings it spans the
 * program length in seconds. relese stops both timers and saves the thumb so that setVideo_player
 * can restore it.
 */
package com.brabevik.connecttotvlauncher.mediaview.widget;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.SeekBar;

import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.mediaview.objects.PlayInfo;
import com.brabevik.connecttotvlauncher.mediaview.utils.MediaControllState;
import com.brabevik.connecttotvlauncher.mediaview.utils.TimeParser;
import com.brabevik.connecttotvlauncher.mediaview.utils.VideoUriParser;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;

/**
 * Implements Runnable so the instance itself is the one-second tick posted by startTimer and
 * cancelled by removeCallbacks; shared state such as viewHolder, playInfo, video_player,
 * statePlayeButton, stateRunnable and low_back_forward is inherited from MediaControlView.
 */
public abstract class MediaPlayerControler extends MediaControlView implements Runnable{
	private static final String Tag  = MediaPlayerControler.class.getName();
	/**
	 * When false, playeLive and playeDVR stop updating the watch label and instead pull the thumb
	 * back one step per tick; onInfoVideo and onClikePlayePuse set it.
	 */
	private boolean isWatchTimeChange = true;
	/**
	 * Set by startTimer and cleared by removeCallbacks.
	 */
	private boolean isTimerWorking = false;
	
	/**
	 * Upper bound on the magnitude of low_back_forward; with steps of 2 the level stops at 8,
	 * which getMoveDistance turns into 30 seconds per tick.
	 */
	protected int speedVideo = 8;
	private boolean isChangeToProxi = false;
	private boolean isPause = false;
	/**
	 * Posts the delayed DVR resume scheduled in low_and_forward; relese clears all of its pending
	 * callbacks.
	 */
	private final Handler resumeHandler = new Handler();
	
	MediaPlayerControler(Context context) {
		super(context);
	}
	
	public boolean isChangeToProxi() {
		return isChangeToProxi;
	}

	public void setChangeToProxi(boolean isChangeToProxi) {
		this.isChangeToProxi = isChangeToProxi;
	}

	// time timer
	@Override
	public void run() {
		// Each handler below ends by calling startTimer(1000), so the tick keeps itself alive; a
		// stateRunnable outside these five values runs no handler and is not rescheduled.
		if (stateRunnable == MediaControllState.LIVE) {
			playeLive();
		}else if (stateRunnable == MediaControllState.DVR) {
			playeDVR();
		}else if (stateRunnable == MediaControllState.LOW_BACK_FORWARD) {
			playeLOW_BACK_FORWARD();
		}else if (stateRunnable == MediaControllState.PLAY_PUSE) {
			playePLAY_PUSE();
		}else if (stateRunnable == MediaControllState.RECORD) {
			playeRecord();
		}
		cheikMedicontrolAnim();
	}

	// watch time only advances after buffering ends or while playing
	protected void onInfoVideo(int what){
		// Only the flag changes here; playeLive and playeDVR read it on later ticks.
		if (what == 702 || video_player.isPlaying()) {
			isWatchTimeChange = true;
		}else{
			isWatchTimeChange = false;
		}
	}

	
	protected void  playeLive(){
		// The wall-clock text is computed once and used for both labels.
		String time = TimeParser.getTime(false, 0);
		if (!isProcesing() ) {
			// With a server offset and a stalled picture, each tick moves the thumb one step left,
			// so the gap to the bar's end grows for as long as the stall lasts; with no offset the
			// watch label simply follows the clock.
			if (playInfo.getServerGMT() != 0) {
				if (isWatchTimeChange) 
					viewHolder.watch_time.setText(time);
				 else 
					viewHolder.seekBar.setProgress(viewHolder.seekBar.getProgress() -1);
			}else {
				viewHolder.watch_time.setText(time);
			}
		}
		
		// The real-time label is refreshed even while isProcesing is true, unlike the watch label.
		viewHolder.real_time.setText(time);
		startTimer(1000);	
	}
	
	protected void playeRecord(){
		if (!isProcesing()) {
			// Paused: the label follows the thumb, which a drag may have moved. REPETE: it shows
			// the full length because the thumb is parked at the max. Playing: the thumb comes
			// from the player position in whole seconds, e.g. 65400 ms gives progress 65 and a
			// label for 65000 ms.
			if(statePlayeButton != MediaControllState.PAUSE){
				if (statePlayeButton != MediaControllState.REPETE) {
					viewHolder.seekBar.setProgress(video_player.getCurrentPosition()/1000);
					viewHolder.watch_time.setText(TimeParser.milliSecondsToTimer(viewHolder.seekBar.getProgress() * 1000));
				}else {
					viewHolder.watch_time.setText(TimeParser.milliSecondsToTimer(viewHolder.seekBar.getMax() * 1000));
				}
			}else {
				viewHolder.watch_time.setText(TimeParser.milliSecondsToTimer(viewHolder.seekBar.getProgress() * 1000));
			}
		}else {
			// While processing, only the total-length label is refreshed.
			viewHolder.real_time.setText(TimeParser.milliSecondsToTimer(playInfo.getSche_length() * 1000));
		}
		startTimer(1000);
	}
	
	protected void playeDVR() {
		// Offset in seconds between the thumb and the bar's end; e.g. progress 14370 gives 30, so
		// liveTime is now minus 30000 ms and the watch label shows the clock time of 30 seconds
		// ago.
		long times  =(14400 - viewHolder.seekBar.getProgress());
		long liveTime = System.currentTimeMillis() - times * 1000;
		if (!isProcesing() ) {
			// A stalled picture moves the thumb back a step instead of advancing the shown clock.
			if (isWatchTimeChange)
				viewHolder.watch_time.setText(TimeParser.getSecondsToTimer(liveTime));
			else 
				viewHolder.seekBar.setProgress(viewHolder.seekBar.getProgress() -1);
		}
		viewHolder.real_time.setText(TimeParser.getTime(false, 0));
		startTimer(1000);
	}

	protected void playeLOW_BACK_FORWARD() {
		// Moves the thumb by the current speed level on each tick and handles reaching either end.
		setSeekBarProgress(low_back_forward);

		// Recordings show position against length; live and DVR show the clock time the thumb
		// points at.
		if (playInfo.getState() == MediaControllState.RECORD) {
			viewHolder.watch_time.setText(TimeParser.milliSecondsToTimer(viewHolder.seekBar.getProgress() * 1000));
			viewHolder.real_time.setText(TimeParser.milliSecondsToTimer(playInfo.getSche_length() * 1000));
		}else {
			long times  =(14400 - viewHolder.seekBar.getProgress());
			long liveTime = System.currentTimeMillis() - times * 1000;
			if (!isProcesing() ) {
				if (isWatchTimeChange) 
					viewHolder.watch_time.setText(TimeParser.getSecondsToTimer(liveTime));
			}
			viewHolder.real_time.setText(TimeParser.getTime(false, 0));
		}
		startTimer(1000);

	}
	
	private void playePLAY_PUSE(){
		
		// A playing or speeding DVR keeps stepping the thumb here only after isClikeForwards was
		// set by a speed press.
		if (statePlayeButton == MediaControllState.PLAYE || statePlayeButton == MediaControllState.LOW_BACK_FORWARD) {
			if (isClikeForwards) {
				setSeekBarProgress(low_back_forward);
				long times  =(14400 - viewHolder.seekBar.getProgress());
				long liveTime = System.currentTimeMillis() - times * 1000;
				if (!isProcesing()) {
					viewHolder.watch_time.setText(TimeParser.getSecondsToTimer(liveTime));
				}
				viewHolder.real_time.setText(TimeParser.getTime(false, 0));
			}
		} else {
			// Paused recording: when not processing, the thumb and the label follow the player's
			// own position.
			if (playInfo.getState() == MediaControllState.RECORD) {
				if (!isProcesing()) {
					viewHolder.seekBar.setProgress(video_player.getCurrentPosition()/1000);
					viewHolder.watch_time.setText(TimeParser.milliSecondsToTimer(video_player.getCurrentPosition()));
					viewHolder.real_time.setText(TimeParser.milliSecondsToTimer(playInfo.getSche_length() * 1000));
				}else {
					viewHolder.real_time.setText(TimeParser.milliSecondsToTimer(playInfo.getSche_length() * 1000));
				}
			}else {
				// Paused live/DVR: the speed is cleared and the thumb slips one step per tick,
				// stopping at 0, so it keeps pointing at the same instant; e.g. progress 14000
				// becomes 13999 and now minus (14400 - 13999) seconds, taken one second later, is
				// the same moment.
				low_back_forward = 0;
				if (viewHolder.seekBar.getProgress() - 1 >= 0) {
					viewHolder.seekBar.setProgress(viewHolder.seekBar.getProgress() -1);
				}
				viewHolder.real_time.setText(TimeParser.getTime(false, 0));
			}
		}
		startTimer(1000);
	}
	
	
	private int getMoveDistance(MediaControllState typeView, int direction, boolean isPlusDelay) {
		// Recordings use the table value as is, while other states step one second less; e.g.
		// level 4 moves 10 seconds in a recording and 9 in DVR. Every call in this class passes
		// false for isPlusDelay.
		if (typeView == MediaControllState.RECORD || isPlusDelay ) {
			return getMoveDistance(direction);
		}else{
			return getMoveDistance(direction) - 1;
		}
	}
	
	@Override
	public void finishRecord() {
		// Acts only on recordings; a null playInfo or state makes it a no-op.
		if (playInfo != null && playInfo.getState() != null && playInfo.getState() == MediaControllState.RECORD) {
			setMaxRecordState();
		}
	}
	
	private void setMaxRecordState() {
		// Puts the controller in the ended state: thumb at max, button shown as replay, player
		// paused, and the tick switched to the recording handler so the labels show the full
		// length.
		viewHolder.seekBar.setProgress(viewHolder.seekBar.getMax());
 		statePlayeButton = MediaControllState.REPETE;
 		viewHolder.button_play_stop.setStatView(MediaControllState.PAUSE);
 		stateRunnable = MediaControllState.RECORD;
 		video_player.pause();
 		currentID = -1;
 		viewHolder.button_play_stop.setBackgroundSelect(R.drawable.replay_icon, R.drawable.replay_icon_hov);
 		
	}
	
	private void setMinRecordState(int time) {
        // time is in seconds; the player takes milliseconds, while the thumb takes seconds.
        video_player.start();
        video_player.seekTo(time*1000);
        viewHolder.seekBar.setProgress(time);
        statePlayeButton = MediaControllState.PLAYE;
        viewHolder.button_play_stop.setStatView(MediaControllState.PAUSE);
        stateRunnable = MediaControllState.RECORD;
	}
	
	private void setSeekBarProgress(int changeMil) {
		TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "setSeekBarProgress changeMil : " + changeMil);
		// Called on each tick with the speed level: a positive level moves toward the bar's end, a
		// negative one toward 0, and zero does nothing.
		if (changeMil > 0) {
			TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "setSeekBarProgress getProgress : " + viewHolder.seekBar.getProgress() + "   getMax : " + viewHolder.seekBar.getMax());
			// Already at the end: the ended state is entered once, since REPETE means it has
			// already been applied.
			if (viewHolder.seekBar.getProgress() == viewHolder.seekBar.getMax()) {
				TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "setSeekBarProgress statePlayeButton : " + statePlayeButton);
				if (statePlayeButton != MediaControllState.REPETE) {
					setMaxRecordState();
				}
				
			}else {
				// Checks whether this step would reach or pass the end; e.g. DVR at progress 14380
				// with level 8 adds 29, giving 14409 >= 14400, so playback switches to live
				// instead of stepping.
				if (viewHolder.seekBar.getProgress() + getMoveDistance(playInfo.getState(),changeMil, false) >= viewHolder.seekBar.getMax()) {
					TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "setSeekBarProgress playInfo.getState() : " + playInfo.getState() + "  playInfo.getServerGMT() : " + playInfo.getServerGMT());
					
					if (playInfo.getState() == MediaControllState.RECORD) {
						setMaxRecordState();
					}else if (playInfo.getState() == MediaControllState.DVR ) {
						statePlayeButton = MediaControllState.PAUSE;
						playInfo.setState(MediaControllState.LIVE);
						viewHolder.button_play_stop.setStatView(MediaControllState.PAUSE);
						viewHolder.seekBar.setProgress(viewHolder.seekBar.getMax());
						
						// With no server offset the plain live URL is loaded; otherwise a
						// timeshift URL is built for offset 0 from the end (the thumb was just set
						// to max) plus the server offset.
						if (playInfo.getServerGMT() == 0) {
							String url = playInfo.getLiveUrl();
							playInfo.setPlayeUrl(url);
							video_player.setVideoMyUri(playInfo, false);
						}else{
							String url = getFastBackUrlFromServer(14400 - viewHolder.seekBar.getProgress() + playInfo.getServerGMT());
							viewHolder.progressText.setVisibility(View.INVISIBLE);
							viewHolder.progressText.setText("");
							
							statePlayeButton = MediaControllState.PLAYE;
							playInfo.setPlayeUrl(url);
							video_player.setVideoMyUri(playInfo, false);
						}
					
					}
					// Reaching an end cancels both speed levels so the next tick does not step
					// again.
					low_back_forward = 0;
					fast_back_forward = 0;
				}else {
					viewHolder.seekBar.refreshDrawableState();
					viewHolder.seekBar.setProgress(viewHolder.seekBar.getProgress() + getMoveDistance(playInfo.getState(),changeMil, false));
				}
			}
			
			
		}else if(changeMil < 0) {
			if (viewHolder.seekBar.getProgress()  == 0) {
				return;
			}else {
				// Lower edge: a recording restarts playing from 0, and DVR loads the timeshift URL
				// for the oldest point of the window (offset 14400 plus the server offset).
				if (viewHolder.seekBar.getProgress() + getMoveDistance(playInfo.getState(),changeMil, false) <= 0) {
					if (playInfo.getState() == MediaControllState.RECORD) {
						setMinRecordState(0);
					}else if (playInfo.getState() == MediaControllState.DVR) {
						viewHolder.button_play_stop.setStatView(MediaControllState.PAUSE);
						viewHolder.seekBar.setProgress(0);
						String url = getFastBackUrlFromServer(14400 - viewHolder.seekBar.getProgress() + playInfo.getServerGMT());
						viewHolder.seekBar.setProgress(0);
						viewHolder.progressText.setVisibility(View.INVISIBLE);
						viewHolder.progressText.setText("");
						
						statePlayeButton = MediaControllState.PLAYE;
						playInfo.setPlayeUrl(url);
						video_player.setVideoMyUri(playInfo, false);
					}
					low_back_forward = 0;
					fast_back_forward = 0;
				}else {
					viewHolder.seekBar.refreshDrawableState();
					viewHolder.seekBar.setProgress(viewHolder.seekBar.getProgress() + getMoveDistance(playInfo.getState(),changeMil, false));
				}
			}
		}
		
		
	}
	/**
	 * Applies the thumb position after a drag or a button. At 0 or at the max it behaves like
	 * reaching an end in setSeekBarProgress(int); otherwise it seeks or reloads for the new point.
	 * The end cases act only when the move came from the user, the player reported a change, or a
	 * speed level is active.
	 */
	private void setSeekBarProgress() {
		if (playInfo.getState() != null) {
			TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "setSeekBarProgress viewHolder.seekBar.getProgress() : " + viewHolder.seekBar.getProgress());
			if (viewHolder.seekBar.getProgress() == 0) {
				if (fromUser || video_player.isChange || (!fromUser && (low_back_forward != 0 || fast_back_forward != 0))) {
					if (playInfo.getState() == MediaControllState.RECORD) {
						 video_player.start();
	                     video_player.seekTo(0);
	                     statePlayeButton = MediaControllState.PAUSE;
	                     viewHolder.button_play_stop.setStatView(MediaControllState.PAUSE);
	                     stateRunnable = MediaControllState.RECORD;
					}else if (playInfo.getState() == MediaControllState.DVR) {
						viewHolder.button_play_stop.setStatView(MediaControllState.PAUSE);
						
						String url = getFastBackUrlFromServer(14400 - viewHolder.seekBar.getProgress() + playInfo.getServerGMT());
						viewHolder.progressText.setVisibility(View.INVISIBLE);
						viewHolder.progressText.setText("");
						
						statePlayeButton = MediaControllState.PLAYE;
						playInfo.setPlayeUrl(url);
						video_player.setVideoMyUri(playInfo, false);
					}
				}
				// The speeds are reset at either end even when the guarded branch did nothing.
				low_back_forward = 0;
				fast_back_forward = 0;
			}else if (viewHolder.seekBar.getProgress() == viewHolder.seekBar.getMax()) {
				TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "setSeekBarProgress fromUser : "+ fromUser + "  video_player.isChange : " + video_player.isChange + "  low_back_forward : " + low_back_forward+ "  fast_back_forward : " + fast_back_forward);
				if (fromUser || video_player.isChange || (!fromUser && (low_back_forward != 0 || fast_back_forward != 0))) {
					TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "setSeekBarProgress playInfo.getState() : " + playInfo.getState() );
					if (playInfo.getState() == MediaControllState.RECORD) {
						setMaxRecordState();
					}else if (playInfo.getState() == MediaControllState.DVR) {
						statePlayeButton = MediaControllState.PAUSE;
						playInfo.setState(MediaControllState.LIVE);
						viewHolder.button_play_stop.setStatView(MediaControllState.PAUSE);
						
						if (playInfo.getServerGMT() == 0) {
							String url = playInfo.getLiveUrl();
							playInfo.setPlayeUrl(url);
							video_player.setVideoMyUri(playInfo, false);
						}else{
							String url = getFastBackUrlFromServer(14400 - viewHolder.seekBar.getProgress() + playInfo.getServerGMT());
							viewHolder.progressText.setVisibility(View.INVISIBLE);
							viewHolder.progressText.setText("");
							
							statePlayeButton = MediaControllState.PLAYE;
							playInfo.setPlayeUrl(url);
							video_player.setVideoMyUri(playInfo, false);	
						}
					}
				}
				low_back_forward = 0;
				fast_back_forward = 0;
			}else {
				TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "setSeekBarProgress fromUser : "+ fromUser + "  getState : " + playInfo.getState() + "  statePlayeButton : " + statePlayeButton);
				// A drag on live/DVR turns the state into DVR and builds the URL for the new
				// offset, but loads it only when already playing; a paused player keeps the new
				// thumb until play is pressed.
				if (fromUser) {
					if (playInfo.getState() != MediaControllState.RECORD) {
                        if (playInfo.getNvr()!= null) {
                        	playInfo.setState(MediaControllState.DVR);
                            String url = getFastBackUrlFromServer(14400 - viewHolder.seekBar.getProgress() + playInfo.getServerGMT());
                            currentID = viewHolder.fast_back.getId();
                            if (statePlayeButton == MediaControllState.PLAYE) {
								playInfo.setPlayeUrl(url);
								video_player.setVideoMyUri(url);
							}
                            
                        }
                     } else {
	                        // Recording drag: a playing or paused player seeks straight to the
	                        // thumb, and from the ended state playback restarts at the thumb.
	                        if (statePlayeButton == MediaControllState.PLAYE) {
	                            video_player.seekTo(viewHolder.seekBar.getProgress() * 1000);
	                        } else if (statePlayeButton == MediaControllState.PAUSE) {
								viewHolder.button_play_stop.setStatView(MediaControllState.PAUSE);
								video_player.seekTo(viewHolder.seekBar.getProgress() * 1000);
	                            
	                        }else if(statePlayeButton == MediaControllState.REPETE){
	                        	statePlayeButton = MediaControllState.PLAYE;
	                        	setMinRecordState(viewHolder.seekBar.getProgress());
	                        }
	                    }
				}else {
					if (video_player.isChange && statePlayeButton == MediaControllState.LOW_BACK_FORWARD
							) {
						 if (playInfo.getNvr()!= null) {
							 playInfo.setState(MediaControllState.DVR);
	                            String url = getFastBackUrlFromServer(14400 - viewHolder.seekBar.getProgress() + playInfo.getServerGMT());
	                            currentID = viewHolder.fast_back.getId();
	                            if (statePlayeButton == MediaControllState.PLAYE) {
									playInfo.setPlayeUrl(url);
									video_player.setVideoMyUri(playInfo, false);
								}
						}
					}else if (playInfo.getState() == MediaControllState.RECORD && statePlayeButton == MediaControllState.PLAYE) {
						video_player.seekTo(viewHolder.seekBar.getProgress() * 1000);
					}
				}
		      }
		}
		// Reached on every call, so a later call is not taken for a drag; onClikePlayePuse sets
		// fromUser just before calling this in the REPETE case.
		fromUser = false;	
	}
	
	@Override
	protected void onClikeFastBack() {
		// Ignored until playInfo is set.
		if (playInfo == null) {
			return;
		}
		closeMedicaontroll_count= 0;
		remove_text = 0;
		if (playInfo.getState() == MediaControllState.RECORD) {
			if (viewHolder.view.getVisibility() == View.GONE) {
				enterAnim(true);
			}
			currentID = viewHolder.fast_back.getId();
			// Steps back 30 thumb units; e.g. progress 20 fails the > 0 test, so both the player
			// and the thumb go to 0.
			if (viewHolder.seekBar.getProgress() -30 > 0) {
				viewHolder.seekBar.setProgress(viewHolder.seekBar.getProgress() -30);
			}else {
				video_player.seekTo(0);
				viewHolder.seekBar.setProgress(0);
			}
	
			viewHolder.progressText.setVisibility(View.VISIBLE);
			viewHolder.progressText.setText("-30 s");
			
			// When playback should continue, the player seeks now; otherwise isChangeControll
			// marks the move as pending.
			if (isContinuePlay()) {
				video_player.seekTo(viewHolder.seekBar.getProgress() * 1000);
			}else {
				isChangeControll = true;
			}

		}else if (playInfo.getNvr() != null) {
			
			// Live or DVR with an NVR source becomes DVR. The URL is built from the stepped thumb
			// first, setSeekBarProgress() then handles the 0 edge, and the URL is loaded only when
			// isContinuePlay.
			if (viewHolder.view.getVisibility() == View.GONE) {
				enterAnim(true);
			}
			
			currentID = viewHolder.fast_back.getId();
			playInfo.setState(MediaControllState.DVR);
			if (viewHolder.seekBar.getProgress() -30 > 0) {
				viewHolder.seekBar.setProgress(viewHolder.seekBar.getProgress() -30);
			}else {
				viewHolder.seekBar.setProgress(0);
			}
			
			String url = getFastBackUrlFromServer(14400 - viewHolder.seekBar.getProgress() + playInfo.getServerGMT());
			currentID = viewHolder.fast_back.getId();
			viewHolder.progressText.setVisibility(View.VISIBLE);
			viewHolder.progressText.setText("-30 s");
			
			setSeekBarProgress();
			if (isContinuePlay()) {
				playInfo.setPlayeUrl(url);
				video_player.setVideoMyUri(playInfo, false);
			}else {
				isChangeControll = true;
			}
		}
		
	}

	
	@Override
	protected void onClikeLowBack() {
		// Adds a level step of -2 per press; see low_and_forward.
		low_and_forward(-2);
	}
	
	public void onClickPlay(){
		// Toggles only when not already playing, so this call never takes a pause branch.
		if (statePlayeButton != MediaControllState.PLAYE) {
			onClikePlayePuse();
		}
	}
	@Override
	protected void onClikePlayePuse() {
		if (playInfo == null) {
			TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "onClikePlayePuse playInfo null");
			return;
		}
		TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "onClikePlayePuse playInfo yess  playInfo.getState : " + playInfo.getState());
		// A play/pause press cancels the flag that playePLAY_PUSE reads.
		isClikeForwards = false;
		playInfo.print();
		if (playInfo.getState() == MediaControllState.RECORD) {
			if (viewHolder.view.getVisibility() == View.GONE) {
				enterAnim(true);
			}
			
			// Recording while playing: pause in place, or if a speed was active, drop it and seek
			// to the thumb, leaving the state PAUSE.
			if (statePlayeButton == MediaControllState.PLAYE) {
				isWatchTimeChange = true;
				if (low_back_forward == 0) {
					video_player.pause();
					viewHolder.button_play_stop.setStatView(MediaControllState.PLAYE);
					statePlayeButton = MediaControllState.PAUSE;
				}else {
					low_back_forward = 0;
					viewHolder.progressText.setText("");
					viewHolder.progressText.setVisibility(View.GONE);
					statePlayeButton = MediaControllState.PAUSE;
					video_player.seekTo(viewHolder.seekBar.getProgress() * 1000);
				}
			}else if (statePlayeButton == MediaControllState.PAUSE) {
				isWatchTimeChange = false;
				// Resumes in place when the thumb still equals the player's second, otherwise
				// seeks first; e.g. thumb 42 and position 42900 ms match, so the seek is skipped.
				if (viewHolder.seekBar.getProgress() == (video_player.getCurrentPosition()/1000)) {
					video_player.start();
				}else {
					video_player.seekTo(viewHolder.seekBar.getProgress() * 1000);
					video_player.start();
				}
				stateRunnable = MediaControllState.RECORD;
				viewHolder.button_play_stop.setStatView(MediaControllState.PAUSE);
				statePlayeButton = MediaControllState.PLAYE;
			}else if(statePlayeButton == MediaControllState.REPETE){
				TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "onClikePlayePuse statePlayeButton : " + statePlayeButton);
				// Ended recording: at the max the current URL is reloaded; after a drag away from
				// the end it is handled like a user seek, which restarts at the thumb.
				if (viewHolder.seekBar.getProgress() == viewHolder.seekBar.getMax()) {
					playInfo.setPlayeUrl(playInfo.getPlayeUrl());
					video_player.setVideoMyUri(playInfo, false);
				}else {
					fromUser = true;
					setSeekBarProgress();
				}
			}else if (statePlayeButton == MediaControllState.LOW_BACK_FORWARD) {
				low_back_forward = 0;
				viewHolder.progressText.setText("");
				stateRunnable = MediaControllState.RECORD;
				
				viewHolder.progressText.setVisibility(View.GONE);
				viewHolder.button_play_stop.setStatView(MediaControllState.PAUSE);
				statePlayeButton = MediaControllState.PLAYE;
				video_player.seekTo(viewHolder.seekBar.getProgress() * 1000);
				video_player.start();
			}
		}else {
			TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "playInfo.getTimeshiftUrl() : " + playInfo.getTimeshiftUrl());
			// Live/DVR with a timeshift source switches to DVR; without one, play/pause only
			// pauses or resumes the player.
			if (playInfo.getTimeshiftUrl() != null) {
				playInfo.setState(MediaControllState.DVR);
				if (viewHolder.view.getVisibility() == View.GONE) {
					enterAnim(true);
				}
				TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "statePlayeButton : " + statePlayeButton);
				if(statePlayeButton == MediaControllState.PLAYE){
					isWatchTimeChange = true;
					
					// Playing with no speed: pause and let the PLAY_PUSE tick move the thumb.
					// Playing with a speed: settle at the thumb and load its timeshift URL; e.g.
					// progress 14100 with server offset G gives times 300 + G.
					if (low_back_forward == 0) {
						video_player.pause();
						viewHolder.button_play_stop.setStatView(MediaControllState.PLAYE);
						statePlayeButton = MediaControllState.PAUSE;
						stateRunnable = MediaControllState.PLAY_PUSE;
						
					}else {
						
						low_back_forward = 0;
						long times  =(14400 - viewHolder.seekBar.getProgress())  + playInfo.getServerGMT();
						hasLive(times, playInfo.getDeltaStrem());
						String url = getFastBackUrlFromServer(times);
						low_back_forward = 0;
						viewHolder.progressText.setText("");
						viewHolder.progressText.setVisibility(View.GONE);
						statePlayeButton = MediaControllState.PLAYE;
						playInfo.setPlayeUrl(url);
						video_player.setVideoMyUri(playInfo, false);
					}
				}else if (statePlayeButton == MediaControllState.PAUSE) {
					isWatchTimeChange = false;
					// Resuming from pause applies the thumb first, then loads a URL one unit
					// nearer the end than the thumb, through setVideoMyUriToPlaye.
					setSeekBarProgress();
					String url = getFastBackUrlFromServer(14400 - viewHolder.seekBar.getProgress()-1 + playInfo.getServerGMT());
					playInfo.setState(MediaControllState.DVR);
					viewHolder.button_play_stop.setStatView(MediaControllState.PAUSE);
					statePlayeButton = MediaControllState.PLAYE;
					playInfo.setPlayeUrl(url);
					video_player.setVideoMyUriToPlaye(playInfo, false);
				}else if (statePlayeButton == MediaControllState.LOW_BACK_FORWARD) {
						// Stopping a speed with play/pause loads the thumb's URL but leaves the
						// state PAUSE.
						long times  =(14400 - viewHolder.seekBar.getProgress())  + playInfo.getServerGMT();
						low_back_forward = 0;
						viewHolder.progressText.setText("");
						viewHolder.progressText.setVisibility(View.GONE);
						String url = getFastBackUrlFromServer(times);
						viewHolder.button_play_stop.setStatView(MediaControllState.PAUSE);
						statePlayeButton = MediaControllState.PAUSE;
						playInfo.setPlayeUrl(url);
						video_player.setVideoMyUri(playInfo, false);
				}
			}else{
				TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "playInfo.getNvr() : nulllllllllll   statePlayeButton : " + statePlayeButton );
				if (statePlayeButton == MediaControllState.PLAYE) {
					video_player.pause();
					viewHolder.button_play_stop.setStatView(MediaControllState.PLAYE);
					statePlayeButton = MediaControllState.PAUSE;
					stateRunnable = MediaControllState.PLAY_PUSE;
				}else if (statePlayeButton == MediaControllState.PAUSE) {
					// Resumes only when the player reports it can play; the button and the tick
					// switch to playing either way.
					if (video_player.isAccessToPlay()) {
						video_player.start();
					}
					viewHolder.button_play_stop.setStatView(MediaControllState.PAUSE);
					statePlayeButton = MediaControllState.PLAYE;
					stateRunnable = MediaControllState.DVR;
				}
			}
		}
		
	}
	
	private boolean hasLive(long time, long delta) {
		// time is taken as seconds and delta as milliseconds: the result is true when time*1000 ms
		// lies more than delta before now.
		return System.currentTimeMillis() - (time * 1000) > delta; 
	}
	@Override
	protected void onClikeLowForward() {
		low_and_forward(2);
	}
	@Override
	protected void onClikeFastForward() {
		if (playInfo == null) {
			return;
		}
		closeMedicaontroll_count = 0;
		remove_text = 0;
		TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "onClikeFastForward getState : " + playInfo.getState());
		if (playInfo.getState() == MediaControllState.RECORD) {
			TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "onClikeFastForward getProgress : " + viewHolder.seekBar.getProgress() + "  getMax : "+ viewHolder.seekBar.getMax());
			// At the end of a recording the press only pauses the player.
			if (viewHolder.seekBar.getProgress() == viewHolder.seekBar.getMax()) {
				currentID = -1;
				if (video_player.isPlaying()) {
					video_player.pause();
				}
				return;
			}
			if (viewHolder.view.getVisibility() == View.GONE) {
				enterAnim(true);
			}
			currentID = viewHolder.fast_forward.getId();
			// Steps 30 units forward; a step that would reach the max ends the recording instead.
			if (viewHolder.seekBar.getProgress() + 30 < viewHolder.seekBar.getMax()) {
				viewHolder.seekBar.setProgress(viewHolder.seekBar.getProgress() +30);
			}else {
				setMaxRecordState();
			}

			viewHolder.progressText.setVisibility(View.VISIBLE);
			viewHolder.progressText.setText("30 s");
			TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "onClikeFastForward isContinuePlay :  " +  isContinuePlay() );
			if (isContinuePlay()) {
				TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "onClikeFastForward getProgress :  " + viewHolder.seekBar.getProgress() + "  getMax " + viewHolder.seekBar.getMax());
				video_player.seekTo(viewHolder.seekBar.getProgress() * 1000);
			}else {
				// When not continuing, the player is moved to the end position and the change is
				// left pending.
				video_player.seekTo(viewHolder.seekBar.getMax() * 1000);
				isChangeControll = true;
			}
		
		}else if (playInfo.getState() == MediaControllState.DVR ) {
			// A DVR already at the end ignores the press.
			if (viewHolder.seekBar.getProgress() == viewHolder.seekBar.getMax()) {
				return;
			}
			if (viewHolder.view.getVisibility() == View.GONE) {
				enterAnim(true);
			}
			// A step that stays below 14400 reloads at the new offset; e.g. 14380 + 30 fails the
			// test, so the thumb jumps to the max instead.
			if (viewHolder.seekBar.getProgress() + 30 < 14400) {
				currentID = viewHolder.fast_forward.getId();
				viewHolder.seekBar.setProgress(viewHolder.seekBar.getProgress() +30);
				String url = getFastBackUrlFromServer(14400 - viewHolder.seekBar.getProgress() + playInfo.getServerGMT());
				
				viewHolder.progressText.setVisibility(View.VISIBLE);
				viewHolder.progressText.setText("30 s");
				
				setSeekBarProgress();
				if (isContinuePlay()) {
					playInfo.setPlayeUrl(url);
					video_player.setVideoMyUri(playInfo, false);
				}else {
					isChangeControll = true;
				}
			
			}else {
				viewHolder.seekBar.setProgress(viewHolder.seekBar.getMax());
				if (isContinuePlay()) {
					// GoToLive runs before the state is set to LIVE below, because it acts only
					// while the state is DVR; the state ends as LIVE in both branches.
					GoToLive();
				}else{
					isChangeControll = true;
				}
				playInfo.setState(MediaControllState.LIVE);
			}	
		}
	}
	private void GoToLive() {
		// No-op unless the state is DVR. Without a server offset the live URL is played; otherwise
		// a timeshift URL is built at the thumb's offset plus the server offset.
		if (playInfo.getState() == MediaControllState.DVR) {
			statePlayeButton = MediaControllState.PAUSE;
			playInfo.setState(MediaControllState.LIVE);
			viewHolder.button_play_stop.setStatView(MediaControllState.PAUSE);
			if (playInfo.getServerGMT() == 0) {
				String url = playInfo.getLiveUrl();
				playInfo.setPlayeUrl(url);
				video_player.setVideoMyUri(playInfo ,false);
			}else{
				String url = getFastBackUrlFromServer(14400 - viewHolder.seekBar.getProgress() + playInfo.getServerGMT());
				viewHolder.progressText.setVisibility(View.INVISIBLE);
				viewHolder.progressText.setText("");
				
				statePlayeButton = MediaControllState.PLAYE;
				playInfo.setPlayeUrl(url);
				video_player.setVideoMyUri(playInfo, false);
			}
		}
	}

	protected void startPlayeAfterClickeButton(boolean isPlaye, boolean isOpen) {
		// Resets the speeds and the tick, then picks the tick handler from the last pressed button
		// (currentID) or, failing that, from playInfo's state.
		closeMedicaontroll_count = 0;
		low_back_forward = 0;
		fast_back_forward = 0;
		if (isOpen) 	
			enterAnim(true);
		
		removeCallbacks();
		viewHolder.progressText.setVisibility(View.GONE);
		
		if (isPlaye) {
			statePlayeButton = MediaControllState.PLAYE;
			viewHolder.button_play_stop.setStatView(MediaControllState.PAUSE);
		}
		// The play/pause case sets PLAY_PUSE without rearming the tick; every other matching case
		// restarts it at 1000 ms, and no match leaves it stopped.
		if (currentID == viewHolder.button_play_stop.getId()) {
			stateRunnable = MediaControllState.PLAY_PUSE;
		}else if (currentID == viewHolder.fast_back.getId()) {
			stateRunnable = MediaControllState.DVR;
			startTimer(1000);
		}else if (currentID == viewHolder.fast_forward.getId()) {
			stateRunnable = MediaControllState.DVR;
			startTimer(1000);
		}else if (currentID == viewHolder.low_back.getId()) {
			stateRunnable = MediaControllState.DVR;
			startTimer(1000);
		}else if (currentID == viewHolder.low_forward.getId()) {
			stateRunnable = MediaControllState.DVR;
			startTimer(1000);
		}else if (playInfo.getState()== MediaControllState.RECORD) {
			stateRunnable = MediaControllState.RECORD;
			startTimer(1000);
		}else if (playInfo.getState() == MediaControllState.DVR) {
			stateRunnable = MediaControllState.DVR;
			startTimer(1000);
		}
		
		
	}
	
	@Override
	protected void onStopTouch(SeekBar seekBar) {
		if (playInfo != null) {
			// With a zero program length the tick is stopped before the thumb is applied.
			if (playInfo.getSche_length() == 0) {
				removeCallbacks();
			}
			setSeekBarProgress();
		}
	}
	
	void setVideo_player(){
		// Needs a player and a known state; otherwise nothing happens. The tick is stopped first
		// and restarted with the matching handler for LIVE, RECORD and DVR.
		if (video_player == null || playInfo.getState() == null) {
			return;
		}

		removeCallbacks();	
		if (playInfo.getState() == MediaControllState.LIVE) {
			closeMedicaontroll_count = 0;
			// Live: a 14400-step window, enabled only when there is a program length, with the
			// thumb at the end.
			viewHolder.seekBar.setMax(14400);
			
			if (playInfo.getSche_length() > 0) {
				viewHolder.seekBar.setEnabled(true);
			}else {
				viewHolder.seekBar.setEnabled(false);
			}
			viewHolder.seekBar.setProgress(viewHolder.seekBar.getMax());
			stateRunnable = MediaControllState.LIVE;
			startTimer(1000);
		}else if (playInfo.getState() ==  MediaControllState.RECORD) {
			closeMedicaontroll_count = 0;
			viewHolder.real_time.setText(TimeParser.milliSecondsToTimer(playInfo.getSche_length() * 1000));
			viewHolder.watch_time.setText(TimeParser.milliSecondsToTimer(0));
			// When isConnectTo, a recording takes its program length in seconds as the max. A
			// position saved by relese (anything but -1) is restored by seeking and then consumed.
			if (playInfo.isConnectTo()) {
				viewHolder.seekBar.setMax(playInfo.getSche_length());
				if (currentProgres != -1) {
					video_player.seekTo(currentProgres * 1000);
					currentProgres = -1;
				}else {
					viewHolder.seekBar.setProgress(0);
				}
			}else {
				if (currentProgres != -1) {
					video_player.seekTo(currentProgres * 1000);
					currentProgres = -1;
				}
			}
			stateRunnable = MediaControllState.RECORD;
			startTimer(1000);
		}else if (playInfo.getState() == MediaControllState.DVR ) {
			closeMedicaontroll_count = 0;
			// DVR resets the window to its end only when isConnectTo.
			if (playInfo.isConnectTo()) {
				viewHolder.seekBar.setMax(14400);
				viewHolder.seekBar.setProgress(14400);
			}
			stateRunnable = MediaControllState.DVR;
			startTimer(1000);
		}
		
	}
	
	
	public void startChangePlayUrl(PlayInfo playInfo) {
		String url = null;
		if (playInfo.getState() == MediaControllState.LIVE) {
			if (playInfo.getServerGMT() == 0) {
				url = playInfo.getLiveUrl();
			}else {
				// Timeshift start in seconds is now minus the server offset minus the thumb
				// offset; e.g. progress 14340 gives time 60, so timenow = now/1000 - (G + 60).
				long  time=(14400 - viewHolder.seekBar.getProgress());
				Long timenow = ((System.currentTimeMillis()/1000) - (playInfo.getServerGMT()+ time)) ;
				url = VideoUriParser.runTimeShiftUrl(playInfo.getTimeshift(), timenow);
			}
		}else if (playInfo.getState() == MediaControllState.RECORD) {
			// Recordings use the NVR source with the start time and a duration of end minus start.
			url = VideoUriParser.getNVR_URL(playInfo.getNvr(), playInfo.getStartTime(), playInfo.getEndTime() - playInfo.getStartTime());
		}else if (playInfo.getState() == MediaControllState.DVR) {
			long  time=(14400 - viewHolder.seekBar.getProgress());
			Long timenow = ((System.currentTimeMillis()/1000) - (playInfo.getServerGMT() + time) );
			url = VideoUriParser.runTimeShiftUrl(playInfo.getTimeshift(), timenow);
		}
		
		// A state other than these three leaves url null, and that value is still stored and
		// passed on.
		playInfo.setPlayeUrl(url);
		video_player.setVideoMyUri(url);
	}
	
	// time timer
	protected void startTimer(long time) {
		// Both branches post the same runnable; the flag only records that a tick was requested.
		if (isTimerWorking == false) {
			isTimerWorking  = true;
			postDelayed(this, time);
		}else {
			postDelayed(this, time);
		}
	}
	
	// remove time timer
		protected void removeCallbacks(){
			// Clears the flag and cancels pending ticks of this runnable; resumeHandler is
			// separate and is cleared only in relese.
			isTimerWorking  = false;
			removeCallbacks(this);
		}
	// play  low and forward
	protected final void low_and_forward(int seek){
		// seek is the level step, +2 or -2 from the buttons; nothing happens at the matching end
		// of the bar.
		if (playInfo == null) {
			return;
		}
		if (viewHolder.view.getVisibility() == View.GONE) {
			enterAnim(true);
		}
		TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "seek : "+seek + "  getMax : " +viewHolder.seekBar.getMax() + "  getProgress : " + viewHolder.seekBar.getProgress());
		if (seek > 0 && viewHolder.seekBar.getProgress() == viewHolder.seekBar.getMax()) {
			return;
		} 
		
		if (seek < 0 && viewHolder.seekBar.getProgress() == 0) {
			return;
		}
		
		if (playInfo.getState() == MediaControllState.RECORD) {
			// An ended recording ignores speed presses.
			if (statePlayeButton == MediaControllState.REPETE) {
				return;
			}
			stateRunnable = MediaControllState.LOW_BACK_FORWARD;
			
			// currentID is chosen from the level before this press is added.
			if (low_back_forward <= 0) {
				currentID = viewHolder.low_back.getId();
			}else {
				currentID = viewHolder.low_forward.getId();
			}
			
			// Within the speedVideo bound any press adds; at the bound only presses toward 0 are
			// accepted. E.g. 6 + 2 gives 8, further +2 presses are then ignored, and -2 gives 6.
			if ( low_back_forward > -speedVideo && low_back_forward < speedVideo ) {
				low_back_forward += seek;
			}else if(low_back_forward > 0){
				if (seek < 0) {
					low_back_forward += seek;
				}
			}else if (low_back_forward < 0) {
				if (seek > 0) {
					low_back_forward += seek;
				}
			}
			
			
			// A nonzero level pauses the player and lets LOW_BACK_FORWARD ticks move the thumb; a
			// level back at 0 resumes playing from the thumb.
			if (low_back_forward != 0 ) {
				statePlayeButton = MediaControllState.LOW_BACK_FORWARD;
				viewHolder.button_play_stop.setStatView(MediaControllState.PLAYE);
				video_player.pause();
			}else{
				remove_text = 0;
				statePlayeButton = MediaControllState.PAUSE;
				viewHolder.button_play_stop.setStatView(MediaControllState.PAUSE);
			}
			if (low_back_forward != 0) {
				viewHolder.progressText.setVisibility(View.VISIBLE);
				if (low_back_forward != 0) {
					// Shows the seconds per tick from getMoveDistance; a recording moves by this
					// amount and DVR by one less.
					int speed = getMoveDistance(low_back_forward);
					if (speed != 0) {
						viewHolder.progressText.setText(speed+" sec");
					}
				}
				
				isChangeControll = true;
			}else {
				viewHolder.progressText.setVisibility(View.INVISIBLE);
				viewHolder.progressText.setText("");
				statePlayeButton = MediaControllState.PLAYE;
				video_player.seekTo(viewHolder.seekBar.getProgress() * 1000);
				video_player.start();
			}
		}else {
			// Live/DVR needs an NVR source; without one the press does nothing.
			if (playInfo.getNvr()!= null) {
				playInfo.setState(MediaControllState.DVR);
				// A press while paused and already speeding sets isClikeForwards for
				// playePLAY_PUSE; a nonzero level clears it again below.
				if (video_player.isPlaying()) {
					stateRunnable = MediaControllState.LOW_BACK_FORWARD;
				}else {
					if (stateRunnable != MediaControllState.LOW_BACK_FORWARD) {
						stateRunnable = MediaControllState.LOW_BACK_FORWARD;
					}else {
						isClikeForwards = true;
					}
				}
				video_player.pause();
				if (low_back_forward <= 0) {
					currentID = viewHolder.low_back.getId();
				}else {
					currentID = viewHolder.low_forward.getId();
				}
				if ( low_back_forward > -speedVideo && low_back_forward < speedVideo ) {
					low_back_forward += seek;
				}else if(low_back_forward > 0){
					if (seek < 0) {
						low_back_forward += seek;
					}
				}else if (low_back_forward < 0) {
					if (seek > 0) {
						low_back_forward += seek;
					}
				}
				
				
				if (low_back_forward != 0 ) {
					statePlayeButton = MediaControllState.LOW_BACK_FORWARD;
					viewHolder.button_play_stop.setStatView(MediaControllState.PLAYE);
				}
				else{
					remove_text = 0;
					
					// When the level returns to 0, PLAYE is kept if set; otherwise the state
					// becomes PAUSE.
					if (statePlayeButton != MediaControllState.PLAYE) {
						statePlayeButton = MediaControllState.PAUSE;
						viewHolder.button_play_stop.setStatView(MediaControllState.PAUSE);
					}
				}
				if (low_back_forward != 0) {
					viewHolder.progressText.setVisibility(View.VISIBLE);
					if (low_back_forward != 0) {
						int speed = getMoveDistance(low_back_forward);
						if (speed != 0) {
							viewHolder.progressText.setText(speed+" sec");
						}
					}
					isClikeForwards = false;
					
					// Two seconds later, if the level has returned to 0 and the state is not
					// PLAYE, the timeshift URL for the thumb is loaded and play resumes; a level
					// still nonzero leaves things as they are.
					resumeHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							if (low_back_forward == 0 && (statePlayeButton != MediaControllState.PLAYE) && (statePlayeButton != MediaControllState.PLAYE)) {
								long times  =(14400 - viewHolder.seekBar.getProgress())  + playInfo.getServerGMT();
								String url = getFastBackUrlFromServer(times);
								
								viewHolder.progressText.setVisibility(View.INVISIBLE);
								viewHolder.progressText.setText("");
								
								statePlayeButton = MediaControllState.PLAYE;
								playInfo.setPlayeUrl(url);
								video_player.setVideoMyUri(playInfo, false);
							}
						}
					}, 2000);
				}
			}
		}
		
			
	}
	
	protected void relese() {
		// Stops the tick and any pending delayed resume before resetting state.
		removeCallbacks();
		resumeHandler.removeCallbacksAndMessages(null);
		
		if (isOpenMedicontrol()) {
			enterAnim(false);
		}
		
		low_back_forward = 0;
		fast_back_forward = 0;
		closeMedicaontroll_count = 0;
		fromUser = false;
		isChangeControll = false;
		isClikeForwards = false;
		// Saved so the next setVideo_player can seek a recording back to this point.
		currentProgres = viewHolder.seekBar.getProgress();
		remove_text = 0;
		currentID = 0;
		statePlayeButton = null;
		viewHolder.releseControllView();
	}
	/**
	 * Maps a speed level to the seconds moved per tick; levels not listed, such as odd values,
	 * give 0, so nothing moves and no text is shown.
	 */
	private int getMoveDistance(int v){
		switch (v) {
		case 2:
			return 5;
		case -2:
			return -5;
		case 4:
			return 10;
		case -4:
			return -10;
		case 6:
			return 20;
		case -6:
			return -20;
		case 8:
			return 30;
		case -8:
			return -30;
		}
		return 0;
	}
	
	/**
	 * Returns the sign of v as 1 or -1, with 0 mapped to -1.
	 */
	private int getMoveDistanceDirection(int v){
		if (v > 0) {
			return 1;
		}else {
			return -1;
		}
	}
}
