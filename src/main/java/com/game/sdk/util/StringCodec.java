/*
 * Reversibly scrambles strings by Base64-encoding them and offsetting each character by a
 * repeating key from XHDSDKService; decrypt undoes both steps, so both sides need the same key.
 */
package com.game.sdk.util;

import com.game.sdk.XHDSDKService;

import org.apache.commons.codec.binary.Base64;

public class StringCodec {
    // Base64-encodes the input, shifts each char by the key and writes the codes as "x<n>_<n>_...y".
    public static String encrypt(String str) {
        char[] key = XHDSDKService.desKeyChars;
        if (str == null) {
            return "";
        }
        char[] chars = base64Encode(str).toCharArray();
        StringBuffer result = new StringBuffer();
        result.append("x");
        for (int i = 0; i < chars.length; i++) {
            // Adding two chars gives an int, so the decimal sum is appended; e.g. 'Q' (81) with
            // key char 3 gives "84".
            result.append(chars[i] + key[i % key.length]);
            result.append("_");
        }
        // Drops the trailing separator; for empty input there is none, so the "x" goes and the
        // result is "y".
        result.deleteCharAt(result.length() - 1);
        result.append("y");
        return result.toString();
    }

    // Reverses encrypt; input without the "x...y" frame yields an empty string.
    public static String decrypt(String str) {
        String result;
        char[] key = XHDSDKService.desKeyChars;
        if (str == null) {
            return null;
        }
        if (str.startsWith("x") && str.endsWith("y")) {
            StringBuffer framed = new StringBuffer(str);
            framed.deleteCharAt(0);
            framed.deleteCharAt(framed.length() - 1);
            String[] codes = framed.toString().split("_");
            StringBuffer chars = new StringBuffer();
            for (int i = 0; i < codes.length; i++) {
                // A non-numeric code throws NumberFormatException, which is not caught here.
                chars.append((char) (Integer.parseInt(codes[i]) - key[i % key.length]));
            }
            result = base64Decode(chars.toString());
        } else {
            result = "";
        }
        return result;
    }

    public static String base64Decode(String str) {
        return new String(Base64.decodeBase64(str.getBytes()));
    }

    public static String base64Encode(String str) {
        // Chunked output inserts line breaks, which get offset like other chars and are skipped by
        // decodeBase64.
        return new String(Base64.encodeBase64Chunked(str.getBytes()));
    }
}
