/*
 * A two-row menu shown over the TV page, operated by remote keys or clicks. In native style the
 * rows lock or unlock the channel and add or remove it from favorites, reporting through a
 * ParentalDialogListener. In ask style they offer show-info and record, reporting through
 * ResultViewDialog. seletedPos tracks remote focus; it stays at -1 until the first CENTER or the
 * delayed WaitTimer callback moves it to the lock row. A row click in either style dismisses the
 * dialog before acting.
 */
package com.brabevik.connecttotvlauncher.tv.dialogfragments;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.connection.objects.Channel;
import com.brabevik.connecttotvlauncher.tv.Listeners.WaitTimer;
import com.brabevik.connecttotvlauncher.tv.interfaces.ParentalDialogListener;
import com.brabevik.connecttotvlauncher.tv.interfaces.ResultViewDialog;

public class UnlockParentalMenu extends DispatchDialogFragment {

    /**
     * Second argument to ResultViewDialog.resultViewDialog in ask style: the lock row reports
     * SHOW_INFO and the favorite row reports RECORD.
     */
    public static final int VIEW_TYPE_SHOW_INFO = 0;
    public static final int VIEW_TYPE_RECORD = 1;

    /**
     * Values for typeDialog. UnlockChanel also checks DIALOG_ASK_CLICK_TABLE_LAYOUT_ITEM to pick
     * its title layout.
     */
    public static final int DIALOG_NAATIVE_STYLE = 0;
    public static final int DIALOG_ASK_CLICK_TABLE_LAYOUT_ITEM = 1;

    private TableRow block_layout, favorite_layout;
    ParentalDialogListener parentalListener;
    private Channel channel;
    ResultViewDialog resultViewDialog;
    /**
     * seletedPos is -1 for no focus, 0 for the lock row and 1 for the favorite row.
     */
    private int seletedPos = -1, typeDialog = DIALOG_NAATIVE_STYLE;

    public UnlockParentalMenu setParentalListener(ParentalDialogListener parentalListener) {
        this.parentalListener = parentalListener;
        return this;
    }

    public void setResultViewDialog(ResultViewDialog rvd){
        resultViewDialog = rvd;
    }

    public void setTypeDialog(int type){
        typeDialog = type;
    }

    @Override
    public void postView(View v) {
        block_layout = v.findViewById(R.id.lock_anlock_layout);
        block_layout.setOnClickListener(this);
        TextView lock = v.findViewById(R.id.lock_anlock);
        ImageView lockLogo = v.findViewById(R.id.lock_anlock_logo);
        favorite_layout = v.findViewById(R.id.favorite_layout);
        favorite_layout.setOnClickListener(this);
        TextView favLabel = v.findViewById(R.id.favorite);
        ImageView favLogo = v.findViewById(R.id.favorite_logo);
        // Native style labels each row with the opposite of the channel's current state; for
        // example, a blocked channel shows Unlock. With no channel, the layout's default labels
        // stay.
        if(typeDialog == DIALOG_NAATIVE_STYLE) {
            if (channel != null) {
                if (channel.getFavorite_block()) {
                    lock.setText(this.getResources().getString(R.string.Unlock));
                    lockLogo.setBackgroundResource(R.drawable.unlocked_larg);
                } else {
                    lock.setText(this.getResources().getString(R.string.Lock));
                    lockLogo.setBackgroundResource(R.drawable.locked_larg);
                }

                if (channel.getFavorite_favorite()) {
                    favLabel.setText(this.getResources().getString(R.string.Favorite_remove));
                    favLogo.setBackgroundResource(R.drawable.favorite_larg_inactive);
                } else {
                    favLabel.setText(this.getResources().getString(R.string.Favorite_add));
                    favLogo.setBackgroundResource(R.drawable.favorite_larg);
                }
            }
        }else if(typeDialog == DIALOG_ASK_CLICK_TABLE_LAYOUT_ITEM){
            lock.setText(this.getResources().getString(R.string.show_info));
            favLabel.setText(this.getResources().getString(R.string.Record));
            lockLogo.setBackgroundResource(R.drawable.ask_info);
            favLogo.setBackgroundResource(R.drawable.ask_record);
        }

        // When the app reports a selected state, the lock row is highlighted at once, but
        // seletedPos only becomes 0 when WaitTimer fires (given 500L). A CENTER that arrives
        // earlier takes the -1 branch and only highlights the row; it does not click it.
        if(appInterface.isSelected()){
            block_layout.setBackgroundColor(appInterface.getAppContext().getResources().getColor(R.color.border_blue));

            (new WaitTimer(new WaitTimer.WaitTimerListeners(){
                @Override
                public void onWaitTimer() {
                    if (seletedPos == -1) {
                        seletedPos = 0;
                    }
                }
            }, 500L)).onStart();
        }
    }

    @Override
    public int getViewResurceId() {
        return R.layout.parental_control_meny;
    }

    @Override
    public boolean isApprovedToShow() {
        // Allowed only while the current page state is PAGE_TV, compared by ordinal.
        return appInterface.getCurrentPageState().ordinal() == ConnectToProcessor.Stat.PAGE_TV.ordinal();
    }

    @Override
    public int getThemeResId() {
        return 0;
    }

    @Override
    public void dispatchEvent(ConnectToProcessor.SelectEnum selectEnum, KeyEvent keyEvent) {
        super.dispatchEvent(selectEnum, keyEvent);
        // While nothing is focused only CENTER counts, and it focuses the lock row rather than
        // activating it.
        if(seletedPos == -1){
            if (selectEnum.ordinal() == ConnectToProcessor.SelectEnum.CENTER.ordinal()) {
                    seletedPos = 0;
                    block_layout.setBackgroundColor(appInterface.getAppContext().getResources().getColor(R.color.border_blue));
            }
        }else{
            // Focus moves only between rows 0 and 1: DOWN at 1 and UP at 0 do nothing, and LEFT,
            // RIGHT and other keys are ignored.
            if (seletedPos == 0 && selectEnum.ordinal() == ConnectToProcessor.SelectEnum.DOWN.ordinal()) {
                seletedPos = 1;
                favorite_layout.setBackgroundColor(appInterface.getAppContext().getResources().getColor(R.color.border_blue));
                block_layout.setBackgroundColor(0);
            } else if (seletedPos == 1 && selectEnum.ordinal() == ConnectToProcessor.SelectEnum.UP.ordinal()) {
                seletedPos = 0;
                block_layout.setBackgroundColor(appInterface.getAppContext().getResources().getColor(R.color.border_blue));
                favorite_layout.setBackgroundColor(0);
            } else if (selectEnum.ordinal() == ConnectToProcessor.SelectEnum.CENTER.ordinal()) {
                if (seletedPos == 0) {
                    onClick(block_layout);
                } else if (seletedPos == 1) {
                    onClick(favorite_layout);
                }
            }
        }
    }

    /**
     * Red and back both just dismiss, while green does nothing in this menu.
     */
    @Override
    public void onDispatchRed() {
        dismiss();
    }

    @Override
    public void onDispatchBack() {
        dismiss();
    }

    public void setChannel(Channel ch){
        channel = ch;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Without a channel the native-style rows have nothing to lock or mark.
        if (typeDialog == DIALOG_NAATIVE_STYLE && channel == null) {
            dismiss();
            return;
        }
        if (v.getId() == R.id.lock_anlock_layout) {
            dismiss();
            if(typeDialog == DIALOG_NAATIVE_STYLE) {
                // A blocked channel needs the password dialog to unlock, so the listener is asked
                // to show it. An unblocked channel is blocked directly with sendJson(true). v is
                // the clicked row, so the label and icon are looked up among its children.
                if (channel.getFavorite_block()) {
                    parentalListener.showUnlockDialog();
                } else {
                    TextView lock = v.findViewById(R.id.lock_anlock);
                    lock.setText(this.getResources().getString(R.string.Unlock));

                    ImageView lockLogo = v.findViewById(R.id.lock_anlock_logo);
                    lockLogo.setBackgroundResource(R.drawable.unlocked_larg);

                    parentalListener.sendJson(true);
                }
            }else if(typeDialog == DIALOG_ASK_CLICK_TABLE_LAYOUT_ITEM){
                // resultViewDialog must be set for ask style; it receives the dialog type and
                // which row was chosen.
                resultViewDialog.resultViewDialog(typeDialog, VIEW_TYPE_SHOW_INFO);
            }
        } else if (v.getId() == R.id.favorite_layout) {
            dismiss();
            if(typeDialog == DIALOG_NAATIVE_STYLE) {
                if (channel.getFavorite_favorite()) {
                    TextView favLabel = v.findViewById(R.id.favorite);
                    favLabel.setText(this.getResources().getString(R.string.Favorite_add));

                    ImageView favLogo = v.findViewById(R.id.favorite_logo);
                    favLogo.setBackgroundResource(R.drawable.favorite_larg);
                } else {
                    TextView favLabel = v.findViewById(R.id.favorite);
                    favLabel.setText(this.getResources().getString(R.string.Favorite_remove));

                    ImageView favLogo = v.findViewById(R.id.favorite_logo);
                    favLogo.setBackgroundResource(R.drawable.favorite_larg_inactive);
                }
                // false marks the favorite request, in contrast to the true sent for the lock row.
                // The label is flipped before the call to match the new state.
                parentalListener.sendJson(false);
            }else if(typeDialog == DIALOG_ASK_CLICK_TABLE_LAYOUT_ITEM){
                resultViewDialog.resultViewDialog(typeDialog, VIEW_TYPE_RECORD);
            }
        }
    }

    @Override
    public void onDispatchGreen() {

    }
}
