/*
 * Menu screen with a back button and two entries that open other activities. initView looks up the
 * three layouts through the base class helper. onClick finishes on back or starts the chosen
 * activity with an explicit intent.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.valnevan.lpf.Baseactivitypage.BaseActivity;
import com.privaro.xiaofang.R;

public class ShouyeOneActivity extends BaseActivity {

    private RelativeLayout back_layout;
    private RelativeLayout shouye_one_falvfagui;
    private RelativeLayout shouye_one_banshizhinan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shouye_one);
        initTitle();
        initView();
    }

    private void initView() {
        relativeLayoutFindByid(shouye_one_falvfagui,R.id.shouye_one_falvfagui);
        relativeLayoutFindByid(shouye_one_banshizhinan,R.id.shouye_one_banshizhinan);
        relativeLayoutFindByid(back_layout,R.id.back_layout);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The Intent is built on every click but started only for the two menu entries.
        Intent intent = new Intent();
        // Clicks from any other view match no case and do nothing beyond the base class handling.
        switch (v.getId()){
            case R.id.back_layout:
                finish();
                break;
            case R.id.shouye_one_falvfagui:
                intent.setClass(ShouyeOneActivity.this, FalvFaguiActivity.class);
                startActivity(intent);
                break;
            case R.id.shouye_one_banshizhinan:
                intent.setClass(ShouyeOneActivity.this, BanshizhinanActivity.class);
                startActivity(intent);
                break;
        }
    }
}
