/*
 * A password dialog for unlocking an age-limited channel, a blocked search or a recorded video.
 * postView picks its texts from getStat(). The password field and the button row form a two-row
 * focus grid tracked by Selector (isTop, isLeft), and dispatchEvent and selectView move through
 * it. Ok sends the password in a GET to retingsUnlock with the user's access token and shows a
 * loading dialog. On the main thread the reply either dismisses the dialog and calls onSuccess, or
 * shows an incorrect-password error. Typing into the field hides any error.
 */
package com.brabevik.connecttotvlauncher.tv.dialogfragments;

import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.connection.ApiClient;
import com.brabevik.connecttotvlauncher.connection.ThreadUtils;
import com.brabevik.connecttotvlauncher.connection.interfaces.GetResult;
import com.brabevik.connecttotvlauncher.connection.interfaces.ThrowMainThred;
import com.brabevik.connecttotvlauncher.connection.objects.Channel;
import com.brabevik.connecttotvlauncher.connection.objects.SendObject;
import com.brabevik.connecttotvlauncher.tv.controller.KeyboardController;
import com.brabevik.connecttotvlauncher.tv.utils.ResponsParser;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;
import com.brabevik.connecttotvlauncher.tv.widget.HoverEditText;
import com.brabevik.connecttotvlauncher.tv.widget.HoverTextView;

public class ByReting extends DispatchDialogFragment implements TextWatcher {
    private HoverTextView cancel;
    private HoverTextView ok;
    private HoverEditText password;
    private String chName;
    private String chRatTitle;
    private TextView error_msg;
    private OnSuccess onSuccess;
    private Selector selector;
    boolean videoState;
    /**
     * Callback for the dialog's outcome: onSuccess after the server accepts the password, cancle
     * after the cancel path has dismissed the dialog.
     */
    public interface OnSuccess{
        void onSuccess();
        void cancle();
    }

    @Override
    public int getViewResurceId() {
        return R.layout.password_controll;
    }

    @Override
    public void postView(View view) {
        cancel=(HoverTextView) view.findViewById(R.id.cancle);
        cancel.setOnClickListener(ByReting.this);
        ok=(HoverTextView) view.findViewById(R.id.ok);
        ok.setOnClickListener(ByReting.this);
        // Appends the rating title to the label's layout text: label "X" with rating "Y" becomes
        // "X Y".
        if(getStat()== ConnectToProcessor.Stat.AGE_LIMIT){
            TextView ratTite=view.findViewById(R.id.rating_text);
            ratTite.setText(ratTite.getText().toString() + " " + chRatTitle);
            TextView channel_name=view.findViewById(R.id.channal_name);
            channel_name.setText(chName);
        }
        else if(getStat()== ConnectToProcessor.Stat.PASSWORD_UNLOCK){
            ((TextView)view.findViewById(R.id.rating_dsc)).setText(getResources().getString(R.string.search_unbloack));
            view.findViewById(R.id.rating_text).setVisibility(View.GONE);
            TextView channel_name=view.findViewById(R.id.channal_name);
            channel_name.setText(chName);
        }
        else if(getStat()== ConnectToProcessor.Stat.PASSWORD_UNLOCK_RECORDING){
            ((TextView)view.findViewById(R.id.rating_dsc)).setText(getResources().getString(R.string.unblock_recorded_video));
            view.findViewById(R.id.rating_text).setVisibility(View.GONE);
            TextView channel_name=view.findViewById(R.id.channal_name);
            channel_name.setText(chName);
        }
        password=(HoverEditText) view.findViewById(R.id.password_unlock);
        password.setFocusableInTouchMode(true);
        password.fixLayoutParams();
        password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On DONE, when app type is 2 or the focus is on the password row, closes an open
                // keyboard and submits, or opens the keyboard if it is closed. Otherwise it
                // forwards a CENTER event. Returning false leaves the action marked as unhandled.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if((selector!=null&&selector.isTop&&appInterface.getAppType()!=2)||appInterface.getAppType()==2)
                    if( KeyboardController.getInstance().isOpenKeyboard()) {
                        KeyboardController.getInstance().closeKeyboard();
                        onClick(ok);
                    }
                    else  KeyboardController.getInstance().showKeyboard(password);
                    else {
                        dispatchEvent(ConnectToProcessor.SelectEnum.CENTER,new KeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_DPAD_CENTER));
                    }
                }
                return false;
            }
        });
        password.addTextChangedListener(ByReting.this);
        error_msg=view.findViewById(R.id.error_msg);
        // In selection mode, focus starts on the password row.
        if(appInterface.isSelected()){
            selector=new Selector();
            selector.isTop=true;
            password.stateSelect();
        }
    }

        @Override
    public int getThemeResId() {
        return 0;
    }



    public void setVideoState(boolean videoState) {
        this.videoState = videoState;
    }


    @Override
    public void dispatchEvent(ConnectToProcessor.SelectEnum selectEnum, KeyEvent event) {
        super.dispatchEvent(selectEnum, event);
        // With a selector, BACK cancels and other keys move focus. The first key creates a
        // selector at its top-left defaults and highlights the password field; BACK still cancels
        // on that first key.
        if(selector!=null){
            if(selectEnum.ordinal()==ConnectToProcessor.SelectEnum.BACK.ordinal())
                onClick(cancel);
            else selectView(selectEnum);
        }
        else {
            if(selectEnum.ordinal()==ConnectToProcessor.SelectEnum.BACK.ordinal())
                onClick(cancel);
            selector=new Selector();
            password.setSelectAllOnFocus(true);
            password.stateSelect();
        }
    }


    /**
     * Tag used for the log lines in selectView.
     */
    private static final String Tag = ByReting.class.getName();




    /**
     * Copies the name and rating title that postView writes into the labels, so this must be
     * called before the view is built.
     */
    public void setChannel(Channel channel) {
        this.chName =channel.getChannel_name() ;
        this.chRatTitle =channel.getRatingTitle() ;
    }
    public void setChInfo(String name,String rat){
        this.chName =name ;
        this.chRatTitle =rat ;
    }

    @Override
    public boolean isApprovedToShow() {
        // Relies on enum order: allowed on PAGE_MAIN_MENU and on any state declared after it.
        return appInterface.getCurrentPageState().ordinal()>=ConnectToProcessor.Stat.PAGE_MAIN_MENU.ordinal();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        hideError();
    }


    private void hideError() {
        // INVISIBLE rather than GONE keeps the message's space, so the layout does not shift.
        if(error_msg.getVisibility()==View.VISIBLE)
            error_msg.setVisibility(View.INVISIBLE);
    }

    private void selectView(ConnectToProcessor.SelectEnum selectEnum){
        TVLog.wtf(TVLog.LOG_LEVEL_5,Tag,"selectView  selectEnum : "+selectEnum
                        +"  selector.isTop : "+selector.isTop
                        +"  selector.isLeft : "+selector.isLeft
                );
        hideError();
        // LEFT and RIGHT switch buttons only on the bottom row; they are ignored while the
        // password row has focus.
        if(selectEnum.ordinal()==ConnectToProcessor.SelectEnum.LEFT.ordinal() ||
                selectEnum.ordinal()==ConnectToProcessor.SelectEnum.RIGHT.ordinal()){
            if(!selector.isTop){
                if(selector.isLeft){
                    selector.isLeft=false;
                    cancel.stateNormal();
                    ok.stateSelect();
                }
                else {
                    selector.isLeft=true;
                    cancel.stateSelect();
                    ok.stateNormal();
                }
            }
        }
        else if (selectEnum.ordinal()==ConnectToProcessor.SelectEnum.UP.ordinal() ||
                selectEnum.ordinal()==ConnectToProcessor.SelectEnum.DOWN.ordinal()){
            if(selector.isTop){
                selector.isTop=false;
                password.stateNormal();
                if(selector.isLeft){
                    cancel.stateSelect();
                }
                else{
                    ok.stateSelect();
                }
            }
            else {
                selector.isTop=true;
                password.stateSelect();
                if(selector.isLeft){
                    cancel.stateNormal();
                }
                else{
                    ok.stateNormal();
                }
            }

        }
        else if(selectEnum.ordinal()==ConnectToProcessor.SelectEnum.CENTER.ordinal()){
            if(selector.isTop ){
                KeyboardController.getInstance().showKeyboard(password);
            }
            else {
                if(selector.isLeft ){
                    onClick(cancel);
                }
                else
                    onClick(ok);
            }
        }
    }

    /**
     * The red key and BACK cancel, and the green key submits.
     */
    @Override
    public void onDispatchRed() {

        onClick(cancel);
    }

    @Override
    public void onDispatchGreen() {
        onClick(ok);
    }

    @Override
    public void onDispatchBack() {
        onClick(cancel);
    }

    public void setOnSuccess(OnSuccess onSuccess) {
        this.onSuccess = onSuccess;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId()==R.id.cancle){
            dismiss();
            onSuccess.cancle();
        }
        else if(v.getId()==R.id.ok){
            // An empty field shows the paswword_error message and sends no request.
            if(password.getText()!=null&& password.getText().toString()!=null&& !password.getText().toString().equalsIgnoreCase("")){
                // Uri.encode keeps spaces and '&' from breaking the query, so "a b&c" becomes
                // "a%20b%26c".
                String url=ConnectToProcessor.retingsUnlock + "?blockPassword="+Uri.encode(password.getText().toString());
                appInterface.showLoadedDialog(appInterface.getAppContext().getResources().getString(R.string.Please_Wait));
                ApiClient.Connection(new SendObject(appInterface).
                        setAccessToken(getAppInterface().getUserInfo().getAccessToken())
                        .setMetod("GET")
                        .setUrl(url), new GetResult() {
                    @Override
                    public void getResult(Object msg) {
                        // Routed through ThreadUtils.ObserverMainThread before the loading dialog
                        // and views are touched.
                        ThreadUtils.ObserverMainThread(new ThrowMainThred() {
                            @Override
                            public void thorwMain() {
                                appInterface.hideLoadedDialog();
                                // ResponsParser.parsMassegeValid decides whether the server
                                // accepted the password.
                                if(ResponsParser.parsMassegeValid((String) msg)){
                                    dismiss();
                                    onSuccess.onSuccess();
                                }
                                else {
                                    showErrorCase(appInterface.getAppContext().getResources().getString(R.string.incorrect_password));
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(int code) {
                        hideLoadedOnMain();
                    }

                    @Override
                    public void onError(Exception e) {
                        hideLoadedOnMain();
                    }
                },appInterface.isNetworkAvailableBoolean());
            }
            else {
                showErrorCase(appInterface.getAppContext().getResources().getString(R.string.paswword_error));
            }
        }
    }

    /**
     * Returns focus to the password row: ok is reset, isTop is set, and the message is shown.
     */
    private void showErrorCase(String msg) {
       ok.stateNormal();
       if(selector!=null) selector.isTop=true;
        error_msg.setVisibility(View.VISIBLE);
        error_msg.setText(msg);
        password.stateSelect();
    }

    private void hideLoadedOnMain() {
        ThreadUtils.ObserverMainThread(new ThrowMainThred() {
            @Override
            public void thorwMain() {
                appInterface.hideLoadedDialog();
            }
        });
    }

    /**
     * Defaults place focus on the password row, with cancel as the remembered button.
     */
    private class  Selector extends AppDialogFragment.Selector{
        boolean isTop=true;
        boolean isLeft=true;
    }
}
