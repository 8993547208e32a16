/*
 * Events a page receives: permission results, key dispatch and long presses, OS time detection and
 * time changes. It also gets language updates, the SleepModeListener callbacks and every
 * NetworkAction callback. getStatPage reports which ConnectToProcessor.Stat the page belongs to.
 */
package com.brabevik.connecttotvlauncher.tv.interfaces;

import android.support.annotation.NonNull;
import android.view.KeyEvent;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.tv.widget.SleepMode;

import java.util.Calendar;

public interface PageInterface extends SleepMode.SleepModeListener, NetworkAction {
    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    ConnectToProcessor.Stat getStatPage();

    void updateLanguage(ConnectToProcessor.Stat last);

    boolean dispatchKeyEvent(KeyEvent event);

    boolean onKeyLongPress(int keyCode, KeyEvent event);

    void osTimeDetect();

    void onTimeChange(Calendar calendar);
}
