/*
 * Builds a paged news list for one category. onCreateView reads the login flag and user id, builds
 * the views and asks initData for page 1; its callback either replaces the list, when
 * mRefreshHeadFlag is set, or appends to it. Pull-to-refresh and a stop at the end of the list
 * both go through mHandler after a one-second delay: message 17 reloads page 1 and message 18
 * loads the next page up to pageNum. onResume reloads page 1 whenever the stored user id differs
 * from the one the list was loaded for. The adapter picks one of four row layouts per item and
 * lets a logged-in user toggle the collection mark on plain rows through toggleShouchang.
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
import com.privaro.xiaofang.com.privaro.xiaofang.beans.TwoA_DDNewsBeans;
import com.privaro.xiaofang.com.privaro.xiaofang.beans.TwonewsNewsBeans;

import java.util.List;

import org.json.JSONObject;

/**
 * Lists the news of one category, set through setCategoryId, with pull-to-refresh for page 1 and
 * loading of the next page when the list is scrolled to the end. Pages are fetched from the
 * News.ashx endpoint; the login state and user id are read from the "userInfoFile" preferences.
 */
public class GFrag extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

    /**
     * Root view inflated in onCreateView; initView looks up every child through it, so it must be
     * set before initView runs.
     */
    private View view;
    private TextView two_text;
    private ProgressBar bar;
    private RelativeLayout two_list_foot_view_rel_layout;
    private SwipeRefreshLayout mSwipeLayout;
    /**
     * Category id placed in every News.ashx URL. It is read each time initData runs, so a value
     * set after a request only changes later requests.
     */
    private String id="";
    /**
     * mRefreshHeadFlag makes the next response replace the list and adapter. Message 18 clears it
     * so pages get appended; a refresh or a user change sets it again.
     */
    private boolean mRefreshHeadFlag=true,mRefreshFlag=false;
    private ListView two_a_list;
    /**
     * isRef stays true only until the first onCreateView has started a load; later view rebuilds
     * reuse detailInfos instead of fetching.
     */
    private boolean isRef = true,isShouchang=false;
    private boolean isLogin;//登陆状态
    /**
     * olduserid is the user id the current list was loaded for, compared in onResume with the
     * stored one.
     */
    private String path = "",userid,olduserid="";
    /**
     * This is the same list object the adapter holds, so appending here and notifying the adapter
     * shows the new rows.
     */
    private List<TwonewsNewsBeans> detailInfos;
    /**
     * Page last requested: 1 after a refresh, raised by one per end-of-list message, and it keeps
     * rising past pageNum while nothing more is fetched.
     */
    private int num =1;
    public SharedPreferencesUtil preferencesUtil;
    /**
     * pageNum is the page count parsed from the latest response's first article entry; message 18
     * stops requesting beyond it.
     */
    private int mWidth,pageNum;
    /**
     * Set by onScroll when the final item, footer included, is visible; consumed by the next idle
     * scroll state.
     */
    private boolean isLastRow;//是否是最后一行
    private MyShouyeListAdapter adapter;
    /**
     * Must be called before the first onCreateView, because that call's page-1 request uses id as
     * it is at that moment.
     */
    public void setCategoryId(String id){
        this.id = id;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view =inflater.inflate(R.layout.two_a,container,false);

        mWidth=getResources().getDisplayMetrics().widthPixels;
        preferencesUtil = new SharedPreferencesUtil(getActivity());
        // Login state and user id are read again in onResume, so a change made on another screen
        // is picked up there.
        isLogin = preferencesUtil.getBoolean("userInfoFile","isLogin",false);
        userid = preferencesUtil.getString("userInfoFile","userid","");
        // initView must run before initData, because the response callback writes to mSwipeLayout,
        // the footer and the list.
        initView();
        // On the first call page 1 is fetched and olduserid is recorded. When the view is rebuilt
        // for the same fragment instance, nothing is fetched; the old detailInfos is shown through
        // a fresh adapter.
        if(isRef) {
            isRef = false;
            initData(1);
            olduserid =userid;
        }else{
            if(detailInfos!=null&&detailInfos.size()>0) {
                // The footer is shown only with at least 8 items; for example, 5 items leave it
                // GONE.
                two_list_foot_view_rel_layout.setVisibility(detailInfos.size() < 8 ? View.GONE : View.VISIBLE);
                adapter = new MyShouyeListAdapter(detailInfos);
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
        // Example: the user logs in elsewhere and userid goes from "" to "42". The ids differ, so
        // page 1 is fetched again with the user id and replaces the list.
        if(!olduserid.equals(userid)) {
            olduserid = userid;
            num=1;
            mRefreshHeadFlag=true;
            initData(1);
        }
    }

    private void initView() {
        mSwipeLayout=(SwipeRefreshLayout)view.findViewById(R.id.id_swipe_ly);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeColors(Color.RED,Color.RED);

        two_a_list = (ListView)view.findViewById(R.id.two_a_list);
        two_a_list.setFocusable(false);
        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.two_list_foot_layout,null);
        // The footer is added before setAdapter is ever called, which older Android versions
        // require for footer views.
        two_a_list.addFooterView(footView);
        two_list_foot_view_rel_layout = (RelativeLayout) footView.findViewById(R.id.two_list_foot_view_rel_layout);
        two_text = (TextView) footView.findViewById(R.id.two_text);
        // This progress bar belongs to the fragment layout, not the footer, and is handed to every
        // AsyncTaskJsonUtil request.
        bar = (ProgressBar) view.findViewById(R.id.bar);
        two_a_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // The next page is requested only once scrolling stops at the bottom. isLastRow is
                // reset so that one stop posts one message, and swipe is disabled so a pull cannot
                // start during the delayed load.
                if(isLastRow&&scrollState == SCROLL_STATE_IDLE){
                    isLastRow = false;
                    mSwipeLayout .setEnabled(false);
                    mHandler.sendEmptyMessageDelayed(18, 1000);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Swipe refresh is enabled only with the first row at the top. With first 12,
                // visible 8 and total 20, the last row is reached. With 5 items plus footer all
                // visible, first is 0, so only this branch runs and a short list never asks for
                // page 2.
                if(firstVisibleItem == 0){
                    mSwipeLayout .setEnabled(true);
                }
                else if(firstVisibleItem+visibleItemCount==totalItemCount&&totalItemCount>0){
                    isLastRow = true;
                }else{
                    mSwipeLayout .setEnabled(false);
                }
            }
        });
    }


    /**
     * The parameter num shadows the field num; callers pass the page to fetch. userid is appended
     * only when logged in.
     */
    private void initData(int num) {
        if(isLogin){
            path = "http://fire-news.example/phone/News.ashx?categoryId="+id+"&pagenum="+num+"&userid="+userid;
        }else{
            path = "http://fire-news.example/phone/News.ashx?categoryId="+id+"&pagenum="+num;
        }
        Log.i("info",path);
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(getActivity(), null, null, false, bar, true, "请稍等......", new AsyncTaskJsonUtil.ResultCallBack() {

            @Override
            public void JSONResult(JSONObject jsonObject) {
                // The page count and the news are taken only from the first entry of getArticles.
                TwoA_DDNewsBeans a_ddBeans =new TwoA_DDNewsBeans(jsonObject);
                pageNum = Integer.parseInt(a_ddBeans.getArticles().get(0).getPage());
                mSwipeLayout.setRefreshing(false);
                // A set flag forces the replace branch below; adapter is also null on the very
                // first load.
                if(mRefreshHeadFlag){
                    adapter = null;
                }
                if (adapter == null) {
                    // Replace branch: detailInfos becomes the new page's list and a new adapter is
                    // bound to it.
                    detailInfos = a_ddBeans.getArticles().get(0).getNews();
                    two_list_foot_view_rel_layout.setVisibility(detailInfos.size() < 8 ? View.GONE : View.VISIBLE);
                    adapter = new MyShouyeListAdapter(detailInfos);
                    two_a_list.setAdapter(adapter);

                } else {

                    // Append branch: this relies on detailInfos being the very list the current
                    // adapter holds.
                    detailInfos.addAll(a_ddBeans.getArticles().get(0).getNews());
                    adapter.notifyDataSetChanged();
                }
            }
        });
        jsonUtil.execute(path);
    }
    /**
     * The same Collection.ashx request is sent for both directions. state is the mark before the
     * click ("0" means not collected) and only picks which UI change follows a status "1"
     * response; any other status leaves the icon and bean unchanged.
     */
    private void toggleShouchang(String userid,String articleId,final String state, final ImageView img,final TwonewsNewsBeans beans) {
        String path = "http://fire-news.example/phone/Collection.ashx?userid="+userid+"&articleid="+articleId;
        Log.i("info",path);
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(getActivity(), null, null, false, bar,true, "请稍等......", new AsyncTaskJsonUtil.ResultCallBack() {

            @Override
            public void JSONResult(JSONObject jsonObject) {
                // isAdded is checked before getActivity, which returns null once the fragment is
                // detached.
                if(jsonObject.optString("status").equals("1") && isAdded()){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(state.equals("0")) {
                                ToastUtil.showToast(getActivity(),"收藏成功");
                                img.setImageResource(R.drawable.collection_0);
                                // Updating the bean makes the next click, and any later rebind of
                                // this row, see the new state.
                                beans.setIs_Collection("1");
                            }else if(state.equals("1")){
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
        // The reload starts one second later; the refresh spinner keeps showing until the response
        // callback stops it.
        mHandler.sendEmptyMessageDelayed(17, 1000);
    }

    /**
     * Handler bound to the thread that creates the fragment; messages 17 and 18 are handled there.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 17:
                    // Message 17 resets paging to page 1 and flags the response to replace the
                    // list.
                    num=1;
                    mRefreshHeadFlag=true;
                    two_text.setText("正在加载");
                    initData(num);
                    break;
                case 18:

                    mRefreshHeadFlag=false;
                    // Example: with pageNum 3 and num 3, num becomes 4 > 3, so only the "no more"
                    // text and toast appear and no request is sent. A later pull-to-refresh sets
                    // num back to 1.
                    num++;
                    two_text.setText("正在加载");
                    if(num>pageNum){
                        // Swipe stays disabled here until scrolling back to the top re-enables it
                        // in onScroll.
                        two_text.setText("没有更多了");
                        ToastUtil.showToast(getActivity(), "没有更多了");
                    }else {
                        initData(num);
                    }
                    break;
            }
        }
    };

    /**
     * Holds the list reference passed in, not a copy, so changes to detailInfos show after
     * notifyDataSetChanged.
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
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public int getViewTypeCount() {
            // Must match the values getItemViewType returns (0 to 3), since ListView keeps a
            // separate recycle pool per type.
            return 4;
        }

        /**
         * Checks run in order. A bean with albums and an img gives 1. No albums, img set and
         * is_top "1" gives 3. An img of "" gives 0 whatever is_top holds.
         */
        @Override
        public int getItemViewType(int position) {
            TwonewsNewsBeans beans = list.get(position);
            if(beans.getAlbums().size()>0){
                return 1;
            }
            if(!beans.getImg().equals("")) {
                if(beans.getIs_top().equals("1")){
                    return 3;
                }
                    return 2;
            }
            return 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            // convertView is only recycled within the same type, so casting its tag to the holder
            // filled for that layout matches.
            int type = getItemViewType(position);
            if (type == 0) {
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

                // Titles arrive Base64-encoded and are decoded here for display with the platform
                // default charset.
                holder.title.setText(new String(Base64.decode(beans.getTitle(), Base64.DEFAULT)));
                holder.time.setText(Utils.DateFormat(beans.getAdd_time(),"yyyy-MM-dd"));
                // "0" shows the not-collected icon; any other value shows the collected one.
                if(beans.getIs_Collection().equals("0")){
                    holder.small_img.setImageResource(R.drawable.collection);
                }else{
                    holder.small_img.setImageResource(R.drawable.collection_0);
                }
                // Listeners are set on every bind because a recycled row's holder now belongs to
                // another bean. A click while logged out does nothing.
                holder.small_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(isLogin) {
                            String state;
                            if (beans.getIs_Collection().equals("0")) {
                                state = "0";
                            } else {
                                state = "1";
                            }
                            toggleShouchang(userid, beans.getId(), state, holder.small_img, beans);
                        }
                    }
                });
                holder.item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The extras carry the bean's raw values, so title and Img are still
                        // Base64-encoded for the detail screen.
                        Intent intent = new Intent();
                        intent.setClass(getActivity(),FlagXiangqingActivity.class);
                        intent.putExtra("id",beans.getId());
                        intent.putExtra("title",beans.getTitle());
                        intent.putExtra("Img",beans.getImg());
                        intent.putExtra("zhaiyao",beans.getZhaiyao());
                        intent.putExtra("Content",beans.getContent());
                        intent.putExtra("add_time",beans.getAdd_time());
                        startActivity(intent);
                    }
                });

            } else if(type == 1) {
                final ViewHolder holder;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.two_b_list_item_layout, null);
                    holder.title = (TextView) convertView.findViewById(R.id.two_b_item_title);
                    holder.time = (TextView) convertView.findViewById(R.id.two_b_list_item_time);
                    holder.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
                    holder.img1= (ImageView) convertView.findViewById(R.id.list_item_image_one);
                    holder.img2= (ImageView) convertView.findViewById(R.id.list_item_image_two);
                    holder.img3= (ImageView) convertView.findViewById(R.id.list_item_image_three);

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                final TwonewsNewsBeans beans = list.get(position);

                holder.title.setText(new String(Base64.decode(beans.getTitle(), Base64.DEFAULT)));
                holder.time.setText(Utils.DateFormat(beans.getAdd_time(),"yyyy-MM-dd"));
                // Type 1 shows up to three albums; a slot with none is cleared. Each album path is
                // Base64-decoded and appended to the server host.
                Picasso.with(getActivity()).load("http://fire-news.example"+new String(Base64.decode(beans.getAlbums().get(0).getOriginal_path(), Base64.DEFAULT))).error(R.drawable.error).into(holder.img1);
                Picasso.with(getActivity()).load(beans.getAlbums().size() > 1 ? "http://fire-news.example"+new String(Base64.decode(beans.getAlbums().get(1).getOriginal_path(), Base64.DEFAULT)) : null).error(R.drawable.error).into(holder.img2);
                Picasso.with(getActivity()).load(beans.getAlbums().size() > 2 ? "http://fire-news.example"+new String(Base64.decode(beans.getAlbums().get(2).getOriginal_path(), Base64.DEFAULT)) : null).error(R.drawable.error).into(holder.img3);
                holder.item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(),FlagXiangqingActivity.class);
                        intent.putExtra("id",beans.getId());
                        intent.putExtra("title",beans.getTitle());
                        intent.putExtra("Img",beans.getImg());
                        intent.putExtra("zhaiyao",beans.getZhaiyao());
                        intent.putExtra("Content",beans.getContent());
                        intent.putExtra("add_time",beans.getAdd_time());
                        startActivity(intent);
                    }
                });
                // this layout has no collection icon, so small_img may be unset
                if (holder.small_img != null) {
                    holder.small_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(isLogin) {
                                String state;
                                if (beans.getIs_Collection().equals("0")) {
                                    state = "0";
                                } else {
                                    state = "1";
                                }
                                toggleShouchang(userid, beans.getId(), state, holder.small_img, beans);
                            }
                        }
                    });
                }

            }else if(type == 2) {
                final ViewHolder holder;
                if (convertView == null) {
                    holder = new ViewHolder();
                    // Type 2 row: img is set and is_top is not "1"; the single image fills
                    // big_img.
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
                holder.time.setText(Utils.DateFormat(beans.getAdd_time(),"yyyy-MM-dd"));
                // The img path is decoded like the album paths and prefixed with the server host;
                // the error drawable shows if loading fails.
                Picasso.with(getActivity()).load("http://fire-news.example"+new String(Base64.decode(beans.getImg(), Base64.DEFAULT))).error(R.drawable.error).into(holder.big_img);
                holder.item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(),FlagXiangqingActivity.class);
                        intent.putExtra("id",beans.getId());
                        intent.putExtra("title",beans.getTitle());
                        intent.putExtra("Img",beans.getImg());
                        intent.putExtra("zhaiyao",beans.getZhaiyao());
                        intent.putExtra("Content",beans.getContent());
                        intent.putExtra("add_time",beans.getAdd_time());
                        startActivity(intent);
                    }
                });
                // this layout has no collection icon, so small_img may be unset
                if (holder.small_img != null) {
                    holder.small_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(isLogin) {
                                String state;
                                if (beans.getIs_Collection().equals("0")) {
                                    state = "0";
                                } else {
                                    state = "1";
                                }
                                toggleShouchang(userid, beans.getId(), state, holder.small_img, beans);
                            }
                        }
                    });
                }

            }else if(type == 3){
                final ViewHolder holder;
                if (convertView == null) {
                    holder = new ViewHolder();
                    // Type 3 row is for top items with an image; it binds no collection listener.
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.two_d_list_item_layout, null);
                    holder.title = (TextView) convertView.findViewById(R.id.two_d_item_title);
                    holder.time = (TextView) convertView.findViewById(R.id.two_d_list_item_time);
                    holder.big_img = (ImageView) convertView.findViewById(R.id.two_d_item_img);
                    holder.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                final TwonewsNewsBeans beans = list.get(position);
                Picasso.with(getActivity()).load("http://fire-news.example"+new String(Base64.decode(beans.getImg(), Base64.DEFAULT))).error(R.drawable.error).into(holder.big_img);
                holder.title.setText(new String(Base64.decode(beans.getTitle(), Base64.DEFAULT)));
                holder.time.setText(Utils.DateFormat(beans.getAdd_time(),"yyyy-MM-dd"));
                holder.item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(),FlagXiangqingActivity.class);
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
            return convertView;
        }
        /**
         * Each layout fills only its own fields: small_img in type 0, img1 to img3 in type 1,
         * big_img in types 2 and 3. That is why types 1 and 2 check small_img for null.
         */
        class ViewHolder {
            TextView title, time;
            LinearLayout item_layout;
            ImageView small_img,img1,img2,img3,big_img;
        }
    }
}
