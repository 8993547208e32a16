/*
 * Builds the TV launcher's login screen on top of AccountFragment. It wires the e-mail and
 * password fields, a remember-me toggle, a show/hide password icon, and links to the sign-up and
 * forgot-password pages. A login click checks the fields locally, then hands a username/password
 * map to the LoginController singleton. On success it may save the account in LoadAcount and then
 * opens ConnectToProcessor.statAfterLogin. When the app type is 0, a device panel shows the serial
 * number and a refresh button that fetches the accounts bound to the device. selectViewId tracks
 * the highlighted control, and status keeps the last panel message so updateLanguage can set it
 * again.
 */
package com.brabevik.connecttotvlauncher.tv.fragments;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.connection.ThreadUtils;
import com.brabevik.connecttotvlauncher.connection.interfaces.Succses;
import com.brabevik.connecttotvlauncher.connection.interfaces.ThrowMainThred;
import com.brabevik.connecttotvlauncher.connection.objects.Accounts;
import com.brabevik.connecttotvlauncher.mediaview.widget.HoverImageView;
import com.brabevik.connecttotvlauncher.tv.Listeners.TextWatcherChange;
import com.brabevik.connecttotvlauncher.tv.Listeners.WaitTimer;
import com.brabevik.connecttotvlauncher.tv.controller.KeyboardController;
import com.brabevik.connecttotvlauncher.tv.controller.LoadAcount;
import com.brabevik.connecttotvlauncher.tv.controller.LoginController;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.NoInternetDialog;
import com.brabevik.connecttotvlauncher.tv.utils.Device;
import com.brabevik.connecttotvlauncher.tv.utils.DrawableUtils;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;
import com.brabevik.connecttotvlauncher.tv.utils.TextUtils;
import com.brabevik.connecttotvlauncher.tv.widget.DrawableClickEditText;
import com.brabevik.connecttotvlauncher.tv.widget.HoverEditText;
import com.brabevik.connecttotvlauncher.tv.widget.HoverMenuLayout;
import com.brabevik.connecttotvlauncher.tv.widget.HoverTextView;
import com.brabevik.connecttotvlauncher.tv.widget.MenuLayout;
import com.brabevik.connecttotvlauncher.tv.widget.MenuViewLanguage;
import com.brabevik.connecttotvlauncher.tv.widget.ScalableMenuView;

import java.util.HashMap;

/**
 * Abstract base for login pages: it listens to editor actions from both the mail and password
 * fields, so IME keys can move the highlight or trigger a login.
 */
public abstract class LoginFragment extends AccountFragment implements TextView.OnEditorActionListener {


    protected HoverTextView login, singin;
    protected DrawableClickEditText password;
    protected HoverImageView imgRefresh;
    protected HoverMenuLayout remember_me;
    private TextView error_msg;
    protected HoverEditText mail;
    /**
     * Id of the control that currently carries the highlight; -1 until getCenterLayout sets it to
     * the mail field, then updated whenever the highlight moves between mail, password and login.
     */
    protected int selectViewId = -1;
    private TextView textDeviceSerialNumber;
    private TextView textDeviceSerialNumberTitle;
    private TextView textRequestStatus;
    /**
     * String resource id of the last device-account result shown in textRequestStatus; -1 means
     * nothing has been shown, which is why updateLanguage only sets the text again when it is
     * positive.
     */
    private int status = -1;
    protected LinearLayout forgot;
    protected HoverTextView forgot_text;
    /**
     * selcetAccountContaner view
     */
    protected View tvbox_load_acount;
    protected ScalableMenuView account;
    private LoginController loginController;
    /**
     * Created only when appInterface.isSelected() is true at layout time, so it may stay null;
     * onDestroyView stops it if it is still running.
     */
    WaitTimer waitTimer;

    @Override
    public int getCenterResID() {
        return R.layout.login;
    }

    /**
     * Empty hook in this class; subclasses may override it to react to a movement value.
     */
    protected void setDispatchMove(int movement) {

    }

    @Override
    public void getCenterLayout(View mainView) {

        // Binds every view and listener of the login layout; it must run before any other method
        // here, because they all dereference the fields set below.
        login = mainView.findViewById(R.id.login);
        login.setOnClickListener(this);
        singin = mainView.findViewById(R.id.sidn_up);
        singin.setOnClickListener(this);

        // Tapping the background clears both field errors; mail and password are looked up further
        // down, but this listener only reads them when clicked.
        mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mail.showError(null);
                password.showError(null);
            }
        });
        mail = mainView.findViewById(R.id.mail);
        mail.setFocusableInTouchMode(true);
        mail.fixLayoutParams();
        // Any edit to the mail text removes its error, so a stale message never stays under a
        // corrected value.
        mail.addTextChangedListener(new TextWatcherChange(mail) {
            @Override
            public void onChange(EditText editText, String text) {
                super.onChange(editText, text);
                mail.showError(null);
            }
        });
        mail.setOnEditorActionListener(this);
        // The mail field is the starting highlight; the Next action in onEditorAction later moves
        // it to the password field.
        selectViewId = mail.getId();

        password = mainView.findViewById(R.id.password);
        password.setFocusableInTouchMode(true);
        password.fixLayoutParams();
        password.setOnEditorActionListener(this);

        remember_me = mainView.findViewById(R.id.remember_me);
        // Sets the unchecked and checked box images, the highlight colour, -1 for the next
        // argument, and the label string; isCheick() later reads the resulting checked state.
        remember_me.setResView(R.drawable.unselect_box, R.drawable.select_box, appInterface.getAppContext().getResources().getColor(R.color.login_page_select_color), -1, R.string.remember_me);
        remember_me.setTextSize(appInterface.getAppContext().getResources().getDimension(R.dimen.regular_text_size));
        remember_me.addListener();

        error_msg = mainView.findViewById(R.id.error_msg);
        loginController = LoginController.getInstance();

        password.addTextChangedListener(new TextWatcherChange(password) {
            @Override
            public void onChange(EditText editText, String text) {
                super.onChange(editText, text);
                password.showError(null);
            }
        });

        // A click on the right drawable toggles password visibility. For example, when the
        // password is hidden, a click sets show to true, switches to the visible-password input
        // type and loads eye_unlook, or eye_unlook_select if the right drawable is currently
        // selected. The left drawable is always pass_look.
        password.setDrawableClickListener(new DrawableClickEditText.DrawableClickListener() {

            public void onClick(DrawableClickEditText.DrawableClickListener.DrawablePosition target) {
                switch (target) {
                    case RIGHT:
                        if (password.isShow()) {
                            password.setShow(false);
                            password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                            if (password.isSelectRightDrawable()) {
                                Drawable drawable = DrawableUtils.getDrawable(appInterface.getAppContext(), R.drawable.eye_look_select);
                                drawable.setBounds(new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()));
                                password.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable(appInterface.getAppContext(), R.drawable.pass_look), null, drawable, null);
                            } else {
                                Drawable drawable = DrawableUtils.getDrawable(appInterface.getAppContext(), R.drawable.eye_look);
                                drawable.setBounds(new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()));
                                password.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable(appInterface.getAppContext(), R.drawable.pass_look), null, drawable, null);
                            }
                        } else {
                            password.setShow(true);
                            password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            if (password.isSelectRightDrawable()) {
                                Drawable drawable = DrawableUtils.getDrawable(appInterface.getAppContext(), R.drawable.eye_unlook_select);
                                drawable.setBounds(new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()));
                                password.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable(appInterface.getAppContext(), R.drawable.pass_look), null, drawable, null);
                            } else {
                                Drawable drawable = DrawableUtils.getDrawable(appInterface.getAppContext(), R.drawable.eye_unlook);
                                drawable.setBounds(new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()));
                                password.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable(appInterface.getAppContext(), R.drawable.pass_look), null, drawable, null);
                            }
                        }
                        // Changing the input type can move the caret, so it is put back after the
                        // last character, and the field is highlighted again.
                        password.setSelection(password.length());
                        password.stateSelect();
                        ((TextView) mainView.findViewById(R.id.show_password)).setText(password.isShow() ? R.string.hide : R.string.show);
                        break;
                }

            }

        });
        forgot = mainView.findViewById(R.id.forgot);
        forgot.setOnClickListener(this);
        forgot_text = mainView.findViewById(R.id.forgot_text);
        // The accounts shortcut is added only if saved accounts exist when the layout is built; a
        // later save does not add it here.
        if (LoadAcount.getInstance().isHasAccounts())
            addAccountView();

        tvbox_load_acount = mainView.findViewById(R.id.tvbox_load_acount);
        textDeviceSerialNumberTitle = mainView.findViewById(R.id.textDeviceSerialNumberTitle);
        textDeviceSerialNumber = mainView.findViewById(R.id.textDeviceSerialNumber);
        imgRefresh = mainView.findViewById(R.id.imgRefresh);
        textRequestStatus = mainView.findViewById(R.id.textRequestStatus);

        // Only app type 0 shows the device panel and wires the refresh button; for other types
        // imgRefresh has no click listener set here.
        if (appInterface.getAppType() == 0) {

            tvbox_load_acount.setVisibility(View.VISIBLE);
            imgRefresh.setOnClickListener(this);
            textDeviceSerialNumber.setText("ID  " + Device.getSerialNumber(appInterface.getAppType()));
        }
      // The first highlight of the mail field is deferred through a WaitTimer given 200 instead of
      // being applied inline, and only when the app reports itself as selected.
      if(appInterface.isSelected()) {
          waitTimer = new WaitTimer(new WaitTimer.WaitTimerListeners() {
              @Override
              public void onWaitTimer() {
                  selectViewId = mail.getId();
                  mail.stateSelect();
              }
          }, 200);
          waitTimer.onStart();
      }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer is stopped and dropped only while still processing; a timer that has already
        // fired keeps its reference.
        if(waitTimer!=null && waitTimer.isProcessing()){
            waitTimer.onStop();
            waitTimer = null;
        }
    }

    /**
     * keyCode is really the IME action id. Done on the password field closes the keyboard and runs
     * the same path as clicking login, consuming the event. Next on the mail field moves the
     * highlight to the password field and returns false, so the default focus move still happens.
     * IME_NULL is consumed so it triggers nothing.
     */
    @Override
    public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
        TVLog.wtf(TVLog.LOG_LEVEL_5, this.getClass(), "onEditorAction actionId : " + keyCode);
        if (keyCode == EditorInfo.IME_ACTION_DONE && v.getId() == password.getId()) {
            KeyboardController.getInstance().closeKeyboard();
            onClick(login);
            return true;
        } else if (keyCode == EditorInfo.IME_ACTION_NEXT && v.getId() == mail.getId()) {
            mail.stateNormal();
            selectViewId = password.getId();
            password.stateSelect();
            return false;
        } else if (keyCode == EditorInfo.IME_NULL) {
            return true;
        }
        return false;
    }


    /**
     * Valid only after getCenterLayout has bound tvbox_load_acount; this is true only for app type
     * 0, where that method makes the panel visible.
     */
    public final boolean isVisibilityLoadAcount() {
        return tvbox_load_acount.getVisibility() == View.VISIBLE;
    }

    /**
     * Entering sleep mode clears both field errors so they are gone when the screen returns.
     */
    @Override
    public void sleepModeStart() {
        super.sleepModeStart();
        mail.showError(null);
        password.showError(null);
    }

    @Override
    public void confirmLangvich(MenuViewLanguage menuViewLanguage) {
      // The vertical layout is chosen only on the login page when saved accounts exist, which
      // matches the vertical account shortcut from addAccountView; every other case uses the
      // horizontal layout. Comparing ordinals is the same as comparing the enum values.
      if(getState().ordinal() != ConnectToProcessor.Stat.PAGE_LOGIN.ordinal())
          menuViewLanguage.setAccountStateLang(MenuLayout.ViewType.IMAGE_TEXT_HORIZONTAL);
      else if (LoadAcount.getInstance().isHasAccounts())
        menuViewLanguage.setAccountStateLang(MenuLayout.ViewType.IMAGE_TEXT_VERTICAL);
        else
            menuViewLanguage.setAccountStateLang(MenuLayout.ViewType.IMAGE_TEXT_HORIZONTAL);
    }

    /**
     * Builds the top-bar accounts shortcut with a fixed id, NAVIGATION_VIEW as its page state and
     * PAGE_ACCOUNT as its view value, and keeps it in the account field so updateLanguage can
     * relabel it.
     */
    private void addAccountView() {
        account = new ScalableMenuView(getActivity());
        account.setId(R.id.acccount_id);
        account.setOnClikePage(appInterface);
        account.initView(MenuLayout.ViewType.IMAGE_TEXT_VERTICAL);
        account.setImageRes(R.drawable.account,true);
        account.setStatPage(ConnectToProcessor.Stat.NAVIGATION_VIEW);
        account.setStatViewValue(ConnectToProcessor.Stat.PAGE_ACCOUNT);
        account.setTextRes(R.string.accounts, -1, getResources().getColor(R.color.hover_color_menu_item));
        account.setTextSize(getResources().getDimension(R.dimen.nav_text_size));
        addTopView(account);
    }

    /**
     * Dispatches by view id. For login, the checks run in order: empty mail shows
     * empty_email_error; mail that passes neither the e-mail nor the phone check shows
     * email_error_lose; empty password shows empty_password_error; no network opens
     * NoInternetDialog. Only when all checks pass is a request sent.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == login.getId()) {
            // The request body uses the keys username and password, filled only after the matching
            // field passes its check.
            HashMap<String, String> map = new HashMap<>();
            error_msg.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mail)) {
                password.stateNormal();
                if (!TextUtils.isEmailValid(mail.getEditableText().toString()) && !TextUtils.isValidPhoneNumber(mail.getEditableText().toString())) {
                    login.stateNormal();
                    selectViewId = mail.getId();
                    mail.stateSelect();
                    mail.showError(R.string.email_error_lose);
                    error_msg.setVisibility(View.GONE);
                } else {
                    // The highlight moves to the login button only for app types 0 and 1; other
                    // types leave it where it was.
                    if (appInterface.getAppType() == 1 || appInterface.getAppType() == 0) {
                        selectViewId = login.getId();
                        login.stateSelect();
                    }
                    map.put("username", mail.getEditableText().toString());
                    if (!TextUtils.isEmpty(password)) {
                        KeyboardController.getInstance().closeKeyboard();
                        map.put("password", password.getEditableText().toString());
                        // The wait dialog is shown before the network check, so the no-network
                        // branch below has to hide it again.
                        getAppInterface().showLoadedDialog(appInterface.getAppContext().getString(R.string.Please_Wait));
                        // The remember-me choice is copied to the user info before the request so
                        // that it is already set when the controller runs.
                        appInterface.getUserInfo().setRememberMe(remember_me.isCheick());
                        if (appInterface.isNetworkAvailableBoolean()) {

                            // LoginController may call these callbacks off the UI thread, so each
                            // one posts its view work through ThreadUtils.ObserverMainThread.
                            loginController.start(new Succses() {
                                @Override
                                public void onSuccses() {
                                    ThreadUtils.ObserverMainThread(new ThrowMainThred() {
                                        @Override
                                        public void thorwMain() {
                                            // The checkbox and both fields are read again at
                                            // success time, not when the request was sent. The
                                            // stored display name is name, a space, then surname,
                                            // taken from the user info after login.
                                            if (remember_me.isCheick()) {
                                                LoadAcount.getInstance().addAccount(appInterface.getUserInfo().getId(), mail.getEditableText().toString(), password.getEditableText().toString(), appInterface.getUserInfo().getRefreshToken(), appInterface.getUserInfo().getName() + " " + appInterface.getUserInfo().getSurname());
                                            }
                                            getAppInterface().onClikePage(ConnectToProcessor.statAfterLogin);
                                        }
                                    });
                                }

                                @Override
                                public void onError(Exception e) {
                                    ThreadUtils.ObserverMainThread(new ThrowMainThred() {
                                        @Override
                                        public void thorwMain() {
                                            getAppInterface().hideLoadedDialog();
                                            mail.showError(null);
                                            password.showError(null);
                                            error_msg.setText(R.string.wrong_email_password_error);
                                            error_msg.setVisibility(View.VISIBLE);
                                        }
                                    });
                                }

                                @Override
                                public void onError(int code) {
                                    ThreadUtils.ObserverMainThread(new ThrowMainThred() {
                                        @Override
                                        public void thorwMain() {
                                            getAppInterface().hideLoadedDialog();
                                            error_msg.setText(R.string.wrong_email_password_error);
                                            error_msg.setVisibility(View.VISIBLE);
                                        }
                                    });
                                }
                            }, map, getState());
                        } else {
                            getAppInterface().hideLoadedDialog();
                            // The string passed to the dialog identifies this screen as the
                            // caller.
                            NoInternetDialog.getInstance().showDialog("LoginFragment");
                        }
                    } else {
                        selectViewId = password.getId();
                        password.stateSelect();
                        password.showError(appInterface.getAppContext().getString(R.string.empty_password_error));
                        login.stateNormal();
                    }
                }
            } else {
                // Empty mail: any earlier request error is hidden, the highlight returns to mail,
                // and focus is requested so the next key input lands in that field.
                error_msg.setVisibility(View.GONE);
                password.stateNormal();
                login.stateNormal();
                mail.stateSelect();
                selectViewId = mail.getId();
                mail.showError(R.string.empty_email_error);
                mail.requestFocus();
            }
        } else if (view.getId() == singin.getId()) {
            getAppInterface().changePage(ConnectToProcessor.Stat.PAGE_SIGN_UP);
        } else if (view.getId() == forgot.getId()) {
            getAppInterface().onClikePage(ConnectToProcessor.Stat.PAGE_FORGOT_PASSWORD);
        } else if(view.getId()==imgRefresh.getId()) {
            loadAllDivicesAccount();
        }

    }

    /**
     * True while either field displays an error; it lets subclasses check this before handling
     * other input.
     */
    protected final boolean isErrorShow() {
        return mail.isErrorShow() || password.isErrorShow();
    }

    /**
     * Fetches the accounts bound to this device. The version values passed to getForceVersion are
     * ignored; the call only marks the end of the fetch, after which the result is read from
     * LoadAcount. Each branch makes textRequestStatus visible only if it was INVISIBLE, and
     * records the message in status.
     */
    private void loadAllDivicesAccount() {

        LoadAcount.getInstance().startToGetAccounts(new DeviceSerialNumberFragment.ForceVersionCode() {
            @Override
            public void getForceVersion(boolean isForceVersion, String nameVersion, String versionCode) {
                if (textRequestStatus.getVisibility() == View.INVISIBLE)
                    textRequestStatus.setVisibility(View.VISIBLE);
                if (LoadAcount.getInstance().isHasAccounts()) {
                    status = R.string.success;
                    textRequestStatus.setText(status);
                    // More than one account opens the account picker; otherwise the first account
                    // is used to log in at once with a body built by getMapBody and the
                    // PAGE_ACCOUNT state, and success opens PAGE_TV.
                    if (LoadAcount.getInstance().getAccounts().size() > 1)
                        appInterface.onClikePage(ConnectToProcessor.Stat.PAGE_ACCOUNT);
                    else {
                        final Accounts account = (Accounts) LoadAcount.getInstance().getAccounts().get(0);
                        appInterface.showLoadedDialog(appInterface.getAppContext().getResources().getString(R.string.Please_Wait));

                        LoginController.getInstance().start(new Succses() {
                            @Override
                            public void onSuccses() {
                                appInterface.onClikePage(ConnectToProcessor.Stat.PAGE_TV);
                            }

                            @Override
                            public void onError(Exception e) {
                                ThreadUtils.ObserverMainThread(new ThrowMainThred() {
                                    @Override
                                    public void thorwMain() {
                                        if (textRequestStatus.getVisibility() == View.INVISIBLE)
                                            textRequestStatus.setVisibility(View.VISIBLE);
                                        // Both login failure callbacks store the same message id,
                                        // so a later language change shows it again in the new
                                        // language.
                                        status = R.string.wrong_email_password_error;
                                        textRequestStatus.setText(status);
                                        appInterface.hideLoadedDialog();
                                    }
                                });
                            }

                            @Override
                            public void onError(int code) {
                                ThreadUtils.ObserverMainThread(new ThrowMainThred() {
                                    @Override
                                    public void thorwMain() {
                                        if (textRequestStatus.getVisibility() == View.INVISIBLE)
                                            textRequestStatus.setVisibility(View.VISIBLE);
                                        status = R.string.wrong_email_password_error;
                                        textRequestStatus.setText(status);
                                        appInterface.hideLoadedDialog();
                                    }
                                });
                            }
                        }, LoginController.getMapBody(account), ConnectToProcessor.Stat.PAGE_ACCOUNT);

                    }

                } else {
                    // No accounts, and both fetch error callbacks, end in the same
                    // account_not_registr message.
                    if (textRequestStatus.getVisibility() == View.INVISIBLE)
                        textRequestStatus.setVisibility(View.VISIBLE);
                    status = R.string.account_not_registr;
                    textRequestStatus.setText(status);
                }

            }

            @Override
            public void onError(Exception e) {
                ThreadUtils.ObserverMainThread(new ThrowMainThred() {
                    @Override
                    public void thorwMain() {
                        if (textRequestStatus.getVisibility() == View.INVISIBLE)
                            textRequestStatus.setVisibility(View.VISIBLE);
                        status = R.string.account_not_registr;
                        textRequestStatus.setText(status);
                    }
                });
                // The stack trace is printed on the calling thread right after the UI update is
                // posted, not inside it.
                e.printStackTrace();
            }

            @Override
            public void onError(int code) {
                ThreadUtils.ObserverMainThread(new ThrowMainThred() {
                    @Override
                    public void thorwMain() {
                        if (textRequestStatus.getVisibility() == View.INVISIBLE)
                            textRequestStatus.setVisibility(View.VISIBLE);
                        status = R.string.account_not_registr;
                        textRequestStatus.setText(status);
                    }
                });
            }
        });

    }

    /**
     * Sets every visible string again after a language change; a field error is shown again only
     * if it is currently showing.
     */
    @Override
    public void updateLanguage(ConnectToProcessor.Stat currentState) {
        super.updateLanguage(currentState);
        mail.setHint(R.string.email);
        password.setHint(R.string.password);
        login.setText(R.string.log_in);
        singin.setText(R.string.register);
        // getView() must not be null here, so this must only run while the fragment's view exists.
        TextView sidn_up_text = getView().findViewById(R.id.sidn_up_text);
        sidn_up_text.setText(R.string.question_acount);

        error_msg.setText(R.string.wrong_email_password_error);
        forgot_text.setText(R.string.forgot_password);
        ((TextView) getView().findViewById(R.id.show_password)).setText(password.isShow() ? R.string.hide : R.string.show);

        // The mail error is shown again with its stored message id, since it can be either the
        // empty or the invalid message.
        if (mail.isErrorShowing())
            mail.showError(mail.getErrorMsgID());

        remember_me.getTextView().setText(appInterface.getAppContext().getResources().getString(R.string.remember_me));

        // The password error is always shown again as empty_password_error, because that is the
        // only message this class gives it.
        if (password.isErrorShowing())
            password.showError(appInterface.getAppContext().getString(R.string.empty_password_error));

        // account is null when no saved accounts existed at layout time, so the label is updated
        // only when the shortcut was built.
        if (account != null)
            account.setText(R.string.accounts);

        textDeviceSerialNumberTitle.setText(appInterface.getAppContext().getResources().getString(R.string.device_serial_number));
        // Skips the initial -1, so the status line is only translated after a device-account
        // request has set a message.
        if (textRequestStatus.getVisibility() == View.VISIBLE && status > 0) {
            textRequestStatus.setText(status);
        }
    }

}
