/*
 * Shows one news category as a pull-to-refresh list that loads more pages as it scrolls. The
 * category id set from outside goes into a paged JSON request, and each response either replaces
 * the shown items or is appended to them. Pulling down and reaching the last row both go through
 * mHandler after a one-second delay: message 17 reloads page 1, and message 18 asks for the next
 * page until it passes the page count from the latest response. mRefreshHeadFlag, set by those
 * messages, tells the response callback whether to rebuild the adapter or extend the shared
 * detailInfos list.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.two;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Base64;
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
import com.privaro.xiaofang.com.privaro.xiaofang.beans.ArticlesBeans;
import com.privaro.xiaofang.com.privaro.xiaofang.beans.TwoA_DDBeans;
import com.privaro.xiaofang.com.privaro.xiaofang.beans.TwonewsBeans;

import java.util.List;

import org.json.JSONObject;

public class BBFrag extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private View view;
    private SwipeRefreshLayout mSwipeLayout;
    private int mWidth;
    private ListView two_a_list;
    private RelativeLayout two_list_foot_view_rel_layout;
    private TextView two_text;
    //加载进度条
    private ProgressBar bar;
    /**
     * Category id placed into every request URL; set it through setCategoryId before the view is
     * first created, since the first load starts in onCreateView.
     */
    private String id = "";
    private List<TwonewsBeans> detailInfos;
    /**
     * True while a response should replace the list rather than append to it; it starts true so
     * that the first response builds the adapter.
     */
    private boolean mRefreshHeadFlag = true;
    private boolean mRefreshFlag = false;
    /**
     * Only the first onCreateView fetches page 1; when the view is rebuilt later, detailInfos is
     * reattached through a new adapter without a request.
     */
    private boolean isRef = true;
    private MyShouyeListAdapter adapter;
    /**
     * Message 18 stops requesting once num exceeds this value.
     */
    private int pageNum;//总页数

    public void setCategoryId(String id) {
        this.id = id;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.two_a, container, false);
        //获取手机宽度
        mWidth = getResources().getDisplayMetrics().widthPixels;
        initView();
        if (isRef) {
            isRef = false;
            initData(1);
        } else {
            // Nothing is attached if no data has arrived yet; the pending first response sets the
            // adapter itself.
            if (detailInfos != null && detailInfos.size() > 0) {
                adapter = new MyShouyeListAdapter(detailInfos);
                two_a_list.setAdapter(adapter);
            }
        }
        return view;
    }
    private void initView() {
        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.id_swipe_ly);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeColors(Color.RED, Color.RED);
        two_a_list = (ListView) view.findViewById(R.id.two_a_list);
        two_a_list.setFocusable(false);
        //初始化加载更多视图
        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.two_list_foot_layout,null);
        two_a_list.addFooterView(footView);
        two_list_foot_view_rel_layout = (RelativeLayout) footView.findViewById(R.id.two_list_foot_view_rel_layout);
        two_text = (TextView) footView.findViewById(R.id.two_text);
        bar = (ProgressBar) view.findViewById(R.id.bar);

        two_a_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only while the first row is visible, so an upward
                // swipe lower in the list scrolls instead of refreshing.
                if (firstVisibleItem == 0) {
                    mSwipeLayout.setEnabled(true);
                } else if ((firstVisibleItem + visibleItemCount == totalItemCount)) {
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
    //数据
    private void initData(int num) {
        // The category id and page number go in as query parameters, with page numbers counting
        // from 1.
        String adddres = "http://news.example/phone/News.ashx?categoryId=" + id + "&pagenum=" + num;
        AsyncTaskJsonUtil utils = new AsyncTaskJsonUtil(getActivity(), null, null, false, bar, true, "请稍等......", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void JSONResult(JSONObject result) {
                TwoA_DDBeans twoA_ddBeans = new TwoA_DDBeans(result);//总结果实体类
                // The page count is read from the first article group of every response, so each
                // later page can update pageNum.
                pageNum = Integer.parseInt(twoA_ddBeans.getArticles().get(0).getPage());//总页数
                mSwipeLayout.setRefreshing(false);
                // Dropping the adapter on a refresh sends the next branch down the replace path,
                // so the new page's list becomes detailInfos instead of being appended to the old
                // one.
                if (mRefreshHeadFlag) {//代表下拉刷新
                    adapter = null;
                }
                if (adapter == null) {
                    detailInfos = twoA_ddBeans.getArticles().get(0).getNews();
                    adapter = new MyShouyeListAdapter(detailInfos);
                    two_a_list.setAdapter(adapter);
                } else {
                    // Appending to detailInfos also extends the adapter's rows, because the
                    // adapter holds this same list object.
                    detailInfos.addAll(twoA_ddBeans.getArticles().get(0).getNews());
                    adapter.notifyDataSetChanged();
                }
            }
        });
        utils.execute(adddres);
    }
    /**
     * Page last requested; message 17 resets it to 1, and message 18 advances it before checking
     * pageNum.
     */
    private int num = 1;
    @Override
    public void onRefresh() {
        //延时后下拉刷新
        mHandler.sendEmptyMessageDelayed(17, 1000);
    }
    private boolean isdibu = false;
    /**
     * Created with the default constructor, it handles messages on the thread that creates the
     * fragment; codes 17 and 18 are given meaning only here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 17:
                    //下拉刷新
                    num = 1;
                    mRefreshHeadFlag = true;
                    two_text.setText("正在加载");
                    initData(num);
                    break;
                case 18:
                    //加载更多
                    mRefreshHeadFlag = false;
                    // Example: with pageNum 3 and page 3 shown, num becomes 4, the footer switches
                    // to the no-more text and no request is sent. Each later arrival at the bottom
                    // raises num further but still sends nothing until a refresh resets it.
                    num++;
                    two_text.setText("正在加载");
                    if (num > pageNum) {
                        two_text.setText("没有更多了");
                    } else {
                        initData(num);
                    }
                    break;
            }
        }
    };
    /**
     * Reads rows straight from the list passed in, so growing that list and calling
     * notifyDataSetChanged is enough to show new rows.
     */
    class MyShouyeListAdapter extends BaseAdapter {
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
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // Recycled rows keep their looked-up views in the tag, so the findViewById calls run
            // only when a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.two_d_list_item_layout, null);
                holder.title = (TextView) convertView.findViewById(R.id.two_d_item_title);
                holder.time = (TextView) convertView.findViewById(R.id.two_d_list_item_time);
                holder.big_img = (ImageView) convertView.findViewById(R.id.two_d_item_img);
                holder.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final TwonewsBeans beans = list.get(position);
            // Titles arrive Base64-encoded, and the decoded bytes become text in the platform's
            // default charset.
            holder.title.setText(new String(Base64.decode(beans.getTitle(), Base64.DEFAULT)));
            holder.time.setText(Utils.DateFormat(beans.getAdd_time(), "yyyy-MM-dd"));
            // The image field decodes to a path appended to the news host; if the load fails, the
            // error drawable is shown.
            Picasso.with(getActivity()).load("http://news.example" + new String(Base64.decode(beans.getImg(), Base64.DEFAULT))).error(R.drawable.error).into(holder.big_img);
            holder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), FlagXiangqingActivity.class);
                    // The extras carry the item's fields as received, so title and Img are still
                    // Base64-encoded when the detail screen reads them.
                    intent.putExtra("id", beans.getId());
                    intent.putExtra("title", beans.getTitle());
                    intent.putExtra("Img", beans.getImg());
                    intent.putExtra("zhaiyao", beans.getZhaiyao());
                    intent.putExtra("Content", beans.getContent());
                    intent.putExtra("add_time", beans.getAdd_time());
                    startActivity(intent);
                }
            });
            return convertView;
        }
        class ViewHolder {
            TextView title;
            TextView time;
            ImageView small_img;
            ImageView big_img;
            LinearLayout item_layout;
        }
    }

}
