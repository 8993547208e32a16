/*
 * A TV page where the user enters a verification code, either typed or filled in from an SMS
 * caught by the Play services SMS Retriever, and posts it to the ACTIVATE endpoint. The SMS
 * receiver is registered in onCreate. An incoming SMS code, the confirm button and the keyboard
 * Done action all lead to cheickVerification, which stops SMS listening and checks for an empty
 * code before sending the request. On success in the sign-up flow, it logs in through
 * LoginController, stores the account in LoadAcount and moves to statAfterLogin. Remote keys move
 * focus across three positions kept in viewPos, and error_msg_string_id remembers which error is
 * shown so that updateLanguage can translate it again.
 */
package com.brabevik.connecttotvlauncher.tv.fragments;

import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.connection.ApiClient;
import com.brabevik.connecttotvlauncher.connection.ThreadUtils;
import com.brabevik.connecttotvlauncher.connection.interfaces.GetResult;
import com.brabevik.connecttotvlauncher.connection.interfaces.Succses;
import com.brabevik.connecttotvlauncher.connection.interfaces.ThrowMainThred;
import com.brabevik.connecttotvlauncher.connection.objects.SendObject;
import com.brabevik.connecttotvlauncher.tv.Listeners.WaitTimer;
import com.brabevik.connecttotvlauncher.tv.controller.KeyboardController;
import com.brabevik.connecttotvlauncher.tv.controller.LoadAcount;
import com.brabevik.connecttotvlauncher.tv.controller.LoginController;
import com.brabevik.connecttotvlauncher.tv.smsverification.OTPReceiveListener;
import com.brabevik.connecttotvlauncher.tv.smsverification.SMSReceiver;
import com.brabevik.connecttotvlauncher.tv.utils.ResponsParser;
import com.brabevik.connecttotvlauncher.tv.widget.HoverEditText;
import com.brabevik.connecttotvlauncher.tv.widget.HoverTextView;
import com.brabevik.connecttotvlauncher.tv.widget.MenuLayout;
import com.brabevik.connecttotvlauncher.tv.widget.MenuViewLanguage;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;

public class VerificationPage extends AccountFragment implements OTPReceiveListener {

    HoverEditText inputVerificationCode;
    HoverTextView confirm;
    TextView verificaion_title;

    LoginController controller;
    WaitTimer waitTimer;

    /**
     * Registered in onCreate and set to null once unregistered, which lets unregisterReceiver be
     * called more than once without unregistering twice.
     */
    SMSReceiver smsListener;

    private TextView error_msg;
    /**
     * Resource id of the error text currently shown, or -1 while no error has been shown.
     * updateLanguage reloads it so the message follows a language change.
     */
    private int error_msg_string_id = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listening starts when the fragment is created, so an SMS that arrives while the page is
        // open is caught. It stops at the first check or in onDestroyView.
        startSMSListener();
        controller = LoginController.getInstance();
    }

    /**
     * Focus position for remote navigation: -1 means nothing is focused yet, 0 the language menu,
     * 1 the code field and 2 the confirm button. selectView and enterSelect branch on it, and the
     * editor Done action submits only while it is 1.
     */
    int viewPos = -1;


    @Override
    public void sleepModeStart() {
        super.sleepModeStart();
        // Clears the error marker on the code field when sleep mode begins.
        inputVerificationCode.setError(null);
    }

    @Override
    public void confirmLangvich(MenuViewLanguage language) {
        language.setAccountStateLang(MenuLayout.ViewType.IMAGE_TEXT_HORIZONTAL);
    }

    /**
     * Registers an SMSReceiver for SMS_RETRIEVED_ACTION on the app context with this page as its
     * OTP listener, then asks the SMS Retriever client to start. The success and failure callbacks
     * do nothing. Any exception here is printed and swallowed, so the page still works with a
     * typed code.
     */
    private void startSMSListener() {
        try {
            smsListener = new SMSReceiver();
            smsListener.setOTPListener(this);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
            appInterface.getAppContext().registerReceiver(smsListener, intentFilter);

            Task<Void> task = SmsRetriever.getClient(appInterface.getAppContext()).startSmsRetriever();

            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                }
            });

            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterReceiver();
        // The timer callback selects inputVerificationCode, so a timer that is still running is
        // stopped together with the view and then dropped.
        if (waitTimer != null && waitTimer.isProcessing()) {
            waitTimer.onStop();
            waitTimer = null;
        }
    }


    private void dispatchBack() {
        // Back returns to the login page only while the current state is PAGE_VERIFICATION. In any
        // other state the key is ignored.
        if (getState() == ConnectToProcessor.Stat.PAGE_VERIFICATION) {
            appInterface.onClikePage(ConnectToProcessor.Stat.PAGE_LOGIN);
        }
    }


    @Override
    public void onOTPReceived(String otp) {
        // A code read from an SMS follows the same path as a typed one, so it is also written into
        // the input field.
        cheickVerification(otp);
    }

    @Override
    public void onOTPTimeOut() {

    }

    @Override
    public void onOTPReceivedError(String error) {

    }

    /**
     * Writes otp into the field and stops SMS listening. The receiver is removed for typed codes
     * as well, so a later SMS cannot overwrite the field. A null or "" code shows the required
     * message and puts focus on the field (viewPos 1). Any other code shows the wait dialog and
     * POSTs {"verificationCode": otp} to ACTIVATE.
     */
    private void cheickVerification(String otp) {
        inputVerificationCode.setText(otp);
        unregisterReceiver();
        if (isEmpty(otp)) {
            error_msg_string_id = R.string.verification_required;
            error_msg.setText(appInterface.getAppContext().getResources().getString(error_msg_string_id));
            error_msg.setVisibility(View.VISIBLE);
            viewPos = 1;
            confirm.stateNormal();
            inputVerificationCode.stateSelect();
        } else {
            getAppInterface().showLoadedDialog(appInterface.getAppContext().getString(R.string.Please_Wait));
            HashMap<String, String> masegu = new HashMap<>();
            masegu.put("verificationCode", otp);
            getAppInterface().showLoadedDialog(appInterface.getAppContext().getResources().getString(R.string.Please_Wait));
            ApiClient.Connection(new SendObject(appInterface).
                    setUrl(ConnectToProcessor.ACTIVATE).
                    setMetod("POST").
                    setSendMSG(masegu).
                    setWrite(true), new GetResult() {
                @Override
                public void getResult(Object result) {
                    // The result is cast to String, so the callback expects the raw response text.
                    String res = (String) result;

                    if (ResponsParser.parsMassegeSuccess(res)) {
                        // Only the sign-up flow goes on to log in automatically. In every other
                        // state the dialog is hidden and the page stays as it is.
                        if (controller.getStat() == ConnectToProcessor.Stat.PAGE_SIGN_UP) {
                            // Logs in with the controller's stored login value against PAGE_LOGIN.
                            // On success it saves the user id, the email and password from the
                            // controller map, the refresh token and "Name Surname" before
                            // navigating.
                            controller.start(new Succses() {

                                @Override
                                public void onSuccses() {
                                    LoadAcount.getInstance().addAccount(
                                            appInterface.getUserInfo().getId(),
                                            LoginController.getInstance().getMapItem("email"),
                                            LoginController.getInstance().getMapItem("password"),
                                            appInterface.getUserInfo().getRefreshToken(),
                                            appInterface.getUserInfo().getName() + " " + appInterface.getUserInfo().getSurname());
                                    getAppInterface().hideLoadedDialog();
                                    getAppInterface().onClikePage(ConnectToProcessor.statAfterLogin);
                                }

                                @Override
                                public void onError(Exception e) {
                                    getAppInterface().hideLoadedDialog();
                                    showLoginError();
                                }

                                @Override
                                public void onError(int resID) {
                                    getAppInterface().hideLoadedDialog();
                                    showLoginError();
                                }
                            },
                                    controller.getControllerLoginValue(),
                                    ConnectToProcessor.Stat.PAGE_LOGIN
                            );
                        } else {
                            getAppInterface().hideLoadedDialog();
                        }
                    } else if (ResponsParser.parsMassegeInvalidParametr(res)
                            | ResponsParser.parsMassegeChangePassword(res) == -1
                            | ResponsParser.parsMassegeChangePassword(res) == 1) {
                        getAppInterface().hideLoadedDialog();
                        error_msg_string_id = R.string.verification_incorrect;
                        error_msg.setText(appInterface.getAppContext().getResources().getString(error_msg_string_id));

                        viewPos = 1;
                        inputVerificationCode.stateSelect();
                        confirm.stateNormal();
                        error_msg.setVisibility(View.VISIBLE);
                    } else {
                        getAppInterface().hideLoadedDialog();
                    }
                }

                @Override
                public void onError(Exception error) {
                    // A transport error also only hides the dialog, leaving the page without an
                    // error message.
                    getAppInterface().hideLoadedDialog();
                }

                @Override
                public void onError(int error) {
                    getAppInterface().hideLoadedDialog();
                }
            }, appInterface.isNetworkAvailableBoolean());
        }
    }

    private boolean isEmpty(String otp) {
        // Only null and "" count as empty. A code of " " is still sent to the server.
        return otp == null || otp.equalsIgnoreCase("");
    }

    private void unregisterReceiver() {
        if (smsListener != null) {
            appInterface.getAppContext().unregisterReceiver(smsListener);
            smsListener = null;
        }
    }

    @Override
    public void dispatchEvent(ConnectToProcessor.SelectEnum event) {
        if (event.ordinal() == ConnectToProcessor.SelectEnum.CENTER.ordinal()) {
            enterSelect();
        } else if (event.ordinal() == ConnectToProcessor.SelectEnum.BACK.ordinal()) {
            dispatchBack();
        } else {
            selectView(event);
        }
    }

    /**
     * The first key from -1 focuses the language menu whatever its direction. After that, DOWN
     * moves 0→1→2 and UP moves 2→1→0, and any other key is ignored. Example: starting at -1, any
     * key gives 0, DOWN gives 1, DOWN gives 2, and a further DOWN stays at 2.
     */
    private void selectView(ConnectToProcessor.SelectEnum key) {
        if (viewPos == -1) {
            language.scaleOn();
            viewPos = 0;
        } else if (viewPos == 0) {
            if (key.ordinal() == ConnectToProcessor.SelectEnum.DOWN.ordinal()) {
                language.scaleOFF();
                inputVerificationCode.stateSelect();
                viewPos = 1;
            }
        } else if (viewPos == 1) {

            if (key.ordinal() == ConnectToProcessor.SelectEnum.UP.ordinal()) {
                inputVerificationCode.stateNormal();
                language.scaleOn();
                viewPos = 0;
            } else if (key.ordinal() == ConnectToProcessor.SelectEnum.DOWN.ordinal()) {
                inputVerificationCode.stateNormal();
                confirm.stateSelect();
                viewPos = 2;
            }
        } else if (viewPos == 2) {
            if (key.ordinal() == ConnectToProcessor.SelectEnum.UP.ordinal()) {
                confirm.stateNormal();
                inputVerificationCode.stateSelect();
                viewPos = 1;
            }
        }
    }

    /**
     * Nothing happens at viewPos -1. Position 2 goes through onClick, so it behaves like pressing
     * confirm.
     */
    private void enterSelect() {
        if (viewPos == 0) {
            language.clickLanguasge();
        } else if (viewPos == 1) {
            KeyboardController.getInstance().showKeyboard(inputVerificationCode);

        } else if (viewPos == 2) {
            onClick(confirm);
        }
    }

    @Override
    public void updateLanguage(ConnectToProcessor.Stat state) {
        // The stored error id is reloaded only after an error has been set. Until then the field
        // stays at -1 and the message keeps its layout text.
        if (error_msg_string_id != -1) {
            error_msg.setText(appInterface.getAppContext().getResources().getString(error_msg_string_id));
        }
        confirm.setText(appInterface.getAppContext().getResources().getString(R.string.confirm));
        inputVerificationCode.setHint(appInterface.getAppContext().getResources().getString(R.string.verification_code));
        super.updateLanguage(state);
    }

    /**
     * Called from ViewFragmentModel.setGuideView during onViewCreated with the inflated
     * verification_page layout. It binds the views, sizes them and attaches the listeners.
     */
    @Override
    public void getCenterLayout(final View conteiner) {
        verificaion_title = conteiner.findViewById(R.id.verificaion_title);
        inputVerificationCode = conteiner.findViewById(R.id.input_verification_code);
        inputVerificationCode.setFocusableInTouchMode(true);
        confirm = conteiner.findViewById(R.id.confirm);
        confirm.setOnClickListener(this);
        error_msg = conteiner.findViewById(R.id.error_msg);

        // The field and button get heights of 76% of the screen height times their
        // matchConstraintPercentHeight.
        setParams((ViewGroup) conteiner.findViewById(R.id.center));
        // The listener removes itself on the first layout pass, so it runs once. It then fixes the
        // measured heights as plain heights.
        conteiner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                conteiner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                configParams(inputVerificationCode);
                configParams(confirm);
            }
        });
        inputVerificationCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done submits only while the code field holds focus (viewPos 1). Otherwise the
                // event is returned unhandled.
                if (actionId == EditorInfo.IME_ACTION_DONE && viewPos == 1) {
                    KeyboardController.getInstance().closeKeyboard();
                    cheickVerification(inputVerificationCode.getEditableText().toString());
                    return true;
                }
                return false;
            }
        });

        // When the app reports a selected state, a WaitTimer set to 200 moves focus to the code
        // field once it fires.
        if (appInterface.isSelected()) {
            waitTimer = new WaitTimer(new WaitTimer.WaitTimerListeners() {
                @Override
                public void onWaitTimer() {
                    viewPos = 1;
                    inputVerificationCode.stateSelect();
                }
            }, 200);
            waitTimer.onStart();
        }
    }

    /**
     * Builds the title as HTML from three strings, with the second wrapped in a coloured span, and
     * ends it with an img tag before handing it to Html.fromHtml.
     */
    private final void setTextHTML() {
        Resources resources = appInterface.getAppContext().getResources();
        String tex = "<p>"
                + resources.getString(R.string.verification_text_1)
                + " <span style=\"color: #F1801F\">"
                + resources.getString(R.string.verification_text_2)
                + " </span>"
                + resources.getString(R.string.verification_text_3)
                + " <img src=\"email.png\"></p>";
        verificaion_title.setText(Html.fromHtml(tex));

    }

    @Override
    public void onClick(View v) {
        // Views are compared by id, which matches both real clicks and the call from enterSelect
        // that passes confirm.
        if (confirm.getId() == v.getId()) {
            cheickVerification(inputVerificationCode.getEditableText().toString());
        }
    }

    @Override
    public int getCenterResID() {
        return R.layout.verification_page;
    }


    /**
     * Example: on a screen 1080 px high, h = (int)(1080 × 0.76) = 820, and a view with percent 0.1
     * gets (int)(820 × 0.1) = 82 px.
     */
    private void setParams(ViewGroup div) {
        int h = (int) (appInterface.getDisplaye().getHeightPixels() * 0.76);
        int[] views = new int[]{R.id.input_verification_code,
                R.id.confirm
        };
        for (int i = 0; i < views.length; i++) {
            View a = div.findViewById(views[i]);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) a.getLayoutParams();
            params.height = (int) (h * params.matchConstraintPercentHeight);
            a.setLayoutParams(params);

        }
    }

    private void configParams(View v) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) v.getLayoutParams();
        // Replaces the percentage-based height with the measured pixel height, so the view keeps
        // that size afterwards.
        params.height = v.getMeasuredHeight();
        v.setLayoutParams(params);

    }

    /**
     * The login after a verification failed. Its callbacks come on a background thread.
     */
    private void showLoginError() {
        // Sets and records please_try_later, so a later language change translates it too. The
        // loading dialog has already been hidden by the caller.
        ThreadUtils.ObserverMainThread(new ThrowMainThred() {
            @Override
            public void thorwMain() {
                error_msg_string_id = R.string.please_try_later;
                error_msg.setText(appInterface.getAppContext().getResources().getString(error_msg_string_id));
                error_msg.setVisibility(View.VISIBLE);
            }
        });
    }
}
