/*
 * Logs at error level, tagging with a String tag as given or else the object's simple class name.
 */
package com.zalvobex.util;

import android.util.Log;

public class LogUtil {

    /** tag 可传字符串或对象（取其类名） */
    public static void e(Object tag, String msg) {
        Log.e(tag instanceof String ? (String) tag : tag.getClass().getSimpleName(), msg);
    }
}
