/*
 * Runs a sign-up form with fields for first name, last name, country dial code and phone number,
 * email and password, plus sign-up and login buttons. Input arrives two ways: clicks and keyboard
 * editor actions reach onClick and onEditorAction, while directional events reach dispatchEvent.
 * dispatchEvent moves a cursor held in verticallPos and horizontalPos and highlights widgets
 * through stateSelect and stateNormal, and enter acts on whatever the cursor holds. Submitting
 * runs isExistparams, which validates the fields in screen order, then sends a parameter map
 * through LoginController and either moves to the verification page or shows a banner. State
 * shared across these paths: the two cursor fields, the isClike flag that makes updateLanguage
 * re-validate, and one TextWatcher that clears errors on any edit.
 */
package com.brabevik.connecttotvlauncher.tv.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.connection.ThreadUtils;
import com.brabevik.connecttotvlauncher.connection.interfaces.Succses;
import com.brabevik.connecttotvlauncher.connection.interfaces.ThrowMainThred;
import com.brabevik.connecttotvlauncher.phonnumberpicker.CountryPicker;
import com.brabevik.connecttotvlauncher.phonnumberpicker.CountryPickerListener;
import com.brabevik.connecttotvlauncher.tv.Listeners.WaitTimer;
import com.brabevik.connecttotvlauncher.tv.controller.KeyboardController;
import com.brabevik.connecttotvlauncher.tv.controller.LoadGuide;
import com.brabevik.connecttotvlauncher.tv.controller.LoginController;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.AppDialogFragment;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.NoInternetDialog;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.PermissionInfo;
import com.brabevik.connecttotvlauncher.tv.smsverification.AppSignatureHashHelper;
import com.brabevik.connecttotvlauncher.tv.utils.Permissions;
import com.brabevik.connecttotvlauncher.tv.utils.TextUtils;
import com.brabevik.connecttotvlauncher.tv.utils.ViewSelectedUtils;
import com.brabevik.connecttotvlauncher.tv.widget.DrawableClickEditText;
import com.brabevik.connecttotvlauncher.tv.widget.HoverEditText;
import com.brabevik.connecttotvlauncher.tv.widget.HoverTextView;
import com.brabevik.connecttotvlauncher.tv.widget.MenuLayout;
import com.brabevik.connecttotvlauncher.tv.widget.MenuViewLanguage;

import java.util.HashMap;

/**
 * Implements OnEditorActionListener so the keyboard's Next and Done actions on every field come
 * back to onEditorAction. setOnClickListener(this) compiles only because an ancestor class handles
 * View clicks, and that handler is the onClick override below.
 */
public class SingInFragment extends AccountFragment implements TextView.OnEditorActionListener {

    HoverEditText mail;
    HoverTextView login, singin_up;
    DrawableClickEditText password;
    HoverEditText first_name, last_name, number;
    ImageView selected_flag;
    TextView selected_number;
    LoginController controller;
    WaitTimer waitTimer;
    ConstraintLayout flag_layout;
    private TextView error_msg;
    /**
     * Row of the cursor for directional navigation: -1 nothing selected yet, 0 language menu, 1
     * first name, 2 last name, 3 phone row, 4 email, 5 password, 6 sign-up button, 7 login button.
     */
    private int verticallPos = -1;
    /**
     * Column inside the phone row (verticallPos 3): 0 is the flag and dial-code box, 1 is the
     * number field, and -1 is used while the cursor is on rows 2 or 4 after leaving row 3.
     */
    private int horizontalPos = -1;
    /**
     * Set each time validation runs, so updateLanguage repeats isExistparams and redraws field
     * errors in the new language. It is cleared by every directional move and by a click on
     * register_page.
     */
    private boolean isClike=false;

    /**
     * One watcher is shared by all five input fields, so typing in any of them clears the error on
     * every field, not only its own. The error_msg banner is left as it is.
     */
    TextWatcher textWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
          clearError();

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    public int getCenterResID() {
        return R.layout.registration;
    }

    /**
     * Finds and wires every widget of the inflated layout: each field gets this fragment as its
     * editor-action listener and gets the shared watcher, and the buttons and flag box send clicks
     * to onClick. Navigation, validation and updateLanguage all use these fields directly, so they
     * rely on this method having run first.
     */
    @Override
    public void getCenterLayout(View view) {
        view.setOnClickListener(this);
        login = view.findViewById(R.id.login);
        login.setOnClickListener(this);
        singin_up = view.findViewById(R.id.singin_up);
        singin_up.setOnClickListener(this);
        mail = view.findViewById(R.id.email);
        mail.setFocusableInTouchMode(true);
        mail.setOnEditorActionListener(this);
        mail.addTextChangedListener(textWatcher);
        first_name = view.findViewById(R.id.first_name);
        first_name.setFocusableInTouchMode(true);
        first_name.setOnEditorActionListener(this);
        first_name.addTextChangedListener(textWatcher);
        error_msg=view.findViewById(R.id.error_msg);
        last_name = view.findViewById(R.id.last_name);
        last_name.setFocusableInTouchMode(true);
        last_name.setOnEditorActionListener(this);
        last_name.addTextChangedListener(textWatcher);
        number = view.findViewById(R.id.number);
        number.setFocusableInTouchMode(true);
        number.setOnEditorActionListener(this);
        number.addTextChangedListener(textWatcher);
        selected_flag = view.findViewById(R.id.selected_flag);
        // The phone row starts on the USA flag with dial code +1 until the country picker replaces
        // both.
        selected_flag.setImageResource(R.drawable.flag_usa);
        selected_number = view.findViewById(R.id.selected_number);
        selected_number.setText("+1");
        password = view.findViewById(R.id.password);
        password.setFocusableInTouchMode(true);
        password.addTextChangedListener(textWatcher);
        flag_layout = view.findViewById(R.id.flag_layout);
        flag_layout.setOnClickListener(this);
        password.setOnEditorActionListener(this);
        // Only taps on the right-hand eye drawable toggle password visibility; other drawable
        // positions are ignored.
        password.setDrawableClickListener(new DrawableClickEditText.DrawableClickListener() {
            @Override
            public void onClick(DrawablePosition target) {
                if (target == DrawablePosition.RIGHT) {
                    if (password.isShow()) {
                        password.setShow(false);
                        // The input type, the show flag and the eye icon change together. The icon
                        // variant ending in _select is used while the eye drawable holds the
                        // directional cursor.
                        password.setInputType(0x00000081);
                        if (password.isSelectRightDrawable()) {
                            password.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pass_look, 0, R.drawable.eye_look_select, 0);
                        } else {
                            password.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pass_look, 0, R.drawable.eye_look, 0);
                        }
                        // Puts the cursor back at the end of the text after the input type swap.
                        password.setSelection(password.length());
                    } else {
                        password.setShow(true);
                        password.setInputType(0x00000090);
                        if (password.isSelectRightDrawable()) {
                            password.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pass_look, 0, R.drawable.eye_unlook_select, 0);
                        } else {
                            password.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pass_look, 0, R.drawable.eye_unlook, 0);
                        }
                        password.setSelection(password.length());
                    }
                    ((TextView) view.findViewById(R.id.show_password)).setText(password.isShow() ? R.string.hide : R.string.show);
                }
            }
        });
        // Row heights are recomputed from the display size before the form is used.
        setParams((ViewGroup) view.findViewById(R.id.center));
        // When appInterface.isSelected() is true, the first name field is highlighted once the
        // WaitTimer built with 200 fires, and verticallPos is set to 1 to match.
        if (appInterface.isSelected()) {
            waitTimer = new WaitTimer(new WaitTimer.WaitTimerListeners() {
                @Override
                public void onWaitTimer() {
                    verticallPos = 1;
                    first_name.stateSelect();
                }
            }, 200);
            waitTimer.onStart();
        }
    }

    /**
     * Done acts only on the password field while the cursor is on row 5: it closes the keyboard
     * and submits as if sign-up had been clicked. Next walks first name, last name, number, email,
     * password by passing the next field's id to ViewSelectedUtils and unhighlighting the current
     * field. On row 0 or past row 5, Next is swallowed. IME_NULL is always consumed, and
     * everything else returns false.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE && verticallPos==5) {
            if (v.getId()==password.getId()){
                KeyboardController.getInstance().closeKeyboard();
                onClick(singin_up);
                return true;
            }
        } else if (actionId==EditorInfo.IME_ACTION_NEXT){
            if (verticallPos==0 || verticallPos>5){
                return true;
            }else if (v.getId()==first_name.getId()){
                verticallPos=2;
                ViewSelectedUtils.getInstance().startToChange(last_name.getId());
                first_name.stateNormal();
            }else if (v.getId()==last_name.getId()){
                verticallPos=3;
                ViewSelectedUtils.getInstance().startToChange(number.getId());
                last_name.stateNormal();
            }else if (v.getId()==number.getId()){
                verticallPos=4;
                ViewSelectedUtils.getInstance().startToChange(mail.getId());
                number.stateNormal();
            }else if (v.getId()==mail.getId()){
                verticallPos=5;
                ViewSelectedUtils.getInstance().startToChange(password.getId());
                mail.stateNormal();
            }
        } if (actionId==EditorInfo.IME_NULL){
            return true;
        }
        return false;
    }

    @Override
    public void confirmLangvich(MenuViewLanguage language) {
        language.setAccountStateLang(MenuLayout.ViewType.IMAGE_TEXT_HORIZONTAL);
    }

    /**
     * Unlike clearError, this cancels errors on all five fields without checking whether any is
     * showing.
     */
    @Override
    public void sleepModeStart() {
        super.sleepModeStart();
        mail.cancleError();
        password.cancleError();
        first_name.cancleError();
        last_name.cancleError();
        number.cancleError();
    }

    /**
     * Back goes to the login page only while the state is PAGE_SIGN_UP and no keyboard is showing,
     * so Back pressed while the keyboard is up does nothing here.
     */
    private void dispatchBack() {
        if (getState() == ConnectToProcessor.Stat.PAGE_SIGN_UP && !appInterface.isShowKeybord()) {
            appInterface.onClikePage(ConnectToProcessor.Stat.PAGE_LOGIN);
        }
    }

    /**
     * Compares by ordinal: CENTER activates the current position and BACK may leave the page.
     * Every other event is treated as a direction for selectDispatch and first clears isClike, so
     * a later language change will not re-validate.
     */
    @Override
    public void dispatchEvent(ConnectToProcessor.SelectEnum e) {
        if (e.ordinal() == ConnectToProcessor.SelectEnum.CENTER.ordinal()) {
            enter();
        } else if (e.ordinal() == ConnectToProcessor.SelectEnum.BACK.ordinal()) {
            dispatchBack();
        } else {
            isClike=false;
            selectDispatch(e);
        }
    }

    /**
     * Moves the cursor one step on the grid described at verticallPos. Each branch unhighlights
     * the widget being left, highlights the new one and updates the position fields, and moves
     * with no target, such as UP on row 0 or DOWN on row 7, do nothing. The first event of any
     * direction only selects the language menu. Example: from last name (2), DOWN highlights the
     * flag box and sets 3/0, RIGHT then selects the number (3/1), and DOWN selects email (4) and
     * resets horizontalPos to -1.
     */
    private void selectDispatch(ConnectToProcessor.SelectEnum e) {
        if (verticallPos == -1) {
            language.scaleOn();
            verticallPos = 0;

        }else if (verticallPos==0){
            if (e.ordinal() == ConnectToProcessor.SelectEnum.DOWN.ordinal()) {// down
                language.scaleOFF();
                first_name.stateSelect();
                verticallPos = 1;
            }
        } else if (verticallPos == 1) {
            if (e.ordinal()==ConnectToProcessor.SelectEnum.UP.ordinal()){
                language.scaleOn();
                first_name.stateNormal();
                verticallPos = 0;
            }else if (e.ordinal() == ConnectToProcessor.SelectEnum.DOWN.ordinal()) {// down
                first_name.stateNormal();
                last_name.stateSelect();
                verticallPos = 2;
            }
        } else if (verticallPos == 2) {
            if (e.ordinal() == ConnectToProcessor.SelectEnum.UP.ordinal()) {// UP
                first_name.stateSelect();
                last_name.stateNormal();
                verticallPos = 1;
            } else if (e.ordinal() == ConnectToProcessor.SelectEnum.DOWN.ordinal()) {// down
                last_name.stateNormal();
                // Entering the phone row from above always lands on the flag box (horizontalPos
                // 0), which is highlighted by a background change rather than stateSelect.
                flag_layout.setBackgroundResource(R.drawable.acount_editble_select);
                verticallPos = 3;
                horizontalPos = 0;
            }
        } else if (verticallPos == 3) {
            if (e.ordinal() == ConnectToProcessor.SelectEnum.UP.ordinal()) {// UP
                flag_layout.setBackgroundResource(R.drawable.acount_editble_drawable);
                // Both the flag box background and the number field are reset, because either one
                // may hold the cursor.
                number.stateNormal();
                last_name.stateSelect();
                verticallPos = 2;
                horizontalPos = -1;
            } else if (e.ordinal() == ConnectToProcessor.SelectEnum.DOWN.ordinal()) {// down
                flag_layout.setBackgroundResource(R.drawable.acount_editble_drawable);
                number.stateNormal();
                mail.stateSelect();
                verticallPos = 4;
                horizontalPos = -1;
            } else if (e.ordinal() == ConnectToProcessor.SelectEnum.LEFT.ordinal()) {// left
                if (horizontalPos == 1) {
                    flag_layout.setBackgroundResource(R.drawable.acount_editble_select);
                    number.stateNormal();
                    horizontalPos = 0;
                }
            } else if (e.ordinal() == ConnectToProcessor.SelectEnum.RIGHT.ordinal()) {// right
                if (horizontalPos == 0) {
                    flag_layout.setBackgroundResource(R.drawable.acount_editble_drawable);
                    number.stateSelect();
                    horizontalPos = 1;
                }
            }
        } else if (verticallPos == 4) {
            if (e.ordinal() == ConnectToProcessor.SelectEnum.UP.ordinal()) {// up
                mail.stateNormal();
                // Coming up from email also lands on the flag box, not on the number field.
                flag_layout.setBackgroundResource(R.drawable.acount_editble_select);
                verticallPos = 3;
                horizontalPos=0;
            } else if (e.ordinal() == ConnectToProcessor.SelectEnum.DOWN.ordinal()) {// down
                mail.stateNormal();
                password.stateSelect();
                verticallPos = 5;
            }
        } else if (verticallPos == 5) {
            if (e.ordinal() == ConnectToProcessor.SelectEnum.UP.ordinal()) {// up
                // Leaving the password row clears the eye-drawable selection first, calling
                // callOnClickDrawable(true) as every selection change in this row does.
                password.setSelectRightDrawable(false);
                password.callOnClickDrawable(true);
                password.stateNormal();
                mail.stateSelect();
                verticallPos = 4;
            } else if (e.ordinal() == ConnectToProcessor.SelectEnum.DOWN.ordinal()) {// down
                password.setSelectRightDrawable(false);
                password.callOnClickDrawable(true);
                password.stateNormal();
                singin_up.stateSelect();
                verticallPos = 6;
            } else if (e.ordinal() == ConnectToProcessor.SelectEnum.LEFT.ordinal()) {// left
                // LEFT and RIGHT only move between the text and the eye drawable, and repeating a
                // direction already taken changes nothing.
                if (password.isSelectRightDrawable()) {
                    password.setSelectRightDrawable(false);
                    password.callOnClickDrawable(true);
                }
            } else if (e.ordinal() == ConnectToProcessor.SelectEnum.RIGHT.ordinal()) {// right
                if (!password.isSelectRightDrawable()) {
                    password.setSelectRightDrawable(true);
                    password.callOnClickDrawable(true);
                }
            }
        } else if (verticallPos == 6) {
            if (e.ordinal() == ConnectToProcessor.SelectEnum.UP.ordinal()) {// up
                singin_up.stateNormal();
                password.stateSelect();
                verticallPos = 5;
            } else if (e.ordinal() == ConnectToProcessor.SelectEnum.DOWN.ordinal()) {// down
                singin_up.stateNormal();
                login.stateSelect();
                verticallPos = 7;
            }
        } else if (verticallPos == 7) {
            if (e.ordinal() == ConnectToProcessor.SelectEnum.UP.ordinal()) {// up
                singin_up.stateSelect();
                login.stateNormal();
                verticallPos = 6;
            }
        }
    }

    /**
     * Acts on whatever holds the cursor: text fields open the keyboard, the flag box opens the
     * country picker, the two buttons run their click paths, and row 0 opens the language menu. On
     * row 5 it toggles visibility through callOnClickDrawable(false) when the eye is selected, and
     * otherwise opens the keyboard. Position -1, and row 3 with horizontalPos -1, do nothing.
     */
    private void enter() {
        if (verticallPos == 1) {
            KeyboardController.getInstance().showKeyboard(first_name);
        } else if (verticallPos == 2) {
            KeyboardController.getInstance().showKeyboard(last_name);
        } else if (verticallPos == 4) {
            KeyboardController.getInstance().showKeyboard(mail);
        } else if (verticallPos == 3) {
            if (horizontalPos == 0) {
                onClick(flag_layout);
            } else if (horizontalPos == 1) {
                KeyboardController.getInstance().showKeyboard(number);
            }
        } else if (verticallPos == 6) {
            onClick(singin_up);
        }else if (verticallPos == 7) {
            onClick(login);
        } else if (verticallPos==0){
            language.clickLanguasge();
        } else if (verticallPos == 5) {
            if (password.isSelectRightDrawable()) {
                password.callOnClickDrawable(false);
            } else {
                KeyboardController.getInstance().showKeyboard(password);
            }
        }
    }

    /**
     * Serves touch clicks and also the direct calls from enter and onEditorAction, which pass the
     * button or the flag box.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.flag_layout) {
            // A new picker is created per click. Its listener dismisses it and copies the chosen
            // dial code and flag into the phone row, leaving the typed number untouched.
            final CountryPicker picker = new CountryPicker();
            picker.setListener(new CountryPickerListener() {
                @Override
                public void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID) {
                    picker.dismiss();
                    selected_number.setText(dialCode);
                    selected_flag.setImageResource(flagDrawableResID);
                }
            });
            picker.setAppInterface(getAppInterface());
            picker.show(appInterface.getDialogFragmentManager(), "PickerNumber");
        } else if (v.getId() == R.id.singin_up) {
            createSingInParams();
        } else if (v.getId() == R.id.login) {
            // This uses changePage, whereas the Back path uses onClikePage.
            getAppInterface().changePage(ConnectToProcessor.Stat.PAGE_LOGIN);
        }else if (v.getId() == R.id.register_page){
            // A click on register_page drops the validation flag and clears field errors.
            isClike=false;
            clearError();
        }

    }

    /**
     * Cancels only the errors currently showing; the error_msg banner from a failed request stays
     * visible.
     */
    private void clearError() {
        if (mail.isErrorShowing()) {
            mail.cancleError();
        }
        if (password.isErrorShowing()) {
            password.cancleError();
        }
        if (first_name.isErrorShowing()) {
            first_name.cancleError();
        }
        if (last_name.isErrorShowing()) {
            last_name.cancleError();
        }
        if (number.isErrorShowing()) {
            number.cancleError();
        }
    }

    private void createSingInParams() {
        if (isExistparams()) {
            // The wait dialog is shown before the network check, so the offline branch has to hide
            // it again.
            appInterface.showLoadedDialog(appInterface.getAppContext().getResources().getString(R.string.Please_Wait));
            // phoneCode holds the dial-code text from the picker (default +1), isMobile is the
            // string true, locale comes from the user info, and hashKey is the first entry
            // AppSignatureHashHelper returns.
            HashMap<String, String> params = new HashMap<>();
            params.put("name", first_name.getEditableText().toString());
            params.put("surname", last_name.getEditableText().toString());
            params.put("phoneCode", selected_number.getText().toString());
            params.put("phone", number.getEditableText().toString());
            params.put("email", mail.getEditableText().toString());
            params.put("password", password.getEditableText().toString());
            params.put("isMobile", Boolean.toString(true));
            params.put("locale", appInterface.getUserInfo().getLanguage());
            params.put("hashKey", new AppSignatureHashHelper(appInterface.getAppContext()).getAppSignatures().get(0));
            controller = LoginController.getInstance();
            if (appInterface.isNetworkAvailableBoolean()) {
                // The callback gets either success, an exception or an int code, and the request
                // is tagged with PAGE_SIGN_UP.
                controller.start(new Succses() {
                    @Override
                    public void onSuccses() {
                        appInterface.hideLoadedDialog();
                        appInterface.onClikePage(ConnectToProcessor.Stat.PAGE_VERIFICATION);
                    }

                    @Override
                    public void onError(Exception error) {
                        appInterface.hideLoadedDialog();

                            // The banner update is wrapped in ThreadUtils.ObserverMainThread, and
                            // every exception shows the same email_number_exists text.
                            ThreadUtils.ObserverMainThread(new ThrowMainThred() {
                            @Override
                            public void thorwMain() {
                                error_msg.setText(appInterface.getAppContext().getResources().getString(R.string.email_number_exists));
                                error_msg.setVisibility(View.VISIBLE);
                            }
                        });
                    }

                    @Override
                    public void onError(int code) {
                        appInterface.hideLoadedDialog();
                        // Codes 401 and 403 log out through LoadGuide and return to the login
                        // page; any other code shows the same banner as an exception.
                        if (code!=403 && code!=401){
                            ThreadUtils.ObserverMainThread(new ThrowMainThred() {
                                @Override
                                public void thorwMain() {
                                    error_msg.setText(appInterface.getAppContext().getResources().getString(R.string.email_number_exists));
                                    error_msg.setVisibility(View.VISIBLE);
                                }
                            });
                        }else {
                            LoadGuide.getInstance().logOut();
                            getAppInterface().onClikePage(ConnectToProcessor.Stat.PAGE_LOGIN);
                        }
                    }
                }, params, ConnectToProcessor.Stat.PAGE_SIGN_UP);
            }else {
                appInterface.hideLoadedDialog();
                NoInternetDialog.getInstance().showDialog("SingInFragment");
            }
        } else {
            // On failed validation both buttons lose their highlight; isExistparams has already
            // highlighted the failing field when selection mode is on.
            singin_up.stateNormal();
            login.stateNormal();
        }
    }

    /**
     * Checks fields in screen order and stops at the first failure, showing its error and, when
     * appInterface.isSelected() is true, moving the cursor to that field. The order is first name,
     * last name, dial code, number, email present, email format by Patterns.EMAIL_ADDRESS, then
     * password. Example: with names and phone filled and email abc, the empty check passes, the
     * pattern fails, and the cursor goes to row 4 with email_error_lose. It returns true only when
     * all checks pass, and then puts the cursor on the sign-up button.
     */
    private boolean isExistparams() {
        // Marks that validation ran, so updateLanguage repeats this check. clearAll resets the
        // highlights first so that only the field chosen below ends up selected.
        isClike=true;
        clearAll();
        if (TextUtils.isEmpty(first_name)) {
            if (appInterface.isSelected()) {
                first_name.stateSelect();
                verticallPos = 1;
            }
            first_name.showError(appInterface.getAppContext().getResources().getString(R.string.name_error));
            return false;
        } else if (TextUtils.isEmpty(last_name)) {
            if (appInterface.isSelected()) {
                last_name.stateSelect();
                verticallPos=2;
            }
            last_name.showError(appInterface.getAppContext().getResources().getString(R.string.last_name_error));
            return false;
        } else if (selected_number.getText().toString()==null || selected_number.getText().toString().length()<1) {
            if (appInterface.isSelected()) {
                number.stateSelect();
                verticallPos = 3;
                horizontalPos = 1;
            }
            // The dial-code error is set with setError on the TextView itself, whereas the input
            // fields use showError.
            selected_number.setError(appInterface.getAppContext().getResources().getString(R.string.phone_error));
            return false;
        } else if (TextUtils.isEmpty(number)) {
            if (appInterface.isSelected()) {
                number.stateSelect();
                verticallPos = 3;
                horizontalPos = 1;
            }
            number.showError(appInterface.getAppContext().getResources().getString(R.string.phone_error));
            return false;
        } else {
            if (!TextUtils.isEmpty(mail)) {
                if (Patterns.EMAIL_ADDRESS.matcher(mail.getEditableText().toString()).matches()) {
                    if (TextUtils.isEmpty(password)) {
                        if (appInterface.isSelected()) {
                            password.stateSelect();
                            verticallPos = 5;
                        }
                        password.showError(appInterface.getAppContext().getResources().getString(R.string.paswword_error));
                        return false;
                    } else {
                        if (appInterface.isSelected()) {
                            verticallPos=6;
                            singin_up.stateSelect();
                        }
                        return true;
                    }
                } else {
                    if (appInterface.isSelected()) {
                        mail.stateSelect();
                        verticallPos = 4;
                    }
                    mail.showError(appInterface.getAppContext().getResources().getString(R.string.email_error_lose));
                    return false;
                }
            } else {
                if (appInterface.isSelected()) {
                    mail.stateSelect();
                    verticallPos = 4;
                }
                mail.showError(appInterface.getAppContext().getResources().getString(R.string.email_error_required));
                return false;
            }
        }

    }

    /**
     * Removes the highlight from the five fields, the flag box and the login button; singin_up is
     * not touched here.
     */
    private void clearAll() {
        first_name.stateNormal();
        last_name.stateNormal();
        flag_layout.setBackgroundResource(R.drawable.acount_editble_drawable);
        number.stateNormal();
        mail.stateNormal();
        password.stateNormal();
        login.stateNormal();
    }

    /**
     * Request code 101 is the same code openApplicationSettings uses. A grant of the first
     * permission reruns the sign-up path from validation onward.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101
                && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            createSingInParams();
        }
    }

    /**
     * A timer that is still processing is stopped and the reference dropped; a finished or absent
     * timer is left alone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (waitTimer != null && waitTimer.isProcessing()) {
            waitTimer.onStop();
            waitTimer = null;
        }
    }

    /**
     * Confirming opens this app's settings page through openApplicationSettings, and cancelling
     * only dismisses the dialog. The dialog is given the stat BUY_CHANNEL.
     */
    public void showNoPermissionDialog() {
        final PermissionInfo info = new PermissionInfo();
        info.setAppInterface(getAppInterface());
        info.setStat(ConnectToProcessor.Stat.BUY_CHANNEL);
        info.setSuccess(new AppDialogFragment.Success() {
            @Override
            public void onSuccess() {
                openApplicationSettings();
            }

            @Override
            public void cancle() {
                info.dismiss();
            }
        });
        info.show(appInterface.getDialogFragmentManager(), PermissionInfo.class.getSimpleName());
    }

    /**
     * The package: URI plus this app's package name selects the details page for this app. It is
     * started for result with 101 so onActivityResult can recognize the return.
     */
    public void openApplicationSettings() {
        Intent appSettingsIntent = new Intent(
                android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + getContext().getPackageName()));
        startActivityForResult(appSettingsIntent, 101);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only code 101 is handled here; every other result goes to the superclass.
        if (requestCode == 101) {
            if (Permissions.getInstance().cheikPermissions(Manifest.permission.RECEIVE_SMS)) {
                openApplicationSettings();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Resets hints and labels to the current language's strings. A visible banner is refilled with
     * the same message. If validation has run since the last directional move it is repeated so
     * field errors appear in the new language, and that repeat can also move the cursor.
     */
    @Override
    public void updateLanguage(ConnectToProcessor.Stat stat) {
        super.updateLanguage(stat);
        mail.setHint(R.string.email);
        password.setHint(R.string.password);
        login.setText(R.string.sing_in);
        singin_up.setText(R.string.sing_up);
        first_name.setHint(R.string.first_name);
        last_name.setHint(R.string.last_name);
        number.setHint(R.string.Phone);
        ((TextView) getView().findViewById(R.id.show_password)).setText(password.isShow() ? R.string.hide : R.string.show);
        if (error_msg.getVisibility()==View.VISIBLE){
            error_msg.setText(appInterface.getAppContext().getResources().getString(R.string.email_number_exists));
        }
        if (isClike){
            isExistparams();
        }
    }

    /**
     * Sizes each listed row as 76 percent of the screen height times the row's
     * matchConstraintPercentHeight, instead of relative to its parent. Example: a 1080-pixel
     * display gives 820 (820.8 truncated), so a row with percent 0.1 gets 82 pixels. Each listed
     * view's parent must be a ConstraintLayout for the layout-params cast to hold.
     */
    private void setParams(ViewGroup view) {
        int centerHeight = (int) (appInterface.getDisplaye().getHeightPixels() * 0.76);
        int[] ids = new int[]{R.id.first_name, R.id.last_name, R.id.number_layout, R.id.email, R.id.password, R.id.singin_up, R.id.login};
        for (int i = 0; i < ids.length; i++) {
            View v = view.findViewById(ids[i]);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) v.getLayoutParams();
            layoutParams.height = (int) (centerHeight * layoutParams.matchConstraintPercentHeight);
            v.setLayoutParams(layoutParams);
        }
    }
}
