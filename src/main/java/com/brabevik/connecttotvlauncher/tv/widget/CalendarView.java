package com.brabevik.connecttotvlauncher.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plain view, listed in ConnectToProcessor's class list. No code uses it yet; the calendar itself
 * is the popupdialog Calendar.
 */
public class CalendarView extends View {

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
