/*
 * Shows one news category as a paged, pull-to-refresh list, and lets a logged-in user toggle the
 * collection state of plain rows. Every network load goes through initData, which builds the
 * request from the category id, the page number and, when logged in, the user id. Its callback
 * either replaces the list, when mRefreshHeadFlag is true, or appends to detailInfos.
 * Pull-to-refresh and reaching the bottom both post delayed Handler messages that set num and
 * mRefreshHeadFlag before calling initData, and onResume reloads page 1 when the stored user id
 * changes. The inner adapter picks one of four row layouts per item, and a tap on a row opens
 * FlagXiangqingActivity.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.two;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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

public class FFrag extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private View view;
    public SharedPreferencesUtil preferencesUtil;
    private boolean isLogin;
    private String id = "";

    /**
     * Must be called before the view is created, because the first initData runs inside
     * onCreateView and reads id.
     */
    public void setCategoryId(String id) {
        this.id = id;
    }

    private int mWidth;
    private SwipeRefreshLayout mSwipeLayout;
    /**
     * True makes the next response replace the list and adapter; false makes it append. It starts
     * true so the first load builds the adapter.
     */
    private boolean mRefreshHeadFlag = true;
    private boolean mRefreshFlag = false;
    private ListView two_a_list;
    private MyShouyeListAdapter adapter;
    /**
     * True only until the first onCreateView. Later rebuilds of this instance's view reuse
     * detailInfos instead of fetching again.
     */
    private boolean isRef = true;
    private boolean isShouchang = false;
    private String path = "";
    /**
     * Shared by the adapter and the load callback. A page load appends to this same list object,
     * so notifyDataSetChanged is enough to show it.
     */
    private List<TwonewsNewsBeans> detailInfos;
    private TextView two_text;
    private RelativeLayout two_list_foot_view_rel_layout;
    /**
     * Set by onScroll when the last row, footer included, is on screen. Cleared by
     * onScrollStateChanged when scrolling stops there.
     */
    private boolean isLastRow;
    /**
     * Page last requested, counted from 1.
     */
    private int num = 1;
    // 17: reload from the first page, 18: load the next page
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 17:
                    // Resetting num and the head flag makes the callback drop the old adapter and
                    // start again from page 1.
                    num = 1;
                    mRefreshHeadFlag = true;
                    two_text.setText("正在加载");
                    initData(num);
                    break;
                case 18:
                    mRefreshHeadFlag = false;
                    // num is advanced before the check and never rolled back. With pageNum 3, the
                    // fourth bottom-reach makes num 4, shows the end text and sends no request.
                    // Later bottom-reaches keep raising num past pageNum with the same result.
                    num = num + 1;
                    two_text.setText("正在加载");
                    if (num > pageNum) {
                        two_text.setText("没有更多了");
                        ToastUtil.showToast(getActivity(), "没有更多了");
                    } else {
                        initData(num);
                    }
                    break;
            }
        }

        ;
    };
    /**
     * Total page count, overwritten from every response.
     */
    private int pageNum;
    /**
     * User id the current list was loaded for. onResume compares it with the stored id to notice a
     * login change.
     */
    private String olduserid = "";
    private String userid;
    private ProgressBar bar;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.two_a, container, false);
        mWidth = getResources().getDisplayMetrics().widthPixels;
        preferencesUtil = new SharedPreferencesUtil(getActivity());
        // Read before initData, which builds its request from isLogin and userid.
        isLogin = preferencesUtil.getBoolean("userInfoFile", "isLogin", false);
        userid = preferencesUtil.getString("userInfoFile", "userid", "");
        initView();
        if (isRef) {
            isRef = false;
            initData(1);
            // Recording the user here keeps the onResume that follows from loading page 1 a second
            // time.
            olduserid = userid;
        } else {
            // A rebuilt view restores the cached rows without a network call. A null or empty
            // cache leaves the list with no adapter.
            if (detailInfos != null && detailInfos.size() > 0) {
                // Below 8 items, the footer's layout is hidden; 8 or more show it again.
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
        // Login state can change while another screen is in front, so it is read again on every
        // resume.
        isLogin = preferencesUtil.getBoolean("userInfoFile", "isLogin", false);
        userid = preferencesUtil.getString("userInfoFile", "userid", "");
        // A different user id reloads page 1 with the head flag set, replacing rows that were
        // fetched for the previous user.
        if (!olduserid.equals(userid)) {
            olduserid = userid;
            num = 1;
            mRefreshHeadFlag = true;
            initData(num);
        }
    }

    private void initView() {
        mSwipeLayout = (SwipeRefreshLayout) view
                .findViewById(R.id.id_swipe_ly);
        // A pull calls onRefresh, which posts message 17.
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeColors(Color.RED, Color.RED);
        two_a_list = (ListView) view.findViewById(R.id.two_a_list);
        two_a_list.setFocusable(false);
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.two_list_foot_layout, null);
        // The footer is added before any adapter is set. ListView includes it in totalItemCount,
        // which the scroll listener relies on.
        two_a_list.addFooterView(v);
        two_list_foot_view_rel_layout = (RelativeLayout) v.findViewById(R.id.two_list_foot_view_rel_layout);
        two_text = (TextView) v.findViewById(R.id.two_text);
        bar = (ProgressBar) view.findViewById(R.id.bar);
        two_a_list.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loading the next page waits until scrolling has settled at the bottom, so one
                // fling triggers one request.
                if (isLastRow
                        && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    isLastRow = false;
                    // Pull-to-refresh stays off while the next page is pending, and until onScroll
                    // sees the first row again.
                    mSwipeLayout.setEnabled(false);
                    mHandler.sendEmptyMessageDelayed(18, 1000);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // With the first row visible, pull-to-refresh is allowed and isLastRow is never
                // set. A list short enough to show its first and last rows together therefore
                // never asks for a second page.
                if (firstVisibleItem == 0) {
                    mSwipeLayout.setEnabled(true);
                } else {
                    // Example: 10 rows plus the footer give totalItemCount 11. First visible 6
                    // with 5 visible rows reaches 11, so the bottom has been reached.
                    if ((firstVisibleItem + visibleItemCount == totalItemCount)
                            && totalItemCount > 0) {
                        isLastRow = true;
                    } else {
                        mSwipeLayout.setEnabled(false);
                    }
                }
            }
        });
    }

    private void initData(int i) {
        // The user id goes into the request only when logged in.
        if (isLogin) {
            path = "http://api.example/phone/News.ashx?categoryId=" + id + "&pagenum=" + i + "&userid=" + userid;
        } else {
            path = "http://api.example/phone/News.ashx?categoryId=" + id + "&pagenum=" + i;
        }
        Log.i("info", path);
        AsyncTaskJsonUtil json = new AsyncTaskJsonUtil(getActivity(), null,
                null, false, bar, true, "请稍等......",
                new AsyncTaskJsonUtil.ResultCallBack() {

                    @Override
                    public void JSONResult(
                            org.json.JSONObject jsonObject) {
                        TwoA_DDNewsBeans beans = new TwoA_DDNewsBeans(
                                jsonObject);
                        // The response must hold at least one article entry with a numeric page
                        // field. That entry's news list holds this page's rows.
                        pageNum = Integer.parseInt(beans.getArticles().get(0).getPage());
                        // Stops the pull-to-refresh spinner after both refresh loads and page
                        // loads.
                        mSwipeLayout.setRefreshing(false);
                        // Clearing adapter sends a head load into the replace branch below.
                        if (mRefreshHeadFlag) {
                            adapter = null;
                        }
                        if (adapter == null) {
                            detailInfos = beans.getArticles().get(0).getNews();
                            // Same threshold as in onCreateView, applied to the freshly loaded
                            // first page.
                            two_list_foot_view_rel_layout.setVisibility(detailInfos.size() < 8 ? View.GONE : View.VISIBLE);
                            adapter = new MyShouyeListAdapter(detailInfos);
                            two_a_list.setAdapter(adapter);
                        } else {
                            // Appending keeps earlier pages in place. The footer visibility is
                            // left as set by the first page.
                            detailInfos.addAll(beans.getArticles().get(0).getNews());
                            adapter.notifyDataSetChanged();
                        }

                    }
                });
        json.execute(path);
    }

    /**
     * state is the item's is_Collection value at tap time: "0" or "1" picks which way the icon and
     * the bean flip. The request carries only the user and article ids, so the direction is not
     * sent.
     */
    private void toggleShouchang(String userid, String articleId, final String state, final ImageView img, final TwonewsNewsBeans beans) {
        String path = "http://api.example/phone/Collection.ashx?userid=" + userid + "&articleid=" + articleId;
        Log.i("info", path);
        AsyncTaskJsonUtil json = new AsyncTaskJsonUtil(getActivity(), null,
                null, false, bar, true, "请稍等......",
                new AsyncTaskJsonUtil.ResultCallBack() {

                    @Override
                    public void JSONResult(
                            org.json.JSONObject jsonObject) {
                        // isAdded stops the UI update when the fragment was detached before the
                        // response arrived, since getActivity then has no activity to give.
                        if (jsonObject.optString("status").equals("1") && isAdded()) {
                            // The update is posted with runOnUiThread, so the views are touched on
                            // the main thread whatever thread delivers the callback.
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    if (state.equals("0")) {
                                        ToastUtil.showToast(getActivity(), "收藏成功");
                                        img.setImageResource(R.drawable.collection_0);
                                        // Updating the bean keeps the icon right when the row is
                                        // rebound, and sets the direction of the next toggle.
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
        json.execute(path);
    }

    @Override
    public void onRefresh() {
        // Message 17 runs one second later. The spinner keeps turning until the load callback
        // stops it.
        mHandler.sendEmptyMessageDelayed(17, 1000);
    }

    class MyShouyeListAdapter extends BaseAdapter {
        List<TwonewsNewsBeans> list;

        public MyShouyeListAdapter(List<TwonewsNewsBeans> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // Counts data rows only. ListView adds the footer on top of this count.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getViewTypeCount() {
            // Must cover every value getItemViewType returns, 0 to 3. ListView then only hands
            // back a convertView built from the same layout, whose tag is the matching holder.
            return 4;
        }

        // 0: plain, 1: three images, 2: one picture, 3: pinned one picture
        @Override
        public int getItemViewType(int position) {
            TwonewsNewsBeans beans = list.get(position);

            // Albums take priority over the single image. Type 1 rows show up to three albums and
            // leave the other slots empty.
            if (beans.getAlbums().size() > 0) {
                return 1;
            } else if (!beans.getImg().equals("")) {
                if (beans.getIs_top().equals("1")) {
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
        public View getView(final int position, View convertView,
                            ViewGroup viewGroup) {
            // Each branch inflates its own layout on first use and reuses the holder stored in the
            // tag afterwards.
            int viewType = getItemViewType(position);
            if (viewType == 0) {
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
                // Titles arrive Base64-encoded and are decoded with the platform default charset
                // for display.
                holder.title.setText(new String(Base64.decode(beans.getTitle(), Base64.DEFAULT)));
                holder.time.setText(Utils.DateFormat(beans.getAdd_time(), "yyyy-MM-dd"));
                // Any value other than "0" shows the collected icon.
                if (beans.getIs_Collection().equals("0")) {
                    holder.small_img.setImageResource(R.drawable.collection);
                } else {
                    holder.small_img.setImageResource(R.drawable.collection_0);
                }
                // The listener is set again on every bind, so a recycled row acts on its current
                // bean. Taps do nothing when logged out.
                holder.small_img.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (isLogin) {
                            String collectState = "";
                            if (beans.getIs_Collection().equals("0")) {
                                collectState = "0";
                            } else {
                                collectState = "1";
                            }
                            toggleShouchang(userid, beans.getId(),
                                    collectState, holder.small_img, beans);
                        }
                    }
                });
                // The detail screen receives title and Img still encoded, as they are stored in
                // the bean.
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
            } else if (viewType == 1) {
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
                holder.title.setText(new String(Base64.decode(beans.getTitle(), Base64.DEFAULT)));
                holder.time.setText(Utils.DateFormat(beans.getAdd_time(), "yyyy-MM-dd"));
                // Album paths are Base64-encoded and appended to the fixed host prefix. Index 0
                // always exists here, because type 1 is chosen only for a non-empty album list.
                Picasso.with(getActivity())
                        .load("http://api.example"
                                + new String(Base64.decode(beans.getAlbums().get(0)
                                .getOriginal_path(), Base64.DEFAULT)))
                        .error(R.drawable.error).into(holder.img1);
                // With fewer than two albums a null path is passed, so Picasso loads nothing into
                // this slot.
                Picasso.with(getActivity())
                        .load(beans.getAlbums().size() > 1 ? "http://api.example"
                                + new String(Base64.decode(beans.getAlbums().get(1)
                                .getOriginal_path(), Base64.DEFAULT)) : null)
                        .error(R.drawable.error).into(holder.img2);
                Picasso.with(getActivity())
                        .load(beans.getAlbums().size() > 2 ? "http://api.example"
                                + new String(Base64.decode(beans.getAlbums().get(2)
                                .getOriginal_path(), Base64.DEFAULT)) : null)
                        .error(R.drawable.error).into(holder.img3);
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
            } else if (viewType == 2) {
                final ViewHolder holder;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(getActivity()).inflate(
                            R.layout.two_c_list_item_layout, null);
                    holder.title = (TextView) convertView
                            .findViewById(R.id.two_c_item_title);
                    holder.time = (TextView) convertView
                            .findViewById(R.id.two_c_list_item_item);
                    holder.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
                    holder.big_img = (ImageView) convertView
                            .findViewById(R.id.two_c_item_img);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                final TwonewsNewsBeans beans = list.get(position);
                holder.title.setText(new String(Base64.decode(beans.getTitle(), Base64.DEFAULT)));
                holder.time.setText(Utils.DateFormat(beans.getAdd_time(), "yyyy-MM-dd"));
                // Single-image rows decode img the same way as album paths and show the error
                // drawable if the load fails.
                Picasso.with(getActivity())
                        .load("http://api.example"
                                + new String(Base64.decode(beans.getImg(), Base64.DEFAULT)))
                        .error(R.drawable.error).into(holder.big_img);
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
            } else if (viewType == 3) {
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
                // Pinned rows use the same image and text handling as type 2, only with their own
                // layout.
                Picasso.with(getActivity()).load("http://api.example" + new String(Base64.decode(beans.getImg(), Base64.DEFAULT)))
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
                        intent.putExtra("add_time", beans.getAdd_time());
                        startActivity(intent);
                    }
                });
            }
            return convertView;
        }

        /**
         * One holder class serves all four layouts. Each branch fills only the fields its layout
         * has and leaves the rest null.
         */
        class ViewHolder {
            TextView title, time;
            ImageView big_img, img1, img2, img3, small_img;
            LinearLayout item_layout;
        }
    }
}
