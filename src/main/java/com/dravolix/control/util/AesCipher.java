/*
 * Encrypts and decrypts strings with AES in ECB mode under one static key, adding and removing
 * PKCS#7-style padding by hand around a no-padding cipher and carrying bytes as Base64 through
 * Base64Util. Both public methods return null on any failure.
 */
package com.dravolix.control.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    private static String key = "YOUR_AES_KEY";
    /**
     * AES 加密
     * @param data 待加密内容
     * @return 加密之后的数据
     */
    public static String encrypt(String data){
        byte[] keyBytes = toKeyBytes(key);
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            byte[] dataBytes = data.getBytes("utf-8");
            dataBytes = padPkcs7(dataBytes);
            byte[] result=cipher.doFinal(dataBytes);
            String encoded=Base64Util.encodeBase64(result);
            // Base64Util output contains line breaks; removing them gives a single-line string.
            encoded=encoded.replace("\n","");
            return  encoded;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * AES 解密
     * @param data 待解密内容
     * @return 解密之后的数据
     */
    public static String decrypt(String data) {
        byte[] keyBytes = toKeyBytes(key);
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            byte[] encryptedBytes = Base64Util.decodeBase64(data);
            byte[] result = cipher.doFinal(encryptedBytes);
            result=unpadPkcs7(result);
            return new String(result,"utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Forces a 32-byte key, so AES-256: a 12-character key gets 20 '0' characters appended, a
     * 40-character key is cut to its first 32.
     */
    private static byte[] toKeyBytes(String key) {
        if(key.length()<32){
            StringBuilder builder = new StringBuilder(key);
            while (builder.length() < 32) {
                builder.append('0');
            }
            return builder.toString().getBytes();
        }else{
            return key.substring(0,32).getBytes();
        }
    }

    /**
     * Always adds 1 to 16 bytes, each holding the pad length: 20 bytes give remainder 4 and twelve
     * bytes of 12; 32 bytes give a full extra block of 16s.
     */
    private static byte[] padPkcs7(byte[] bytes) {
        int remainder=bytes.length % 16;
        int padLength = 16 - remainder;
        byte[] padding = new byte[padLength];
        for(int i=0;i<padLength;i++){
            padding[i]=(byte)padLength;
        }
        byte[] padded = new byte[bytes.length+padLength];
        System.arraycopy(bytes,0,padded,0,bytes.length);
        System.arraycopy(padding,0,padded,bytes.length,padding.length);
        return padded;
    }

    /**
     * Checks that the last padLength bytes all equal the final byte before cutting them off; a
     * mismatch throws, which decrypt turns into null.
     */
    private static byte[] unpadPkcs7(byte[] bytes){
        byte padLength = bytes[bytes.length-1];
        for(int i=bytes.length-1;i>=bytes.length-padLength;i--){
            if(bytes[i]!=padLength){
                throw new IllegalArgumentException("Invalid padding");
            }
        }
        byte[] unpadded=new byte[bytes.length-padLength];
        System.arraycopy(bytes,0,unpadded,0,unpadded.length);
        return unpadded;
    }
}
