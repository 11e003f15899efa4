/*
 * Builds and at once shows a two-button confirmation dialog on the given context and routes its
 * positive button to the caller's ReshActivity callback.
 */
package com.valnevan.lpf.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtils {

    /**
     * Asks for confirmation; the positive button calls back, the negative one only closes.
     */
    public static void alertDialog(Context context, String title, String message, String positiveText,
                                   String negativeText, boolean cancelable, final ReshActivity reshActivity) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only for the positive button. reshActivity is not checked, so a
                        // null callback fails only when that button is tapped.
                        reshActivity.reshActivity();
                    }
                })
                .setNegativeButton(negativeText, null)
                .show();
    }

    public interface ReshActivity {
        void reshActivity();
    }
}
