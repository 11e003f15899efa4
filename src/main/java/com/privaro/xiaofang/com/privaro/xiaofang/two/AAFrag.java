/*
 * Shows one news category as a paged list that fills from JSON requests. initData fetches a page,
 * and its callback either replaces the list or appends to it, depending on mRefreshHeadFlag.
 * Pull-to-refresh posts message 17, which reloads page 1. Scrolling to the last row posts message
 * 18, which requests the next page until pageNum is passed. Both messages are posted with a
 * one-second delay. The adapter and detailInfos share one list, so appended items appear after
 * notifyDataSetChanged.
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

public class AAFrag extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private View view;
    private SwipeRefreshLayout mSwipeLayout;
    private ListView two_a_list;
    private RelativeLayout two_list_foot_view_rel_layout;
    private TextView two_text;


    private MyShouyeListAdapter adapter;
    private ProgressBar bar;
    private  int mWidth;
    /**
     * Concatenated into the request URL as the category, so setCategoryId must run before the
     * first onCreateView; the empty default sends a request with an empty category.
     */
    private String id = "";

    /**
     * Read in the JSON callback: true makes the response replace the list and build a new adapter,
     * false makes it append; only messages 17 and 18 change it after construction.
     */
    private boolean mRefreshHeadFlag = true;
    private boolean mRefreshFlag = false;
    /**
     * True only until the first onCreateView, so a recreated view reuses detailInfos instead of
     * fetching page 1 again.
     */
    private boolean isRef = true;
    private boolean isdibu = false;
    /**
     * num is the last page requested and pageNum the page count from the latest response; with
     * pageNum 3, scrolling past page 3 makes num 4 and no request is sent.
     */
    private int num = 1;
    private int pageNum;
    private List<TwonewsBeans> detailInfos;

    public void setCategoryId(String id) {
        this.id = id;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.two_a, container,false);
        mWidth=this.getResources().getDisplayMetrics().widthPixels;
        initView();
        if (isRef){
            isRef = false;
            initData(1);
        }else {
            // The inflated ListView is new on each creation, so kept data needs a fresh adapter
            // bound to it.
            if (detailInfos!=null&&detailInfos.size()>0){
                adapter=new MyShouyeListAdapter(detailInfos);
                two_a_list.setAdapter(adapter);
            }
        }

        return view;
    }

    private void initView() {
        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.id_swipe_ly);
        mSwipeLayout.setOnRefreshListener(this);
        // 设置下拉刷新时的颜色值
        mSwipeLayout.setColorSchemeColors(Color.RED, Color.RED);
        two_a_list=(ListView)view.findViewById(R.id.two_a_list);
        two_a_list.setFocusable(false);

        // The footer is added here, before either setAdapter call, which older ListView versions
        // require.
        View footView=LayoutInflater.from(getActivity()).inflate(R.layout.two_list_foot_layout,null);
        two_a_list.addFooterView(footView);

        two_list_foot_view_rel_layout=(RelativeLayout)footView.findViewById(R.id.two_list_foot_view_rel_layout);
        two_text=(TextView)footView.findViewById(R.id.two_text);


        bar=(ProgressBar)view.findViewById(R.id.bar);

        two_a_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh works only with the top row visible, so the swipe gesture does
                // not take over ordinary scrolling.
                if (firstVisibleItem == 0) {
                    mSwipeLayout.setEnabled(true);
                } else if ((firstVisibleItem + visibleItemCount == totalItemCount)) {
                    mSwipeLayout.setEnabled(false);
                    // Reaching the last row queues a page load one second later, once: onScroll keeps
                    // reporting the row while it stays in view, and isdibu clears when it leaves.
                    if (!isdibu) {
                        mHandler.sendEmptyMessageDelayed(18, 1000);
                    }
                    isdibu=true;

                } else {
                    mSwipeLayout.setEnabled(false);
                    isdibu=false;
                }
            }
        });


    }
    private void initData(int num) {
        // The page number and category are the only request parameters; the same path serves both
        // refresh and paging.
        String path="http://app.example/phone/News.ashx?categoryId="+id+"&pagenum="+num;
        AsyncTaskJsonUtil asyncTaskJsonUtil=new AsyncTaskJsonUtil(getActivity(),null,null,false,bar,
                true,"请稍等......", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void JSONResult(JSONObject jsonObject) {
                TwoA_DDBeans twoA_ddBeans=new TwoA_DDBeans(jsonObject);
                // pageNum is refreshed from every response, so a refresh can change how many pages
                // paging allows.
                pageNum = Integer.parseInt(twoA_ddBeans.getArticles().get(0).getPage());
                // Stops the swipe spinner for load-more responses too, where it was never started.
                mSwipeLayout.setRefreshing(false);
                //清空内存中adapter中data中的数据
                if (mRefreshHeadFlag) {
                    //下拉刷新的时候把adapter设置为null，重新赋值列表
                    adapter = null;
                }
                if (adapter == null) {
                    // The bean's list becomes the shared backing list; the adapter holds this same
                    // object, so later addAll calls reach it.
                    detailInfos = twoA_ddBeans.getArticles().get(0).getNews();

                    // A first page with fewer than 8 items is taken as the whole list, so the
                    // loading footer is hidden; a full first page shows it again.
                    two_list_foot_view_rel_layout.setVisibility(detailInfos.size() < 8 ? View.GONE : View.VISIBLE);

                    adapter=new MyShouyeListAdapter(detailInfos);
                    two_a_list.setAdapter(adapter);
                } else {
                    // Appends the page in place; notifyDataSetChanged is needed for the ListView
                    // to pick up the new rows.
                    detailInfos.addAll(twoA_ddBeans.getArticles().get(0).getNews());

                    adapter.notifyDataSetChanged();
                }

            }
        }) ;
        asyncTaskJsonUtil.execute(path);

    }

    @Override
    public void onRefresh() {
        // Queues message 17 rather than loading directly, so the reload runs one second later on
        // the handler.
        mHandler.sendEmptyMessageDelayed(17,1000);
    }

    /**
     * Both messages run in handleMessage on this handler's looper, one at a time, so num and
     * mRefreshHeadFlag are never changed by the two cases at once.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 17:
                    //下拉刷新
                    num=1;
                    mRefreshHeadFlag = true;
                    two_text.setText("正在加载");
                    initData(num);
                    break;
                case 18:
                    //向下滚动
                    mRefreshHeadFlag = false;
                    // num is incremented before the bound check, so it keeps growing past pageNum
                    // on each further trip to the end, while the footer text stays at its
                    // end-of-list message.
                    num++;
                    two_text.setText("正在加载");
                    if (num>pageNum){
                        two_text.setText("没有更多了");
                    }else {
                        initData(num);
                    }

                    break;
            }
        }
    };

    /**
     * Holds the list by reference, not by copy, so it always reflects detailInfos until a new
     * adapter replaces it.
     */
    class MyShouyeListAdapter extends BaseAdapter{

        List<TwonewsBeans> list;

        public MyShouyeListAdapter(List<TwonewsBeans> newsList) {
            this.list=newsList;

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
            // The position doubles as the id; the server id is not used here.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Recycled rows carry their ViewHolder in the tag, so findViewById runs only when a
            // row is first inflated.
            ViewHolder holder=null;
            if (view==null){
                holder=new ViewHolder();
                view= LayoutInflater.from(getActivity()).inflate(R.layout.two_d_list_item_layout,null);
                holder.title= (TextView) view.findViewById(R.id.two_d_item_title);
                holder.time= (TextView) view.findViewById(R.id.two_d_list_item_time);
                holder.big_img=(ImageView)view.findViewById(R.id.two_d_item_img);
                holder.item_layout=(LinearLayout)view.findViewById(R.id.item_layout);
                view.setTag(holder);
            }else {
                holder= (ViewHolder) view.getTag();
            }

            final TwonewsBeans newsList=list.get(i);
            // Titles arrive Base64-encoded and are decoded with the platform default charset.
            holder.title.setText(new String(Base64.decode(newsList.getTitle(),Base64.DEFAULT)));
            holder.time.setText(Utils.DateFormat(newsList.getAdd_time(),"yyyy-MM-dd"));
            // The image path is also Base64-encoded; once decoded it is appended to the server
            // base, and the error drawable shows if the load fails.
            Picasso.with(getActivity()).load("http://app.example"+new String(Base64.decode(newsList.getImg(),Base64.DEFAULT))).error(R.drawable.error).into(holder.big_img);

            holder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The extras pass the raw bean fields, so title and Img reach the detail
                    // activity still encoded.
                    Intent intent=new Intent();
                    intent.setClass(getActivity(), FlagXiangqingActivity.class);
                    intent.putExtra("id",newsList.getId());
                    intent.putExtra("title",newsList.getTitle());
                    intent.putExtra("Img",newsList.getImg());
                    intent.putExtra("zhaiyao",newsList.getZhaiyao());
                    intent.putExtra("Content",newsList.getContent());
                    intent.putExtra("add_time", newsList.getAdd_time());
                    startActivity(intent);
                }
            });

            return view;
        }

        class ViewHolder{
            TextView title;
            TextView time;
            ImageView big_img;
            ImageView small_img;
            LinearLayout item_layout;

        }
    }

}
