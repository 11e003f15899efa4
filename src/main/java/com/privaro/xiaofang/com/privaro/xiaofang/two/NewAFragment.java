/*
 * Shows one news category as a paged list, with pull-to-refresh and load-more on scroll. Both
 * gestures post delayed messages to mHandler, which sets the page counter and calls initData.
 * initData requests that page as JSON and either replaces the list or appends to it, depending on
 * mRefreshHeadFlag. The inner adapter picks one of four row layouts for each article and opens a
 * detail screen on tap. Plain-text rows also let a logged-in user toggle a collection mark through
 * toggleShouchang. num, pageNum, detailInfos and adapter are shared by the handler, the network
 * callback and the lifecycle methods.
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
import com.privaro.xiaofang.com.privaro.xiaofang.adapter.Nothing_Adapter;
import com.privaro.xiaofang.com.privaro.xiaofang.beans.TwoA_DDNewsBeans;
import com.privaro.xiaofang.com.privaro.xiaofang.beans.TwonewsNewsBeans;

import java.util.List;

import org.json.JSONObject;

/**
 * Also acts as its own SwipeRefreshLayout listener; onRefresh only schedules the reload on
 * mHandler.
 */
public class NewAFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
    /**
     * Category sent as categoryId in every list request; it stays empty unless setCategoryId runs
     * before the first initData.
     */
    private String id="";
    public void setCategoryId(String id)
    {
        this.id = id;
    }


    /**
     * SwipeRefreshLayout控件
     */
    private SwipeRefreshLayout mSwipeLayout;
    /**
     * 是否从第一页重新加载
     */
    private   boolean  mRefreshHeadFlag=true;
    private  boolean mRefreshFlag=false;
    /**
     * True only until the first onCreateView of this instance; later view recreations reuse
     * detailInfos instead of refetching.
     */
    private  boolean   isRef=true;
    private  boolean isShouchang=false;
    /**
     * Last list URL built by initData, rebuilt on every call.
     */
    private  String path_list="";
    /**
     * User id the list was last loaded for; onResume compares it with the stored id to decide
     * whether to reload page 1.
     */
    private  String olduserid="";
    /**
     * Page about to be requested, 1-based; reset to 1 on refresh and incremented by each
     * load-more.
     */
    private  int num=1;
    /**
     * Total page count taken from the latest response; it caps load-more.
     */
    private  int pageNum;
    //底部加载更多相关
    private View view;
    private  boolean isLastRow; //判断是否滚动到最后
    /**
     * Runs on the thread that created the fragment, so the 1-second delayed refresh and load-more
     * requests both reach initData through it.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //下拉刷新
                case 17:
                    // Message 17 is sent by onRefresh: start again at page 1 and have the callback
                    // replace the adapter.
                    num=1;
                    mRefreshHeadFlag=true;
                    two_text .setText("正在加载");
                    initData(num);
                    break;
                //滑动刷新
                case 18:
                    // Message 18 is sent when scrolling stops at the bottom: append instead of
                    // replace. With pageNum 3 and num 3, num becomes 4 and only the no-more text
                    // and toast appear. num is not rolled back, so each later attempt also ends
                    // there.
                    mRefreshHeadFlag=false;
                    num++;
                    two_text .setText("正在加载");
                    if (num<=pageNum)
                    {
                        initData(num);
                    }else
                    {
                        two_text .setText("没有更多了");
                        ToastUtil.showToast(getActivity(), "没有更多了");
                    }
                    break;
                default:
                    break;
            }

        }
    };

    private int mWidth;
    private ListView two_a_list;
    /**
     * Same list object the adapter holds, so appending to it and calling notifyDataSetChanged
     * extends the visible rows.
     */
    private List<TwonewsNewsBeans>  detailInfos;
    private MyShouyeListAdapter adapter;
    private RelativeLayout two_list_foot_view_rel_layout;
    public SharedPreferencesUtil preferencesUtil;
    private  boolean isLogin;
    private  String userid;
    private TextView two_text;
    private ProgressBar  bar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // view is stored in a field because initView looks up every child through it.
        view = inflater.inflate(R.layout.two_a,container,false);
        mWidth = getResources().getDisplayMetrics().widthPixels;
        preferencesUtil=new SharedPreferencesUtil(getActivity());
        // Login state and user id are read from the userInfoFile preferences; initData adds userid
        // to the URL only when isLogin is true.
        isLogin=preferencesUtil.getBoolean("userInfoFile", "isLogin", false);
        userid=preferencesUtil.getString("userInfoFile", "userid", "");
        initView();
        if (isRef){
            isRef=false;
            initData(1);
            olduserid=userid;
        }else {
            // On view recreation the new ListView has no adapter, so one is rebuilt from the kept
            // data, or the empty adapter is shown when nothing was loaded.
            if (detailInfos!=null&&detailInfos.size()>0)
            {
                // The load-more footer is hidden when fewer than 8 rows exist, e.g. 5 articles
                // give GONE and 8 give VISIBLE.
                two_list_foot_view_rel_layout.setVisibility(detailInfos.size() < 8 ? View.GONE : View.VISIBLE);
                adapter=new MyShouyeListAdapter(detailInfos);
                two_a_list.setAdapter(adapter);
            }else {
                two_a_list.setAdapter(new Nothing_Adapter(getActivity()));
            }
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        isLogin=preferencesUtil.getBoolean("userInfoFile", "isLogin", false);
        userid=preferencesUtil.getString("userInfoFile", "userid", "");
        // A different stored user id, e.g. after logging in or out elsewhere, forces a fresh page
        // 1 so per-user collection marks are reloaded.
        if (!olduserid.equals(userid))
        {
            olduserid=userid;
            num=1;
            mRefreshHeadFlag=true;
            initData(1);
        }

    }

    private void initView() {
        //二、精彩--布局管理
        mSwipeLayout=(SwipeRefreshLayout)view.findViewById(R.id.id_swipe_ly);
        //设置刷新监听和刷新动画的颜色
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeColors(Color.RED,Color.RED);
        //二、精彩--列表控件
        two_a_list=(ListView)view.findViewById(R.id.two_a_list);
        // The list is made non-focusable; the row click handlers set in getView are on the inner
        // item_layout, not on the list.
        two_a_list.setFocusable(false);
        //添加底部加载更多view
        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.two_list_foot_layout, null);
        // The footer holds the loading text (two_text) that the handler changes. The footer is
        // added here, before any adapter is set.
        two_a_list.addFooterView(footView);
        //加载更多相关
        two_list_foot_view_rel_layout=(RelativeLayout)footView.findViewById(R.id.two_list_foot_view_rel_layout);
        two_text =(TextView)footView.findViewById(R.id.two_text);
        bar=(ProgressBar) view.findViewById(R.id.bar);
        /**
         * 完成列表底部添加更多功能所要做的操作
         * 在AbsListView.OnScrollListener的onScroll里判断当前的可视item数量visibleItemCount+当前itemfirstVisibleItem==totalItemCount
         * totalItemCount>0，然后设置isLastRow = true，并在onScrollStateChanged里
         * 判断scrollState== SCROLL_STATE_IDLE，最后做出相应的处理。
         */
        two_a_list.setOnScrollListener(new AbsListView.OnScrollListener(){

            //滑动状态改变时
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Load-more fires only when the last onScroll saw the bottom row and the finger
                // has lifted. isLastRow is cleared at once so one stop sends one message.
                if(isLastRow&&scrollState==SCROLL_STATE_IDLE){
                    isLastRow=false;
                    // 进行刷新逻辑
                    //刷新时 取消下拉刷新，待刷新结束后再进行下拉刷新。
                    mSwipeLayout.setEnabled(false);
                    // Swipe refresh is switched off while loading more. onScroll turns it back on
                    // once the first row is visible again.
                    mHandler.sendEmptyMessageDelayed(18, 1000L);
                }
            }
            //滑动过程
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is allowed only at the top. At the bottom isLastRow is set and
                // the enabled state is left unchanged. Anywhere else pull-to-refresh is disabled.
                if(firstVisibleItem==0){
                    //滑到第一条，允许下拉刷新。
                    mSwipeLayout.setEnabled(true);
                }else if (visibleItemCount+firstVisibleItem==totalItemCount&&totalItemCount>0){
                    //可见item已到达列表底部
                    isLastRow=true;
                }else {
                    //其余情况不允许下啦刷新。
                    mSwipeLayout.setEnabled(false);
                }
            }
        });


    }

    /**
     * Builds the URL for page i and runs the request; the callback uses mRefreshHeadFlag, captured
     * when the response arrives, to decide between replace and append.
     */
    private void initData(int i)
    {
        // The userid parameter is sent only for logged-in users.
        if (isLogin)
        {
            path_list = "http://news-service.example/phone/News.ashx?categoryId=" + id + "&pagenum="+i+"&userid=" + userid;
        }else {
            path_list="http://news-service.example/phone/News.ashx?categoryId="+id+"&pagenum="+i;
        }
         Log.i("info",path_list);
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(getActivity(), null, null, false, bar,true,"请稍等......", new AsyncTaskJsonUtil.ResultCallBack() {
                @Override
                public void JSONResult(JSONObject json)
                {
                    TwoA_DDNewsBeans a_ddBeans = new TwoA_DDNewsBeans(json);
                    // The page count is read from the first article group; Integer.parseInt throws
                    // if that field is not numeric.
                    pageNum = Integer.parseInt(a_ddBeans.getArticles().get(0).getPage());
                    // Stops the pull-to-refresh spinner whether this was a refresh or a load-more.
                    mSwipeLayout.setRefreshing(false);
                    if (mRefreshHeadFlag) {
                        // Dropping the adapter makes the next branch replace the list instead of
                        // appending to it.
                        adapter=null;
                    }
                    if (adapter==null)
                    {
                        detailInfos = a_ddBeans.getArticles().get(0).getNews();
                        // The footer rule is the same as on view recreation: fewer than 8 rows
                        // hides it.
                        two_list_foot_view_rel_layout.setVisibility(detailInfos.size() < 8 ? View.GONE : View.VISIBLE);
                        adapter=new MyShouyeListAdapter(detailInfos);
                        two_a_list.setAdapter(adapter);
                    }else
                    {
                        // The appended rows show up because detailInfos is the adapter's own list.
                        detailInfos.addAll(a_ddBeans.getArticles().get(0).getNews());
                        adapter.notifyDataSetChanged();
                    }
                    }
                });
        jsonUtil.execute(path_list);
    }



    /**
     * Adapter over the article list; each row's layout depends on which image fields the article
     * has.
     */
    class MyShouyeListAdapter extends BaseAdapter{

        List<TwonewsNewsBeans>  list;
        public MyShouyeListAdapter(List<TwonewsNewsBeans>  list)
        {
            this.list=list;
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
            // The row position doubles as the item id.
            return i;
        }
        @Override
        public int getViewTypeCount() {
            // Must cover every value getItemViewType returns (0 to 3) so ListView recycles each
            // layout only into rows of the same type.
            return 4;
        }
        @Override
        public int getItemViewType(int position) {
            // Order matters: an article with any album is type 1 even if img is set. Otherwise a
            // non-empty img gives 3 when is_top is "1" and 2 otherwise, and no images give 0.
            TwonewsNewsBeans beans = list.get(position);
            if (beans.getAlbums().size()>0)
            {
                return 1;
            }
            if (!beans.getImg().equals(""))
            {
                if (beans.getIs_top().equals("1"))
                {
                    return 3;
                }
                return 2;
            }
            return 0;
        }
        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            int viewType  = getItemViewType(position);

            if (viewType==0)
            {
                final ViewHolder aHolder;
                // A recycled view always comes from the same type, so its tag is the holder filled
                // for this layout.
                if(view==null){
                    aHolder=new ViewHolder();
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.two_a_list_item_layout,null);
                    aHolder.title = (TextView)view.findViewById(R.id.two_a_item_title);
                    aHolder.time=(TextView)view.findViewById(R.id.two_a_list_item_time);
                    aHolder.small_img=(ImageView)view.findViewById(R.id.two_a_list_item_img_small);
                    aHolder.item_layout=(LinearLayout)view.findViewById(R.id.item_layout);
                    view. setTag(aHolder);
                }else{
                    aHolder = (ViewHolder)view.getTag();
                }
                final TwonewsNewsBeans beans=list.get(position);
                // Titles arrive Base64-encoded and are decoded, then turned into a String with the
                // platform default charset.
                aHolder.title.setText(new String(Base64.decode(beans.getTitle(),Base64.DEFAULT)));
                // add_time is formatted to the yyyy-MM-dd pattern by Utils.DateFormat.
                aHolder.time.setText( Utils.DateFormat(beans.getAdd_time(), "yyyy-MM-dd"));
                // Is_Collection "0" shows the not-collected icon; any other value shows the
                // collected icon.
                if (beans.getIs_Collection().equals("0"))
                {
                    //没有收藏的
                    aHolder.small_img.setImageResource(R.drawable.collection);
                }else
                {
                    //已经收藏
                    aHolder.small_img.setImageResource(R.drawable.collection_0);
                }
                //收藏
                aHolder.small_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When the user is not logged in the tap does nothing.
                        if (isLogin)
                        {
                            String  state="";
                            //没有收藏的
                            if (beans.getIs_Collection().equals("0"))
                            {
                                // state holds the mark before the toggle. It is not sent to the
                                // server; it only tells the callback which icon and value to
                                // switch to.
                                state="0";
                            }else
                            {
                                state="1";
                                //已经收藏
                            }
                            toggleShouchang(userid, beans.getId(), state, aHolder.small_img, beans);
                        }

                    }
                });
                //item布局
                aHolder.item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent();
                        intent.setClass(getActivity(), FlagXiangqingActivity.class);
                        intent.putExtra("id",beans.getId());
                        // The title is passed on still Base64-encoded, as it came from the server.
                        intent.putExtra("title",beans.getTitle());
                        intent.putExtra("Img",beans.getImg());
                        intent.putExtra("zhaiyao",beans.getZhaiyao());
                        intent.putExtra("Content",beans.getContent());
                        intent.putExtra("add_time",beans.getAdd_time());
                        startActivity(intent);
                    }
                });

            }else if (viewType == 1) {
                ViewHolder aHolder;
                if(view==null){
                    aHolder=new ViewHolder();
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.two_b_list_item_layout,null);
                    aHolder.title = (TextView)view.findViewById(R.id.two_b_item_title);
                    aHolder.time=(TextView)view.findViewById(R.id.two_b_list_item_time);
                    aHolder.item_layout=(LinearLayout)view.findViewById(R.id.item_layout);
                    aHolder.img1=(ImageView)view.findViewById(R.id.list_item_image_one);
                    aHolder.img2=(ImageView)view.findViewById(R.id.list_item_image_two);
                    aHolder.img3=(ImageView)view.findViewById(R.id.list_item_image_three);
                    view. setTag(aHolder);
                }else{
                    aHolder = (ViewHolder)view.getTag();
                }
                final TwonewsNewsBeans beans=list.get(position);
                aHolder.title.setText(new String(Base64.decode(beans.getTitle(),Base64.DEFAULT)));
                aHolder.time.setText(Utils.DateFormat(beans.getAdd_time(), "yyyy-MM-dd"));
                // The album path is decoded and appended to the server host. The first image
                // always loads because type 1 means at least one album entry.
                Picasso.with(getActivity()).load("http://news-service.example" + new String(Base64.decode(beans.getAlbums().get(0).getOriginal_path(),Base64.DEFAULT)))
                        .error(R.drawable.error)
                        .into(aHolder.img1);
                // When an album has fewer entries, null is passed for the missing second or third
                // image instead of a URL.
                Picasso.with(getActivity()).load(beans.getAlbums().size() > 1 ? "http://news-service.example" + new String(Base64.decode(beans.getAlbums().get(1).getOriginal_path(),Base64.DEFAULT)) : null)
                        .error(R.drawable.error)
                        .into(aHolder.img2);
                Picasso.with(getActivity()).load(beans.getAlbums().size() > 2 ? "http://news-service.example" + new String(Base64.decode(beans.getAlbums().get(2).getOriginal_path(),Base64.DEFAULT)) : null)
                        .error(R.drawable.error)
                        .into(aHolder.img3);

                aHolder.item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent();
                        intent.setClass(getActivity(), FlagXiangqingActivity.class);
                        intent.putExtra("id",beans.getId());
                        intent.putExtra("title",beans.getTitle());
                        intent.putExtra("Img",beans.getImg());
                        intent.putExtra("zhaiyao",beans.getZhaiyao());
                        intent.putExtra("Content",beans.getContent());
                        intent.putExtra("add_time",beans.getAdd_time());
                        startActivity(intent);

                    }
                });

            }
            else if  (viewType==2)
            {
                ViewHolder aHolder;
                if(view==null){
                    aHolder=new ViewHolder();
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.two_c_list_item_layout,null);
                    aHolder.title = (TextView)view.findViewById(R.id.two_c_item_title);
                    aHolder.time=(TextView)view.findViewById(R.id.two_c_list_item_item);
                    aHolder.big_img=(ImageView)view.findViewById(R.id.two_c_item_img);
                    aHolder.item_layout=(LinearLayout)view.findViewById(R.id.item_layout);
                    view. setTag(aHolder);
                }else{
                    aHolder = (ViewHolder)view.getTag();
                }
                final TwonewsNewsBeans beans=list.get(position);
                aHolder.title.setText(new String(Base64.decode(beans.getTitle(),Base64.DEFAULT)));
                aHolder.time.setText(Utils.DateFormat(beans.getAdd_time(), "yyyy-MM-dd"));
                Picasso.with(getActivity()).load("http://news-service.example" + new String(Base64.decode(beans.getImg(),Base64.DEFAULT)))
                        .error(R.drawable.error)
                        .into(aHolder.big_img);

                aHolder.item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent();
                        intent.setClass(getActivity(), FlagXiangqingActivity.class);
                        intent.putExtra("id",beans.getId());
                        intent.putExtra("title",beans.getTitle());
                        intent.putExtra("Img",beans.getImg());
                        intent.putExtra("zhaiyao",beans.getZhaiyao());
                        intent.putExtra("Content",beans.getContent());
                        intent.putExtra("add_time",beans.getAdd_time());
                        startActivity(intent);

                    }
                });

            }else if (viewType==3)
            {
                ViewHolder aHolder;
                if(view==null){
                    aHolder=new ViewHolder();
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.two_d_list_item_layout,null);
                    aHolder.title = (TextView)view.findViewById(R.id.two_d_item_title);
                    aHolder.time=(TextView)view.findViewById(R.id.two_d_list_item_time);
                    aHolder.big_img=(ImageView)view.findViewById(R.id.two_d_item_img);
                    aHolder.item_layout=(LinearLayout)view.findViewById(R.id.item_layout);
                    view. setTag(aHolder);
                }else{
                    aHolder = (ViewHolder)view.getTag();
                }
                final TwonewsNewsBeans beans=list.get(position);
                // The top-story layout uses the same decoded img path as type 2, loaded into its
                // own big image view.
                Picasso.with(getActivity()).load("http://news-service.example" +new String(Base64.decode(beans.getImg(),Base64.DEFAULT)))
                        .error(R.drawable.error)
                        .into(aHolder.big_img);
                aHolder.title.setText(new String(Base64.decode(beans.getTitle(),Base64.DEFAULT)));
                aHolder.time.setText(Utils.DateFormat(beans.getAdd_time(),"yyyy-MM-dd"));

                aHolder.item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent();
                        intent.setClass(getActivity(), FlagXiangqingActivity.class);
                        intent.putExtra("id",beans.getId());
                        intent.putExtra("title",beans.getTitle());
                        intent.putExtra("Img",beans.getImg());
                        intent.putExtra("zhaiyao",beans.getZhaiyao());
                        intent.putExtra("Content",beans.getContent());
                        intent.putExtra("add_time",beans.getAdd_time());
                        startActivity(intent);

                    }
                });

            }
            return view;
        }

        /**
         * Holds the views of one inflated row; each layout fills only the fields it has, leaving
         * the others null.
         */
        class ViewHolder{
            TextView title;
            TextView time;
            //小图
            ImageView small_img;
            //大图
            ImageView big_img;
            //布局
            LinearLayout item_layout;
            //多图
            ImageView  img1,img2,img3;

        }
    }

    /**
     * Sends a collection request for the article. On a reported success it flips the icon and the
     * article's Is_Collection in memory, so later binds show the new state.
     */
    private void toggleShouchang(String userid,String articleId,final String state ,final ImageView img,final TwonewsNewsBeans beans)
    {
        String path = "http://news-service.example/phone/Collection.ashx?userid="+userid+"&articleid="+articleId;
        Log.i("info",path);
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(getActivity(), null, null, false, bar,true,"请稍等......", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void JSONResult(JSONObject js) {
                // The UI is only updated when the server returns status "1" and the fragment is
                // still attached, since getActivity() is used right after.
                if (js.optString("status").equals("1") && isAdded()){
                    // UI changes are posted with runOnUiThread so they run on the main thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // state "0" meant not collected before the tap, so success means it is
                            // now collected, and "1" the reverse.
                            if (state.equals("0"))
                            {
                                ToastUtil.showToast(getActivity(),"收藏成功");
                                img.setImageResource(R.drawable.collection_0);
                                beans.setIs_Collection("1");
                            }else  if (state.equals("1")){
                                ToastUtil.showToast(getActivity(),"取消收藏");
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
        // Waits 1 second, then message 17 reloads page 1 through the handler.
        mHandler.sendEmptyMessageDelayed(17, 1000L);
    }
}
