package com.brabevik.connecttotvlauncher.tv.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * Edit text that shows an error message through EditText.setError and clears it again. The error
 * counts as showing while getError() is not null, so a plain setError(null) clears it too.
 */
public class ErrorEditText extends AppCompatEditText {

    /*
     * Resource id of the last message shown with showError(int)
     */
    private int errorMsgID = 0;

    public ErrorEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ErrorEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the message as this field's error; null clears the error
     * @param msg
     *            String
     */
    public void showError(String msg) {
        setError(msg);
    }

    /**
     * Shows the string resource as this field's error and keeps its id, so the message can be
     * shown again in another language
     * @param resId
     *            int
     */
    public void showError(int resId) {
        errorMsgID = resId;
        showError(getContext().getString(resId));
    }

    public void cancleError() {
        setError(null);
    }

    public boolean isErrorShowing() {
        return getError() != null;
    }

    public boolean isErrorShow() {
        return isErrorShowing();
    }

    public int getErrorMsgID() {
        return errorMsgID;
    }

    /**
     * This view itself
     * @return ErrorEditText
     */
    public ErrorEditText getObject() {
        return this;
    }
}
