/*
 * Converts a string to bytes in a named charset, or in the platform default charset when the name
 * is null or empty.
 */
package com.game.sdk.payment;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang.StringUtils;

public class StringBytesUtil extends StringUtils {
    public static byte[] toBytes(String content, String charset) {
        byte[] bytes;
        if (charset == null || ("").equals(charset)) {
            bytes = content.getBytes();
        } else {
            try {
                bytes = content.getBytes(charset);
            } catch (UnsupportedEncodingException e) {
                // An unknown charset name becomes an unchecked exception, so callers need no
                // throws clause.
                throw new IllegalArgumentException("Not support:" + charset, e);
            }
        }
        return bytes;
    }
}
