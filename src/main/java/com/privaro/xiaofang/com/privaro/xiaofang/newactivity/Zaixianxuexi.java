/*
 * Shows a learning menu screen with a back button and two entries that open ShouyeFiveActivity and
 * KaoshiActivity. The activity itself is the click listener for all three views, so onClick
 * dispatches on view id. The status bar is tinted on KitKat and later.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.newactivity;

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
import com.privaro.xiaofang.com.privaro.xiaofang.activity.ShouyeFiveActivity;

public class Zaixianxuexi extends BaseActivity {
    private RelativeLayout back;
    private SystemBarTintManager tintManager;
    private RelativeLayout zhishi, kaoshi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, which is why it comes first here.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_zaixianxuexi);
        initTitle();
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView(){
        // Passing this as the listener works because BaseActivity supplies the
        // View.OnClickListener type, since this class does not declare it.
        back = (RelativeLayout) findViewById(R.id.back_layout);
        back.setOnClickListener(this);
        zhishi = (RelativeLayout) findViewById(R.id.zaixianxuexi_xiaofanzhishi);
        zhishi.setOnClickListener(this);
        kaoshi = (RelativeLayout) findViewById(R.id.zaixianxuexi_zaixiankaoshi);
        kaoshi.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One Intent is built per click and given a target only in the two entry cases; back just
        // finishes the screen.
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.back_layout:
                finish();
                break;
            case R.id.zaixianxuexi_xiaofanzhishi:
                intent.setClass(this, ShouyeFiveActivity.class);
                startActivity(intent);
                break;
            case R.id.zaixianxuexi_zaixiankaoshi:
                intent.setClass(this, KaoshiActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    @Override
    public void initTitle() {
        // Below KitKat nothing is changed and the default status bar stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 设置透明状态栏
            setTranslucentStatus(true);
            // 创建状态栏的管理实例
            tintManager = new SystemBarTintManager(this);
            // 激活状态栏设置
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(getResources().getColor(R.color.top_layout_color));
        }
    }

    /**
     * 设置透明状态栏
     * @param on
     */
    private void setTranslucentStatus(boolean on) {
        // Only the translucent-status bit is set or cleared; the other window flags are kept as
        // they were.
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
