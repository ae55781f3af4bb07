package com.game.sdk.payment;

public final class Base642 {
    private static final byte[] decodeTable;
    private static final char[] encodeTable;

    static {
        byte c0 = 0;
        int i = 128;
        decodeTable = new byte[128];
        encodeTable = new char[64];
        for (int b = 0; b < i; b++) {
            decodeTable[b] = -1;
        }
        for (int i2 = 90; i2 >= 65; i2--) {
            decodeTable[i2] = (byte) (i2 - 65);
        }
        for (int i3 = 122; i3 >= 97; i3--) {
            decodeTable[i3] = (byte) ((i3 + 26) - 97);
        }
        for (int i4 = 57; i4 >= 48; i4--) {
            decodeTable[i4] = (byte) ((i4 + 52) - 48);
        }
        byte[] bArr = decodeTable;
        bArr[43] = 62;
        bArr[47] = 63;
        for (int i5 = 0; i5 <= 25; i5++) {
            encodeTable[i5] = (char) (i5 + 65);
        }
        int j = 26;
        int k = 0;
        while (j <= 51) {
            encodeTable[j] = (char) (k + 97);
            j++;
            k++;
        }
        int l = 52;
        while (l <= 61) {
            encodeTable[l] = (char) (c0 + 48);
            l++;
            c0 = (byte) (c0 + 1);
        }
        char[] cArr = encodeTable;
        cArr[62] = '+';
        cArr[63] = '/';
    }

    private static int stripWhitespace(char[] data) {
        int j;
        int j2 = 0;
        if (data != null) {
            for (char c : data) {
                if (!isWhitespace(c)) {
                    j = j2 + 1;
                    data[j2] = c;
                } else {
                    j = j2;
                }
                j2 = j;
            }
        }
        return j2;
    }

    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        int bitCount = data.length * 8;
        if (bitCount == 0) {
            return "";
        }
        int remainderBits = bitCount % 24;
        int tripletCount = bitCount / 24;
        char[] encoded = new char[(remainderBits != 0 ? tripletCount + 1 : tripletCount) * 4];
        int dataIndex = 0;
        int charIndex = 0;
        for (int t = 0; t < tripletCount; t++) {
            byte b1 = data[dataIndex++];
            byte b2 = data[dataIndex++];
            byte b3 = data[dataIndex++];
            byte low2 = (byte) (b2 & 15);
            byte low1 = (byte) (b1 & 3);
            // Shift right without carrying the sign bit into the result
            byte high1 = (b1 & 128) == 0 ? (byte) (b1 >> 2) : (byte) ((b1 >> 2) ^ 192);
            byte high2 = (b2 & 128) == 0 ? (byte) (b2 >> 4) : (byte) ((b2 >> 4) ^ 240);
            byte high3 = (b3 & 128) == 0 ? (byte) (b3 >> 6) : (byte) ((b3 >> 6) ^ 252);
            encoded[charIndex++] = encodeTable[high1];
            encoded[charIndex++] = encodeTable[high2 | (low1 << 4)];
            encoded[charIndex++] = encodeTable[high3 | (low2 << 2)];
            encoded[charIndex++] = encodeTable[b3 & 63];
        }
        if (remainderBits == 8) {
            byte b1 = data[dataIndex];
            byte low1 = (byte) (b1 & 3);
            byte high1 = (b1 & 128) == 0 ? (byte) (b1 >> 2) : (byte) ((b1 >> 2) ^ 192);
            encoded[charIndex++] = encodeTable[high1];
            encoded[charIndex++] = encodeTable[low1 << 4];
            encoded[charIndex++] = '=';
            encoded[charIndex] = '=';
        } else if (remainderBits == 16) {
            byte b1 = data[dataIndex];
            byte b2 = data[dataIndex + 1];
            byte low2 = (byte) (b2 & 15);
            byte low1 = (byte) (b1 & 3);
            byte high1 = (b1 & 128) == 0 ? (byte) (b1 >> 2) : (byte) ((b1 >> 2) ^ 192);
            byte high2 = (b2 & 128) == 0 ? (byte) (b2 >> 4) : (byte) ((b2 >> 4) ^ 240);
            encoded[charIndex++] = encodeTable[high1];
            encoded[charIndex++] = encodeTable[high2 | (low1 << 4)];
            encoded[charIndex++] = encodeTable[low2 << 2];
            encoded[charIndex] = '=';
        }
        return new String(encoded);
    }

    private static boolean isWhitespace(char data) {
        return data == ' ' || data == '\r' || data == '\n' || data == '\t';
    }

    public static byte[] decode(String data) {
        if (data == null) {
            return null;
        }
        char[] chars = data.toCharArray();
        int charCount = stripWhitespace(chars);
        if (charCount % 4 != 0) {
            return null;
        }
        int quadCount = charCount / 4;
        if (quadCount == 0) {
            return new byte[0];
        }
        byte[] decoded = new byte[quadCount * 3];
        int charIndex = 0;
        int byteIndex = 0;
        int q;
        for (q = 0; q < quadCount - 1; q++) {
            char c1 = chars[charIndex++];
            if (!isBase64Char(c1)) {
                return null;
            }
            char c2 = chars[charIndex++];
            if (!isBase64Char(c2)) {
                return null;
            }
            char c3 = chars[charIndex++];
            if (!isBase64Char(c3)) {
                return null;
            }
            char c4 = chars[charIndex++];
            if (!isBase64Char(c4)) {
                return null;
            }
            byte b1 = decodeTable[c1];
            byte b2 = decodeTable[c2];
            byte b3 = decodeTable[c3];
            byte b4 = decodeTable[c4];
            decoded[byteIndex++] = (byte) ((b1 << 2) | (b2 >> 4));
            decoded[byteIndex++] = (byte) (((b2 & 15) << 4) | ((b3 >> 2) & 15));
            decoded[byteIndex++] = (byte) ((b3 << 6) | b4);
        }
        // The last quad may carry padding
        char c1 = chars[charIndex++];
        if (!isBase64Char(c1)) {
            return null;
        }
        char c2 = chars[charIndex++];
        if (!isBase64Char(c2)) {
            return null;
        }
        byte b1 = decodeTable[c1];
        byte b2 = decodeTable[c2];
        char c3 = chars[charIndex++];
        char c4 = chars[charIndex];
        if (isBase64Char(c3) && isBase64Char(c4)) {
            byte b3 = decodeTable[c3];
            byte b4 = decodeTable[c4];
            decoded[byteIndex++] = (byte) ((b1 << 2) | (b2 >> 4));
            decoded[byteIndex++] = (byte) (((b2 & 15) << 4) | ((b3 >> 2) & 15));
            decoded[byteIndex] = (byte) ((b3 << 6) | b4);
            return decoded;
        }
        if (isPadding(c3) && isPadding(c4)) {
            byte[] result = null;
            if ((b2 & 15) == 0) {
                result = new byte[(q * 3) + 1];
                System.arraycopy(decoded, 0, result, 0, q * 3);
                result[byteIndex] = (byte) ((b1 << 2) | (b2 >> 4));
            }
            return result;
        }
        if (!isPadding(c3) && isPadding(c4)) {
            byte b3 = decodeTable[c3];
            if ((b3 & 3) == 0) {
                byte[] result = new byte[(q * 3) + 2];
                System.arraycopy(decoded, 0, result, 0, q * 3);
                result[byteIndex] = (byte) ((b1 << 2) | (b2 >> 4));
                result[byteIndex + 1] = (byte) (((b2 & 15) << 4) | ((b3 >> 2) & 15));
                return result;
            }
        }
        return null;
    }

    private static boolean isPadding(char octet) {
        return octet == '=';
    }

    private static boolean isBase64Char(char octet) {
        return octet < 128 && decodeTable[octet] != -1;
    }
}
