/*
 * A password dialog that unlocks either one channel or all channels, driven by remote-control keys
 * as well as clicks. postView fills in the title and rating lines, wires up the rows, password
 * field and buttons, and creates a Selector. dispatchEvent then moves that Selector through four
 * positions: 0 is the all-channels row, 1 the this-channel row, 2 the password field and 3 the
 * cancel/ok pair, and CENTER is turned into onClick. onClick records the chosen row in isAll and,
 * on ok with a non-empty password, calls the ParentalDialogListener. showError lets a caller
 * report a wrong password, and typing hides the message again.
 */
package com.brabevik.connecttotvlauncher.tv.dialogfragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.connection.objects.Channel;
import com.brabevik.connecttotvlauncher.tv.controller.KeyboardController;
import com.brabevik.connecttotvlauncher.tv.interfaces.ParentalDialogListener;
import com.brabevik.connecttotvlauncher.tv.widget.HoverEditText;
import com.brabevik.connecttotvlauncher.tv.widget.HoverTextView;

public class UnlockChanel extends DispatchDialogFragment implements TextWatcher {

    private static final String Tag = UnlockChanel.class.getName();
    private HoverEditText password;
    private TextView error_msg;
    private HoverTextView cancle, ok;
    /**
     * Receives the result of ok: unBlockAllChannels when the all row was chosen, otherwise
     * sendJson(true). It must be set before ok is pressed with a non-empty password, because
     * onClick calls it directly.
     */
    ParentalDialogListener sendJson;
    /**
     * Remote-control focus state, created in postView; dispatchEvent also handles the case where
     * it is still null.
     */
    private Selector selector;
    private String chName;
    private String chRatTitle;
    private TableRow alleRow, thisRow;
    /**
     * True when the all-channels row was clicked last. postView resets it, so a fresh view
     * defaults to unlocking only this channel.
     */
    boolean isAll = false;
    private ImageView all_unlock, this_unlock;
    boolean videoState;
    /**
     * Compared with UnlockParentalMenu.DIALOG_ASK_CLICK_TABLE_LAYOUT_ITEM in postView to choose
     * the title layout; any other value gets the age-limit title and both rating lines.
     */
    private int typeDialog;

    public EditText getPassword() {
        return password;
    }

    public UnlockChanel setSendJson(ParentalDialogListener sendJson) {
        this.sendJson = sendJson;
        return this;
    }

    public UnlockChanel setTypeDialog(int type) {
        typeDialog = type;
        return this;
    }

    /**
     * Copies only the name and rating title, not the Channel reference. Call it before the view is
     * built, since postView reads these fields.
     */
    public UnlockChanel setChannel(Channel channel) {
        chName = channel.getChannel_name();
        chRatTitle = channel.getRatingTitle();
        return this;
    }

    public void setChInfo(String chName, String chRatTitle){
        this.chName = chName;
        this.chRatTitle = chRatTitle;
    }

    public UnlockChanel setVideoState(boolean isUnlockAll) {
        this.videoState = isUnlockAll;
        return this;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit clears a visible error, so the message goes away as soon as the user retypes.
        hideError();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public int getViewResurceId() {
        return R.layout.unlock_chanal;
    }

    @Override
    public void postView(View v) {
        TextView channel_name = v.findViewById(R.id.channal_name);
        // In ask style the layout's own title text is kept and the name appended after two spaces.
        // Otherwise the title becomes the age-limit string and the user and channel rating lines
        // are made visible.
        if(typeDialog == UnlockParentalMenu.DIALOG_ASK_CLICK_TABLE_LAYOUT_ITEM){
            TextView titleDialog = channel_name;
            channel_name.setText(titleDialog.getText().toString() + "  " + chName);
        }else {
            channel_name.setText(this.getResources().getString(R.string.age_limit) + "  " + chName);

            v.findViewById(R.id.user_rating).setVisibility(View.VISIBLE);
            ((TextView) v.findViewById(R.id.user_rating)).setText(
                    this.getResources().getString(R.string.user_rating) + appInterface.getUserInfo().getRatingAge() + "+");

            v.findViewById(R.id.channel_rating).setVisibility(View.VISIBLE);
            ((TextView) v.findViewById(R.id.channel_rating)).setText(
                    this.getResources().getString(R.string.channel_rating) + chRatTitle);
        }
        TextView textView_choise_first = v.findViewById(R.id.choice_first);
        // getUnlockAll is compared with the current time in milliseconds: a value still in the
        // future selects the enable label, while a past or zero value selects the disable label.
        if (getAppInterface().getUserInfo().getUnlockAll() > System.currentTimeMillis()) {
            textView_choise_first.setText(R.string.enable_parental_control);
        } else {
            textView_choise_first.setText(R.string.disable_parental_control);
        }

        alleRow = v.findViewById(R.id.all_layout);
        // Both rows get the same minimum height from an integer resource and send clicks to
        // onClick, which tells them apart by view id.
        alleRow.setMinimumHeight(getResources().getInteger(R.integer.select_heigth));
        alleRow.setOnClickListener(this);
        thisRow = v.findViewById(R.id.this_layout);
        thisRow.setMinimumHeight(getResources().getInteger(R.integer.select_heigth));
        thisRow.setOnClickListener(this);
        isAll = false;
        all_unlock = v.findViewById(R.id.all_unlock);
        this_unlock = v.findViewById(R.id.this_unlock);

        error_msg = v.findViewById(R.id.error_msg);
        password = v.findViewById(R.id.password_unlock);
        password.setFocusableInTouchMode(true);
        password.fixLayoutParams();

        password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles DONE, GO and NEXT from the soft keyboard. The test reduces to app type 2
                // at any position, or the password position for other app types. In those cases
                // the first action opens the keyboard, and a second one, with the keyboard open,
                // closes it and presses ok; the event is consumed. Otherwise a CENTER key is
                // dispatched so the focused position acts, and false is returned.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (selector != null) {
                        if ((selector.pos == 2 && appInterface.getAppType() != 2) || appInterface.getAppType() == 2) {
                            if (KeyboardController.getInstance().isOpenKeyboard()) {
                                KeyboardController.getInstance().closeKeyboard();
                                onClick(ok);
                            } else {
                                KeyboardController.getInstance().showKeyboard(password);
                            }

                            return true;
                        }else{
                            dispatchEvent(ConnectToProcessor.SelectEnum.CENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
                        }
                    }
                }

                return false;
            }
        });
        password.stateNormal();
        password.addTextChangedListener(this);
        cancle = v.findViewById(R.id.cancle);
        cancle.setOnClickListener(this);
        ok = v.findViewById(R.id.ok);
        ok.setOnClickListener(this);

        // A new Selector starts at position 0 on the all row with no highlight. When the app
        // reports a selected state, focus starts on the password field at position 2 instead.
        selector = new Selector();
        selector.view = alleRow;
        if (appInterface.isSelected()) {
            selector.view = password;
            selector.pos = 2;
            password.stateSelect();
        }

    }

    @Override
    public boolean isApprovedToShow() {
        // Compares enum ordinals, so this depends on the declaration order of
        // ConnectToProcessor.Stat: any state declared at or after PAGE_MAIN_MENU allows the
        // dialog.
        return appInterface.getCurrentPageState().ordinal() >= ConnectToProcessor.Stat.PAGE_MAIN_MENU.ordinal();
    }

    private void hideError() {
        if (error_msg.getVisibility() == View.VISIBLE) {
            // INVISIBLE rather than GONE keeps the message's space, so the layout does not shift
            // when the error toggles.
            error_msg.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDispatchBack() {

    }

    @Override
    public void dispatchEvent(ConnectToProcessor.SelectEnum selectEnum, KeyEvent keyEvent) {
        super.dispatchEvent(selectEnum, keyEvent);
        // Every key clears the error before any navigation happens.
        hideError();
        if (selector != null) {
            // LEFT and RIGHT act only on the button pair, and either key simply toggles between
            // cancel and ok. isLeft is kept, so moving up and back down returns to the same
            // button.
            if (selectEnum.ordinal() == ConnectToProcessor.SelectEnum.LEFT.ordinal()
                    || selectEnum.ordinal() == ConnectToProcessor.SelectEnum.RIGHT.ordinal()) {
                if (selector.pos == 3) {
                    if (selector.isLeft) {
                        selector.isLeft = false;
                        selector.view = ok;
                        cancle.stateNormal();
                        ok.stateSelect();
                    } else {
                        selector.isLeft = true;
                        selector.view = cancle;
                        ok.stateNormal();
                        cancle.stateSelect();

                    }
                }

            } else if (selectEnum.ordinal() == ConnectToProcessor.SelectEnum.DOWN.ordinal()) {
                // DOWN steps 0 → 1 → 2 → 3 and stops at 3. Leaving a row clears its background,
                // and entering position 3 selects cancel or ok according to isLeft.
                if (selector.pos == 0) {
                    selector.view.setBackgroundColor(0x00000000);
                    selector.pos = 1;
                    selector.view = thisRow;
                    selector.view.setBackgroundResource(R.drawable.selected_search);
                    password.setBackgroundResource(R.drawable.sharp);
                } else if (selector.pos == 1) {
                    selector.view.setBackgroundColor(0x00000000);
                    selector.pos = 2;
                    password.stateSelect();
                } else if (selector.pos == 2) {
                    selector.pos = 3;
                    password.stateNormal();
                    if (selector.isLeft) {
                        selector.view = cancle;
                        cancle.stateSelect();
                    } else {
                        selector.view = ok;
                        ok.stateSelect();
                    }
                    password.stateNormal();
                }

            } else if (selectEnum.ordinal() == ConnectToProcessor.SelectEnum.UP.ordinal()) {
                // UP walks back 3 → 2 → 1 → 0 and stops at 0. From position 2, the this row also
                // takes focus before it is highlighted.
                if (selector.pos == 3) {
                    if (selector.isLeft) {
                        cancle.stateNormal();
                    } else {
                        ok.stateNormal();
                    }
                    selector.view = password;
                    selector.pos = 2;
                    password.stateSelect();

                } else if (selector.pos == 2) {
                    password.stateNormal();
                    selector.pos = 1;
                    selector.view = thisRow;
                    thisRow.requestFocus();
                    selector.view.setBackgroundResource(R.drawable.selected_search);
                } else if (selector.pos == 1) {
                    selector.view.setBackgroundColor(0x00000000);
                    selector.pos = 0;
                    selector.view = alleRow;
                    password.setBackgroundResource(R.drawable.sharp);
                    selector.view.setBackgroundResource(R.drawable.selected_search);
                }

            } else if (selectEnum.ordinal() == ConnectToProcessor.SelectEnum.CENTER.ordinal()) {
                // CENTER acts on the current position: rows go through onClick to swap the lock
                // icons, the password field opens the keyboard, and position 3 presses whichever
                // button isLeft names.
                if (selector.pos == 0) {
                    onClick(alleRow);
                } else if (selector.pos == 1) {
                    onClick(thisRow);
                } else if (selector.pos == 2) {
                    KeyboardController.getInstance().showKeyboard(password);
                } else if (selector.pos == 3) {
                    if (selector.isLeft) {
                        onClick(cancle);
                    } else {
                        onClick(ok);

                    }
                }

            }

        }else {
            // With no Selector, any navigation or channel key creates one at position 0 on the all
            // row and highlights it, without otherwise acting on that key.
            if(selectEnum.ordinal() == ConnectToProcessor.SelectEnum.UP.ordinal()
                    || selectEnum.ordinal() == ConnectToProcessor.SelectEnum.DOWN.ordinal()
                    || selectEnum.ordinal() == ConnectToProcessor.SelectEnum.CHANNEL_DOWN.ordinal()
                    || selectEnum.ordinal() == ConnectToProcessor.SelectEnum.CHANNEL_UP.ordinal()
                    || selectEnum.ordinal() == ConnectToProcessor.SelectEnum.LEFT.ordinal()
                    || selectEnum.ordinal() == ConnectToProcessor.SelectEnum.RIGHT.ordinal()
                    || selectEnum.ordinal() == ConnectToProcessor.SelectEnum.CENTER.ordinal()){

                selector = new Selector();
                selector.view = alleRow;
                selector.pos = 0;
                selector.view.setBackgroundResource(R.drawable.selected_search);
            }
        }
    }

    @Override
    public void onDispatchRed() {
        // The red key behaves like cancel, and the green key below behaves like ok.
        onClick(cancle);
    }

    @Override
    public void onDispatchGreen() {
        onClick(ok);
    }

    @Override
    public int getThemeResId() {
        return 0;
    }

    /**
     * pos is the focus position 0–3 used by dispatchEvent. isLeft picks cancel (true) or ok at
     * position 3. selectit records the last clicked row, 0 for all and 1 for this. view is the
     * currently highlighted view.
     */
    private class Selector extends AppDialogFragment.Selector {
        public int pos = 0;
        public boolean isLeft = true;
        public int selectit = 0;
        public View view = null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Views are matched by id, so the rows and buttons need distinct ids in the layout.
        if (v.getId() == cancle.getId()) {
            dismiss();
        } else if (v.getId() == ok.getId()) {
            // An empty password never reaches the listener; instead it shows the password error
            // and moves focus to the field.
            if (password.getText().toString().equalsIgnoreCase("")) {
                showErrorCase(appInterface.getAppContext().getResources().getString(R.string.paswword_error));
            } else {
                if (selector != null) {
                    // isAll decides between unlocking every channel and sending the single-channel
                    // request. With no Selector, the single-channel path is taken.
                    if(isAll) {
                        sendJson.unBlockAllChannels();
                    }else{
                        sendJson.sendJson(true);
                    }
                }else{
                    sendJson.sendJson(true);
                }
            }
        } else if (v.getId() == alleRow.getId()) {
            if (selector == null) {
                selector = new Selector();
            }
            selector.view = alleRow;
            // A row click only updates isAll, selectit and the lock icons. The focus position
            // stays where it was, and the choice takes effect when ok is pressed.
            selector.selectit = 0;
            isAll = true;
            all_unlock.setBackgroundResource(R.drawable.unlock);
            this_unlock.setBackgroundResource(R.drawable.lock);
        } else if (v.getId() == thisRow.getId()) {
            if (selector == null) {
                selector = new Selector();
            }
            selector.view = thisRow;
            selector.selectit = 1;
            isAll = false;
            this_unlock.setBackgroundResource(R.drawable.unlock);
            all_unlock.setBackgroundResource(R.drawable.lock);
        }
    }

    private void showErrorCase(String err) {
        ok.stateNormal();
        // Row backgrounds are cleared when focus was on a row, because focus jumps to the password
        // field at position 2 in every case.
        if (selector.pos < 2) {
            alleRow.setBackgroundColor(0x00000000);
            thisRow.setBackgroundColor(0x00000000);
        }
        selector.view = password;
        selector.pos = 2;
        error_msg.setVisibility(View.VISIBLE);
        error_msg.setText(err);
        password.stateSelect();
    }

    /**
     * For callers that check the password and report a mismatch. Shows the incorrect-password text
     * and puts focus back on the field.
     */
    public void showError() {
        showErrorCase(appInterface.getAppContext().getResources().getString(R.string.incorrect_password));
    }
}
