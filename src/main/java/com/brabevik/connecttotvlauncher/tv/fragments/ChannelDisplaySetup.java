/*
 * Settings page that chooses between showing all channels or only bought channels, using two radio
 * buttons, their labels and an OK button. Key presses update two fields: viewSelect, where -1 is
 * nothing, 0 is the page navigation bar and 1 is this page's content, and selectId, the view id
 * highlighted within the content. The radio buttons update the pending choice in isBought. Only OK
 * writes that choice to the user info, and if the guide is already loading, OK asks it to rebuild
 * its filters.
 */
package com.brabevik.connecttotvlauncher.tv.fragments;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.tv.controller.LoadGuide;
import com.brabevik.connecttotvlauncher.tv.widget.HoverTextView;

public class ChannelDisplaySetup extends MainFragment implements CompoundButton.OnCheckedChangeListener{
    AppCompatRadioButton all;
    TextView error_msg;
    TextView all_text;
    AppCompatRadioButton bought;
    TextView bought_text;
    HoverTextView ok;
    /**
     * Pending choice; it may differ from the stored user setting until OK is pressed.
     */
    boolean isBought;
    int viewSelect=-1;
    /**
     * Id of the highlighted content view (all, bought or ok), or -1 when none is highlighted.
     */
    int selectId=-1;

    @Override
    public void getCenterLayout(View view) {
        all = view.findViewById(R.id.all);
        all_text = view.findViewById(R.id.all_text);
        // Listeners are attached before the initial setChecked calls, so the button set to true
        // fires onCheckedChanged and its label gets the selected colour at once.
        all.setOnCheckedChangeListener(this);
        // Only the all button's background is tinted here.
        setDrawableColor(all);
        bought = view.findViewById(R.id.bought);
        bought_text = view.findViewById(R.id.bought_text);
        bought.setOnCheckedChangeListener(this);
        if(getAppInterface().getUserInfo().isOnlyBought()){
            all.setChecked(false);
            bought.setChecked(true);
            isBought = true;
        }else {
            all.setChecked(true);
            bought.setChecked(false);
            isBought = false;
        }
        ok = view.findViewById(R.id.ok);
        ok.setOnClickListener(this);

        error_msg = view.findViewById(R.id.error_msg);

        setInfoBackgroundColor(Color.parseColor("#005C8F"));
        setTitleBackgroundColor(Color.parseColor("#005C8F"));
        setCentreBackgroundColor(Color.parseColor("#F1F2F3"));
        setBottomBackgroundColor(Color.parseColor("#50595A"));
        // In selected mode the highlight starts on whichever option is currently stored.
        if(appInterface.isSelected()){
            startToSelectSelected();
        }
    }

    /**
     * SRC_IN replaces the background's colour with border_blue while keeping its shape.
     */
    private void setDrawableColor(AppCompatRadioButton view){
        Drawable background =  view.getBackground();
        if(background!=null){
            background.setColorFilter(new PorterDuffColorFilter(appInterface.getAppContext().getResources().getColor(R.color.border_blue), PorterDuff.Mode.SRC_IN));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if(compoundButton.getId()==all.getId()){
            if(b){
                isBought = false;
                all.setChecked(true);
                all_text.setTextColor(appInterface.getAppContext().getResources().getColor(R.color.radiobutton_select));
                bought.setChecked(false);
                bought_text.setTextColor(appInterface.getAppContext().getResources().getColor(R.color.white));
            }
        }else if(compoundButton.getId()==bought.getId()){
            if(b){
                isBought = true;
                all.setChecked(false);
                all_text.setTextColor(appInterface.getAppContext().getResources().getColor(R.color.white));
                bought.setChecked(true);
                bought_text.setTextColor(appInterface.getAppContext().getResources().getColor(R.color.radiobutton_select));
            }

        }
    }

    @Override
    public void updateLanguage(ConnectToProcessor.Stat stat) {
        super.updateLanguage(stat);
        all_text.setText(R.string.all_channels);
        bought_text.setText(R.string.bought_channels);
        ok.setText(R.string.Ok);

        // The success text is set here but shown only by onClick, after a changed choice is saved.
        error_msg.setText(R.string.success);
    }

    @Override
    public void dispatchLeft() {
        // Left and right reuse the up flag: true means left.
        startSelect(false,true);
    }

    @Override
    public void dispatchRigth() {
        startSelect(false,false);
    }

    @Override
    public void dispatchTop() {
        startSelect(true,true);
    }

    @Override
    public void dispatchButtom() {
        startSelect(true,false);
    }

    @Override
    public void dispatchEnter() {
        dispatchClickeEnter();
    }

    @Override
    public void dispatchBack() {
        // Back is passed to the navigation controller except on the main menu page.
        if(getState()!= ConnectToProcessor.Stat.PAGE_MAIN_MENU){
            dispatchPageNavigationControllerBack();
        }
    }

    @Override
    public int getCenterResID() {
        return R.layout.channel_display_setup;
    }

    /**
     * Highlights bought when the stored setting is only bought; otherwise falls back to
     * highlighting all.
     */
    private void startToSelectSelected(){
        if(getAppInterface().getUserInfo().isOnlyBought()){
            viewSelect = 1;
            selectId = bought.getId();
            bought.setHighlightColor(appInterface.getAppContext().getResources().getColor(R.color.radiobutton_select));
            bought_text.setTextColor(appInterface.getAppContext().getResources().getColor(R.color.radiobutton_select));

        }
        else startSelect();
    }

    private void startSelect(){
        viewSelect = 1;
        selectId = all.getId();
        all.setHighlightColor(appInterface.getAppContext().getResources().getColor(R.color.radiobutton_select));
        all_text.setTextColor(appInterface.getAppContext().getResources().getColor(R.color.radiobutton_select));
    }

    // up also means left when the move is horizontal
    private void startSelect(boolean vertical,boolean up){
        // The first key of any direction only highlights the all option. Vertically, UP from
        // either radio moves the highlight to the navigation bar (-1 to the controller) and
        // whitens both options. UP from OK returns to all, even if bought was highlighted before.
        // DOWN from the bar returns to all, and DOWN from either radio moves to OK. Horizontally,
        // the bar is stepped by -1 or +1, and the content moves between the radio labels.
        if(viewSelect == -1){
            startSelect();
        }else if(vertical){
            if(up){
                if(viewSelect==1){
                    if(selectId==all.getId()||selectId==bought.getId()){
                        dispatchPageNavigationController(-1);
                        all.setHighlightColor(appInterface.getAppContext().getResources().getColor(R.color.white));
                        all_text.setTextColor(appInterface.getAppContext().getResources().getColor(R.color.white));
                        bought.setHighlightColor(appInterface.getAppContext().getResources().getColor(R.color.white));
                        bought_text.setTextColor(appInterface.getAppContext().getResources().getColor(R.color.white));
                        viewSelect = 0;
                        selectId = -1;
                    }else if(selectId==ok.getId()){
                        ok.stateNormal();
                        selectId = all.getId();
                        all.setHighlightColor(appInterface.getAppContext().getResources().getColor(R.color.radiobutton_select));
                        all_text.setTextColor(appInterface.getAppContext().getResources().getColor(R.color.radiobutton_select));
                    }
                }
            }else {
                if(viewSelect==0){
                    viewSelect = 1;
                    dispatchPageNavigationController(0);
                    selectId = all.getId();
                    all.setHighlightColor(appInterface.getAppContext().getResources().getColor(R.color.radiobutton_select));
                    all_text.setTextColor(appInterface.getAppContext().getResources().getColor(R.color.radiobutton_select));
                }else {
                    if(selectId==all.getId()||selectId==bought.getId()){
                        all.setHighlightColor(appInterface.getAppContext().getResources().getColor(R.color.white));
                        all_text.setTextColor(appInterface.getAppContext().getResources().getColor(R.color.white));
                        bought.setHighlightColor(appInterface.getAppContext().getResources().getColor(R.color.white));
                        bought_text.setTextColor(appInterface.getAppContext().getResources().getColor(R.color.white));
                        selectId = ok.getId();
                        ok.stateSelect();
                    }
                }
            }
        }else {
            if(up){
                if(viewSelect==0){
                    dispatchPageNavigationController(-1);
                }else if(viewSelect==1){
                    horzontalDispatch(true);
                }
            }else {
                if(viewSelect==0){
                    dispatchPageNavigationController(1);
                }else if(viewSelect==1){
                    horzontalDispatch(false);
                }
            }
        }
    }

    /**
     * Enter does nothing until a first move has set viewSelect.
     */
    private void dispatchClickeEnter(){
        if(viewSelect==-1){
            return;
        }
        if(viewSelect==0){
            dispatchPageNavigationControllerEnter();
        }else if(viewSelect==1){
            dispatchEnterView();
        }
    }

    /**
     * Only label colours change here; left moves bought to all and right moves all to bought. When
     * OK is highlighted, neither branch matches and nothing moves.
     */
    private void horzontalDispatch(boolean left){
        if(selectId==-1){
            selectId = all.getId();
            all.setHighlightColor(appInterface.getAppContext().getResources().getColor(R.color.radiobutton_select));
            all_text.setTextColor(appInterface.getAppContext().getResources().getColor(R.color.radiobutton_select));
        }else {
            if(left){
                if(selectId==bought.getId()){
                    selectId=all.getId();
                    all_text.setTextColor(appInterface.getAppContext().getResources().getColor(R.color.radiobutton_select));
                    bought_text.setTextColor(appInterface.getAppContext().getResources().getColor(R.color.white));
                }

            }else {
                if(selectId==all.getId()){
                    selectId=bought.getId();
                    bought_text.setTextColor(appInterface.getAppContext().getResources().getColor(R.color.radiobutton_select));
                    all_text.setTextColor(appInterface.getAppContext().getResources().getColor(R.color.white));
                }
            }
        }
    }

    /**
     * A radio is toggled by passing the opposite of its checked state. Pressing Enter on the
     * checked option sends false, which onCheckedChanged ignores, so one option always stays
     * chosen. Pressing Enter on the unchecked option sends true, which switches the choice.
     */
    private void dispatchEnterView(){
        if(selectId==-1){
            return;
        }
        if(selectId==ok.getId()){
            onClick(ok);
        }else if(selectId==all.getId()){
            onCheckedChanged(all,!all.isChecked());
        }else if(selectId==bought.getId()){
            onCheckedChanged(bought,!bought.isChecked());
        }
    }

    /**
     * Builds a two-state colour list: white when unchecked and radiobutton_select when checked.
     */
    private void setColor(AppCompatRadioButton button){
        int states[][] = {{-android.R.attr.state_checked}, {android.R.attr.state_checked}};
        int colors[] = {ContextCompat.getColor(appInterface.getAppContext(), R.color.white), ContextCompat.getColor(appInterface.getAppContext(), R.color.radiobutton_select)};
        ColorStateList myList = new ColorStateList(states, colors);
    }

    private void selectRadioButton(AppCompatRadioButton radioButton,int color){
        // From API 21 the button graphic is tinted with setButtonTintList; older versions get only
        // a highlight colour.
        if(Build.VERSION.SDK_INT >= 21){

            radioButton.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(appInterface.getAppContext(), color)));
        }else {
            radioButton.setHighlightColor(ContextCompat.getColor(appInterface.getAppContext(), color));
        }
        radioButton.invalidate();
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.ok){
            // Nothing happens if the pending choice equals the stored one. Otherwise the success
            // message is shown, the setting is saved, and a started guide reloads its filters with
            // a null argument.
            if(getAppInterface().getUserInfo().isOnlyBought()!=isBought){
                error_msg.setVisibility(View.VISIBLE);
                getAppInterface().getUserInfo().setOnlyBought(isBought);
                if(LoadGuide.getInstance().isStarted())LoadGuide.getInstance().getFilters(null);
            }
        }
    }
}
