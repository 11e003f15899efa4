/*
 * Shows a paged news list from the server in a fragment, with pull-to-refresh, load-more when
 * scrolled to the bottom, four row layouts and a collection toggle per row. Page requests go
 * through initData, whose callback either replaces or appends to detailInfos depending on
 * mRefreshHeadFlag, and the adapter reads that same list. Pull-to-refresh and load-more do not
 * call initData directly: they post delayed messages 17 and 18 to mHandler, which sets num and
 * mRefreshHeadFlag and then requests the page. initView must run before any initData callback
 * arrives, because the callback writes to mSwipeLayout, the footer and the ListView. onResume
 * reloads page one whenever the stored user id differs from the one used for the last load.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.three;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.valnevan.lpf.utils.SystemBarTintManager;
import com.valnevan.lpf.utils.ToastUtil;
import com.valnevan.lpf.utils.Utils;
import com.squareup.picasso.Picasso;
import com.privaro.xiaofang.R;
import com.privaro.xiaofang.com.privaro.xiaofang.activity.FlagXiangqingActivity;
import com.privaro.xiaofang.com.privaro.xiaofang.beans.TwoA_DDNewsBeans;
import com.privaro.xiaofang.com.privaro.xiaofang.beans.TwonewsNewsBeans;

import java.util.List;

import org.json.JSONObject;

public class YinHuanFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
    private RelativeLayout back;
    private SystemBarTintManager tintManager;
    private SwipeRefreshLayout mSwipeLayout;
    private ListView two_a_list;
    private RelativeLayout two_list_foot_view_rel_layout;
    private TextView two_text;
    private MyShouyeListAdapter adapter;
    /**
     * Rows of the list; the adapter keeps this same list, so appending here and calling
     * notifyDataSetChanged shows the new rows.
     */
    private List<TwonewsNewsBeans> detailInfos;
    private String id="53";
    private int mWidth;
    /**
     * True means the next response replaces the list and the adapter; false means it is appended
     * to the current list.
     */
    private boolean mRefreshHeadFlag = true;
    /**
     * Set by onScroll when the last row is visible and consumed by onScrollStateChanged once
     * scrolling stops.
     */
    private boolean isLastRow;
    private boolean mRefreshFlag = false;
    private ProgressBar bar;
    /**
     * True until the first fetch, so a recreated view rebinds the existing detailInfos instead of
     * requesting again.
     */
    private boolean isRef = true;
    private boolean isShouchang = false;
    public SharedPreferencesUtil preferencesUtil;
    private String userid;
    private boolean isLogin;
    private View view;
    private String path="";
    /**
     * User id the current list was loaded for; onResume compares it with the stored id.
     */
    private String olduserid="";
    /**
     * Total page count reported by the latest response; load-more stops once num passes it.
     */
    private int pageNum;
    /**
     * Page last requested, starting at 1; load-more increments it and refresh resets it.
     */
    private int num=1;
    private View view1;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view1=inflater.inflate(R.layout.activity_yinhuan,container,false);
        mWidth = getResources().getDisplayMetrics().widthPixels;
        preferencesUtil=new SharedPreferencesUtil(getActivity());
        isLogin=preferencesUtil.getBoolean("userInfoFile","isLogin",false);
        userid=preferencesUtil.getString("userInfoFile","userid","");
        initTitle();
        initView();
        // First creation fetches page one and records the user id, so the onResume that follows
        // sees no change and does not fetch again.
        if(isRef){
            isRef=false;
            initData(1);
            olduserid=userid;
        }else {
            if (detailInfos!=null&&detailInfos.size()>0){
                // The footer only shows for lists of at least 8 rows, e.g. 5 rows hides it and 8
                // rows shows it.
                two_list_foot_view_rel_layout.setVisibility(detailInfos.size() < 8 ? View.GONE : View.VISIBLE);
                adapter=new MyShouyeListAdapter(detailInfos);
                two_a_list.setAdapter(adapter);
            }
        }
        return view1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Login state and user id are read again here, so a login or logout in another screen is
        // picked up when this fragment returns.
        isLogin=preferencesUtil.getBoolean("userInfoFile","isLogin",false);
        userid=preferencesUtil.getString("userInfoFile","userid","");
        // A changed user id, e.g. "" before login and a real id after, reloads page one so the
        // collection flags match the current user.
        if(!olduserid.equals(userid)){
            olduserid=userid;
            num=1;
            mRefreshHeadFlag=true;
            initData(1);
        }

    }

    /**
     * Sends one collection request for the article; the request URL is the same whatever the state
     * is, and state, the current flag ("0" or "1"), only decides how the icon and bean are updated
     * once the server reports status "1".
     */
    private void toggleShouchang(String userid, String articleId,final String state, final ImageView img, final TwonewsNewsBeans beans) {
        String path="http://app-server.example/phone/Collection.ashx?userid="+userid+"&articleid="+articleId;
        Log.i("info", path);
        AsyncTaskJsonUtil jsonUtil=new AsyncTaskJsonUtil(getActivity(),null,null,false,bar,true,"请稍等......",new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void JSONResult(JSONObject jsonObject) {
                // isAdded is checked first, because getActivity would return null once the
                // fragment is detached while the request is running.
                if (jsonObject.optString("status" ).equals("1") && isAdded()){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (state.equals( "0" )){
                                ToastUtil.showToast(getActivity(),"收藏成功");
                                img.setImageResource(R.drawable.collection_0);
                                // Updating the bean as well as the icon keeps the flag correct
                                // when the row is bound again and for the next click.
                                beans.setIs_Collection( "1" );
                            }else if (state.equals("1")){
                                ToastUtil.showToast(getActivity(),"取消收藏");
                                img.setImageResource(R.drawable.collection);
                                beans.setIs_Collection( "0" );
                            }
                        }
                    });
                }
            }
        });
        jsonUtil.execute(path);
    }

    /**
     * Requests page i for the logged user; the callback applies the result according to
     * mRefreshHeadFlag.
     */
    private void initData(int i){
        String path="http://app-server.example/phone/news.ashx?categoryid=55&pagenum="+i+"&userid="+userid;
        Log.i("info", path);
        AsyncTaskJsonUtil jsonUtil=new AsyncTaskJsonUtil(getActivity(),null,null,false,bar,true,"请稍等......",new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void JSONResult(JSONObject jsonObject) {
                TwoA_DDNewsBeans a_ddBeans = new TwoA_DDNewsBeans(jsonObject);
                // Needs a response with at least one article group and a numeric page field;
                // otherwise get(0) or parseInt throws inside the callback.
                pageNum=Integer.parseInt( a_ddBeans.getArticles().get( 0 ).getPage() );
                mSwipeLayout.setRefreshing(false);
                // A refresh or user change drops the adapter, so the branch below replaces the
                // list instead of appending.
                if (mRefreshHeadFlag){
                    adapter=null;
                }
                if (adapter==null){
                    detailInfos= a_ddBeans.getArticles().get( 0 ).getNews();
                    // Same rule as in onCreateView: fewer than 8 rows hides the footer.
                    two_list_foot_view_rel_layout.setVisibility(detailInfos.size() < 8 ? View.GONE : View.VISIBLE);
                    adapter=new MyShouyeListAdapter(detailInfos);
                    two_a_list.setAdapter(adapter);
                }else {
                    // Load-more appends to the list the adapter already holds, so
                    // notifyDataSetChanged is enough and the scroll position is kept.
                    detailInfos.addAll( a_ddBeans.getArticles().get( 0 ).getNews() );
                    adapter.notifyDataSetChanged();
                }
            }
        });
        jsonUtil.execute(path);
    }

    private void initView() {
        back = (RelativeLayout) view1.findViewById(R.id.back_layout);
        mSwipeLayout = (SwipeRefreshLayout) view1.findViewById(R.id.id_swipe_ly);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeColors(Color.RED, Color.RED);
        two_a_list = (ListView) view1.findViewById(R.id.two_a_list);
        // The ListView itself does not take focus.
        two_a_list.setFocusable(false);
        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.two_list_foot_layout,null);
        // The footer is added before any setAdapter call, which the platform ListView requires on
        // older releases.
        two_a_list.addFooterView(footView);
        two_list_foot_view_rel_layout = (RelativeLayout) footView.findViewById(R.id.two_list_foot_view_rel_layout);
        two_text = (TextView) footView.findViewById(R.id.two_text);
        bar = (ProgressBar) view1.findViewById(R.id.bar);
        // Pull-to-refresh is enabled only while the first row is at the top, so a downward swipe
        // in the middle of the list scrolls instead of refreshing.
        two_a_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Load-more starts only after scrolling stops on the last row; swiping is disabled
                // until the list is scrolled back to the top, and the request is posted one second
                // later as message 18.
                if (isLastRow &&  scrollState == SCROLL_STATE_IDLE) {
                    isLastRow = false;
                    mSwipeLayout.setEnabled(false);
                    mHandler.sendEmptyMessageDelayed(18, 1000);
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // This branch is checked first, so a list that fits on screen (first item 0 and
                // every row visible) never sets isLastRow and never loads more.
                if (firstVisibleItem == 0) {
                    mSwipeLayout.setEnabled(true);
                } else if (visibleItemCount + firstVisibleItem == totalItemCount && totalItemCount > 0) {
                    isLastRow = true;
                } else {
                    mSwipeLayout.setEnabled(false);
                }
            }
        });
    }

    /**
     * On KitKat and later the status bar becomes translucent and is tinted with the top bar
     * colour.
     */
    public void initTitle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            tintManager = new SystemBarTintManager(getActivity());
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(getResources().getColor(R.color.top_layout_color));
        }
    }
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getActivity().getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void onRefresh() {
        // The refresh is run through the handler after one second as message 17, the same path
        // used for load-more.
        mHandler.sendEmptyMessageDelayed(17, 1000);
    }

    // 17: reload the first page, 18: load the next page
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 17:
                    // Page one with mRefreshHeadFlag true makes the callback replace the whole
                    // list.
                    num=1;
                    mRefreshHeadFlag = true;
                    two_text.setText("正在加载");
                    initData(num);
                    break;
                case 18:
                    mRefreshHeadFlag = false;
                    num+=1;
                    two_text.setText("正在加载");
                    if(num>pageNum){
                        two_text.setText( "没有更多了" );
                        ToastUtil.showToast(getActivity(),"没有更多了");
                    }else {
                        initData(num);
                    }


                    break;
            }
        }
    };

    /**
     * Adapter over the fragment's list reference; each row picks one of four layouts by its view
     * type.
     */
    class MyShouyeListAdapter extends BaseAdapter {
        List<TwonewsNewsBeans> list;
        public MyShouyeListAdapter(List<TwonewsNewsBeans> list) {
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

        /**
         * Must be greater than every value getItemViewType returns (0 to 3), so the ListView
         * recycles a row only into a row of the same type.
         */
        @Override
        public int getViewTypeCount() {
            return 4;
        }
        @Override
        public int getItemViewType(int position) {
            TwonewsNewsBeans beans=list.get(position);
            if(beans.getAlbums().size()>0){
                return 1;
            }else {
                if(!beans.getImg().equals("")){
                    if(beans.getIs_top().equals("1")){
                        return 3;
                    }else {
                        return 2;
                    }
                }
            }
            return 0;
        }
        @Override
        public long getItemId(int i) {
            return i;
        }
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            int type=getItemViewType(i);
            if(type==0) {
                if (view == null) {
                    holder = new ViewHolder();
                    view= LayoutInflater.from(getActivity()).inflate(R.layout.two_a_list_item_layout, null);
                    holder.title = (TextView) view.findViewById(R.id.two_a_item_title);
                    holder.time = (TextView) view.findViewById(R.id.two_a_list_item_time);
                    holder.small_img = (ImageView) view.findViewById(R.id.two_a_list_item_img_small);
                    holder.item_layout = (LinearLayout) view.findViewById(R.id.item_layout);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                final TwonewsNewsBeans beans = list.get(i);
                // Titles arrive Base64-encoded and are decoded here for display.
                holder.title.setText(new String(Base64.decode(beans.getTitle(), Base64.DEFAULT)));
                // The add time is shown as a date only.
                holder.time.setText(Utils.DateFormat(beans.getAdd_time(), "yyyy-MM-dd"));
                // The icon follows the bean's flag on each bind, since a recycled view may still
                // show the previous row's icon.
                if (beans.getIs_Collection().equals( "0" )) {
                    holder.small_img.setImageResource(R.drawable.collection);
                } else {
                    holder.small_img.setImageResource(R.drawable.collection_0);
                }
                final ViewHolder finalHolder = holder;
                // The listener is set again on each bind so it captures this row's bean and not
                // the bean of a previous row.
                finalHolder.small_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clicks do nothing when not logged in; isLogin is only refreshed in
                        // onCreateView and onResume.
                        if (isLogin) {
                            String state;
                            if (beans.getIs_Collection().equals("0")) {
                                state = "0";
                            } else {
                                state = "1";
                            }
                            toggleShouchang(userid, beans.getId(), state, finalHolder.small_img,beans);
                        }
                    }
                });
                holder.item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The detail screen gets the bean fields as they are, so the title and
                        // image are still Base64-encoded there.
                        Intent intent =new Intent();
                        intent.setClass(getActivity(), FlagXiangqingActivity.class);
                        intent.putExtra("id",beans.getId());
                        intent.putExtra("title",beans.getTitle());
                        intent.putExtra("Img",beans.getImg());
                        intent.putExtra("zhaiyao",beans.getZhaiyao());
                        intent.putExtra("Content",beans.getContent());
                        intent.putExtra("add_time",beans.getAdd_time());
                        startActivity(intent);                    }
                });
            }else if(type==1){
                if (view == null) {
                    holder = new ViewHolder();
                    view= LayoutInflater.from(getActivity()).inflate(R.layout.two_b_list_item_layout,null);
                    holder.title = (TextView) view.findViewById(R.id.two_b_item_title);
                    holder.time = (TextView) view.findViewById(R.id.two_b_list_item_time);
                    holder.item_layout = (LinearLayout) view.findViewById(R.id.item_layout);
                    holder.img1 = (ImageView) view.findViewById(R.id.list_item_image_one);
                    holder.img2 = (ImageView) view.findViewById(R.id.list_item_image_two);
                    holder.img3 = (ImageView) view.findViewById(R.id.list_item_image_three);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                final TwonewsNewsBeans beans = list.get( i );
                holder.title.setText(new String(Base64.decode(beans.getTitle(), Base64.DEFAULT)));
                holder.time.setText(Utils.DateFormat(beans.getAdd_time(), "yyyy-MM-dd"));
                // Album paths are Base64-decoded and joined to the server address; the first image
                // is always loaded, since type 1 means at least one album image.
                Picasso.with(getActivity()).load("http://app-server.example"+new String(Base64.decode(beans.getAlbums().get(0).getOriginal_path(), Base64.DEFAULT))).error(R.drawable.error).into(holder.img1);
                // The second and third slots get a null path when the album has fewer images,
                // which Picasso takes without loading anything.
                Picasso.with(getActivity()).load(beans.getAlbums().size() > 1 ? "http://app-server.example"+new String(Base64.decode(beans.getAlbums().get(1).getOriginal_path(), Base64.DEFAULT)) : null).error(R.drawable.error).into(holder.img2);
                Picasso.with(getActivity()).load(beans.getAlbums().size() > 2 ? "http://app-server.example"+new String(Base64.decode(beans.getAlbums().get(2).getOriginal_path(), Base64.DEFAULT)) : null).error(R.drawable.error).into(holder.img3);
                holder.item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent =new Intent();
                        intent.setClass(getActivity(), FlagXiangqingActivity.class);
                        intent.putExtra("id",beans.getId());
                        intent.putExtra("title",beans.getTitle());
                        intent.putExtra("Img",beans.getImg());
                        intent.putExtra("zhaiyao",beans.getZhaiyao());
                        intent.putExtra("Content",beans.getContent());
                        intent.putExtra("add_time",beans.getAdd_time());
                        startActivity(intent);                    }
                });
                final ViewHolder finalHolder = holder;
                // this layout has no collection button, so small_img is never set here
                if (holder.small_img != null) {
                    holder.small_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (isLogin) {
                                String state;
                                if (beans.getIs_Collection().equals("0")) {
                                    state = "0";
                                } else {
                                    state = "1";
                                }
                                toggleShouchang(userid, beans.getId(), state, finalHolder.small_img,beans);
                            }
                        }
                    });
                }
            }else if(type==2){
                // Type 2: title, date and one large image decoded from img.
                if (view == null) {
                    holder = new ViewHolder();
                    view=LayoutInflater.from(getActivity()).inflate(R.layout.two_c_list_item_layout,null);
                    holder.title = (TextView) view.findViewById(R.id.two_c_item_title);
                    holder.time = (TextView) view.findViewById(R.id.two_c_list_item_item);
                    holder.big_img = (ImageView) view.findViewById(R.id.two_c_item_img);
                    holder.item_layout = (LinearLayout) view.findViewById(R.id.item_layout);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                final TwonewsNewsBeans beans = list.get( i );
                holder.title.setText(new String(Base64.decode(beans.getTitle(), Base64.DEFAULT)));
                holder.time.setText(Utils.DateFormat(beans.getAdd_time(), "yyyy-MM-dd"));
                Picasso.with(getActivity()).load("http://app-server.example"+new String(Base64.decode(beans.getImg(), Base64.DEFAULT))).error(R.drawable.error).into(holder.big_img);
                holder.item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent =new Intent();
                        intent.setClass(getActivity(), FlagXiangqingActivity.class);
                        intent.putExtra("id",beans.getId());
                        intent.putExtra("title",beans.getTitle());
                        intent.putExtra("Img",beans.getImg());
                        intent.putExtra("zhaiyao",beans.getZhaiyao());
                        intent.putExtra("Content",beans.getContent());
                        intent.putExtra("add_time",beans.getAdd_time());
                        startActivity(intent);                    }
                });
            }else if(type==3){
                // Type 3 shows the same data as type 2 but uses the layout for rows flagged as
                // top.
                if (view == null) {
                    holder = new ViewHolder();
                    view=LayoutInflater.from(getActivity()).inflate(R.layout.two_d_list_item_layout,null);
                    holder.title = (TextView) view.findViewById(R.id.two_d_item_title);
                    holder.time = (TextView) view.findViewById(R.id.two_d_list_item_time);
                    holder.big_img = (ImageView) view.findViewById(R.id.two_d_item_img);
                    holder.item_layout = (LinearLayout) view.findViewById(R.id.item_layout);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                final TwonewsNewsBeans beans = list.get( i );
                Picasso.with(getActivity()).load("http://app-server.example"+new String(Base64.decode(beans.getImg(), Base64.DEFAULT))).error(R.drawable.error).into(holder.big_img);
                holder.title.setText(new String(Base64.decode(beans.getTitle(), Base64.DEFAULT)));
                holder.time.setText(Utils.DateFormat(beans.getAdd_time(), "yyyy-MM-dd"));
                holder.item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent =new Intent();
                        intent.setClass(getActivity(), FlagXiangqingActivity.class);
                        intent.putExtra("id",beans.getId());
                        intent.putExtra("title",beans.getTitle());
                        intent.putExtra("Img",beans.getImg());
                        intent.putExtra("zhaiyao",beans.getZhaiyao());
                        intent.putExtra("Content",beans.getContent());
                        intent.putExtra("add_time",beans.getAdd_time());
                        startActivity(intent);                    }
                });
            }
            return view;
        }

        /**
         * Each layout fills only its own views; the rest stay null, e.g. small_img is set only for
         * type 0.
         */
        class ViewHolder {
            TextView title,time;
            LinearLayout item_layout;
            ImageView small_img,big_img,img1,img2,img3;
        }
    }
}
