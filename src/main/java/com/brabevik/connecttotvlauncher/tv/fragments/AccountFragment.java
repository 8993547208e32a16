/*
 * Base for the account pages, which inflates a shared layout with a top bar holding a language
 * menu and a centre container that each subclass fills. In onViewCreated the language menu is
 * wired up first, then the subclass's centre layout (getCenterResID) is inflated and handed to
 * getCenterLayout for binding, and only then does the parent's onViewCreated run. Each key press
 * is turned into a SelectEnum by ConnectToProcessor and passed to the subclass's dispatchEvent. A
 * language picked in the menu is stored in the user info and applied through appInterface, and
 * updateLanguage then refreshes the menu and the company text.
 */
package com.brabevik.connecttotvlauncher.tv.fragments;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.ConnectToProcessor.SelectEnum;
import com.brabevik.connecttotvlauncher.ConnectToProcessor.Stat;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.tv.widget.MenuViewLanguage;

import java.util.Calendar;

public abstract class AccountFragment extends PageFragment{

    private ConstraintLayout main_view_centre;
    private ImageView gmail,facebook,twiter;
    protected MenuViewLanguage language;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null root means the root's layout_* attributes are not resolved against
        // the container that the fragment manager passes in.
        return LayoutInflater.from(getContext()).inflate(R.layout.acount_divider_layout,null,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        language=view.findViewById(R.id.language);
        language.setChangeLanguage(changeLanguage);
        language.setAppInterface(appInterface);
        confirmLangvich(language);
        main_view_centre=view.findViewById(R.id.main_view_centre);
        facebook=view.findViewById(R.id.fac);
        gmail=view.findViewById(R.id.gmail);
        twiter=view.findViewById(R.id.twiter);
        // This calls the subclass's getCenterLayout, so its view fields are bound before the
        // parent's onViewCreated runs.
        setCenterView(getCenterResID());
        super.onViewCreated(view, savedInstanceState);
    }
    /**
     * Requires onViewCreated to have run, since both language and getView() must be non-null; the
     * view is placed just before the language menu and centred vertically in main_view_top.
     */
    public final void addTopView(View v){
        ConstraintLayout.LayoutParams params=new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,ConstraintLayout.LayoutParams.WRAP_CONTENT);
        params.endToStart=language.getId();
        // app type 2 gets a doubled end margin
        if(appInterface.getAppType()!= 2) {
            params.setMarginEnd(appInterface.getAppContext().getResources().getDimensionPixelOffset(R.dimen.padding10));
        }
        else {
            params.setMarginEnd(appInterface.getAppContext().getResources().getDimensionPixelOffset(R.dimen.padding10)*2);
        }
        params.topToTop=ConstraintLayout.LayoutParams.PARENT_ID;params.bottomToBottom=ConstraintLayout.LayoutParams.PARENT_ID;
        v.setLayoutParams(params);
        ((ConstraintLayout)getView().findViewById(R.id.main_view_top)).addView(v);
    }
    /**
     * The login page fills the whole centre area; any other state gets wrap-content height but
     * stays vertically centred because both top and bottom are pinned to the parent.
     */
    private void setCenterView(int resId){
        View view= LayoutInflater.from(getContext()).inflate(resId,null,false);
        main_view_centre.addView(view);
        ConstraintLayout.LayoutParams params;
        if(getState().ordinal()==Stat.PAGE_LOGIN.ordinal()){
            params=new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,ConstraintLayout.LayoutParams.MATCH_PARENT);
        }else params=new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,ConstraintLayout.LayoutParams.WRAP_CONTENT);
        params.bottomToBottom=ConstraintLayout.LayoutParams.PARENT_ID;
        params.startToStart=ConstraintLayout.LayoutParams.PARENT_ID;
        params.endToEnd=ConstraintLayout.LayoutParams.PARENT_ID;
        params.topToTop=ConstraintLayout.LayoutParams.PARENT_ID;
        view.setLayoutParams(params);
        getCenterLayout(view);
    }
    public void customView(View view, int color){
        GradientDrawable gradientDrawable=new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // The radius is 1.5% of the screen width, e.g. 1920 px gives 28.8 px; the eight array
        // values are the x and y radii of all four corners.
        float dp= (float) (getAppInterface().getAppContext().getResources().getDisplayMetrics().widthPixels*0.015);
        gradientDrawable.setCornerRadii(new float[]{dp,dp,dp,dp,dp,dp,dp,dp});
        gradientDrawable.setColor(color);
        view.setBackground(gradientDrawable);
    }
    /**
     * Stores the chosen language in the user info first, then asks appInterface to switch language
     * for the given state.
     */
    MenuViewLanguage.ChangeLanguage changeLanguage=new MenuViewLanguage.ChangeLanguage() {
        @Override
        public void changeLanguage(Stat stat, String lang) {
            appInterface.getUserInfo().setLanguage(lang);
            appInterface.changeLanguage(stat);
        }
    };
    /**
     * Hooks for subclasses: key handling, which centre layout to inflate, binding that layout, and
     * how the language menu is shown.
     */
    public abstract void dispatchEvent(SelectEnum selectEnum);
    public abstract int getCenterResID();
    public abstract void getCenterLayout(View view);
    public abstract void confirmLangvich(MenuViewLanguage menuViewLanguage);
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The parent's return value is passed back unchanged, so dispatchEvent cannot consume the
        // key.
        dispatchEvent(ConnectToProcessor.getEventDispatch(event));
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void updateLanguage(Stat stat) {
        super.updateLanguage(stat);
        // When the menu is scaled, meaning it has focus, scaling off and back on reapplies the
        // focused look to the relabelled menu.
        if(language.isScale()){
            language.setStateLang();
            language.scaleOFF();
            language.scaleOn();
        }else {
            language.setStateLang();
        }
        // The company text is read from resources again so it appears in the new locale.
        TextView s=getView().findViewById(R.id.company_msg);
        s.setText(R.string.company_msg);
    }

    /**
     * Day changes and long presses are not handled by account pages.
     */
    @Override
    public boolean changeDay(Calendar calendar) {
        return false;
    }

    @Override
    public boolean onLongEvent(SelectEnum selectEnum) {
        return false;
    }
}
