/*
 * Shows a scrollable help page filled from localized strings, and lets the remote's arrow keys
 * move focus between the page navigation controller and the scrolling text. getCenterResID
 * supplies the layout and creates the HelpController, which getCenterLayout then needs.
 * getCenterLayout fills the numbered list items and sets the area colours. It also measures the
 * scroll range once layout is done and sizes the scroll step from the display height. The
 * dispatch* overrides feed selectVerticall, selectHorizontall and selectEnter. These share
 * selectPos: -1 means nothing is chosen yet, 0 the navigation controller and 1 the scroll content.
 * setLanguage rewrites every label, and updateLanguage runs it again.
 */
package com.brabevik.connecttotvlauncher.tv.fragments;

import android.graphics.Color;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.lokossnippety.core.Snippety;
import com.brabevik.connecttotvlauncher.lokossnippety.core.Truss;
import com.brabevik.connecttotvlauncher.tv.controller.HelpController;
import com.brabevik.connecttotvlauncher.tv.widget.HelpItem;

public class HelpFragment extends MainFragment {

    /**
     * Focus state shared by the key handlers: -1 before the first key press, 0 when keys go to the
     * page navigation controller, and 1 when up and down scroll the help text. Only isSelctPos
     * moves it from -1, and it always moves it to 1.
     */
    private int selectPos = -1;


    /**
     * Pixels moved per up or down press. getCenterLayout sets it to a fifth of the display height,
     * for example 216 on a 1080-pixel-high display.
     */
    private int deltaScroll=0;

    /**
     * Largest scroll offset: the content height minus the ScrollView's own height, e.g. 3000 - 800
     * = 2200. It stays 0 until the first global layout pass fills it in.
     */
    int maxScroll =0;

    /**
     * Besides giving the help layout, this creates helpController from the app resources.
     * getCenterLayout calls setConteiner on that field, so this must run first or that call hits a
     * null reference.
     */
    @Override
    public int getCenterResID() {
        helpController= HelpController.newInstance(appInterface.getAppContext().getResources());
        return R.layout.help;
    }

    HelpController helpController;


    /**
     * Pixel widths read from the space_medium and space_xlarge dimensions and passed to every
     * Snippety.number call for the numbered list items.
     */
    int leadWidth,gapWidth;

    ScrollView scrollView;

    @Override
    public void getCenterLayout(View view) {
        // Hands the inflated help view to the controller before any content is filled in.
        helpController.setConteiner(view);

        view.setBackgroundColor(Color.parseColor("#01495A"));
        leadWidth = appInterface.getAppContext().getResources().getDimensionPixelOffset(R.dimen.space_medium);
        gapWidth = appInterface.getAppContext().getResources().getDimensionPixelOffset(R.dimen.space_xlarge);


        // Each of the seven list items below passes its string through Truss.appendln, together
        // with a Snippety.number built from the two widths and the item's position, 1 to 7.
        // setLanguage, run later in this method, sets these same seven views again to plain
        // strings prefixed "1." to "7.".
        TextView help_channels_list_one = view.findViewById(R.id.help_channels_list_one);
        help_channels_list_one.setText(
                new Truss().appendln(appInterface.getAppContext().getResources().getString(R.string.help_favorite),
                new Snippety().number(leadWidth, gapWidth, 1), false).build());

        TextView help_channels_list_two = view.findViewById(R.id.help_channels_list_two);
        help_channels_list_two.setText(
                new Truss().appendln(appInterface.getAppContext().getResources().getString(R.string.help_block_unblock),
                new Snippety().number(leadWidth, gapWidth, 2), false).build());

        TextView help_channels_list_free = view.findViewById(R.id.help_channels_list_free);
        help_channels_list_free.setText(
                new Truss().appendln(appInterface.getAppContext().getResources().getString(R.string.help_recording_guide),
                new Snippety().number(leadWidth, gapWidth, 3), false).build());


        TextView help_channels_list_fore = view.findViewById(R.id.help_channels_list_fore);
        help_channels_list_fore.setText(
                new Truss().appendln(appInterface.getAppContext().getResources().getString(R.string.help_watch_prgram),
                new Snippety().number(leadWidth, gapWidth, 4), false).build());

        TextView help_more_info = view.findViewById(R.id.help_more_info);
        help_more_info.setText(
                new Truss().appendln(appInterface.getAppContext().getResources().getString(R.string.help_more_info),
                new Snippety().number(leadWidth, gapWidth, 5), false).build());

        TextView help_filters = view.findViewById(R.id.help_filters);
        help_filters.setText(
                new Truss().appendln(appInterface.getAppContext().getResources().getString(R.string.help_filters),
                new Snippety().number(leadWidth, gapWidth, 6), false).build());

        TextView help_change_date = view.findViewById(R.id.help_change_date);
        help_change_date.setText(
                new Truss().appendln(appInterface.getAppContext().getResources().getString(R.string.help_change_date),
                new Snippety().number(leadWidth, gapWidth, 7), false).build());

        // Colours for the surrounding areas that MainFragment provides. The centre colour is
        // separate from the background set on view above.
        setInfoBackgroundColor(Color.parseColor("#005C8F"));
        setTitleBackgroundColor(Color.parseColor("#005C8F"));
        setCentreBackgroundColor(Color.parseColor("#F1F2F3"));
        setBottomBackgroundColor(Color.parseColor("#50595A"));


        scrollView = view.findViewById(R.id.scrollView);

        // The content height is known only after layout, so maxScroll is computed in a layout
        // listener rather than here.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so it runs once. Later layout passes do not
                // update maxScroll.
                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // getChildAt(0) takes the single direct child that a ScrollView holds as the full
                // scrollable content.
                maxScroll = scrollView.getChildAt(0).getMeasuredHeight() - scrollView.getMeasuredHeight();
            }
        });



        setLanguage();

         // The double product is truncated toward zero by the int cast, e.g. 1080 * .2 = 216, and
         // 721 * .2 = 144.2 becomes 144.
         deltaScroll=(int)((double) appInterface.getDisplaye().getHeightPixels() *.2);

        // When the app is already in selected mode, isSelctPos moves selectPos from -1 to 1 now.
        // The first up or down press then scrolls instead of being used up to start selection.
        if (appInterface.isSelected()) {
            isSelctPos();
        }

    }

    /**
     * Clicks are ignored; this page reacts only to the dispatch* key callbacks.
     */
    @Override
    public void onClick(View view) {

    }


    /**
     * Lets MainFragment update its own parts first, then reloads every help label in the current
     * locale.
     */
    @Override
    public void updateLanguage(ConnectToProcessor.Stat state){
        super.updateLanguage(state);
        setLanguage();
    }



    /**
     * Reads each label from resources again, so a locale change shows without rebuilding the view.
     * Section headings get a number prefix and a space, such as "1.1 " or "4.9 ", while list items
     * get "1." to "7." with no space. Several views reuse one string; for example, the *_e views
     * repeat the button labels. Each findViewById result is cast to HelpItem or TextView, so an id
     * of another view type throws ClassCastException, and an id missing from the view throws
     * NullPointerException at setText.
     */
    public void setLanguage() {

        ((HelpItem)getView().findViewById(R.id.help_register_login)).setText(R.string.help_register_login);
        ((HelpItem)getView().findViewById(R.id.help_register)).setText("1.1 " + getString(R.string.help_register));
        ((TextView)getView().findViewById(R.id.help_register_text)).setText(R.string.help_register_text);
        ((HelpItem)getView().findViewById(R.id.help_forgot_password)).setText("1.2 " + getString(R.string.help_forgot_password));
        ((TextView)getView().findViewById(R.id.help_forgot_password_tex)).setText(R.string.help_forgot_password_text);
        ((HelpItem)getView().findViewById(R.id.help_tv)).setText(R.string.help_tv);
        ((HelpItem)getView().findViewById(R.id.help_top_search)).setText("3.1 " + getString(R.string.help_top_search));
        ((TextView)getView().findViewById(R.id.help_top_search_text)).setText(R.string.help_top_search_text);
        ((HelpItem)getView().findViewById(R.id.help_channels_list)).setText("3.2 " + getString(R.string.help_channels_list));
        ((TextView)getView().findViewById(R.id.help_channels_list_one)).setText("1." + appInterface.getAppContext().getResources().getString(R.string.help_favorite));
        ((TextView)getView().findViewById(R.id.help_channels_list_one_text)).setText(R.string.help_favorite_text);
        ((TextView)getView().findViewById(R.id.help_channels_list_two)).setText("2." + appInterface.getAppContext().getResources().getString(R.string.help_block_unblock));
        ((TextView)getView().findViewById(R.id.help_channels_list_two_text)).setText(R.string.help_block_unblock_text);
        ((TextView)getView().findViewById(R.id.help_channels_list_free)).setText("3." + appInterface.getAppContext().getResources().getString(R.string.help_recording_guide));
        ((TextView)getView().findViewById(R.id.help_channels_list_free_text)).setText(R.string.help_recording_guide_text);
        ((TextView)getView().findViewById(R.id.help_channels_list_fore)).setText("4." + appInterface.getAppContext().getResources().getString(R.string.help_watch_prgram));
        ((TextView)getView().findViewById(R.id.help_more_info)).setText("5." + appInterface.getAppContext().getResources().getString(R.string.help_more_info));
        ((TextView)getView().findViewById(R.id.help_filters)).setText("6." + appInterface.getAppContext().getResources().getString(R.string.help_filters));
        ((TextView)getView().findViewById(R.id.help_change_date)).setText("7." + appInterface.getAppContext().getResources().getString(R.string.help_change_date));
        ((TextView)getView().findViewById(R.id.help_channels_list_fore_text)).setText(R.string.help_watch_prgram_text);
        ((TextView)getView().findViewById(R.id.help_more_info_text)).setText(R.string.help_more_info_text);
        ((TextView)getView().findViewById(R.id.help_filters_text)).setText(R.string.help_filters_text);
        ((TextView)getView().findViewById(R.id.help_change_date_text)).setText(R.string.help_change_date_text);
        ((HelpItem)getView().findViewById(R.id.help_recordings)).setText(R.string.help_recordings);
        ((HelpItem)getView().findViewById(R.id.help_recordings_add_request)).setText("5.1 " + getString(R.string.help_add_request));
        ((TextView)getView().findViewById(R.id.help_recordings_add_request_text1)).setText(R.string.help_add_request_text1);
        ((TextView)getView().findViewById(R.id.help_recordings_add_request_text2)).setText(R.string.help_add_request_text2);
        ((HelpItem)getView().findViewById(R.id.help_recordings_all_recording)).setText("5.2 " + getString(R.string.help_all_recordings));
        ((TextView)getView().findViewById(R.id.help_recordings_all_recording_text)).setText(R.string.help_all_recordings_text);
        ((HelpItem)getView().findViewById(R.id.help_recordings_all_request)).setText("5.3 " + getString(R.string.help_all_requests));
        ((TextView)getView().findViewById(R.id.help_recordings_all_request_text)).setText(R.string.help_all_requests_text);
        ((HelpItem)getView().findViewById(R.id.help_recordings_search)).setText("5.4 " + getString(R.string.help_search));
        ((TextView)getView().findViewById(R.id.help_recordings_search_text)).setText(R.string.help_recordings_search_text);
        ((HelpItem)getView().findViewById(R.id.help_recordings_parental_control)).setText("5.5 " + getString(R.string.help_parental_control));
        ((TextView)getView().findViewById(R.id.help_recordings_parental_control_text)).setText(R.string.help_recordings_parental_control_text_1);
        ((HelpItem)getView().findViewById(R.id.help_on_demand)).setText(R.string.help_on_demand);
        ((HelpItem)getView().findViewById(R.id.help_on_demand_popular)).setText("2.1 " + getString(R.string.help_popular));
        ((TextView)getView().findViewById(R.id.help_on_demand_popular_text)).setText(R.string.help_recordings_parental_control_text);
        ((HelpItem)getView().findViewById(R.id.help_on_demand_recommended)).setText("2.2 " + getString(R.string.help_recommended));
        ((TextView)getView().findViewById(R.id.help_on_demand_recommended_text)).setText(R.string.help_on_demand_recommended_text);
        ((HelpItem)getView().findViewById(R.id.help_on_demand_new)).setText("2.3 " + getString(R.string.help_new));
        ((TextView)getView().findViewById(R.id.help_on_demand_new_text)).setText(R.string.help_on_demand_new_text);
        ((HelpItem)getView().findViewById(R.id.help_on_demand_search)).setText("2.4 " + getString(R.string.help_search));
        ((TextView)getView().findViewById(R.id.help_on_demand_search_text)).setText(R.string.help_on_demand_search_text);
        ((HelpItem)getView().findViewById(R.id.help_on_demand_filters)).setText("2.5 " + getString(R.string.help_on_demand_filters));
        ((TextView)getView().findViewById(R.id.help_on_demand_filters_text)).setText(R.string.help_on_demand_filters_text);
        ((HelpItem)getView().findViewById(R.id.help_on_demand_parental_control)).setText("2.6 " + getString(R.string.help_parental_control));
        ((TextView)getView().findViewById(R.id.help_on_demand_parental_control_text)).setText(R.string.help_on_demand_parental_control_text);
        ((HelpItem)getView().findViewById(R.id.help_tv_settings)).setText(R.string.help_tv_settings);
        ((HelpItem)getView().findViewById(R.id.help_tv_settings_parental_control)).setText("4.1 " + getString(R.string.Parental_Control));
        ((TextView)getView().findViewById(R.id.help_tv_settings_parental_control_text)).setText(R.string.help_on_demand_parental_control_text);
        ((HelpItem)getView().findViewById(R.id.help_tv_settings_remote_controller_setup)).setText("4.2 " + getString(R.string.Remote_Controller_Setup));
        ((TextView)getView().findViewById(R.id.help_tv_settings_remote_controller_setup_text)).setText(R.string.help_tv_settings_remote_controller_setup_text);
        ((HelpItem)getView().findViewById(R.id.help_tv_settings_info_test)).setText("4.3 " + getString(R.string.help_info_test));
        ((TextView)getView().findViewById(R.id.help_tv_settings_info_test_text)).setText(R.string.help_tv_settings_info_test_text);
        ((HelpItem)getView().findViewById(R.id.help_tv_settings_buy)).setText("4.4 " + getString(R.string.help_buy));
        ((TextView)getView().findViewById(R.id.help_tv_settings_buy_text)).setText(R.string.help_tv_settings_buy_text);
        ((HelpItem)getView().findViewById(R.id.help_tv_settings_reset_guide)).setText("4.5 " + getString(R.string.help_reset_guide));
        ((TextView)getView().findViewById(R.id.help_tv_settings_reset_guide_text)).setText(R.string.help_tv_settings_reset_guide_text);
        ((HelpItem)getView().findViewById(R.id.help_tv_settings_time_format)).setText("4.6 " + getString(R.string.help_time_format));
        ((HelpItem)getView().findViewById(R.id.help_channel_display_setup)).setText("4.7 " + getString(R.string.help_channel_display_setup));
        ((HelpItem)getView().findViewById(R.id.help_parental_control_status)).setText("4.8 " + getString(R.string.help_parental_control_status));
        ((TextView)getView().findViewById(R.id.help_tv_settings_time_format_text)).setText(R.string.help_tv_settings_time_format_text);
        ((TextView)getView().findViewById(R.id.help_channel_display_setup_text)).setText(R.string.help_channel_display_setup_text);
        ((TextView)getView().findViewById(R.id.help_parental_control_status_text)).setText(R.string.help_parental_control_status_text);
        ((HelpItem)getView().findViewById(R.id.help_sleep_mode)).setText("4.9 " + getString(R.string.sleep_mode));
        ((TextView)getView().findViewById(R.id.help_sleep_mode_text)).setText(R.string.help_sleep_mode_text);
        ((HelpItem)getView().findViewById(R.id.help_regular_acount)).setText(R.string.help_regular_remote_acount);
        ((HelpItem)getView().findViewById(R.id.help_regular_connectto_settings)).setText(R.string.help_regular_connectto_settings);
        ((HelpItem)getView().findViewById(R.id.help_regular_remote_control)).setText(R.string.help_regular_remote_control);
        ((TextView)getView().findViewById(R.id.help_regular_acount_text)).setText(R.string.help_regular_remote_acount_text);
        ((TextView)getView().findViewById(R.id.help_regular_connectto_settings_text)).setText(R.string.help_regular_connectto_settings_text);
        ((TextView)getView().findViewById(R.id.help_regular_remote_control_text)).setText(R.string.help_regular_remote_control_text);
        ((TextView)getView().findViewById(R.id.help_header_1)).setText(R.string.help_header_1);
        ((TextView)getView().findViewById(R.id.help_description_1)).setText(R.string.help_description_1);
        ((TextView)getView().findViewById(R.id.help_blue_button)).setText(R.string.help_blue_button);
        ((TextView)getView().findViewById(R.id.help_red_button)).setText(R.string.help_red_button);
        ((TextView)getView().findViewById(R.id.help_yellow)).setText(R.string.help_yellow);
        ((TextView)getView().findViewById(R.id.help_menu)).setText(R.string.help_menu);
        ((TextView)getView().findViewById(R.id.help_home)).setText(R.string.help_home);
        ((TextView)getView().findViewById(R.id.help_info)).setText(R.string.help_info);
        ((TextView)getView().findViewById(R.id.help_m_m)).setText(R.string.help_m_m);
        ((TextView)getView().findViewById(R.id.help_open_close)).setText(R.string.help_open_close);
        ((TextView)getView().findViewById(R.id.help_vol_p)).setText(R.string.help_vol_p);
        ((TextView)getView().findViewById(R.id.help_vol_m)).setText(R.string.help_vol_m);
        ((TextView)getView().findViewById(R.id.help_zoom_in)).setText(R.string.help_zoom_in);
        ((TextView)getView().findViewById(R.id.help_zoom_out)).setText(R.string.help_zoom_out);
        ((TextView)getView().findViewById(R.id.help_page_up)).setText(R.string.help_page_up);
        ((TextView)getView().findViewById(R.id.help_page_down)).setText(R.string.help_page_down);
        ((TextView)getView().findViewById(R.id.help_header_2)).setText(R.string.help_header_2);
        ((TextView)getView().findViewById(R.id.help_description_2)).setText(R.string.help_description_2);
        ((TextView)getView().findViewById(R.id.help_slow_back)).setText(R.string.help_slow_back);
        ((TextView)getView().findViewById(R.id.help_slow_forward)).setText(R.string.help_slow_forward);
        ((TextView)getView().findViewById(R.id.help_fast_back)).setText(R.string.help_fast_back);
        ((TextView)getView().findViewById(R.id.help_fast_forward)).setText(R.string.help_fast_forward);
        ((TextView)getView().findViewById(R.id.help_record)).setText(R.string.help_record);
        ((TextView)getView().findViewById(R.id.help_play_pause)).setText(R.string.help_play_pause);
        ((TextView)getView().findViewById(R.id.help_zoom_in_e)).setText(R.string.help_zoom_in);
        ((TextView)getView().findViewById(R.id.help_zoom_out_e)).setText(R.string.help_zoom_out);
        ((TextView)getView().findViewById(R.id.help_m_m_e)).setText(R.string.help_m_m);
        ((TextView)getView().findViewById(R.id.help_open_close_e)).setText(R.string.help_open_close);
        ((TextView)getView().findViewById(R.id.help_info_e)).setText(R.string.help_info);
        ((TextView)getView().findViewById(R.id.help_page_up_e)).setText(R.string.help_page_up);
        ((TextView)getView().findViewById(R.id.help_page_down_e)).setText(R.string.help_page_down);
        ((TextView)getView().findViewById(R.id.help_vol_p_e)).setText(R.string.help_vol_p);
        ((TextView)getView().findViewById(R.id.help_vol_m_e)).setText(R.string.help_vol_m);
        ((TextView)getView().findViewById(R.id.help_mute)).setText(R.string.help_mute);
        ((TextView)getView().findViewById(R.id.help_cursor)).setText(R.string.help_cursor);
        ((TextView)getView().findViewById(R.id.help_tv_switch)).setText(R.string.help_tv_switch);
        ((TextView)getView().findViewById(R.id.help_microphone)).setText(R.string.help_microphone);
        ((TextView)getView().findViewById(R.id.help_menu_e)).setText(R.string.help_menu);
        ((TextView)getView().findViewById(R.id.help_red_button_e)).setText(R.string.help_red_button);
        ((TextView)getView().findViewById(R.id.help_yellow_e)).setText(R.string.help_yellow);
        ((TextView)getView().findViewById(R.id.help_blue_button_e)).setText(R.string.help_blue_button);
        ((TextView)getView().findViewById(R.id.help_info_e1)).setText(R.string.help_info);
        ((TextView)getView().findViewById(R.id.help_box_menu)).setText(R.string.help_box_menu);
        ((TextView)getView().findViewById(R.id.help_guide_menu)).setText(R.string.help_guide_menu);
        ((TextView)getView().findViewById(R.id.help_backspace)).setText(R.string.help_backspace);
        ((TextView)getView().findViewById(R.id.help_caps)).setText(R.string.help_caps);
        ((TextView)getView().findViewById(R.id.help_enter)).setText(R.string.help_enter);
        ((TextView)getView().findViewById(R.id.help_space)).setText(R.string.help_space);
        ((TextView)getView().findViewById(R.id.help_alt)).setText(R.string.help_alt);
    }

    /**
     * Left and right act only while selectPos is 0; see selectHorizontall.
     */
    @Override
    public void dispatchLeft() {
        selectHorizontall(true);
    }

    @Override
    public void dispatchRigth() {
        selectHorizontall(false);
    }

    /**
     * Up and down move focus and scroll; see selectVerticall.
     */
    @Override
    public void dispatchTop() {
        selectVerticall(true);
    }

    @Override
    public void dispatchButtom() {
        selectVerticall(false);
    }

    /**
     * Enter is passed on only while the navigation controller has focus; see selectEnter.
     */
    @Override
    public void dispatchEnter() {
        selectEnter();
    }

    /**
     * Back reaches the navigation controller only when the state is not PAGE_MAIN_MENU; otherwise
     * the press is ignored here.
     */
    @Override
    public void dispatchBack() {
        if(getState()!=ConnectToProcessor.Stat.PAGE_MAIN_MENU)
        dispatchPageNavigationControllerBack();
    }

    /**
     * Handles up (top true) and down. While selectPos is -1, a press only sets it to 1 through
     * isSelctPos and does nothing else. In state 1, up scrolls by deltaScroll until that would
     * pass 0, then jumps to the top and hands focus to the navigation controller. In state 0, only
     * down acts, returning focus to the content.
     */
    private void selectVerticall(boolean top) {

        if (isSelctPos()) {
            if(selectPos==1){
                if (top) {
                    // Example with deltaScroll 216: at scrollY 300, up goes to 84. At 84, 84 - 216
                    // < 0, so the else branch runs.
                    if((scrollView.getScrollY() - deltaScroll)>=0)
                    scrollView.scrollTo(0, scrollView.getScrollY() - deltaScroll);
                    else {
                        // Jumps to the very top, then switches to state 0 and tells the navigation
                        // controller with a step of 0.
                        scrollView.fullScroll(ScrollView.FOCUS_UP);
                        selectPos=0;
                        dispatchPageNavigationController(0);
                    }

                } else {
                    // When this test holds, the view moves down by deltaScroll, and
                    // ScrollView.scrollTo clamps the offset to the content range. Otherwise it
                    // jumps to the bottom, and focus stays on the content.
                    if((scrollView.getScrollY() - deltaScroll) <= maxScroll)
                    scrollView.scrollTo(0, scrollView.getScrollY() + deltaScroll);
                    else
                    {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                }
            }else {
                // In state 0 an up press is ignored; down sends a step of 0 to the controller and
                // switches to scrolling.
                if(!top) {
                    dispatchPageNavigationController(0);
                    selectPos=1;
                }

            }



        }

    }

    /**
     * Sends -1 for left and 1 for right to the navigation controller. In states -1 and 1,
     * horizontal keys do nothing.
     */
    private void selectHorizontall(boolean left) {

        if(selectPos==0) {


            dispatchPageNavigationController(left ? -1 : 1);
        }

    }

    /**
     * Enter is forwarded only in state 0; in states -1 and 1 it does nothing.
     */
    private void selectEnter() {

        if(selectPos==0) {
            dispatchPageNavigationControllerEnter();
        }


    }

    /**
     * Returns whether a selection already existed. The first call sets selectPos to 1 and returns
     * false, so the caller skips that press. Every later call returns true without changing state.
     */
    private boolean isSelctPos() {

        if (selectPos == -1) {
            selectPos = 1;
            return false;
        } else {

            return true;
        }

    }


}
