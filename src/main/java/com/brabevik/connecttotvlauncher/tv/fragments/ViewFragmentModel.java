/*
 * An abstract base for pages that share one screen frame from main_divider_layout, with slots for
 * user info, a title, a centre area, a bottom TV box and an extra RelativeLayout. onCreateView
 * inflates the frame and finds the slots. onViewCreated then inflates each subclass layout from
 * its resource id into its slot and passes the inflated view to the matching abstract hook, where
 * subclasses bind their views. On the main menu, or when the app type is 2, the bottom box is
 * hidden and left empty, and the centre takes 70% of the height. The static guide_view points to
 * the centre slot of the page created most recently.
 */
package com.brabevik.connecttotvlauncher.tv.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.tv.activity.MainBoxActivity;

public abstract class ViewFragmentModel extends PageFragment {

    private ConstraintLayout user_info;
    private ConstraintLayout title;
    /**
     * Static and public, so it is shared by every instance. onCreateView sets it to this page's
     * centre slot, and onDestroyView clears it only if it still points there.
     */
    public static ConstraintLayout guide_view;
    private ConstraintLayout tvBox;
    private RelativeLayout another_view;
    private ConstraintLayout playerImage;
    private ConstraintLayout centre;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Returns null until onCreateView has run.
     */
    protected RelativeLayout getContentView()
    {
        return another_view;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        playerImage = view.findViewById(R.id.video_playses);
        ViewGroup.LayoutParams params =  playerImage.getLayoutParams();
        // Sets the player image width to 30% of the screen width by changing the existing params
        // object. Example: 1920 px wide gives 576.
        params.width = (int)(appInterface.getDisplaye().getWidthPixels() * 0.3);
        // The slots are filled in the order user info, title, centre, then TV box. Every subclass
        // hook therefore runs before super.onViewCreated.
        setUserInfo(getUserInfoResID());
        setTitleInfo(getTitleInfoResID());
        setGuideView(getCenterResID());
        // This is the same condition that hides tvBox in onCreateView. The centre grows to 0.7 of
        // its parent's height, and getTvBoxResID and getTvBoxLayout are not used for these pages.
        if (getState() == ConnectToProcessor.Stat.PAGE_MAIN_MENU || appInterface.getAppType() == 2) {
            ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) guide_view.getLayoutParams();
            params1.matchConstraintPercentHeight = 0.7f;
            guide_view.setLayoutParams(params1);
        }else {
            setTvBox(getTvBoxResID());
        }

        // The page id is looked up by the state's ordinal written as a decimal string. Example:
        // ordinal 3 uses the key "3".
        appInterface.getUserInfo().setPageID( MainBoxActivity.map.get(Integer.toString(getState().ordinal()) ) );

        super.onViewCreated(view, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The frame is inflated with no parent. The slots are found right away, before
        // onViewCreated fills them.
        ConstraintLayout conteiner = (ConstraintLayout) LayoutInflater.from(getContext()).inflate(R.layout.main_divider_layout, null, false);
        user_info = conteiner.findViewById(R.id.user_info);
        title = conteiner.findViewById(R.id.title);
        centre = conteiner.findViewById(R.id.main_view_centre);
        guide_view = centre;
        tvBox = conteiner.findViewById(R.id.main_view_bouttom);
        if (getState() == ConnectToProcessor.Stat.PAGE_MAIN_MENU || appInterface.getAppType() == 2){
            tvBox.setVisibility(View.GONE);
        }
        another_view = conteiner.findViewById(R.id.other_view);
        return conteiner;

    }

    @Override
    public void onDestroyView() {
        // The static field is cleared only if it still refers to this instance's centre, so a
        // newer page that has replaced it keeps its own reference.
        if (guide_view == centre) {
            guide_view = null;
        }
        super.onDestroyView();
    }

    private void setUserInfo(int resID) {

        // The child is inflated without a parent, added to the slot, then given MATCH_PARENT
        // params tied to the parent's end.
        View view = LayoutInflater.from(getContext()).inflate(resID, null, false);
        user_info.addView(view);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        view.setLayoutParams(params);
        getUserInfoLayout(view);
    }

    private void setTitleInfo(int resID) {
        View view = LayoutInflater.from(getContext()).inflate(resID, null, false);
        title.addView(view);
        ConstraintLayout.LayoutParams params;
        // On PAGE_TV the title fills its slot. Everywhere else it wraps its height and is centred
        // by constraints on all four sides.
        if(getState() == ConnectToProcessor.Stat.PAGE_TV){
             params = new ConstraintLayout.LayoutParams(ConstraintLayout.
                     LayoutParams.MATCH_PARENT,ConstraintLayout.LayoutParams.MATCH_PARENT);
        }else{
            params= new ConstraintLayout.LayoutParams(ConstraintLayout.
                    LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        }

        view.setLayoutParams(params);
        getTitleInfoLayout(view);
    }

    private void setGuideView(int resID) {
        View view = LayoutInflater.from(getContext()).inflate(resID, null, false);
        // At this point guide_view is the centre slot that this instance set in onCreateView.
        guide_view.addView(view);
        ConstraintLayout.LayoutParams params ;

        // The main menu and settings pages are centred at wrap_content height. Every other page
        // fills the centre slot.
        if(getState() == ConnectToProcessor.Stat.PAGE_MAIN_MENU
                || getState() == ConnectToProcessor.Stat.PAGE_SETTINGS) {

            params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;

        }else{
             params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        }

        view.setLayoutParams(params);

        getCenterLayout(view);
    }
    private void setTvBox(int resID) {
        View view = LayoutInflater.from(getContext()).inflate(resID, null, false);
        tvBox.addView(view);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        view.setLayoutParams(params);
        getTvBoxLayout(view);
    }


    /**
     * Each hook receives the view inflated from the matching get…ResID value, after that view has
     * been added to its slot.
     */
    public abstract void getUserInfoLayout(View centerView);

    public final View getViewTitle() {return  title;}

    public abstract void getTitleInfoLayout(View centerView);

    public abstract void getCenterLayout(View centerView);

    public abstract void getTvBoxLayout(View centerView);

    public abstract int getTitleInfoResID();

    public abstract int getUserInfoResID();

    public abstract int getCenterResID();

    public abstract int getTvBoxResID();


    /**
     * These setters use slots that are found in onCreateView, so they can be called only after the
     * view exists.
     */
    public void setInfoBackgroundColor(int color){
        user_info.setBackgroundColor(color);
    }

    public void setInfoBacgroundDrawable(int  drawableResId){
       user_info.setBackgroundResource(drawableResId);
    }
    public void setTitleBackgroundColor(int color){
        title.setBackgroundColor(color);
    }
    public void setTitleBacgroundDrawable(int  drawableResId){
        title.setBackgroundResource(drawableResId);
    }
    public void setCentreBackgroundColor(int color){
        centre.setBackgroundColor(color);
    }
    public void setCentreBacgroundDrawable(int  drawableResId){
        centre.setBackgroundResource(drawableResId);
    }
    public void setBottomBackgroundColor(int color){
        tvBox.setBackgroundColor(color);
    }
    public void setBottomBackgroundDrawable(int  drawableResId){
        tvBox.setBackgroundResource(drawableResId);
    }
}
