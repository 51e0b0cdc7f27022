/*
 * Encrypts a string with AES in CBC mode under a fixed key and IV, zero-filling the UTF-8 bytes up
 * to a whole block because the cipher is created without padding, and returns Base64 text.
 */
package com.dravolix.control.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCbcCipher {
    private static String key = "1234567890123456";
    private static String iv = "1234567890123456";
    private static String charset = "utf8";
    public static String encryptAes(String content) {
        try{
            // Only the emptiness test uses the normalized text; the original content is encrypted.
            // Empty input and any exception both give an empty string.
            String normalized=NumberParser.normalize(content);
            if(normalized.length()==0){
                return "";
            }

            Cipher cipher=Cipher.getInstance("AES/CBC/NoPadding");
            int blockSize = cipher.getBlockSize();
            byte[] dataBytes=content.getBytes(charset);
            int plaintextLength = dataBytes.length;
            // Rounds up to the block size: with 16-byte blocks, 20 bytes gives k = 4 and a length
            // of 32, the last 12 bytes left at zero.
            int k=plaintextLength%blockSize;
            if(k!=0){
                plaintextLength+=(blockSize-k);
            }
            byte[] plaintext = new byte[plaintextLength];
            System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);

            SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(charset), "AES");

            IvParameterSpec ivspec = new IvParameterSpec(iv.getBytes(charset));

            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);

            byte[] encrypted = cipher.doFinal(plaintext);

            // DEFAULT flags put line breaks in the Base64 output, and they are kept here.
            String ret=android.util.Base64.encodeToString(encrypted, android.util.Base64.DEFAULT);
            return ret;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }
}
