/*
 * Turns remote-control keys on the app grid page into SelectEnum values for the subclass's
 * dispatchEvent, and refilters the grid on every search edit. Only Enter and D-pad center are
 * reported as handled here. Back returns to the launcher page, and every key except those two
 * still goes on to the inherited dispatchKeyEvent.
 */
package com.brabevik.connecttotvlauncher.tv.fragments;

import android.view.KeyEvent;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;

public abstract class LuncherApps extends LuncherAppView {

    public abstract void dispatchEvent(ConnectToProcessor.SelectEnum res);

    @Override
    public void onChange(String serch) {
        // Each search edit refilters the shown apps at once.
        ubdetApp(serch);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP){
            dispatchEvent(ConnectToProcessor.SelectEnum.UP);
        }else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN){
            dispatchEvent(ConnectToProcessor.SelectEnum.DOWN);
        }else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER){
            dispatchEvent(ConnectToProcessor.SelectEnum.CENTER);
            return true;
        }else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT){
            dispatchEvent(ConnectToProcessor.SelectEnum.LEFT);
        }else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT){
            dispatchEvent(ConnectToProcessor.SelectEnum.RIGHT);
        }else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            appInterface.onClikePage(ConnectToProcessor.Stat.PAGE_LAUNCHER);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public int getMenuResLayout() {
        return R.layout.luncher_app_menu;
    }
}
