/*
 * Shows and hides the soft keyboard through InputMethodManager, and tracks whether it is open in a
 * flag on the singleton. showKeyboard sets the flag and forces the keyboard up for an EditText.
 * closeKeyboard toggles it off only while the flag says it is open, so it does nothing after a
 * keyboard opened any other way. The static helpers need neither the instance nor the flag.
 */
package com.brabevik.connecttotvlauncher.tv.controller;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.brabevik.connecttotvlauncher.tv.utils.TVLog;

public class KeyboardController {
    private static KeyboardController keyboardController;
    private Activity activity;

    private boolean isOpenKeyboard = false;

    public KeyboardController(Activity activity) {
        this.activity = activity;
    }

    /**
     * Replaces any earlier instance; the flag read by closeKeyboard and showKeyboard is the one on
     * this latest instance.
     */
    public static void newInstance(Activity activity) {
        keyboardController = new KeyboardController(activity);
    }

    public static KeyboardController getInstance() {
        return keyboardController;
    }

    public boolean isOpenKeyboard() {
        return isOpenKeyboard;
    }

    public void setOpenKeyboard(boolean openKeyboard) {
        isOpenKeyboard = openKeyboard;
    }

    public final void closeKeyboard() {
        TVLog.wtf(Log.DEBUG, getClass(), "isOpenKeyboard : " + getInstance().isOpenKeyboard());
        // Reads and clears the singleton's flag, not this object's, which matters if several
        // instances exist.
        if (getInstance().isOpenKeyboard()) {
            getInstance().setOpenKeyboard(false);
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput toggles rather than hides, so correct behaviour relies on the flag
            // matching the real keyboard state.
            inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);

        }
    }

    public void showKeyboard(EditText editText) {
        getInstance().setOpenKeyboard(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInputFromWindow(editText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Leaves the flag unset, so closeKeyboard will not close a keyboard opened this way.
     */
    public static void showKeyboardV1(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInputFromWindow(editText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Hides at once whatever the flag says, without updating it, then clears the view's focus.
     */
    public static void closeImmediatelyKeyboard(Context context , View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        view.clearFocus();
    }
}
