/*
 * Shows a paged news list with pull-to-refresh, fetched as JSON from a fixed endpoint, and draws
 * each item in one of four row layouts. onCreateView reads the login flag and user id from
 * preferences, builds the views and, only on first creation, loads page 1. After that, onResume
 * reloads page 1 whenever the stored user id has changed. Pull-down and reaching the list bottom
 * both post delayed messages (17 and 18) to mHandler, which sets num and mRefreshHeadFlag before
 * calling initData. The response callback reads mRefreshHeadFlag to either replace detailInfos or
 * append to it, while the adapter renders that same list. Tapping a row opens
 * FlagXiangqingActivity, and for a logged-in user tapping the collection icon calls
 * toggleShouchang, which on success flips both the icon and the item's flag.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.three;

import android.content.Intent;
import android.graphics.Color;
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
import com.privaro.xiaofang.com.privaro.xiaofang.newactivity.Person;

import java.util.List;

import org.json.JSONObject;

public class NewFragmentThree extends Fragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created in onCreateView and reused by onResume, which the fragment lifecycle always runs
     * after onCreateView.
     */
    public SharedPreferencesUtil preferencesUtil;
    //整个view对象
    private View view = null;
    //宽度
    private int mWidth;
    //是否登录
    private boolean isLogin;
    //用户的id
    private String userid;
    /**
     * Enabled only while the list is scrolled to its top, so that a downward drag elsewhere
     * scrolls the list instead of starting a refresh.
     */
    private SwipeRefreshLayout mSwipeLayout;

    private ListView two_a_list;
    //集合
    private List<TwonewsNewsBeans> detailInfos;
    //自定义adapter
    private GongyiListAdapter adapter;
    /**
     * isLastRow is set by onScroll once the last row (the footer) is visible, and is consumed by
     * onScrollStateChanged when scrolling stops.
     */
    private boolean isLastRow, mRefreshFlag = false;

    /**
     * Footer container, shown only when the first page returned at least 8 items.
     */
    private RelativeLayout two_list_foot_view_rel_layout;
    private RelativeLayout person_layout;
    private TextView two_text;

    /**
     * True means the next response replaces the list (a page-1 load); false means it is appended
     * as a further page.
     */
    private boolean mRefreshHeadFlag = true;
    private ProgressBar bar;
    private View view1;
    /**
     * True only until the first onCreateView; because fields outlive the view, a recreated view
     * reuses the cached detailInfos instead of refetching.
     */
    private boolean isRef = true;
    private boolean isShouchang = false;
    private String path = "";
    /**
     * User id that the current list was loaded for, compared in onResume to detect a login change.
     */
    private String olduserid = "";
    private String id = "";

    public NewFragmentThree() {

    }

    public void setCategoryId(String id) {
        this.id = id;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = View.inflate(getActivity(), R.layout.fragment_newtwo, null);
        mWidth = getResources().getDisplayMetrics().widthPixels;
        preferencesUtil = new SharedPreferencesUtil(getActivity());
        // Login state is read afresh on every view creation so that the first request and the icon
        // taps use the current user.
        isLogin = preferencesUtil.getBoolean("userInfoFile", "isLogin", false);
        userid = preferencesUtil.getString("userInfoFile", "userid", "");
        // Must run before initData, because the response callback touches the swipe layout, the
        // footer and the list created here.
        initView();

        // Setting olduserid here means the onResume that follows finds no change and does not send
        // a second page-1 request.
        if (isRef) {
            isRef = false;
            initData(1);
            olduserid = userid;
        } else {
            // The recreated ListView has no adapter yet, so a new one is attached over the cached
            // list; for example 5 cached items hide the footer because 5 < 8.
            if ((detailInfos != null) && (detailInfos.size() > 0)) {
                two_list_foot_view_rel_layout.setVisibility(detailInfos.size() < 8 ? View.GONE : View.VISIBLE);
                adapter = new GongyiListAdapter(detailInfos);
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
        // A different user id (for example, after logging in from the Person screen) restarts
        // paging at page 1 and replaces the list, because the server response depends on userid.
        if (!olduserid.equals(userid)) {
            olduserid = userid;
            num = 1;
            mRefreshHeadFlag = true;
            initData(1);
        }

    }

    private void initView() {
        person_layout = (RelativeLayout) view.findViewById(R.id.preson_layout);
        person_layout.setOnClickListener(this);
        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.newthree_gongyispr);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeColors(Color.RED, Color.RED);

        two_a_list = (ListView) view.findViewById(R.id.newthree_list);
        two_a_list.setFocusable(false);

        View footView = LayoutInflater.from(getActivity()).inflate(
                R.layout.two_list_foot_layout, null);
        // The footer is added before any adapter is set, which older ListView versions require; it
        // also counts in totalItemCount, so "last row" means the footer is visible.
        two_a_list.addFooterView(footView);


        two_list_foot_view_rel_layout = (RelativeLayout) footView
                .findViewById(R.id.two_list_foot_view_rel_layout);

        two_text = (TextView) footView.findViewById(R.id.two_text);


        bar = (ProgressBar) view.findViewById(R.id.bar);

        two_a_list.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more only once the fling settles at the bottom; clearing isLastRow makes
                // one idle event request one page, and the swipe stays disabled until the top is
                // visible again.
                if (isLastRow && scrollState == SCROLL_STATE_IDLE) {
                    isLastRow = false;

                    mSwipeLayout.setEnabled(false);
                    // Processed one second later by mHandler as a load-more request.
                    mHandler.sendEmptyMessageDelayed(18, 1000);
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // Example: 10 items plus the footer give totalItemCount 11; with firstVisibleItem
                // 4 and visibleItemCount 7, 4 + 7 = 11, so the footer is on screen and isLastRow
                // becomes true.
                if (firstVisibleItem == 0) {
                    mSwipeLayout.setEnabled(true);
                } else {
                    if ((visibleItemCount + firstVisibleItem == totalItemCount)
                            && totalItemCount > 0) {
                        // 表示为最后一行
                        isLastRow = true;
                    } else {
                        mSwipeLayout.setEnabled(false);
                    }
                }

            }
        });

    }

    //根据messgae来判断刷新方式
    private int num = 1;
    /**
     * Created on the main thread, so handleMessage runs on the UI thread and may touch the footer
     * text and the list directly.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 17:
                    //正常下拉刷新
                    num = 1;
                    mRefreshHeadFlag = true;
                    two_text.setText("正在加载");
                    initData(num);
                    break;
                case 18:
                    //上拉加载
                    mRefreshHeadFlag = false;
                    // num is advanced before the bound check. For example, with pageNum 3 and num
                    // 3, num becomes 4, which is greater than 3, so the footer and a toast report
                    // no more pages and no request is sent. num stays past the bound until a
                    // refresh resets it.
                    num += 1;
                    two_text.setText("正在加载");
                    if (num > pageNum) {
                        two_text.setText("没有更多了");  //设置footerText
                        ToastUtil.showToast(getActivity(), "没有更多了");
                        return;
                    }
                    initData(num);
                    break;
            }
        }

        ;
    };
    /**
     * Total page count from the latest response; it stays 0 until a response arrives, so a
     * load-more before then stops at the bound check (2 > 0).
     */
    private int pageNum;

    private void initData(final int page) {

        // Page and user id vary per call, while the category is fixed in the query string; the URL
        // is kept in the path field.
        path = "http://app.example/phone/news.ashx?categoryid=54&pagenum=" + page + "&userid=" + userid;
        Log.i("info", path);
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(getActivity(), null, null, false, bar, true, "请稍等......", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void JSONResult(JSONObject jo) {
                // Everything below assumes the response holds at least one article group whose
                // page field parses as an int; otherwise get(0) or parseInt throws.
                TwoA_DDNewsBeans a_ddBeans = new TwoA_DDNewsBeans(jo);

                pageNum = Integer.parseInt(a_ddBeans.getArticles().get(0).getPage());

                // Hides the pull-down spinner for both refresh and load-more responses.
                mSwipeLayout.setRefreshing(false);   //数据成功加载完的时候，把下拉刷新球去掉

                if (mRefreshHeadFlag) {
                    //刷新的时候，数据从第一页开始，因此要清空
                    adapter = null;
                }
                if (adapter == null) {
                    // detailInfos becomes the response's own list, so later pages are appended to
                    // it rather than to a copy.
                    detailInfos = a_ddBeans.getArticles().get(0).getNews();
                    two_list_foot_view_rel_layout.setVisibility(detailInfos.size() < 8 ? View.GONE : View.VISIBLE);
                    adapter = new GongyiListAdapter(detailInfos);
                    two_a_list.setAdapter(adapter);
                } else {
                    detailInfos.addAll(a_ddBeans.getArticles().get(0).getNews());
                    adapter.notifyDataSetChanged();
                }

            }
        });

        jsonUtil.execute(path);

    }


    /**
     * Keeps a reference to the caller's list, not a copy, so getCount follows appends made in
     * initData.
     */
    class GongyiListAdapter extends BaseAdapter {
        List<TwonewsNewsBeans> list;

        public GongyiListAdapter(List<TwonewsNewsBeans> list) {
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
            // Must exceed every value getItemViewType returns (0 to 3), since ListView recycles
            // row views per type.
            return 4;
        }

        @Override
        public int getItemViewType(int position) {
            // Albums win first: a non-empty album list gives type 1 (three images). Otherwise a
            // non-empty img gives type 3 when is_top is "1", or type 2 when it is not. An item
            // with neither gives type 0, the text row with a collection icon. Example: no albums,
            // img set and is_top "0" gives 2.
            TwonewsNewsBeans detailInfo = list.get(position);
            if (detailInfo.getAlbums().size() > 0) {
                return 1;
            } else if (!detailInfo.getImg().equals("")) {
                if (detailInfo.getIs_top().equals("1")) {
                    return 3;
                } else {
                    return 2;
                }

            } else {
                return 0;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            // ListView only hands back a convertView of the same type, so the holder from getTag
            // always matches the layout inflated for that type.
            int type = getItemViewType(position);

            if (type == 0) {
                final ViewHolder holder;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(getActivity()).inflate(
                            R.layout.two_a_list_item_layout, null);
                    holder.title = (TextView) convertView
                            .findViewById(R.id.two_a_item_title);
                    holder.time = (TextView) convertView
                            .findViewById(R.id.two_a_list_item_time);

                    holder.small_img = (ImageView) convertView
                            .findViewById(R.id.two_a_list_item_img_small);
                    holder.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                final TwonewsNewsBeans beans = list.get(position);

                // Titles arrive Base64-encoded and are decoded to bytes, then turned into text
                // with the platform default charset.
                holder.title.setText(new String(Base64.decode(
                        beans.getTitle(), Base64.DEFAULT)));

                holder.time.setText(Utils.DateFormat(beans.getAdd_time(), "yyyy-MM-dd"));
                // "0" means not collected and shows the collection icon; any other value shows
                // collection_0.
                if (beans.getIs_Collection().equals("0")) {
                    holder.small_img.setImageResource(R.drawable.collection);
                } else {
                    holder.small_img
                            .setImageResource(R.drawable.collection_0);
                }

                // Rebound on every call because a recycled row may now show a different item; the
                // closure captures this position's bean and holder. Taps do nothing while logged
                // out.
                holder.small_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isLogin) {
                            String state;
                            if (beans.getIs_Collection().equals("0")) {
                                state = "0";
                            } else {
                                state = "1";
                            }
                            // The state passed is the item's flag before the tap, so
                            // toggleShouchang knows which way the toggle went.
                            toggleShouchang(userid, beans.getId(), state, holder.small_img,
                                    beans);
                        }

                    }
                });

                // Forwards the still-encoded title, image and other raw fields to the detail
                // screen.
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
                        intent.putExtra("add_time", beans.getAdd_time());
                        startActivity(intent);
                    }
                });


            } else if (type == 1) {
                final ViewHolder holder;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(getActivity()).inflate(
                            R.layout.two_b_list_item_layout, null);
                    holder.title = (TextView) convertView
                            .findViewById(R.id.two_b_item_title);
                    holder.time = (TextView) convertView
                            .findViewById(R.id.two_b_list_item_time);

                    holder.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
                    holder.img1 = (ImageView) convertView
                            .findViewById(R.id.list_item_image_one);
                    holder.img2 = (ImageView) convertView
                            .findViewById(R.id.list_item_image_two);
                    holder.img3 = (ImageView) convertView
                            .findViewById(R.id.list_item_image_three);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                final TwonewsNewsBeans beans = list.get(position);

                holder.title.setText(new String(Base64.decode(
                        beans.getTitle(), Base64.DEFAULT)));
                holder.time.setText(Utils.DateFormat(beans.getAdd_time(), "yyyy-MM-dd"));

                // Each album path is Base64-decoded and appended to the fixed host; a failed load
                // shows R.drawable.error.
                Picasso.with(getActivity())
                        .load("http://app.example"
                                + new String(Base64.decode(beans.getAlbums()
                                .get(0).getOriginal_path(),
                                Base64.DEFAULT))).error(R.drawable.error).into(holder.img1);
                // With fewer than two or three albums a null path is loaded, rather than indexing
                // past the end of the album list.
                Picasso.with(getActivity())
                        .load(beans.getAlbums().size() > 1 ? "http://app.example"
                                + new String(Base64.decode(beans.getAlbums()
                                .get(1).getOriginal_path(),
                                Base64.DEFAULT)) : null).error(R.drawable.error).into(holder.img2);
                Picasso.with(getActivity())
                        .load(beans.getAlbums().size() > 2 ? "http://app.example"
                                + new String(Base64.decode(beans.getAlbums()
                                .get(2).getOriginal_path(),
                                Base64.DEFAULT)) : null).error(R.drawable.error).into(holder.img3);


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
                        intent.putExtra("add_time", beans.getAdd_time());
                        startActivity(intent);
                    }
                });

                // this layout has no collection icon bound to small_img
                if (holder.small_img != null) {
                    if (beans.getIs_Collection().equals("0")) {
                        holder.small_img.setImageResource(R.drawable.collection);
                    } else {
                        holder.small_img
                                .setImageResource(R.drawable.collection_0);
                    }

                    holder.small_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isLogin) {
                                String state;
                                if (beans.getIs_Collection().equals("0")) {
                                    state = "0";
                                } else {
                                    state = "1";
                                }
                                toggleShouchang(userid, beans.getId(), state, holder.small_img,
                                        beans);
                            }
                        }
                    });
                }

            } else if (type == 2) {
                final ViewHolder holder;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(getActivity()).inflate(
                            R.layout.two_c_list_item_layout, null);
                    holder.title = (TextView) convertView
                            .findViewById(R.id.two_c_item_title);
                    holder.time = (TextView) convertView
                            .findViewById(R.id.two_c_list_item_item);
                    holder.big_img = (ImageView) convertView
                            .findViewById(R.id.two_c_item_img);
                    holder.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                final TwonewsNewsBeans beans = list.get(position);
                holder.title.setText(new String(Base64.decode(
                        beans.getTitle(), Base64.DEFAULT)));
                holder.time.setText(Utils.DateFormat(beans.getAdd_time(), "yyyy-MM-dd"));
                // Type 2 shows a single large image built from the decoded img path.
                Picasso.with(getActivity())
                        .load("http://app.example"
                                + new String(Base64.decode(beans.getImg(),
                                Base64.DEFAULT))).error(R.drawable.error).into(holder.big_img);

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
                        intent.putExtra("add_time", beans.getAdd_time());
                        startActivity(intent);
                    }
                });
            } else if (type == 3) {
                final ViewHolder holder;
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
                    holder.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                final TwonewsNewsBeans beans = list.get(position);

                // Type 3 (is_top "1") binds the same fields as type 2 into its own layout and sets
                // no collection icon.
                Picasso.with(getActivity())
                        .load("http://app.example"
                                + new String(Base64.decode(beans.getImg(),
                                Base64.DEFAULT))).error(R.drawable.error).into(holder.big_img);
                holder.title.setText(new String(Base64.decode(
                        beans.getTitle(), Base64.DEFAULT)));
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
                        intent.putExtra("add_time", beans.getAdd_time());
                        startActivity(intent);
                    }
                });
            }


            return convertView;
        }

        /**
         * One holder class serves all four layouts; fields a layout does not use stay null, which
         * is why type 1 checks small_img.
         */
        class ViewHolder {
            TextView time, title;

            ImageView small_img, img1, img2, img3, big_img;

            LinearLayout item_layout;
        }

    }

    /**
     * Uses one request for both adding and removing, since the URL carries only user and article.
     * The state argument decides only how the UI reacts to a success status of "1": for example,
     * state "0" toasts success, sets collection_0 and stores "1" in the bean, so the next tap
     * sends "1" and reverses it.
     */
    private void toggleShouchang(String userid, String articleId, final String state, final ImageView img,
                                 final TwonewsNewsBeans beans) {
        String path = "http://app.example/phone/Collection.ashx?userid=" + userid + "&articleid=" + articleId;
        Log.i("info", path);
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(getActivity(), null, null, false, bar, true, "请稍等......", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void JSONResult(JSONObject jo) {
                // isAdded guards getActivity being null after the fragment detaches while the
                // request was in flight.
                if (jo.optString("status").equals("1") && isAdded()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (state.equals("0")) {
                                ToastUtil.showToast(getActivity(), "收藏成功");
                                img.setImageResource(R.drawable.collection_0);
                                // Updating the bean as well as the icon keeps the new state when
                                // the row is recycled and rebound.
                                beans.setIs_Collection("1");
                            } else if (state.equals("1")) {
                                ToastUtil.showToast(getActivity(), "取消收藏");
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

    /**
     * Defers to mHandler message 17, one second later, which restarts at page 1 and replaces the
     * list.
     */
    @Override
    public void onRefresh() {
        // 处理刷新任务
        mHandler.sendEmptyMessageDelayed(17, 1000);
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Only the person layout is handled; it opens the Person screen, and returning from there
        // lets onResume pick up a changed login.
        switch (v.getId()) {

            case R.id.preson_layout:
                intent.setClass(getActivity(), Person.class);
                startActivity(intent);
                break;


            default:
                break;
        }

    }


}
