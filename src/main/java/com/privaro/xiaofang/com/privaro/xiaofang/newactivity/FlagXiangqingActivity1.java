/*
 * Shows one detail item from Intent extras with a title, date, image and HTML body. onCreate calls
 * initTitle and then initView, which decodes the Base64 extras. It fills TextViews, an ImageView
 * loaded by Picasso, and an X5 WebView. onClick routes the back and share views by id, and
 * showShare reads the title back from the screen. onDestroy releases the WebView that initView
 * looked up.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.newactivity;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.valnevan.lpf.Baseactivitypage.BaseActivity;
import com.valnevan.lpf.utils.Utils;
import com.squareup.picasso.Picasso;
import com.privaro.xiaofang.R;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class FlagXiangqingActivity1 extends BaseActivity {
    private WebView webView;
    private String id,title,Img,zhaiyao,Content,add_time;
    private TextView fl_xiangqing_title,fl_xiangqing_time,fl_xiangqing_neirong,text;
    private ImageView fl_xiangqing_img;
    private FrameLayout mVideoContainer;
    private Button back_layout;
    private RelativeLayout share;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flag_xiangqing);
        initTitle();
        initView();
    }

    /**
     * webView is assigned only in initView, so this destroy call relies on onCreate having
     * completed; it frees the WebView's resources once the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }

    private void initView() {
        // title, Img and Content must be present and valid Base64; otherwise a decode call below
        // throws before the page is shown.
        id=getIntent().getStringExtra("id");
        title=getIntent().getStringExtra("title");
        Img=getIntent().getStringExtra("Img");
        zhaiyao=getIntent().getStringExtra("zhaiyao");
        Content=getIntent().getStringExtra("Content");
        add_time=getIntent().getStringExtra("add_time");

        text = (TextView) findViewById(R.id.text);


        relativeLayoutFindByid(back_layout, R.id.back_layout);
        // The share view gets this activity as its click listener directly, which routes its taps
        // to onClick.
        share = (RelativeLayout) findViewById(R.id.xiangqing_share);
        share.setOnClickListener(this);

        fl_xiangqing_title = textViewFindByid(fl_xiangqing_title, R.id.fl_xiangqing_title);
        fl_xiangqing_time=textViewFindByid(fl_xiangqing_time,R.id.fl_xiangqing_time);
        fl_xiangqing_neirong =textViewFindByid(fl_xiangqing_neirong,R.id.fl_xiangqing_neirong);



        fl_xiangqing_img = (ImageView) findViewById(R.id.fl_xiangqing_img);
        webView= (WebView) findViewById(R.id.fl_xiangqing_webview);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        fl_xiangqing_title.setText(new String(Base64.decode(title,Base64.DEFAULT)));
        fl_xiangqing_time.setText(Utils.DateFormat(add_time,"yyyy-MM-dd"));
        // The image URL is a fixed host prefix with the decoded Img path appended straight after
        // it, so a path of /a.jpg lands right after the host; if loading fails, Picasso shows the
        // error drawable.
        Picasso.with(this).load("http://images.example"+new String(Base64.decode(Img,Base64.DEFAULT))).error(R.drawable.error).into(fl_xiangqing_img);


        WebSettings settings = webView.getSettings();
        // Unlike FalvXiangqingActivity, this screen lets scripts in the decoded HTML run.
        settings.setJavaScriptEnabled(true);

        settings.setSupportZoom(false);
        settings.setLightTouchEnabled(true);
        // This later setSupportZoom(true) is the one in effect, so pinch zoom is on while the zoom
        // buttons stay hidden.
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);


        // Returning true after loadUrl keeps followed links inside this WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        String orgContent = "<div style=\\\"font-size:14.rem;\\\"></div>"+new String(Base64.decode(Content,Base64.DEFAULT));
        Log.i("info", new String(Base64.decode(Content,Base64.DEFAULT)));
        webView.loadDataWithBaseURL(null, new String(Base64.decode(Content,Base64.DEFAULT)), "text/html", "utf-8", null);
        Log.i("info",new String(Base64.decode(Content,Base64.DEFAULT)));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.back_layout:
                finish();
                break;

            case R.id.xiangqing_share:
                showShare();
                break;
        }
    }

    /**
     * Title and text are a fixed prefix plus the title now on screen, so this depends on initView
     * having set it; the remaining link, image and site fields are fixed values.
     */
    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle("公安消防"+fl_xiangqing_title.getText().toString());
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl("http://sharesdk.cn");
        // text是分享文本，所有平台都需要这个字段
        oks.setText("公安消防"+fl_xiangqing_title.getText().toString());
        oks.setImageUrl("http://f1.sharesdk.cn/imgs/2014/02/26/owWpLZo_638x960.jpg");
        // url在微信、Facebook等平台中使用
        oks.setUrl("http://sharesdk.cn");
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment("我是测试评论文本");
        oks.setSite("ShareSDK");
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl("http://sharesdk.cn");


        oks.show(FlagXiangqingActivity1.this);
    }

}
