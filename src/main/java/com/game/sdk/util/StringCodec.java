package com.game.sdk.util;

import com.game.sdk.XHDSDKService;

import org.apache.commons.codec.binary.Base64;

public class StringCodec {
    // Base64-encodes the input, shifts each char by the key and writes the codes as "x<n>_<n>_...y".
    public static String encrypt(String str) {
        char[] toCharArray = XHDSDKService.desKeyChars;
        if (str == null) {
            return "";
        }
        String encode = base64Encode(str);
        StringBuffer stringBuffer2 = new StringBuffer();
        char[] toCharArray2 = encode.toCharArray();
        stringBuffer2.append("x");
        for (int i = 0; i < toCharArray2.length; i++) {
            stringBuffer2.append(toCharArray2[i] + toCharArray[i % toCharArray.length]);
            stringBuffer2.append("_");
        }
        stringBuffer2.deleteCharAt(stringBuffer2.length() - 1);
        stringBuffer2.append("y");
        return stringBuffer2.toString();
    }

    // Reverses encrypt; input without the "x...y" frame yields an empty string.
    public static String decrypt(String str) {
        String base64Decode;
        char[] toCharArray = XHDSDKService.desKeyChars;
        if (str == null) {
            return null;
        }
        if (str.startsWith("x") && str.endsWith("y")) {
            StringBuffer stringBuffer = new StringBuffer(str);
            stringBuffer.deleteCharAt(0);
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            String[] split = stringBuffer.toString().split("_");
            StringBuffer stringBuffer2 = new StringBuffer();
            for (int i = 0; i < split.length; i++) {
                stringBuffer2.append((char) (Integer.parseInt(split[i]) - toCharArray[i % toCharArray.length]));
            }
            base64Decode = base64Decode(stringBuffer2.toString());
        } else {
            base64Decode = "";
        }
        return base64Decode;
    }

    public static String base64Decode(String str) {
        return new String(Base64.decodeBase64(new String(str).getBytes()));
    }

    public static String base64Encode(String str) {
        return new String(Base64.encodeBase64Chunked(str.getBytes()));
    }
}
