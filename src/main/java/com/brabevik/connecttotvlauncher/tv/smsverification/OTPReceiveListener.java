package com.brabevik.connecttotvlauncher.tv.smsverification;

/**
 * Receives what SMSReceiver reads from an SMS Retriever broadcast.
 */
public interface OTPReceiveListener {
    void onOTPReceived(String otp);

    void onOTPTimeOut();

    void onOTPReceivedError(String error);
}
