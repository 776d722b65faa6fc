/*
 * Encrypts a string with AES in CBC mode with PKCS5 padding and returns the ciphertext as Base64
 * text. Key and IV both come from constant strings turned into bytes with the platform default
 * charset, so equal inputs give equal outputs.
 */
package com.zalvobex.http;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密工具
 */
public class AESUtil {  
    private static final String SKEY = "AES_KEY_16_BYTES";  
    private static final String IVSTR="AES_IV_16_BYTES_";  
  
    public static String encrypt(String sSrc) throws Exception{  
        String result="";  
        SecretKeySpec skeySpec = getKey();  
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");  
        IvParameterSpec iv = new IvParameterSpec(IVSTR.getBytes());//使用CBC模式，需要一个向量iv  
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);  
        byte[] encrypted = cipher.doFinal(sSrc.getBytes());  
        // Base64.DEFAULT wraps long output with line breaks and ends it with a newline.
        result = Base64.encodeToString(encrypted, Base64.DEFAULT);  
        return result;  
    }
    
    /**
     * The key length is the byte length of SKEY; cipher.init throws unless it is 16, 24 or 32
     * bytes.
     */
    private static SecretKeySpec getKey() {  
        byte[] raw = SKEY.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");  
        return skeySpec;  
    }  
  
}
