/*
 * An abstract tab page whose centre area is R.layout.tab_model, which holds two ConstraintLayout
 * containers. getCenterLayout finds both containers, gives the tab container a starting background
 * colour, and inflates the subclass's tab layout and page-menu layout into them. Each inflated
 * view is then passed to the subclass hook for that area. The green key opens the main menu page
 * and the yellow key triggers the navigation controller's language action. Protected helpers
 * forward selection, enter and back to the navigation controller set up in MainTab.
 */
package com.brabevik.connecttotvlauncher.tv.fragments.tab;

import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;

public abstract class TabModelFragment extends MainTab
{
    /**
     * Both containers stay null until getCenterLayout runs, so the background setters below must
     * not be called earlier.
     */
    ConstraintLayout tab_view;
    ConstraintLayout page_manu;

    @Override
    public void getCenterLayout(View layout)
    {
        tab_view = layout.findViewById(R.id.tab_view);
        // This colour is only a starting value; subclasses can replace it with
        // setTabViewBacgroundColor or setTabViewBacgroundDrawable.
        tab_view.setBackgroundColor(0xFF00FF00);

        page_manu = layout.findViewById(R.id.page_manu);

        // The tab content is inflated and passed to getTabLayout before the page menu goes through
        // getPageManuLayout.
        setTabLayout(getTabLayoutResID());
        setPageManuLayout(getPageManuResID());
    }

    @Override
    public int getCenterResID()
    {
        return R.layout.tab_model;
    }

    private void setTabLayout(int tabLayoutResID)
    {
        LayoutInflater l = LayoutInflater.from(getContext());
        View layout = l.inflate(tabLayoutResID, null, false);
        tab_view.addView(layout);
        // Full width and wrap-content height, with top and bottom both tied to the parent, so the
        // tab content sits vertically centred in tab_view.
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        layout.setLayoutParams(lp);
        getTabLayout(layout);
    }

    public abstract int getTabLayoutResID();

    public abstract void getTabLayout(View v);


    private void setPageManuLayout(int pageManuResID)
    {
        LayoutInflater l = LayoutInflater.from(getContext());
        View layout = l.inflate(pageManuResID, null, false);

        page_manu.addView(layout);
        // The page menu fills its container, without constraints.
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(lp);
        getPageManuLayout(layout);
    }

    public abstract int getPageManuResID();

    public abstract void getPageManuLayout(View v);

    protected void setTabViewBacgroundColor(int color)
    {
        tab_view.setBackgroundColor(color);
    }
    protected void setTabViewBacgroundDrawable(int resId)
    {
        tab_view.setBackgroundResource(resId);
    }

    protected void setPageManuBacgroundColor(int color)
    {
        page_manu.setBackgroundColor(color);
    }
    protected void setPageManuBacgroundDrawable(int resId)
    {
        page_manu.setBackgroundResource(resId);
    }

    @Override
    public void clickG()
    {
        // The green key leaves the tab for the main menu page.
        appInterface.onClikePage(ConnectToProcessor.Stat.PAGE_MAIN_MENU);
    }

    @Override
    public void clickY()
    {
        // The yellow key uses the language control owned by the navigation controller, so it
        // depends on getPageNavigationController having run.
        navigationController.getLanguage().clickLanguasge();
    }

    @Override
    public boolean onLongEvent(ConnectToProcessor.SelectEnum enumItem)
    {
        return false;
    }

    @Override
    public void onClick(View v)
    {

    }

    protected final void dispatchPageNavigationController(int page)
    {
        // Subclasses pass a page index here to move the navigation controller's selection.
        navigationController.changeSelectaction(page);
    }
    protected final void dispatchPageNavigationControllerEnter()
    {
        navigationController.enter();
    }
    protected final void dispatchPageNavigationControllerBack()
    {
        navigationController.enterBack();
    }
}
