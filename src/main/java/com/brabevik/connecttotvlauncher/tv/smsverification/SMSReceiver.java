/*
 * onReceive checks the action and that a listener is set, then reads the Status from the extras
 * and branches on its code. On success the message goes through SmsParser; a time-out and every
 * other code go to the listener's other two callbacks. setOTPListener must be called before the
 * broadcast arrives, or the broadcast is ignored. Each broadcast leads to at most one listener
 * call.
 */
package com.brabevik.connecttotvlauncher.tv.smsverification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brabevik.connecttotvlauncher.tv.utils.TVLog;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Receives SmsRetriever.SMS_RETRIEVED_ACTION and hands the code in the message, the time-out or
 * the error to its OTPReceiveListener.
 */
public class SMSReceiver extends BroadcastReceiver {
    private OTPReceiveListener otpListener;

    public void setOTPListener(OTPReceiveListener otpListener) {
        this.otpListener = otpListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast with another action, or one that arrives before a listener is set, returns
        // with no callback.
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()) || otpListener == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        // Missing extras, like a missing Status below, end the call without a callback, so the
        // listener hears nothing.
        if (extras == null) {
            return;
        }
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        if (status == null) {
            return;
        }
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "onReceive status : " + status.getStatusCode());
        switch (status.getStatusCode()) {
            case CommonStatusCodes.SUCCESS:
                String message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE);
                String code = SmsParser.getCode(message);
                // A message with no run of four or more digits gives null, which is reported as an
                // error and not as a time-out.
                if (code != null) {
                    otpListener.onOTPReceived(code);
                } else {
                    otpListener.onOTPReceivedError("No code in the message");
                }
                break;
            case CommonStatusCodes.TIMEOUT:
                otpListener.onOTPTimeOut();
                break;
            default:
                // Any other status code is passed on as the library's name for that code.
                otpListener.onOTPReceivedError(CommonStatusCodes.getStatusCodeString(status.getStatusCode()));
                break;
        }
    }
}
