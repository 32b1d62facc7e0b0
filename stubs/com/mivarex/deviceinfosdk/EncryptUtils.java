/*
 * Stand-in for com.mivarex.deviceinfosdk.EncryptUtils, the maker's device info SDK: encrypts a
 * request body with AES-CBC under a key and IV derived (SHA-256) from the app key and timestamp,
 * Base64 encoded.
 */
package com.mivarex.deviceinfosdk;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtils {
    private static final String TAG = "EncryptUtils";

    private EncryptUtils() {
    }

    /** Returns the encrypted body, or null when the platform lacks the cipher. */
    public static String getBsEncryptBody(String json, String appKey, String timestamp) {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            byte[] key = sha.digest((appKey + timestamp).getBytes(StandardCharsets.UTF_8));
            byte[] iv = Arrays.copyOf(
                    sha.digest((timestamp + appKey).getBytes(StandardCharsets.UTF_8)), 16);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(json.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(body, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            Log.e(TAG, "getBsEncryptBody: " + e.getMessage());
            return null;
        }
    }
}
