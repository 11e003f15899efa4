/*
 * Shows one category of news articles as a paged list with pull-to-refresh and
 * load-more-on-scroll, fetched as JSON through AsyncTaskJsonUtil. Pull-to-refresh and reaching the
 * list end each post a delayed message to mHandler. Message 17 reloads page 1 and message 18
 * requests the next page, both through initData. The initData callback either rebuilds detailInfos
 * and the adapter or appends to the same list, depending on mRefreshHeadFlag. The adapter draws
 * each article with one of four row layouts; tapping a row opens the detail activity, and the
 * bookmark icon sends a collection request through toggleShouchang.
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

import com.valnevan.lpf.net.AsyncTaskJsonUtil;
import com.valnevan.lpf.utils.SharedPreferencesUtil;
import com.valnevan.lpf.utils.ToastUtil;
import com.valnevan.lpf.utils.Utils;
import com.squareup.picasso.Picasso;
import com.privaro.xiaofang.R;
import com.privaro.xiaofang.com.privaro.xiaofang.activity.FlagXiangqingActivity;
import com.privaro.xiaofang.com.privaro.xiaofang.beans.ArticlesNewsBeans;
import com.privaro.xiaofang.com.privaro.xiaofang.beans.TwoA_DDNewsBeans;
import com.privaro.xiaofang.com.privaro.xiaofang.beans.TwonewsNewsAlbumsBeans;
import com.privaro.xiaofang.com.privaro.xiaofang.beans.TwonewsNewsBeans;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BFrag extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
private View view;
    private ListView two_a_list;
    public SharedPreferencesUtil preferencesUtil;
    private String id="";
    private MyShouyeListAdapter adapter;
    private List<TwonewsNewsBeans> detailInfos;
    private SwipeRefreshLayout mSwipeLayout;
    /**
     * When true, the next response replaces the list and adapter; when false, its news items are
     * appended to detailInfos.
     */
    private boolean mRefreshHeadFlag = true;
    private boolean mRefreshFlag = false;
    /**
     * True only until the first onCreateView. As an instance field it survives view recreation, so
     * a rebuilt view reuses detailInfos instead of issuing a new request.
     */
    private boolean isRef = true;
    private boolean isShouchang=false;
    private String path="";
    private String olduserid="";
    private RelativeLayout two_list_foot_view_rel_layout;
    private ProgressBar bar;
    /**
     * Set by onScroll when the last row, counted with the footer, is visible; consumed by
     * onScrollStateChanged once scrolling stops.
     */
    private boolean isLastRow;
    /**
     * Page last requested, starting at 1; pageNum is the page count taken from the most recent
     * response.
     */
    private int num=1;
    private int pageNum;
    /**
     * Read from the userInfoFile preferences in onCreateView and onResume; bookmark clicks do
     * nothing while it is false.
     */
    private boolean isLogin;
    private int mWidth;
    private TextView two_text;
    private String userid;
    /**
     * Handler() binds to the Looper of the thread that constructs the fragment. The delayed
     * messages posted to it run initData on that thread.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            // Refresh: resets to page 1 and sets mRefreshHeadFlag so the response replaces the
            // current list instead of growing it.
            case 17:
                num=1;
                mRefreshHeadFlag = true;
                two_text.setText("正在加载");
                initData(num);
                break;
            case 18:
                mRefreshHeadFlag = false;
                // num is incremented before the check, so it keeps growing on each further attempt
                // past the end. For example, with pageNum 3, reaching the end on page 3 makes num
                // 4, which shows "no more" and sends no request; only a refresh resets num to 1.
                num++;
                two_text.setText("正在加载");
                if (num>pageNum){
                    two_text.setText("没有更多了");
                    ToastUtil.showToast(getActivity(),"没有更多了");
                }else{
                    initData(num);
                }
                break;

            default:
                break;
        }
    };

};
    public void setCategoryId(String id){
        this.id = id;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.two_a, container, false);
        mWidth=getResources().getDisplayMetrics().widthPixels;
        //获取账户信息
        preferencesUtil = new SharedPreferencesUtil(getActivity());
        isLogin = preferencesUtil.getBoolean("userInfoFile", "isLogin", false);
        userid = preferencesUtil.getString("userInfoFile", "userid", "");
        initView();

        // On the first view, page 1 is loaded and the current user is recorded so onResume can
        // detect a later account change. On a recreated view, the kept detailInfos gets a fresh
        // adapter, and nothing is set if that list is empty.
        if (isRef){
            isRef=false;
            initData(1);
            olduserid=userid;
        }else{
            if (detailInfos!=null&&detailInfos.size()>0){
                // The footer appears only once at least eight items are present; with 5 items it
                // is GONE.
                two_list_foot_view_rel_layout.setVisibility(detailInfos.size() < 8 ? View.GONE : View.VISIBLE);
                adapter=new MyShouyeListAdapter(detailInfos);
                two_a_list.setAdapter(adapter);
            }
        }
        return view;
    }
    public void onResume() {
        super.onResume();
        //再次获取账户信息onResume()方法在很多页面回退的时候会走
        isLogin = preferencesUtil.getBoolean("userInfoFile", "isLogin", false);
        userid = preferencesUtil.getString("userInfoFile", "userid", "");
        // Only a changed user id reloads. That covers login, logout or a switched account, since
        // userid is part of the request URL. The reload starts from page 1 with the head flag set,
        // so the old list is discarded.
        if (!olduserid.equals(userid)){
            olduserid=userid;
            num=1;
            mRefreshHeadFlag=true;
            initData(1);
        }

    }
    private void initView() {
        mSwipeLayout=(SwipeRefreshLayout)view.findViewById(R.id.id_swipe_ly);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeColors(Color.RED,Color.RED);
        two_a_list=(ListView)view.findViewById(R.id.two_a_list);
        two_a_list.setFocusable(false);
        // The footer holds the loading or "no more" text that message 18 updates. It also counts
        // toward totalItemCount in onScroll.
        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.two_list_foot_layout, null);
        two_a_list.addFooterView(footView);
        two_list_foot_view_rel_layout=(RelativeLayout)footView.findViewById(R.id.two_list_foot_view_rel_layout);
        two_text=(TextView)footView.findViewById(R.id.two_text);
        bar=(ProgressBar)view.findViewById(R.id.bar);
        // 监听ListView
        two_a_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loading starts only once the list has come to rest at the end, not during a
                // fling. Swipe-refresh is disabled first so a pull cannot overlap the pending page
                // request.
                if (isLastRow && scrollState == SCROLL_STATE_IDLE) {
                    isLastRow = false;
                    mSwipeLayout.setEnabled(false);
                    mHandler.sendEmptyMessageDelayed(18, 1000);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is allowed only with the first row at the top. Mid-list it is
                // disabled, and at the bottom its state is left unchanged.
                if (firstVisibleItem == 0) {
                    mSwipeLayout.setEnabled(true);
                } else {
                    // For example, with firstVisibleItem 12, visibleItemCount 5 and totalItemCount
                    // 17, the last row, which is the footer, is on screen.
                    if ((visibleItemCount + firstVisibleItem) == totalItemCount && totalItemCount > 0) {
                        isLastRow = true;
                    }else{
                        mSwipeLayout.setEnabled(false);
                    }
                }
            }
        });

    }

    private void initData(int i) {
        // Category 55 is fixed in the query. The page number and current user id vary, and an
        // empty userid is sent as an empty value.
        String path="http://app-server.example/phone/news.ashx?categoryid=55&pagenum="+i+"&userid="+userid;
        Log.i("info",path);
        AsyncTaskJsonUtil jsonUtil=new AsyncTaskJsonUtil(getActivity(), null, null, false, bar, true, "请稍等......", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void JSONResult(JSONObject jsonObject) {
                TwoA_DDNewsBeans a_ddBeans=new TwoA_DDNewsBeans(jsonObject);
                // pageNum is updated only when the response contains at least one article group;
                // otherwise the previous page count stays in force.
                if (a_ddBeans.getArticles().size()>0){
                    pageNum=Integer.parseInt(a_ddBeans.getArticles().get(0).getPage());
                }
                //刷新停止
                mSwipeLayout.setRefreshing(false);
                // Clearing the adapter here sends a refresh response down the rebuild branch, even
                // though an adapter already exists.
                if (mRefreshHeadFlag) {
                    adapter = null;
                }
                if (adapter==null){
                    if (a_ddBeans.getArticles().size()>0){
                        // Only the first article group's news items are used. The adapter keeps
                        // this same list object, so later appends are visible through it.
                        detailInfos=a_ddBeans.getArticles().get(0).getNews();
                    }else{
                        detailInfos=new ArrayList<TwonewsNewsBeans>();
                    }
                    two_list_foot_view_rel_layout.setVisibility(detailInfos.size() < 8 ? View.GONE : View.VISIBLE);
                    adapter=new MyShouyeListAdapter(detailInfos);
                    two_a_list.setAdapter(adapter);
                }else{
                    if (a_ddBeans.getArticles().size() > 0) {
                        // Appending to the shared list and calling notifyDataSetChanged keeps the
                        // scroll position. An empty response still notifies but adds nothing.
                        detailInfos.addAll(a_ddBeans.getArticles().get(0).getNews());
                    }
                    adapter.notifyDataSetChanged();
                }

            }
        });
        jsonUtil.execute(path);
    }


    /**
     * The state argument describes the bookmark before the click: "0" means not collected, "1"
     * means collected. The same request URL is sent for both states.
     */
    private void toggleShouchang(String userid, String articleId, String state, ImageView img,TwonewsNewsBeans beans) {
        String path="http://app-server.example/phone/Collection.ashx?userid="+userid+"&articleid="+articleId;
        Log.i("info",path);
        AsyncTaskJsonUtil jsonUtil=new AsyncTaskJsonUtil(getActivity(), null, null, false, bar, true, "请稍等......", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void JSONResult(JSONObject jsonObject) {
                // The UI is updated only when the server reports status "1" and the fragment is
                // still attached, because getActivity() would be unusable otherwise.
                if (jsonObject.optString("status").equals("1") && isAdded()){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The bean's flag is flipped along with the icon. The row's next
                            // getView and its next click both read the new value, so repeated
                            // clicks alternate between the two states.
                            if (state.equals("0")){
                                ToastUtil.showToast(getActivity() , "收藏成功");
                                img.setImageResource(R.drawable.collection_0);
                                beans.setIs_Collection("1");
                            }else if (state.equals("1")){
                                ToastUtil.showToast(getActivity() , "取消收藏");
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

    //刷新回调方法
    @Override
    public void onRefresh() {
        // The one-second delay means the spinner stays visible at least that long before message
        // 17 reloads page 1.
        mHandler.sendEmptyMessageDelayed(17, 1000);
    }


    /**
     * Holds the fragment's detailInfos list by reference rather than a copy. Appends made in
     * initData therefore show up after notifyDataSetChanged.
     */
    class MyShouyeListAdapter extends BaseAdapter {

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
            // Four row layouts exist, so ListView recycles a convertView only into a row of the
            // same type. The tag cast in getView then always gets a holder whose fields match that
            // layout.
            return 4;
        }

        @Override
        public int getItemViewType(int position) {
            TwonewsNewsBeans beans=list.get(position);
            // An item with albums is type 1. With no albums, a non-empty img gives type 3 when
            // is_top is "1" and type 2 otherwise, and an empty img gives type 0. For example, 0
            // albums, img "x" and is_top "0" gives 2.
            return beans.getAlbums().size()>0?1:(!beans.getImg().equals("")?(beans.getIs_top().equals("1")?3:2):0);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each branch inflates its own layout when convertView is null and otherwise reuses
            // the tagged holder. Click listeners are re-attached on every call so they capture the
            // current position's bean.
            final int viewType=getItemViewType(position);
            if (viewType==0){
                ViewHolder holder;
                if (convertView==null){
                    holder=new ViewHolder();
                    convertView=LayoutInflater.from(getActivity()).inflate(R.layout.two_a_list_item_layout,null);
                    holder.title=(TextView)convertView.findViewById(R.id.two_a_item_title);
                    holder.time=(TextView)convertView.findViewById(R.id.two_a_list_item_time);
                    holder.small_img=(ImageView)convertView.findViewById(R.id.two_a_list_item_img_small);
                    holder.item_layout=(LinearLayout)convertView.findViewById(R.id.item_layout);
                    convertView.setTag(holder);
                }else{
                    holder=(ViewHolder)convertView.getTag();
                }
                final TwonewsNewsBeans beans=list.get(position);
                    // Titles arrive Base64-encoded and are decoded for display. The intent extras
                    // below pass the raw, still-encoded values.
                    holder.title.setText(new String(Base64.decode(beans.getTitle(),Base64.DEFAULT)));
                    holder.time.setText(Utils.DateFormat(beans.getAdd_time(), "yyyy-MM-dd"));
                // A flag of "0" shows the uncollected icon; any other value shows the collected
                // one.
                if (beans.getIs_Collection().equals("0")){
                    holder.small_img.setImageResource(R.drawable.collection);
                }else{
                    holder.small_img.setImageResource(R.drawable.collection_0);
                }
                final ViewHolder finalHolder = holder;
                holder.small_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click reads the bean's flag at click time rather than at bind time,
                        // so a successful toggle made earlier is respected.
                        if (isLogin){
                            String state="";
                            if (beans.getIs_Collection().equals("0")){
                                state="0";
                            }else{
                                state="1";
                            }
                            toggleShouchang(userid,beans.getId(),state, finalHolder.small_img,beans);
                        }

                    }
                });
                holder.item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The detail activity receives id, title, image, zhaiyao, content and
                        // add_time from the bean unchanged.
                        Intent intent=new Intent();
                        intent.setClass(getActivity(), FlagXiangqingActivity.class);
                        intent.putExtra("id", beans.getId());
                        intent.putExtra("title",beans.getTitle());
                        intent.putExtra("Img",beans.getImg());
                        intent.putExtra("zhaiyao",beans.getZhaiyao());
                        intent.putExtra("Content",beans.getContent());
                        intent.putExtra("add_time",beans.getAdd_time());
                        startActivity(intent);
                    }
                });
            }else if (viewType==1){
                ViewHolder holder;
                if (convertView==null){
                    holder=new ViewHolder();
                    convertView=LayoutInflater.from(getActivity()).inflate(R.layout.two_b_list_item_layout,null);
                    holder.title=(TextView)convertView.findViewById(R.id.two_b_item_title);
                    holder.time=(TextView)convertView.findViewById(R.id.two_b_list_item_time);
                    holder.item_layout=(LinearLayout)convertView.findViewById(R.id.item_layout);
                    holder.img1=(ImageView)convertView.findViewById(R.id.list_item_image_one);
                    holder.img2=(ImageView)convertView.findViewById(R.id.list_item_image_two);
                    holder.img3=(ImageView)convertView.findViewById(R.id.list_item_image_three);
                    convertView.setTag(holder);
                }else{
                    holder=(ViewHolder)convertView.getTag();
                }
                final TwonewsNewsBeans beans=list.get(position);
                    holder.title.setText(new String(Base64.decode(beans.getTitle(),Base64.DEFAULT)));
                    holder.time.setText(Utils.DateFormat(beans.getAdd_time(), "yyyy-MM-dd"));
                // a reused row keeps no picture from an item with more albums
                Picasso.with(getActivity()).load((String) null).into(holder.img2);
                Picasso.with(getActivity()).load((String) null).into(holder.img3);
                // Up to three album images are shown; each path is Base64-decoded and prefixed
                // with the server host. With two albums, img1 and img2 load and img3 stays
                // cleared.
                if (beans.getAlbums().size()>0){
                    Picasso.with(getActivity())
                            .load("http://app-server.example"+new String(Base64.decode(beans.getAlbums().get(0).getOriginal_path(),Base64.DEFAULT)))
                            .error(R.drawable.error)
                            .into(holder.img1);
                }
                if (beans.getAlbums().size()>1){
                    Picasso.with(getActivity())
                            .load("http://app-server.example"+new String(Base64.decode(beans.getAlbums().get(1).getOriginal_path(),Base64.DEFAULT)))
                            .error(R.drawable.error)
                            .into(holder.img2);
                }
                if (beans.getAlbums().size()>2){
                    Picasso.with(getActivity())
                            .load("http://app-server.example"+new String(Base64.decode(beans.getAlbums().get(2).getOriginal_path(),Base64.DEFAULT)))
                            .error(R.drawable.error)
                            .into(holder.img3);
                }
                holder.item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent();
                        intent.setClass(getActivity(), FlagXiangqingActivity.class);
                        intent.putExtra("id", beans.getId());
                        intent.putExtra("title",beans.getTitle());
                        intent.putExtra("Img",beans.getImg());
                        intent.putExtra("zhaiyao",beans.getZhaiyao());
                        intent.putExtra("Content",beans.getContent());
                        intent.putExtra("add_time",beans.getAdd_time());
                        startActivity(intent);
                    }
                });
            }else if (viewType==2){
                ViewHolder holder;
                if (convertView==null){
                    holder=new ViewHolder();
                    convertView=LayoutInflater.from(getActivity()).inflate(R.layout.two_c_list_item_layout,null);
                    holder.title=(TextView)convertView.findViewById(R.id.two_c_item_title);
                    holder.time=(TextView)convertView.findViewById(R.id.two_c_list_item_item);
                    holder.big_img=(ImageView)convertView.findViewById(R.id.two_c_item_img);
                    holder.item_layout=(LinearLayout)convertView.findViewById(R.id.item_layout);
                    convertView.setTag(holder);
                }else{
                    holder=(ViewHolder)convertView.getTag();
                }
                final TwonewsNewsBeans beans=list.get(position);
                    holder.title.setText(new String(Base64.decode(beans.getTitle(),Base64.DEFAULT)));
                    holder.time.setText(Utils.DateFormat(beans.getAdd_time(), "yyyy-MM-dd"));
                    // Type 2 shows one large image decoded from img. The error drawable replaces
                    // it if the load fails.
                    Picasso.with(getActivity())
                            .load("http://app-server.example" + new String(Base64.decode(beans.getImg(), Base64.DEFAULT)))
                            .error(R.drawable.error)
                            .into(holder.big_img);
                holder.item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent();
                        intent.setClass(getActivity(), FlagXiangqingActivity.class);
                        intent.putExtra("id", beans.getId());
                        intent.putExtra("title",beans.getTitle());
                        intent.putExtra("Img",beans.getImg());
                        intent.putExtra("zhaiyao",beans.getZhaiyao());
                        intent.putExtra("Content",beans.getContent());
                        intent.putExtra("add_time",beans.getAdd_time());
                        startActivity(intent);
                    }
                });
            }else if (viewType==3){
                ViewHolder holder;
                if (convertView==null){
                    holder=new ViewHolder();
                    convertView=LayoutInflater.from(getActivity()).inflate(R.layout.two_d_list_item_layout,null);
                    holder.title=(TextView)convertView.findViewById(R.id.two_d_item_title);
                    holder.time=(TextView)convertView.findViewById(R.id.two_d_list_item_time);
                    holder.big_img=(ImageView)convertView.findViewById(R.id.two_d_item_img);
                    holder.item_layout=(LinearLayout)convertView.findViewById(R.id.item_layout);
                    convertView.setTag(holder);
                }else{
                    holder=(ViewHolder)convertView.getTag();
                }
                final TwonewsNewsBeans beans=list.get(position);
                    // Type 3 is the top-item layout; it binds the same fields as type 2 but
                    // inflates a different layout.
                    Picasso.with(getActivity())
                            .load("http://app-server.example"+new String(Base64.decode(beans.getImg(),Base64.DEFAULT)))
                            .error(R.drawable.error)
                            .into(holder.big_img);
                    holder.title.setText(new String(Base64.decode(beans.getTitle(),Base64.DEFAULT)));
                    holder.time.setText(Utils.DateFormat(beans.getAdd_time(), "yyyy-MM-dd"));
                holder.item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent();
                        intent.setClass(getActivity(), FlagXiangqingActivity.class);
                        intent.putExtra("id", beans.getId());
                        intent.putExtra("title",beans.getTitle());
                        intent.putExtra("Img",beans.getImg());
                        intent.putExtra("zhaiyao",beans.getZhaiyao());
                        intent.putExtra("Content",beans.getContent());
                        intent.putExtra("add_time",beans.getAdd_time());
                        startActivity(intent);
                    }
                });
            }
            return convertView;
        }

        /**
         * One holder type serves all four layouts, and each layout fills only its own views. Type
         * 0 uses small_img, type 1 uses img1 to img3, and types 2 and 3 use big_img, leaving the
         * rest null.
         */
        class ViewHolder{
            TextView title;
            TextView time;
            ImageView small_img;
            ImageView img1;
            ImageView img2;
            ImageView img3;
            ImageView big_img;
            LinearLayout item_layout;
        }
    }

}
