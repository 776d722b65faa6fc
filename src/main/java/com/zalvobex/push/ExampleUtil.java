/*
 * Network check delegated to MyHttpUtil, plus a format check for tags and aliases.
 */
package com.zalvobex.push;

import android.content.Context;

import com.zalvobex.http.MyHttpUtil;

/**
 * 推送别名相关的检查
 */
public class ExampleUtil {

    public static boolean isConnected(Context context) {
        return MyHttpUtil.isNetworkAvailable(context);
    }

    /** 别名只允许字母、数字、下划线和汉字 */
    public static boolean isValidTagAndAlias(String s) {
        // The + rejects empty strings. \w covers ASCII letters, digits and underscore, and the
        // range covers common CJK characters.
        return s != null && s.matches("[\\w\\u4e00-\\u9fa5]+");
    }
}
