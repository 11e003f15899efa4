/*
 * Fetches pages of news for one category from a remote JSON endpoint and shows them in a ListView
 * that uses four row layouts. initData builds the request URL, adding the stored userid when the
 * user is logged in. Its callback either replaces the list, when mRefreshHeadFlag is set, or
 * appends to it. Scroll and pull-to-refresh events post messages to mHandler, which sets num and
 * mRefreshHeadFlag before calling initData, so those two fields carry the paging state from a
 * request to its response. onResume reloads page 1 when the stored userid differs from olduserid,
 * and tapping the bookmark icon on a text-only row goes through toggleShouchang.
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
 * Lists news for the category set through setCategoryId. Pull-to-refresh reloads page 1, and reaching
 * the bottom of the list appends the next page. Both run through mHandler after a one-second
 * delay.
 */
public class EFrag extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private View view;
    /**
     * Total page count reported by the most recent response; message 0x12 compares the next page
     * number against it to decide whether to request more.
     */
    private int pageNum;
    private int mWidth;
    /**
     * Category sent as the categoryId query parameter; it stays empty until setCategoryId is
     * called.
     */
    private String id = "";
    private ListView two_a_list;
    private MyShouyeListAdapter adapter;
    /**
     * The same list object the adapter holds, so appending to it and calling notifyDataSetChanged
     * is enough to show a new page.
     */
    private List<TwonewsNewsBeans> detailInfos;
    private RelativeLayout two_list_foot_view_rel_layout;
    private TextView two_text;
    private SwipeRefreshLayout mSwipeLayout;
    /**
     * When true, the next response replaces the list and adapter; when false, it is appended to
     * the existing list.
     */
    private boolean mRefreshHeadFlag = true;
    private boolean mRefreshFlag = false;
    /**
     * Set by onScroll when the last row, which includes the footer, is on screen;
     * onScrollStateChanged consumes it once scrolling stops.
     */
    private boolean isLastRow;
    private ProgressBar bar;
    /**
     * True only until the first onCreateView. If the view is later rebuilt while this instance
     * survives, the fields still hold the loaded data, so the else branch rebinds it without a
     * request.
     */
    private boolean isRef = true;
    private boolean isShouchang = false;
    private String path = "";
    private boolean isLogin;
    private String userid;
    public SharedPreferencesUtil preferencesUtil;
    /**
     * The userid the current list was loaded for; onResume compares against it to detect a change
     * of account.
     */
    private String olduserid = "";
    /**
     * Page number most recently requested; 0x11 resets it to 1 and 0x12 increments it.
     */
    private int num = 1;
    /**
     * Must be called before the view is created, because the first initData call reads id while it
     * builds the URL.
     */
    public void setCategoryId(String id) {
        this.id = id;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.two_a, container, false);
        mWidth = getResources().getDisplayMetrics().widthPixels;
        preferencesUtil = new SharedPreferencesUtil(getActivity());
        // Login state and userid are read again in onResume, so a login made in another screen is
        // picked up when this fragment comes back.
        isLogin = preferencesUtil.getBoolean("userInfoFile", "isLogin", false);
        userid = preferencesUtil.getString("userInfoFile", "userid", "");
        initView();
        // The first view creation loads page 1. Later creations reuse detailInfos and show the
        // footer only when at least 8 items are present.
        if (isRef) {
            isRef = false;
            initData(1);
            // Recording the userid here means the onResume call that follows onCreateView sees no
            // change and does not fetch page 1 a second time.
            olduserid = userid;
        } else {
            if (detailInfos != null && detailInfos.size() > 0) {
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
        // A different account, including logging out to an empty userid, resets paging and reloads
        // page 1 so the per-user data in the list is refreshed.
        if (!olduserid.equals(userid)) {
            olduserid = userid;
            num = 1;
            // Forces the callback to build a new list instead of appending the reloaded page 1 to
            // the old items.
            mRefreshHeadFlag = true;
            initData(1);
        }
    }

    private void initView() {
        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.id_swipe_ly);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeColors(Color.RED, Color.RED);
        two_a_list = (ListView) view.findViewById(R.id.two_a_list);
        two_a_list.setFocusable(false);
        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.two_list_foot_layout, null);
        // The footer is added before any setAdapter call, as older platform versions require for
        // footer views.
        two_a_list.addFooterView(footView);
        two_list_foot_view_rel_layout = (RelativeLayout) footView.findViewById(R.id.two_list_foot_view_rel_layout);
        two_text = (TextView) footView.findViewById(R.id.two_text);
        bar = (ProgressBar) view.findViewById(R.id.bar);
        // onScroll only records where the list is. The load starts in onScrollStateChanged once
        // the list comes to rest, so a fling past the bottom triggers one request.
        two_a_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (isLastRow && scrollState == SCROLL_STATE_IDLE) {
                    isLastRow = false;
                    // Pull-to-refresh is turned off while the next page loads. onScroll turns it
                    // back on when the list returns to its top.
                    mSwipeLayout.setEnabled(false);
                    // Message 0x12 after one second asks mHandler for the next page; isLastRow was
                    // cleared first so the same stop does not post it twice.
                    mHandler.sendEmptyMessageDelayed(0x12, 1000);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Refresh is allowed only when the first row is at the top. A list that fits
                // entirely on screen also starts at row 0, so it never sets isLastRow and never
                // asks for another page.
                if (firstVisibleItem == 0) {
                    mSwipeLayout.setEnabled(true);
                } else {
                    // For example, with firstVisibleItem 10, visibleItemCount 6 and totalItemCount
                    // 16 the last row, which is the footer, is visible, so 6 + 10 == 16 marks the
                    // bottom.
                    if ((visibleItemCount + firstVisibleItem) == totalItemCount && totalItemCount > 0) {
                        isLastRow = true;
                    } else {
                        mSwipeLayout.setEnabled(false);
                    }
                }


            }
        });

    }

    /**
     * Requests page i and hands the parsed result to the callback, which picks between replacing
     * and appending by reading mRefreshHeadFlag.
     */
    private void initData(int i) {
        // The userid parameter is added only for logged-in users, so anonymous requests carry just
        // the category and page.
        if (isLogin) {
            path = "http://news.example/phone/News.ashx?categoryId=" + id + "&pagenum=" + i+"&userid="+userid;
        }else{
            path = "http://news.example/phone/News.ashx?categoryId=" + id + "&pagenum=" + i;
        }

        Log.i("info", path);
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(getActivity(), null, null, false, bar, true, "请稍等......", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void JSONResult(JSONObject jsonObject) {

                TwoA_DDNewsBeans a_ddBeans = new TwoA_DDNewsBeans(jsonObject);
                // The page count is taken from the first article group of the response; every
                // later page request is bounded by it.
                pageNum = Integer.parseInt(a_ddBeans.getArticles().get(0).getPage());
                mSwipeLayout.setRefreshing(false); // 结束刷新
                // Dropping the adapter sends control into the replace branch below, which takes
                // the new page's list as detailInfos.
                if (mRefreshHeadFlag) {
                    adapter = null;
                }
                if (adapter == null) {
                    detailInfos = a_ddBeans.getArticles().get(0).getNews();
                    // With fewer than 8 items on the first load, the loading footer is hidden.
                    two_list_foot_view_rel_layout.setVisibility(detailInfos.size() < 8 ? View.GONE : View.VISIBLE);
                    adapter = new MyShouyeListAdapter(detailInfos);
                    two_a_list.setAdapter(adapter);
                } else {
                    // Appending to detailInfos also changes the adapter's list, because both refer
                    // to the same object.
                    detailInfos.addAll(a_ddBeans.getArticles().get(0).getNews());
                    adapter.notifyDataSetChanged();
                }

            }
        });
        jsonUtil.execute(path);
    }

    /**
     * state is the row's current Is_Collection flag. The same URL is requested in both cases, and
     * the icon and bean change only when the server answers with status "1".
     */
    private void toggleShouchang(String userid, String articleId, final String state, final ImageView img, final TwonewsNewsBeans beans) {
        String path = "http://news.example/phone/Collection.ashx?userid=" + userid + "&articleid=" + articleId;
        Log.i("info", path);
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(getActivity(), null, null, false, bar, true, "请稍等......", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void JSONResult(JSONObject jsonObject) {
                String status = jsonObject.optString("status");
                // isAdded guards getActivity, which has no activity once the fragment has been
                // detached before the response arrives.
                if (status.equals("1") && isAdded()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // State "0" means the item was not collected and is now, so the filled
                            // icon is shown and the bean is set to "1"; state "1" is the reverse.
                            if (state.equals("0")) {
                                ToastUtil.showToast(getActivity(), "收藏成功");
                                img.setImageResource(R.drawable.collection_0);
                                // Updating the bean keeps the icon right when the row is recycled
                                // and bound again, and makes the next tap send the opposite state.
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

    // 0x11: reload from the first page, 0x12: load the next page
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0x11:
                    // Resetting to page 1 together with mRefreshHeadFlag makes the response
                    // replace the whole list.
                    num = 1;

                    mRefreshHeadFlag = true;
                    two_text.setText("正在加载");
                    initData(num);
                    break;
                case 0x12:

                    mRefreshHeadFlag = false;
                    // num is incremented before the check. With pageNum 3 and num 3 it becomes 4,
                    // so no request is made and the footer reads the no-more text; each later
                    // attempt increments num again and shows the same message.
                    num += 1;
                    two_text.setText("正在加载");
                    if (num > pageNum) {
                        two_text.setText("没有更多了");
                        ToastUtil.showToast(getActivity(), "没有更多了");
                    } else {
                        initData(num);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onRefresh() {
        // Pull-to-refresh is served by posting 0x11, so the reload starts one second later on the
        // main thread.
        mHandler.sendEmptyMessageDelayed(0x11, 1000);
    }

    /**
     * Binds TwonewsNewsBeans rows, picking one of four layouts per item.
     */
    class MyShouyeListAdapter extends BaseAdapter {
        /**
         * Shared with the fragment's detailInfos, so appends made there appear here.
         */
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
            // Must equal the number of distinct values getItemViewType returns, 0 to 3, so the
            // ListView keeps separate recycle pools per layout.
            return 4;
        }

        @Override
        public int getItemViewType(int position) {
            // Albums take precedence: an item with any album is type 1 regardless of its image.
            // Otherwise a non-empty Img gives type 3 when Is_top is "1" and type 2 when it is not,
            // and an item with neither is type 0.
            TwonewsNewsBeans beans = list.get(position);

            if (beans.getAlbums().size() > 0) {
                return 1;
            } else if (!beans.getImg().equals("")) {
                if (beans.getIs_top().equals("1")) {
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
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // Because the ListView recycles only views of the same type, a non-null convertView
            // here always carries the ViewHolder built for this layout.
            int itemViewType = getItemViewType(position);

            if (itemViewType == 0) {
                final ViewHolder holder;
                // Views are looked up once per inflated row and cached in the tag; recycled rows
                // reuse the cached references.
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
                // Titles arrive Base64-encoded and are decoded to bytes, then turned into text
                // with the platform default charset.
                holder.title.setText(new String(Base64.decode(beans.getTitle(), Base64.DEFAULT)));
                holder.time.setText(Utils.DateFormat(beans.getAdd_time(), "yyyy-MM-dd"));
                // Is_Collection "0" shows the empty bookmark icon, and any other value shows the
                // filled one.
                if (beans.getIs_Collection().equals("0")) {
                    holder.small_img.setImageResource(R.drawable.collection);
                } else {
                    holder.small_img.setImageResource(R.drawable.collection_0);
                }
                // The listener is set again on every bind so that it captures the bean now shown
                // in this recycled row and not an earlier one.
                holder.small_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps from users who are not logged in do nothing.
                        if (isLogin) {
                            final String state;
                            if (beans.getIs_Collection().equals("0")) {
                                state = "0";
                            } else {
                                state = "1";
                            }

                            toggleShouchang(userid, beans.getId(), state, holder.small_img, beans);
                        }

                    }
                });

                // The detail screen receives the raw fields, so its title and image still carry
                // their Base64 encoding.
                holder.item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
            } else if (itemViewType == 1) {
                final ViewHolder holder;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.two_b_list_item_layout, null);
                    holder.title = (TextView) convertView.findViewById(R.id.two_b_item_title);
                    holder.time = (TextView) convertView.findViewById(R.id.two_b_list_item_time);
                    holder.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
                    holder.img1 = (ImageView) convertView.findViewById(R.id.list_item_image_one);
                    holder.img2 = (ImageView) convertView.findViewById(R.id.list_item_image_two);
                    holder.img3 = (ImageView) convertView.findViewById(R.id.list_item_image_three);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();

                }
                final TwonewsNewsBeans beans = list.get(position);
                holder.title.setText(new String(Base64.decode(beans.getTitle(), Base64.DEFAULT)));
                // Only type 1 rows show album images, and getItemViewType guarantees at least one
                // album here, so index 0 always exists.
                holder.time.setText(Utils.DateFormat(beans.getAdd_time(), "yyyy-MM-dd"));
                // Album paths are Base64-encoded relative paths appended to the host. Up to three
                // are shown; a slot with none is cleared.
                Picasso.with(getActivity()).load("http://news.example" + new String(Base64.decode(beans.getAlbums().get(0).getOriginal_path(), Base64.DEFAULT))).error(R.drawable.error).into(holder.img1);
                Picasso.with(getActivity()).load(beans.getAlbums().size() > 1 ? "http://news.example" + new String(Base64.decode(beans.getAlbums().get(1).getOriginal_path(), Base64.DEFAULT)) : null).error(R.drawable.error).into(holder.img2);
                Picasso.with(getActivity()).load(beans.getAlbums().size() > 2 ? "http://news.example" + new String(Base64.decode(beans.getAlbums().get(2).getOriginal_path(), Base64.DEFAULT)) : null).error(R.drawable.error).into(holder.img3);
                holder.item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
            } else if (itemViewType == 2) {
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
                // Type 2 shows the single Img, which is a Base64 relative path decoded and
                // appended to the host.
                Picasso.with(getActivity()).load("http://news.example" + new String(Base64.decode(beans.getImg(), Base64.DEFAULT))).error(R.drawable.error).into(holder.big_img);
                holder.item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
            } else if (itemViewType == 3) {
                final ViewHolder holder;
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
                final TwonewsNewsBeans beans = list.get(position);
                // Same binding as type 2 but with the layout used for items whose Is_top is "1".
                Picasso.with(getActivity()).load("http://news.example" + new String(Base64.decode(beans.getImg(), Base64.DEFAULT))).error(R.drawable.error).into(holder.big_img);
                holder.title.setText(new String(Base64.decode(beans.getTitle(), Base64.DEFAULT)));
                holder.time.setText(Utils.DateFormat(beans.getAdd_time(), "yyyy-MM-dd"));
                holder.item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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


            // Every position maps to one of the four types handled above, so convertView has been
            // inflated or reused by this point.
            return convertView;
        }

        /**
         * One holder class serves all four layouts; each type fills only the fields its layout
         * has, and the others stay null.
         */
        class ViewHolder {
            TextView title;
            TextView time;
            ImageView small_img;
            ImageView big_img;
            ImageView img1;
            ImageView img2;
            ImageView img3;
            LinearLayout item_layout;
        }
    }
}
