/*
 * Shows a paged list of articles for one category at a time. Header tabs switch the category,
 * pulling down reloads it, and scrolling to the bottom loads the next page. onCreate starts the
 * category request, which sets the tab titles and the current id in position, and a first page
 * request. Tab clicks call initData directly, while the refresh and scroll listeners post delayed
 * messages 17 and 18 to mHandler, which then call it. initData's callback uses the shared
 * counters, page totals and refresh flags to choose between building a new adapter and appending
 * to the current list.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.activity;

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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnevan.lpf.Baseactivitypage.BaseActivity;
import com.valnevan.lpf.net.AsyncTaskJsonUtil;
import com.valnevan.lpf.refresh.PullToRefreshView;
import com.privaro.xiaofang.R;
import com.privaro.xiaofang.com.privaro.xiaofang.beans.TwoA_DDBeans;
import com.privaro.xiaofang.com.privaro.xiaofang.beans.TwonewsBeans;

import java.util.List;

import org.json.JSONObject;

public class ShouyeFiveActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private RelativeLayout back_layout;
    private RelativeLayout shouye_five_one_layout;
    private RelativeLayout shouye_five_two_layout;
    private RelativeLayout shouye_five_three_layout;
    private RelativeLayout shouye_five_four_layout;
    private TextView shouye_five_one_layout_text;
    private TextView shouye_five_two_layout_text;
    private TextView shouye_five_three_layout_text;
    private TextView shouye_five_four_layout_text;
    private ListView xiaofang_listview;
    private TextView two_text;// 判断是否继续加载的TextView
    private RelativeLayout two_list_foot_view_rel_layout;// 底部的布局
    // 方式一：原生的刷新类
    private SwipeRefreshLayout mSwipeLayout;
    // 方式二：第三方刷新类
    private PullToRefreshView mPullToRefreshView;

    /**
     * When true, the next response for the first category replaces the list with a new adapter
     * instead of appending. Refresh and tab clicks set it; load-more clears it.
     */
    private boolean mRefresh1 = true;
    private boolean mRefresh2 = true;
    private boolean mRefresh3 = true;
    private boolean mRefresh4 = true;
    /**
     * Category id whose list is shown and sent as categoryid in the request. The category callback
     * replaces it with the first category's id.
     */
    private int position = 60;
    private int id60;
    private int id61;
    private int id62;
    private int id63;

    private List<TwonewsBeans> detailInfos;
    private List<TwonewsBeans> list1;
    private List<TwonewsBeans> list2;
    private List<TwonewsBeans> list3;
    private List<TwonewsBeans> list4;


    /**
     * Page number last requested for each category, starting at 1. It is raised before each
     * load-more and reset to 1 on refresh or a tab click.
     */
    private int n1 = 1;
    private int n2 = 1;
    private int n3 = 1;
    private int n4 = 1;
    /**
     * Total page count for each category, parsed from the page field of each response. Load-more
     * stops once the next page number would exceed it.
     */
    private int p1;
    private int p2;
    private int p3;
    private int p4;
    /**
     * One adapter serves whichever category is shown. initData sets it to null to force a new one
     * when the matching refresh flag is set.
     */
    private MyFalvFaguiListAdapter adapter;
    private boolean mAtBottom;

    /**
     * Runs the delayed loads on the main thread. Message 17 restarts the current category at page
     * 1, and 18 fetches its next page. Each branch picks its counters by matching position against
     * the category ids, so if position matches none of them nothing is loaded.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 17:
                    if (position == id60) {
                        n1 = 1;
                        mRefresh1 = true;
                        two_text.setText("正在加载");
                        initData(position, n1);
                    } else if (position == id61) {
                        n2 = 1;
                        mRefresh2 = true;
                        two_text.setText("正在加载");
                        initData(position, n2);
                    } else if (position == id62) {
                        n3 = 1;
                        mRefresh3 = true;
                        two_text.setText("正在加载");
                        initData(position, n3);
                    } else if (position == id63) {
                        n4 = 1;
                        mRefresh4 = true;
                        two_text.setText("正在加载");
                        initData(position, n4);
                    }
                    break;
                case 18:
                    if (position == id60) {
                        // Clearing the flag makes initData append this page to list1 rather than
                        // rebuild the adapter.
                        mRefresh1 = false;
                        // Example: with p1 = 3 and page 3 already loaded, n1 becomes 4. The else
                        // branch then shows the end text without a request, and n1 stays at 4
                        // until a refresh or tab click resets it.
                        n1 = n1 + 1;
                        two_text.setText("正在加载");
                        if (n1 <= p1) {
                            initData(position, n1);
                        } else {
                            two_text.setText("没有更多了");
                        }

                    } else if (position == id61) {
                        mRefresh2 = false;
                        n2 = n2 + 1;
                        two_text.setText("正在加载");
                        if (n2 <= p2) {
                            initData(position, n2);
                        } else {
                            two_text.setText("没有更多了");
                        }

                    } else if (position == id62) {
                        mRefresh3 = false;
                        n3 = n3 + 1;
                        two_text.setText("正在加载");
                        if (n3 <= p3) {
                            initData(position, n3);
                        } else {
                            two_text.setText("没有更多了");
                        }

                    } else if (position == id63) {
                        mRefresh4 = false;
                        n4 = n4 + 1;
                        two_text.setText("正在加载");
                        if (n4 <= p4) {
                            initData(position, n4);
                        } else {
                            two_text.setText("没有更多了");
                        }

                    }

                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shouye_five);
        initTitle();
        initDataTwo();
        initView();
        initData(position, 1);

    }


    private void initView() {
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
        mSwipeLayout.setOnRefreshListener(this);
        // Both colors passed are red, so the refresh spinner only ever shows red.
        mSwipeLayout.setColorSchemeColors(Color.RED, Color.RED);
        relativeLayoutFindByid(back_layout, R.id.back_layout);
        relativeLayoutFindByid(shouye_five_one_layout, R.id.shouye_five_one_layout);
        relativeLayoutFindByid(shouye_five_two_layout, R.id.shouye_five_two_layout);
        relativeLayoutFindByid(shouye_five_three_layout, R.id.shouye_five_three_layout);
        shouye_five_one_layout_text = textViewFindByid(shouye_five_one_layout_text, R.id.shouye_five_one_layout_text);
        shouye_five_two_layout_text = textViewFindByid(shouye_five_two_layout_text, R.id.shouye_five_two_layout_text);
        shouye_five_three_layout_text = textViewFindByid(shouye_five_three_layout_text, R.id.shouye_five_three_layout_text);

        xiaofang_listview = (ListView) findViewById(R.id.xiaofang_listview);
        // Keeps the list itself from taking focus.
        xiaofang_listview.setFocusable(false);


        // 加载的布局文件，作为listview的底部
        View footView = LayoutInflater.from(this).inflate(R.layout.two_list_foot_layout, null);
        // The footer is added before any adapter is set, which addFooterView requires on older
        // Android versions.
        xiaofang_listview.addFooterView(footView);
        two_list_foot_view_rel_layout = (RelativeLayout) footView.findViewById(R.id.two_list_foot_view_rel_layout);
        two_text = (TextView) footView.findViewById(R.id.two_text);
        xiaofang_listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Swipe-to-refresh is enabled only while the first row is the top visible row.
                // This lets the list scroll back up anywhere else without starting a refresh.
                if (firstVisibleItem == 0) {
                    mSwipeLayout.setEnabled(true);
                } else if (visibleItemCount + firstVisibleItem == totalItemCount) {
                    mSwipeLayout.setEnabled(false);
                    // Sent once on reaching the last row: onScroll keeps reporting the row while it
                    // stays in view, and mAtBottom clears when it leaves.
                    if (!mAtBottom) {
                        mHandler.sendEmptyMessageDelayed(18, 1000);
                    }
                    mAtBottom = true;
                } else {
                    mSwipeLayout.setEnabled(false);
                    mAtBottom = false;
                }
            }
        });

    }

    /**
     * Fetches the category list and stores the ids of its first three entries. It makes the first
     * id current and sets the three tab labels. It loads no articles itself; the next refresh or
     * tab click uses the new position. A missing or non-numeric categoryId makes Integer.parseInt
     * throw, and fewer than three entries leave optJSONObject returning null.
     */
    private void initDataTwo() {
        String path = "http://app.example/phone/study_category.ashx?";
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(this, null, null, false, null, true, "请稍等......", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void JSONResult(JSONObject json) {
                Log.i("info", json.toString());
                id60 = Integer.parseInt(json.optJSONArray("category").optJSONObject(0).optString("categoryId"));
                id61 = Integer.parseInt(json.optJSONArray("category").optJSONObject(1).optString("categoryId"));
                id62 = Integer.parseInt(json.optJSONArray("category").optJSONObject(2).optString("categoryId"));
                position = id60;

                // Titles arrive Base64-encoded. new String decodes the bytes with the platform
                // default charset, which is UTF-8 on Android.
                shouye_five_one_layout_text.setText(new String(Base64.decode(json.optJSONArray("category").optJSONObject(0).optString("title"), Base64.DEFAULT)));
                shouye_five_two_layout_text.setText(new String(Base64.decode(json.optJSONArray("category").optJSONObject(1).optString("title"), Base64.DEFAULT)));
                shouye_five_three_layout_text.setText(new String(Base64.decode(json.optJSONArray("category").optJSONObject(2).optString("title"), Base64.DEFAULT)));
            }
        });
        jsonUtil.execute(path);
    }

    /**
     * Requests page pagenum of category _position. The callback records that category's total page
     * count. It then either builds a new adapter from the returned news list (first load, refresh
     * or tab switch) or appends to the existing list and notifies the adapter. The branch is
     * chosen from _position as captured when the request was made, not from the current position.
     */
    private void initData(final int _position, final int pagenum) {
        String path = "http://app.example/phone/study.ashx?categoryid=" + _position + "&pagenum=" + pagenum;
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(this, null, null, false, null, true, "请稍等......",
                new AsyncTaskJsonUtil.ResultCallBack() {
                    @Override
                    public void JSONResult(JSONObject json) {
                        TwoA_DDBeans dongtaiBeans = new TwoA_DDBeans(json);
                        // Stops the pull-to-refresh spinner on every response, whether or not a
                        // refresh caused it.
                        mSwipeLayout.setRefreshing(false);

                        if (_position == id60) {
                            p1 = Integer.parseInt(dongtaiBeans.getArticles().get(0).getPage());
                            // A null adapter sends this response into the rebuild branch below.
                            if (mRefresh1) {
                                adapter = null;
                            }
                            if (adapter == null) {
                                // The adapter keeps this very list object, so later pages added to
                                // list1 show up in it.
                                list1 = dongtaiBeans.getArticles().get(0).getNews();
                                // A first page with fewer than 8 items is treated as the whole
                                // category, so the loading footer is hidden; a full one shows it.
                                two_list_foot_view_rel_layout.setVisibility(list1.size() < 8 ? View.GONE : View.VISIBLE);

                                adapter = new MyFalvFaguiListAdapter(list1);
                                xiaofang_listview.setAdapter(adapter);

                            } else {
                                // Appending to the list the adapter wraps and notifying it is
                                // enough to show the new rows.
                                list1.addAll(dongtaiBeans.getArticles().get(0).getNews());
                                adapter.notifyDataSetChanged();
                            }
                        } else if (_position == id61) {
                            // Same steps as the first category, using p2, mRefresh2 and list2.
                            p2 = Integer.parseInt(dongtaiBeans.getArticles().get(0).getPage());
                            if (mRefresh2) {
                                adapter = null;
                            }
                            if (adapter == null) {
                                list2 = dongtaiBeans.getArticles().get(0).getNews();
                                two_list_foot_view_rel_layout.setVisibility(list2.size() < 8 ? View.GONE : View.VISIBLE);
                                adapter = new MyFalvFaguiListAdapter(list2);
                                xiaofang_listview.setAdapter(adapter);

                            } else {
                                list2.addAll(dongtaiBeans.getArticles().get(0).getNews());
                                adapter.notifyDataSetChanged();
                            }
                        } else if (_position == id62) {
                            // Same steps again, with p3, mRefresh3 and list3.
                            p3 = Integer.parseInt(dongtaiBeans.getArticles().get(0).getPage());
                            if (mRefresh3) {
                                adapter = null;
                            }
                            if (adapter == null) {
                                list3 = dongtaiBeans.getArticles().get(0).getNews();
                                two_list_foot_view_rel_layout.setVisibility(list3.size() < 8 ? View.GONE : View.VISIBLE);
                                adapter = new MyFalvFaguiListAdapter(list3);
                                xiaofang_listview.setAdapter(adapter);

                            } else {
                                list3.addAll(dongtaiBeans.getArticles().get(0).getNews());
                                adapter.notifyDataSetChanged();
                            }
                        } else if (_position == id63) {
                            // Same steps again, with p4, mRefresh4 and list4.
                            p4 = Integer.parseInt(dongtaiBeans.getArticles().get(0).getPage());
                            if (mRefresh4) {
                                adapter = null;
                            }
                            if (adapter == null) {
                                list4 = dongtaiBeans.getArticles().get(0).getNews();
                                two_list_foot_view_rel_layout.setVisibility(list4.size() < 8 ? View.GONE : View.VISIBLE);
                                adapter = new MyFalvFaguiListAdapter(list4);
                                xiaofang_listview.setAdapter(adapter);

                            } else {
                                list4.addAll(dongtaiBeans.getArticles().get(0).getNews());
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
        jsonUtil.execute(path);

    }

    @Override
    public void onRefresh() {
        mHandler.sendEmptyMessageDelayed(17, 1000);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.shouye_five_one_layout:
                setBackground();
                shouye_five_one_layout_text.setTextColor(getResources().getColor(R.color.top_layout_color));
                position = id60;
                n1 = 1;
                mRefresh1 = true;
                initData(position, 1);
                break;
            case R.id.shouye_five_two_layout:
                setBackground();
                shouye_five_two_layout_text.setTextColor(getResources().getColor(R.color.top_layout_color));
                position = id61;
                n2 = 1;
                mRefresh2 = true;
                initData(position, 1);
                break;
            case R.id.shouye_five_three_layout:
                setBackground();
                shouye_five_three_layout_text.setTextColor(getResources().getColor(R.color.top_layout_color));
                position = id62;
                n3 = 1;
                mRefresh3 = true;
                initData(position, 1);
                break;
            default:
                break;
        }

    }

    /**
     * Sets all three tab labels to the hui_89 color before the clicked one is highlighted.
     */
    private void setBackground() {
        shouye_five_one_layout_text.setTextColor(getResources().getColor(R.color.hui_89));
        shouye_five_two_layout_text.setTextColor(getResources().getColor(R.color.hui_89));
        shouye_five_three_layout_text.setTextColor(getResources().getColor(R.color.hui_89));
    }

    /**
     * Holds its list by reference, so the activity can append to that same list and call
     * notifyDataSetChanged.
     */
    class MyFalvFaguiListAdapter extends BaseAdapter {
        List<TwonewsBeans> list;

        public MyFalvFaguiListAdapter(List<TwonewsBeans> detailInfos) {
            this.list = detailInfos;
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
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(ShouyeFiveActivity.this).inflate(R.layout.shouye_five_list_item_layout, null);
                holder = new ViewHolder();
                holder.item_layout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
                holder.item_title = (TextView) convertView.findViewById(R.id.item_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final TwonewsBeans beans = list.get(position);
            holder.item_title.setText(new String(Base64.decode(beans.getTitle(), Base64.DEFAULT)));
            holder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(ShouyeFiveActivity.this, FlagXiangqingActivity.class);
                    intent.putExtra("id",beans.getId());
                    // The title is passed still Base64-encoded; only the list row decodes it.
                    intent.putExtra("title",beans.getTitle());
                    intent.putExtra("Img",beans.getImg());
                    intent.putExtra("zhaiyao",beans.getZhaiyao());
                    intent.putExtra("Content",beans.getContent());
                    intent.putExtra("add_time",beans.getAdd_time());
                    startActivity(intent);
                }
            });

            return convertView;
        }

        /**
         * Caches a row's views so findViewById runs only when the row is first inflated.
         */
        class ViewHolder {
            RelativeLayout item_layout;
            TextView item_title;
        }
    }
}
