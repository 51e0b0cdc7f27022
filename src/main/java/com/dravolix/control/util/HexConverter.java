/*
 * Parses hex text of any length into a decimal string, e.g. "86a1f3" into "8823283"; unparsable
 * input gives "".
 */
package com.dravolix.control.util;

import java.math.BigInteger;

public class HexConverter {
    public static String hexToDecimal(String hex) {
        try {
            return new BigInteger(hex, 16).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
