/*
 * Shows one news category as a paged list with pull-to-refresh; each page is fetched as JSON and
 * drawn by the inner adapter. Both pulling down and reaching the last row post a delayed message
 * to mHandler (17 or 18). The handler sets num and mRefreshHeadFlag, then calls initData, whose
 * callback either replaces the list or appends the new page to it. pageNum, read from every
 * response, stops scroll paging past the last page. Tapping a row starts FlagXiangqingActivity
 * with that item's fields as extras.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.two;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Base64;
import android.util.DisplayMetrics;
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

import com.valnevan.lpf.net.AsyncTaskJsonUtil;
import com.valnevan.lpf.utils.Utils;
import com.squareup.picasso.Picasso;
import com.privaro.xiaofang.R;
import com.privaro.xiaofang.com.privaro.xiaofang.activity.FlagXiangqingActivity;
import com.privaro.xiaofang.com.privaro.xiaofang.beans.TwoA_DDBeans;
import com.privaro.xiaofang.com.privaro.xiaofang.beans.TwonewsBeans;

import java.util.List;

import org.json.JSONObject;

public class CCFrag extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Root of the inflated layout; initView looks up every child view through it, so it must be
     * set before initView runs.
     */
    private View view;
    private SwipeRefreshLayout mSwipeLayout;
    private ListView two_a_list;
    private int mWidth;

    //adapter
    private MyShouyeListAdapter adapter;
    /**
     * The same list object the adapter holds: appending to it and calling notifyDataSetChanged is
     * how later pages appear.
     */
    private List<TwonewsBeans> detailInfos;
    // 本页面的标志
    private String id = "";
    /**
     * 是否是下拉刷新
     */
    private boolean mRefreshHeadFlag = true;
    /**
     * 是否是下拉刷新和上滑刷新
     */
    private boolean mRefreshFlag = false;
    /**
     * True only until the first onCreateView; after that, a recreated view reuses detailInfos
     * instead of refetching page 1.
     */
    private boolean isRef = true;
    /**
     * Set while the last row is in view, so the bottom-reached page load is queued only once per
     * arrival.
     */
    private boolean isdibu = false;

    //提示刷新“正在加载”
    private RelativeLayout two_list_foot_view_rel_layout;
    /**
     * Footer label that switches between the loading text and the no-more text.
     */
    private TextView two_text;
    //加载圆圈
    private ProgressBar bar;
    //分页操作
    private int num = 1;
    //总页数
    private int pageNum;

    /**
     * Call this before onCreateView, because the first initData call builds its request from id.
     */
    public void setCategoryId(String id){
        this.id = id;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.two_a, container, false);
        DisplayMetrics dm =getResources().getDisplayMetrics();
        mWidth = dm.widthPixels;
        initView();
        // mRefreshHeadFlag starts true, so this first load builds a fresh adapter rather than
        // appending.
        if (isRef) {
            isRef = false;
            initData(1);
        } else {
            // 判断adapter是否为空
            if (detailInfos!=null&&detailInfos.size()>0) {
                // The new ListView has no adapter yet, so one is rebuilt around the kept items;
                // with no items, the list stays empty until the next refresh.
                adapter = new MyShouyeListAdapter(detailInfos);
                two_a_list.setAdapter(adapter);
            }
        }


        return view;
    }
    private void initView() {
        mSwipeLayout = (SwipeRefreshLayout) view
                .findViewById(R.id.id_swipe_ly);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeColors(android.graphics.Color.RED,
                android.graphics.Color.RED);

        two_a_list = (ListView) view.findViewById(R.id.two_a_list);
        two_a_list.setFocusable(false);

        View footView = LayoutInflater.from(getActivity()).inflate(
                R.layout.two_list_foot_layout, null);
        // The footer is counted in totalItemCount, so the bottom condition in onScroll fires once
        // the footer row itself scrolls into view.
        two_a_list.addFooterView(footView);
        two_list_foot_view_rel_layout = (RelativeLayout) footView
                .findViewById(R.id.two_list_foot_view_rel_layout);
        two_text = (TextView) footView.findViewById(R.id.two_text);
        // The spinner comes from the root layout, not the footer, and initData hands it to the
        // loader.
        bar = (ProgressBar) view.findViewById(R.id.bar);

        two_a_list.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // 列表处于顶部时才允许下拉刷新，滑到底部时加载下一页
                if (firstVisibleItem == 0) {
                    // This check runs first, so a list short enough to fit on screen, where row 0
                    // and the footer are both visible, only enables refresh and never pages.
                    // Example: 10 items plus the footer give 11 rows; first 5 with 6 visible makes
                    // 5+6=11 and triggers a load.
                    mSwipeLayout.setEnabled(true);
                } else if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    mSwipeLayout.setEnabled(false);
                    // Reaching the last row queues a page load one second later, once: onScroll keeps
                    // reporting the row while it stays in view, and isdibu clears when it leaves.
                    if (!isdibu) {
                        mHandler.sendEmptyMessageDelayed(18, 1000);
                    }
                    isdibu = true;
                } else {
                    mSwipeLayout.setEnabled(false);
                    isdibu = false;
                }

            }
        });
    }


    /**
     * 获取数据,这里被网络访问获取数据代替
     */
    private void initData(int num) {
        // Requests page num of the current category.
        String url = "http://news.example/phone/News.ashx?categoryId="+id+"&pagenum="
                + num;
        AsyncTaskJsonUtil async = new AsyncTaskJsonUtil(getActivity(), null,
                null, false, bar, true, "请稍等......",
                new AsyncTaskJsonUtil.ResultCallBack() {

                    @Override
                    public void JSONResult(JSONObject obj) {
                        TwoA_DDBeans twoABeans = new TwoA_DDBeans(obj);
                        //获取总页数
                        pageNum = Integer.parseInt(twoABeans.getArticles().get(0).getPage());

                        // Stops the pull-down spinner whether this was a refresh or a page load.
                        mSwipeLayout.setRefreshing(false);

                        // Dropping the adapter on a head refresh sends control into the replace
                        // branch below, so page 1 replaces old rows instead of being appended.
                        if (mRefreshHeadFlag) {
                            adapter = null;
                        }
                        if (adapter == null) {
                            // detailInfos now refers to the list from this response, so appends
                            // made on later pages go into it.
                            detailInfos = twoABeans.getArticles().get(0).getNews();
                            adapter = new MyShouyeListAdapter(detailInfos);
                            two_a_list.setAdapter(adapter);
                        } else {
                            detailInfos.addAll(twoABeans.getArticles().get(0).getNews());
                            adapter.notifyDataSetChanged();
                        }

                    }
                });
        // The callback runs after the request finishes, so pageNum stays at its old value (0 at
        // first) until then.
        async.execute(url);
    }

    @Override
    public void onRefresh() {// 实现下拉刷新的回调接口
        // Defers the reload by one second through message 17 instead of fetching at once.
        mHandler.sendEmptyMessageDelayed(17, 1000);
    }

    /**
     * Created with no Looper argument, so messages run on the thread that builds the fragment,
     * where touching views is allowed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 17:
                    // A refresh always restarts at page 1, which resets paging after the last page
                    // was hit.
                    num = 1;
                    // 下拉刷新重新获取数据
                    mRefreshHeadFlag = true;
                    two_text.setText("正在加载");
                    initData(num);
                    break;
                case 18:
                    // 上拉加载，这个是在滑动到最后一页的时候上拉，加载新的数据
                    mRefreshHeadFlag = false;
                    // num is incremented before the bound check. With pageNum 3 and num 3, num
                    // becomes 4, the footer shows no-more and nothing is requested; num keeps
                    // growing on later bottom hits until a refresh resets it.
                    num++;
                    two_text.setText("正在加载");
                    // 分页操作
                    if (num > pageNum) {
                        two_text.setText("没有更多了");
                    } else {
                        initData(num);
                    }
                    break;

            }
        }
    };
    // ==========================adpter=====================
    class MyShouyeListAdapter extends BaseAdapter {
        /**
         * Held by reference, so it changes when detailInfos is appended to.
         */
        List<TwonewsBeans> list;

        public MyShouyeListAdapter(List<TwonewsBeans> list) {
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

            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row already carries its ViewHolder as a tag, so the findViewById lookups
            // run only once per inflated row.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.two_d_list_item_layout, null);
                holder.title = (TextView) convertView
                        .findViewById(R.id.two_d_item_title);
                holder.time = (TextView) convertView
                        .findViewById(R.id.two_d_list_item_time);
                holder.big_img = (ImageView) convertView
                        .findViewById(R.id.two_d_item_img);
                holder.item_layout = (LinearLayout) convertView
                        .findViewById(R.id.item_layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }


            // Title and image path arrive Base64-encoded and are decoded here; the image path is
            // appended to the server prefix, and Picasso shows the error drawable if the load
            // fails.
            final TwonewsBeans beans = list.get(position);
            // 标题
            holder.title.setText(new String(Base64.decode(beans.getTitle(),
                    Base64.DEFAULT)));
            //时间
            holder.time.setText(Utils.DateFormat(beans.getAdd_time(), "yyyy-MM-dd"));
            //图片
            Picasso.with(getActivity())
                    .load("http://news.example"+new String(Base64.decode(beans.getImg(),
                            Base64.DEFAULT))).error(R.drawable.error)
                    .into(holder.big_img);

            // Set again on every bind so a recycled row opens the item now shown in it, not the
            // earlier one.
            holder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent();
                    in.setClass(getActivity(),FlagXiangqingActivity.class);
                    // Extras carry the raw bean values, so title and Img are still Base64-encoded
                    // here.
                    in.putExtra("id",beans.getId());
                    in.putExtra("title", beans.getTitle());
                    in.putExtra("Img", beans.getImg());
                    in.putExtra("zhaiyao", beans.getZhaiyao());
                    in.putExtra("Content", beans.getContent());
                    in.putExtra("add_time", beans.getAdd_time());
                    startActivity(in);
                }
            });
            return convertView;
        }

        /**
         * Caches one row's child views; it is stored as the row's tag and read back when the row
         * is reused.
         */
        class ViewHolder {
            TextView title;
            TextView time;
            ImageView big_img;
            ImageView small_img;
            LinearLayout item_layout;
        }
    }
}
