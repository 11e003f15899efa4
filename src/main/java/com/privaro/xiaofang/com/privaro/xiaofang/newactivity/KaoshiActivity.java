/*
 * Shows a single web page, exam.html under ConURL.SECEND, in a WebView with JavaScript enabled.
 * The back layout finishes the activity.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.newactivity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.valnevan.lpf.Baseactivitypage.BaseActivity;
import com.privaro.xiaofang.R;
import com.privaro.xiaofang.com.privaro.xiaofang.url.ConURL;

/**
 * 在线考试: the backend's exam page.
 */
public class KaoshiActivity extends BaseActivity {
    private RelativeLayout back_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaoshi);
        initTitle();
        relativeLayoutFindByid(back_layout, R.id.back_layout);
        WebView kaoshi_web = (WebView) findViewById(R.id.kaoshi_web);
        kaoshi_web.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing the URLs to another app.
        kaoshi_web.setWebViewClient(new WebViewClient());
        // SECEND is joined directly to the path by concatenation, with no separator handling.
        kaoshi_web.loadUrl(ConURL.SECEND + "/exam.html");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
        }
    }
}
