/*
 * Turns remote-control direction and centre keys into focus moves and actions on the login screen.
 * The currently focused control is remembered only as its view id in selectViewId, where -1 means
 * nothing is focused yet. dispatchEvent sends CENTER to onClikeEnter and every other key to
 * dipatchChange. dipatchChange moves the highlight between the language or account control, the
 * mail and password fields, the login, singin and forgot buttons, remember_me and imgRefresh. Each
 * move clears the old control's highlight and sets the new one so that only one looks selected.
 */
package com.brabevik.connecttotvlauncher.tv.fragments.dispatchfragments;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.tv.controller.KeyboardController;
import com.brabevik.connecttotvlauncher.tv.fragments.LoginFragment;
import com.brabevik.connecttotvlauncher.tv.utils.TextUtils;

public class LoginDispatch extends LoginFragment{

    @Override
    public void dispatchEvent(ConnectToProcessor.SelectEnum select) {
        // Comparing ordinals gives the same result as comparing the enum constants directly.
        if (select.ordinal() == ConnectToProcessor.SelectEnum.CENTER.ordinal()){
            onClikeEnter();
        }else {
            dipatchChange(select);
        }
    }


    /**
     * Moves the highlight one step in the key's direction by matching the current selectViewId
     * against each control's id; a key with no rule for the current control leaves the selection
     * unchanged.
     */
    private void dipatchChange(ConnectToProcessor.SelectEnum select){
        // Any navigation key first clears error markers from both input fields, so an error stays
        // visible only until the user moves.
        if (isErrorShow()){
            mail.cancleError();
            password.cancleError();
        }
        // With nothing focused yet, any direction key only picks the top control: account when it
        // exists, otherwise language.
        if (selectViewId == -1){
            if (account == null){
                language.scaleOn();
                selectViewId = language.getId();
            }else {
                account.scaleOn();
                selectViewId = account.getId();
            }
        }else {
            if (select.ordinal() == ConnectToProcessor.SelectEnum.DOWN.ordinal()){
                if (selectViewId == language.getId()){
                    selectViewId = mail.getId();
                    mail.stateSelect();
                    // Re-sets the field's own text and puts the caret after the last character, so
                    // the caret-position checks in the RIGHT branch see it at the end.
                    if (!TextUtils.isEmpty(mail)){
                        mail.setText(mail.getEditableText().toString());
                        mail.setSelection(mail.getText().toString().length());
                    }
                    language.scaleOFF();
                }else if (account != null && selectViewId == account.getId()) {
                    selectViewId = mail.getId();
                    mail.stateSelect();
                    if (!TextUtils.isEmpty(mail)){
                        mail.setText(mail.getEditableText().toString());
                        mail.setSelection(mail.getText().toString().length());
                    }
                    account.scaleOFF();
                }
                else if (selectViewId == mail.getId()){
                    mail.stateNormal();
                    selectViewId = password.getId();
                    password.stateSelect();
                    if (!TextUtils.isEmpty(password)){
                        password.setText(password.getEditableText().toString());
                        password.setSelection(password.getText().toString().length());
                    }
                }else if (selectViewId == password.getId()){
                    // Leaving the password field also turns off its right-drawable selection, so
                    // the field never keeps that state after it loses focus.
                    password.setSelectRightDrawable(false);
                    password.callOnClickDrawable(true);
                    password.stateNormal();
                    selectViewId = login.getId();
                    login.stateSelect();
                }else if (selectViewId == login.getId()){
                    selectViewId = singin.getId();
                    singin.stateSelect();
                    login.stateNormal();
                }else if (selectViewId == singin.getId()){
                    selectViewId = forgot.getId();
                    // The forgot control has no select state of its own here; its label is
                    // recoloured with the select colour instead, and UP puts it back to white.
                    forgot_text.setTextColor(appInterface.getAppContext().getResources().getColor(R.color.login_page_select_color));
                    singin.stateNormal();
                }else if (selectViewId == remember_me.getId()){
                    selectViewId = singin.getId();
                    singin.stateSelect();
                    remember_me.exitHover();
                }
            }else if (select.ordinal() == ConnectToProcessor.SelectEnum.UP.ordinal()){
                if (selectViewId == forgot.getId()){
                    selectViewId = singin.getId();
                    singin.stateSelect();
                    forgot_text.setTextColor(appInterface.getAppContext().getResources().getColor(R.color.white));
                }else if (selectViewId == singin.getId()){
                    selectViewId = login.getId();
                    login.stateSelect();
                    singin.stateNormal();
                }else if (selectViewId == login.getId() || selectViewId == remember_me.getId()){
                    selectViewId = password.getId();
                    password.stateSelect();
                    if (!TextUtils.isEmpty(password)){
                        password.setText(password.getEditableText().toString());
                        password.setSelection(password.getText().toString().length());
                    }
                    login.stateNormal();
                    remember_me.exitHover();
                }else if (selectViewId == password.getId()){
                    selectViewId = mail.getId();
                    password.setSelectRightDrawable(false);
                    password.callOnClickDrawable(true);
                    password.stateNormal();
                    mail.stateSelect();
                    if (!TextUtils.isEmpty(mail)){
                        mail.setText(mail.getEditableText().toString());
                        mail.setSelection(mail.getText().toString().length());
                    }
                }else if (selectViewId == mail.getId()){
                    // UP from mail returns to whichever top control exists, matching the choice
                    // made on the first key press.
                    if (account !=null) {
                        selectViewId = account.getId();
                        account.scaleOn();
                    }else {
                        selectViewId = language.getId();
                        language.scaleOn();
                    }
                    mail.stateNormal();
                }
            }else if (select.ordinal() == ConnectToProcessor.SelectEnum.LEFT.ordinal()){
                // On the password field, LEFT only undoes the right-drawable selection that RIGHT
                // set; it never leaves the field.
                if (selectViewId == password.getId()){
                    if (password.isSelectRightDrawable()) {
                        password.setSelectRightDrawable(false);
                        password.callOnClickDrawable(true);
                    }
                }else if (selectViewId == language.getId()){
                    if (account !=null) {
                        language.scaleOFF();
                        selectViewId = account.getId();
                        account.scaleOn();
                    }
                }else if (selectViewId == remember_me.getId()){
                    selectViewId = login.getId();
                    remember_me.exitHover();
                    login.stateSelect();
                }else if (selectViewId == imgRefresh.getId()){
                    selectViewId = mail.getId();
                    mail.stateSelect();
                    imgRefresh.stateNormal();
                }
            }else if (select.ordinal() == ConnectToProcessor.SelectEnum.RIGHT.ordinal()){
                // RIGHT from password only acts when the caret is at the end of the text and the
                // app type is not 2. The first press selects the right drawable; a second press
                // moves on to imgRefresh.
                if (selectViewId == password.getId() && appInterface.getAppType()!= 2){
                    if (password.getText().toString().length() == password.getSelectionStart()) {
                        if (!password.isSelectRightDrawable()) {
                            password.setSelectRightDrawable(true);
                            password.callOnClickDrawable(true);
                        } else {
                            selectViewId = imgRefresh.getId();
                            password.setSelectRightDrawable(false);
                            password.callOnClickDrawable(true);
                            password.stateNormal();
                            imgRefresh.stateSelect();
                        }
                    }
                }else if (account != null && selectViewId == account.getId()){
                    account.scaleOFF();
                    selectViewId = language.getId();
                    language.scaleOn();
                }else if (selectViewId == login.getId()){
                    selectViewId = remember_me.getId();
                    remember_me.startHover();
                    login.stateNormal();
                }
                // moving right past the end of the mail text jumps to the refresh button
                else if (selectViewId == mail.getId() && appInterface.getAppType()!= 2) {
                    if (mail.getText().toString().length() == mail.getSelectionStart()) {
                        selectViewId = imgRefresh.getId();
                        mail.stateNormal();
                        imgRefresh.stateSelect();
                    }
                }
            }

        }

    }

    /**
     * Carries out the action of the focused control. Nothing happens while selectViewId is -1.
     */
    private void onClikeEnter(){
        if (selectViewId == -1)
            return;
        if (selectViewId == language.getId()){
            language.clickLanguasge();
        }else if (account != null && selectViewId == account.getId()) {
            account.callOnClick();
        }else {

            // For every control other than language and account, mail is asked for focus, and mail
            // also gets the keyboard when it is the focused control. The password, button,
            // remember_me and refresh checks below then run on top of this.
            if (selectViewId == mail.getId()){
                KeyboardController.getInstance().showKeyboard(mail);
            }else {
                mail.requestFocus();
            }
        }

        if (selectViewId == password.getId()){
            // When the right drawable is selected, Enter triggers that drawable; otherwise focus
            // and the keyboard go to the password field.
            if (password.isSelectRightDrawable()){
                password.callOnClickDrawable(false);
            }else {
                password.requestFocus();
                KeyboardController.getInstance().showKeyboard(password);
            }
        }else if (selectViewId == login.getId() || selectViewId == singin.getId() || selectViewId == forgot.getId()){
            // Looks up the button view by the stored id and passes it to the shared onClick
            // handler.
            onClick(getView().findViewById(selectViewId));
        }else if (selectViewId == remember_me.getId()){
            remember_me.dispatchEnterView();
        }else if (selectViewId == imgRefresh.getId()){
            imgRefresh.callOnClick();
        }
    }


}
