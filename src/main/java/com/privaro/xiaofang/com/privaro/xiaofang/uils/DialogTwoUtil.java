/*
 * Shows a full-width dialog pinned to the bottom of the screen with three choices, and forwards
 * the first two to a DialogListenerw callback. The listener sits in a static field, so whichever
 * instance was last built with the one-argument constructor decides the callbacks for every
 * dialog, including ones opened through the no-argument constructor. Each backDialog call inflates
 * and shows a new Dialog.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.uils;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.privaro.xiaofang.R;

public class DialogTwoUtil {
    private static DialogListenerw dialogListener;

    public DialogTwoUtil(DialogListenerw dialog) {
        dialogListener = dialog;
    }

    public DialogTwoUtil() {
    }

    public void backDialog(Context ctx, String text) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View v = inflater.inflate(R.layout.progress_dialog2, null);
        final Dialog dialog = new Dialog(ctx, R.style.alert_dialog);
        dialog.setContentView(v);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.bottom_dialog);
        // The window manager is kept in a field but is read only within this call, to get the
        // display size.
        windowManager = window.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Taking the display width makes the sheet span the screen, and the bottom gravity set
        // below anchors it there.
        lp.width = display.getWidth(); //设置宽度
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        v.findViewById(R.id.one_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first choice closes the dialog before calling paizhao, while the second
                // calls photo before closing.
                dialog.dismiss();
                dialogListener.paizhao();
            }
        });
        v.findViewById(R.id.two_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dialogListener.photo();
                dialog.dismiss();
            }
        });
        v.findViewById(R.id.three_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The third choice only closes the dialog and fires no callback.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private WindowManager windowManager;

    public interface DialogListenerw {
        public void photo();
        public void paizhao();
      }
}
