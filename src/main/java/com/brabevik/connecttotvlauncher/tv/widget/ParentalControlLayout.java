/*
 * Drives a parental-control screen made of four panes whose visibility is toggled inside one
 * ConstraintLayout: a password prompt, an age-limit editor, a change-password form and an
 * unlock-status switch. The outer class keeps selectViewId to know which pane is active, and
 * forwards vertical, horizontal and Enter key events to that pane. Each pane keeps its own
 * selectId for the highlighted item and hands control back through ParentalDispatchChangeTop when
 * the user moves up past its first item. The two shared buttons, change_pass_but and status,
 * switch between panes in onClick, and the button's tag records which pane it opens next. Network
 * calls go through ApiClient with the user's access token, and several callbacks post their view
 * updates to the main thread through ThreadUtils.
 */
package com.brabevik.connecttotvlauncher.tv.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.TableRow;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.connection.ApiClient;
import com.brabevik.connecttotvlauncher.connection.ThreadUtils;
import com.brabevik.connecttotvlauncher.connection.interfaces.GetResult;
import com.brabevik.connecttotvlauncher.connection.interfaces.ThrowMainThred;
import com.brabevik.connecttotvlauncher.connection.objects.SendObject;
import com.brabevik.connecttotvlauncher.connection.objects.packageobjects.AgeItem;
import com.brabevik.connecttotvlauncher.tv.Listeners.WaitTimer;
import com.brabevik.connecttotvlauncher.tv.controller.KeyboardController;
import com.brabevik.connecttotvlauncher.tv.interfaces.AppInterface;
import com.brabevik.connecttotvlauncher.tv.popupdialog.AddRequestSelectPopUp;
import com.brabevik.connecttotvlauncher.tv.utils.ResponsParser;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;
import com.brabevik.connecttotvlauncher.tv.utils.TextUtils;
import com.brabevik.connecttotvlauncher.tv.utils.TimeParser;
import com.brabevik.connecttotvlauncher.tv.utils.ViewSelectedUtils;
import com.brabevik.connecttotvlauncher.tv.utils.ViewUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class ParentalControlLayout extends ConstraintLayout implements View.OnClickListener {

    /**
     * Receives onChange(true) whenever a pane's upward navigation moves past its first item. It
     * must be set before that happens, or the call throws a NullPointerException.
     */
    ParentalDispatchChangeTop parentalDispatchChangeTop;
    private AppInterface appInterface;
    private ParentalAnge parentalAnge;
    private ParentalPassword parentalPassword;
    private ChangePassword changePassword;
    private ChangeStatus changeStatus;
    /**
     * These two values serve two purposes. As selectViewId they route keys to pane 0 (password
     * prompt) and pane 1 (age limit). As the tag on change_pass_but they name the pane the button
     * opens next: 0 for age limit and 1 for change password.
     */
    private final static int AGE_LIMIT = 0;
    private final static int CHANGE_PASSWORD = 1;
    private HoverTextView change_pass_but;
    private HoverTextView status;
    /**
     * Active pane index: 0 password prompt, 1 age limit, 2 change password, 3 status switch. The
     * dispatch methods read it; init, onClick and the successful password check write it.
     */
    private int selectViewId = AGE_LIMIT;

    public ParentalControlLayout(Context context) {
        super(context);
    }

    public ParentalControlLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParentalControlLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setParentalDispatchChangeTop(ParentalDispatchChangeTop parentalDispatchChangeTop) {
        this.parentalDispatchChangeTop = parentalDispatchChangeTop;
    }

    /**
     * Routes an up or down key to the active pane; an index outside 0 to 3 is ignored. Each pane
     * moves its own highlight and may call parentalDispatchChangeTop when it leaves its top item.
     */
    public void dispatchSelectVertical(boolean isDown) {
        if (selectViewId == AGE_LIMIT) {
            parentalPassword.dispatchSelectVertcal(isDown);
        } else if (selectViewId == CHANGE_PASSWORD) {
            parentalAnge.dispatchSelectVertcal(isDown);
        } else if (selectViewId == 2) {
            changePassword.dispatchSelectVertcal(isDown);
        } else if (selectViewId == 3) {
            changeStatus.dispatchSelectVertical(isDown);
        }
    }

    /**
     * Only the change-password pane (index 2) reacts to left or right, where the key moves between
     * the new and confirm fields. Every other pane ignores it.
     */
    public void dispatchSelectHorizontal(boolean isLeft) {
        if (selectViewId == 2) {
            changePassword.dispatchSelectHorzontal(isLeft);
        }
    }


    /**
     * Enter acts on whichever item the active pane holds in its selectId. A pane with nothing
     * selected does nothing.
     */
    public void dispatchEnter() {
        if (selectViewId == AGE_LIMIT) {
            parentalPassword.dispatchClick();
        } else if (selectViewId == CHANGE_PASSWORD) {
            parentalAnge.dispatchClick();
        } else if (selectViewId == 2) {
            changePassword.dispatchClick();
        } else if (selectViewId == 3) {
            changeStatus.dispatchClick();
        }
    }

    /**
     * Must be called once the child views exist, because every pane constructor looks up its views
     * with findViewById. Calling a dispatch method, startSelect or updateLanguage before init
     * throws on the null pane fields.
     */
    public void init(AppInterface appInterface) {
        // appInterface is stored before the panes are built because the ParentalAnge and
        // ChangeStatus constructors read the user's rating age and unlock time from it.
        this.appInterface = appInterface;
        parentalPassword = new ParentalPassword();
        selectViewId = AGE_LIMIT;
        parentalAnge = new ParentalAnge();
        changePassword = new ChangePassword();
        changeStatus = new ChangeStatus();
        change_pass_but = findViewById(R.id.change_pass_but);
        change_pass_but.setOnClickListener(ParentalControlLayout.this);
        // Tag 1 means the first press of this button opens the change-password pane. Each press
        // then flips the tag between 1 and 0 in onClick.
        change_pass_but.setTag(1);
        status = findViewById(R.id.status);
        status.setOnClickListener(ParentalControlLayout.this);
    }

    /**
     * Inner panes call this with either change_pass_but or status. It simply runs the outer
     * onClick, which tells the two buttons apart by view id.
     */
    private void dispatchClickChangePassword(View view) {
        onClick(view);
    }

    @Override
    public void onClick(View v) {
        // Pressing change_pass_but: the tag read below decides which pane opens. The status button
        // is shown again in both branches because the status pane hides it.
        if (v.getId() == change_pass_but.getId()) {
            status.setVisibility(VISIBLE);
            status.stateNormal();
            // Trace: after init the tag is 1, so the first press shows the change-password pane,
            // sets selectViewId to 2 and sets the tag to 0. A second press takes the other branch:
            // it shows the age pane, sets selectViewId to 1 and sets the tag back to 1.
            int currantTag = (int) change_pass_but.getTag();
            if (currantTag == CHANGE_PASSWORD) {
                parentalAnge.view.setVisibility(GONE);
                parentalPassword.view.setVisibility(GONE);
                changeStatus.view.setVisibility(GONE);
                // The age pane is hidden, so its selection is dropped; the AGE_LIMIT branch sets
                // it again when that pane is reopened.
                parentalAnge.selectId = -1;
                changePassword.view.setVisibility(VISIBLE);

                // clearAll empties the three fields and hides the old message. startAll then
                // highlights the current-password field and records it in ViewSelectedUtils.
                changePassword.clearAll();
                changePassword.startAll();
                // The current-password field is set as the pane's selected item and highlighted
                // here only when appInterface.isSelected() is true.
                if (appInterface.isSelected()) {
                    changePassword.selectId = changePassword.current_passw.getId();
                    changePassword.current_passw.stateSelect();
                }
                // CHANGE_PASSWORD + 1 is 2, the index that dispatchSelectVertical,
                // dispatchSelectHorizontal and dispatchEnter use for the change-password pane.
                selectViewId = CHANGE_PASSWORD + 1;
                change_pass_but.setText(R.string.change_age_limit);
                change_pass_but.setTag(AGE_LIMIT);
                change_pass_but.stateNormal();
            } else if (currantTag == AGE_LIMIT) {

                // The value of CHANGE_PASSWORD, 1, is the age pane's index in selectViewId.
                selectViewId = CHANGE_PASSWORD;
                parentalAnge.view.setVisibility(VISIBLE);
                if (appInterface.isSelected()) {
                    parentalAnge.selectId = parentalAnge.age_limit.getId();
                    parentalAnge.age_limit.setSelected(true);
                }
                parentalPassword.view.setVisibility(GONE);
                changePassword.view.setVisibility(GONE);
                changeStatus.view.setVisibility(GONE);
                // The change-password form is emptied and its selection set to -1 on leaving it,
                // so no typed text or highlight remains in the hidden fields.
                changePassword.clearAll();
                changePassword.selectId = -1;
                change_pass_but.setText(R.string.change_password);
                change_pass_but.setTag(CHANGE_PASSWORD);
                change_pass_but.stateNormal();
            }
        } else if (v.getId() == status.getId()) {
            int currantTag = (int) change_pass_but.getTag();
            if (currantTag == CHANGE_PASSWORD) {
                change_pass_but.setText(R.string.change_password);
            } else if (currantTag == AGE_LIMIT) {
                change_pass_but.setText(R.string.change_age_limit);
            }
            change_pass_but.stateNormal();
            selectViewId = 3;
            parentalAnge.view.setVisibility(GONE);
            parentalPassword.view.setVisibility(GONE);
            changePassword.view.setVisibility(GONE);
            changeStatus.view.setVisibility(VISIBLE);
            if (appInterface.isSelected()) {
                changeStatus.selectId = changeStatus.switchStatus.getId();
                changeStatus.switchStatus.setTextColor(getResources().getColor(R.color.radiobutton_select));
            }

            // selectId is set to the switch whether or not isSelected() is true, so the next Enter
            // toggles it. Only the colour change above depends on isSelected().
            changeStatus.selectId = changeStatus.switchStatus.getId();
            // The status button hides itself while its own pane is open. Either branch of a
            // change_pass_but press makes it visible again.
            status.setVisibility(GONE);
            changePassword.clearAll();
            changePassword.selectId = -1;
        }
    }

    /**
     * Each pane re-reads its own strings. The password, age and change-password panes also
     * re-resolve any message they are showing from the state or resource id they saved.
     */
    public void updateLanguage() {
        parentalPassword.changeLanguge();
        parentalAnge.changeLanguge();
        changePassword.changeLanguge();
        changeStatus.changeLanguge();
        status.setText(appInterface.getAppContext().getResources().getString(R.string.status));

    }


    private void configParams(View view) {
        ConstraintLayout.LayoutParams params = (LayoutParams) view.getLayoutParams();
        params.height = view.getMeasuredHeight();
        view.setLayoutParams(params);
    }


    /**
     * Puts the highlight on the password field of pane 0; selectViewId is not changed.
     */
    public void startSelect() {
        parentalPassword.startSelect();
    }

    private View getView() {
        return this;
    }

    /**
     * Pane 0: password entry with OK and a retrieve action. selectId holds the id of the
     * highlighted view, or -1 when the highlight is outside the pane. errorRes keeps the resource
     * id of the visible error so changeLanguge can translate it, and is -1 when no error is
     * showing.
     */
    private class ParentalPassword implements View.OnClickListener, TextWatcher {

        private int selectId = -1;
        private int errorRes = -1;
        private HoverEditText password;
        private TextView error_msg;
        private HoverTextView ok;
        private HoverTextView retrieve;
        private View view;
        private TextView forgot_send_msg;

        public ParentalPassword() {
            view = findViewById(R.id.parental_layout);
            password = findViewById(R.id.password);
            // Made focusable in touch mode so the field can take focus when the keyboard is opened
            // for it.
            password.setFocusableInTouchMode(true);
            password.fixLayoutParams();
            // The pane itself is the watcher, so any edit hides a visible error through
            // clearError.
            password.addTextChangedListener(this);
            ok = findViewById(R.id.ok);
            ok.setOnClickListener(this);
            forgot_send_msg = findViewById(R.id.forgot_send_msg);
            // The "sent" notice stays hidden until a retrieve request returns a result.
            forgot_send_msg.setVisibility(GONE);
            error_msg = findViewById(R.id.error_msg);
            retrieve = findViewById(R.id.retrieve);
            retrieve.setOnClickListener(this);
            password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // DONE with the keyboard open closes it and submits as if OK were pressed;
                    // with the keyboard closed it opens the keyboard instead. Either way the
                    // action is consumed by returning true, and every other action is left to the
                    // default handling.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        if (KeyboardController.getInstance().isOpenKeyboard()) {
                            KeyboardController.getInstance().closeKeyboard();
                            onClick(ok);
                        } else {

                            KeyboardController.getInstance().showKeyboard(password);
                        }
                        return true;
                    }
                    return false;
                }
            });
        }


        public void startSelect() {
            // clearSelections resets OK and retrieve so only the password field carries the
            // highlight.
            clearSelections();
            selectId = password.getId();
            password.stateSelect();
        }

        public void changeLanguge() {
            TextView title = findViewById(R.id.title);
            title.setText(appInterface.getAppContext().getResources().getString(R.string.enter_password_parental_control));
            ok.setText(appInterface.getAppContext().getResources().getString(R.string.Ok));
            TextView forgot = findViewById(R.id.forgot);
            forgot.setText(appInterface.getAppContext().getResources().getString(R.string.forgot_question));
            TextView retrieve = findViewById(R.id.retrieve);
            retrieve.setText(appInterface.getAppContext().getResources().getString(R.string.retrieve));


            // An error still on screen is re-read from its saved resource id in the new language;
            // -1 means none is showing.
            if (errorRes != -1) {
                error_msg.setText(appInterface.getAppContext().getResources().getString(errorRes));
            }
            forgot_send_msg.setText(appInterface.getAppContext().getResources().getString(R.string.send_email_forgot_pass));
            password.setHint(appInterface.getAppContext().getResources().getString(R.string.password));
        }

        private void dispatchClick() {
            // With no highlight in this pane, Enter does nothing.
            if (selectId == -1) {
                return;
            }
            if (selectId == password.getId()) {
                KeyboardController.getInstance().showKeyboard(password);
            } else if (selectId == ok.getId()) {
                onClick(ok);
            } else if (selectId == retrieve.getId()) {
                onClick(retrieve);
            }
        }

        /**
         * Down walks password, OK, retrieve, and down from retrieve has no effect. Up walks back
         * the same way; from the password field it clears the highlight and calls onChange(true).
         * The first press after the highlight has left (selectId -1) reselects the password field
         * instead of moving, and every later move hides a shown error first.
         */
        private void dispatchSelectVertcal(boolean isDown) {
            if (selectId == -1) {
                startSelect();
            } else {
                clearError();
                if (isDown) {
                    if (selectId == password.getId()) {
                        password.stateNormal();
                        selectId = ok.getId();
                        ok.stateSelect();
                    } else if (selectId == ok.getId()) {
                        ok.stateNormal();
                        selectId = retrieve.getId();
                        retrieve.stateSelect();
                    }
                } else {
                    if (selectId == retrieve.getId()) {
                        retrieve.stateNormal();
                        selectId = ok.getId();
                        ok.stateSelect();
                    } else if (selectId == ok.getId()) {
                        ok.stateNormal();
                        selectId = password.getId();
                        password.stateSelect();
                    } else if (selectId == password.getId()) {
                        selectId = -1;
                        password.stateNormal();
                        parentalDispatchChangeTop.onChange(true);
                    }
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == ok.getId()) {
                // An empty field shows the empty-password error and moves the highlight back to
                // the field without sending any request.
                if (TextUtils.isEmpty(password)) {
                    error_msg.setVisibility(VISIBLE);
                    errorRes = R.string.empty_password_error;
                    error_msg.setText(appInterface.getAppContext().getString(R.string.empty_password_error));
                    ok.stateNormal();
                    selectId = password.getId();
                    password.stateSelect();
                } else {
                    try {
                        // onClikeOk declares UnsupportedEncodingException because of URLEncoder;
                        // here the exception is only printed.
                        onClikeOk();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            } else if (v.getId() == retrieve.getId()) {
                ok.stateNormal();
                // Requests a reset message, with localeType taken from the user's language. A
                // result only reveals forgot_send_msg, and both error callbacks leave the screen
                // as it is.
                ApiClient.Connection(new SendObject(appInterface).setMetod("GET")
                        .setAccessToken(appInterface.getUserInfo().getAccessToken())
                        .setUrl(ConnectToProcessor.forgot_block_password + "?localeType=" + appInterface.getUserInfo().getLanguage()), new GetResult() {
                    @Override
                    public void getResult(final Object object) {
                        // The view change is posted to the main thread through ThreadUtils rather
                        // than made in the callback directly.
                        ThreadUtils.ObserverMainThread(new ThrowMainThred() {
                            @Override
                            public void thorwMain() {
                                forgot_send_msg.setVisibility(VISIBLE);
                            }
                        });

                    }

                    @Override
                    public void onError(int code) {

                    }

                    @Override
                    public void onError(Exception e) {

                    }
                }, appInterface.isNetworkAvailableBoolean());
            } else if (v.getId() == password.getId()) {
                password.stateSelect();
                KeyboardController.getInstance().showKeyboard(password);
            }
        }

        /**
         * Sends the typed password to the unlock endpoint as a GET query. A valid answer leaves
         * pane 0 for the age pane; an invalid one clears the field and shows incorrect_password; a
         * failed request shows please_try_later.
         */
        private void onClikeOk() throws UnsupportedEncodingException {

            if (!TextUtils.isEmpty(password)) {
                // The password is URL-encoded as UTF-8, so for example "a b&c" is sent as
                // "a+b%26c" and does not split the query string. UTF-8 is a charset every Java
                // platform must support.
                String url = ConnectToProcessor.retingsUnlock + "?blockPassword=" + URLEncoder.encode(password.getText().toString(), "UTF-8");
                ApiClient.Connection(new SendObject(appInterface).setUrl(url)
                        .setAccessToken(appInterface.getUserInfo().getAccessToken())
                        .setMetod("GET"), new GetResult() {

                    @Override
                    public void getResult(final Object object) {
                        ThreadUtils.ObserverMainThread(new ThrowMainThred() {
                            @Override
                            public void thorwMain() {
                                // ResponsParser decides from the raw response string whether the
                                // password was accepted.
                                if (ResponsParser.parsMassegeValid((String) object)) {
                                    KeyboardController.getInstance().closeKeyboard();
                                    password.stateNormal();
                                    // Pane 0 is made INVISIBLE rather than GONE. Index 1 routes
                                    // keys to the age pane from now on, and the two shared buttons
                                    // become visible.
                                    parentalPassword.view.setVisibility(INVISIBLE);
                                    selectViewId = CHANGE_PASSWORD;
                                    parentalAnge.view.setVisibility(VISIBLE);
                                    if (appInterface.isSelected()) {
                                        parentalAnge.selectId = parentalAnge.age_limit.getId();
                                        parentalAnge.age_limit.setSelected(true);
                                    }
                                    change_pass_but.setVisibility(VISIBLE);
                                    status.setVisibility(VISIBLE);
                                } else {
                                    // The field is cleared before the error is shown, because
                                    // setText fires onTextChanged, and its clearError would
                                    // otherwise hide the message just set.
                                    password.setText("");
                                    error_msg.setVisibility(VISIBLE);
                                    errorRes = R.string.incorrect_password;
                                    error_msg.setText(appInterface.getAppContext().getString(R.string.incorrect_password));
                                    ok.stateNormal();
                                    selectId = password.getId();
                                    password.stateSelect();
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(int code) {
                        // A status code is wrapped in an Exception so both error paths show the
                        // same please_try_later message on the main thread.
                        onError(new Exception(String.valueOf(code)));
                    }

                    @Override
                    public void onError(Exception e) {
                        ThreadUtils.ObserverMainThread(new ThrowMainThred() {
                            @Override
                            public void thorwMain() {
                                error_msg.setVisibility(VISIBLE);
                                errorRes = R.string.please_try_later;
                                error_msg.setText(appInterface.getAppContext().getString(R.string.please_try_later));
                            }
                        });
                    }
                }, appInterface.isNetworkAvailableBoolean());
            } else {
                // Reached only if the field is empty by the time onClikeOk runs. This path shows
                // incorrect_password rather than the empty-password message.
                error_msg.setVisibility(VISIBLE);
                errorRes = R.string.incorrect_password;
                error_msg.setText(appInterface.getAppContext().getString(R.string.incorrect_password));
                ok.stateNormal();
                selectId = password.getId();
                password.stateSelect();
            }
        }

        /**
         * Only OK and retrieve are reset; the caller sets the password field's own state.
         */
        private void clearSelections() {
            ok.stateNormal();
            retrieve.stateNormal();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            clearError();
        }

        /**
         * Hides the error with INVISIBLE, which keeps its space in the layout, and forgets
         * errorRes so changeLanguge does not bring the text back.
         */
        private void clearError() {
            if (error_msg.getVisibility() == VISIBLE) {
                error_msg.setVisibility(INVISIBLE);
                errorRes = -1;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Pane 1: shows the user's rating age and lets a popup pick a new one, which is sent with OK.
     * ageItem is null until a choice is made, and posSelect remembers the popup row to preselect
     * next time. errorTaypeIncorect records whether the visible message is the failure text (true)
     * or the success text, so changeLanguge can translate it.
     */
    private class ParentalAnge implements View.OnClickListener {

        AgeItem ageItem = null;
        private TextView age_limit;
        private View view;
        private int posSelect = -1;
        private HoverTextView ok_age;
        private int selectId = -1;
        private TextView change_age_error_msg;
        boolean errorTaypeIncorect = true;

        public ParentalAnge() {
            view = findViewById(R.id.parental_ange);
            age_limit = findViewById(R.id.age_limit);
            age_limit.setOnClickListener(this);
            change_age_error_msg = findViewById(R.id.change_age_error_msg);
            change_age_error_msg.setVisibility(INVISIBLE);

            // A rating age of 100 is shown with the no_age_limit text instead of the number. Any
            // other value is shown as digits, for example 12 as "12".
            if (appInterface.getUserInfo().getRatingAge() == 100) {
                age_limit.setText(appInterface.getAppContext().getResources().getString(R.string.no_age_limit));
            } else {
                age_limit.setText(Integer.toString(appInterface.getUserInfo().getRatingAge()));
            }
            ok_age = findViewById(R.id.ok_age);
            ok_age.setOnClickListener(this);
        }

        /**
         * Vertical order starts at the shared change_pass_but, then status, age_limit and ok_age.
         * From -1 the first press selects change_pass_but and requests focus; up from
         * change_pass_but clears selectId and calls onChange(true). age_limit shows its highlight
         * through setSelected, while the buttons use stateSelect.
         */
        private void dispatchSelectVertcal(boolean isDown) {
            if (selectId == -1) {
                selectId = change_pass_but.getId();
                change_pass_but.stateSelect();
                change_pass_but.requestFocus();
            } else {

                if (isDown) {
                    if (selectId == change_pass_but.getId()) {
                        selectId = status.getId();
                        status.stateSelect();
                        change_pass_but.stateNormal();
                    } else if (selectId == status.getId()) {
                        selectId = age_limit.getId();
                        status.stateNormal();
                        age_limit.setSelected(true);
                        change_pass_but.stateNormal();
                    } else if (selectId == age_limit.getId()) {
                        selectId = ok_age.getId();
                        age_limit.setSelected(false);
                        ok_age.stateSelect();
                    }
                } else {
                    if (selectId == ok_age.getId()) {
                        selectId = age_limit.getId();
                        ok_age.stateNormal();
                        age_limit.setSelected(true);
                    } else if (selectId == age_limit.getId()) {
                        selectId = status.getId();
                        status.stateSelect();
                        status.requestFocus();
                        age_limit.setSelected(false);
                    } else if (selectId == status.getId()) {
                        selectId = change_pass_but.getId();
                        status.stateNormal();
                        change_pass_but.stateSelect();
                        change_pass_but.requestFocus();
                    } else if (selectId == change_pass_but.getId()) {
                        change_pass_but.stateNormal();
                        selectId = -1;
                        parentalDispatchChangeTop.onChange(true);
                    }
                }
            }
        }

        /**
         * Clicks on change_pass_but and status go to the outer onClick, which switches panes and
         * sets selectViewId.
         */
        private void dispatchClick() {
            if (selectId == -1) {
                return;
            }
            if (selectId == age_limit.getId()) {
                onClick(age_limit);
            } else if (selectId == ok_age.getId()) {
                onClick(ok_age);
            } else if (selectId == change_pass_but.getId()) {
                dispatchClickChangePassword(change_pass_but);
            } else if (selectId == status.getId()) {
                dispatchClickChangePassword(status);
            }
        }


        @Deprecated
        private void dispatchSelectHorzontal(boolean left) {
            if (selectId == -1) {
                age_limit.setSelected(true);
                selectId = age_limit.getId();
            } else {
                if (left) {
                    if (selectId == change_pass_but.getId()) {
                        age_limit.setSelected(true);
                        selectId = age_limit.getId();
                        change_pass_but.stateNormal();
                    }
                } else {
                    if (selectId == age_limit.getId() || selectId == ok_age.getId()) {
                        age_limit.setSelected(false);
                        ok_age.stateNormal();
                        selectId = change_pass_but.getId();
                        change_pass_but.stateSelect();
                    }
                }
            }
        }

        /**
         * Resets the title and OK text, re-translates the no-limit label, and re-reads whichever
         * result message is visible using errorTaypeIncorect.
         */
        public void changeLanguge() {
            TextView title = findViewById(R.id.title_change);
            title.setText(appInterface.getAppContext().getResources().getString(R.string.age_limits));
            // A numeric age has at most three digits, so longer text means the "no age limit"
            // label is showing. The label text is refreshed here.
            if (age_limit.getText().toString().length() > 3) {
                age_limit.setText(appInterface.getAppContext().getResources().getString(R.string.no_age_limit));
            }
            if (change_age_error_msg.getVisibility() == VISIBLE) {
                if (errorTaypeIncorect) {
                    change_age_error_msg.setText(appInterface.getAppContext().getResources().getString(R.string.please_try_later));
                } else {
                    change_age_error_msg.setText(appInterface.getAppContext().getResources().getString(R.string.successfully_updated));
                }
            }
            ok_age.setText(appInterface.getAppContext().getResources().getString(R.string.Ok));
        }

        @Override
        public void onClick(View v) {
            // Opens an AddRequestSelectPopUp of rating ages, positioned by ViewUtils.locateView
            // from the tapped view and preselecting posSelect (-1 on first use).
            if (v.getId() == age_limit.getId()) {
                final AddRequestSelectPopUp age = new AddRequestSelectPopUp();
                age.setStat(ConnectToProcessor.Stat.RATING_AGES);
                age.setAppInterface(appInterface);
                age.setScreenLocation(ViewUtils.locateView(v, ViewUtils.isAddNavigationBar(appInterface.getAppType())));
                age.setSelectPos(posSelect);
                // On a pick the popup closes, and the position and AgeItem are kept. The label
                // then shows the new age, or the no-limit text for 100, and any earlier result
                // message is hidden. Nothing is sent until ok_age is pressed.
                age.setOnSelect(new AddRequestSelectPopUp.OnSelect() {
                    @Override
                    public void onSelect(int pos, Object value) {
                        age.dismiss();
                        posSelect = pos;
                        ageItem = ((AgeItem) value);
                        if (ageItem.getRatingAge() == 100) {
                            age_limit.setText(appInterface.getAppContext().getResources().getString(R.string.no_age_limit));
                            // invalidate and refreshDrawableState ask the label to redraw with the
                            // new text.
                            age_limit.invalidate();
                            age_limit.refreshDrawableState();
                        } else {
                            age_limit.setText(Integer.toString(ageItem.getRatingAge()));
                        }
                        change_age_error_msg.setVisibility(INVISIBLE);
                    }

                    @Override
                    public int getSelectItem() {

                        if (ageItem == null) {
                            return appInterface.getUserInfo().getRatingAge();
                        } else {
                            return ageItem.getRatingAge();
                        }
                    }
                });
                // "Minutes" is the FragmentManager tag the dialog is shown under.
                age.show(appInterface.getDialogFragmentManager(), "Minutes");
            } else if (v.getId() == ok_age.getId()) {
                // OK does nothing until a rating has been picked. The item id is appended directly
                // to the change_age_limit URL.
                if (ageItem != null) {
                    String url = ConnectToProcessor.change_age_limit + ageItem.getId();
                    ApiClient.Connection(new SendObject(appInterface).setUrl(url).setAccessToken(appInterface.getUserInfo().getAccessToken()).setMetod("GET"), new GetResult() {
                        @Override
                        public void getResult(Object object) {
                            // On success the picked age is saved in the user info, and the message
                            // turns green with successfully_updated and errorTaypeIncorect false.
                            // Any other answer shows please_try_later in red.
                            if (ResponsParser.parsMassegeSuccess((String) object)) {
                                appInterface.getUserInfo().setRatingAge(ageItem.getRatingAge());
                                errorTaypeIncorect = false;
                                change_age_error_msg.setVisibility(VISIBLE);
                                change_age_error_msg.setTextColor(Color.GREEN);
                                change_age_error_msg.setText(appInterface.getAppContext().getResources().getString(R.string.successfully_updated));

                            } else {
                                errorTaypeIncorect = true;
                                change_age_error_msg.setVisibility(VISIBLE);
                                change_age_error_msg.setTextColor(Color.RED);
                                change_age_error_msg.setText(appInterface.getAppContext().getResources().getString(R.string.please_try_later));
                            }
                        }

                        @Override
                        public void onError(int code) {
                            ThreadUtils.ObserverMainThread(new ThrowMainThred() {
                                @Override
                                public void thorwMain() {
                                    errorTaypeIncorect = true;
                                    change_age_error_msg.setVisibility(VISIBLE);
                                    change_age_error_msg.setTextColor(Color.RED);
                                    change_age_error_msg.setText(appInterface.getAppContext().getResources().getString(R.string.please_try_later));
                                }
                            });
                        }

                        @Override
                        public void onError(Exception e) {
                            // An Exception is routed to the status-code path, which posts the same
                            // red failure message to the main thread.
                            onError(-1);
                        }
                    }, appInterface.isNetworkAvailableBoolean());
                }
            }
        }
    }

    /**
     * Pane 2: three password fields and OK. selectId holds the highlighted view id, or -1. state
     * holds the last server answer: -2 none yet, -1 failure, 0 success, 1 wrong current password.
     * error_message_id keeps the resource id of the shown message so changeLanguge can translate
     * it.
     */
    private class ChangePassword implements View.OnClickListener, TextView.OnEditorActionListener {

        /**
         * Log tag used by the TVLog calls in this pane.
         */
        private final String Tag = ChangePassword.class.getName();
        View view;
        private HoverEditText current_passw;
        private HoverEditText new_passw;
        private HoverEditText confirm_passw;
        private HoverTextView ok_change;
        TextView change_error_msg;
        private int selectId = -1;
        private int state = -2;
        private int error_message_id = -1;

        public ChangePassword() {

            view = findViewById(R.id.change_password_layout);
            current_passw = findViewById(R.id.current_passw);
            current_passw.setFocusableInTouchMode(true);
            // All three fields share one watcher and use this pane as editor listener. Typing in
            // any of them hides the message, and their IME actions go through onEditorAction.
            current_passw.addTextChangedListener(textWatcher);
            current_passw.setOnEditorActionListener(ChangePassword.this);
            new_passw = findViewById(R.id.new_passw);
            new_passw.setFocusableInTouchMode(true);
            new_passw.addTextChangedListener(textWatcher);
            new_passw.setOnEditorActionListener(ChangePassword.this);
            confirm_passw = findViewById(R.id.confirm_passw);
            confirm_passw.setFocusableInTouchMode(true);
            confirm_passw.addTextChangedListener(textWatcher);
            confirm_passw.setOnEditorActionListener(ChangePassword.this);
            ok_change = findViewById(R.id.ok_change);
            ok_change.setOnClickListener(this);
            change_error_msg = findViewById(R.id.change_error_msg);
        }

        /**
         * Field initialisers run before the constructor body, so this watcher already exists when
         * the constructor attaches it to the fields.
         */
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearError();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        /**
         * Hides the message with GONE, which frees its layout space, and forgets error_message_id;
         * state is kept.
         */
        private void clearError() {
            if (change_error_msg.getVisibility() == VISIBLE) {
                change_error_msg.setVisibility(GONE);
                error_message_id = -1;
            }
        }

        /**
         * DONE with the keyboard open closes it and submits the form; with the keyboard closed it
         * opens the keyboard on that field. NEXT with the keyboard closed opens it on the field
         * and is consumed. NEXT with the keyboard open moves the highlight from current to new, or
         * from new to confirm, and returns false so the default handling still runs. Action 0, the
         * value of IME_NULL, is consumed.
         */
        @Override
        public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {

            TVLog.wtf(TVLog.LOG_LEVEL_5, Tag, "onEditorAction actionId : " + actionId + "  isOpenKeyboard : " + KeyboardController.getInstance().isOpenKeyboard());
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (KeyboardController.getInstance().isOpenKeyboard()) {
                    KeyboardController.getInstance().closeKeyboard();
                    onClick(ok_change);
                } else {
                    KeyboardController.getInstance().showKeyboard((HoverEditText) v);
                }

                return true;
            } else if (actionId == EditorInfo.IME_ACTION_NEXT) {
                if (!KeyboardController.getInstance().isOpenKeyboard()) {
                    if (v.getId() == current_passw.getId()) {
                        TVLog.wtf(TVLog.LOG_LEVEL_5, Tag, "onEditorAction actionId : current_passw.getId()");
                    } else if (v.getId() == new_passw.getId()) {
                        TVLog.wtf(TVLog.LOG_LEVEL_5, Tag, "onEditorAction actionId : new_passw.getId()");
                    } else if (v.getId() == confirm_passw.getId()) {
                        TVLog.wtf(TVLog.LOG_LEVEL_5, Tag, "onEditorAction actionId : confirm_passw.getId()");
                    }

                    KeyboardController.getInstance().showKeyboard((HoverEditText) v);
                    return true;
                } else {
                    if (v.getId() == current_passw.getId()) {
                        current_passw.stateNormal();
                        selectId = new_passw.getId();
                        new_passw.stateSelect();
                    } else if (v.getId() == new_passw.getId()) {
                        new_passw.stateNormal();
                        selectId = confirm_passw.getId();
                        confirm_passw.stateSelect();
                    }
                }
            } else if (actionId == 0) {
                return true;
            }
            return false;
        }

        private void setParams(View view, int with, int height) {
            TableRow.LayoutParams layout = (TableRow.LayoutParams) view.getLayoutParams();
            layout.width = with;
            layout.height = height;
            this.view.setLayoutParams(layout);
        }

        /**
         * setText("") on each field also fires the watcher. The message is hidden with GONE here
         * in any case, and all three fields lose their highlight.
         */
        private void clearAll() {
            current_passw.setText("");
            new_passw.setText("");
            confirm_passw.setText("");
            change_error_msg.setVisibility(GONE);
            current_passw.stateNormal();
            new_passw.stateNormal();
            confirm_passw.stateNormal();
        }

        /**
         * Highlights the current-password field and records its id in the ViewSelectedUtils
         * singleton.
         */
        private void startAll() {
            current_passw.stateSelect();
            selectId = current_passw.getId();
            ViewSelectedUtils.getInstance().setSelectedViewId(selectId);

        }


        /**
         * Besides titles, hints and OK, it maps the last server state to a message id: -1
         * please_try_later, 0 successfully_updated, 1 old_password_incorrect. That id is re-read
         * if one is set. With state -2, any message id set locally is kept.
         */
        public void changeLanguge() {

            TextView title = findViewById(R.id.title_change_password);
            title.setText(appInterface.getAppContext().getResources().getString(R.string.change_password));
            TextView titleStatus = findViewById(R.id.titleStatus);
            titleStatus.setText(appInterface.getAppContext().getResources().getString(R.string.title_Status));
            ok_change.setText(appInterface.getAppContext().getResources().getString(R.string.Ok));
            if (state == -1) {
                error_message_id = R.string.please_try_later;

            } else if (state == 0) {
                error_message_id = R.string.successfully_updated;

            } else if (state == 1) {
                error_message_id = R.string.old_password_incorrect;
            }
            if (error_message_id != -1) {
                change_error_msg.setText(appInterface.getAppContext().getResources().getString(error_message_id));
            }

            current_passw.setHint(appInterface.getAppContext().getResources().getString(R.string.current_password));
            new_passw.setHint(appInterface.getAppContext().getResources().getString(R.string.new_password));
            confirm_passw.setHint(appInterface.getAppContext().getResources().getString(R.string.confirm_password));
        }


        /**
         * Vertical order is change_pass_but, status, current, new, OK. Confirm is reached from new
         * with left or right; from confirm, down goes to OK and up goes to current. From -1 the
         * first press selects change_pass_but, and up from change_pass_but clears selectId and
         * calls onChange(true). Every move first hides a shown message.
         */
        private void dispatchSelectVertcal(boolean isDown) {
            TVLog.wtf(TVLog.LOG_LEVEL_5, Tag, "dispatchSelectVertcal isDown : " + isDown + "  isOpenKeyboard : " + KeyboardController.getInstance().isOpenKeyboard());
            if (selectId == -1) {
                selectId = change_pass_but.getId();
                change_pass_but.stateSelect();
            } else {

                clearError();
                if (isDown) {
                    if (selectId == change_pass_but.getId()) {
                        selectId = status.getId();
                        status.stateSelect();
                        change_pass_but.stateNormal();
                    } else if (selectId == status.getId()) {
                        selectId = current_passw.getId();
                        status.stateNormal();
                        current_passw.stateSelect();
                    } else if (selectId == current_passw.getId()) {
                        selectId = new_passw.getId();
                        current_passw.stateNormal();
                        new_passw.stateSelect();
                    } else if (selectId == new_passw.getId() || selectId == confirm_passw.getId()) {
                        selectId = ok_change.getId();
                        new_passw.stateNormal();
                        confirm_passw.stateNormal();
                        ok_change.stateSelect();
                    }
                } else {

                    if (selectId == ok_change.getId()) {
                        selectId = new_passw.getId();
                        new_passw.stateSelect();
                        ok_change.stateNormal();
                    } else if (selectId == new_passw.getId() || selectId == confirm_passw.getId()) {
                        selectId = current_passw.getId();
                        new_passw.stateNormal();
                        confirm_passw.stateNormal();
                        current_passw.stateSelect();
                    } else if (selectId == current_passw.getId()) {
                        current_passw.stateNormal();
                        status.stateSelect();
                        selectId = status.getId();
                    } else if (selectId == status.getId()) {
                        status.stateNormal();
                        change_pass_but.stateSelect();
                        selectId = change_pass_but.getId();
                    } else if (selectId == change_pass_but.getId()) {
                        change_pass_but.stateNormal();
                        selectId = -1;
                        parentalDispatchChangeTop.onChange(true);
                    }

                }

            }
        }

        /**
         * Left moves the highlight from confirm to new, and right moves it from new to confirm;
         * other fields ignore these keys. From -1 it highlights the current field with setSelected
         * and the selectid_shap background instead of stateSelect.
         */
        private void dispatchSelectHorzontal(boolean left) {
            if (selectId == -1) {
                selectId = current_passw.getId();
                current_passw.setSelected(true);
                current_passw.setBackgroundResource(R.drawable.selectid_shap);
            } else {
                if (left) {
                    if (selectId == confirm_passw.getId()) {
                        selectId = new_passw.getId();
                        confirm_passw.stateNormal();
                        new_passw.stateSelect();
                    }
                } else {
                    if (selectId == new_passw.getId()) {
                        selectId = confirm_passw.getId();
                        new_passw.stateNormal();
                        confirm_passw.stateSelect();
                    }
                }
            }
        }

        /**
         * Text fields open the keyboard, OK submits, and the shared buttons go to the outer
         * onClick. An id of -1 matches none of these, so nothing happens.
         */
        public void dispatchClick() {
            TVLog.wtf(TVLog.LOG_LEVEL_5, Tag, "dispatchClick isOpenKeyboard : " + KeyboardController.getInstance().isOpenKeyboard());
            if (selectId == current_passw.getId()) {
                KeyboardController.getInstance().showKeyboard(current_passw);
            } else if (selectId == new_passw.getId()) {
                KeyboardController.getInstance().showKeyboard(new_passw);
            } else if (selectId == confirm_passw.getId()) {
                KeyboardController.getInstance().showKeyboard(confirm_passw);
            } else if (selectId == ok_change.getId()) {
                onClick(ok_change);
            } else if (selectId == change_pass_but.getId()) {
                dispatchClickChangePassword(change_pass_but);
            } else if (selectId == status.getId()) {
                dispatchClickChangePassword(status);
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == ok_change.getId()) {
                // state is reset to -2 before validation, so changeLanguge does not reapply an
                // earlier server answer while this attempt is pending or after it fails locally.
                state = -2;
                if (isCheckFild()) {
                    // The comparison is case-sensitive, so "Abc" in one field and "aBC" in the
                    // other do not count as matching.
                    if (new_passw.getText().toString().equals(confirm_passw.getText().toString())) {
                        // Sent as a POST body with oldPassword and newPassword entries, together
                        // with the user's access token.
                        HashMap param = new HashMap<>();
                        param.put("oldPassword", current_passw.getText().toString());
                        param.put("newPassword", new_passw.getText().toString());
                        String url = ConnectToProcessor.change_block_password;
                        ApiClient.Connection(new SendObject(appInterface).setUrl(url).setMetod("POST").setSendMSG(param).setAccessToken(appInterface.getUserInfo().getAccessToken()), new GetResult() {
                            @Override
                            public void getResult(Object object) {

                                // A null response leaves the message and state unchanged.
                                if (object == null) {
                                    return;
                                }
                                // ResponsParser maps the response string to a state. Values -1, 0
                                // and 1 are handled below; any other value changes nothing on
                                // screen.
                                state = ResponsParser.parsMassegeChangePassword((String) object);
                                TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "state : " + state + "   " + object);
                                if (state == -1) {
                                    change_error_msg.setVisibility(VISIBLE);
                                    change_error_msg.setTextColor(Color.RED);
                                    error_message_id = R.string.please_try_later;
                                    change_error_msg.setText(appInterface.getAppContext().getResources().getString(error_message_id));
                                }
                                if (state == 0) {
                                    change_error_msg.setVisibility(VISIBLE);
                                    change_error_msg.setTextColor(Color.GREEN);
                                    error_message_id = R.string.successfully_updated;
                                    change_error_msg.setText(appInterface.getAppContext().getResources().getString(error_message_id));
                                    // WaitTimer is given 1000 and started, and its callback opens
                                    // PAGE_SETTINGS. Until then the green message stays visible.
                                    WaitTimer waitTimer = new WaitTimer(new WaitTimer.WaitTimerListeners() {
                                        @Override
                                        public void onWaitTimer() {
                                            appInterface.onClikePage(ConnectToProcessor.Stat.PAGE_SETTINGS);
                                        }
                                    }, 1000);
                                    waitTimer.onStart();
                                } else if (state == 1) {
                                    // The current field is cleared before the message is set,
                                    // because the watcher's clearError would hide a message set
                                    // first. The highlight then returns to that field.
                                    current_passw.setText("");
                                    change_error_msg.setVisibility(VISIBLE);
                                    change_error_msg.setTextColor(Color.RED);
                                    error_message_id = R.string.current_password_incorrect;
                                    TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "error_message_id : " + appInterface.getAppContext().getResources().getString(error_message_id));
                                    change_error_msg.setText(appInterface.getAppContext().getResources().getString(error_message_id));
                                    selectId = current_passw.getId();
                                    current_passw.stateSelect();
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                e.printStackTrace();
                                change_error_msg.setVisibility(VISIBLE);
                                change_error_msg.setTextColor(Color.RED);
                                error_message_id = R.string.please_try_later;
                                change_error_msg.setText(appInterface.getAppContext().getResources().getString(error_message_id));
                            }

                            @Override
                            public void onError(int code) {
                                // Status-code errors post the failure message to the main thread,
                                // while the Exception path above sets it directly.
                                TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "onError ok : " + code);
                                ThreadUtils.ObserverMainThread(new ThrowMainThred() {
                                    @Override
                                    public void thorwMain() {
                                        change_error_msg.setVisibility(VISIBLE);
                                        change_error_msg.setTextColor(Color.RED);
                                        error_message_id = R.string.please_try_later;
                                        change_error_msg.setText(appInterface.getAppContext().getResources().getString(error_message_id));
                                    }
                                });
                            }
                        }, appInterface.isNetworkAvailableBoolean());

                    } else {
                        // New and confirm are both cleared before the message is shown, for the
                        // same watcher reason. The highlight moves back to the new field only when
                        // isSelected() is true.
                        new_passw.setText("");
                        confirm_passw.setText("");
                        change_error_msg.setVisibility(VISIBLE);
                        change_error_msg.setTextColor(Color.RED);
                        error_message_id = R.string.passwords_not_match;
                        // setText with an int resource id resolves the string through the view's
                        // own context.
                        change_error_msg.setText(error_message_id);
                        if (appInterface.isSelected()) {
                            selectId = new_passw.getId();
                            confirm_passw.stateNormal();
                            ok_change.stateNormal();
                            new_passw.stateSelect();
                        }
                    }
                } else {
                    // isCheckFild has already put the highlight on the empty field, so OK only
                    // drops its own highlight.
                    ok_change.stateNormal();
                }
            }
        }

        /**
         * Resets every highlight, then checks current, new and confirm in that order; the first
         * empty field gets its required message and the highlight. Example: current filled and new
         * empty shows new_password_required, selects new_passw and returns false. Returns true
         * only when all three fields have text.
         */
        private boolean isCheckFild() {

            confirm_passw.stateNormal();
            new_passw.stateNormal();
            current_passw.stateNormal();
            ok_change.stateNormal();
            change_pass_but.stateNormal();
            status.stateNormal();
            if (TextUtils.isEmpty(current_passw)) {
                change_error_msg.setVisibility(VISIBLE);
                change_error_msg.setTextColor(Color.RED);
                error_message_id = R.string.current_password_required;
                change_error_msg.setText(error_message_id);
                selectId = current_passw.getId();
                current_passw.stateSelect();
            } else if (TextUtils.isEmpty(new_passw)) {
                change_error_msg.setVisibility(VISIBLE);
                change_error_msg.setTextColor(Color.RED);
                error_message_id = R.string.new_password_required;
                change_error_msg.setText(error_message_id);
                selectId = new_passw.getId();
                new_passw.stateSelect();
            } else if (TextUtils.isEmpty(confirm_passw)) {
                change_error_msg.setVisibility(VISIBLE);
                change_error_msg.setTextColor(Color.RED);
                error_message_id = R.string.confirm_password_required;
                change_error_msg.setText(error_message_id);
                selectId = confirm_passw.getId();
                confirm_passw.stateSelect();
            } else {
                return true;
            }
            return false;
        }
    }

    /**
     * Pane 3: a switch between two unlock states, stored as a timestamp in the user info. A stored
     * unlock time at or before now counts as checked. A later time counts as unchecked, and the
     * pane shows when it ends.
     */
    private class ChangeStatus {

        View view;
        private SwitchCompat switchStatus;
        private int selectId = -1;
        private TextView txtRequestDuration;
        private TextView txtDate;


        public ChangeStatus() {
            view = findViewById(R.id.status_layout);
            switchStatus = findViewById(R.id.switchStatus);
            // Toggling writes the timestamp: checked stores now; unchecked stores now plus four
            // hours and shows the end time in txtDate.
            switchStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        appInterface.getUserInfo().setUnlockAll(System.currentTimeMillis());
                        txtRequestDuration.setVisibility(INVISIBLE);
                        txtDate.setVisibility(INVISIBLE);
                        switchStatus.setText(appInterface.getAppContext().getResources().getString(R.string.status_choice_1));
                    } else {
                        // request stays active for four hours
                        appInterface.getUserInfo().setUnlockAll(System.currentTimeMillis() + (1000 * 60 * 60 * 4));
                        // Example: 1000 * 60 * 60 * 4 is 14,400,000 ms added to the current time.
                        // The stored value is then read back and formatted as time followed by
                        // date.
                        txtRequestDuration.setVisibility(VISIBLE);
                        txtDate.setVisibility(VISIBLE);
                        Calendar calendar = new GregorianCalendar();
                        calendar.setTime(new Date(appInterface.getUserInfo().getUnlockAll()));
                        txtDate.setText(TimeParser.getTime(calendar, appInterface, true) + TimeParser.getDateRightMenu(new Date(calendar.getTimeInMillis()), appInterface));
                        switchStatus.setText(appInterface.getAppContext().getResources().getString(R.string.status_choice_2));
                    }
                }
            });

            // These two views are looked up after the listener is attached but before setChecked
            // below. If setChecked changes the switch state, the listener runs and uses them.
            txtRequestDuration = findViewById(R.id.txtRequestDuration);
            txtDate = findViewById(R.id.txtDate);
            if (appInterface.getUserInfo().getUnlockAll() <= System.currentTimeMillis()) {
                // If the switch was unchecked, setChecked(true) runs the listener, which stores
                // the current time again and hides the end-time views.
                switchStatus.setChecked(true);
            } else {
                // setChecked(false) does not run the listener when the switch is already
                // unchecked. So the end-time views are shown and filled here, formatted as date, a
                // space, then time.
                switchStatus.setChecked(false);
                txtRequestDuration.setVisibility(VISIBLE);
                txtDate.setVisibility(VISIBLE);
                Calendar calendar = new GregorianCalendar();
                calendar.setTime(new Date(appInterface.getUserInfo().getUnlockAll()));
                txtDate.setText(TimeParser.getDateRightMenu(new Date(calendar.getTimeInMillis()), appInterface) + " " + TimeParser.getTime(calendar, appInterface, true));
            }
        }


        @Deprecated
        public void dispatchSelectHorizontal(boolean isLeft) {
        }


        /**
         * Enter flips the switch, which runs the listener and rewrites the stored unlock time;
         * change_pass_but goes to the outer onClick. The status button is hidden while this pane
         * is open.
         */
        public void dispatchClick() {
            if (selectId == switchStatus.getId()) {
                switchStatus.setChecked(!switchStatus.isChecked());
            } else if (selectId == change_pass_but.getId()) {
                dispatchClickChangePassword(change_pass_but);
            }
        }

        /**
         * Re-reads the switch text and, when the switch is unchecked, reformats the stored end
         * time. It also relabels change_pass_but from its tag: 1 gives change_password and 0 gives
         * change_age_limit.
         */
        public void changeLanguge() {
            if (switchStatus.isChecked()) {
                switchStatus.setText(appInterface.getAppContext().getResources().getString(R.string.status_choice_1));
            } else {
                switchStatus.setText(appInterface.getAppContext().getResources().getString(R.string.status_choice_2));
                Calendar calendar = new GregorianCalendar();
                calendar.setTime(new Date(appInterface.getUserInfo().getUnlockAll()));
                txtDate.setText(TimeParser.getTime(calendar, appInterface, true) + TimeParser.getDateRightMenu(new Date(calendar.getTimeInMillis()), appInterface));
            }
            txtRequestDuration.setText(appInterface.getAppContext().getResources().getString(R.string.request_duration));
            if ((int) change_pass_but.getTag() == CHANGE_PASSWORD) {
                change_pass_but.setText(R.string.change_password);
            } else if ((int) change_pass_but.getTag() == AGE_LIMIT) {
                change_pass_but.setText(R.string.change_age_limit);
            }
        }


        /**
         * Only two items take part: change_pass_but and the switch, whose highlight is its text
         * colour (radiobutton_select when selected, white otherwise). From -1 the first press
         * selects change_pass_but. Up from change_pass_but clears selectId and calls
         * onChange(true).
         */
        private void dispatchSelectVertical(boolean isDown) {
            if (selectId == -1) {
                selectId = change_pass_but.getId();
                change_pass_but.stateSelect();
            } else {
                if (isDown) {
                    if (selectId == change_pass_but.getId()) {
                        selectId = switchStatus.getId();
                        switchStatus.setTextColor(getResources().getColor(R.color.radiobutton_select));
                        change_pass_but.stateNormal();
                    }
                } else {
                    if (selectId == switchStatus.getId()) {
                        selectId = change_pass_but.getId();
                        change_pass_but.stateSelect();
                        switchStatus.setTextColor(getResources().getColor(R.color.white));
                    } else if (selectId == change_pass_but.getId()) {
                        change_pass_but.stateNormal();
                        selectId = -1;
                        parentalDispatchChangeTop.onChange(true);
                    }

                }
            }
        }
    }

    /**
     * Implemented by the owner of this layout, and attached with setParentalDispatchChangeTop.
     * Each pane calls onChange(true) when its upward navigation leaves its first item.
     */
    public interface ParentalDispatchChangeTop {
        void onChange(boolean toTop);

        FragmentActivity getActivity();
    }

}
