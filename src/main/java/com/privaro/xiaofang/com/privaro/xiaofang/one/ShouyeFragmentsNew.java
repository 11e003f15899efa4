/*
 * Builds a home screen: a pull-to-refresh news list whose header holds a paging image banner with
 * indicator dots, plus shortcut tiles and four title tabs. onCreateView inflates the layout, wires
 * the views in initView and then calls initData, whose asynchronous JSON callback fills both the
 * banner (through setViewPager) and the list (through MyShouyeListAdapter). Touches on the banner
 * coordinate shared state: the swipe layout's enabled flag, the isViewpage flag read by the list
 * scroll listener, and the scroll timer, whose background task advances currentItem and hands the
 * page change to a Handler. Tab clicks are forwarded to the host activity through OneListerent.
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
import com.valnevan.lpf.utils.ToastUtil;
import com.valnevan.lpf.utils.Utils;
import com.squareup.picasso.Picasso;
import com.privaro.xiaofang.R;
import com.privaro.xiaofang.com.privaro.xiaofang.activity.FlagXiangqingActivity;
import com.privaro.xiaofang.com.privaro.xiaofang.beans.ShouyeBeans;
import com.privaro.xiaofang.com.privaro.xiaofang.beans.ShouyeIndex;
import com.privaro.xiaofang.com.privaro.xiaofang.beans.ShouyeNews;
import com.privaro.xiaofang.com.privaro.xiaofang.newactivity.Person;
import com.privaro.xiaofang.com.privaro.xiaofang.newactivity.Weininfuwu;
import com.privaro.xiaofang.com.privaro.xiaofang.newactivity.XiaofangchanpinActivity;
import com.privaro.xiaofang.com.privaro.xiaofang.newactivity.Zaixianxuexi;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ShouyeFragmentsNew extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private View view;
    private ListView shouye_list;
    private MyShouyeListAdapter adapter;
    private TextView empty_text;
    private View mHeaderView;
    private ViewPager viewPager;
    private LinearLayout oneLayout;
    /**
     * Set true only when a touch on the banner ends or is cancelled, and false while it is pressed
     * or dragged; the list scroll listener re-enables refresh at the top only when it is true.
     */
    private boolean isViewpage = false;
    private RelativeLayout keyicang_layout;
    private RelativeLayout weininfuwu, shuzixiaofang, zaixianxuexi, yinhuanbaoguang, xiaofangchanpin;
    private RelativeLayout shouye_list_title_one_layout, shouye_list_title_two_layout, shouye_list_title_three_layout, shouye_list_title_four_layout;
    private TextView shouye_list_title_one_text, shouye_list_title_two_text, shouye_list_title_three_text, shouye_list_title_four_text;
    private TextView shouye_list_title_one_line, shouye_list_title_two_line, shouye_list_title_three_line, shouye_list_title_four_line;
    private SwipeRefreshLayout mSwipeLayout;
    private RelativeLayout xiaoxi_layout;
    /**
     * Screen width in pixels, read in onCreateView before initView so the banner row can be sized
     * from it.
     */
    private int width;
    /**
     * Host activity cast in onAttach; receives the index of the tapped title tab.
     */
    private OneListerent listerent;

    /**
     * The host activity must implement OneListerent; any other host makes the cast fail and the
     * fragment throws ClassCastException during attach.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listerent = (OneListerent) activity;
        } catch (Exception e) {
            throw new ClassCastException("onAttach");
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_shouyesnew, container, false);
        // Must be read before initView, which sizes the header row from it.
        width = getResources().getDisplayMetrics().widthPixels;
        initView();
        initData();
        return view;
    }


    private void initView() {
        shouye_list = (ListView) view.findViewById(R.id.shouye_list);
        shouye_list.setFocusable(false);
        empty_text = (TextView) view.findViewById(R.id.empty_text);
        // The list shows empty_text while it has no adapter or no rows, for example before the
        // first response arrives or after one without news; tapping that text issues the request
        // again.
        shouye_list.setEmptyView(empty_text);
        empty_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });
        // The header is inflated without a parent and added here, before initData's callback ever
        // calls setAdapter on the list.
        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.shouye_list_head_layout, null);
        shouye_list.addHeaderView(mHeaderView);
        viewPager = (ViewPager) mHeaderView.findViewById(R.id.vPager);
        oneLayout = (LinearLayout) mHeaderView.findViewById(R.id.one_layout);
        RelativeLayout one_layout = (RelativeLayout) mHeaderView.findViewById(R.id.relativeLayout2);
        // The row is kept at a quarter of the screen width; on a 1080-pixel-wide screen it is 1080
        // by 270.
        one_layout.setLayoutParams(new LinearLayout.LayoutParams(width, width / 4));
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
        shouye_list_title_four_line = (TextView) view.findViewById(R.id.shouye_list_title_four_line);

        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.id_swipe_ly);
        mSwipeLayout.setOnRefreshListener(this);
        // The same colour is passed twice, so the refresh spinner shows only red.
        mSwipeLayout.setColorSchemeColors(Color.RED, Color.RED);
        xiaoxi_layout = (RelativeLayout) view.findViewById(R.id.xiaoxi_layout);
        xiaoxi_layout.setOnClickListener(this);

        shouye_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                ToastUtil.showToast(getActivity(), position + "");
            }
        });

        shouye_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem == 0) {
                    if (isViewpage) {
                        mSwipeLayout.setEnabled(true);
                    }
                    keyicang_layout.setVisibility(View.GONE);
                } else if ((visibleItemCount + firstVisibleItem) == totalItemCount) {
                    keyicang_layout.setVisibility(View.VISIBLE);
                    mSwipeLayout.setEnabled(false);
                } else {
                    keyicang_layout.setVisibility(View.VISIBLE);
                    mSwipeLayout.setEnabled(false);
                }
            }
        });
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
              // A drag on the pager disables pull-to-refresh, so a sideways swipe is not taken as
              // a refresh gesture, and it pauses the auto-scroll. Releasing, or the list taking
              // the gesture over (a cancel), restores both.
              if(motionEvent.getAction()== MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL){
                  isViewpage=true;
                  mSwipeLayout.setEnabled(true);
                  startTimer();//开始定时器
              }else  if(motionEvent.getAction()==MotionEvent.ACTION_MOVE){
                  isViewpage=false;
                  mSwipeLayout.setEnabled(false);
                  stopTimer();//停止定时器
              }else  if(motionEvent.getAction()==MotionEvent.ACTION_DOWN){
                  isViewpage=false;
                  stopTimer();
                  mSwipeLayout.setEnabled(false);
              }
                // Returning false leaves the event unconsumed, so the ViewPager still receives it
                // and pages normally.
                return false;
            }
        });
    }

    /**
     * Banner entries from the latest response; ScrollTask reads its size to wrap currentItem, and
     * it is replaced on each response even when empty.
     */
    private List<ShouyeIndex> list_shouyeindex;

    /**
     * Runs at start, on a tap of the empty view and after each pull-to-refresh. The callback
     * rebuilds the banner from the index list and creates a new list adapter from the news list;
     * when either list is empty, that part of the screen is left as it was.
     */
    private void initData() {
        String path = "http://app-server.example/phone/index.ashx";
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(getActivity(), null, null, false, null, true, "请稍等......", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void JSONResult(JSONObject jsonObject) {
                ShouyeBeans goodsListBean = new ShouyeBeans(jsonObject);
                list_shouyeindex = goodsListBean.getIndexList();
                if (goodsListBean.getIndexList().size() > 0 && goodsListBean.getIndexList() != null) {
                    // Passing true makes setViewPager clear the old indicator dots first, so a
                    // reload does not append a second set.
                    ShouyeTopViewpager(oneLayout, goodsListBean.getIndexList(), true);
                }
                if (goodsListBean.getNewsList().size() > 0 && goodsListBean.getNewsList() != null) {
                    // setViewPager, called just above, sets adapter to null, so if this response
                    // has no news the field stays null and the refresh handler skips
                    // notifyDataSetChanged.
                    adapter = new MyShouyeListAdapter(goodsListBean.getNewsList());
                    shouye_list.setAdapter(adapter);
                }

            }
        });
        jsonUtil.execute(path);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.xiaoxi_layout:
                intent.setClass(getActivity(), Person.class);
                startActivity(intent);

                break;
            case R.id.weininfuwu:
                ToastUtil.showToast(getActivity(), "为您服务");
                intent.setClass(getActivity(), Weininfuwu.class);
                startActivity(intent);
                break;
            case R.id.shuzixiaofang:
                ToastUtil.showToast(getActivity(), "数字消防");
                break;
            case R.id.zaixianxuexi:
                ToastUtil.showToast(getActivity(), "在线学习");
                intent.setClass(getActivity(), Zaixianxuexi.class);
                startActivity(intent);
                break;
            case R.id.yinhuanbaoguang:
                ToastUtil.showToast(getActivity(), "隐患曝光");
                break;
            case R.id.xiaofangchanpin:
                ToastUtil.showToast(getActivity(), "消防产品");
                intent.setClass(getActivity(), XiaofangchanpinActivity.class);
                startActivity(intent);
                break;

            // Each tab resets all four tabs to grey through initChange, then colours its own text
            // and underline and reports its index, 0 to 3, to the host.
            case R.id.shouye_list_title_one_layout:
                initChange();
                shouye_list_title_one_text.setTextColor(getResources().getColor(R.color.top_layout_color));
                shouye_list_title_one_line.setBackgroundColor(getResources().getColor(R.color.top_layout_color));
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
                shouye_list_title_four_line.setBackgroundColor(getResources().getColor(R.color.top_layout_color));
                listerent.OneFangfa(3);
                break;
        }

    }

    @Override
    public void onRefresh() {
        mHandler.sendEmptyMessageDelayed(17, 1000);
    }

    /**
     * Runs on the looper of the thread that created the fragment; only message code 17, posted by
     * onRefresh, does any work.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 17:
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // The top bar is hidden again because the list is back at its header after a
                    // pull-to-refresh.
                    keyicang_layout.setVisibility(View.GONE);
                    mSwipeLayout.setRefreshing(false);
                    initData();
                    break;
            }
        }
    };

    /**
     * Returns every tab to the unselected look; callers then highlight the chosen tab, so exactly
     * one tab ends up coloured.
     */
    private void initChange() {
        shouye_list_title_one_text.setTextColor(getResources().getColor(R.color.hui_89));
        shouye_list_title_two_text.setTextColor(getResources().getColor(R.color.hui_89));
        shouye_list_title_three_text.setTextColor(getResources().getColor(R.color.hui_89));
        shouye_list_title_four_text.setTextColor(getResources().getColor(R.color.hui_89));

        shouye_list_title_one_line.setBackgroundColor(Color.parseColor("#898989"));
        shouye_list_title_two_line.setBackgroundColor(Color.parseColor("#898989"));
        shouye_list_title_three_line.setBackgroundColor(Color.parseColor("#898989"));
        shouye_list_title_four_line.setBackgroundColor(Color.parseColor("#898989"));
    }

    /**
     * Shows one row per news item. The title, summary and image path arrive Base64-encoded and are
     * decoded for display, while the date goes through Utils.DateFormat.
     */
    class MyShouyeListAdapter extends BaseAdapter {
        List<ShouyeNews> list;

        public MyShouyeListAdapter(List<ShouyeNews> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // The list comes from the response and is held as given; getItemId is simply the row
            // position.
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Rows are recycled: a new row is inflated and its views cached in a ViewHolder only
            // when no old row is passed in; otherwise the cached holder is reused.
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.shouye_list_iten_layout, null);
                holder = new ViewHolder();
                holder.shouye_list_item_title_only_one = (RelativeLayout) view.findViewById(R.id.shouye_list_item_title_only_one);
                holder.list_item_title = (TextView) view.findViewById(R.id.list_item_title);
                holder.list_item_text = (TextView) view.findViewById(R.id.list_item_text);
                holder.list_item_time = (TextView) view.findViewById(R.id.list_item_time);
                holder.list_item_image = (ImageView) view.findViewById(R.id.list_item_image);
                holder.item_layout = (LinearLayout) view.findViewById(R.id.item_layout);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final ShouyeNews shouyeNewsbeans = list.get(i);
            // Only the first news row shows the section heading block; it must be hidden again on
            // other rows because a recycled row may be the one that showed it.
            if (i == 0) {
                holder.shouye_list_item_title_only_one.setVisibility(View.VISIBLE);
            } else {
                holder.shouye_list_item_title_only_one.setVisibility(View.GONE);
            }
            holder.list_item_title.setText(new String(Base64.decode(shouyeNewsbeans.getTitle(), Base64.DEFAULT)));
            holder.list_item_text.setText(new String(Base64.decode(shouyeNewsbeans.getZhaiyao(), Base64.DEFAULT)));
            holder.list_item_time.setText(Utils.DateFormat(shouyeNewsbeans.getAdd_time(), "yyyy-MM-dd"));
            // The decoded image path is appended to the server base address; a failed load shows
            // R.drawable.error.
            Picasso.with(getActivity()).load("http://app-server.example" + new String(Base64.decode(shouyeNewsbeans.getImg(), Base64.DEFAULT))).error(R.drawable.error).into(holder.list_item_image);
            // The listener is reset on every bind so a recycled row opens the item it now shows;
            // the extras carry the bean's values as stored, so title, Img and zhaiyao are passed
            // still encoded.
            holder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), FlagXiangqingActivity.class);
                    intent.putExtra("id", shouyeNewsbeans.getId());
                    intent.putExtra("title", shouyeNewsbeans.getTitle());
                    intent.putExtra("Img", shouyeNewsbeans.getImg());
                    intent.putExtra("zhaiyao", shouyeNewsbeans.getZhaiyao());
                    intent.putExtra("Content", shouyeNewsbeans.getContent());
                    intent.putExtra("add_time", shouyeNewsbeans.getAdd_time());
                    startActivity(intent);
                }
            });

            return view;
        }

        class ViewHolder {
            TextView list_item_title, list_item_text, list_item_time;
            ImageView list_item_image;
            LinearLayout item_layout;
            RelativeLayout shouye_list_item_title_only_one;
        }
    }
    /**
     * Implemented by the host activity and called with the tapped title tab's index, 0 to 3.
     */
    public interface OneListerent{
        public void  OneFangfa(int position);
    }


    /**
     * Forwards to setViewPager with the banner's dot container and the refresh flag.
     */
    private void ShouyeTopViewpager(LinearLayout lay_view_select, List<ShouyeIndex> list, boolean mRefreshFlag) {
        setViewPager(list, lay_view_select, mRefreshFlag);
    }

    /**
     * Builds the indicator dots and the banner adapter, then keeps the highlighted dot in step
     * with the page. With mRefreshFlag true, the list adapter field is cleared and any existing
     * dots are removed before new ones are added.
     */
    private void setViewPager(final List<ShouyeIndex> list1, final LinearLayout lay_view_select, boolean mRefreshFlag) {
        if (mRefreshFlag) {
            adapter = null;
            if (lay_view_select == null || lay_view_select.getChildCount() <= 0) {
            } else {
                lay_view_select.removeAllViews();
            }
        }
        // One indicator dot is created per slide. On every pass, child 0 is re-marked as selected,
        // so the first dot ends up highlighted and is the one to switch off next.
        oldIndex = 0;
        // For an empty list no dots are added, and the banner has no pages.
        for (int i = 0; i < list1.size(); i++) {
            ImageView viewSelect = new ImageView(getActivity());
            viewSelect.setImageResource(R.drawable.view_select_false);
            viewSelect.setPadding(6, 6, 6, 6);
            lay_view_select.addView(viewSelect);
            ((ImageView) lay_view_select.getChildAt(0)).setImageResource(R.drawable.view_select_true);
        }
        viewPager.setAdapter(new MyPagerAdapter(list1));
        // Each call installs a new listener bound to this list and this dot container, replacing
        // the one from the previous response.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // getCount equals the list size, so position is already in range and the modulo
                // leaves it unchanged, for example 2 % 3 = 2; storing it in currentItem lets the
                // auto-scroll carry on from the page the user swiped to.
                currentItem = position % list1.size();
                ((ImageView) lay_view_select.getChildAt(oldIndex)).setImageResource(R.drawable.view_select_false);
                ((ImageView) lay_view_select.getChildAt(currentItem)).setImageResource(R.drawable.view_select_true);
                // The dot just lit becomes the one to switch off on the next page change.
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
     * Null when no auto-scroll is running; startTimer and stopTimer create and discard it.
     */
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Index of the banner page to show; written by ScrollTask on the executor thread and by
     * onPageSelected.
     */
    private int currentItem = 0;
    private int oldIndex = 0;

    /**
     * ScrollTask runs off this thread, so it only posts an empty message and setCurrentItem runs
     * here instead.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            viewPager.setCurrentItem(currentItem);
        }
    };

    /**
     * Advances the banner by one page with wrap-around: with 4 entries and currentItem 3, (3 + 1)
     * % 4 gives 0, back to the first page. Returns without posting when there are no entries.
     */
    private class ScrollTask implements Runnable {
        @Override
        public void run() {
            synchronized (viewPager) {
                if (list_shouyeindex == null || list_shouyeindex.isEmpty()) {
                    return;
                }
                currentItem = (currentItem + 1) % list_shouyeindex.size();
                handler.obtainMessage().sendToTarget();// 通过Handler切换图片
            }
        }
    }

    /**
     * Creating a scheduler only when none is running means repeated calls, one per touch release,
     * do not stack several schedules; the first advance comes after 1 second, then every 3
     * seconds.
     */
    public void startTimer() {
        if (scheduledExecutorService == null || scheduledExecutorService.isShutdown()) {
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
            scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 3, TimeUnit.SECONDS);
        }
    }

    /**
     * Stops the scroll task when the view is torn down so it no longer posts page changes to a
     * pager that is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopTimer();
    }

    /**
     * Shutdown lets no new runs start, and clearing the field lets the next startTimer create a
     * fresh scheduler.
     */
    public void stopTimer() {
        if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
            scheduledExecutorService.shutdown();
            scheduledExecutorService = null;
        }
    }

    /**
     * Serves one banner page per index entry; each page's root view is both what is added to the
     * pager and the key returned to it, so isViewFromObject can compare by identity.
     */
    class MyPagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;
        private List<ShouyeIndex> list;

        public MyPagerAdapter(List<ShouyeIndex> list) {
            inflater = LayoutInflater.from(getActivity());
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View imageLayout = inflater.inflate(R.layout.viewpaper2, container, false);

            final ImageView imageView = (ImageView) imageLayout
                    .findViewById(R.id.imageView1);
            RelativeLayout layout = new RelativeLayout(getActivity());

            // Unlike the news rows, the banner image path is used as stored, without Base64
            // decoding, and a failed load shows R.drawable.error.
            Picasso.with(getActivity()).load("http://app-server.example" + list.get(position).getImg()).error(R.drawable.error).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            ((ViewPager) container).addView(imageLayout, 0);
            return imageLayout;

        }
    }

}
