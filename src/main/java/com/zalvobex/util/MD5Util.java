/*
 * Hashes a string's UTF-8 bytes with MD5 and wraps any checked failure in IllegalStateException.
 */
package com.zalvobex.util;

import java.security.MessageDigest;

public class MD5Util {

    /** UTF-8 字节的 MD5，32 位小写十六进制 */
    public static String getMD5Code(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0-255, so %02x gives exactly two digits; -1
                // becomes ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
