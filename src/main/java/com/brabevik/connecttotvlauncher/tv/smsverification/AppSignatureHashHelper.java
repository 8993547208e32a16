/*
 * getAppSignatures reads the signatures of the app's own package from the wrapped context's
 * PackageManager and passes each one, as its char string, together with the package name to hash.
 * A null result is dropped, so the list can be shorter than the signatures or empty. Nothing is
 * cached, so each call reads and hashes again.
 */
package com.brabevik.connecttotvlauncher.tv.smsverification;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import com.brabevik.connecttotvlauncher.tv.utils.TVLog;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Computes the SMS Retriever app hash that the server appends to its verification SMS: Base64 of
 * the first 9 bytes of SHA-256 over "package signature", 11 characters, one per signature.
 */
public class AppSignatureHashHelper extends ContextWrapper {
    private static final String HASH_TYPE = "SHA-256";
    /**
     * Nine bytes are 72 bits, which Base64 writes as exactly 12 characters with no padding;
     * NUM_BASE64_CHAR then keeps 11 of them.
     */
    private static final int NUM_HASHED_BYTES = 9;
    private static final int NUM_BASE64_CHAR = 11;

    public AppSignatureHashHelper(Context context) {
        super(context);
    }

    public ArrayList<String> getAppSignatures() {
        ArrayList<String> appCodes = new ArrayList<>();
        try {
            String packageName = getPackageName();
            // The package name is the app's own. If the lookup still throws NameNotFoundException,
            // the trace is printed and the empty list is returned.
            Signature[] signatures = getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            if (signatures != null) {
                for (Signature signature : signatures) {
                    String hash = hash(packageName, signature.toCharsString());
                    if (hash != null) {
                        appCodes.add(hash);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appCodes;
    }

    private static String hash(String packageName, String signature) {
        String appInfo = packageName + " " + signature;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(HASH_TYPE);
            messageDigest.update(appInfo.getBytes(StandardCharsets.UTF_8));
            // The SHA-256 digest is 32 bytes; only its first NUM_HASHED_BYTES are encoded.
            byte[] hashSignature = Arrays.copyOfRange(messageDigest.digest(), 0, NUM_HASHED_BYTES);
            String base64Hash = Base64.encodeToString(hashSignature, Base64.NO_PADDING | Base64.NO_WRAP);
            // With the 12 characters that nine bytes give, the substring drops the last one.
            base64Hash = base64Hash.substring(0, NUM_BASE64_CHAR);
            TVLog.wtf(TVLog.LOG_LEVEL_5, AppSignatureHashHelper.class, "pkg : " + packageName + " hash : " + base64Hash);
            return base64Hash;
        } catch (NoSuchAlgorithmException e) {
            // Without the algorithm the method returns null, and getAppSignatures skips that
            // signature.
            e.printStackTrace();
        }
        return null;
    }
}
