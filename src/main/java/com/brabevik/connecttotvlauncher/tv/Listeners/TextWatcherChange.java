package com.brabevik.connecttotvlauncher.tv.Listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Text watcher that reports each finished change of a field as onChange with the field and its
 * new text.
 */
public class TextWatcherChange implements TextWatcher {

    private EditText editText;

    public TextWatcherChange(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        onChange(editText, s.toString());
    }

    public void onChange(EditText editText, String text) {
    }
}
