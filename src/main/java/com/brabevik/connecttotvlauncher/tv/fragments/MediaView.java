/*
 * Wraps the video player view that is the root of the inflated layout, and turns channels, guide
 * schedules or bare URLs into PlayInfo objects that it hands to that player for live,
 * time-shifted, recorded or on-demand playback. Callers normally go through
 * hasPermissionsInChannel, which may first show a parental-control or age-rating dialog, and then
 * playe posts the matching playVideoUrl overload to the main thread. Every playVideoUrl overload
 * starts a stream only while the player reports that it is showing video, has checked its token
 * and has access. Each overload clears access before it builds the PlayInfo, so a further call is
 * refused until the player grants access again. The fields schedule, isPlayRecording,
 * isPlayOnDemand, isOnResume and playChannelId carry state between playback calls, key dispatch,
 * screen and sleep handling and the recording dialog. initView must run after onViewCreated,
 * because it sizes the player and installs the token, purchase, offline and size-change callbacks.
 */
package com.brabevik.connecttotvlauncher.tv.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.connection.ApiClient;
import com.brabevik.connecttotvlauncher.connection.ThreadUtils;
import com.brabevik.connecttotvlauncher.connection.interfaces.GetError;
import com.brabevik.connecttotvlauncher.connection.interfaces.GetResult;
import com.brabevik.connecttotvlauncher.connection.interfaces.ThrowMainThred;
import com.brabevik.connecttotvlauncher.connection.objects.Channel;
import com.brabevik.connecttotvlauncher.connection.objects.DayObject;
import com.brabevik.connecttotvlauncher.connection.objects.Schedule;
import com.brabevik.connecttotvlauncher.connection.objects.SendObject;
import com.brabevik.connecttotvlauncher.mediaview.objects.PlayInfo;
import com.brabevik.connecttotvlauncher.mediaview.utils.MediaControllState;
import com.brabevik.connecttotvlauncher.mediaview.utils.TimeParser;
import com.brabevik.connecttotvlauncher.mediaview.utils.VideoUriParser;
import com.brabevik.connecttotvlauncher.mediaview.widget.MainVideoPlayer;
import com.brabevik.connecttotvlauncher.mediaview.widget.MediaControlView;
import com.brabevik.connecttotvlauncher.mediaview.widget.PlayerLayout;
import com.brabevik.connecttotvlauncher.mediaview.widget.VideoViewCustom;
import com.brabevik.connecttotvlauncher.tv.Listeners.AnimatorListeners;
import com.brabevik.connecttotvlauncher.tv.controller.LoadGuide;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.BeforePlayInfo;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.BuyChannel;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.ByReting;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.GuideRecord;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.ParentalControl;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.UnlockChanel;
import com.brabevik.connecttotvlauncher.tv.interfaces.AccessEventProcess;
import com.brabevik.connecttotvlauncher.tv.interfaces.FullScreenDispatch;
import com.brabevik.connecttotvlauncher.tv.popupdialog.TextMsg;
import com.brabevik.connecttotvlauncher.tv.utils.FragmentUtils;
import com.brabevik.connecttotvlauncher.tv.utils.ResponsParser;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;
import com.brabevik.connecttotvlauncher.tv.utils.TimeUtils;
import com.brabevik.connecttotvlauncher.tv.utils.UrlUtils;

import io.realm.Realm;

import java.util.ArrayList;

/**
 * Most public methods use player without a null check, so they may only be called after
 * onViewCreated has stored the view; scaleToLeft, setStatePage and the visibility helpers are the
 * exceptions.
 */
public class MediaView extends AppFragment {

    /**
     * Holds the root view of the lokos_player layout, cast in onViewCreated, and stays null before
     * that.
     */
    private MainVideoPlayer player;
    /**
     * Is set to true at the start of every playVideoUrl overload, even when the player then
     * refuses to play.
     */
    private boolean isStartPlay = false;
    /**
     * Decides the player's scale and whether a new playback may switch to full screen; the
     * offlineChannel callback reads it without a null check, so it must be set before playback can
     * report an offline channel.
     */
    private ConnectToProcessor.Stat statePage;
    /**
     * Is told through viewSizeChanged whether access events should be processed: false while the
     * video is in the INFO layout, and true for any other layout.
     */
    AccessEventProcess eventProcess;


    /**
     * Is an optional label that shows the number of the channel being played, refreshed by each
     * channel playback and by setLive_number.
     */
    TextView live_number;
    /**
     * Stays -1 until a channel overload has started playing.
     */
    private int chNumberPlay = -1;
    /**
     * Is raised by screenOn so that the replay which follows does not force full screen; each
     * playback path that checks it clears it again.
     */
    private boolean isOnResume = false;
    /**
     * Is set only by the URL overload for the ALL_RECORDINGS page; the channel overloads reset it,
     * and it governs scaling, screenOn and recordLive.
     */
    private boolean isPlayRecording = false;
    /**
     * Is set only by the URL overload for the POPULAR, RECOMMENDED and NEW pages, and is cleared
     * the same way as isPlayRecording.
     */
    private boolean isPlayOnDemand = false;


    private static final String Tag = MediaView.class.getName();
    /**
     * Holds -1 until a channel has been played or hasPermissionsInChannel has stored a requested
     * channel for full-screen playback.
     */
    private int playChannelId = -1;


    /**
     * Holds the guide entry being played from the NVR by the schedule overload; the live and URL
     * overloads reset it to null, and recordLive reads it to find the program to record.
     */
    private Schedule schedule = null;

    /**
     * Receives every layout change forwarded from the player's viewSizeChanged callback, after
     * eventProcess has been updated.
     */
    private VideoViewCustom.VideoSizeChange videoSizeChange;


    public MainVideoPlayer getPlayer() {
        return player;
    }
    /**
     * Passes the listener straight to the player, so it must be called after onViewCreated.
     */
    public void setScaleListner(AnimatorListeners scaleListner) {
        player.setScaleListner(scaleListner);
    }


    /**
     * Is handed to the offline-channel message and to the before-play info dialog so that they can
     * pass key events on.
     */
    private FullScreenDispatch guideDispatch;

    public void setGuideDispatch(FullScreenDispatch guideDispatch) {
        this.guideDispatch = guideDispatch;
    }

    public void setEventProcess(AccessEventProcess eventProcess) {
        this.eventProcess = eventProcess;
    }

    public void setVideoSizeChange(VideoViewCustom.VideoSizeChange videoSizeChange) {
        this.videoSizeChange = videoSizeChange;
    }

    /**
     * Inflates with no parent and without attaching, so the root view gets no container layout
     * params; the root must be a MainVideoPlayer because onViewCreated casts it.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lokos_player, null, false);
    }

    /**
     * Scaling is turned on only for PAGE_TV; if the view does not exist yet, the page is only
     * stored and the scale is not applied.
     */
    public void setStatePage(ConnectToProcessor.Stat statePage) {
        this.statePage  = statePage;
        if (player != null) {
            player.setScale(statePage.ordinal() == ConnectToProcessor.Stat.PAGE_TV.ordinal());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast throws ClassCastException if the layout root is any other view type.
        player = (MainVideoPlayer) view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Shows the current channel number at once when the player already has a PlayInfo with a
     * number, so the player must exist at this point.
     */
    public void setLive_number(TextView live_number) {
        this.live_number = live_number;
        setLiveNumber(player.getPlayInfo());
    }

    /**
     * Receives the list position of each played channel, the adapter refresh after a parental
     * check, and key events from the permission dialogs.
     */
    OnPositionPlaye onPositionPlaye;

    public final void setOnPositionPlaye(OnPositionPlaye onPositionPlaye) {
        this.onPositionPlaye = onPositionPlaye;
        // The same object is also registered as the media controller's show listener, which works
        // because OnPositionPlaye extends that listener interface.
        player.setOnShowListener(onPositionPlaye);
    }

    /**
     * Acts as a toggle: the SMALL layout goes to full screen, while FULL and INFO both go back to
     * the small top-left position.
     */
    public void  manageVideoState() {
        if (isVideoSmall()) {
            player.fullVideo();
        } else {
            player.moveVideoLeftTop();
        }
    }

    public void initView() {
        // The order matters: the sizes come from the display first, then initFind with the
        // activity, then the starting small top-left position, and last the callbacks;
        // appInterface.getAppContext must return a FragmentActivity or the cast fails.
        player.initViewSize(appInterface.getDisplaye().getWidthPixels(), appInterface.getDisplaye().getHeightPixels());
        player.initFind((FragmentActivity) appInterface.getAppContext());
        player.moveVideoLeftTop();
        player.setVideoToken(new VideoViewCustom.AccessVideoToken() {
            @Override
            public void accessVideoToken(String url, String token, int channelId) {
                // Sends the given url with the token argument as the request method and the user's
                // current access token; exceptions are only printed, and the integer callback is
                // passed back to the player together with the channel id.
                ApiClient.ConnectionOK(new SendObject(appInterface).setUrl(url).setMetod(token).setAccessToken(appInterface.getUserInfo().getAccessToken()), new GetError() {
                    @Override
                    public void onError(Exception exception) {
                        exception.printStackTrace();
                    }

                    @Override
                    public void onError(int ok) {
                        // player.resultOk changes the view, so the call is posted through
                        // ThreadUtils to the main thread.
                        ThreadUtils.ObserverMainThread(new ThrowMainThred() {
                            @Override
                            public void thorwMain() {
                                player.resultOk(ok, channelId);
                            }
                        });
                    }
                }, appInterface.isNetworkAvailableBoolean());
            }

            @Override
            public void accessBuyChannel(int channelId) {
                // The purchase request is dropped without notice when no VideoInfoByFragment has
                // been registered.
                if (infoByFragment != null) {
                    infoByFragment.onBuyChannelId(channelId);
                }
            }

            @Override
            public String getAccessToken() {
                // Builds the token query string from the user's access token, which is read again
                // on every call, so a refreshed token is picked up.
                return "?token=bearer+" + appInterface.getUserInfo().getAccessToken();
            }

            @Override
            public void offlineChannel() {
                // The offline message is shown only on the TV, recordings and on-demand pages; on
                // every other page the offline report is ignored.
                if (statePage.ordinal() == ConnectToProcessor.Stat.PAGE_TV.ordinal() || statePage.ordinal() == ConnectToProcessor.Stat.PAGE_RECORDINGS.ordinal()
                        || statePage.ordinal() == ConnectToProcessor.Stat.PAGE_ON_DEMAND.ordinal()) {
                    TextMsg msg = new TextMsg();
                    msg.setViewType(2);
                    msg.setAppInterface(appInterface);
                    msg.setTitleText(appInterface.getAppContext().getResources().getString(R.string.Offline_channel));
                    msg.setMsgText(appInterface.getAppContext().getResources().getString(R.string.Offline_channel_message));
                    msg.setFullScreenDispatch(guideDispatch);
                    msg.checkAndShow(appInterface.getDialogFragmentManager(), TextMsg.class.getSimpleName());
                }
            }

            @Override
            public void viewSizeChanged(PlayerLayout.VideoState videoState) {
                if (eventProcess != null) {
                    // Access processing is switched off only for INFO; FULL and SMALL both switch
                    // it on.
                    if (videoState.ordinal() == (PlayerLayout.VideoState.INFO).ordinal()) {
                        eventProcess.setAccessProcessing(false);
                    } else {
                        eventProcess.setAccessProcessing(true);
                    }
                }
                if (videoSizeChange != null) {
                    videoSizeChange.viewSizeChanged(videoState);
                }
            }

            @Override
            public void onStartRecording() {
                // Opens the recording dialog for whatever the player is currently playing.
                recordLive();
            }


        });
    }

    private void setLiveNumber(PlayInfo playInfo) {
        // Skips the update when the label, the info or its channel number is null, so an older
        // number can stay on screen.
        if (live_number != null && playInfo != null && playInfo.getChannelNumber() != null) {
            live_number.setText(playInfo.getChannelNumber());
        }
    }

    public boolean isMediaEvent(KeyEvent keyEvent) {
       // Covers only the six media transport keys; the D-pad, Enter and info keys that
       // dispatchKeyEvent also handles are not counted as media events.
       return keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY
                || keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_NEXT
                || keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PREVIOUS
                || keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_REWIND
                || keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD;
    }
    /**
     * Keys act only in the FULL and INFO layouts, and in SMALL they are ignored. In FULL, D-pad
     * left and right act as previous and next, and centre or Enter pauses or resumes while the
     * controller is open, otherwise it opens the controller.
     */
    public final void dispatchKeyEvent(KeyEvent event) {
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "dispatchKeyEvent keyEvent : "  + event.toString());
        if (isVideoFull()) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                player.onMediaPlayePause();
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY) {
                player.onClickPlay();
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_NEXT) {
                player.onMediaNext();
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
                player.onMediaPrevious();
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_REWIND) {
                player.onMediaRewind();
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                player.onMediaFastForward();
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                player.onMediaPrevious();
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                player.onMediaNext();
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                if (player.isMediacontrollOpen()) {
                    player.onMediaPlayePause();
                } else {
                    player.showMediaController();
                }

            } else if (event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_9 || event.getKeyCode() == KeyEvent.KEYCODE_NOTIFICATION
                    || event.getKeyCode() == KeyEvent.KEYCODE_F3 || event.getKeyCode() == KeyEvent.KEYCODE_INFO) {
                // Inside the FULL branch the video is neither small nor anything but full, so an
                // info key moves it to the bottom info layout.
                if (!isVideoSmall()) {
                    if (isVideoFull()) {
                        player.moveVideoBottomHorizontalMatch();
                    } else {
                        player.fullVideo();
                    }
                }
            }
        } else if (isVideoInfo()) {
            // In INFO only the info keys do anything, and they return the video to full screen.
            if (event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_9 || event.getKeyCode() == KeyEvent.KEYCODE_NOTIFICATION
                    || event.getKeyCode() == KeyEvent.KEYCODE_F3 || event.getKeyCode() == KeyEvent.KEYCODE_INFO) {
                player.fullVideo();
            }
        }
    }

    public final void setOnShowListener(MediaControlView.MediaControllShowListener mediaControllShowListener) {
        player.setOnShowListener(mediaControllShowListener);
    }


    /**
     * Holds the page decoded from an ordinal by setState; playback decisions read statePage, not
     * this field.
     */
    private ConnectToProcessor.Stat state;

    @Override
    protected void setState(int playeTypes) {
        state = ConnectToProcessor.fromOrdinal(playeTypes);
    }


    public int getPlayChannelId() {
        return playChannelId;
    }

    public final void setPlayChannelId(int playChannelId) {
        this.playChannelId = playChannelId;
    }

    /**
     * Starts live playback of a channel. dispatch shows the before-play info dialog, a position of
     * 0 or more is reported to onPositionPlaye, and l asks for full screen.
     */
    public void playVideoUrl(Channel channel, boolean dispatch, int position, boolean l) {
        setStartPlay(true);
        if (channel != null) {
            TVLog.wtf(Tag, "playVideoUrl isDispatch : " + dispatch + "   isShowVideo() : " + player.isShowVideo() + "   isAccess : " + player.isAccess() + "   isShowVideo : " + player.isCheckToken());
            // All three player flags must be true; otherwise the else branch only turns video
            // display on and clears access, and nothing plays.
            if (player.isShowVideo() && player.isCheckToken() && player.isAccess()) {
                // Live playback has no guide entry and is neither a recording nor on demand, so
                // the state left by earlier schedule or URL playback is reset here.
                this.schedule = null;
                isPlayRecording = false;
                isPlayOnDemand = false;
                // Clearing access and the token check before the work starts makes a repeated call
                // return through the refused branch until the player sets them again.
                player.setAccess(false);
                channel.prinrChannel();
                player.setCheckToken(false);
                String unicast_url = channel.getUnicast_url();
                String multicast_url = channel.getMulticast_url();
                String nvr_view_url = channel.getNvr_view_url();

                String unicastProxyUrl = channel.getUnicastProxyUrl();
                String multicastProxyUrl = channel.getMulticastProxyUrl();
                String nvrProxyUrl = channel.getNvrProxyUrl();

                PlayInfo playInfo = new PlayInfo();
                playChannelId = channel.getChannel_id();


                // The token check address is the constant prefix followed by the channel's stream
                // source.
                String video_token_url = ConnectToProcessor.unavalaible_channel_test + channel.getStreamSrcUrl();
                TVLog.wtf(Tag, "ConnectToProcessor.unavalaible_channel_test : https://token.streamhost.example/channel/   channel.getStreamSrcUrl : " + channel.getStreamSrcUrl());
                playInfo.setAccessVideoToken(video_token_url);
                int dVR_depth = channel.getDvr_depth();
                int timeZone = channel.getChanle_timezone();

                long currentGmtSecond = System.currentTimeMillis() / 1000L;

                if (live_number != null) {
                    // The label shows the raw channel number; PlayInfo keeps the same number as a
                    // string below.
                    live_number.setText(Integer.toString(channel.getChannel_number()));
                }
                playInfo.setDeltaStrem(channel.getDeltaStrem());
                playInfo.setChannelId(channel.getChannel_id());
                playInfo.setChannelNumber(Integer.toString(channel.getChannel_number()));
                playInfo.setUnicastUrl(TimeParser.getString(unicast_url));
                playInfo.setMulticastUrl(TimeParser.getString(multicast_url));
                playInfo.setNvrUrl(channel.getNvr_view_url());
                playInfo.setTimeshiftUrl(channel.getTimeshiftUrl());

                playInfo.setUnicastProxiUrl(TimeParser.getString(unicastProxyUrl));
                playInfo.setMulticastProxiUrl(TimeParser.getString(multicastProxyUrl));
                playInfo.setNvrProxiUrl(channel.getNvrProxyUrl());
                playInfo.setTimeshiftProxiUrl(channel.getTimeshiftProxyUrl());

                playInfo.setConnectTo(true);
                playInfo.setChannel(channel);

                // When the NVR address equals the unicast address (ignoring case) there is no
                // separate NVR stream and the field is set to null; otherwise it is normalised
                // through TimeParser. Both addresses must be non-null, or equalsIgnoreCase throws.
                if (nvr_view_url.equalsIgnoreCase(unicast_url)) {
                    playInfo.setNvrUrl(null);
                } else {
                    playInfo.setNvrUrl(TimeParser.getString(nvr_view_url));
                }

                // Applies the same rule to the proxy addresses, clearing the NVR proxy address
                // when it matches the unicast proxy address.
                if (nvrProxyUrl.equalsIgnoreCase(unicastProxyUrl)) {
                    playInfo.setNvrProxiUrl(null);
                } else {
                    playInfo.setNvrProxiUrl(TimeParser.getString(nvrProxyUrl));
                }


                playInfo.setState(MediaControllState.LIVE);
                playInfo.setDVR_depth(TimeParser.getInt(dVR_depth));
                playInfo.setTimeZone(channel.getChanle_timezone());

                playInfo.setNetworkState(MediaControllState.UNICAST);

                // The device's provisioning status picks the stream. For "Unicast" with equal user
                // and channel time zones, the unicast address is used with server GMT 0. With
                // different zones and time shift on, the offset is applied: at 1,000,000 s now and
                // an offset of 3,600, server GMT becomes 996,400 and the time-shift address is
                // built with 3,600. "Multicast" uses the multicast address, and any other status
                // leaves the play address unset.
                String test3D = appInterface.getDeviceInfo().getProvStatus();


                if (test3D.equalsIgnoreCase("Unicast")) {

                    if ((appInterface.getUserInfo().getTimeZone() == channel.getChanle_timezone())) {
                        playInfo.setServerGMT(0);
                        playInfo.setPlayeUrl(playInfo.getUnicastUrl());
                    } else {
                        playInfo.setTimeShift(channel.getTime_shift());
                        if (channel.getTime_shift()) {
                            Long offsetChannels = VideoUriParser.getOffsetChannels(playInfo);
                            playInfo.setServerGMT(System.currentTimeMillis() / 1000L - offsetChannels);
                            playInfo.setPlayeUrl(VideoUriParser.runTimeShiftUrl(channel.getTimeshiftUrl(), offsetChannels));
                        } else {
                            playInfo.setPlayeUrl(playInfo.getUnicastUrl());
                            playInfo.setServerGMT(0);
                        }
                    }
                } else if (test3D.equalsIgnoreCase("Multicast")) {
                    playInfo.setPlayeUrl(playInfo.getMulticastUrl());
                }

                TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "ProgressCount : " +channel.getProgressCount());
                // The schedule length of live playback is the channel's progress count.
                playInfo.setSche_length(channel.getProgressCount());
                TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "getSche_length : " +playInfo.getSche_length());

                if (statePage != null) {
                    // Full screen is considered only on the TV, recordings and on-demand pages. It
                    // is entered only when not resuming and l is true, and every path here clears
                    // isOnResume. With a null or other page the flag is left as it was.
                    if(statePage == ConnectToProcessor.Stat.PAGE_TV || statePage == ConnectToProcessor.Stat.PAGE_RECORDINGS || statePage == ConnectToProcessor.Stat.PAGE_ON_DEMAND) {
                        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "FullVideoTest isOnResume : " +isOnResume +"  isFull " + l + "  appInterface.isLoading : " + appInterface.isLoading());
                        if (!isOnResume) {
                            if (l) {
                                isOnResume = false;
                                player.fullVideo();
                            } else {
                                isOnResume = false;
                            }
                        } else {
                            isOnResume = false;
                        }
                    }
                }
                // Whether the proxy is used is decided from the channel's NVR proxy address.
                playInfo.setProxi(VideoUriParser.isProxi(channel.getNvrProxyUrl()));
                // The played channel is stored in the shared user info as well as in this
                // fragment.
                getAppInterface().getUserInfo().setPlayeChannelId(channel.getChannel_id());
                chNumberPlay = channel.getChannel_number();


                // Callers that replay without a list position, such as screenOn and
                // continuePlaying, pass -1, so no position is reported.
                if (onPositionPlaye != null && position >= 0) {
                    onPositionPlaye.onPlay(position);
                }
                if (dispatch) {
                    // An IllegalStateException while the info dialog is being shown is printed and
                    // playback goes on without the dialog.
                    try {
                        videoInfo(channel);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
                // Each start stamps a new playing number on the PlayInfo; videoInfo's network
                // callback compares it with the player's current number so that a description for
                // an older playback is discarded.
                playInfo.setPlayingSchedulNumber(player.changePlayingSchedulNumber());
                player.startPlayeVideo(playInfo);
            } else {
                // Refused branch: nothing is played, video display is turned on and any remaining
                // access is withdrawn.
                if (!player.isShowVideo()) {
                    player.setShowVideo(true);
                }
                if (player.isAccess()) {
                    player.setAccess(false);
                }
            }
        } else {
            // A null channel only clears the resume flag, which lets the next playback go to full
            // screen again.
            isOnResume = false;
        }
    }


    public void scaleToLeft() {
        // Unlike scaleToFull and scaleToInfo, this does nothing when the view has not been created
        // yet.
        if (player != null) {
            player.moveVideoLeftTop();
        }
    }

    public final PlayInfo getPlayInfo() {
        return player.getPlayInfo();
    }


    public void scaleToFull() {
        player.fullVideo();
    }

    public void scaleToInfo() {
        player.moveVideoBottomHorizontalMatch();
    }


    /**
     * Plays the given schedule of the channel from its NVR url.
     */
    public void playVideoUrl(Channel channel, Schedule schedule, int position) {
        // Like the live overload, but in RECORD state, bounded by the schedule's start and end
        // times on the NVR stream.
        setStartPlay(true);
        if (channel != null) {
            if (player.isShowVideo() && player.isCheckToken() && player.isAccess()) {
                // Keeps the schedule so that recordLive can find the program that is playing.
                this.schedule = schedule;
                isPlayRecording = false;
                isPlayOnDemand = false;
                player.setAccess(false);
                player.setCheckToken(false);
                PlayInfo playInfo = new PlayInfo();
                String unicast_url = channel.getUnicast_url();
                String multicast_url = channel.getMulticast_url();
                String nvr_view_url = channel.getNvr_view_url();

                String unicastProxyUrl = channel.getUnicastProxyUrl();
                String multicastProxyUrl = channel.getMulticastProxyUrl();
                String nvrProxyUrl = channel.getNvrProxyUrl();
                playChannelId = channel.getChannel_id();

                String video_token_url = ConnectToProcessor.unavalaible_channel_test + channel.getStreamSrcUrl();
                playInfo.setAccessVideoToken(video_token_url);

                int dVR_depth = channel.getDvr_depth();
                int timeZone = channel.getChanle_timezone();

                long currentGmtSecond = System.currentTimeMillis() / 1000L;
                // RECORD state lets continuePlaying resume this PlayInfo in the player instead of
                // restarting the channel live.
                playInfo.setState(MediaControllState.RECORD);

                if (live_number != null) {
                    live_number.setText(Integer.toString(channel.getChannel_number()));
                }


                playInfo.setUnicastUrl(TimeParser.getString(unicast_url));
                playInfo.setMulticastUrl(TimeParser.getString(multicast_url));
                playInfo.setTimeshiftUrl(channel.getTimeshiftUrl());
                playInfo.setChannelNumber(Integer.toString(channel.getChannel_number()));
                playInfo.setUnicastProxiUrl(TimeParser.getString(unicastProxyUrl));
                playInfo.setMulticastProxiUrl(TimeParser.getString(multicastProxyUrl));
                playInfo.setTimeshiftProxiUrl(channel.getTimeshiftProxyUrl());
                playInfo.setConnectTo(true);
                playInfo.setNetworkState(MediaControllState.UNICAST);
                playInfo.setChannelId(channel.getChannel_id());
                playInfo.setChannel(channel);


                // The NVR values chosen by these two comparisons are replaced further down by the
                // schedule-bounded addresses.
                if (nvr_view_url.equalsIgnoreCase(unicast_url)) {
                    playInfo.setNvrUrl(null);
                } else {
                    playInfo.setNvrUrl(TimeParser.getString(nvr_view_url));
                }

                if (nvrProxyUrl.equalsIgnoreCase(unicastProxyUrl)) {
                    playInfo.setNvrUrl(null);
                } else {
                    playInfo.setNvrProxiUrl(TimeParser.getString(nvrProxyUrl));
                }
                playInfo.setTimeShift(channel.getTime_shift());
                playInfo.setDVR_depth(TimeParser.getInt(dVR_depth));

                playInfo.setServerGMT(0);
                playInfo.setPlayeUrl(playInfo.getNvrUrl());
                // UrlUtils returns the start at index 0 and the end at index 1, so the list must
                // hold at least two entries and schedule must be non-null.
                ArrayList<Long> times = UrlUtils.getTimeShiftStart(schedule);
                long start = times.get(0);
                long end = times.get(1);
                long scheddifour = (end - start);

                String nvr_view_url1 = channel.getNvr_view_url();
                long start1 = start;
                // The duration is end minus start, in the unit UrlUtils returns: a start of 1,000
                // and an end of 4,600 give 3,600, which is passed to getNVR_URL and stored as the
                // int schedule length.
                long scheddifour1 = (end - start);
                playInfo.setPlayeUrl(VideoUriParser.getNVR_URL(nvr_view_url1, start1, scheddifour1));
                playInfo.setStartTime(start);
                playInfo.setEndTime(end);
                playInfo.setSche_length((int) scheddifour1);

                playInfo.setTimeZone(channel.getChanle_timezone());
                // The bounded NVR address becomes both the play address and the NVR address, and
                // the proxy address is bounded with the same start and duration.
                playInfo.setNvrUrl(playInfo.getPlayeUrl());
                playInfo.setConnectTo(true);
                playInfo.setNvrProxiUrl(VideoUriParser.getNVR_URL(channel.getNvrProxyUrl(), start, scheddifour));
                playInfo.setProxi(VideoUriParser.isProxi(channel.getNvrProxyUrl()));
                playInfo.setPlayeUrl(playInfo.getPlayeUrl());
                // The first test makes this branch run whenever statePage is set. It goes to full
                // screen unless resuming or the app is loading, and only the other path clears
                // isOnResume.
                if (statePage != null || statePage == ConnectToProcessor.Stat.PAGE_RECORDINGS || statePage == ConnectToProcessor.Stat.PAGE_ON_DEMAND) {
                    if (!isOnResume && !appInterface.isLoading()) {
                        player.fullVideo();
                    } else {
                        isOnResume = false;
                    }
                }
                getAppInterface().getUserInfo().setPlayeChannelId(channel.getChannel_id());
                chNumberPlay = channel.getChannel_number();


                if (onPositionPlaye != null && position >= 0) {
                    onPositionPlaye.onPlay(position);
                }

                // Stamps a new playing number, as the live overload does, before playback starts.
                playInfo.setPlayingSchedulNumber(player.changePlayingSchedulNumber());
                player.startPlayeVideo(playInfo);
            } else {
                if (!player.isShowVideo()) {
                    player.setShowVideo(true);
                }
                if (player.isAccess()) {
                    player.setAccess(false);
                }
            }
        } else {
            isOnResume = false;
        }
    }
    /**
     * Works like the schedule overload with the start and end given directly; it leaves
     * this.schedule unchanged, so recordLive uses whatever schedule an earlier playback stored.
     */
    @Deprecated
    public void playVideoUrl(Channel channel, long start, long end, long schedule, int position) {
        setStartPlay(true);
        if (channel != null) {
            if (player.isShowVideo() && player.isCheckToken() && player.isAccess()) {
                isPlayRecording = false;
                isPlayOnDemand = false;
                player.setAccess(false);
                player.setCheckToken(false);
                PlayInfo playInfo = new PlayInfo();
                String unicast_url = channel.getUnicast_url();
                String multicast_url = channel.getMulticast_url();
                String nvr_view_url = channel.getNvr_view_url();

                String unicastProxyUrl = channel.getUnicastProxyUrl();
                String multicastProxyUrl = channel.getMulticastProxyUrl();
                String nvrProxyUrl = channel.getNvrProxyUrl();
                playChannelId = channel.getChannel_id();

                String video_token_url = ConnectToProcessor.unavalaible_channel_test + channel.getStreamSrcUrl();
                playInfo.setAccessVideoToken(video_token_url);

                int dVR_depth = channel.getDvr_depth();
                int timeZone = channel.getChanle_timezone();

                long currentGmtSecond = System.currentTimeMillis() / 1000L;
                playInfo.setState(MediaControllState.RECORD);

                if (live_number != null) {
                    live_number.setText(Integer.toString(channel.getChannel_number()));
                }


                playInfo.setUnicastUrl(TimeParser.getString(unicast_url));
                playInfo.setMulticastUrl(TimeParser.getString(multicast_url));
                playInfo.setTimeshiftUrl(channel.getTimeshiftUrl());
                playInfo.setChannelNumber(Integer.toString(channel.getChannel_number()));
                playInfo.setUnicastProxiUrl(TimeParser.getString(unicastProxyUrl));
                playInfo.setMulticastProxiUrl(TimeParser.getString(multicastProxyUrl));
                playInfo.setTimeshiftProxiUrl(channel.getTimeshiftProxyUrl());
                playInfo.setConnectTo(true);
                playInfo.setNetworkState(MediaControllState.UNICAST);
                playInfo.setChannelId(channel.getChannel_id());
                playInfo.setChannel(channel);


                if (nvr_view_url.equalsIgnoreCase(unicast_url)) {
                    playInfo.setNvrUrl(null);
                } else {
                    playInfo.setNvrUrl(TimeParser.getString(nvr_view_url));
                }

                if (nvrProxyUrl.equalsIgnoreCase(unicastProxyUrl)) {
                    playInfo.setNvrUrl(null);
                } else {
                    playInfo.setNvrProxiUrl(TimeParser.getString(nvrProxyUrl));
                }
                playInfo.setTimeShift(channel.getTime_shift());
                playInfo.setDVR_depth(TimeParser.getInt(dVR_depth));

                playInfo.setServerGMT(0);
                playInfo.setPlayeUrl(playInfo.getNvrUrl());

                String nvr_view_url1 = channel.getNvr_view_url();
                long start2 = start;
                // As in the schedule overload, the duration is end minus start, and it is used for
                // both the play address and the proxy address.
                long scheddifour2 = (end - start);
                playInfo.setPlayeUrl(VideoUriParser.getNVR_URL(nvr_view_url1, start2, scheddifour2));
                playInfo.setStartTime(start);
                playInfo.setEndTime(end);
                playInfo.setSche_length((int) scheddifour2);

                playInfo.setTimeZone(channel.getChanle_timezone());
                playInfo.setNvrUrl(playInfo.getPlayeUrl());
                playInfo.setConnectTo(true);
                playInfo.setNvrProxiUrl(VideoUriParser.getNVR_URL(channel.getNvrProxyUrl(), start2, scheddifour2));
                playInfo.setProxi(VideoUriParser.isProxi(channel.getNvrProxyUrl()));
                playInfo.setPlayeUrl(playInfo.getPlayeUrl());
                if (statePage != null || statePage == ConnectToProcessor.Stat.PAGE_RECORDINGS || statePage == ConnectToProcessor.Stat.PAGE_ON_DEMAND) {
                    if (!isOnResume && !appInterface.isLoading()) {
                        player.fullVideo();
                    } else {
                        isOnResume = false;
                    }
                }
                getAppInterface().getUserInfo().setPlayeChannelId(channel.getChannel_id());
                chNumberPlay = channel.getChannel_number();
                if (onPositionPlaye != null && position >= 0) {
                    onPositionPlaye.onPlay(position);
                }
                playInfo.setPlayingSchedulNumber(player.changePlayingSchedulNumber());
                player.startPlayeVideo(playInfo);
            } else {
                if (!player.isShowVideo()) {
                    player.setShowVideo(true);
                }
                if (player.isAccess()) {
                    player.setAccess(false);
                }
            }
        } else {
            isOnResume = false;
        }
    }


    /**
     * Returns -1 until a channel overload has played something.
     */
    public final int getChNumberPlay() {
        return chNumberPlay;
    }

    /**
     * Plays a ready-made URL for a recording or on-demand item, and page decides which of the two
     * flags is set.
     */
    public void playVideoUrl(String videoPlayer, ConnectToProcessor.Stat page) {
        setStartPlay(true);
        // A null or empty URL only clears the resume flag.
        if (videoPlayer != null && !videoPlayer.equalsIgnoreCase("")) {

            if (player.isShowVideo() && player.isAccess() && player.isCheckToken() && player.isAccess()) {
                // ALL_RECORDINGS marks recording playback and POPULAR, RECOMMENDED and NEW mark
                // on-demand playback, both with scaling on; any other page clears both flags and
                // keeps the current scale.
                if (page.ordinal() == ConnectToProcessor.Stat.ALL_RECORDINGS.ordinal()) {
                    isPlayRecording = true;
                    player.setScale(true);
                } else if (page.ordinal() == ConnectToProcessor.Stat.POPULAR.ordinal()
                        || page.ordinal() == ConnectToProcessor.Stat.RECOMMENDED.ordinal()
                        || page.ordinal() == ConnectToProcessor.Stat.NEW.ordinal()) {
                    isPlayOnDemand = true;
                    player.setScale(true);
                } else {
                    isPlayRecording = false;
                    isPlayOnDemand = false;
                }
                this.schedule = null;
                player.setAccess(false);
                PlayInfo playInfo = new PlayInfo();
                player.setCheckToken(false);

                playInfo.setState(MediaControllState.RECORD);
                playInfo.setGuideRecordVideo(false);
                playInfo.setConnectTo(true);
                playInfo.setPlayeUrl(videoPlayer);
                // The schedule length is read from the URL itself by
                // VideoUriParser.getProgramTime.
                playInfo.setSche_length(VideoUriParser.getProgramTime(videoPlayer));
                playInfo.setPlayeUrl(playInfo.getPlayeUrl());
                // Unlike the channel overloads, the token flag is set back to true before playback
                // starts, so only access blocks a repeated call.
                player.setCheckToken(true);
                // Full screen is entered only on the TV, recordings and on-demand pages, and only
                // when not resuming and the app is not loading.
                if (statePage == ConnectToProcessor.Stat.PAGE_TV || statePage == ConnectToProcessor.Stat.PAGE_RECORDINGS || statePage == ConnectToProcessor.Stat.PAGE_ON_DEMAND) {
                    if (!isOnResume && !appInterface.isLoading()) {
                        player.fullVideo();
                    } else {
                        isOnResume = false;
                    }
                }

                playInfo.setPlayingSchedulNumber(player.changePlayingSchedulNumber());
                player.startPlayeVideo(playInfo);
            } else {
                if (!player.isShowVideo()) {
                    player.setShowVideo(true);
                }
                if (player.isAccess()) {
                    player.setAccess(false);
                }
            }
        } else {
            isOnResume = false;
        }
    }

    /**
     * Reports whether the current playback belongs to the given page: the recording flag for
     * PAGE_RECORDINGS, the on-demand flag for PAGE_ON_DEMAND, and false for every other page.
     */
    public boolean isPlayePageVideo(ConnectToProcessor.Stat pageState) {
        if (pageState.ordinal() == ConnectToProcessor.Stat.PAGE_RECORDINGS.ordinal()) {
            return isPlayRecording;
        } else if (pageState == ConnectToProcessor.Stat.PAGE_ON_DEMAND) {
            return isPlayOnDemand;
        } else {
            return false;
        }
    }

    /**
     * On the recordings and on-demand pages the scale follows the matching playback flag and
     * isScale is ignored; on other pages isScale is applied as given.
     */
    public void setScale(boolean isScale, ConnectToProcessor.Stat pageState) {
        if (pageState == ConnectToProcessor.Stat.PAGE_RECORDINGS) {
            if (isPlayRecording) {
                player.setScale(true);
            } else {
                player.setScale(false);
            }
        } else if (pageState == ConnectToProcessor.Stat.PAGE_ON_DEMAND) {
            if (isPlayOnDemand) {
                player.setScale(true);
            } else {
                player.setScale(false);
            }
        } else {
            player.setScale(isScale);
        }
    }

    public boolean isScale() {
        return player.isScale();
    }

    /**
     * Moves FULL to the small top-left position, and INFO or SMALL to full screen.
     */
    public void startAnim() {

        if (player.getVideoState() == PlayerLayout.VideoState.FULL) {
            player.moveVideoLeftTop();
        } else if (player.getVideoState() == PlayerLayout.VideoState.INFO) {
            player.fullVideo();
        } else if (player.getVideoState() == PlayerLayout.VideoState.SMALL) {
            player.fullVideo();
        }

    }

    public boolean isVideoFull() {
        return player.getVideoState() == PlayerLayout.VideoState.FULL;
    }

    public final void screenOff(ConnectToProcessor.Stat pageState) {
        // Stops the player only for pages declared at or after PAGE_MAIN_MENU in the Stat enum, so
        // this depends on the enum's declaration order.
        if (pageState.ordinal() >= ConnectToProcessor.Stat.PAGE_MAIN_MENU.ordinal()) {
            player.onStop();
        }
    }

    public final void sleepModeStart(ConnectToProcessor.Stat pageState) {
        // Uses the same ordinal test as screenOff.
        if (pageState.ordinal() >= ConnectToProcessor.Stat.PAGE_MAIN_MENU.ordinal()) {
            player.onStop();
        }
    }

    public final void screenOn(ConnectToProcessor.Stat pageState) {
       if (pageState.ordinal() >= ConnectToProcessor.Stat.PAGE_MAIN_MENU.ordinal()) {
           // Raising the flag keeps the replay below from forcing full screen.
           isOnResume = true;
           Realm realm = Realm.getDefaultInstance();

           // Recording playback scales up on the recordings or TV page and resumes where it was;
           // any other playback looks up its channel again in Realm and replays it live without
           // the info dialog, a position or full screen.
           if (isPlayRecording) {
               if (pageState.ordinal() == ConnectToProcessor.Stat.PAGE_RECORDINGS.ordinal() || pageState.ordinal() == ConnectToProcessor.Stat.PAGE_TV.ordinal()) {
                   player.setScale(true);
               }
               continuePlaying();
           } else {
               // executeTransaction would fail inside an open transaction, so the same lookup and
               // replay run directly when one is already open.
               if (!realm.isInTransaction()) {
                   realm.executeTransaction(new Realm.Transaction() {
                       @Override
                       public void execute(Realm realm) {
                           if (player.getPlayInfo() != null) {
                               playVideoUrl(getShowChannel(realm, player.getPlayInfo().getChannelId()), false, -1, false);
                           } else {
                               isOnResume = false;
                           }
                       }
                   });
               } else {
                   if (player.getPlayInfo() != null) {
                       playVideoUrl(getShowChannel(realm, player.getPlayInfo().getChannelId()), false, -1, false);
                   } else {
                       isOnResume = false;
                   }
               }
           }
           // The Realm instance is closed after the synchronous work, so Channel objects read from
           // it must not be kept past this call.
           realm.close();
       }
    }

    public final void sleepModeEnd(ConnectToProcessor.Stat pageState) {
        if (pageState.ordinal() >= ConnectToProcessor.Stat.PAGE_MAIN_MENU.ordinal()) {
            // Clearing the flag first lets this replay be treated as a fresh start rather than a
            // resume.
            isOnResume = false;
            Realm realm = Realm.getDefaultInstance();

            if (!realm.isInTransaction()) {
                // Outside a transaction the stored channel is replayed live; inside one the player
                // continues the current PlayInfo instead.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        if (player.getPlayInfo() != null) {
                            playVideoUrl(player.getPlayInfo().getChannel(), false, -1, false);
                        }
                    }
                });
            } else {
                if (player.getPlayInfo() != null) {
                    continuePlaying();
                }
            }
            realm.close();
        }
    }
    /**
     * An id of -1 gives the first stored channel; any other id gives the matching channel_id, or
     * null when Realm finds none, in which case the live overload only clears isOnResume.
     */
    private Channel getShowChannel(Realm realm, int showChannelId) {
        if (showChannelId == -1) {
            return realm.where(Channel.class).findFirst();
        } else {
            return realm.where(Channel.class).equalTo("channel_id", showChannelId).findFirst();
        }
    }

    public boolean isVideoSmall() {
        return player.getVideoState() == PlayerLayout.VideoState.SMALL;
    }

    public boolean isVideoInfo() {
        return player.getVideoState() == PlayerLayout.VideoState.INFO;
    }

    public PlayerLayout.VideoState getVideoState() {
        return player.getVideoState();
    }


    public void setVisibilityView() {
        // Only INVISIBLE is turned back to VISIBLE; a GONE player is left as it is.
        if (player != null && player.getVisibility() == View.INVISIBLE) {
            player.setVisibility(View.VISIBLE);
        }
    }

    public void setInVisibilityView() {
        if (player != null) {
            // Playback is stopped before the view is hidden, so a later setVisibilityView shows
            // the player without a running video.
            player.stopVideo();
            player.setVisibility(View.INVISIBLE);
        }
    }

    public boolean isStartPlay() {
        return isStartPlay;
    }

    public void setStartPlay(boolean startPlay) {
        isStartPlay = startPlay;
    }

    @Override
    public void onClick(View view) {

    }

    public void setInfoByFragment(VideoInfoByFragment infoByFragment) {
        this.infoByFragment = infoByFragment;
    }

    /**
     * Lets the host react to player events; onBuyChannelId is called when the player asks for a
     * channel purchase.
     */
    public interface VideoInfoByFragment {
        void onErrorVideo();
        void onBuyChannelId(int id);
    }

    VideoInfoByFragment infoByFragment;

    /**
     * Shows the before-play info dialog for a channel, with the live program's details when the
     * guide has one, or a fixed no-guide window otherwise.
     */
    private void videoInfo(Channel channel) throws IllegalStateException{
        final BeforePlayInfo beforePlayfrag = BeforePlayInfo.getInstance();
        // The dialog is a shared instance, so a copy that is already showing is dismissed before
        // it is filled again, and the unlock and purchase dialogs are removed so that they do not
        // stack.
        if (beforePlayfrag.isDialogConnectInFragment()) {
            beforePlayfrag.dismiss();
        }

        FragmentUtils.getInstance().destroyTagFragment(UnlockChanel.class.getSimpleName());
        FragmentUtils.getInstance().destroyTagFragment(BuyChannel.class.getSimpleName());
        Schedule schedule = LoadGuide.getInstance().getProgramLive(channel.getChannel_id());
        beforePlayfrag.setAppInterface(getAppInterface());
        beforePlayfrag.setStat(ConnectToProcessor.Stat.VIDEO_INFO);
        beforePlayfrag.setChannelInfo(channel);
        beforePlayfrag.setFullScreenDispatch(guideDispatch);
        beforePlayfrag.setInputChannalNumber(appInterface.getInputNumberText());
        if (schedule != null) {
            beforePlayfrag.setProgramInfo(schedule);
            // Requests the program description with the program id, the device time zone, the
            // schedule's end time multiplied by 1000 and the channel id.
            String URL_GET_PROGRAM_INFO_DATA = ConnectToProcessor.load_primaya_schedule + "?programId=" + schedule.getProgram_id() + "&timezone=" + TimeUtils.getTimeZone() +
                    "&current_day=" + schedule.getEndTimeMil() * 1000L + "&channelid=" + channel.getChannel_id();
            ApiClient.Connection(new SendObject(appInterface).setUrl(URL_GET_PROGRAM_INFO_DATA).setMetod("GET").setAccessToken(appInterface.getUserInfo().getAccessToken()), new GetResult() {
                @Override
                public void getResult(Object object) {
                    // The description is applied only when the playing number on the current
                    // PlayInfo still equals the player's latest number, so a reply that arrives
                    // after a channel change is dropped.
                    if (player.getPlayInfo().getPlayingSchedulNumber() == player.getChangePlayingSchedulNumber()) {
                        beforePlayfrag.setDsc(ResponsParser.getDCS((String) object));
                    }
                }

                @Override
                public void onError(int responseCode) {

                }

                @Override
                public void onError(Exception exception) {
                    exception.printStackTrace();
                }

            }, appInterface.isNetworkAvailableBoolean(), true);
            // The dialog is shown at once; the description is filled in later if the request
            // succeeds.
            beforePlayfrag.show(appInterface.getDialogFragmentManager(), "VideoInfo");
        } else {
            long startTime = TimeUtils.getLiveNoProgramStart();
            // Without a guide entry the window starts at TimeUtils.getLiveNoProgramStart and ends
            // 1,800,000 ms, that is 30 minutes, later.
            beforePlayfrag.setNoGuideInfo(startTime, startTime + 1800000L);
            beforePlayfrag.show(appInterface.getDialogFragmentManager(), "VideoInfo");
        }

    }


    public void continuePlaying() {
        // A RECORD playback resumes in the player; anything else replays the channel live, which
        // needs a non-null PlayInfo because the else branch reads it without a check.
        if (player.getPlayInfo() != null && player.getPlayInfo().getState() == MediaControllState.RECORD) {
            player.continuePlaying(player.getPlayInfo());
        } else {
            playVideoUrl(player.getPlayInfo().getChannel(), false, -1, false);
        }
    }

    /**
     * Lets the permission dialogs pass key events on and ask for the channel list adapter to be
     * refreshed.
     */
    interface ChangeGuide{
        void mediaChangeChannelPopUp(KeyEvent keyEvent);
        void mediaNotifyAdapter();
    }

    public interface OnPositionPlaye extends MediaControlView.MediaControllShowListener, ChangeGuide{
        void onPlay(int position);
    }

    /**
     * Applies the same stream choice as the live overload to the given PlayInfo and returns that
     * same, changed object.
     */
    private PlayInfo getPlayeUrl(PlayInfo playeInfo, Channel channel) {
        String Test3D = appInterface.getDeviceInfo().getProvStatus();
        if (Test3D.equalsIgnoreCase("Unicast")) {
            if ((appInterface.getUserInfo().getTimeZone() == channel.getChanle_timezone())) {
                playeInfo.setServerGMT(0);
                playeInfo.setPlayeUrl(playeInfo.getUnicastUrl());
            } else {
                playeInfo.setTimeShift(channel.getTime_shift());
                if (channel.getTime_shift()) {
                        Long offsetChannels = VideoUriParser.getOffsetChannels(playeInfo);
                        playeInfo.setServerGMT(System.currentTimeMillis()/1000L - offsetChannels);
                        playeInfo.setPlayeUrl(VideoUriParser.runTimeShiftUrl(channel.getTimeshiftUrl(), offsetChannels));
                } else {
                    playeInfo.setPlayeUrl(playeInfo.getUnicastUrl());
                    playeInfo.setServerGMT(0);
                }
            }
        } else if (Test3D.equalsIgnoreCase("Multicast")) {
            playeInfo.setPlayeUrl(playeInfo.getMulticastUrl());
        }

        return playeInfo;
    }

    /**
     * Opens the recording dialog only for channel playback, never for URL-based recordings or
     * on-demand items, and only when the player has a PlayInfo.
     */
    public final void recordLive() {
        if (!isPlayRecording && !isPlayOnDemand && player.getPlayInfo() != null) {
            long playStartTime = player.getPlayTime();
            TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "recordLive getPlayInfo().getState : " + player.getPlayInfo().getState());
            Schedule getProgram = null;
            // Live playback asks the guide for the program at the current play time; RECORD
            // playback uses the stored schedule, and returns without a dialog when there is none.
            if (player.getPlayInfo().getState() != MediaControllState.RECORD) {
                getProgram = LoadGuide.getInstance().getProgramLive(playChannelId, playStartTime);
            } else {
                if (schedule == null) {
                    return;
                }
                // A schedule with a positive program id is used as it is; otherwise the guide is
                // asked for the program at its midpoint, so a start of 1,000 and an end of 4,600
                // look up 2,800.
                if (schedule.getProgram_id() > 0) {
                    getProgram = schedule;
                } else {
                    getProgram = LoadGuide.getInstance().getProgramLive(playChannelId, schedule.getStartTimeMil() + ((schedule.getEndTimeMil() - schedule.getStartTimeMil()) / 2));
                }
            }

                GuideRecord guideRecord = new GuideRecord();
                guideRecord.setChannel(player.getPlayInfo().getChannel());
                guideRecord.setAppInterface(appInterface);
                guideRecord.setStat(ConnectToProcessor.Stat.GUIDE_RECORD);
                // With a program found, the dialog records that program; otherwise it is opened at
                // the half-hour slot of the play time.
                if (getProgram != null) {
                    guideRecord.setSchedule(getProgram);
                    guideRecord.setProgram(true);
                } else {
                    // The play time is in seconds and is turned into milliseconds to match
                    // DayObject: 14:45 after the day start is 53,100,000 ms, which integer
                    // division turns into slot 29.
                    long StartTimeConect0 = playStartTime * 1000L;
                    DayObject dayObject = new DayObject(StartTimeConect0);
                    // index of the half-hour slot within the day
                    int startDifour = (int) ((StartTimeConect0 - dayObject.getDayMils()) / 1800000L);
                    guideRecord.setDateProgramPos(dayObject.getCalendar().getTime(), startDifour);
                    guideRecord.setProgram(false);
                }
                // The dialog is told whether the video is small.
                guideRecord.setVideoStat(isVideoSmall());
                guideRecord.checkAndShow(appInterface.getDialogFragmentManager(), GuideRecord.class.getSimpleName());
        }
    }


    /**
     * metoda za proveru security permisija
     * @param channel
     * @param mainPos
     * @param schedule
     * @param isMain
     */
    public final void hasPermissionsInChannel(final Channel channel, final int mainPos, final Schedule schedule, final boolean isMain, final boolean isFull, final boolean isDispatch) {
        // Decides whether the channel may play, showing a check dialog when needed, and playback
        // always goes through playe.
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "hasPermissionsInChannel mainPos : " + mainPos + "  isMain : " + isMain + "  isFull : " + isFull);
        // While the user's unlock-all time lies in the future, every check is skipped and the
        // channel plays at once; otherwise a blocked channel gets the parental-control dialog, a
        // rating within the user's age plays, and a higher rating gets the age dialog.
        if (appInterface.getUserInfo().getUnlockAll() <= System.currentTimeMillis()) {
            if (channel.getFavorite_block()) {

                if (isFull) {
                    // For full-screen requests the channel id is stored before the dialog result
                    // is known, so it already names the requested channel even if the user
                    // cancels.
                    setPlayChannelId(channel.getChannel_id());
                }
                final ParentalControl parentalControl = new ParentalControl();
                parentalControl.setAppInterface(appInterface);
                parentalControl.setChannel(channel);
                parentalControl.setResult(new ParentalControl.ParentalResult() {
                    @Override
                    public void parentalResult(boolean isOK, boolean isSave) {
                        // The adapter is refreshed for every parental result, but playback follows
                        // only when isOK is true; onSuccess plays without any further condition.
                        if (onPositionPlaye != null) {
                            onPositionPlaye.mediaNotifyAdapter();
                        }
                        if (isOK) {
                            playe(channel, schedule, mainPos, isMain, isFull, isDispatch);
                        }
                    }
                    @Override
                    public void onSuccess() {
                        playe(channel, schedule, mainPos, isMain, isFull, isDispatch);

                    }
                });
                parentalControl.setFullScreenDispatch(new FullScreenDispatch() {
                    @Override
                    public void dispatchEvent(KeyEvent event) {
                        if (onPositionPlaye != null) {
                            onPositionPlaye.mediaChangeChannelPopUp(event);
                        }
                    }
                }, isVideoSmall());
                parentalControl.autoClickBlockButton();
            } else if (appInterface.getUserInfo().getRatingAge() >= channel.getRatingAge()) {
                // A user rating age equal to the channel's rating age is enough to play.
                playe(channel, schedule, mainPos, isMain, isFull, isDispatch);
            } else {
                if (isFull) {
                    setPlayChannelId(channel.getChannel_id());
                }
                final ByReting byReting = new ByReting();
                byReting.setAppInterface(appInterface);
                byReting.setStat(ConnectToProcessor.Stat.AGE_LIMIT);
                byReting.setChannel(channel);
                byReting.setOnSuccess(new ByReting.OnSuccess() {
                    @Override
                    public void onSuccess() {
                        playe(channel, schedule, mainPos, isMain, isFull, isDispatch);
                    }

                    // Cancelling the age dialog starts nothing.
                    @Override
                    public void cancle() {
                    }
                });
                byReting.setFullScreenDispatch(new FullScreenDispatch() {
                    @Override
                    public void dispatchEvent(KeyEvent event) {
                        if (onPositionPlaye != null) {
                            onPositionPlaye.mediaChangeChannelPopUp(event);
                        }
                    }
                });
                byReting.setVideoState(isVideoSmall());
                byReting.checkAndShow(appInterface.getDialogFragmentManager(), ByReting.class.getSimpleName());
            }
        } else {
            playe(channel, schedule, mainPos, isMain, isFull, isDispatch);
        }
    }

    /**
     * Posts to the main thread: a non-main request that has a schedule plays that schedule from
     * the NVR, and every other request plays live with the given dispatch and full-screen choices,
     * so a main request ignores its schedule.
     */
    private void playe(final Channel channel, final Schedule schedule, final int mainPos, final boolean isMain, final boolean isFull, final boolean isDispatch) {
        ThreadUtils.ObserverMainThread(new ThrowMainThred() {
            @Override
            public void thorwMain() {
                if (!isMain && schedule != null) {
                    playVideoUrl(channel, schedule, mainPos);
                } else {
                    playVideoUrl(channel, isDispatch, mainPos , isFull);
                }

            }
        });
    }

    public enum TouchDirection {
        FROM_LEFT_TO_RIGHT,
        FROM_RIGHT_TO_LEFT,
        FROM_DOWN_TO_UP,
        FROM_UP_TO_DOWN
    }


}
