package com.brabevik.connecttotvlauncher.tv.smsverification;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Takes the verification code out of an SMS text: the first run of at least four digits. The app
 * hash at the end of the message comes after the code, so it is never taken instead.
 */
public class SmsParser {
    private static final Pattern CODE = Pattern.compile("\\d{4,}");

    /**
     * Returns null when the message holds no code.
     */
    public static String getCode(String message) {
        if (message == null) {
            return null;
        }
        Matcher matcher = CODE.matcher(message);
        return matcher.find() ? matcher.group() : null;
    }
}
