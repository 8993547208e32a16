/*
 * Runs the TV guide screen on top of GuideStyle. It creates the menu controller, connects
 * channel-number entry and the media view to this fragment, and manages the shared buy-channel
 * dialog for the channel that is playing. Typed numbers arrive in goToChanaleFromNamber and are
 * turned into a channel jump. onBuyChannelId shows the BuyChannel dialog only when the id matches
 * the playing channel and dismisses it otherwise. onDestroyView undoes the registrations made in
 * setInputNumberRegistr, resets the media view's scale and event handler, and resets the LoadGuide
 * list.
 */
package com.brabevik.connecttotvlauncher.tv.fragments;

import android.view.KeyEvent;
import android.view.View;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.tv.controller.GuideMenuController;
import com.brabevik.connecttotvlauncher.tv.controller.LoadGuide;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.AppDialogFragment;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.BuyChannel;
import com.brabevik.connecttotvlauncher.tv.interfaces.AccessEventProcess;
import com.brabevik.connecttotvlauncher.tv.interfaces.FullScreenDispatch;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;
import com.brabevik.connecttotvlauncher.tv.widget.GuideRightMenu;
import com.brabevik.connecttotvlauncher.tv.widget.InputChannalNumber;
import com.brabevik.connecttotvlauncher.tv.widget.SearchBarGuideLayout;

public class GuideFragment extends GuideStyle implements InputChannalNumber.GoToChanaleFromNamber, AccessEventProcess {
    private static final String Tag = GuideFragment.class.getName();


    @Override
    protected void confirmController() {
        // getView() is null before the view is created or after it is destroyed; the logo update
        // is then skipped, but the controller is still created.
        if (getView() != null) {
            getView().findViewById(R.id.brabevik_logo).setBackgroundResource(getResBac());
            getView().findViewById(R.id.brabevik_logo).setVisibility(View.VISIBLE);
        }
        // A new controller replaces any earlier one and is registered with the adapter so that
        // menu rows use it.
        menuController = new GuideMenuController(getAppInterface());
        menuController.setGuideListners(this);
        menuAdapter.setMenuController(menuController);
    }

    @Deprecated
    @Override
    public void getMenuLayout(View conteiner) {
        // Handles two container types. The right menu takes its controller from the widget without
        // passing it to menuAdapter, while the search bar passes its controller to the adapter.
        // Any other container leaves menuController unchanged.
        if (conteiner instanceof GuideRightMenu) {
            GuideRightMenu guideRightMenu = (GuideRightMenu) conteiner;
            guideRightMenu.init(getAppInterface());
            guideRightMenu.setGuideListners(this);
            guideRightMenu.setUpdate(this);
            guideRightMenu.setEventProcess(this);
            guideRightMenu.setFullScreenDispatch(new FullScreenDispatch() {
                @Override
                public void dispatchEvent(KeyEvent event) {
                    changeChannelPopUp(event);
                }
            });
            menuController = guideRightMenu.getGuideMenuController();
        } else if (conteiner instanceof SearchBarGuideLayout) {
            SearchBarGuideLayout guideRightMenu = (SearchBarGuideLayout) conteiner;
            guideRightMenu.init(getAppInterface());
            guideRightMenu.setUpdate(this);
            menuController = guideRightMenu.getMenuController();
            menuController.setGuideListners(this);
            menuAdapter.setMenuController(menuController);
        }
        if (getView() != null) {
            getView().findViewById(R.id.brabevik_logo).setBackgroundResource(getResBac());
            getView().findViewById(R.id.brabevik_logo).setVisibility(View.VISIBLE);
        }
    }

    @Override
    @Deprecated
    public int getMenuResID() {
        return R.layout.search_guide_layout;
    }

    @Override
    public final void setInputNumberRegistr() {
        // Registers this fragment for playback-position and typed-number callbacks; onDestroyView
        // clears both by passing null.
        getMediaView().setOnPositionPlaye(this);
        appInterface.getInputNumberText().setGoToChanaleFromNamber(this);
    }

    @Override
    public void onShow(boolean visibility) {
        // When shown, the number overlay starts from the channel number now playing.
        if (visibility)
            appInterface.getInputNumberText().showWithMediacontroll(getMediaView().getChNumberPlay());
        else appInterface.getInputNumberText().hideWithMediacontroll();
    }

    @Override
    public void onClickView(View v, int position) {
        if (v.getId() == R.id.menyu_parental) showParental(position, true);
    }


    @Override
    public void goToChanaleFromNamber(String number, InputChannalNumber inputChannalNumber) {
        // The text is set even when it is empty or null, but the jump happens only for a non-empty
        // string of digits. For example, "12" goes to channel 12.
        inputChannalNumber.setText(number);
        if (number != null && !number.equalsIgnoreCase(""))
            goToNumber(Integer.parseInt(number));
    }

    @Override
    public void onBuyChannelId(final int id) {
        TVLog.wtf(TVLog.LOG_LEVEL_5, this.getClass(), "getChannelId : " + mediaView.getPlayInfo().getChannelId() + "   id : " + id);
        // The dialog is offered only for the channel now playing; an id for any other channel
        // closes a dialog that is already showing.
        if (mediaView.getPlayChannelId() == id) {
            BuyChannel buyChannel = BuyChannel.getInstance();
            TVLog.wtf(TVLog.LOG_LEVEL_5, this.getClass(), "buyChannel.onBuyChannelId getChannelId : " + buyChannel.getChannelId() + "  id : " + id + "  buyChannel.isDialogShowing() : " + buyChannel.isDialogShowing());
            // BuyChannel is a shared instance, so a request for the channel it already holds
            // returns early and is not shown again.
            if (buyChannel.getChannelId() == id) return;
            // A dialog still attached or showing for another channel is dismissed before the
            // instance is reused.
            if (buyChannel.isDialogConnectInFragment() || buyChannel.isDialogShowing())
                buyChannel.dismiss();
            buyChannel.setAppInterface(getAppInterface());
            buyChannel.setChannelId(id);
            buyChannel.setStat(ConnectToProcessor.Stat.BUY_CHANNEL);
            buyChannel.setSuccess(new AppDialogFragment.Success() {
                @Override
                public void onSuccess() {
                    // Buying stores the channel id in the fragment model before opening the
                    // packages page, which reads it there; cancelling reopens the search dialog.
                    getFragmentModel().setBuyChannelID(id);
                    appInterface.onClikePage(ConnectToProcessor.Stat.PAGE_BUY_PACKAGES_CHANNELS);
                }

                @Override
                public void cancle() {
                    showSearchDialog();

                }
            });
            buyChannel.setFullScreenDispatch(new FullScreenDispatch() {
                @Override
                public void dispatchEvent(KeyEvent event) {
                    changeChannelPopUp(event);
                }
            });
            // Tells the dialog whether the video is currently small.
            buyChannel.setVideoState(getMediaView().isVideoSmall());
            buyChannel.checkAndShow(appInterface.getDialogFragmentManager(), BuyChannel.class.getSimpleName());
        } else {
            if (BuyChannel.getInstance().isDialogShowing()) {
                BuyChannel.getInstance().dismiss();
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the listeners set in setInputNumberRegistr so that the input widget and media
        // view no longer call back into this destroyed view.
        appInterface.getInputNumberText().setGoToChanaleFromNamber(null);
        getMediaView().setOnPositionPlaye(null);
        getMediaView().setScale(false, ConnectToProcessor.Stat.PAGE_NONE);
        getMediaView().setEventProcess(null);
        tableLayout.setIgnor(false);
        appInterface.getInputNumberText().setVisibility(View.GONE);
        getMediaView().setLive_number(null);
        // Resets the shared LoadGuide list as the guide view is destroyed.
        LoadGuide.getInstance().resetList();
    }

    @Override
    public void onErrorVideo() {

    }

    @Override
    public boolean isAccessProcessing() {
        // Delegates to the inherited isAccessProcess flag; setAccessProcessing writes the same
        // flag.
        return isAccessProcess();
    }

    @Override
    public void setAccessProcessing(boolean mProcessing) {
        setAccessProcess(mProcessing);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClikeHome() {
        // Playback is stopped and the media view hidden before the launcher page opens.
        mediaView.setStartPlay(false);
        getMediaView().setInVisibilityView();
        appInterface.onClikePage(ConnectToProcessor.Stat.PAGE_LAUNCHER);
    }
}
