/*
 * Wraps AesCipher so input whose NumberParser.normalize form is empty, or any thrown exception,
 * yields an empty string; otherwise the original text goes to AesCipher and its null failure
 * result passes through.
 */
package com.dravolix.control.util;

public class AesHelper {
    public static String encrypt(String content) {
        try {
            String normalized=NumberParser.normalize(content);
            if(normalized.length()==0){
                return "";
            }
            return AesCipher.encrypt(content);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public static String decrypt(String encrypted) {
        try {
            String normalized=NumberParser.normalize(encrypted);
            if(normalized.length()==0){
                return "";
            }
            encrypted=AesCipher.decrypt(encrypted);
            return encrypted;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";

    }
}
