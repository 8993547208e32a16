package com.brabevik.connecttotvlauncher.tv.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the passwords of the provisioned accounts in the device-info response. Each one is
 * Base64 of a 16-byte IV followed by the AES/CBC/PKCS5Padding ciphertext of the UTF-8 password.
 */
public class EncryptionHandler {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String KEY = "CTtvDeviceInfo16";
    private static final int IV_LENGTH = 16;

    /**
     * Throws when the text is not Base64, is shorter than an IV and one block, or does not decrypt
     * with the key.
     */
    public static String decryptToString(String encrypted) throws GeneralSecurityException, UnsupportedEncodingException {
        byte[] data = Base64.decode(encrypted, Base64.NO_WRAP);
        if (data.length < IV_LENGTH * 2) {
            throw new GeneralSecurityException("Encrypted data too short : " + data.length);
        }
        byte[] iv = Arrays.copyOfRange(data, 0, IV_LENGTH);
        byte[] cipherText = Arrays.copyOfRange(data, IV_LENGTH, data.length);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes("US-ASCII"), "AES"), new IvParameterSpec(iv));
        return new String(cipher.doFinal(cipherText), "UTF-8");
    }
}
