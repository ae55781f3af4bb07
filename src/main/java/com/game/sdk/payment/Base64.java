/*
 * Encodes bytes to standard Base64 text with '+', '/' and '=' padding, and decodes such text back.
 * Both directions use two lookup tables built once in the static block. decode first drops spaces,
 * tabs, CR and LF, and then needs a multiple of four characters. A character outside the alphabet,
 * misplaced padding or a final group whose unused bits are not zero makes it return null instead
 * of throwing.
 */
package com.game.sdk.payment;

public final class Base64 {
    /**
     * Maps an ASCII code to its 6-bit value, or to -1 for a character outside the alphabet, '='
     * included.
     */
    private static final byte[] decodeTable;
    private static final char[] encodeTable;

    static {
        decodeTable = new byte[128];
        encodeTable = new char[64];
        for (int i = 0; i < 128; i++) {
            decodeTable[i] = -1;
        }
        // Fills 'A'..'Z' with 0..25, 'a'..'z' with 26..51 and '0'..'9' with 52..61; the encode
        // table below is the exact inverse.
        for (int i = 90; i >= 65; i--) {
            decodeTable[i] = (byte) (i - 65);
        }
        for (int i = 122; i >= 97; i--) {
            decodeTable[i] = (byte) ((i + 26) - 97);
        }
        for (int i = 57; i >= 48; i--) {
            decodeTable[i] = (byte) ((i + 52) - 48);
        }
        decodeTable[43] = 62;
        decodeTable[47] = 63;
        for (int i = 0; i <= 25; i++) {
            encodeTable[i] = (char) (i + 65);
        }
        for (int i = 26; i <= 51; i++) {
            encodeTable[i] = (char) ((i - 26) + 97);
        }
        for (int i = 52; i <= 61; i++) {
            encodeTable[i] = (char) ((i - 52) + 48);
        }
        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    /**
     * Moves the non-whitespace characters to the front of the array in place and returns how many
     * there are; entries past that count keep their old values. A null array gives 0.
     */
    private static int stripWhitespace(char[] data) {
        int length = 0;
        if (data != null) {
            for (char c : data) {
                if (!isWhitespace(c)) {
                    data[length++] = c;
                }
            }
        }
        return length;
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
        // One four-character group for each started three bytes: 4 bytes give 32 bits, remainder
        // 8, so 2 groups and 8 characters.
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
        // One leftover byte fills one character and 2 bits of the next, followed by two '='.
        // Example: 0x41 gives 16 and 1 << 4 = 16, so the result is "QQ==".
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
        // toCharArray gives a fresh array, so stripping whitespace in place does not affect the
        // caller's string.
        char[] chars = data.toCharArray();
        int charCount = stripWhitespace(chars);
        // After whitespace is removed, the length must be a multiple of 4; "QQ=" with 3 characters
        // returns null.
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
        // Every quad but the last must be four alphabet characters, because '=' is accepted only
        // in the final quad.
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
            // Four 6-bit values become three bytes, split as 6+2, 4+4 and 2+6 bits.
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
            // With "==" only 8 bits are used, so the low 4 bits of the second value must be 0;
            // byteIndex equals q * 3 here. Example: "QQ==" gives 16 and 16, 16 & 15 is 0, and the
            // byte is 64 | 1 = 65; "QR==" returns null.
            if ((b2 & 15) == 0) {
                result = new byte[(q * 3) + 1];
                System.arraycopy(decoded, 0, result, 0, q * 3);
                result[byteIndex] = (byte) ((b1 << 2) | (b2 >> 4));
            }
            return result;
        }
        if (!isPadding(c3) && isPadding(c4)) {
            byte b3 = decodeTable[c3];
            // A single '=' leaves 16 used bits, so the low 2 bits of the third value must be 0.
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
        // Checks the range before indexing, so characters at 128 or above are rejected instead of
        // running past the 128-entry table.
        return octet < 128 && decodeTable[octet] != -1;
    }
}
