/*
 * Shows a paged news list, pulled as JSON from a fixed news endpoint, with a slide-down panel of
 * type filters loaded from a second endpoint. onCreateView reads the saved login state, wires the
 * views, starts the filter fetch on a worker thread and loads page 1. Pull-to-refresh and
 * scrolling to the bottom post delayed messages to mHandler, which call initData either to replace
 * the list or to append the next page. The fields num, pageNum, typeid and mRefreshHeadFlag are
 * shared by these paths and decide which page is asked for and whether the result replaces or
 * extends detailInfos. Each row picks one of four layouts from its data, opens a detail screen
 * when tapped, and some rows can toggle a saved-article flag on the server.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.two;

import android.animation.ObjectAnimator;
import android.content.Intent;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valnevan.lpf.net.AsyncTaskJsonUtil;
import com.valnevan.lpf.utils.SharedPreferencesUtil;
import com.valnevan.lpf.utils.ToastUtil;
import com.valnevan.lpf.utils.Utils;
import com.squareup.picasso.Picasso;
import com.privaro.xiaofang.R;
import com.privaro.xiaofang.com.privaro.xiaofang.activity.FlagXiangqingActivity;
import com.privaro.xiaofang.com.privaro.xiaofang.beans.PlaceBean;
import com.privaro.xiaofang.com.privaro.xiaofang.beans.TwoA_DDNewsBeans;
import com.privaro.xiaofang.com.privaro.xiaofang.beans.TwonewsNewsBeans;
import com.privaro.xiaofang.com.privaro.xiaofang.uils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Fragment that owns the list, the filter grid and all request state; it is its own refresh
 * listener and the click listener for the filter header.
 */
public class CFrag extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private View view;
    private SwipeRefreshLayout mSwipeLayout;
    private ListView two_a_list;
    private RelativeLayout two_list_foot_view_rel_layout;
    private TextView two_text;
    private List<TwonewsNewsBeans> detailInfos;
    private MyShouyeListAdapter adapter;
    /**
     * Set by onScroll when the last row is on screen and cleared when the scroll settles, so one
     * fling to the end asks for only one more page.
     */
    private boolean isLastRow;
    private ProgressBar bar;
    private int mWidth;
    /**
     * Set only through setCategoryId; the list request below always sends the category id 53 in
     * its URL.
     */
    private String id = "";
    /**
     * True until the first onCreateView has loaded page 1; if the view is built again on the same
     * instance, the rows kept in detailInfos are shown without a new request.
     */
    private  boolean isRef = true;
    /**
     * True when the next result should replace the list (refresh, filter change, user change) and
     * false when it should be appended (next page).
     */
    private boolean mRefreshHeadFlag = true;
    private boolean mRefreshFlag = false;
    private RelativeLayout top_layout;
    private LinearLayout top_layout_shensuo;
    private GridView cc_gridview;
    private List<String> nameList;
    private List<Integer> idList;
    private RelativeLayout top_layout_shensuo_ss;
    public SharedPreferencesUtil preferencesUtil;
    /**
     * Login flag and user id read from the "userInfoFile" preferences; they are read again in
     * onResume so a login made elsewhere is picked up.
     */
    private boolean isLogin;
    private String userid;
    private boolean isShouchang = false;
    private String path = "";
    /**
     * Total page count reported by the server with each list result; it limits paging in message
     * 18.
     */
    private int pageNum;
    /**
     * Selected filter id taken from idList; 0 means no filter, and the typeid parameter is then
     * left out of the URL.
     */
    private int typeid;
    /**
     * User id that the current list was loaded for; onResume compares it with the stored id to
     * decide whether to reload.
     */
    private String olduserid = "";
    /**
     * True while the filter panel is open; the header click and a grid tap flip it, and a refresh
     * sets it back to false.
     */
    private boolean isXuanze = false;

    public void setCategoryId(String id) {
        this.id = id;
    }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            // Preferences are read before initData so that the first request already carries the
            // stored userid.
            view = inflater.inflate(R.layout.two_c, container, false);
            mWidth = getResources().getDisplayMetrics().widthPixels;
            preferencesUtil = new SharedPreferencesUtil(getActivity());
            isLogin = preferencesUtil.getBoolean("userInfoFile", "isLogin", false);
            userid = preferencesUtil.getString("userInfoFile", "userid", "");
            initView();
            initDataTwo();
            if(isRef){
                isRef=false;
                initData(1);
                olduserid = userid;
            }else{
                // Rebuilds the adapter over the kept rows because the new ListView has no adapter
                // yet; with an empty or null detailInfos nothing is shown until the next load.
                if(detailInfos!=null && detailInfos.size()>0){
                    two_list_foot_view_rel_layout.setVisibility(detailInfos.size() < 8 ? View.GONE : View.VISIBLE);
                    adapter=new MyShouyeListAdapter(detailInfos);
                    two_a_list.setAdapter(adapter);
                }
            }

            return view;
        }

        @Override
        public void onResume() {
            super.onResume();
            isLogin = preferencesUtil.getBoolean("userInfoFile", "isLogin", false);
            userid = preferencesUtil.getString("userInfoFile", "userid", "");
            // When the stored user id differs from the one the list was loaded for (login, logout
            // or account change), page 1 is fetched again and replaces the rows, so per-user
            // collection flags match the new user.
            if(!olduserid.equals(userid)){
                olduserid = userid;
                num = 1;
                mRefreshHeadFlag = true;
                initData(num);
            }
        }

        /**
         * Finds the views, attaches the footer that shows the loading or "no more" text, and
         * installs the scroll listener that drives paging.
         */
        private void initView() {
            // 下拉加载
            mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.id_swipe_ly);
            mSwipeLayout.setOnRefreshListener(this);
            mSwipeLayout.setColorSchemeColors(android.graphics.Color.RED, android.graphics.Color.RED);
            two_a_list = (ListView) view.findViewById(R.id.two_a_list);
            two_a_list.setFocusable(false);
            View footView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.two_list_foot_layout, null);
            // The footer is added before any adapter is set, as ListView required on older Android
            // versions; the footer row counts in totalItemCount, so a list reads as at the end
            // only when the footer is reached.
            two_a_list.addFooterView(footView);
            two_list_foot_view_rel_layout = (RelativeLayout) footView.findViewById(R.id.two_list_foot_view_rel_layout);
            two_text = (TextView) footView.findViewById(R.id.two_text);
            bar = (ProgressBar) view.findViewById(R.id.bar);

            top_layout = (RelativeLayout) view.findViewById(R.id.top_layout);
            top_layout.setOnClickListener(this);
            top_layout_shensuo = (LinearLayout) view.findViewById(R.id.top_layout_shensuo);
            top_layout_shensuo_ss = (RelativeLayout) view.findViewById(R.id.top_layout_shensuo_ss);
            cc_gridview = (GridView) view.findViewById(R.id.cc_gridview);


            two_a_list.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Loading starts only once the scroll has come to rest on the last row, and
                    // the swipe gesture is disabled so a pull cannot start a refresh while the
                    // next page is pending.
                    if (isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        isLastRow = false;
                        mSwipeLayout.setEnabled(false);
                        mHandler.sendEmptyMessageDelayed(18, 1000);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                    // Pull-to-refresh is allowed only when the first row is at the top; in the
                    // middle of the list it is disabled so an upward drag scrolls instead of
                    // refreshing.
                    if (firstVisibleItem == 0) {
                        mSwipeLayout.setEnabled(true);
                    } else if ((firstVisibleItem + visibleItemCount == totalItemCount)
                            && totalItemCount > 0) {
                        isLastRow = true;
                    } else {
                        mSwipeLayout.setEnabled(false);
                    }
                }

            });
        }

        /**
         * Receives the raw filter JSON from initDataTwo's thread and turns it into two parallel
         * lists: nameList for the grid labels and idList for the ids, with equal indexes (index 2
         * in one matches index 2 in the other).
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String in = (String) msg.obj;
                // A null body leaves the grid empty and the lists unchanged, so no filter can be
                // picked until the fragment is built again.
                if (in != null) {
                    List<PlaceBean> P = JSON.parseArray(in, PlaceBean.class);
                    nameList = new ArrayList<String>();
                    idList = new ArrayList<Integer>();
                    for (PlaceBean place : P) {
                        nameList.add(place.getRole_name());
                        idList.add(place.getId());
                    }
                    CCGridViewAdapter adapter_top = new CCGridViewAdapter(nameList);
                    cc_gridview.setAdapter(adapter_top);
                }
            }

        };

        /**
         * HttpUtils.getData blocks, so it runs on a new thread and passes the result to handler by
         * a Message, and the grid adapter is then set up on the handler's thread instead of on the
         * worker.
         */
        private void initDataTwo() {
            new Thread() {
                @Override
                public void run() {
                    String in = HttpUtils.getData("http://news-host.example/phone/newstype.ashx");
                    Message message = Message.obtain();
                    message.obj = in;
                    handler.sendMessage(message);
                }
            }.start();
        }


        /**
         * Page number for the next request; it starts at 1 and is reset to 1 on refresh, on a
         * filter change and on a user change.
         */
        private int num = 1;
        /**
         * Message 17 is sent by onRefresh and message 18 by the scroll listener, each after one
         * second; both change the shared paging state and then call initData.
         */
        private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    //下拉
                    case 17:
                        // A refresh goes back to page 1 with replace mode and closes the filter
                        // panel; the current typeid is kept, so the refresh stays within the
                        // chosen filter.
                        num = 1;
                        mRefreshHeadFlag = true;
                        two_text.setText("正在加载");
                        initData(num);
                        isXuanze = false;
                        top_layout_shensuo.setVisibility(View.GONE);
                        break;
                    //上拉
                    case 18:
                        mRefreshHeadFlag = false;
                        // num is increased before the check, so at the end it keeps growing: with
                        // pageNum 3 and num 3 the next message makes num 4 and shows "no more",
                        // and another one makes num 5 and does the same without a request.
                        num++;
                        two_text.setText("正在加载");
                        // Before the first result arrives pageNum is still 0, so any message 18 at
                        // that point shows "no more" at once.
                        if (num > pageNum){
                            two_text.setText("没有更多了");
                            ToastUtil.showToast(getActivity(), "没有更多了");
                        } else
                            initData(num);
                        break;
                }
            }

        };

        /**
         * The parameter is the page number, not a category; it hides the id field in this method.
         * The result callback chooses replace or append from mRefreshHeadFlag.
         */
        private void initData(int id) {
            // Example: page 2 for user 15 with filter 7 gives
            // "...categoryid=53&pagenum=2&userid=15&typeid=7"; with typeid 0 the last part is
            // missing, and an empty userid gives "userid=".
            String path = "http://news-host.example/phone/news.ashx?categoryid=53&pagenum=" + id + "&userid=" + userid + (typeid > 0 ? "&typeid=" + typeid : "");
            Log.i("info", path);
            AsyncTaskJsonUtil asyncTaskJsonUtil = new AsyncTaskJsonUtil(getActivity(), null, null, false, bar, true, "请稍等......",
                    new AsyncTaskJsonUtil.ResultCallBack() {
                        @Override
                        public void JSONResult(JSONObject jsonObject) {
                            TwoA_DDNewsBeans a_ddBeans = new TwoA_DDNewsBeans(jsonObject);
                            // The page count is read from the first article group; a result with
                            // no groups leaves pageNum as it was from the last request.
                            if (a_ddBeans.getArticles().size() > 0) {
                                pageNum = Integer.parseInt(a_ddBeans.getArticles().get(0).getPage());
                            }
                                // Ends the refresh spinner on every result, including appends that
                                // were not started by a pull.
                                mSwipeLayout.setRefreshing(false);
                                // Dropping the adapter sends the result down the replace branch,
                                // so a refresh or a filter change shows only the new page and not
                                // old rows followed by new ones.
                                if (mRefreshHeadFlag) {
                                    adapter =null;
                                }
                                if (adapter == null) {
                                    if (a_ddBeans.getArticles().size()>0){
                                        detailInfos = a_ddBeans.getArticles().get(0).getNews();
                                    }else {
                                        detailInfos = new ArrayList<>();
                                    }
                                    // The loading footer is shown only when the page holds at
                                    // least 8 rows: 5 rows hide it, 8 rows show it, so a short
                                    // list does not show "loading" text it will never finish.
                                    two_list_foot_view_rel_layout.setVisibility(detailInfos.size() < 8 ? View.GONE : View.VISIBLE);
                                    adapter = new MyShouyeListAdapter(detailInfos);
                                    two_a_list.setAdapter(adapter);
                                } else {
                                    if (a_ddBeans.getArticles().size()>0){
                                        // detailInfos is the same list the adapter holds, so
                                        // appending here and calling notifyDataSetChanged is
                                        // enough to show the new rows; with no article group only
                                        // the notify runs.
                                        detailInfos.addAll(a_ddBeans.getArticles().get(0).getNews());
                                    }
                                    adapter.notifyDataSetChanged();
                                }

                        }
                    });
            asyncTaskJsonUtil.execute(path);

        }
    /**
     * Sends one request to the collection endpoint for this user and article; the URL does not
     * carry the state, so the direction comes from the caller's state value, which is used only to
     * choose the icon and text after success.
     */
    private void toggleShouchang(final String userid, final String articleId, final String state, final ImageView img, final TwonewsNewsBeans beans){
        String path = "http://news-host.example/phone/Collection.ashx?userid="+userid+"&articleid="+articleId;
        Log.i("info", path);
        AsyncTaskJsonUtil asyncTaskJsonUtil = new AsyncTaskJsonUtil(getActivity(), null, null, false, bar,true, "请稍等......",
                new AsyncTaskJsonUtil.ResultCallBack() {
                    @Override
                    public void JSONResult(JSONObject jsonObject) {
                        // Only status "1" changes anything, and only while the fragment is still
                        // attached, so getActivity() is not null inside the runnable; any other
                        // status leaves the icon and flag as they were.
                        if (jsonObject.optString("status").equals("1") && isAdded()){
                           getActivity().runOnUiThread(new Runnable() {
                               @Override
                               public void run() {
                                   // State "0" (not saved before) becomes saved: the icon switches
                                   // and the bean flag becomes "1", so the next tap on the same
                                   // row sends state "1".
                                   if (state.equals("0")){
                                       ToastUtil.showToast(getActivity(),"收藏成功");
                                       img.setImageResource(R.drawable.collection_0);
                                       beans.setIs_Collection("1");
                                   }else if (state.equals("1")){
                                       ToastUtil.showToast(getActivity(),"取消收藏");
                                       img.setImageResource(R.drawable.collection);
                                       beans.setIs_Collection("0");
                                   }

                           }
                           });
                        }
                    }
                });
        asyncTaskJsonUtil.execute(path);

    }

    @Override
        public void onRefresh() {
        // The one-second delay goes through mHandler so that a refresh and a next-page load both
        // run through the same message handling.
        mHandler.sendEmptyMessageDelayed(17, 1000);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.top_layout:
                // Both views slide down from 100 pixels above their place to their place over 200
                // ms; the animators are built on every click but started only when the panel
                // opens, and closing it just hides it.
                final ObjectAnimator manimator1 = ObjectAnimator.ofFloat(top_layout_shensuo,"translationY" , -100f, 0);
                final ObjectAnimator manimator2 = ObjectAnimator.ofFloat(top_layout_shensuo_ss,"translationY" , -100f, 0);
                if (isXuanze){
                    top_layout_shensuo.setVisibility(View.GONE);
                    isXuanze = !isXuanze;
                }else{
                    top_layout_shensuo.setVisibility(View.VISIBLE);
                    isXuanze = !isXuanze;
                    manimator1.setDuration(200);
                    manimator2.setDuration(200);
                    manimator1.start();
                    manimator2.start();
                }
                break;
        }
    }

    /**
     * Adapter over detailInfos that picks one of four row layouts per item; it keeps a reference
     * to the list it is given, so later changes to that list show after notifyDataSetChanged.
     */
    class MyShouyeListAdapter extends BaseAdapter {
            List<TwonewsNewsBeans> list;

            public MyShouyeListAdapter(List<TwonewsNewsBeans> l) {
                this.list = l;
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
                // Must match the four values getItemViewType can return, so ListView keeps a
                // separate pool of recycled rows for each layout.
                return 4;
            }

            @Override
            public int getItemViewType(int position) {
                TwonewsNewsBeans beans = list.get(position);
                int a = 0;
                int b = 1;
                int c = 2;
                int d = 3;
                // Albums take precedence: any album gives type 1; otherwise an empty img gives
                // type 0, is_top "1" gives type 3, and any other value gives type 2. For example
                // an item with no albums, an image and is_top "0" is type 2.
                int type = beans.getAlbums().size()>0?b:(beans.getImg().equals("")?a:(beans.getIs_top().equals("1")?d:c));
                return type;
            }


            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // Because the type comes from the same rules as getItemViewType, a recycled
                // convertView always carries the holder of the layout inflated for this type.
                final int type = getItemViewType(position);

                int zhuanti = 0;
                int tu = 1;
                int tuiguang = 2;
                int dingwei = 3;

                // Type 0 is the text row with no picture; the small image is the collection toggle
                // and not an article image.
                if (type == zhuanti) {
                    final ViewHolder holder;
                    if (convertView == null) {
                        holder = new ViewHolder();
                        convertView = LayoutInflater.from(getActivity()).inflate(R.layout.two_a_list_item_layout, null);
                        holder.title = (TextView) convertView.findViewById(R.id.two_a_item_title);
                        holder.time = (TextView) convertView.findViewById(R.id.two_a_list_item_time);
                        holder.small_img = (ImageView) convertView.findViewById(R.id.two_a_list_item_img_small);
                        holder.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
                        convertView.setTag(holder);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }
                    final TwonewsNewsBeans beans = list.get(position);
                    // Titles arrive Base64-encoded and are decoded for display with the platform
                    // default charset; the detail screen gets the title still encoded.
                    holder.title.setText(new String(Base64.decode(beans.getTitle(), Base64.DEFAULT)));
                    holder.time.setText(Utils.DateFormat(beans.getAdd_time(), "yyyy-MM-dd"));
                    //判断一下是否收藏过 0 未收藏 1 已收藏
                    if(beans.getIs_Collection().equals("0")) {
                        holder.small_img.setImageResource(R.drawable.collection);
                    }else{
                        holder.small_img.setImageResource(R.drawable.collection_0);
                    }
                    // The listener is set again on every bind so that a recycled row acts on its
                    // current item; when not logged in the tap does nothing.
                    holder.small_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isLogin){
                                String state = "";
                                if(beans.getIs_Collection().equals("0")){
                                    state = "0";
                                }else{
                                    state = "1";
                                }
                                toggleShouchang(userid,beans.getId(),state,holder.small_img,beans);
                            }

                        }
                    });
                    // Each row type sends the same six extras to the detail activity, passing the
                    // item fields as received apart from none being decoded.
                    holder.item_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), FlagXiangqingActivity.class);
                            intent.putExtra("id", beans.getId());
                            intent.putExtra("title", beans.getTitle());
                            intent.putExtra("Img", beans.getImg());
                            intent.putExtra("zhaiyao", beans.getZhaiyao());
                            intent.putExtra("Content", beans.getContent());
                            intent.putExtra("add_time",beans.getAdd_time());
                            startActivity(intent);
                        }
                    });

                } else if (type == tu) {
                    final ViewHolder holder;
                    if (convertView == null) {
                        holder = new ViewHolder();
                        convertView = LayoutInflater.from(getActivity()).inflate(R.layout.two_b_list_item_layout, null);
                        holder.title = (TextView) convertView.findViewById(R.id.two_b_item_title);
                        holder.time = (TextView) convertView.findViewById(R.id.two_b_list_item_time);
                        holder.item_layout  = (LinearLayout) convertView.findViewById(R.id.item_layout);

                        holder.img1 = (ImageView)convertView.findViewById(R.id.list_item_image_one);
                        holder.img2 = (ImageView)convertView.findViewById(R.id.list_item_image_two);
                        holder.img3 = (ImageView)convertView.findViewById(R.id.list_item_image_three);
                        convertView.setTag(holder);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }
                    final TwonewsNewsBeans beans = list.get(position);
                    holder.title.setText(new String(Base64.decode(beans.getTitle(), Base64.DEFAULT)));
                    holder.time.setText(Utils.DateFormat(beans.getAdd_time(), "yyyy-MM-dd"));
                    // a reused row keeps no picture from an item with more albums
                    Picasso.with(getActivity()).load((String) null).into(holder.img2);
                    Picasso.with(getActivity()).load((String) null).into(holder.img3);
                    // With exactly two albums only the first two slots are filled, and img3 stays
                    // empty from the clearing above; the else branch fills one slot for each album
                    // up to three.
                    if (beans.getAlbums().size()==2){
                        // Each picture URL is the fixed host plus the decoded original_path; on a
                        // load failure Picasso shows the error drawable.
                        Picasso.with(getActivity())
                                .load("http://news-host.example"
                                        + new String(Base64.decode(beans.getAlbums().get(0).getOriginal_path(), Base64.DEFAULT)))
                                .error(R.drawable.error)
                                .into(holder.img1);
                        Picasso.with(getActivity())
                                .load("http://news-host.example"
                                        + new String(Base64.decode(beans.getAlbums().get(1).getOriginal_path(), Base64.DEFAULT)))
                                .error(R.drawable.error)
                                .into(holder.img2);
                    }else{
                        if (beans.getAlbums().size()>0){
                            Picasso.with(getActivity())
                                    .load("http://news-host.example"
                                            + new String(Base64.decode(beans.getAlbums().get(0).getOriginal_path(), Base64.DEFAULT)))
                                    .error(R.drawable.error)
                                    .into(holder.img1);
                        }
                        if (beans.getAlbums().size()>1){

                            Picasso.with(getActivity())
                                    .load("http://news-host.example"
                                            + new String(Base64.decode(beans.getAlbums().get(1).getOriginal_path(), Base64.DEFAULT)))
                                    .error(R.drawable.error)
                                    .into(holder.img2);
                        }
                        if (beans.getAlbums().size()>2){

                            Picasso.with(getActivity())
                                    .load("http://news-host.example"
                                            + new String(Base64.decode(beans.getAlbums().get(2).getOriginal_path(), Base64.DEFAULT)))
                                    .error(R.drawable.error)
                                    .into(holder.img3);
                        }
                    }

                    holder.item_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), FlagXiangqingActivity.class);
                            intent.putExtra("id", beans.getId());
                            intent.putExtra("title", beans.getTitle());
                            intent.putExtra("Img", beans.getImg());
                            intent.putExtra("zhaiyao", beans.getZhaiyao());
                            intent.putExtra("Content", beans.getContent());
                            intent.putExtra("add_time",beans.getAdd_time());
                            startActivity(intent);
                        }
                    });
                } else if(type == tuiguang){
                    final ViewHolder holder;
                    if (convertView == null) {
                        holder = new ViewHolder();
                        convertView = LayoutInflater.from(getActivity()).inflate(R.layout.two_c_list_item_layout, null);
                        holder.title = (TextView) convertView.findViewById(R.id.two_c_item_title);
                        holder.time = (TextView) convertView.findViewById(R.id.two_c_list_item_item);
                        holder.big_img = (ImageView) convertView.findViewById(R.id.two_c_item_img);
                        holder.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
                        convertView.setTag(holder);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }
                    final TwonewsNewsBeans beans = list.get(position);
                    holder.title.setText(new String(Base64.decode(beans.getTitle(), Base64.DEFAULT)));
                    holder.time.setText(Utils.DateFormat(beans.getAdd_time(), "yyyy-MM-dd"));
                    Picasso.with(getActivity())
                            .load("http://news-host.example"
                                    + new String(Base64.decode(beans.getImg(), Base64.DEFAULT)))
                            .error(R.drawable.error)
                            .into(holder.big_img);
                    holder.item_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), FlagXiangqingActivity.class);
                            intent.putExtra("id", beans.getId());
                            intent.putExtra("title", beans.getTitle());
                            intent.putExtra("Img", beans.getImg());
                            intent.putExtra("zhaiyao", beans.getZhaiyao());
                            intent.putExtra("Content", beans.getContent());
                            intent.putExtra("add_time",beans.getAdd_time());
                            startActivity(intent);
                        }
                    });
                }else if(type == dingwei){
                    final ViewHolder holder;
                    if (convertView == null) {
                        holder = new ViewHolder();
                        convertView = LayoutInflater.from(getActivity()).inflate(R.layout.two_d_list_item_layout, null);
                        holder.title = (TextView) convertView.findViewById(R.id.two_d_item_title);
                        holder.time = (TextView) convertView.findViewById(R.id.two_d_list_item_time);
                        holder.big_img = (ImageView)convertView.findViewById(R.id.two_d_item_img);
                        holder.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
                        convertView.setTag(holder);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }
                    final TwonewsNewsBeans beans = list.get(position);
                    Picasso.with(getActivity())
                            .load("http://news-host.example"
                                    + new String(Base64.decode(beans.getImg(),Base64.DEFAULT)))
                            .error(R.drawable.error)
                            .into(holder.big_img);
                    holder.title.setText(new String(Base64.decode(beans.getTitle(), Base64.DEFAULT)));
                    holder.time.setText(Utils.DateFormat(beans.getAdd_time(), "yyyy-MM-dd"));
                    holder.item_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), FlagXiangqingActivity.class);
                            intent.putExtra("id", beans.getId());
                            intent.putExtra("title", beans.getTitle());
                            intent.putExtra("Img", beans.getImg());
                            intent.putExtra("zhaiyao", beans.getZhaiyao());
                            intent.putExtra("Content", beans.getContent());
                            intent.putExtra("add_time",beans.getAdd_time());
                            startActivity(intent);
                        }
                    });
                }

                return convertView;
            }

            /**
             * One holder class serves all four layouts; each layout fills only the fields it has,
             * and the rest stay null.
             */
            class ViewHolder {
                TextView title;
                TextView time;
                ImageView small_img;
                ImageView big_img;
                ImageView img1, img2, img3;
                LinearLayout item_layout;
            }

        }

    /**
     * Adapter for the filter grid built from nameList; the grid position also indexes idList,
     * which is filled in the same loop.
     */
    class CCGridViewAdapter extends BaseAdapter{
        List<String> list;
        public CCGridViewAdapter(List<String> list) {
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
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            if (convertView == null){
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.two_c_grid_item_layout,null);
                holder = new ViewHolder();
                holder.item_text = (TextView) convertView.findViewById(R.id.item_text);
                holder.item_layout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.item_text.setText(list.get(position));
            holder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // Choosing a filter closes the panel, stores its id in typeid and reloads
                        // from page 1 in replace mode, so later refreshes and next pages keep this
                        // filter.
                        top_layout_shensuo.setVisibility(View.GONE);
                        isXuanze = !isXuanze;
                        typeid = idList.get(position);
                        num = 1;
                        mRefreshHeadFlag = true;
                        initData(1);

                }
            });


            return convertView;
        }

        class ViewHolder{
            TextView item_text;
            RelativeLayout item_layout;
        }

    }

}
