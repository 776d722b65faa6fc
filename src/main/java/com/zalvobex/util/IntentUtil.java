/*
 * Static versions of BaseActivity's start-activity and version-name helpers that work with any
 * Context.
 */
package com.zalvobex.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class IntentUtil {

    public static void openActivity(Context context, Class<?> cls) {
        openActivity(context, cls, null);
    }

    public static void openActivity(Context context, Class<?> cls, Bundle bundle) {
        // The intent names the target class explicitly, so only that activity is started.
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /** 版本名，如 1.0.8 */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package yields an empty string, the same outcome
            // BaseActivity.getAppVersion gives.
            return "";
        }
    }
}
