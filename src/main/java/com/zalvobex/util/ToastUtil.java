/*
 * Shows short or long toasts and skips a null context or empty text without any error.
 */
package com.zalvobex.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalvobex.application.Uapplication;

public class ToastUtil {

    public static void showToast(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToastLong(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    /** 无 context 时用 Application */
    public static void show(String text) {
        // Falls back to the context held in the static field of Uapplication; if that field is
        // null, no toast shows.
        show(Uapplication.applicationContext, text, Toast.LENGTH_SHORT);
    }

    private static void show(Context context, String text, int duration) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context, text, duration).show();
    }
}
