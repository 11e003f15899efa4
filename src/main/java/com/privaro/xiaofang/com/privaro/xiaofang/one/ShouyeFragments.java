/*
 * Builds the app's home screen as a Fragment: a pull-to-refresh ListView whose header holds an
 * auto-scrolling image banner with page dots, a row of shortcut tiles and four tabs, above a list
 * of news items. initData fetches one JSON document from the server, and its callback fills the
 * banner (through ShouyeTopViewpager and setViewPager) and the news list (MyShouyeListAdapter);
 * list_shouyeindex keeps the banner entries for the timer. The banner timer (startTimer,
 * ScrollTask, handler) advances currentItem on a background thread and changes the page on the
 * main thread. The banner's touch listener and the list's scroll listener share isViewpage to
 * decide when swipe-to-refresh is enabled. Tab taps are reported to the host activity through
 * OneListerent.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.one;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnevan.lpf.net.AsyncTaskJsonUtil;
import com.valnevan.lpf.refresh.PullToRefreshHeadView;
import com.valnevan.lpf.utils.ToastUtil;
import com.valnevan.lpf.utils.Utils;
import com.squareup.picasso.Picasso;
import com.privaro.xiaofang.R;
import com.privaro.xiaofang.com.privaro.xiaofang.activity.FlagXiangqingActivity;
import com.privaro.xiaofang.com.privaro.xiaofang.beans.ShouyeBeans;
import com.privaro.xiaofang.com.privaro.xiaofang.beans.ShouyeIndex;
import com.privaro.xiaofang.com.privaro.xiaofang.beans.ShouyeNews;
import com.privaro.xiaofang.com.privaro.xiaofang.newactivity.GongYiActivity;
import com.privaro.xiaofang.com.privaro.xiaofang.newactivity.Person;
import com.privaro.xiaofang.com.privaro.xiaofang.newactivity.TongZhiGongGaoActivity;
import com.privaro.xiaofang.com.privaro.xiaofang.newactivity.Weininfuwu;
import com.privaro.xiaofang.com.privaro.xiaofang.newactivity.XiaofangchanpinActivity;
import com.privaro.xiaofang.com.privaro.xiaofang.newactivity.Zaixianxuexi;
import com.privaro.xiaofang.com.privaro.xiaofang.uils.View4;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Handles clicks for the shortcut tiles, tabs and message button, and receives swipe-to-refresh
 * callbacks.
 */
public class ShouyeFragments extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Bar shown while the list is scrolled away from its first row and hidden again at the top, by
     * the scroll listener and after a refresh.
     */
    private RelativeLayout keyicang_layout;

    public ShouyeFragments() {
    }

    private View view;
    private View4 view4;
    /**
     * 首页主体部分
     */
    private ListView shouye_list;
    private TextView empty_text;
    private PullToRefreshHeadView headView;
    private MyShouyeListAdapter adapter;
    private View mHeaderView;
    private SwipeRefreshLayout mSwipeLayout;
    /**
     * Set true when a touch on the banner ends and false while one is in progress. At the top of
     * the list, the scroll listener re-enables refresh only when this is true.
     */
    private boolean isViewpage = false;


    /**
     * 首页选项卡部分
     */
    private RelativeLayout shouye_list_title_one_layout, shouye_list_title_two_layout;
    private RelativeLayout shouye_list_title_three_layout, shouye_list_title_four_layout;
    private TextView shouye_list_title_one_text, shouye_list_title_two_text;
    private TextView shouye_list_title_three_text, shouye_list_title_four_text;
    private TextView shouye_list_title_one_line, shouye_list_title_two_line;
    private TextView shouye_list_title_three_line;
    private RelativeLayout xiaoxi_layout;
    /**
     * 轮播图
     */
    private LinearLayout oneLayout;
    private ViewPager viewPager;
    /**
     * 微信服务部分
     */
    private RelativeLayout weininfuwu;
    private RelativeLayout shuzixiaofang, zaixianxuexi;
    private RelativeLayout yinhuanbaoguang, xiaofangchanpin;
    // 座位屏幕宽度的变量
    private int width;
    /**
     * Host activity, cast in onAttach; the tab clicks call it with the tab index 0 to 3.
     */
    private OneListerent listerent;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement OneListerent. Otherwise the cast fails and a
            // ClassCastException with the message "onAttach" is thrown, so the fragment cannot
            // attach.
            listerent=(OneListerent)activity;
        } catch (Exception e) {
            throw  new ClassCastException("onAttach");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_shouyes, container, false);
        // This must run before initView, which divides this width to get the banner height.
        width = this.getResources().getDisplayMetrics().widthPixels;
        initView();
        initData();


        return view;
    }

    // 微信服务部分
    private RelativeLayout shouye_xiaofangdaguanjia, shouye_zhishixuexi, shouye_yueyuexiaofang, shouye_anquanniwota, shouye_banshiyidiantong, shouye_yinhuanbaoguang;

    private void initView() {
        shouye_list = (ListView) view.findViewById(R.id.shouye_list);
        shouye_list.setFocusable(false);
        /**
         * 加载的对话框显示时
         */
        empty_text = (TextView) view.findViewById(R.id.empty_text);
        // The empty view shows until initData's callback sets an adapter with at least one news
        // item, so it also covers a failed or empty load.
        shouye_list.setEmptyView(empty_text);
        // Tapping the empty view repeats the whole request, which acts as a manual retry.
        empty_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });


        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.shouye_list_head_layout, null);
        // The header is added here, before initData's callback calls setAdapter; on older Android
        // versions addHeaderView must come before setAdapter.
        shouye_list.addHeaderView(mHeaderView);
        viewPager = (ViewPager) mHeaderView.findViewById(R.id.vPager);
        oneLayout = (LinearLayout) mHeaderView.findViewById(R.id.one_layout);
        /*
         * 布局测量  取手机宽度的一半作为滚动图片的高度
		 */
        RelativeLayout relativeLayout = (RelativeLayout) mHeaderView.findViewById(R.id.relativeLayout2);
        // Sets the banner height to half the width, a 2:1 box; on a 1080-pixel-wide screen the
        // banner is 1080 by 540.
        relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(width, width / 2));
        /**
         * 主界面
         */
        keyicang_layout = (RelativeLayout) view.findViewById(R.id.keyicang_layout);

        weininfuwu = (RelativeLayout) view.findViewById(R.id.weininfuwu);
        weininfuwu.setOnClickListener(this);
        shuzixiaofang = (RelativeLayout) view.findViewById(R.id.shuzixiaofang);
        shuzixiaofang.setOnClickListener(this);
        zaixianxuexi = (RelativeLayout) view.findViewById(R.id.zaixianxuexi);
        zaixianxuexi.setOnClickListener(this);
        yinhuanbaoguang = (RelativeLayout) view.findViewById(R.id.yinhuanbaoguang);
        yinhuanbaoguang.setOnClickListener(this);
        xiaofangchanpin = (RelativeLayout) view.findViewById(R.id.xiaofangchanpin);
        xiaofangchanpin.setOnClickListener(this);

        shouye_list_title_one_layout = (RelativeLayout) view.findViewById(R.id.shouye_list_title_one_layout);
        shouye_list_title_one_layout.setOnClickListener(this);
        shouye_list_title_two_layout = (RelativeLayout) view.findViewById(R.id.shouye_list_title_two_layout);
        shouye_list_title_two_layout.setOnClickListener(this);
        shouye_list_title_three_layout = (RelativeLayout) view.findViewById(R.id.shouye_list_title_three_layout);
        shouye_list_title_three_layout.setOnClickListener(this);
        shouye_list_title_four_layout = (RelativeLayout) view.findViewById(R.id.shouye_list_title_four_layout);
        shouye_list_title_four_layout.setOnClickListener(this);
        shouye_list_title_one_text = (TextView) view.findViewById(R.id.shouye_list_title_one_text);
        shouye_list_title_two_text = (TextView) view.findViewById(R.id.shouye_list_title_two_text);
        shouye_list_title_three_text = (TextView) view.findViewById(R.id.shouye_list_title_three_text);
        shouye_list_title_four_text = (TextView) view.findViewById(R.id.shouye_list_title_four_text);
        shouye_list_title_one_line = (TextView) view.findViewById(R.id.shouye_list_title_one_line);
        shouye_list_title_two_line = (TextView) view.findViewById(R.id.shouye_list_title_two_line);
        shouye_list_title_three_line = (TextView) view.findViewById(R.id.shouye_list_title_three_line);
        /**
         * 下拉刷新的布局
         */
        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.id_swipe_ly);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeColors(Color.RED, Color.RED);
        xiaoxi_layout = (RelativeLayout) view.findViewById(R.id.xiaoxi_layout);
        xiaoxi_layout.setOnClickListener(this);
        shouye_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position counts the header view as row 0, so the first news item shows as 1.
                ToastUtil.showToast(getActivity(), position + "");
            }
        });
        shouye_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // At the first row (the header), the extra bar hides. Refresh comes back only if
                // the last banner touch has ended, so the refresh gesture does not clash with a
                // banner swipe. Anywhere below the top, including the last row, the bar shows and
                // refresh is disabled.
                if (firstVisibleItem == 0) {
                    if (isViewpage) {
                        mSwipeLayout.setEnabled(true);
                    }
                    keyicang_layout.setVisibility(View.GONE);
                } else if (visibleItemCount + firstVisibleItem == totalItemCount) {
                    keyicang_layout.setVisibility(View.VISIBLE);
                    mSwipeLayout.setEnabled(false);
                } else {
                    keyicang_layout.setVisibility(View.VISIBLE);
                    mSwipeLayout.setEnabled(false);
                }

            }
        });
        // Returning false leaves the event to the ViewPager, so swiping still works. Down and move
        // stop the auto-scroll and lock out refresh; up (or a cancel, when the list takes the
        // gesture over) re-enables refresh and restarts the timer.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {

                    isViewpage = true;
                    mSwipeLayout.setEnabled(true);
                    startTimer();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    isViewpage = false;
                    mSwipeLayout.setEnabled(false);
                    stopTimer();
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isViewpage = false;
                    stopTimer();
                    mSwipeLayout.setEnabled(false);
                }
                return false;
            }
        });


    }

    private void initData() {
        String path = "http://server.example/phone/index.ashx";
        // The callback gets the parsed JSON response and rebuilds both the banner and the list
        // from it. Each call to initData (on creation, on an empty-view tap and after a refresh)
        // sends a new request.
        new AsyncTaskJsonUtil(getActivity(), null, null, false, null, true, "请稍等......", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void JSONResult(JSONObject json) {
                ShouyeBeans goodsListBean = new ShouyeBeans(json);
                // Kept in a field so that ScrollTask can wrap the banner index by the number of
                // entries; until this is set, timer steps do nothing.
                list_shouyeindex = goodsListBean.getIndexList();
                if (goodsListBean.getIndexList().size() > 0 && goodsListBean.getIndexList() != null) {
                    // Passing true clears the old dots before new ones are added, so reloading
                    // does not duplicate them.
                    ShouyeTopViewpager(oneLayout, goodsListBean.getIndexList(), true);
                }
                if (goodsListBean.getNewsList().size() > 0 && goodsListBean.getNewsList() != null) {
                    // A new adapter is made on every load rather than updating the old one;
                    // setViewPager has just set this field to null.
                    adapter = new MyShouyeListAdapter(goodsListBean.getNewsList());
                    shouye_list.setAdapter(adapter);
                }
            }
        }).execute(path);
    }



    public interface OneListerent{
        public void OneFangfa(int fragment_Id);
    }
    @Override
    public void onClick(View v) {
        // One Intent is reused for whichever screen the tapped view opens; ids not listed here do
        // nothing.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.xiaoxi_layout:
                intent.setClass(getActivity(), Person.class);
                startActivity(intent);
                break;
            case R.id.weininfuwu:
                intent.setClass(getActivity(), Weininfuwu.class);
                startActivity(intent);
                break;
            case R.id.shuzixiaofang:
                intent.setClass(getActivity(), TongZhiGongGaoActivity.class);
                startActivity(intent);
                break;
            case R.id.zaixianxuexi:
                intent.setClass(getActivity(), Zaixianxuexi.class);
                startActivity(intent);
                break;
            case R.id.yinhuanbaoguang:
                intent.setClass(getActivity(), GongYiActivity.class);
                startActivity(intent);
                break;
            case R.id.xiaofangchanpin:
                intent.setClass(getActivity(), XiaofangchanpinActivity.class);
                startActivity(intent);
                break;
            case R.id.shouye_list_title_one_layout:
                // Every tab first goes back to the grey style in initChange, then the tapped tab
                // is highlighted. This leaves exactly one highlighted tab.
                initChange();
                shouye_list_title_one_text.setTextColor(getResources().getColor(R.color.top_layout_color));
                shouye_list_title_one_line.setBackgroundColor(getResources().getColor(R.color.top_layout_color));
                // Tells the host activity which tab was chosen, by index (0 for the first tab up
                // to 3 for the fourth).
                listerent.OneFangfa(0);

                break;
            case R.id.shouye_list_title_two_layout:
                initChange();
                shouye_list_title_two_text.setTextColor(getResources().getColor(R.color.top_layout_color));
                shouye_list_title_two_line.setBackgroundColor(getResources().getColor(R.color.top_layout_color));
                listerent.OneFangfa(1);
                break;
            case R.id.shouye_list_title_three_layout:
                initChange();
                shouye_list_title_three_text.setTextColor(getResources().getColor(R.color.top_layout_color));
                shouye_list_title_three_line.setBackgroundColor(getResources().getColor(R.color.top_layout_color));
                listerent.OneFangfa(2);
                break;
            case R.id.shouye_list_title_four_layout:
                initChange();
                shouye_list_title_four_text.setTextColor(getResources().getColor(R.color.top_layout_color));
                // The fourth tab has no underline view, so only its text colour changes.
                listerent.OneFangfa(3);
                break;
        }

    }

    /*
    下拉刷新回调函数
    */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 17:
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    keyicang_layout.setVisibility(View.GONE);
                    mSwipeLayout.setRefreshing(false);
                    initData();
                    break;
            }
        }
    };

    @Override
    public void onRefresh() {
        // Delays one second before the refresh work runs on the main thread.
        mHandler.sendEmptyMessageDelayed(17, 1000);
    }

    /**
     * Resets the tabs to the unselected look: grey text for all four, and a light grey underline
     * for the three tabs that have one.
     */
    private void initChange() {
        shouye_list_title_one_text.setTextColor(getResources().getColor(R.color.hui_89));
        shouye_list_title_two_text.setTextColor(getResources().getColor(R.color.hui_89));
        shouye_list_title_three_text.setTextColor(getResources().getColor(R.color.hui_89));
        shouye_list_title_four_text.setTextColor(getResources().getColor(R.color.hui_89));
        shouye_list_title_one_line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        shouye_list_title_two_line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        shouye_list_title_three_line.setBackgroundColor(Color.parseColor("#E5E5E5"));
    }

    private List<ShouyeIndex> list_shouyeindex;

    /**
     * 首页轮播图数据
     */
    private void ShouyeTopViewpager(LinearLayout layout_select , List<ShouyeIndex> list, boolean mRefreshFlag) {
        // Forwards to setViewPager with its arguments reordered; initData always passes true here.
        setViewPager(list, layout_select , mRefreshFlag);
    }

    private void setViewPager(final List<ShouyeIndex> list1, final LinearLayout lay_view_select, boolean mRefreshFlag) {
        if (mRefreshFlag) {
            // This clears the news-list adapter field, not the banner's. initData assigns a new
            // one right after, but only when news items came back.
            adapter = null;
            if (lay_view_select != null && lay_view_select.getChildCount() > 0) {
                lay_view_select.removeAllViews();
            }
        }

        // Resets the selected dot to the first, to match the new adapter, which starts at page 0.
        oldIndex = 0;
        // Adds one dot per banner entry. Each pass marks child 0 as selected again, so after the
        // loop only the first dot is selected; with an empty list no dot is added.
        for (int j = 0; j < list1.size(); j++) {
            ImageView vew_select = new ImageView(getActivity());
            vew_select.setImageResource(R.drawable.view_select_false);
            vew_select.setPadding(6, 6, 6, 6);
            lay_view_select.addView(vew_select);
            ImageView view = (ImageView) lay_view_select.getChildAt(0);
            view.setImageResource(R.drawable.view_select_true);
        }
        viewPager.setAdapter(new MyPagerAdapter(list1));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The modulo maps the page position into the dot range; with 4 banners, position 2
                // selects dot 2. It also becomes the timer's starting point, so auto-scroll
                // continues from a page the user swiped to.
                currentItem = position % list1.size();
                // Uses oldIndex to turn off only the dot that was selected before, instead of
                // redrawing every dot.
                ImageView imageView = (ImageView) lay_view_select.getChildAt(oldIndex);
                imageView.setImageResource(R.drawable.view_select_false);
                imageView = (ImageView) lay_view_select.getChildAt(currentItem);
                imageView.setImageResource(R.drawable.view_select_true);
                oldIndex = currentItem;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Builds one page per banner entry. There are exactly as many pages as entries, so the
     * ViewPager does not loop by itself; ScrollTask wraps from the last page back to the first.
     */
    class MyPagerAdapter extends PagerAdapter {
        /**
         * Gets the inflater when the adapter is created, from the activity the fragment is
         * attached to at that time.
         */
        private LayoutInflater inflater = LayoutInflater.from(ShouyeFragments.this.getActivity());
        private List<ShouyeIndex> list;

        public MyPagerAdapter(List<ShouyeIndex> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View imageLayout = inflater.inflate(R.layout.viewpaper2, container,
                    false);
            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.imageView1);
            RelativeLayout relativeLayout = new RelativeLayout(getActivity());
            // The entry's image path is added to the server host; when loading fails, Picasso
            // shows the error drawable instead.
            String url = "http://server.example" + list.get(position).getImg();
            Picasso.with(getActivity()).load(url)
                    .error(R.drawable.error).into(imageView);
            // The tag keeps this page's index so that the click handler reads the matching entry
            // from the list.
            imageView.setTag(position);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position_id = (int) v.getTag();
                    Intent intent = new Intent(getActivity(), FlagXiangqingActivity.class);
                    // Passes the entry's id, image, content and type to the detail screen; the
                    // news-list click below sends a different set of keys.
                    intent.putExtra("id", list.get(position_id).getId());
                    intent.putExtra("Img", list.get(position_id).getImg());
                    intent.putExtra("Content", list.get(position_id).getIndexcontent());
                    intent.putExtra("type", list.get(position_id).getType());
                    Log.i("info", list.get(position_id).getIndexcontent());
                    startActivity(intent);
                }
            });

            ((ViewPager) container).addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    // 开启轮播图片的线程
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Index of the banner page shown or about to be shown. ScrollTask writes it on the executor
     * thread, and onPageSelected writes it on the main thread.
     */
    private int currentItem = 0;
    /**
     * Index of the dot that is now selected, so that onPageSelected can turn it off.
     */
    private int oldIndex = 0;

    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Runs on the main thread, where the ViewPager may be changed, and moves it to the
            // index ScrollTask just computed.
            viewPager.setCurrentItem(currentItem);
        }

        ;
    };

    /**
     * 首页
     * 列表
     */
    class MyShouyeListAdapter extends BaseAdapter {
        List<ShouyeNews> list;

        public MyShouyeListAdapter(List<ShouyeNews> list) {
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
            // The row position is used as the item id, since the news items are not given stable
            // ids here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                // The holder is created only for new rows. Recycled rows reuse the holder stored
                // in their tag and skip the findViewById lookups.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.shouye_list_iten_layout, null);
                viewHolder = new ViewHolder();
                viewHolder.shouye_list_item_title_only_one = (RelativeLayout) convertView.findViewById(R.id.shouye_list_item_title_only_one);
                viewHolder.list_item_title = (TextView) convertView.findViewById(R.id.list_item_title);
                viewHolder.list_item_text = (TextView) convertView.findViewById(R.id.list_item_text);
                viewHolder.list_item_time = (TextView) convertView.findViewById(R.id.list_item_time);
                viewHolder.list_item_image = (ImageView) convertView.findViewById(R.id.list_item_image);
                viewHolder.item_layout=(LinearLayout)convertView.findViewById(R.id.item_layout);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final ShouyeNews shouyeNewsbeans = list.get(position);
            // The title, summary and image path come Base64-encoded and are decoded before
            // display; the bytes are turned into text with the platform's default charset.
            viewHolder.list_item_title.setText(new String(Base64.decode(shouyeNewsbeans.getTitle(), Base64.DEFAULT)));
            viewHolder.list_item_text.setText(new String(Base64.decode(shouyeNewsbeans.getZhaiyao(), Base64.DEFAULT)));
            // Formats the item's add_time as year-month-day through Utils.DateFormat.
            viewHolder.list_item_time.setText(Utils.DateFormat(shouyeNewsbeans.getAdd_time(), "yyyy-MM-dd"));
            String url = "http://server.example" + new String(Base64.decode(shouyeNewsbeans.getImg(), Base64.DEFAULT));
            Picasso.with(getActivity()).load(url)
                    .error(R.drawable.error).into(viewHolder.list_item_image);
            // A new click listener is set on every bind. Each listener keeps its own item, so a
            // recycled row never opens a stale item.
            viewHolder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent();
                    intent.setClass(getActivity(),FlagXiangqingActivity.class);
                    intent.putExtra("id",shouyeNewsbeans.getId());
                    // The title, image and summary are passed still Base64-encoded, as they were
                    // received, not as the decoded text shown in the row.
                    intent.putExtra("title",shouyeNewsbeans.getTitle());
                    intent.putExtra("Img",shouyeNewsbeans.getImg());
                    intent.putExtra("zhaiyao",shouyeNewsbeans.getZhaiyao());
                    intent.putExtra("Content",shouyeNewsbeans.getContent());
                    intent.putExtra("add_time",shouyeNewsbeans.getAdd_time());
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            RelativeLayout shouye_list_item_title_only_one;
            LinearLayout item_layout;
            TextView list_item_title, list_item_text, list_item_time;
            ImageView list_item_image;
        }
    }

    int startX, startY, endX, endY;


    /**
     * 执行轮播图切换任务
     */

    private class ScrollTask implements Runnable {

        /**
         * This runs on the executor thread, so it only advances the index and posts to handler,
         * which changes the page on the main thread. The index wraps: with 4 banners, 3 becomes 0.
         * With no banners yet (or none at all) a step does nothing, so the timer keeps running.
         */
        public void run() {
            synchronized (viewPager) {
                if (list_shouyeindex == null || list_shouyeindex.isEmpty()) {
                    return;
                }
                currentItem = (currentItem + 1) % list_shouyeindex.size();
                handler.obtainMessage().sendToTarget();
            }
        }

    }

    /**
     * 启动轮播图线程
     */
    public void startTimer() {
        if (scheduledExecutorService == null || scheduledExecutorService.isShutdown()) {
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
            // The first step comes one second after starting, and then the banner moves on every
            // three seconds.
            scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 3, TimeUnit.SECONDS);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer together with the view so that no more steps post page changes to a
        // ViewPager that is gone.
        stopTimer();
    }

    /**
     * 结束轮播图的线程
     */

    public void stopTimer() {
        if (scheduledExecutorService == null) {
            return;
        }
        if (!scheduledExecutorService.isShutdown()) {
            // shutdown lets a step that is already running finish but starts no new ones. The
            // field is cleared afterwards so that the next startTimer makes a fresh executor.
            scheduledExecutorService.shutdown();
            scheduledExecutorService = null;
        }
    }

}
