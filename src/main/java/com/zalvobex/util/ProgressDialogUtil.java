/*
 * Holds at most one DialogLoading at a time in a lazily created singleton and remembers which
 * Activity showed it.
 */
package com.zalvobex.util;

import android.app.Activity;
import android.content.Context;

import com.zalvobex.view.dialog.DialogLoading;

/**
 * 全局唯一的加载框。非 Activity 的 context（如 Application）无法显示窗口，此时不显示。
 */
public class ProgressDialogUtil {
    private static ProgressDialogUtil instance;
    private DialogLoading dialog;
    private Activity owner;

    public static synchronized ProgressDialogUtil getInstance() {
        if (instance == null) {
            instance = new ProgressDialogUtil();
        }
        return instance;
    }

    public void showtPD(Context context) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        // A repeat request from the same Activity while its dialog shows is ignored; a request
        // from any other Activity replaces the dialog.
        if (dialog != null && dialog.isShowing() && owner == context) {
            return;
        }
        // Closes the previous dialog first, so this holder never shows two at once.
        dismiss();
        owner = (Activity) context;
        dialog = new DialogLoading(context);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        owner = null;
    }
}
