/*
 * Shows a paged news list for one category, with pull-to-refresh at the top and load-more at the
 * bottom, and lets a logged-in user collect or uncollect plain text items. Pulling down and
 * stopping at the last row post delayed messages to mHandler. The handler sets the page counter
 * and the head-refresh flag, then calls initData, whose callback either replaces the list or
 * appends to it. Login state and user id are read from preferences in onCreate and again in
 * onResume, and a changed id reloads page one. MyShouyeListAdapter picks one of four row layouts
 * per item and wires the collection and detail-screen clicks.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.newactivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnevan.lpf.Baseactivitypage.BaseActivity;
import com.valnevan.lpf.net.AsyncTaskJsonUtil;
import com.valnevan.lpf.utils.SharedPreferencesUtil;
import com.valnevan.lpf.utils.SystemBarTintManager;
import com.valnevan.lpf.utils.ToastUtil;
import com.valnevan.lpf.utils.Utils;
import com.squareup.picasso.Picasso;
import com.privaro.xiaofang.R;
import com.privaro.xiaofang.com.privaro.xiaofang.activity.FlagXiangqingActivity;
import com.privaro.xiaofang.com.privaro.xiaofang.beans.TwoA_DDNewsBeans;
import com.privaro.xiaofang.com.privaro.xiaofang.beans.TwonewsNewsBeans;

import java.util.List;

import org.json.JSONObject;

/**
 * The activity is its own refresh listener, but onRefresh only schedules work through mHandler, so
 * the swipe spinner keeps showing until initData's callback clears it.
 */
public class YinhuanActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
    private ListView two_a_list;
    private ProgressBar bar;
    private SwipeRefreshLayout mSwipeLayout;//下拉刷新
    public SharedPreferencesUtil preferencesUtil;
    /**
     * Set by onScroll when the last row, footer included, is on screen, and reset by
     * onScrollStateChanged when scrolling stops, so each stop at the bottom posts one load-more
     * message.
     */
    private boolean isLastRow;//监听数据是否到了最后一条
    /**
     * The same list instance is held by the adapter, and load-more appends into it, so replacing
     * this list also requires a new adapter.
     */
    private List<TwonewsNewsBeans> detailInfos;
    private TextView two_text;
    private int mWidth;
    private SystemBarTintManager tintManager;
    private RelativeLayout two_list_foot_view_rel_layout;
    private RelativeLayout back;
    private MyShouyeListAdapter adapter;
    private View view;
    private String id = "53";
    /**
     * True means the next initData result replaces the list and false means it is appended;
     * mHandler sets it before each request and onResume sets it before a reload.
     */
    private boolean mRefreshHeadFlag = true;//是否是头部刷新
    private boolean mRefreshFlag = false;
    /**
     * Total page count taken from the last response; load-more stops once num would go past it.
     */
    private int pageNum;
    private boolean isRef = true;
    private boolean isShouchang = false;
    private String path = "";
    private String userid;
    private boolean isLogin;
    /**
     * User id the current list was loaded for; onResume compares the stored id against it to spot
     * a login or account switch.
     */
    private String olduserid = "";

    /**
     * Login state and user id are read before initView and initData because the request URL and
     * the collect action both use userid. Recording olduserid right after the first load stops the
     * onResume that follows from loading page one a second time.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_yinhuan);
        mWidth = getResources().getDisplayMetrics().widthPixels;
        preferencesUtil = new SharedPreferencesUtil(this);
        //获取登录状态
        isLogin = preferencesUtil.getBoolean("userInfoFile", "isLogin", false);
        //获取id
        userid = preferencesUtil.getString("userInfoFile", "userid", "");
        initTitle();
        initView();
        if(isRef) {
            isRef = false;
            initData(1);
            olduserid = userid;
        }else{
            if(detailInfos.size() > 0 && null != detailInfos){
                two_list_foot_view_rel_layout.setVisibility(detailInfos.size() < 8 ? View.GONE : View.VISIBLE);
                adapter = new MyShouyeListAdapter(detailInfos);
                two_a_list.setAdapter(adapter);
            }
        }
    }

    /**
     * Runs after onCreate and on each return to this screen. Because the list request carries
     * userid, a stored id that differs from olduserid (for example after logging in elsewhere)
     * triggers a reload of page one with head-refresh semantics, which replaces the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        //获取登录状态
        isLogin = preferencesUtil.getBoolean("userInfoFile", "isLogin", false);
        //获取id
        userid = preferencesUtil.getString("userInfoFile", "userid", "");
        if(!olduserid.equals(userid)){
            olduserid = userid;
            num = 1;
            mRefreshHeadFlag = true;
            initData(1);
        }
    }

    /**
     * 收藏或取消收藏
     *
     */
    private void toggleShouchang(String userid, String articleId, final String state, final ImageView img, final TwonewsNewsBeans beans){
        // state is the item's current flag, "0" for not collected and "1" for collected; the same
        // request with user and article ids is sent in both cases. A response status of "1" flips
        // the icon, shows a toast and updates the bean flag on the UI thread, so the next tap and
        // any rebuilt row see the new state. Any other status leaves everything unchanged.
        final String path = "http://news-portal.example/phone/Collection.ashx?userid=" + userid + "&articleid=" + articleId;
        Log.i("info", path);
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(this, null, null, false, bar, true, "请稍等......", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void JSONResult(JSONObject jsonObject) {
                if(jsonObject.optString("status").equals("1")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A state other than "0" or "1" matches neither branch, so nothing
                            // changes even on success.
                            if (state.equals("0")) {
                                ToastUtil.showToast(YinhuanActivity.this, "收藏成功");
                                img.setImageResource(R.drawable.collection_0);
                                beans.setIs_Collection("1");
                            } else if (state.equals("1")) {
                                ToastUtil.showToast(YinhuanActivity.this, "取消收藏");
                                img.setImageResource(R.drawable.collection);
                                beans.setIs_Collection("0");
                            }
                        }
                    });
                }
            }
        });
        jsonUtil.execute(path);
    }

    /**
     * Page to request next: 1 after a head refresh, and incremented by each load-more message,
     * even past pageNum.
     */
    private int num = 1;
    /**
     * 获取网络数据
     */
    private void initData(int page){
        // Requests one page of the fixed category for the current user. The callback takes the
        // first article group, reads its page field as the total page count and stops the swipe
        // spinner. With mRefreshHeadFlag set, the adapter is dropped and the page becomes the
        // whole list; otherwise its news items are appended to detailInfos and the existing
        // adapter is notified. Example: a pull-down sets num to 1 and sets the flag, so page 1
        // replaces the list; a later load-more with num 2 appends page 2.
        final String path = "http://news-portal.example/phone/news.ashx?categoryid=55&pagenum=" + page + "&userid=" + userid;
        Log.i("info",path);
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(this, null, null, false, bar, true, "请稍等......", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void JSONResult(JSONObject jsonObject) {
                TwoA_DDNewsBeans a_ddBeans = new TwoA_DDNewsBeans(jsonObject);
                // An empty article list makes get(0) throw, and a non-numeric page field makes
                // parseInt throw.
                pageNum = Integer.parseInt((a_ddBeans.getArticles().get(0).getPage()));
                mSwipeLayout.setRefreshing(false);
                if(mRefreshHeadFlag){//头部刷新时重建列表
                    adapter = null;
                }
                if(adapter == null){
                    detailInfos = a_ddBeans.getArticles().get(0).getNews();
                    // The footer with the loading text is shown only for eight or more items; a
                    // first page of 5 hides it and a first page of 8 shows it.
                    two_list_foot_view_rel_layout.setVisibility(detailInfos.size() < 8 ? View.GONE : View.VISIBLE);
                    adapter = new MyShouyeListAdapter(detailInfos);
                    two_a_list.setAdapter(adapter);
                }else {
                    detailInfos.addAll(a_ddBeans.getArticles().get(0).getNews());
                    adapter.notifyDataSetChanged();
                }
            }
        });
        jsonUtil.execute(path);
    }

    /**
     * Message 17 is a head refresh posted by onRefresh, and 18 is a load-more posted by the scroll
     * listener, each after a one second delay. Both run on the main thread, which is the thread
     * that reads and writes num and mRefreshHeadFlag.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 17:
                    num = 1;
                    mRefreshHeadFlag = true;
                    two_text.setText("正在加载");
                    initData(num);
                    break;
                case 18:
                    mRefreshHeadFlag = false;
                    num++;
                    two_text.setText("正在加载");
                    // Example: with pageNum 3, the third load-more raises num from 3 to 4, which
                    // is past the last page. Only the no-more text and toast appear and no request
                    // is sent. num stays above pageNum until a head refresh resets it.
                    if(num > pageNum){
                        two_text.setText("没有更多了");
                        ToastUtil.showToast(YinhuanActivity.this, "没有更多了");
                    }else {
                        initData(num);
                    }
                    break;
            }
        }
    };

    /**
     * 初始化列表
     */
    private void initView(){
        back = (RelativeLayout) findViewById(R.id.back_layout);
        back.setOnClickListener(this);
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeColors(Color.RED, Color.RED);

        two_a_list = (ListView) findViewById(R.id.two_a_list);
        two_a_list.setFocusable(false);
        // The footer is added before any adapter is set, so it counts in totalItemCount in
        // onScroll; initData shows or hides its inner layout.
        View footView = LayoutInflater.from(this).inflate(R.layout.two_list_foot_layout, null);
        two_a_list.addFooterView(footView);

        two_list_foot_view_rel_layout = (RelativeLayout) footView.findViewById(R.id.two_list_foot_view_rel_layout);
        two_text = (TextView) footView.findViewById(R.id.two_text);

        bar = (ProgressBar) findViewById(R.id.bar);

        two_a_list.setOnScrollListener(new AbsListView.OnScrollListener() {//监听listview 滑动到了最后一个item
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Acts only once scrolling has come to rest at the bottom. Swipe refresh is turned
                // off while the load-more message is pending, and onScroll turns it back on when
                // the first row is visible again.
                if(isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){//加载数据
                    isLastRow = false;
                    mSwipeLayout.setEnabled(false);
                    mHandler.sendEmptyMessageDelayed(18, 1000);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The branches are checked in order. With the top row visible, swipe refresh is
                // enabled even if the last row is also visible, so a list that fits on one screen
                // never sets isLastRow here. Example: 10 items plus the footer give totalItemCount
                // 11, and firstVisibleItem 4 with 7 visible rows reaches 11 and marks the last
                // row.
                if(firstVisibleItem == 0){//监听第一个可见到的item
                    mSwipeLayout.setEnabled(true);
                }else if((visibleItemCount + firstVisibleItem) == totalItemCount && (totalItemCount >0)){//监听到最后一个item
                    isLastRow = true;
                }else {//不监听
                    mSwipeLayout.setEnabled(false);
                }
            }
        });
    }

    /**
     * Only the back button is handled; it closes the screen.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.back_layout:
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * On KitKat and later, makes the status bar translucent and paints a tint behind it in the
     * title bar colour; older versions keep the default status bar.
     */
    @Override
    public void initTitle() {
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
        // Sets or clears only the translucent-status bit and keeps the other window flags as they
        // were. setAttributes hands the modified params back so the window applies them.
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

    //刷新业务处理
    @Override
    public void onRefresh() {//头部刷新
        // The head refresh goes through mHandler message 17 with a one second delay, not through a
        // direct initData call.
        mHandler.sendEmptyMessageDelayed(17, 1000);
    }

    /**
     * ListView Adapter
     *
     */
    class MyShouyeListAdapter extends BaseAdapter {
        /**
         * The same list instance as detailInfos, so items appended in initData appear after
         * notifyDataSetChanged without a new adapter.
         */
        List<TwonewsNewsBeans> list;

        public MyShouyeListAdapter(List<TwonewsNewsBeans> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getViewTypeCount() {
            // Must match the number of distinct values getItemViewType returns (0 to 3), so
            // ListView only hands back recycled views of the same layout to getView.
            return 4;//item类型数目
        }

        @Override
        public int getItemViewType(int position) {
            TwonewsNewsBeans beans = list.get(position);
            // Albums take priority, and any album gives type 1 (three images). Otherwise a
            // non-empty img gives 3 when is_top is "1" and 2 when it is not, and no image gives 0
            // (a text row with the collection icon). Example: no albums, an image and is_top "0"
            // give 2.
            return beans.getAlbums().size() > 0 ? 1 : (!beans.getImg().equals("")? beans.getIs_top().equals("1") ? 3 : 2 : 0);//item类型
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup viewGroup) {
            // A recycled convertView always carries a ViewHolder filled for this same type,
            // because the types are reported to ListView.
            int viewType = getItemViewType(position);
            if(viewType == 0){
                final ViewHolder holder;
                if (convertView == null){
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(YinhuanActivity.this).inflate(R.layout.two_a_list_item_layout, null);
                    holder.title = ((TextView) convertView.findViewById(R.id.two_a_item_title));
                    holder.time = ((TextView) convertView.findViewById(R.id.two_a_list_item_time));
                    holder.small_img = ((ImageView) convertView.findViewById(R.id.two_a_list_item_img_small));
                    holder.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
                    convertView.setTag(holder);
                }else {
                    holder = (ViewHolder) convertView.getTag();
                }
                final TwonewsNewsBeans beans = list.get(position);
                // Titles arrive Base64-encoded and are decoded for display; the detail extras
                // below pass the fields still encoded, as received.
                holder.title.setText(new String(Base64.decode(beans.getTitle(), Base64.DEFAULT)));
                holder.time.setText(Utils.DateFormat(beans.getAdd_time(), "yyyy-MM-dd"));
                // The icon follows the bean flag: "0" shows the uncollected icon and any other
                // value shows the collected one.
                if(beans.getIs_Collection().equals("0")) {
                    holder.small_img.setImageResource(R.drawable.collection);
                }else{
                    holder.small_img.setImageResource(R.drawable.collection_0);
                }
                holder.small_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps are ignored when not logged in. isLogin and userid are read when
                        // the click happens, so values refreshed in onResume also apply to rows
                        // built earlier.
                        if(isLogin) {
                            String state = "0";
                            if(beans.getIs_Collection().equals("0")){
                                state = "0";
                            }else{
                                state = "1";
                            }
                            toggleShouchang(userid, beans.getId(), state, holder.small_img, beans);
                        }
                    }
                });
                holder.item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(YinhuanActivity.this, FlagXiangqingActivity.class);
                        intent.putExtra("id", beans.getId());
                        intent.putExtra("title", beans.getTitle());
                        intent.putExtra("Img", beans.getImg());
                        intent.putExtra("zhaiyao", beans.getZhaiyao());
                        intent.putExtra("Content", beans.getContent());
                        intent.putExtra("add_time", beans.getAdd_time());
                        YinhuanActivity.this.startActivity(intent);
                    }
                });
            }else if(viewType == 1){
                final ViewHolder holder;
                if (convertView == null){
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(YinhuanActivity.this).inflate(R.layout.two_b_list_item_layout, null);
                    holder.title = ((TextView) convertView.findViewById(R.id.two_b_item_title));
                    holder.time = ((TextView) convertView.findViewById(R.id.two_b_list_item_time));
                    holder.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
                    holder.img1 = ((ImageView) convertView.findViewById(R.id.list_item_image_one));
                    holder.img2 = ((ImageView) convertView.findViewById(R.id.list_item_image_two));
                    holder.img3 = ((ImageView) convertView.findViewById(R.id.list_item_image_three));
                    convertView.setTag(holder);
                }else {
                    holder = (ViewHolder) convertView.getTag();
                }
                final TwonewsNewsBeans beans = list.get(position);
                holder.title.setText(new String(Base64.decode(beans.getTitle(), Base64.DEFAULT)));
                holder.time.setText(Utils.DateFormat(beans.getAdd_time(), "yyyy-MM-dd"));
                // The first album image always loads, while the second and third load only when
                // that many albums exist; any failed load shows the error drawable.
                Picasso.with(YinhuanActivity.this)
                        .load("http://news-portal.example" + new String(Base64.decode(beans.getAlbums().get(0).getOriginal_path(), Base64.DEFAULT)))
                        .error(R.drawable.error)
                        .into(holder.img1);
                Picasso.with(YinhuanActivity.this)
                        .load(beans.getAlbums().size() > 1 ? "http://news-portal.example" + new String(Base64.decode(beans.getAlbums().get(1).getOriginal_path(), Base64.DEFAULT)) : null)
                        .error(R.drawable.error)
                        .into(holder.img2);
                Picasso.with(YinhuanActivity.this)
                        .load(beans.getAlbums().size() > 2 ? "http://news-portal.example" + new String(Base64.decode(beans.getAlbums().get(2).getOriginal_path(), Base64.DEFAULT)) : null)
                        .error(R.drawable.error)
                        .into(holder.img3);
                holder.item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(YinhuanActivity.this, FlagXiangqingActivity.class);
                        intent.putExtra("id", beans.getId());
                        intent.putExtra("title", beans.getTitle());
                        intent.putExtra("Img", beans.getImg());
                        intent.putExtra("zhaiyao", beans.getZhaiyao());
                        intent.putExtra("Content", beans.getContent());
                        intent.putExtra("add_time", beans.getAdd_time());
                        YinhuanActivity.this.startActivity(intent);
                    }
                });
                // 多图布局没有收藏按钮
                if (holder.small_img != null) {
                    // This branch never binds small_img in its holder, so on views inflated here
                    // the null check skips this listener.
                    holder.small_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(isLogin) {
                                String state = "0";
                                if(beans.getIs_Collection().equals("0")){
                                    state = "0";
                                }else{
                                    state = "1";
                                }
                                toggleShouchang(userid, beans.getId(), state, holder.small_img, beans);
                            }
                        }
                    });
                }
            }else if(viewType == 2){
                final ViewHolder holder;
                if (convertView == null){
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(YinhuanActivity.this).inflate(R.layout.two_c_list_item_layout, null);
                    holder.title = ((TextView) convertView.findViewById(R.id.two_c_item_title));
                    holder.time = ((TextView) convertView.findViewById(R.id.two_c_list_item_item));
                    holder.big_img = ((ImageView) convertView.findViewById(R.id.two_c_item_img));
                    holder.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
                    convertView.setTag(holder);
                }else {
                    holder = (ViewHolder) convertView.getTag();
                }
                final TwonewsNewsBeans beans = list.get(position);
                holder.title.setText(new String(Base64.decode(beans.getTitle(), Base64.DEFAULT)));
                holder.time.setText(Utils.DateFormat(beans.getAdd_time(), "yyyy-MM-dd"));
                // Image paths are Base64-encoded relative paths, which are decoded and prefixed
                // with the site host.
                Picasso.with(YinhuanActivity.this)
                        .load("http://news-portal.example" + new String(Base64.decode(beans.getImg(), Base64.DEFAULT)))
                        .error(R.drawable.error)
                        .into(holder.big_img);
                holder.item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(YinhuanActivity.this, FlagXiangqingActivity.class);
                        intent.putExtra("id", beans.getId());
                        intent.putExtra("title", beans.getTitle());
                        intent.putExtra("Img", beans.getImg());
                        intent.putExtra("zhaiyao", beans.getZhaiyao());
                        intent.putExtra("Content", beans.getContent());
                        intent.putExtra("add_time", beans.getAdd_time());
                        YinhuanActivity.this.startActivity(intent);
                    }
                });
            }else if(viewType == 3){
                // Uses the same binding as type 2 but a different layout, chosen for items whose
                // is_top is "1".
                final ViewHolder holder;
                if (convertView == null){
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(YinhuanActivity.this).inflate(R.layout.two_d_list_item_layout, null);
                    holder.title = ((TextView) convertView.findViewById(R.id.two_d_item_title));
                    holder.time = ((TextView) convertView.findViewById(R.id.two_d_list_item_time));
                    holder.big_img = ((ImageView) convertView.findViewById(R.id.two_d_item_img));
                    holder.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
                    convertView.setTag(holder);
                }else {
                    holder = (ViewHolder) convertView.getTag();
                }
                final TwonewsNewsBeans beans = list.get(position);
                Picasso.with(YinhuanActivity.this)
                        .load("http://news-portal.example" + new String(Base64.decode(beans.getImg(), Base64.DEFAULT)))
                        .error(R.drawable.error)
                        .into(holder.big_img);
                holder.title.setText(new String(Base64.decode(beans.getTitle(), Base64.DEFAULT)));
                holder.time.setText(Utils.DateFormat(beans.getAdd_time(), "yyyy-MM-dd"));
                holder.item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(YinhuanActivity.this, FlagXiangqingActivity.class);
                        intent.putExtra("id", beans.getId());
                        intent.putExtra("title", beans.getTitle());
                        intent.putExtra("Img", beans.getImg());
                        intent.putExtra("zhaiyao", beans.getZhaiyao());
                        intent.putExtra("Content", beans.getContent());
                        intent.putExtra("add_time", beans.getAdd_time());
                        YinhuanActivity.this.startActivity(intent);
                    }
                });
            }
            return convertView;
        }

        /**
         * Holds the views of all four layouts together; each branch fills only its own subset and
         * leaves the rest null.
         */
        class ViewHolder{
            TextView title;//标题
            TextView time;//时间
            LinearLayout item_layout;
            ImageView img1, img2, img3;//三图
            ImageView big_img;//单图
            ImageView small_img;//收藏
        }
    }
}
