package com.valnevan.lpf.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog per instance: shown with show true, dismissed with show false.
 */
public class ProgressUtil {
    private ProgressDialog dialog;

    public void ShowProgress(Context context, boolean show, boolean cancelable, String message) {
        if (show) {
            dialog = ProgressDialog.show(context, null, message, true, cancelable);
        } else if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
