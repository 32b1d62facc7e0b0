/*
 * Computes hex digests: the MD5 of a file, read in 1024-byte chunks, and the SHA-1 of a string's
 * bytes, with bytesToHexString giving two hex digits per byte. Returns null for a missing file, a
 * read or digest error, or empty input to the hex conversion.
 */
package com.mivarex.gamelauncher.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class OtaUtil {

    private static final String TAG = "OtaUtil";
    public static String getFileMd5(String filePath) {
        File file = new File(filePath);
        // A missing file returns null before any stream is opened.
        if (!file.exists()) {
            return null;
        }
        byte[] buffer = new byte[1024];
        int len;
        MessageDigest digest = null;
        FileInputStream in = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Only the len bytes actually read go into the digest, so a short final chunk is
            // handled.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed on both the success and the failure path.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bytesToHexString(digest.digest());
    }

    public static String getSha1(String text) {
        String digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            // getBytes uses the platform default charset, so the result for non-ASCII text depends
            // on that charset.
            md.update(text.getBytes());
            digest = bytesToHexString(md.digest());
            if (digest != null) {
                digest = digest.toLowerCase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return digest;
    }

    public static String bytesToHexString(byte[] byteArray) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (byteArray == null || byteArray.length <= 0) {
            return null;
        }
        for (int i = 0; i < byteArray.length; i++) {
            // Masking turns a signed byte into 0 to 255, so -1 becomes 255 and gives "ff".
            int v = byteArray[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Pads single digits, so 10 gives "a" and is written as "0a".
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

}
