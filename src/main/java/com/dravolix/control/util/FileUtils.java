/*
 * Reads a byte range of a file as Base64, and describes a file as JSON with its name and byte
 * size; each method returns "" on any exception.
 */
package com.dravolix.control.util;

import org.json.JSONObject;

import java.io.File;
import java.io.RandomAccessFile;

public class FileUtils {
    /**
     * 读取文件 [start, end) 的字节, 超出文件的部分截去, 以 Base64 返回.
     */
    public static String readFile(String filePath, int start, int end) {
        try (RandomAccessFile file = new RandomAccessFile(filePath, "r")) {
            // Example: for an 11-byte file with start 6 and end 100, last is capped at 11, so 5
            // bytes are read.
            long last = Math.min(end, file.length());
            // max(0, ...) makes a start at or past the end give an empty array instead of a
            // negative size.
            byte[] data = new byte[(int) Math.max(0, last - start)];
            file.seek(start);
            file.readFully(data);
            return Base64Util.encodeBase64(data);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getFileInfo(String filePath) {
        try {
            File file = new File(filePath);
            JSONObject info = new JSONObject();
            info.put("name", file.getName());
            // A missing file still yields JSON, with size 0, because File.length returns 0 for it.
            info.put("size", file.length());
            return info.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
