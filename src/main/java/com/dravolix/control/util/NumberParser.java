/*
 * Lenient helpers: integer parsing that yields 0 for null or bad text, a null-safe trim, and date
 * formatting with a new SimpleDateFormat on each call.
 */
package com.dravolix.control.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NumberParser {
    public static int parse(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    public static String normalize(String value) {
        return value == null ? "" : value.trim();
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
