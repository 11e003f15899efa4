package com.valnevan.lpf.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    /**
     * A fragment's activity may already be gone, so a null context shows nothing.
     */
    public static void showToast(Context context, String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
