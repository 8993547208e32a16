/*
 * Drives a remote-control "forgot password" screen. A vertical cursor moves between the language
 * selector, the email/phone field and the send button on D-pad keys, and CENTER acts on the
 * highlighted row. Sending checks that the input is an email or a phone number, builds a request
 * map that includes the first app signature hash, and passes it to LoginController. On success the
 * callback opens the change-password page; on error it shows a not-registered message. After the
 * first layout, the field and button heights are fixed to their measured sizes, and when
 * appInterface.isSelected() is true a 300 ms timer highlights the field.
 */
package com.brabevik.connecttotvlauncher.tv.fragments;

import android.os.Bundle;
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
import com.brabevik.connecttotvlauncher.tv.Listeners.WaitTimer;
import com.brabevik.connecttotvlauncher.tv.controller.KeyboardController;
import com.brabevik.connecttotvlauncher.tv.controller.LoginController;
import com.brabevik.connecttotvlauncher.tv.smsverification.AppSignatureHashHelper;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;
import com.brabevik.connecttotvlauncher.tv.utils.TextUtils;
import com.brabevik.connecttotvlauncher.tv.widget.HoverEditText;
import com.brabevik.connecttotvlauncher.tv.widget.HoverTextView;
import com.brabevik.connecttotvlauncher.tv.widget.MenuLayout;
import com.brabevik.connecttotvlauncher.tv.widget.MenuViewLanguage;

import java.util.HashMap;
import java.util.List;

public class ForgotPassword extends AccountFragment {
    private final static String Tag = ForgotPassword.class.getName();
    private HoverEditText email;
    private HoverTextView send_emali;
    private TextView title_text;
    private TextView error_msg;
    /**
     * Cursor row: -1 means nothing is highlighted yet, 0 is the language selector, 1 is the email
     * field and 2 is the send button. selectDispatch, enter and the editor-action listener all
     * read it.
     */
    int verticallPos = -1;
    /**
     * Created only in the first-layout callback and only when the app reports selection;
     * onDestroyView stops it if it is still running.
     */
    WaitTimer waitTimer;


    LoginController controller;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = LoginController.getInstance();
    }

    @Override
    public int getCenterResID() {
        return R.layout.forgot_user_password;
    }

    @Override
    public void dispatchEvent(ConnectToProcessor.SelectEnum key) {
        // Comparing ordinals gives the same result as comparing the enum constants directly; any
        // key other than CENTER or BACK goes to selectDispatch.
        if (key.ordinal() == ConnectToProcessor.SelectEnum.CENTER.ordinal()) {
            enter();
        } else if (key.ordinal() == ConnectToProcessor.SelectEnum.BACK.ordinal()) {
            dispatchBack();
        } else selectDispatch(key);
    }

    private void dispatchBack() {
        // Back does nothing unless the current state is PAGE_FORGOT_PASSWORD; from that state it
        // returns to the login page.
        if (getState() == ConnectToProcessor.Stat.PAGE_FORGOT_PASSWORD)
            appInterface.onClikePage(ConnectToProcessor.Stat.PAGE_LOGIN);

    }

    @Override
    public void confirmLangvich(MenuViewLanguage menuViewLanguage) {
        menuViewLanguage.setAccountStateLang(MenuLayout.ViewType.IMAGE_TEXT_HORIZONTAL);
    }

    private void selectDispatch(ConnectToProcessor.SelectEnum key) {
        TVLog.wtf(TVLog.LOG_LEVEL_5, Tag, " selectDispatch event : " + key);
        // The first navigation key of any direction only highlights the language row. For example,
        // DOWN from -1 lands on row 0, not on the email field.
        if (verticallPos == -1) {
            language.scaleOn();
            verticallPos = 0;
            return;
        } else if (verticallPos == 0) {
            // From the language row only DOWN moves the cursor; UP, LEFT and RIGHT leave it
            // unchanged.
            if (key.ordinal() == ConnectToProcessor.SelectEnum.DOWN.ordinal()) {
                language.scaleOFF();
                email.stateSelect();
                verticallPos = 1;
                return;
            }
        } else if (verticallPos == 1) {
            if (key.ordinal() == ConnectToProcessor.SelectEnum.DOWN.ordinal()) {
                email.stateNormal();
                send_emali.stateSelect();
                verticallPos = 2;
                return;
            } else if (key.ordinal() == ConnectToProcessor.SelectEnum.UP.ordinal()) {
                email.stateNormal();
                language.scaleOn();
                verticallPos = 0;
                return;
            }
        } else if (verticallPos == 2) {
            // The send button is the last row, so only UP leaves it and DOWN is ignored.
            if (key.ordinal() == ConnectToProcessor.SelectEnum.UP.ordinal()) {
                send_emali.stateNormal();
                email.stateSelect();
                verticallPos = 1;
                return;
            }
        }
    }

    private void enter() {
        // With the cursor still at -1, CENTER does nothing.
        if (verticallPos == 0) {
            language.clickLanguasge();
        } else if (verticallPos == 1) {
            KeyboardController.getInstance().showKeyboard(email);
        } else if (verticallPos == 2) {
            onClick(send_emali);
        }
    }

    @Override
    public void getCenterLayout(final View conteiner) {
        conteiner.setOnClickListener(this);
        title_text = conteiner.findViewById(R.id.title_text);
        error_msg = conteiner.findViewById(R.id.error_msg);
        email = conteiner.findViewById(R.id.email);
        email.setFocusableInTouchMode(true);
        email.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                TVLog.wtf(TVLog.LOG_LEVEL_5, Tag, " setOnEditorActionListener actionId : " + actionId);
                // Only DONE and SEND submit the form; any other IME action returns false so the
                // default editor handling runs.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEND) {
                    // app type 2: send right away, regardless of the selected row
                    if (appInterface.getAppType() == 2) {
                        KeyboardController.getInstance().closeKeyboard();
                        onClick(send_emali);
                        return true;
                    }
                    // Outside app type 2, the keyboard's done action submits only while the cursor
                    // is on the email row; if verticallPos is still -1, the action returns false.
                    if (verticallPos == 1) {
                        KeyboardController.getInstance().closeKeyboard();
                        onClick(send_emali);
                        return true;
                    }
                }
                return false;
            }
        });

        send_emali = conteiner.findViewById(R.id.send_emali);
        send_emali.setOnClickListener(this);
        // Runs once, after the first layout pass, because measured heights exist only then;
        // removing the listener first keeps it from running again on later layouts.
        conteiner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                conteiner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                configParams(email);
                configParams(send_emali);
                if (appInterface.isSelected()) {
                    // After 300 ms the field is highlighted and the cursor is set to row 1
                    // directly, without scaling the language selector off.
                    waitTimer = new WaitTimer(new WaitTimer.WaitTimerListeners() {
                        @Override
                        public void onWaitTimer() {
                            verticallPos = 1;
                            email.stateSelect();
                        }
                    }, 300L);
                    waitTimer.onStart();
                }

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer is stopped only while it is still running; one that has already fired is left
        // as it is.
        if (waitTimer != null && waitTimer.isProcessing()) {
            waitTimer.onStop();
            waitTimer = null;
        }
    }

    @Override
    public void updateLanguage(ConnectToProcessor.Stat state) {
        super.updateLanguage(state);

        title_text.setText(appInterface.getAppContext().getResources().getString(R.string.please_type_your_email_phone));
        // Switching language hides any earlier error message, while an error shown on the field is
        // shown again in the new language.
        error_msg.setVisibility(View.GONE);
        email.setHint(appInterface.getAppContext().getResources().getString(R.string.email_phone));

        send_emali.setText(appInterface.getAppContext().getResources().getString(R.string.send));
        if (email.isErrorShowing()) {
            email.showError(appInterface.getAppContext().getResources().getString(R.string.email_phone_error_lose));
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == send_emali.getId()) {
            // Empty input shows the "required" message below the field. Non-empty input that is
            // neither a valid email nor a valid phone number puts the error on the field and hides
            // that message.
            if (!TextUtils.isEmpty(email)) {
                if (TextUtils.isEmailValid(email.getEditableText().toString()) || TextUtils.isValidPhoneNumber(email.getEditableText().toString())) {
                    HashMap<String, String> json = new HashMap<>();
                    json.put("email", email.getEditableText().toString());
                    // isMobile is always sent as the string "true", whether the input is an email
                    // or a phone number.
                    json.put("isMobile", Boolean.toString(true));
                    json.put("locale", appInterface.getUserInfo().getLanguage());
                    AppSignatureHashHelper appSignatureHashHelper = new AppSignatureHashHelper(appInterface.getAppContext());
                    List<String> addup = appSignatureHashHelper.getAppSignatures();
                    // Only the first entry of the signature hash list is sent.
                    json.put("hashKey", addup.get(0));
                    // The wait dialog appears before the request, and the success callback and
                    // both error callbacks hide it.
                    appInterface.showLoadedDialog(appInterface.getAppContext().getResources().getString(R.string.Please_Wait));
                    controller.start(new Succses() {
                        @Override
                        public void onSuccses() {
                            // Unlike the two error callbacks, this one touches the UI without
                            // first going through ThreadUtils.ObserverMainThread.
                            appInterface.hideLoadedDialog();
                            appInterface.onClikePage(ConnectToProcessor.Stat.PAGE_CARNAGE_PASSWORD);
                        }

                        @Override
                        public void onError(Exception e) {
                            // The error callback posts its UI updates through
                            // ThreadUtils.ObserverMainThread so that the dialog and views are
                            // changed on the main thread.
                            ThreadUtils.ObserverMainThread(new ThrowMainThred() {
                                @Override
                                public void thorwMain() {
                                    appInterface.hideLoadedDialog();
                                    error_msg.setVisibility(View.VISIBLE);
                                    error_msg.setText(R.string.email_phone_not_registr);
                                }
                            });
                        }

                        @Override
                        public void onError(int code) {

                            ThreadUtils.ObserverMainThread(new ThrowMainThred() {
                                @Override
                                public void thorwMain() {
                                    appInterface.hideLoadedDialog();
                                    error_msg.setVisibility(View.VISIBLE);
                                    error_msg.setText(R.string.email_phone_not_registr);
                                }
                            });
                        }
                    },json,getState());
                } else {
                    email.showError(appInterface.getAppContext().getResources().getString(R.string.email_phone_error_lose));
                    error_msg.setVisibility(View.GONE);
                }
            } else {
                // For empty input, any error on the field is cleared so that only the "required"
                // message shows.
                email.setError(null);
                error_msg.setVisibility(View.VISIBLE);
                error_msg.setText(R.string.email_phone_error_required);
            }
        } else if (v.getId() == R.id.forgout_page) {
            // A click on the view with id forgout_page dismisses a field error if one is showing.
            if (email.isErrorShowing()) email.cancleError();
        }
    }

    /**
     * Fixes the view's layout height to its current measured pixel height. The view's parent must
     * use ConstraintLayout params, or the cast throws ClassCastException.
     */
    private void configParams(View view) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        layoutParams.height = view.getMeasuredHeight();
        view.setLayoutParams(layoutParams);
    }
}
