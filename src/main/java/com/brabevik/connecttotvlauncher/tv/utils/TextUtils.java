package com.brabevik.connecttotvlauncher.tv.utils;

import android.util.Patterns;
import android.widget.EditText;

/**
 * Shares its simple name with android.text.TextUtils, so the platform class is written out in full
 * below.
 */
public class TextUtils {

	/**
	 * Return true if the value of EditText is empty.
	 * */
	public static boolean isEmpty(EditText etText) {
		// Text made only of whitespace counts as empty.
		return etText.getText().toString().trim().length() <= 0;
	}

	/**
	 * Return true if the email is valid.
	 * */
	public static boolean isEmailValid(CharSequence email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public static boolean isValidPhoneNumber(String phoneNumber) {
		if (!android.text.TextUtils.isEmpty(phoneNumber)) {
			return android.util.Patterns.PHONE.matcher(phoneNumber).matches();
		}  
		
		return false;
	}
}
