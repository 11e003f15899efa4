/*
 * Shows a service menu with three rows and a back row. The rows open FalvFaguiActivity,
 * BanshizhinanActivity and ShouyeTwoActivity, and back finishes the screen. Setup runs in a fixed
 * order: no title bar, a tinted translucent status bar on API 19 and later, then each row
 * registered with the activity's own onClick, which picks the target by view id.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.newactivity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.valnevan.lpf.Baseactivitypage.BaseActivity;
import com.valnevan.lpf.utils.SystemBarTintManager;
import com.privaro.xiaofang.R;
import com.privaro.xiaofang.com.privaro.xiaofang.activity.BanshizhinanActivity;
import com.privaro.xiaofang.com.privaro.xiaofang.activity.FalvFaguiActivity;
import com.privaro.xiaofang.com.privaro.xiaofang.activity.ShouyeTwoActivity;

public class Weininfuwu extends BaseActivity {

    private RelativeLayout back, falv, banshi, yuyue;
    private SystemBarTintManager tintManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, because Android rejects window-feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_weininfuwu);
        initTitle();
        initView();
    }

    private void initView() {
        back = (RelativeLayout) findViewById(R.id.back_layout);
        back.setOnClickListener(this);
        falv = (RelativeLayout) findViewById(R.id.weininfuwu_falvfagui);
        falv.setOnClickListener(this);
        banshi = (RelativeLayout) findViewById(R.id.weininfuwu_banshizhinan);
        banshi.setOnClickListener(this);
        yuyue = (RelativeLayout) findViewById(R.id.weininfuwu_yuyuecanguan);
        yuyue.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One Intent is reused by whichever branch runs. Ids not listed leave the switch with no
        // action.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.weininfuwu_banshizhinan:
                intent.setClass(this, BanshizhinanActivity.class);
                startActivity(intent);
                break;
            case R.id.weininfuwu_falvfagui:
                intent.setClass(this, FalvFaguiActivity.class);
                startActivity(intent);
                break;
            // This row opens the same ShouyeTwoActivity that ShuziActivity opens from its first
            // row.
            case R.id.weininfuwu_yuyuecanguan:
                intent.setClass(this, ShouyeTwoActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void initTitle() {
        // The translucent bar and tint apply only from API 19 (KitKat) on. Older devices keep the
        // default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            this.setTranslucentStatus(true);
            tintManager = new SystemBarTintManager(this);
            // 激活状态栏
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(getResources().getColor(R.color.top_layout_color));
        }
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Only the translucent-status bit is set or cleared; the other window flags are kept, and
        // the params are written back to take effect.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
