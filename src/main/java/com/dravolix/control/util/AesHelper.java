package com.dravolix.control.util;

public class AesHelper {
    public static String encrypt(String encrypted) {
        try {
            String bankCardNo=NumberParser.normalize(encrypted);
            if(bankCardNo.length()==0){
                return "";
            }
            encrypted = AesCipher.encrypt(encrypted);
            return encrypted;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public static String decrypt(String encrypted) {
        try {
            String bankCardNo=NumberParser.normalize(encrypted);
            if(bankCardNo.length()==0){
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
