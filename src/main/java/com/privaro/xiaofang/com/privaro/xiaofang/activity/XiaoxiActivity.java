/*
 * Shows a pull-to-refresh list of messages, each with its text and a date, loaded page by page
 * from the message endpoint without any user parameter. initData asks for one page; its callback
 * stores the reported page count and rebuilds or extends the list according to mRefreshHeadFlag.
 * When scrolling stops on the last row the next page is requested. A pull gesture reloads page 1
 * after a one-second delay through mHandler. Paging and refresh share num, pageNum, isLastRow and
 * mRefreshHeadFlag.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.activity;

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
import com.valnevan.lpf.utils.ToastUtil;
import com.valnevan.lpf.utils.Utils;
import com.privaro.xiaofang.R;
import com.privaro.xiaofang.com.privaro.xiaofang.beans.XiaoxiBeans;
import com.privaro.xiaofang.com.privaro.xiaofang.beans.XiaoxiMessageBeans;

import java.util.List;

import org.json.JSONObject;

public class XiaoxiActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private RelativeLayout back_layout;
    private SwipeRefreshLayout mSwipeLayout;
    /**
     * When true the next response replaces the list; it is true for the first load and after a
     * pull, and false after paging.
     */
    private boolean mRefreshHeadFlag = true;
    private ListView yuyue_list;
    /**
     * Shared with the adapter, which reads this same list; appended pages become visible after
     * notifyDataSetChanged.
     */
    private List<XiaoxiMessageBeans> detailInfos;
    private MyXixoxiListAdapter adapter;
    private String userid = "";
    /**
     * Raised by onScroll when the final row is on screen and cleared once the idle state triggers
     * a page request.
     */
    private boolean isLastRow;
    /**
     * Current page number, starting at 1.
     */
    private int num = 1;
    /**
     * Total pages from the last response, 0 before any response arrives.
     */
    private int pageNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoxi);
        initTitle();
        relativeLayoutFindByid(back_layout, R.id.back_layout);
        initView();
        // The first load runs with mRefreshHeadFlag true, so its response creates the adapter.
        initData(1);
    }

    private void initView() {
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
        mSwipeLayout.setOnRefreshListener(this);
        // 设置下拉刷新的按钮的颜色
        mSwipeLayout.setColorSchemeColors(Color.RED, Color.RED);
        yuyue_list = (ListView) findViewById(R.id.xiaoxi_list);
        yuyue_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Requires both the last row seen and scrolling at rest; clearing isLastRow first
                // prevents the same stop from paging twice.
                if (isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    isLastRow = false;
                    // Pull-to-refresh is switched off while paging, and the false flag makes the
                    // coming response append instead of replace.
                    mSwipeLayout.setEnabled(false);
                    mRefreshHeadFlag = false;
                    num += 1;
                    // Example: pageNum 2 and num 2 become num 3 at the bottom, 3 > 2, so only the
                    // no-more toast appears.
                    if (num > pageNum) {
                        ToastUtil.showToast(XiaoxiActivity.this, "没有更多了");
                    } else {
                        initData(num);
                    }

                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Pull is enabled only while item 0 is visible. Example: 20 items with rows 15 to
                // 19 visible gives 15 + 5 == 20, so the last row is flagged instead.
                if (firstVisibleItem == 0) {
                    mSwipeLayout.setEnabled(true);
                } else if ((visibleItemCount + firstVisibleItem) == totalItemCount && totalItemCount > 0) {
                    isLastRow = true;
                } else {
                    mSwipeLayout.setEnabled(false);
                }
            }
        });

    }

    private void initData(int page) {
        // Only the page number varies between requests.
        String path = "http://app-server.example/phone/message.ashx?pagenum=" + page;
        Log.i("info", path);
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(this, null, null, false, null, true, "请稍等......", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void JSONResult(JSONObject jsonObject) {
                XiaoxiBeans xiaoxiBeans = new XiaoxiBeans(jsonObject);
                // Integer.parseInt throws NumberFormatException if the page field is not a plain
                // decimal integer.
                pageNum=Integer.parseInt(xiaoxiBeans.getPage());
                mSwipeLayout.setRefreshing(false);
                // Discarding the adapter routes a refresh into the rebuild branch, dropping
                // previously appended pages.
                if (mRefreshHeadFlag) {
                    adapter = null;
                }
                if (adapter == null) {
                    detailInfos = xiaoxiBeans.getMessage();
                    adapter = new MyXixoxiListAdapter(detailInfos);
                    yuyue_list.setAdapter(adapter);
                } else {
                    // Extends the list the adapter already holds and asks the ListView to redraw.
                    detailInfos.addAll(xiaoxiBeans.getMessage());
                    adapter.notifyDataSetChanged();
                }
            }
        });
        jsonUtil.execute(path);
    }

    @Override
    public void onRefresh() {
        // Waits one second before reloading via message 17 on mHandler.
        mHandler.sendEmptyMessageDelayed(17, 1000);
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 17:
                    // Paging restarts from page 1 and the response will replace the list.
                    num = 1;
                    mRefreshHeadFlag = true;
                    initData(num);
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Only the back area is handled; other clicks are left to the superclass handler
            // called above.
            case R.id.back_layout:
                finish();
                break;
        }
    }

    /**
     * Adapter backed directly by the list passed in, without a copy.
     */
    class MyXixoxiListAdapter extends BaseAdapter {
        List<XiaoxiMessageBeans> list;

        public MyXixoxiListAdapter(List<XiaoxiMessageBeans> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            // Reuses a recycled row's ViewHolder from its tag; inflates and looks up the two
            // TextViews only for new rows.
            if (view == null) {
                view = LayoutInflater.from(XiaoxiActivity.this).inflate(R.layout.xiaoxi_list_item_layout, null);
                viewHolder = new ViewHolder();
                viewHolder.one_text = (TextView) view.findViewById(R.id.one_text);
                viewHolder.two_text = (TextView) view.findViewById(R.id.two_text);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            final XiaoxiMessageBeans beans = list.get(i);
            // Message content arrives Base64-encoded and is decoded using the platform default
            // charset.
            viewHolder.one_text.setText(new String(Base64.decode(beans.getContent(), Base64.DEFAULT)));
            // The time field is not Base64-decoded; it is reduced to year-month-day by the shared
            // Utils helper.
            viewHolder.two_text.setText(Utils.DateFormat(beans.getAdd_time(), "yyyy-MM-dd"));

            return view;
        }

        class ViewHolder {
            TextView one_text, two_text;
            RelativeLayout item_layout;
        }
    }
}
