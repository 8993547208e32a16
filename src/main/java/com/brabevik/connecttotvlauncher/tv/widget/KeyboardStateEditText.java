/*
 * An abstract edit text subclass that records whether the soft keyboard is open in the shared
 * KeyboardController. A plain tap on a focusable-in-touch-mode field marks it open, while a long
 * press, typically used for text selection, does not. Pressing back before the input method sees
 * the key marks it closed. The focus listener field mirrors focus into the same state when it is
 * registered on a view.
 */
package com.brabevik.connecttotvlauncher.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.brabevik.connecttotvlauncher.tv.controller.KeyboardController;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;
import com.brabevik.connecttotvlauncher.tv.utils.TextUtils;

public abstract class KeyboardStateEditText extends ErrorEditText implements View.OnLongClickListener {

    /**
     * Set by onLongClick and cleared on every touch-up, so only the touch that produced the long
     * press skips the keyboard-open update.
     */
    private boolean isLongPress = false;

    public KeyboardStateEditText(Context context) {
        // Both shorter constructors chain into the three-argument one so init always registers the
        // long-click listener.
        this(context, null);
    }

    public KeyboardStateEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean onLongClick(View view) {
        isLongPress = true;
        // Returning false leaves the long click unconsumed, so default long-press behaviour still
        // runs.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (isFocusableInTouchMode() && !isLongPress) {
                    TVLog.wtf(TVLog.LOG_LEVEL_5, this.getClass(), "onTouchEvent isOpenKeyboard : "
                            + KeyboardController.getInstance().isOpenKeyboard());
                    KeyboardController.getInstance().setOpenKeyboard(true);
                }
                isLongPress = false;
                break;
        }
        return super.onTouchEvent(event);

    }

    protected abstract void startTosSelect(int position);

    public KeyboardStateEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnLongClickListener(this);
    }

    public final void moveSelection() {
        // Places the cursor after the last character, only when the field has text.
        if (!TextUtils.isEmpty(this))
            setSelection(getText().toString().length());
    }

    View.OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            KeyboardController.getInstance().setOpenKeyboard(hasFocus);
        }
    };

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        boolean result = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            KeyboardController.getInstance().setOpenKeyboard(false);
            // Back is dispatched to the view itself and false is returned, so the input method
            // still receives the key.
            dispatchKeyEvent(event);
        } else {
            result = super.onKeyPreIme(keyCode, event);
        }
        return result;
    }
}
