/*
 * Converts between bytes and Base64 text with Android's DEFAULT flags, so encoded output has line
 * breaks; encoding failure returns an empty string and decoding failure, such as malformed input,
 * returns null.
 */
package com.dravolix.control.util;

public class Base64Util {
    public static String encodeBase64(byte[] byteArray) {
        try {
            return android.util.Base64.encodeToString(byteArray, android.util.Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static byte[] decodeBase64(String base64Code) {
        try {
            return android.util.Base64.decode(base64Code, android.util.Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
