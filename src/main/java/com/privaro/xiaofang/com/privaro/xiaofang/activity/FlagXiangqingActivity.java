/*
 * Displays one article whose fields arrive as Intent extras. Its Base64 HTML body is decoded and
 * rewritten with jsoup: embed tags become iframes and image paths get the API host prefixed. The
 * result is filtered through a whitelist and loaded into the WebView. isLists fetches the stored
 * user's collection list to show whether this article is already collected. It also installs the
 * icon's click handler, which flips that state and sends a collection request, or opens
 * LoginActivity when no user id is stored. The share button opens a share sheet built from
 * constant texts.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valnevan.lpf.Baseactivitypage.BaseActivity;
import com.valnevan.lpf.utils.SharedPreferencesUtil;
import com.privaro.xiaofang.R;
import com.privaro.xiaofang.com.privaro.xiaofang.uils.APIWebviewTBS;
import com.privaro.xiaofang.com.privaro.xiaofang.uils.GetJson;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Cleaner;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;

public class FlagXiangqingActivity extends BaseActivity {
    private WebView webView;
    private RelativeLayout back_layout, share, like;
    private ImageView image_like;
    /**
     * Whether the article is shown as collected: set true when isLists finds id in the server
     * list, then flipped by each tap of a logged-in user.
     */
    private Boolean isLike = false;
    private String title, Img, zhaiyao, Content, add_time, id;
    private TextView text;
    /**
     * userId is re-read from preferences whenever needed; path holds the collection-list URL built
     * in isLists.
     */
    private String path = "", userId;
    private VideoView videoView;
    private FrameLayout mVideoContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flag_xiangqing);
        initTitle();
        initView();
    }

    private void initView() {
        // All extras are strings from the list screen; Content is Base64-encoded HTML and the
        // title stays encoded.
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        Img = getIntent().getStringExtra("Img");
        zhaiyao = getIntent().getStringExtra("zhaiyao");
        Content = getIntent().getStringExtra("Content");
        add_time = getIntent().getStringExtra("add_time");
        text = (TextView) findViewById(R.id.text);
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        // like gets no listener; collection taps go to the listener isLists puts on image_like.
        back_layout.setOnClickListener(this);
        image_like = (ImageView) findViewById(R.id.xiangqing_img_like);
        share = (RelativeLayout) findViewById(R.id.xiangqing_share);
        like = (RelativeLayout) findViewById(R.id.xiangqing_Like);

        share.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.fl_xiangqing_webview2);//xml文件定义webview控件
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(false);//设置是否支持缩放
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//设置webview推荐使用的窗口，使html界面自适应屏幕
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setSavePassword(true);// 保存密码
        webSettings.setSaveFormData(true);  //保存表单数据
        webSettings.setJavaScriptEnabled(true);//支持js功能
        webSettings.setDomStorageEnabled(true);//开启dom storage功能

        // 将embed视频替换为iframe，并给图片补全地址
        Document doc = Jsoup.parseBodyFragment(new String(Base64.decode(Content, Base64.DEFAULT)));
        // Each embed is replaced by an iframe carrying the same src and width 100%.
        // nextElementSibling finds the iframe because after() inserts it directly behind the
        // embed.
        Elements embeds = doc.select("embed");
        for (Element embed : embeds) {
            String src = embed.attr("src");
            String str = "<iframe quality=\"high\" align=\"middle\" allowscriptaccess=\"always\" type=\"application/x-shockwave-flash\" /></iframe>";
            embed.after(str);
            Element iframe = embed.nextElementSibling();
            iframe.attr("src", src);
            iframe.attr("width", "100%");
            embed.remove();
        }
        String urls = "http://api.example";
        Elements imgs = doc.select("img");
        for (Element img : imgs) {
            String src = img.attr("src");
            src = urls + src;
            img.attr("src", src);
            img.attr("width", "100%");
        }
        // Relaxed tags plus iframe with its listed attributes, iframe src limited to http and
        // https, and style, class and align allowed on every tag; the Cleaner drops all other tags
        // and attributes.
        Whitelist whitelist = Whitelist.relaxed()
                .addTags("iframe")
                .addAttributes("iframe", "src", "width", "height", "align", "quality", "allowscriptaccess", "type", "frameborder", "allowfullscreen")
                .addProtocols("iframe", "src", "http", "https")
                .addAttributes(":all", "style", "class", "align");
        Document cleanedDoc = new Cleaner(whitelist).clean(doc);
        String html = cleanedDoc.toString();
        // The base URL is null, so only absolute addresses in the cleaned HTML can load.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        Log.i("info", html);
        isLists();

        APIWebviewTBS apiWebView=new APIWebviewTBS();
        apiWebView.initTbs(this);
        apiWebView.initTBSActivity(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;

            case R.id.xiangqing_share:
                showShare();
                break;
        }
    }

    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle("公安消防");
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://sharesdk.cn");
        // text是分享文本
        oks.setText("公安消防");

        oks.setImageUrl("http://f1.sharesdk.cn/imgs/2014/02/26/owWpLZo_638x960.jpg");
        // url是分享链接
        oks.setUrl("http://sharesdk.cn");
        // comment是我对这条分享的评论
        oks.setComment("我是测试评论文本");
        // site是分享此内容的网站名称
        oks.setSite("ShareSDK");
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://sharesdk.cn");

        // 启动分享GUI
        oks.show(this);
    }

    private void isLists() {
        // With no stored user the id is empty and the request still goes out with an empty userid.
        userId = new SharedPreferencesUtil(this).getString("userInfoFile", "userid", "");
        path = "http://api.example/phone/Collection_List.ashx?userid=" + userId;
        RequestQueue queue = Volley.newRequestQueue(this);
        // No error listener is given, so a failed request leaves the icon in its uncollected
        // state.
        StringRequest stringRequest = new StringRequest(path,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // GetJson.getListLike turns the response into article ids; a plain equals
                        // against this article's id selects the filled icon, and a null id never
                        // matches.
                        List<String> listLike = GetJson.getListLike(response);
                        for (int i = 0; i < listLike.size(); i++) {
                            if (listLike.get(i).equals(id)) {
                                image_like.setImageResource(R.drawable.collection_0);
                                isLike = true;
                            }
                        }
                    }
                }, null);
        queue.add(stringRequest);
        image_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time so a login completed after this screen opened is used.
                userId = new SharedPreferencesUtil(FlagXiangqingActivity.this).getString("userInfoFile", "userid", "");
                if (!userId.equals("")) {
                    // The icon and toast change locally before the server replies; the reply is
                    // ignored.
                    if (isLike) {
                        isLike = false;
                        image_like.setImageResource(R.drawable.collection);
                        Toast.makeText(FlagXiangqingActivity.this, "取消收藏", Toast.LENGTH_SHORT).show();
                    } else {
                        isLike = true;
                        image_like.setImageResource(R.drawable.collection_0);
                        Toast.makeText(FlagXiangqingActivity.this, "添加收藏", Toast.LENGTH_SHORT).show();

                    }
                    // The URL is identical for adding and removing, with no flag saying which;
                    // this local path shadows the field.
                    String path = "http://api.example/phone/Collection.ashx?userid=" + userId + "&articleid=" + id;
                    RequestQueue queue = Volley.newRequestQueue(FlagXiangqingActivity.this);
                    StringRequest stringRequest = new StringRequest(path,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                }
                            }, null);
                    queue.add(stringRequest);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(FlagXiangqingActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }
}
