/*
 * Shows a paged news list loaded as JSON from the server, with pull-down refresh at the top and
 * load-more at the bottom. initData requests one page and its callback either replaces the list,
 * when mRefreshHeadFlag is set, or appends to it. The swipe layout and the scroll listener post
 * delayed messages 17 and 18 to mHandler, which set num and the flag before calling initData.
 * onResume reloads page 1 when the stored user id differs from the one last loaded, because each
 * request carries the user id. Each text row's collect icon calls toggleShouchang, which updates
 * the icon and the item's Is_Collection field once the server answers with status "1".
 */
package com.privaro.xiaofang.com.privaro.xiaofang.newactivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.valnevan.lpf.utils.ToastUtil;
import com.valnevan.lpf.utils.Utils;
import com.squareup.picasso.Picasso;
import com.privaro.xiaofang.R;
import com.privaro.xiaofang.com.privaro.xiaofang.activity.FlagXiangqingActivity;
import com.privaro.xiaofang.com.privaro.xiaofang.beans.TwoA_DDNewsBeans;
import com.privaro.xiaofang.com.privaro.xiaofang.beans.TwonewsNewsBeans;

import java.util.List;

import org.json.JSONObject;

// 公益宣传
public class GongYiActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * The activity itself, set in onCreate and used for inflating rows, toasts, Picasso and
     * Intents.
     */
    private Context context;
    private ListView two_a_list;
    /**
     * Null means the next JSON result builds a new adapter instead of appending to the current
     * list.
     */
    private GongyiListAdapter adapter;
    /**
     * The same list object the adapter holds, so adding to it and calling notifyDataSetChanged
     * shows the next page.
     */
    private List<TwonewsNewsBeans> detailInfos;
    private String id = "";
    /**
     * True when the next result must replace the list: the first load, refresh (message 17) and a
     * user change in onResume. Message 18 sets it false so the result is appended.
     */
    private boolean mRefreshHeadFlag = true;
    private boolean mRefreshFlag = false;
    /**
     * Starts true, so onCreate loads page 1 and then clears it.
     */
    private boolean isRef = true;
    private ProgressBar bar;
    private boolean isShouchang = false;
    /**
     * Reread from preferences in onCreate and onResume; taps on the collect icon are ignored while
     * it is false.
     */
    private boolean isLogin;
    /**
     * Sent with both the list request and the collect request.
     */
    private String userid;
    private String path = "";
    private SwipeRefreshLayout mSwipeLayout;
    public SharedPreferencesUtil preferencesUtil;
    /**
     * User id of the list currently shown; onResume compares it with the stored id to decide
     * whether to reload.
     */
    private String olduserid = "";
    /**
     * Total page count taken from the latest response; load-more stops once num goes past it.
     */
    private int pageNum;
    /**
     * Current 1-based page number.
     */
    private int num = 1;
    /**
     * Footer row, hidden when the first page has fewer than 8 items.
     */
    private RelativeLayout two_list_foot_view_rel_layout;
    /**
     * Set by onScroll when the last row (the footer) is visible, and cleared by
     * onScrollStateChanged once it has posted a load-more message.
     */
    private boolean isLastRow;
    private int mWidth;
    private RelativeLayout rl_back;
    private RelativeLayout person_layout;
    /**
     * Footer text, showing loading or no-more state.
     */
    private TextView two_text;

    /**
     * Both messages arrive 1 second after they are posted: 17 from onRefresh, 18 from the scroll
     * listener.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 17:
                    // Refresh restarts at page 1 and sets the flag so the callback drops the
                    // adapter and replaces the list.
                    num = 1;
                    mRefreshHeadFlag = true;
                    two_text.setText("正在加载");
                    initData(num);
                    break;
                case 18:
                    // 刷新head数据的标志位
                    mRefreshHeadFlag = false;
                    // 上拉加载下一页的数据
                    num++;
                    two_text.setText("正在加载");
                    // For example, with pageNum 3 and num already 3, num becomes 4, which is
                    // greater than 3, so no request is sent and the footer shows that no more
                    // items exist.
                    if (num > pageNum) {
                        two_text.setText("没有更多了");
                        ToastUtil.showToast(context, "没有更多了");
                    } else {
                        initData(num);
                    }
                    break;
            }
        }
    };

    public void setCategoryId(String id) {
        this.id = id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_newtwo);
        this.context = this;
        mWidth = getResources().getDisplayMetrics().widthPixels;
        // Login state and user id are read before initView and initData, so the first request
        // already includes the user id.
        preferencesUtil = new SharedPreferencesUtil(context);
        isLogin = preferencesUtil.getBoolean("userInfoFile", "isLogin", false);
        userid = preferencesUtil.getString("userInfoFile", "userid", "");
        initView();
        initListener();
        if (isRef) {
            isRef = false;
            initData(1);
            // Recording the id here stops onResume, which runs right after onCreate, from seeing a
            // changed user and sending a second page-1 request.
            olduserid = userid;
        } else {
            if (detailInfos.size() > 0 && detailInfos != null) {
                two_list_foot_view_rel_layout.setVisibility(detailInfos.size() < 8 ? View.GONE : View.VISIBLE);
                adapter = new GongyiListAdapter(detailInfos);
                two_a_list.setAdapter(adapter);
            }
        }
    }

    private void initListener() {
        // The back layout only closes the activity.
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Preferences are read again because login may change while another activity is in front.
        isLogin = preferencesUtil.getBoolean("userInfoFile", "isLogin", false);
        userid = preferencesUtil.getString("userInfoFile", "userid", "");
        // A different user gets a fresh page 1 with the replace flag set, since the list response
        // depends on the user id.
        if (!olduserid.equals(userid)) {
            olduserid = userid;
            num = 1;
            mRefreshHeadFlag = true;
            initData(1);
        }
    }

    private void initView() {
        person_layout = (RelativeLayout) findViewById(R.id.preson_layout);
        // The person layout is handled by this activity's onClick.
        person_layout.setOnClickListener(this);
        rl_back = (RelativeLayout) findViewById(R.id.newtwo_back);
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.newthree_gongyispr);
        mSwipeLayout.setOnRefreshListener(this);
        // Pull-down spinner colours.
        mSwipeLayout.setColorSchemeColors(Color.RED, Color.RED);
        two_a_list = (ListView) findViewById(R.id.newthree_list);
        two_a_list.setFocusable(false);
        // The footer is added before any setAdapter call, which older ListView versions require.
        View view = LayoutInflater.from(context).inflate(R.layout.two_list_foot_layout, null);
        two_a_list.addFooterView(view);
        two_list_foot_view_rel_layout = (RelativeLayout) view.findViewById(R.id.two_list_foot_view_rel_layout);
        two_text = (TextView) view.findViewById(R.id.two_text);
        bar = (ProgressBar) findViewById(R.id.bar);

        // Pull-down refresh is enabled only while row 0 is the first visible row, so a swipe in
        // mid-list scrolls the list instead of refreshing it.
        two_a_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 当到达底部并且状态为静止的时候
                if (isLastRow && scrollState == SCROLL_STATE_IDLE) {
                    // Cleared so that one idle event posts only one load-more message.
                    isLastRow = false;
                    // 禁止下拉刷新
                    mSwipeLayout.setEnabled(false);
                    // 告诉mHandler需要上拉加载下一页的数据
                    mHandler.sendEmptyMessageDelayed(18, 1000);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 第一项，listview第一项可见的position,滑动到第一项的时候开始下拉刷新
                if (firstVisibleItem == 0) {
                    mSwipeLayout.setEnabled(true);
                }
                // 判断是否滑动到最后一项
                else if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
                    isLastRow = true;
                } else {
                    // 禁止下拉刷新
                    mSwipeLayout.setEnabled(false);
                }
            }
        });
    }

    private void initData(int num) {
        // The page number and the user id are appended to the query string.
        path = "http://news.example/phone/news.ashx?categoryid=54&pagenum=" + num + "&userid=" + userid;
        Log.i("info", path);
        // The progress bar and the wait message are passed to the helper; the callback receives
        // the parsed JSON object.
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, null, null, false, bar, true, "请稍等......", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void JSONResult(JSONObject json) {
                TwoA_DDNewsBeans beans = new TwoA_DDNewsBeans(json);
                // Expects at least one entry in getArticles() and a page value that is an integer
                // string; otherwise get(0) or parseInt throws.
                pageNum = Integer.parseInt(beans.getArticles().get(0).getPage());
                // Stops the pull-down spinner after a refresh.
                mSwipeLayout.setRefreshing(false);
                // For example, after a refresh from page 3, num is 1 and the flag is true, so the
                // page-1 items replace the old list instead of being appended to it.
                if (mRefreshHeadFlag) {
                    adapter = null;
                }
                if (adapter == null) {
                    detailInfos = beans.getArticles().get(0).getNews();
                    // For example, a first page of 5 items hides the footer, and with it the
                    // load-more text.
                    two_list_foot_view_rel_layout.setVisibility(detailInfos.size() < 8 ? View.GONE : View.VISIBLE);
                    adapter = new GongyiListAdapter(detailInfos);
                    two_a_list.setAdapter(adapter);
                } else {
                    // Appends to the list object the adapter already holds, so
                    // notifyDataSetChanged is enough to show the new rows.
                    detailInfos.addAll(beans.getArticles().get(0).getNews());
                    adapter.notifyDataSetChanged();
                }
            }
        });
        jsonUtil.execute(path);
    }

    /**
     * Binds four row layouts chosen per item by getItemViewType; each branch of getView inflates
     * its own layout on first use and keeps a ViewHolder in the view's tag.
     */
    class GongyiListAdapter extends BaseAdapter {
        List<TwonewsNewsBeans> list;

        public GongyiListAdapter(List<TwonewsNewsBeans> list) {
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
            return 4;
        }

        @Override
        public int getItemViewType(int position) {
            // For example, an item with albums gives 1 whatever its img; without albums, an img
            // with is_top "1" gives 3, an img without it gives 2, and an empty img gives 0.
            TwonewsNewsBeans beans = list.get(position);
            if (beans.getAlbums().size() > 0) {
                return 1;
            } else {
                if (!beans.getImg().equals("")) {
                    if (beans.getIs_top().equals("1")) {
                        return 3;
                    } else {
                        return 2;
                    }
                } else {
                    return 0;
                }
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Type 0 is the text row with a collect icon, 1 the three-image row, and 2 and 3 the
            // single large image rows for normal and top items.
            int type = getItemViewType(i);
            if (type == 0) {
                ViewHolder holder = null;
                if (view == null) {
                    holder = new ViewHolder();
                    view = LayoutInflater.from(context).inflate(R.layout.two_a_list_item_layout, null);
                    holder.title = (TextView) view.findViewById(R.id.two_a_item_title);
                    holder.time = (TextView) view.findViewById(R.id.two_a_list_item_time);
                    holder.small_img = (ImageView) view.findViewById(R.id.two_a_list_item_img_small);
                    holder.item_layout = (LinearLayout) view.findViewById(R.id.item_layout);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                final TwonewsNewsBeans beans = list.get(i);
                // Titles arrive Base64 encoded and are decoded here before display.
                holder.title.setText(new String(Base64.decode(beans.getTitle(), Base64.DEFAULT)));
                holder.time.setText(Utils.DateFormat(beans.getAdd_time(), "yyyy-MM-dd"));
                // Is_Collection "0" shows the collection icon; toggleShouchang sets it to "1" and
                // shows collection_0 after a successful collect.
                if (beans.getIs_Collection().equals("0")) {
                    holder.small_img.setImageResource(R.drawable.collection);
                } else {
                    holder.small_img.setImageResource(R.drawable.collection_0);
                }
                // The listener is attached again on every bind so that a recycled view acts on the
                // item it now shows, not on the one it was created for.
                final ViewHolder finalHolder = holder;
                holder.small_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isLogin) {
                            String state;
                            // The current state is passed along so the callback knows whether the
                            // request was a collect or an uncollect.
                            if (beans.getIs_Collection().equals("0")) {
                                state = "0";
                            } else {
                                state = "1";
                            }
                            toggleShouchang(userid, beans.getId(), state, finalHolder.small_img, beans);
                        }
                    }
                });
                holder.item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The detail activity receives the raw fields; the title is still Base64
                        // encoded.
                        Intent intent = new Intent();
                        intent.setClass(context, FlagXiangqingActivity.class);
                        intent.putExtra("id", beans.getId());
                        intent.putExtra("title", beans.getTitle());
                        intent.putExtra("Img", beans.getImg());
                        intent.putExtra("zhaiyao", beans.getZhaiyao());
                        intent.putExtra("Content", beans.getContent());
                        intent.putExtra("add_time", beans.getAdd_time());
                        startActivity(intent);
                    }
                });
            } else if (type == 1) {
                ViewHolder holder = null;
                if (view == null) {
                    holder = new ViewHolder();
                    view = LayoutInflater.from(context).inflate(R.layout.two_b_list_item_layout, null);
                    holder.title = (TextView) view.findViewById(R.id.two_b_item_title);
                    holder.time = (TextView) view.findViewById(R.id.two_b_list_item_time);
                    holder.item_layout = (LinearLayout) view.findViewById(R.id.item_layout);
                    holder.img1 = (ImageView) view.findViewById(R.id.list_item_image_one);
                    holder.img2 = (ImageView) view.findViewById(R.id.list_item_image_two);
                    holder.img3 = (ImageView) view.findViewById(R.id.list_item_image_three);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                final TwonewsNewsBeans beans = list.get(i);
                holder.title.setText(new String(Base64.decode(beans.getTitle(), Base64.DEFAULT)));
                holder.time.setText(Utils.DateFormat(beans.getAdd_time(), "yyyy-MM-dd"));
                // Image paths are Base64 decoded and appended to the server host.
                Picasso.with(context)
                        .load("http://news.example" + new String(Base64.decode(beans.getAlbums().get(0).getOriginal_path(), Base64.DEFAULT)))
                        .error(R.drawable.error)
                        .into(holder.img1);
                // Items with fewer than three albums pass null for the missing slots instead of
                // indexing past the end of the list.
                Picasso.with(context)
                        .load(beans.getAlbums().size() > 1 ? "http://news.example" + new String(Base64.decode(beans.getAlbums().get(1).getOriginal_path(), Base64.DEFAULT)) : null)
                        .error(R.drawable.error)
                        .into(holder.img2);
                Picasso.with(context)
                        .load(beans.getAlbums().size() > 2 ? "http://news.example" + new String(Base64.decode(beans.getAlbums().get(2).getOriginal_path(), Base64.DEFAULT)) : null)
                        .error(R.drawable.error)
                        .into(holder.img3);
                holder.item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(context, FlagXiangqingActivity.class);
                        intent.putExtra("id", beans.getId());
                        intent.putExtra("title", beans.getTitle());
                        intent.putExtra("Img", beans.getImg());
                        intent.putExtra("zhaiyao", beans.getZhaiyao());
                        intent.putExtra("Content", beans.getContent());
                        intent.putExtra("add_time", beans.getAdd_time());
                        startActivity(intent);
                    }
                });
                // 多图布局没有收藏按钮
                if (holder.small_img != null) {
                    if (beans.getIs_Collection().equals("0")) {
                        holder.small_img.setImageResource(R.drawable.collection);
                    } else {
                        holder.small_img.setImageResource(R.drawable.collection_0);
                    }
                    final ViewHolder finalHolder = holder;
                    holder.small_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (isLogin) {
                                String state;
                                if (beans.getIs_Collection().equals("0")) {
                                    state = "0";
                                } else {
                                    state = "1";
                                }
                                toggleShouchang(userid, beans.getId(), state, finalHolder.small_img, beans);
                            }
                        }
                    });
                }
            } else if (type == 2) {
                ViewHolder holder = null;
                if (view == null) {
                    holder = new ViewHolder();
                    view = LayoutInflater.from(context).inflate(R.layout.two_c_list_item_layout, null);
                    holder.title = (TextView) view.findViewById(R.id.two_c_item_title);
                    holder.time = (TextView) view.findViewById(R.id.two_c_list_item_item);
                    holder.big_img = (ImageView) view.findViewById(R.id.two_c_item_img);
                    holder.item_layout = (LinearLayout) view.findViewById(R.id.item_layout);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                final TwonewsNewsBeans beans = list.get(i);
                holder.title.setText(new String(Base64.decode(beans.getTitle(), Base64.DEFAULT)));
                holder.time.setText(Utils.DateFormat(beans.getAdd_time(), "yyyy-MM-dd"));
                // Types 2 and 3 load the item's single img into the large image view; only their
                // layouts differ.
                Picasso.with(context)
                        .load("http://news.example" + new String(Base64.decode(beans.getImg(), Base64.DEFAULT)))
                        .error(R.drawable.error)
                        .into(holder.big_img);
                holder.item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(context, FlagXiangqingActivity.class);
                        intent.putExtra("id", beans.getId());
                        intent.putExtra("title", beans.getTitle());
                        intent.putExtra("Img", beans.getImg());
                        intent.putExtra("zhaiyao", beans.getZhaiyao());
                        intent.putExtra("Content", beans.getContent());
                        intent.putExtra("add_time", beans.getAdd_time());
                        startActivity(intent);
                    }
                });
            } else if (type == 3) {
                ViewHolder holder = null;
                if (view == null) {
                    holder = new ViewHolder();
                    view = LayoutInflater.from(context).inflate(R.layout.two_d_list_item_layout, null);
                    holder.title = (TextView) view.findViewById(R.id.two_d_item_title);
                    holder.time = (TextView) view.findViewById(R.id.two_d_list_item_time);
                    holder.big_img = (ImageView) view.findViewById(R.id.two_d_item_img);
                    holder.item_layout = (LinearLayout) view.findViewById(R.id.item_layout);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                final TwonewsNewsBeans beans = list.get(i);
                Picasso.with(context)
                        .load("http://news.example" + new String(Base64.decode(beans.getImg(), Base64.DEFAULT)))
                        .error(R.drawable.error)
                        .into(holder.big_img);
                holder.title.setText(new String(Base64.decode(beans.getTitle(), Base64.DEFAULT)));
                holder.time.setText(Utils.DateFormat(beans.getAdd_time(), "yyyy-MM-dd"));
                holder.item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(context, FlagXiangqingActivity.class);
                        intent.putExtra("id", beans.getId());
                        intent.putExtra("title", beans.getTitle());
                        intent.putExtra("Img", beans.getImg());
                        intent.putExtra("zhaiyao", beans.getZhaiyao());
                        intent.putExtra("Content", beans.getContent());
                        intent.putExtra("add_time", beans.getAdd_time());
                        startActivity(intent);
                    }
                });
            }
            return view;
        }

        /**
         * One holder class serves all four layouts; each branch fills only the fields its layout
         * has, and the others stay null.
         */
        class ViewHolder {
            TextView time;
            ImageView small_img;
            ImageView big_img;
            ImageView img1;
            ImageView img2;
            ImageView img3;
            LinearLayout item_layout;
            TextView title;
        }
    }

    // 收藏或者取消收藏
    private void toggleShouchang(String userid, final String articleId, final String state, final ImageView img, final TwonewsNewsBeans beans) {
        // The request sends only the user and the article; the state argument decides which way
        // the icon and item are updated afterwards.
        String path = "http://news.example/phone/Collection.ashx?userid=" + userid + "&articleid=" + articleId;
        Log.i("info", path);
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, null, null, false, bar, true, "请稍等......", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void JSONResult(JSONObject json) {
                // Any other status leaves the icon and the item unchanged.
                if (json.optString("status").equals("1")) {
                    // The UI updates are posted to the main thread whichever thread runs the
                    // callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (state.equals("0")) {
                                ToastUtil.showToast(context, "收藏成功");
                                img.setImageResource(R.drawable.collection_0);
                                // The item's field is updated too, so the row shows the new icon
                                // when it is bound again after scrolling.
                                beans.setIs_Collection("1");
                            } else if (state.equals("1")) {
                                ToastUtil.showToast(context, "取消收藏");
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

    @Override
    public void onRefresh() {
        // Refresh runs through the same 1 second delayed handler path as load-more.
        mHandler.sendEmptyMessageDelayed(17, 1000);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            // Only the person layout is handled; it opens the Person activity.
            case R.id.preson_layout:
                intent.setClass(context, Person.class);
                startActivity(intent);
                break;
        }
    }
}
