/*
 * Shows a speed-test web page in the page's center area, loading speedTestUrl with the user's
 * language code appended. A language change is applied in place through a JavaScript set_lang
 * call. Remote-control keys keep viewSelect at 1 while the WebView has focus and at 0 while the
 * navigation controller does. Only Up leaves the WebView, and Enter acts only on the navigation
 * controller.
 */
package com.brabevik.connecttotvlauncher.tv.fragments;

import android.content.MutableContextWrapper;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;

public class SpedTestFragment extends MainFragment {


    /**
     * -1 means nothing selected yet, 0 the navigation controller, 1 the WebView.
     */
    int viewSelect = -1;
    /**
     * Id of the view that currently holds selection.
     */
    int selectId = -1;

    WebView webView;

    public SpedTestFragment() {
        // Required empty public constructor
    }


    @Override
    public int getCenterResID() {
        return R.layout.web_view_layout;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void getCenterLayout(View root) {

        setInfoBackgroundColor(Color.parseColor("#005C8F"));
        setTitleBackgroundColor(Color.parseColor("#005C8F"));
        setCentreBackgroundColor(Color.parseColor("#F1F2F3"));
        setBottomBackgroundColor(Color.parseColor("#50595A"));

        // The wrapper lets the WebView be built with the fragment's context while its base is
        // switched afterwards to the application context.
        MutableContextWrapper contextWrapper = new MutableContextWrapper(this.getContext());

        webView = new WebView(contextWrapper);

        contextWrapper.setBaseContext(appInterface.getAppContext());

        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT);

        webView.setLayoutParams(params);
        webView.setWebViewClient(new WebViewClient());
        WebViewClient client = new WebViewClient();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        ((ConstraintLayout) root).addView(webView);
        // The language code is appended directly, so a code such as "en" gives speedTestUrl
        // followed by "en".
        webView.loadUrl(ConnectToProcessor.speedTestUrl+appInterface.getUserInfo().getLanguage());
        if(appInterface.isSelected())startSelect();

    }



    @Override
    public void updateLanguage(ConnectToProcessor.Stat stat) {
        super.updateLanguage(stat);
        // Calls set_lang on the loaded page instead of reloading it; the page must define that
        // function.
        webView.loadUrl("javascript:set_lang('" +appInterface.getUserInfo().getLanguage()+"')",null);
    }



    @Override
    public void dispatchLeft() {
        cheickDispatch(false, true);
    }

    @Override
    public void dispatchRigth() {
        cheickDispatch(false, false);
    }

    @Override
    public void dispatchTop() {
        cheickDispatch(true, true);
    }

    @Override
    public void dispatchButtom() {
        cheickDispatch(true, false);
    }

    @Override
    public void dispatchEnter() {
        eneter();
    }

    @Override
    public void dispatchBack() {
        if(getState() != ConnectToProcessor.Stat.PAGE_MAIN_MENU) dispatchPageNavigationControllerBack();
    }

    /**
     * Gives the WebView focus on the first key press or when the app is already in selection mode.
     */
    private void startSelect() {
        viewSelect = 1;
        selectId = webView.getId();
        webView.requestFocus();
    }

    /**
     * top_hor true means a vertical key; right_left true means up or left. Down from the
     * navigation controller moves focus into the WebView and Up from the WebView moves it back.
     * Left and right page the navigation controller only while it is selected, and other keys in
     * the WebView are not handled here.
     */
    private void cheickDispatch(boolean top_hor, boolean right_left) {

        if(viewSelect ==-1){

             startSelect();
        }else if(viewSelect==0){
            if(top_hor){
                if(!right_left){
                    viewSelect=1;
                    selectId = webView.getId();
                    webView.requestFocus();
                    dispatchPageNavigationController(0);
                }
            }else {
                // Left pages by -1 and right by +1.
                dispatchPageNavigationController(right_left?-1:1);
            }
        }else if(viewSelect==1){
            if(top_hor&&right_left){
                viewSelect=0;
                webView.clearFocus();
                selectId =navigationController.getId();
                dispatchPageNavigationController(0);
            }
        }
    }

    private void eneter(){

        // Enter is ignored here while nothing or the WebView is selected; only state 0 forwards
        // it.
        if(viewSelect<=-1) return;
        else if(viewSelect==0){
            dispatchPageNavigationControllerEnter();
        }
    }

}
