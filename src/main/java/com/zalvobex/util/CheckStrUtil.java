package com.zalvobex.util;

/**
 * String checks for mobile-number format and blank input.
 */
public class CheckStrUtil {

    /** 大陆手机号：11 位，1[3-9] 开头 */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    public static boolean isEmpty(String str) {
        // Whitespace-only input counts as empty, unlike TextUtils.isEmpty.
        return str == null || str.trim().length() == 0;
    }
}
