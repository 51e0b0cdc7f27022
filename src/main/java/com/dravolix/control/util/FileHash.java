/*
 * Computes the lowercase hex MD5 of a string's UTF-8 bytes or of a file's contents. Both methods
 * answer "" when anything throws, such as a missing file.
 */
package com.dravolix.control.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 小写十六进制的 MD5.
 */
public class FileHash {
    public static String md5(String text) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(text.getBytes("utf-8")));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getFileHash(String filePath) {
        try (InputStream in = new FileInputStream(filePath)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // The file is streamed in 2048-byte chunks, so memory use does not grow with file
            // size.
            byte[] buf = new byte[2048];
            int len;
            while ((len = in.read(buf)) != -1) {
                // Only the len bytes just read are fed in, so a short final chunk adds no leftover
                // bytes from the previous read.
                digest.update(buf, 0, len);
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // %02x pads and treats the byte as unsigned, so -1 becomes "ff" and 10 becomes "0a",
            // giving 32 characters for a 16-byte digest.
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }
}
