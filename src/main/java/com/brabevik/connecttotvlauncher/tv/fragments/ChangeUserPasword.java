/*
 * Lets the user reset their password by typing a verification code and a new password, then
 * submitting both with a confirm button. Remote-control keys move a highlight through four rows
 * tracked in verticallPos: language, code field, password field and confirm. When the app type is
 * 2, an SMS receiver is registered at creation, and the first code it reports fills the code
 * field. Confirming sends the two values through the shared LoginController. On success the
 * account is saved through LoadAcount and the app moves to the after-login page. On failure an
 * error line is shown on the main thread.
 */
package com.brabevik.connecttotvlauncher.tv.fragments;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.connection.ThreadUtils;
import com.brabevik.connecttotvlauncher.connection.interfaces.Succses;
import com.brabevik.connecttotvlauncher.connection.interfaces.ThrowMainThred;
import com.brabevik.connecttotvlauncher.tv.controller.KeyboardController;
import com.brabevik.connecttotvlauncher.tv.controller.LoadAcount;
import com.brabevik.connecttotvlauncher.tv.controller.LoginController;
import com.brabevik.connecttotvlauncher.tv.smsverification.OTPReceiveListener;
import com.brabevik.connecttotvlauncher.tv.smsverification.SMSReceiver;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;
import com.brabevik.connecttotvlauncher.tv.utils.TextUtils;
import com.brabevik.connecttotvlauncher.tv.widget.HoverEditText;
import com.brabevik.connecttotvlauncher.tv.widget.HoverTextView;
import com.brabevik.connecttotvlauncher.tv.widget.MenuLayout;
import com.brabevik.connecttotvlauncher.tv.widget.MenuViewLanguage;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;

public class ChangeUserPasword extends AccountFragment implements OTPReceiveListener,TextView.OnEditorActionListener {

    private HoverTextView confirm;
    private HoverEditText verification_code,new_pass;
    private TextView title_text;
    private TextView error_msg;
    /**
     * Shared singleton, taken in onCreate, that performs the reset request.
     */
    LoginController controller;
    /**
     * Highlighted row: -1 none, 0 language, 1 verification code, 2 new password, 3 confirm.
     */
    int verticallPos = -1;
    /**
     * Stays null unless startSMSListener ran; unregisterReceiver relies on that null check.
     */
    SMSReceiver smsListener;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SMS listener is started only for app type 2, so for other types smsListener stays
        // null.
        if(appInterface.getAppType()==2) startSMSListener();
        controller = LoginController.getInstance();
    }

    @Override
    public void sleepModeStart() {
        super.sleepModeStart();
        // Clears any error markers shown on both input fields.
        verification_code.setError(null);
        new_pass.setError(null);
    }

    /**
     * The receiver is registered on the app context rather than the fragment, so it must be
     * unregistered explicitly, either on the first code received or in onDestroyView. Any failure,
     * whether synchronous or from the retriever task, is only printed.
     */
    private void startSMSListener() {
        try {
            smsListener = new SMSReceiver();
            smsListener.setOTPListener(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
            appInterface.getAppContext().registerReceiver(smsListener,intentFilter);
            Task<Void> task = SmsRetriever.getClient(appInterface.getAppContext()).startSmsRetriever();
            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {

                }
            });

            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    e.printStackTrace();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void confirmLangvich(MenuViewLanguage language) {
        language.setAccountStateLang(MenuLayout.ViewType.IMAGE_TEXT_HORIZONTAL);
    }

    @Override
    public void onOTPReceived(String otp) {
        // Unregisters at once so only the first code received fills the field; any text already
        // typed there is replaced.
        unregisterReceiver();
        verification_code.setText("");
        verification_code.setText(otp);
    }

    @Override
    public void onOTPTimeOut() {

    }

    @Override
    public void onOTPReceivedError(String error) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterReceiver();
    }

    /**
     * Setting the field to null after unregistering lets onOTPReceived and onDestroyView both call
     * this without unregistering twice, which Context.unregisterReceiver rejects with
     * IllegalArgumentException.
     */
    private void unregisterReceiver(){
        if(smsListener!=null){
            appInterface.getAppContext().unregisterReceiver(smsListener);
            smsListener = null;
        }

    }

    @Override
    public void dispatchEvent(ConnectToProcessor.SelectEnum event) {
        // CENTER activates the highlighted row, BACK leaves the page, and every other key is
        // treated as a move.
        if(event.ordinal()==ConnectToProcessor.SelectEnum.CENTER.ordinal())enter();
        else if(event.ordinal()==ConnectToProcessor.SelectEnum.BACK.ordinal()){
            dispatchBack();
        }
        else selectDispatch(event);
    }

    /**
     * Rows 1 and 2 both open the keyboard, on the password field if it is selected and otherwise
     * on the code field. Row 3 behaves like clicking confirm. At -1 nothing happens.
     */
    private void enter(){
        if(verticallPos==0){
            language.clickLanguasge();
        }else if(verticallPos==1||verticallPos==2){
            if(new_pass.isSelect()){
                KeyboardController.getInstance().showKeyboard(new_pass);
            }else {
                KeyboardController.getInstance().showKeyboard(verification_code);
            }

        }else if(verticallPos==3){
            onClick(confirm);
        }
    }

    private void dispatchBack(){
        // Back goes to the login page only while this page's state is PAGE_CARNAGE_PASSWORD.
        if(getState()==ConnectToProcessor.Stat.PAGE_CARNAGE_PASSWORD){
            appInterface.onClikePage(ConnectToProcessor.Stat.PAGE_LOGIN);
        }
    }

    /**
     * With nothing highlighted, any move key only highlights the language row, so the first DOWN
     * lands on row 0, not row 1. After that, DOWN steps 0→1→2→3 and UP steps back. DOWN at row 3,
     * UP at row 0 and sideways keys change nothing.
     */
    private void selectDispatch(ConnectToProcessor.SelectEnum event) {
        TVLog.wtf(TVLog.LOG_LEVEL_5,"","selectDispatch SelectEnum event : "+event);
        if(verticallPos==-1){
            language.scaleOn();
            verticallPos=0;
        }
        else if(verticallPos==0){
            if(event.ordinal()==ConnectToProcessor.SelectEnum.DOWN.ordinal()){
                language.scaleOFF();
                verification_code.stateSelect();
                verticallPos=1;
            }
        }
        else if(verticallPos==1){
            if(event.ordinal()==ConnectToProcessor.SelectEnum.DOWN.ordinal()){
                verification_code.stateNormal();
                new_pass.stateSelect();
                verticallPos=2;
            }
            else if(event.ordinal()==ConnectToProcessor.SelectEnum.UP.ordinal()){
                verification_code.stateNormal();
                language.scaleOn();
                verticallPos=0;
            }
        }else if(verticallPos==2){
            if(event.ordinal()==ConnectToProcessor.SelectEnum.DOWN.ordinal()){
                new_pass.stateNormal();
                confirm.stateSelect();
                verticallPos=3;
            }else if(event.ordinal()==ConnectToProcessor.SelectEnum.UP.ordinal()){
                new_pass.stateNormal();
                verification_code.stateSelect();
                verticallPos=1;
            }
        }else if(verticallPos==3){
            if(event.ordinal()==ConnectToProcessor.SelectEnum.UP.ordinal()){
                confirm.stateNormal();
                new_pass.stateSelect();
                verticallPos=2;
            }
        }

    }

    @Override
    public void updateLanguage(ConnectToProcessor.Stat stat) {
        super.updateLanguage(stat);

        // Reloads all texts for the current language and hides any earlier error message.
        title_text.setText(appInterface.getAppContext().getResources().getString(R.string.please_type_new_password));
        error_msg.setVisibility(View.GONE);
        verification_code.setHint(appInterface.getAppContext().getResources().getString(R.string.verification_code));
        new_pass.setHint(appInterface.getAppContext().getResources().getString(R.string.new_password));
        confirm.setText(appInterface.getAppContext().getResources().getString(R.string.confirm));
    }

    @Override
    public int getCenterResID() {
        return R.layout.change_user_pasword;
    }

    @Override
    public void getCenterLayout(View view) {
        title_text = view.findViewById(R.id.title_text);
        error_msg = view.findViewById(R.id.error_msg);
        verification_code = view.findViewById(R.id.verification_code);
        verification_code.setFocusableInTouchMode(true);
        verification_code.setOnEditorActionListener(this);
        new_pass = view.findViewById(R.id.new_pass);
        new_pass.setFocusableInTouchMode(true);
        new_pass.setOnEditorActionListener(this);

        // Both fields start unhighlighted; the block below may select the code field.
        verification_code.stateNormal();
        new_pass.stateNormal();
        confirm = view.findViewById(R.id.confirm);
        confirm.setOnClickListener(this);
        final View conteiner = view;
        // The listener removes itself on its first call, so both field heights are fixed only
        // once, from their first measured size.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                conteiner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                configParams(verification_code);
                configParams(new_pass);
            }
        });

        // In selected mode the highlight starts on the code field (row 1) instead of nowhere.
        if(appInterface.isSelected()){
            verticallPos = 1;
            verification_code.stateSelect();
        }

    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if(textView.getId()==new_pass.getId()){
            if(actionId== EditorInfo.IME_ACTION_DONE) {
                KeyboardController.getInstance().closeKeyboard();
                onClick(confirm);
                return true;
            }
        }else if(textView.getId()==verification_code.getId()){
            if(actionId==EditorInfo.IME_ACTION_NEXT){
                verification_code.stateNormal();
                verticallPos = 2;
                new_pass.stateSelect();
            }
        }else {
            return actionId==EditorInfo.IME_ACTION_UNSPECIFIED;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==confirm.getId()){
            // The request is sent only when both fields have text. Otherwise one message is shown
            // for the first empty field, with the code field checked before the password field.
            if(!TextUtils.isEmpty(verification_code)&&!TextUtils.isEmpty(new_pass)){
                getAppInterface().showLoadedDialog(appInterface.getAppContext().getResources().getString(R.string.Please_Wait));
                controller.start(new Succses() {
                    @Override
                    public void onSuccses() {
                        // Stores the account with the email taken from the controller's map item,
                        // the new password, the current refresh token and a display name built as
                        // name, a space, then surname.
                        LoadAcount.getInstance().addAccount(appInterface.getUserInfo().getId(), LoginController.getInstance().getMapItem("email"), new_pass.getEditableText().toString(),appInterface.getUserInfo().getRefreshToken(),appInterface.getUserInfo().getName()+" "+appInterface.getUserInfo().getSurname());
                        getAppInterface().hideLoadedDialog();
                        appInterface.onClikePage(ConnectToProcessor.statAfterLogin);
                    }

                    @Override
                    public void onError(Exception e) {
                        getAppInterface().hideLoadedDialog();
                        setErrorMsg(R.string.verification_incorrect);
                    }

                    @Override
                    public void onError(int codeError) {
                        getAppInterface().hideLoadedDialog();
                        setErrorMsg(R.string.verification_incorrect);
                    }
                }, getMap(), getStatPage());
            }else {
                if(TextUtils.isEmpty(verification_code)){
                    setErrorMsg(R.string.type_verification_code);

                }else if(TextUtils.isEmpty(new_pass)){
                    setErrorMsg(R.string.new_password_required);
                }
            }
        }
    }

    /**
     * The update goes through ThreadUtils.ObserverMainThread, because this is also called from the
     * controller's result callbacks.
     */
    private void setErrorMsg(final int resId){
        ThreadUtils.ObserverMainThread(new ThrowMainThred() {
            @Override
            public void thorwMain() {
                error_msg.setVisibility(View.VISIBLE);
                error_msg.setText(resId);
            }
        });
    }

    /**
     * Builds the request body sent by controller.start: the typed code under resetPasswordToken
     * and the new password under password.
     */
    private HashMap<String,String> getMap(){
        HashMap<String,String> map = new HashMap<>();
        map.put("resetPasswordToken",verification_code.getEditableText().toString());
        map.put("password",new_pass.getEditableText().toString());
        return map;
    }



    /**
     * Requires the view's parent to be a ConstraintLayout, or the cast throws. Copies the measured
     * height into the layout params, so a size such as wrap_content becomes a fixed pixel height.
     */
    private void configParams(View conteiner){
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) conteiner.getLayoutParams();
        params.height = conteiner.getMeasuredHeight();
        conteiner.setLayoutParams(params);
    }
}
