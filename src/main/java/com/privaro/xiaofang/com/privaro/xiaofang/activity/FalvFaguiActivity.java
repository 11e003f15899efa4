/*
 * Lists law and regulation articles from LawSearch.ashx with keyword search and pull-to-refresh
 * paging, and hands a tapped article to FlagXiangqingActivity. onCreate, the search button and the
 * two pull gestures all end in initData, which fires an asynchronous request. Before calling
 * initData they set the page field i and the flags. The response callback reads those flags to
 * choose between building a new adapter and appending to the list the current adapter already
 * holds. pageNum, taken from each response, bounds how far pull-up may go.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnevan.lpf.Baseactivitypage.BaseActivity;
import com.valnevan.lpf.net.AsyncTaskJsonUtil;
import com.valnevan.lpf.refresh.PullToRefreshView;
import com.valnevan.lpf.utils.ToastUtil;
import com.valnevan.lpf.utils.Utils;
import com.privaro.xiaofang.R;
import com.privaro.xiaofang.com.privaro.xiaofang.beans.SyOneoneBeans;
import com.privaro.xiaofang.com.privaro.xiaofang.beans.SyOneoneNews;

import java.util.List;

import org.json.JSONObject;

public class FalvFaguiActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private ListView lfalvfagui_listview;
    private List<String> list;
    private MyFalvFaguiListAdapter adapter;
    private EditText falvfagui_edit;
    private RelativeLayout back_layout;
    private RelativeLayout falvfagui_suosou_layout;
    private List<SyOneoneNews> detailInfos;
    /**
     * True means the next response replaces the shown rows; false means it appends to them. Its
     * initial true lets the first load create the adapter.
     */
    private boolean mRefreshHeadFlag = true;
    /**
     * Only pull gestures set this, and nothing clears it. Until the first pull, responses
     * therefore leave the refresh view's completion calls alone.
     */
    private boolean mRefreshFlag = false;
    /**
     * Page count from the most recent response; pull-up stops when i goes beyond it.
     */
    private int pageNum;
    private PullToRefreshView mPullToRefreshView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_falv_fagui);
        initTitle();
        initView();
        // Initial load asks for page 1 with an empty search string.
        initData(1, "");
    }

    private void initView() {
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        relativeLayoutFindByid(back_layout, R.id.back_layout);
        relativeLayoutFindByid(falvfagui_suosou_layout, R.id.falvfagui_suosou_layout);
        falvfagui_edit = editTextFindByid(falvfagui_edit, R.id.falvfagui_edit);
        lfalvfagui_listview = (ListView) findViewById(R.id.lfalvfagui_listview);
        lfalvfagui_listview.setFocusable(false);
    }

    /**
     * Current page number shared by the search button and both pull handlers.
     */
    int i = 1;
    private String search = "";                                         //搜索内容

    private void initData(int i, String content) {
        // The search text is percent-encoded, e.g. "x&y" on page 1 becomes search=x%26y&pagenum=1,
        // so an ampersand in the text cannot start a new parameter.
        String urls = "http://api.example/phone/LawSearch.ashx?search=" + Uri.encode(content) + "&pagenum=" + i;
        AsyncTaskJsonUtil asyncTaskJsonUtil = new AsyncTaskJsonUtil(this, null, null, false, null, true, "请稍等......", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void JSONResult(JSONObject data) {
                SyOneoneBeans dongtaiBeans = new SyOneoneBeans(data);
                // Assumes getArticles() has an entry at index 0 whose page string parses as an
                // int; anything else throws here before the list is touched.
                pageNum = Integer.parseInt(dongtaiBeans.getArticles().get(0).getPage());
                // Stops whichever animation is running, header or footer, since both pull handlers
                // share this callback.
                if (mRefreshFlag) {
                    mPullToRefreshView.onHeaderRefreshComplete();
                    mPullToRefreshView.onFooterRefreshComplete();
                }
                // After a search or pull-down the old rows must go, so the adapter is dropped and
                // rebuilt below from this response alone.
                if (mRefreshHeadFlag) {
                    adapter = null;
                }
                if (adapter == null) {
                    // detailInfos and the adapter share one list object, which is why the append
                    // branch only needs addAll plus notifyDataSetChanged.
                    detailInfos = dongtaiBeans.getArticles().get(0).getNews();
                    adapter = new MyFalvFaguiListAdapter(detailInfos);
                    lfalvfagui_listview.setAdapter(adapter);
                } else {
                    detailInfos.addAll(dongtaiBeans.getArticles().get(0).getNews());
                    adapter.notifyDataSetChanged();
                }
            }
        });
        asyncTaskJsonUtil.execute(urls);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.falvfagui_suosou_layout:
                String neirong = falvfagui_edit.getText().toString();
                // An empty box shows a prompt and leaves the list as it is; any other text
                // restarts at page 1 and replaces the rows.
                if (neirong.equals("")) {
                    ToastUtil.showToast(FalvFaguiActivity.this, "请输入内容");
                } else {
                    i = 1;
                    mRefreshHeadFlag = true;
                    search = neirong;
                    initData(i, search);
                }
                break;
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pull-down keeps the last search text but restarts from page 1 and replaces the rows.
        i = 1;
        mRefreshFlag = true;
        mRefreshHeadFlag = true;
        initData(i, search);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        mRefreshFlag = true;
        mRefreshHeadFlag = false;
        // i is incremented before the check. Example: with pageNum 2 and i 2, a pull gives i 3 >
        // 2, so the footer is closed with a no-more toast and nothing is fetched.
        i++;
        if (i > pageNum) {
            mPullToRefreshView.onFooterRefreshComplete();
            ToastUtil.showToast(FalvFaguiActivity.this, "没有更多了");
        } else {
            initData(i, search);
        }
    }

    class MyFalvFaguiListAdapter extends BaseAdapter {
        List<SyOneoneNews> list;

        public MyFalvFaguiListAdapter(List<SyOneoneNews> list) {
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
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The holder pattern: the first inflation stores the looked-up views as the tag, and
            // recycled views reuse them.
            FalvFaguiActivity.MyFalvFaguiListAdapter.ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(FalvFaguiActivity.this).inflate(R.layout.falvfagui_list_item_layout, null);
                holder = new FalvFaguiActivity.MyFalvFaguiListAdapter.ViewHolder();
                holder.falv_list_item_title = (TextView) convertView.findViewById(R.id.falv_list_item_title);
                holder.falv_list_item_time = (TextView) convertView.findViewById(R.id.falv_list_item_time);
                holder.falv_list_item_layout = (RelativeLayout) convertView.findViewById(R.id.falv_list_item_layout);
                convertView.setTag(holder);
            } else {
                holder = (FalvFaguiActivity.MyFalvFaguiListAdapter.ViewHolder) convertView.getTag();
            }
            final SyOneoneNews oneoneNews = list.get(position);
            // The stored title is Base64 text, so it is decoded before display; invalid Base64
            // throws IllegalArgumentException.
            holder.falv_list_item_title.setText(new String(Base64.decode(oneoneNews.getTitle(), Base64.DEFAULT)));
            holder.falv_list_item_time.setText(Utils.DateFormat(oneoneNews.getAdd_time(), "yyyy-MM-dd"));
            // A new listener is bound each time so a reused row opens its current article. All six
            // fields go as extras, with title and Content left encoded.
            holder.falv_list_item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(FalvFaguiActivity.this, FlagXiangqingActivity.class);
                    intent.putExtra("id", oneoneNews.getId());
                    intent.putExtra("title", oneoneNews.getTitle());
                    intent.putExtra("Img", oneoneNews.getImg());
                    intent.putExtra("zhaiyao", oneoneNews.getZhaiyao());
                    intent.putExtra("Content", oneoneNews.getContent());
                    intent.putExtra("add_time", oneoneNews.getAdd_time());
                    startActivity(intent);

                }
            });

            return convertView;
        }

        class ViewHolder {
            TextView falv_list_item_title;
            TextView falv_list_item_time;
            RelativeLayout falv_list_item_layout;
        }
    }
}
