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
        byte[] bytes = toKeyBytes(key);
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(bytes, "AES"));
            byte[] bytes1 = data.getBytes("utf-8");
            bytes1 = padPkcs7(bytes1);
            byte[] result=cipher.doFinal(bytes1);
            String s1=Base64Util.encodeBase64(result);
            s1=s1.replace("\n","");
            return  s1;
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
        byte[] bytes = toKeyBytes(key);
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(bytes, "AES"));
            byte[] bytes1 = Base64Util.decodeBase64(data);
            byte[] result = cipher.doFinal(bytes1);
            result=unpadPkcs7(result);
            String s1=new String(result,"utf-8");
            return s1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static byte[] toKeyBytes(String key) {
        if(key.length()<32){
            StringBuilder builder = new StringBuilder(key);
            while (builder.length() < 32) {
                builder.append('0');
            }
            return builder.toString().getBytes();
        }else{
            String keystr=key.substring(0,32);
            return keystr.getBytes();
        }
    }

    private static byte[] padPkcs7(byte[] bytes) {
        int d=bytes.length % 16;
        int a = 16 - d;
        byte[] a1 = new byte[a];
        for(int i=0;i<a;i++){
            a1[i]=(byte)a;
        }
        byte[] c = new byte[bytes.length+a];
        System.arraycopy(bytes,0,c,0,bytes.length);
        System.arraycopy(a1,0,c,bytes.length,a1.length);
        return c;
    }

    private static byte[] unpadPkcs7(byte[] bytes){
        byte lastbit = bytes[bytes.length-1];
        for(int i=bytes.length-1;i>=bytes.length-lastbit;i--){
            byte c=bytes[i];
            if(c!=lastbit){
                throw new IllegalArgumentException("Invalid padding");
            }
        }
        byte[] a1=new byte[bytes.length-lastbit];
        System.arraycopy(bytes,0,a1,0,a1.length);
        return a1;
    }
}
