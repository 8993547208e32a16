/*
 * Page fragment that handles nothing: long key events and day changes both return false, and
 * clicks are ignored.
 */
package com.brabevik.connecttotvlauncher.tv.fragments;

import android.view.View;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;

import java.util.Calendar;

public class ScreenMode extends PageFragment {
    @Override
    public boolean onLongEvent(ConnectToProcessor.SelectEnum selectEnum) {
        return false;
    }

    @Override
    public boolean changeDay(Calendar clendar) {
        return false;
    }

    @Override
    public void onClick(View v) {

    }
}
