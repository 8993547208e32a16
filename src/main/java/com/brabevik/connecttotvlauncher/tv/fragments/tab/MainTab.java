/*
 * An abstract base for tab pages that wires up the page navigation controller, supplies fixed
 * layout IDs for the user-info, title and box areas, and turns remote-control keys into abstract
 * dispatch hooks for subclasses. Arrow and enter keys reach their hooks only while the media view
 * is not in full-video mode. Back and the colour or function keys are handled in every mode. Every
 * key event is then also passed to the media view, whose verdict decides the return value.
 */
package com.brabevik.connecttotvlauncher.tv.fragments.tab;

import android.view.KeyEvent;
import android.view.View;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.tv.fragments.TitleInfoPage;
import com.brabevik.connecttotvlauncher.tv.widget.PageNavigationController;

public abstract class MainTab extends TitleInfoPage
{
    /**
     * Null until getPageNavigationController runs, so updateLanguage, and any subclass that uses
     * the controller, needs that call to have happened first.
     */
    PageNavigationController navigationController;

    @Override
    public void getPageNavigationController(View view)
    {
        navigationController = view.findViewById(R.id.page_navigation_controller);
        // The app interface is attached before init, so init with the current state runs on a
        // controller that already has it.
        navigationController.setAppInterface(getAppInterface());
        navigationController.init(getState());
    }

    @Override
    public void updateLanguage(ConnectToProcessor.Stat stat)
    {
        // The inherited page text is refreshed first, then the navigation controller's own labels.
        super.updateLanguage(stat);
        navigationController.updateLanguage();
    }

    @Override
    public int getUserInfoResID()
    {
        return R.layout.menu_user_info;
    }

    @Override
    public int getTitleInfoResID()
    {
        return R.layout.guide_title;
    }

    @Override
    public int getTvBoxResID()
    {
        return R.layout.menu_box_layout;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Each of the four arrow keys and enter is checked against isVideoFull, so in full-video
        // mode the hook is skipped and only the media view sees the key.
        if (event.getKeyCode() ==  KeyEvent.KEYCODE_DPAD_UP)
        {
            if (!mediaView.isVideoFull())
                dispatchTop();
        }
        else if (event.getKeyCode() ==  KeyEvent.KEYCODE_DPAD_DOWN)
        {
            if (!mediaView.isVideoFull())
                dispatchButtom();
        }
        else if (event.getKeyCode() ==  KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() ==  KeyEvent.KEYCODE_ENTER)
        {
            if (!mediaView.isVideoFull())
                dispatchEnter();
        }
        else if (event.getKeyCode() ==  KeyEvent.KEYCODE_DPAD_LEFT)
        {
            if (!mediaView.isVideoFull())
                dispatchLeft();
        }
        else if (event.getKeyCode() ==  KeyEvent.KEYCODE_DPAD_RIGHT)
        {
            if (!mediaView.isVideoFull())
                dispatchRigth();
        }
        else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
            dispatchBack();
        else if ( event.getKeyCode() == KeyEvent.KEYCODE_F11 ||
                event.getKeyCode() == KeyEvent.KEYCODE_PROG_YELLOW ||
                event.getKeyCode() == KeyEvent.KEYCODE_HEADSETHOOK
                )
            clickY();
        else if ( event.getKeyCode() == KeyEvent.KEYCODE_F10 ||
                event.getKeyCode() == KeyEvent.KEYCODE_PROG_GREEN ||
                event.getKeyCode() == KeyEvent.KEYCODE_SOFT_RIGHT
                )
            clickG();
        else if(event.getKeyCode() ==  KeyEvent.KEYCODE_F7)
            dispatchRecord();


        // This runs for every key, including ones a hook above already acted on. For example,
        // DPAD_UP in normal mode calls dispatchTop and then the media view, and the method returns
        // true unless isMediaEvent reports it as a media event.
        getMediaView().dispatchKeyEvent(event);
        return !getMediaView().isMediaEvent(event);
    }

    public abstract void dispatchTop();

    public abstract void dispatchButtom();

    public abstract void dispatchEnter();

    public abstract void dispatchBack();

    public abstract void dispatchLeft();

    public abstract void dispatchRecord();

    public abstract void dispatchRigth();
}
