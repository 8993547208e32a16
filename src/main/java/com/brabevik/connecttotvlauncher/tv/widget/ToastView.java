/*
 * Builds a long, screen-centred toast whose view is the toast_view layout showing the given
 * message; the factory only prepares the toast, so the caller must still call show on it.
 */
package com.brabevik.connecttotvlauncher.tv.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brabevik.connecttotvlauncher.R;

public class ToastView  extends  Toast {
    public ToastView(Context c) {
        super(c);
    }




    public static ToastView showRecordMassege(Context context, String msg){
        ToastView t = new ToastView(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The inflated root is cast directly to TextView, so the root of toast_view must be a
        // TextView.
        View view = inflater.inflate(R.layout.toast_view, null);
        TextView tv = (TextView)view;
        tv.setText(msg);
        t.setView(tv);
        t.setDuration(Toast.LENGTH_LONG);
        t.setGravity(Gravity.CENTER, 0, 0);
        return t;
    }
}
