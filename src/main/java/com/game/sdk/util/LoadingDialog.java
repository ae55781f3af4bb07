/*
 * Shows a non-cancellable progress dialog held in one static field, so at most one dialog is open
 * at a time.
 */
package com.game.sdk.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载提示框：同一时间只显示一个。
 */
public class LoadingDialog {
    private static ProgressDialog dialog;

    /**
     * Closing the previous dialog first keeps that rule, and because the user cannot cancel the
     * dialog, only dismiss closes it.
     */
    public static void show(Context context, String message) {
        dismiss();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
