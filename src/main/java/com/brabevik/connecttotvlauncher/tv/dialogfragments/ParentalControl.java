/*
 * Drives the parental-control and favorite actions for one channel: it opens password dialogs,
 * sends block, unblock, favorite, rating-unlock and unlock-all requests to the server, and applies
 * the server's answer. Callers set appInterface, channel and result (and the full-screen
 * dispatcher) before calling one of the autoClick methods. The dialogs report back through the
 * ParentalDialogListener methods, which route into SendJsonObject or unBlockAll, and ApiClient
 * then calls getResult or onError. The shared typeDialog field records which request is pending
 * and decides how getResult reads the response, so a second request sent before the first answers
 * changes how the first reply is handled.
 */
package com.brabevik.connecttotvlauncher.tv.dialogfragments;

import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.connection.ApiClient;
import com.brabevik.connecttotvlauncher.connection.ThreadUtils;
import com.brabevik.connecttotvlauncher.connection.interfaces.GetResult;
import com.brabevik.connecttotvlauncher.connection.interfaces.ThrowMainThred;
import com.brabevik.connecttotvlauncher.connection.objects.Channel;
import com.brabevik.connecttotvlauncher.connection.objects.SendObject;
import com.brabevik.connecttotvlauncher.connection.objects.packageobjects.RecordingsItem;
import com.brabevik.connecttotvlauncher.tv.controller.LoadGuide;
import com.brabevik.connecttotvlauncher.tv.interfaces.AppInterface;
import com.brabevik.connecttotvlauncher.tv.interfaces.FullScreenDispatch;
import com.brabevik.connecttotvlauncher.tv.interfaces.ParentalDialogListener;
import com.brabevik.connecttotvlauncher.tv.utils.FragmentUtils;
import com.brabevik.connecttotvlauncher.tv.utils.ResponsParser;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;

import io.realm.Realm;

import java.util.HashMap;

public class ParentalControl implements GetResult, ParentalDialogListener {

    private final static String Tag = ParentalControl.class.getName();
    /**
     * Length of an unlock-all window: 240 * 60 * 1000 = 14,400,000 ms, which is four hours.
     */
    public final static long UNLOCK_ALL_DURATION = 240 * 60 * 1000;


    /**
     * Request kinds stored in typeDialog; getResult branches on them, and matches typeRating by
     * its literal value 3.
     */
    public final static int typeBlock=1;
    public final static int typeFavorite=2;
    public final static int typeRating=3;
    public final static int typeUnlockAll=4;
    /**
     * Form field and query parameter name that carries the parental password in unblock, rating
     * and unlock-all requests.
     */
    public static final String blockPassword = "blockPassword";
    FullScreenDispatch fullScreenDispatch;
    AppInterface appInterface;
    ParentalResult result;
    UnlockChanel unlockChanel;
    private Channel channel;
    /**
     * Passed on to each UnlockChanel dialog this class opens.
     */
    boolean videoState;
    /**
     * Set by autoClickRecordingBlockButton; when true, a successful block response skips the local
     * Realm update and reports (true, false) to result.
     */
    private boolean isRecirdingPage = false;
    /**
     * Kind of the pending request, one of the type constants; 0 until an action sets it.
     */
    private int typeDialog=0;

    /**
     * Stores the dispatcher and whether video is playing; both are handed to dialogs created
     * afterwards, so call this before the autoClick methods.
     */
    public void setFullScreenDispatch(FullScreenDispatch fullScreenDispatch,boolean videoState)
    {
        this.fullScreenDispatch=fullScreenDispatch;
        this.videoState=videoState;
    }

    public void setResult(ParentalResult result)
    {
        this.result=result;
    }

    public void setAppInterface(AppInterface appInterface)
    {
        this.appInterface=appInterface;
    }

    /**
     * Called by the dialog when the user confirms: isBlock picks the block toggle or the favorite
     * toggle, then the request is sent.
     */
    @Override
    public void sendJson(boolean isBlock) {
        if(isBlock)
            typeDialog=typeBlock;
        else
            typeDialog=typeFavorite;
        SendJsonObject();
    }

    @Override
    public void showUnlockDialog() {
        autoClickBlockButton();
    }

    /**
     * Unlock-all confirmation from the menu dialog; the password check goes out through
     * unBlockAll.
     */
    @Override
    public void unBlockAllChannels() {
        unBlockAll();
    }

    /**
     * Shows a wait dialog, then builds and sends the request for the current typeDialog; the reply
     * arrives in getResult or onError, both of which hide the wait dialog. Needs channel set for
     * block and favorite, and unlockChanel set for the password cases.
     */
    private void SendJsonObject()
    {
        appInterface.showLoadedDialog(appInterface.getAppContext().getResources().getString(R.string.Please_Wait));
        if(typeDialog==typeBlock) {
            String url;
            HashMap<String, String> sendMap = new HashMap<>();
            // A blocked channel gets the unblock URL plus the typed password; an unblocked one
            // gets the block URL with an empty body, so blocking needs no password. Example:
            // channel id 42, currently blocked, gives unblockUrl + "/42".
            if (channel.getFavorite_block()) {
                url = ConnectToProcessor.unblockUrl + "/" + channel.getChannel_id();
                sendMap.put(blockPassword, unlockChanel.getPassword().getText().toString());
            } else
                url = ConnectToProcessor.blockUrl + "/" + channel.getChannel_id();

            ApiClient.Connection(new SendObject(appInterface).setUrl(url)
                    .setAccessToken(appInterface.getUserInfo().getAccessToken())
                    .setSendMSG(sendMap).setMetod("POST"), this, appInterface.isNetworkAvailableBoolean());
        }
        else if(typeDialog==typeFavorite) {
            String url;
            HashMap<String, String> sendMap = new HashMap<>();
            // Favorite is a toggle too: the current flag picks the unfavorite or favorite URL, and
            // no form fields are sent.
            if (channel.getFavorite_favorite())
                url = ConnectToProcessor.unfavoritUrl + "/" + channel.getChannel_id();
            else
                url = ConnectToProcessor.favoritUrl + "/" + channel.getChannel_id();


            ApiClient.Connection(new SendObject(appInterface).setUrl(url)
                    .setAccessToken(appInterface.getUserInfo().getAccessToken())
                    .setSendMSG(sendMap).setMetod("POST"), this, appInterface.isNetworkAvailableBoolean());
        }else if(typeDialog==typeRating)// check password
        {
            String url=ConnectToProcessor.retingsUnlock;
            // The password goes in the query string, escaped by Uri.encode so characters such as &
            // or = cannot split the parameter; for example a&b becomes a%26b.
            url=url+"?"+blockPassword+"="+Uri.encode(unlockChanel.getPassword().getText().toString());
            ApiClient.Connection(new SendObject(appInterface).setUrl(url)
                    .setAccessToken(appInterface.getUserInfo().getAccessToken())
                    .setMetod("GET"), this, appInterface.isNetworkAvailableBoolean());
        }
    }

    /**
     * Sends the same password check as the rating case, but tags it typeUnlockAll so getResult
     * also requires a valid reply and then flips the unlock-all window.
     */
    private void unBlockAll() {
        typeDialog=typeUnlockAll;

        String url=ConnectToProcessor.retingsUnlock;
        url=url+"?"+blockPassword+"="+Uri.encode(unlockChanel.getPassword().getText().toString());
        ApiClient.Connection(new SendObject(appInterface).setUrl(url)
                .setAccessToken(appInterface.getUserInfo().getAccessToken())

                .setMetod("GET"), this, appInterface.isNetworkAvailableBoolean());

    }

    @Override
    public void getResult(final Object msg) {
        // The handling runs on the main thread through ThreadUtils because it dismisses dialogs
        // and updates views.
        ThreadUtils.ObserverMainThread(new ThrowMainThred() {
            @Override
            public void thorwMain() {
                appInterface.hideLoadedDialog();
                // Rating unlock: success closes the password dialog and tells result; failure
                // shows the dialog's error.
                if(typeDialog==3){
                    if(ResponsParser.parsMassegeSuccess((String) msg)){
                        if (unlockChanel != null)
                            unlockChanel.dismiss();
                        result.onSuccess();
                    }
                    else
                        unlockChanel.showError();
                }
                else {
                    // For the other kinds, a reply that fails parsMassegeSuccess only shows an
                    // error in the dialog, if one exists.
                    if (ResponsParser.parsMassegeSuccess((String) msg)) {
                        if (typeDialog == typeBlock) {
                            if (unlockChanel != null)
                                unlockChanel.dismiss();

                            // Off the recording page, the block flag is flipped locally only after
                            // the server has accepted the change.
                            if(!isRecirdingPage) {
                                Realm db = Realm.getDefaultInstance();
                                try {
                                // The flip, the LoadGuide update and the result callback all run
                                // inside one write transaction; close in finally releases the
                                // Realm instance even if the transaction throws.
                                db.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        // Flip: a blocked channel becomes unblocked and the
                                        // reverse; the new value is what result receives as isOn.
                                        if (channel.getFavorite_block())
                                            channel.setFavorite_block(false);
                                        else
                                            channel.setFavorite_block(true);

                                        LoadGuide.getInstance().setFavoriteOrBlock(realm, channel, true);
                                        result.parentalResult(true, channel.getFavorite_block());
                                    }
                                });
                                } finally {
                                    db.close();
                                }
                            }else{
                                result.parentalResult(true,false);
                            }
                        } else if (typeDialog == typeFavorite) {
                            if (unlockChanel != null)
                                unlockChanel.dismiss();
                            Realm db = Realm.getDefaultInstance();
                            try {
                            db.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    // Same toggle pattern as the block case, reported to result
                                    // with isBlock false.
                                    if (channel.getFavorite_favorite())
                                        channel.setFavorite_favorite(false);
                                    else
                                        channel.setFavorite_favorite(true);
                                    LoadGuide.getInstance().setFavoriteOrBlock(realm, channel, false);
                                    result.parentalResult(false, channel.getFavorite_favorite());
                                }
                            });
                            } finally {
                                db.close();
                            }
                        }
                        else if(typeDialog==typeUnlockAll)
                        {
                            // Unlock-all needs the reply to pass parsMassegeValid as well as
                            // parsMassegeSuccess.
                            if(ResponsParser.parsMassegeValid((String) msg))
                            {
                                if (unlockChanel != null)
                                    unlockChanel.dismiss();

                                // Toggles the window. If it has run out (stored time not after
                                // now), it is set to now plus four hours; otherwise it is ended by
                                // setting it to now. Example: stored 0 at time T gives T +
                                // 14,400,000, and asking again inside that window gives T.
                                if(appInterface.getUserInfo().getUnlockAll()<=System.currentTimeMillis())
                                    appInterface.getUserInfo().setUnlockAll(System.currentTimeMillis() + UNLOCK_ALL_DURATION);
                                else
                                    appInterface.getUserInfo().setUnlockAll(System.currentTimeMillis());
                                result.onSuccess();
                            }
                            else
                                unlockChanel.showError();
                        }
                    } else {
                        if (unlockChanel != null)
                            unlockChanel.showError();
                    }
                }
            }
        });
    }

    /**
     * Transport failures only hide the wait dialog; the open dialog stays up and shows no error.
     */
    @Override
    public void onError(Exception e) {
        appInterface.hideLoadedDialog();
    }

    @Override
    public void onError(int i) {
        appInterface.hideLoadedDialog();
    }

    /**
     * Opens the parental menu dialog with this object as its listener, so its choices come back
     * through sendJson, showUnlockDialog or unBlockAllChannels; ActionDown is passed through to
     * the dialog.
     */
    public void autoClickMenu(boolean ActionDown)
    {
        TVLog.wtf(TVLog.LOG_LEVEL_5,Tag,"autoClickMenu autoClickMenu :  ");

        UnlockParentalMenu unlockChanel=new UnlockParentalMenu();
        unlockChanel.setAppInterface(appInterface);
        unlockChanel.setChannel(channel);
        unlockChanel.setParentalListener(this);
        unlockChanel.setActionDown(ActionDown);
        unlockChanel.setFullScreenDispatch(fullScreenDispatch);
        unlockChanel.setStat(ConnectToProcessor.Stat.PARENTAL_MENU);
        unlockChanel.checkAndShow(appInterface.getDialogFragmentManager(), UnlockChanel.class.getSimpleName());

    }

    /**
     * Blocking is sent at once; unblocking first opens a password dialog whose confirmation
     * returns through sendJson. Requires channel to be set.
     */
    public void autoClickBlockButton()
    {
        typeDialog=typeBlock;
        TVLog.wtf(TVLog.LOG_LEVEL_5,Tag,"autoClickBlockButton getFavorite_block :  "+channel.getFavorite_block());
        if(channel.getFavorite_block())
        {
            unlockChanel=new UnlockChanel();
            unlockChanel.setAppInterface(appInterface);
            unlockChanel.setChannel(channel);
            unlockChanel.setFullScreenDispatch(fullScreenDispatch);
            unlockChanel.setSendJson(this);
            unlockChanel.setTypeDialog(typeDialog);
            unlockChanel.setVideoState(videoState);
            unlockChanel.setStat(ConnectToProcessor.Stat.PARENTAL_UNLOCK);
            unlockChanel.checkAndShow(appInterface.getDialogFragmentManager(), UnlockChanel.class.getSimpleName());
        }
        else
            SendJsonObject();
    }

    /**
     * Opens the password dialog for a recording, filled from the recording's channel name and
     * rating instead of a Channel, and marks this object as being on the recording page.
     */
    public void autoClickRecordingBlockButton(RecordingsItem recordingsItem)
    {
        typeDialog=typeBlock;
        isRecirdingPage = true;
        unlockChanel=new UnlockChanel();
        unlockChanel.setAppInterface(appInterface);
        unlockChanel.setChInfo(recordingsItem.getChannelName(),recordingsItem.getRating());
        unlockChanel.setFullScreenDispatch(fullScreenDispatch);
        unlockChanel.setSendJson(this);
        unlockChanel.setTypeDialog(typeDialog);
        unlockChanel.setVideoState(videoState);
        unlockChanel.setStat(ConnectToProcessor.Stat.PARENTAL_UNLOCK);
        unlockChanel.checkAndShow(appInterface.getDialogFragmentManager(), UnlockChanel.class.getSimpleName());
    }

    /**
     * Opens the rating password dialog; the confirmed password is checked by SendJsonObject under
     * typeRating. appInterface.getAppContext() must be a FragmentActivity for the existence
     * check's cast.
     */
    public void autoClikeRatingAge() {
        // typeDialog and unlockChanel are kept when this returns early because a dialog with the
        // same tag is already showing.
        if(FragmentUtils.getInstance().isFragmentDialogExists((FragmentActivity)appInterface.getAppContext(),UnlockChanel.class.getSimpleName()))return;
        typeDialog=typeRating;
        unlockChanel=new UnlockChanel();
        unlockChanel.setAppInterface(appInterface);
        unlockChanel.setChannel(channel);
        unlockChanel.setFullScreenDispatch(fullScreenDispatch);
        unlockChanel.setSendJson(this);
        unlockChanel.setTypeDialog(typeDialog);
        unlockChanel.setVideoState(videoState);
        unlockChanel.setStat(ConnectToProcessor.Stat.RATING_AGES);
        unlockChanel.checkAndShow(appInterface.getDialogFragmentManager(), UnlockChanel.class.getSimpleName());
    }
    /**
     * Favorite toggles need no password, so the request is sent directly.
     */
    public void autoClickFavoriteButton()
    {
        typeDialog=typeFavorite;
        SendJsonObject();
    }

    public void setChannel(Channel channel)
    {
        this.channel=channel;
    }

    /**
     * Outcome callback: parentalResult reports a finished block (isBlock true) or favorite toggle
     * together with the new flag, and onSuccess reports a passed rating or unlock-all check.
     */
    public interface ParentalResult {
        void parentalResult(boolean isBlock, boolean isOn);
        void onSuccess();
    }

}
