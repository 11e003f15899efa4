package com.privaro.xiaofang.com.privaro.xiaofang.uils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.WindowManager;

import com.tencent.smtt.sdk.QbSdk;

/**
 * Sets up Tencent's X5 (TBS) WebView; where no X5 core is installed, its WebView falls back to the
 * system one.
 */
public class APIWebviewTBS {

    public void initTbs(Context context) {
        QbSdk.initX5Environment(context.getApplicationContext(), new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                Log.i("TBS", "core init finished");
            }

            @Override
            public void onViewInitFinished(boolean isX5) {
                Log.i("TBS", "X5 core in use: " + isX5);
            }
        });
    }

    /** X5 plays video and draws pages with hardware acceleration, which the window must allow. */
    public void initTBSActivity(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }
}
