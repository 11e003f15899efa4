/*
 * Shows one web page in a full-screen WebView below a tinted status bar, with a back row that
 * closes the screen. onCreate binds the views and sets mixed-content mode on Android 5.0 and
 * later. initWebView then sets JavaScript, zoom and viewport options and starts the load. Its
 * clients keep link taps inside the WebView and cancel loads that hit certificate errors. The
 * hardware back key walks back through the page history before leaving, and onDestroy empties,
 * detaches and destroys the WebView.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.newactivity;

import android.annotation.TargetApi;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.valnevan.lpf.Baseactivitypage.BaseActivity;
import com.valnevan.lpf.utils.SystemBarTintManager;
import com.privaro.xiaofang.R;

public class XiaofangchanpinActivity extends BaseActivity {

    private RelativeLayout back;
    private WebView chanpin_web;
    private WebSettings webSettings;
    private SystemBarTintManager tintManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_xiaofangchanpin);
        initTitle();
        // initView must come first, since the mixed-content call and initWebView both use
        // chanpin_web.
        initView();
        // 5.0以上开启混合模式加载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            chanpin_web.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            );
        }
        initWebView();
    }

    private void initWebView() {
        webSettings = chanpin_web.getSettings();
        // 如果访问的页面中有Javascript，则WebView必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        // Pinch zoom is enabled through the built-in controls while the on-screen zoom buttons
        // stay hidden.
        webSettings.setBuiltInZoomControls(true); // 设置显示缩放按钮
        webSettings.setDisplayZoomControls(false);// 隐藏缩放按钮
        webSettings.setLightTouchEnabled(true);
        webSettings.setSupportZoom(true);// 支持缩放
        // Wide viewport plus overview mode lays the page out at its own declared width, then zooms
        // out so that width fits the screen.
        webSettings.setUseWideViewPort(true); // 设置此属性，可任意比例缩放。
        webSettings.setLoadWithOverviewMode(true); // 该方法是让网页自适应屏幕宽度
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // 加载需要显示的网页
        chanpin_web.loadUrl("http://203.0.113.10/");
        // 设置Web视图
        chanpin_web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                handler.cancel(); // 证书有误时停止加载
            }
        });
        // 获取页面的加载链接
        String s = chanpin_web.getUrl();
        Log.i("info", s);
        chanpin_web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {

            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (progress < 100) {
                    String progressss = progress + "%";
                } else if (progress == 100) {
                    String progressss = progress + "%";
                }
            }
        });

    }

    private void initView() {
        back = (RelativeLayout) findViewById(R.id.back_layout);
        back.setOnClickListener(this);
        chanpin_web = (WebView) findViewById(R.id.chanpin_web);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to the previous page while history exists. Only when canGoBack is false
        // does the key reach the activity and close it.
        if (keyCode == KeyEvent.KEYCODE_BACK && chanpin_web.canGoBack()) {
            chanpin_web.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Teardown order: an empty page replaces the current content, history is cleared, the view
        // is detached from its parent layout, and only then is it destroyed. Nulling the field
        // leaves no reference to the destroyed view.
        if (chanpin_web != null) {
            chanpin_web.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            chanpin_web.clearHistory();
            ((ViewGroup) chanpin_web.getParent()).removeView(chanpin_web);
            chanpin_web.destroy();
            chanpin_web = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the back row is handled; other ids do nothing.
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
        }
    }

    @Override
    public void initTitle() {
        // Applies the translucent status bar and tint from API 19 (KitKat) on only.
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
        // Sets or clears just the translucent-status bit and writes the params back so the window
        // applies the change.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
