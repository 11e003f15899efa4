/*
 * Builds a home screen from an inflated layout: five tiles that show toasts, four tab headers that
 * recolour themselves and report their index to the host activity, and a list of placeholder rows
 * inside a swipe-to-refresh container. onAttach stores the host activity as an OneListerent, then
 * onCreateView inflates the layout and runs initView and initData in that order. A scroll listener
 * on the list shows or hides keyicang_layout and turns pull-to-refresh on or off from the scroll
 * position and the list size. A refresh posts a delayed message to mHandler, which redraws the
 * list, hides keyicang_layout and stops the spinner.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.one;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnevan.lpf.refresh.PullToRefreshHeadView;
import com.valnevan.lpf.utils.ToastUtil;
import com.privaro.xiaofang.R;
import com.privaro.xiaofang.com.privaro.xiaofang.uils.View4;

import java.util.ArrayList;
import java.util.List;

/**
 * One onClick serves every tile and tab header, dispatching on the clicked view's id; onRefresh is
 * called by the swipe container.
 */
public class ShouyeFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private PullToRefreshHeadView headView;
    private View view;
    private ListView shouye_list;
    private TextView empty_text;
    private int mWidth;
    /**
     * The same list object is handed to the adapter, so the adapter and the scroll listener's size
     * checks always see the same rows.
     */
    private List<String> list;
    private MyShouyeListAdapter adapter;

    private RelativeLayout weininfuwu;
    private RelativeLayout shuzixiaofang;
    private RelativeLayout zaixianxuexi;
    private RelativeLayout yinhuanbaoguang;
    private RelativeLayout xiaofangchanpin;
    private RelativeLayout keyicang_layout;
    private RelativeLayout shouye_yueyuexiaofang;
    private RelativeLayout shouye_zhishixuexi;
    private RelativeLayout shouye_banshiyidiantong;
    private RelativeLayout shouye_anquanniwota;
    private RelativeLayout shouye_yinhuanbaoguang;
    private RelativeLayout shouye_xiaofangdaguanjia;
    private RelativeLayout shouye_list_title_one_layout;
    private RelativeLayout shouye_list_title_two_layout;
    private RelativeLayout shouye_list_title_three_layout;
    private RelativeLayout shouye_list_title_four_layout;

    private TextView shouye_list_title_one_text;
    private TextView shouye_list_title_two_text;
    private TextView shouye_list_title_three_text;
    private TextView shouye_list_title_four_text;

    private View4 view4;
    /**
     * Set in onAttach; the tab-header branches of onClick call it.
     */
    private OneListerent listerent;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any failed cast is rethrown as a ClassCastException with the message "onAttach", so a
        // host that does not implement OneListerent fails when attached rather than on the first
        // tab click.
        try {
            listerent = (OneListerent) activity;
        } catch (Exception e) {
            throw new ClassCastException("onAttach");
        }
    }

    /**
     * The host activity receives the tapped tab header's index, from 0 for the first header to 3
     * for the fourth.
     */
    public interface OneListerent {
        void OneFangfa(int index);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.activity_shouye, container, false);

        mWidth = getResources().getDisplayMetrics().widthPixels;
        // initView must run first, because initData fills list and sets the adapter on
        // shouye_list, and both are created inside initView.
        initView();
        initData();

        return view;

    }

    private void initView() {
        // View lookups come first because the listeners set below use shouye_list, keyicang_layout
        // and list.
        initFindView();
        list = new ArrayList<String>();
        view4 = (View4) view.findViewById(R.id.view4);
        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.id_swipe_ly);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeColors(Color.RED, Color.RED);
        shouye_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Shows the tapped row's position as text, for example "0" for the top row.
                ToastUtil.showToast(getActivity(), position + "");
            }
        });
        shouye_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The list counts as scrolled to the very top only when position 0 is first and
                // its child's top edge is exactly 0. Then keyicang_layout is hidden and
                // pull-to-refresh is allowed.
                if (firstVisibleItem == 0) {
                    View firstVisibleItemView = shouye_list.getChildAt(0);
                    if (firstVisibleItemView != null && firstVisibleItemView.getTop() == 0) {
                        keyicang_layout.setVisibility(View.GONE);
                        mSwipeLayout.setEnabled(true);
                    } else {
                        // This branch is reached when row 0 is partly scrolled off (its top is
                        // negative) or when there is no child view. With an empty list the refresh
                        // gesture stays enabled so the user can still pull.
                        if (list.size() == 0) {
                            keyicang_layout.setVisibility(View.GONE);
                            mSwipeLayout.setEnabled(true);
                        } else {
                            keyicang_layout.setVisibility(View.VISIBLE);
                            mSwipeLayout.setEnabled(false);
                        }
                    }
                } else if (visibleItemCount + firstVisibleItem == totalItemCount) {
                    if (list.size() == 0) {
                        keyicang_layout.setVisibility(View.GONE);
                        mSwipeLayout.setEnabled(true);
                    } else {
                        keyicang_layout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (list.size() == 0) {
                        keyicang_layout.setVisibility(View.GONE);
                        mSwipeLayout.setEnabled(true);
                    } else {
                        keyicang_layout.setVisibility(View.VISIBLE);
                        mSwipeLayout.setEnabled(false);
                    }
                }
            }
        });
    }

    private void initData() {
        // Five empty strings act as placeholder rows; getView ignores the string values and uses
        // only the position.
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");

        adapter = new MyShouyeListAdapter(list);
        shouye_list.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.weininfuwu:
                ToastUtil.showToast(getActivity(), "为您服务");
                break;
            case R.id.shuzixiaofang:
                ToastUtil.showToast(getActivity(), "通知公告");
                break;
            case R.id.zaixianxuexi:
                ToastUtil.showToast(getActivity(), "在线学习");
                break;
            case R.id.yinhuanbaoguang:
                ToastUtil.showToast(getActivity(), "隐患曝光");
                break;
            case R.id.xiaofangchanpin:
                ToastUtil.showToast(getActivity(), "消防产品");
                break;
            case R.id.shouye_list_title_one_layout:
                // initChange first greys all four headers, so after the next line exactly one
                // header carries the highlight colour.
                initChange();
                shouye_list_title_one_text.setTextColor(getResources().getColor(R.color.top_layout_color));
                listerent.OneFangfa(0);
                break;
            case R.id.shouye_list_title_two_layout:
                initChange();
                shouye_list_title_two_text.setTextColor(getResources().getColor(R.color.top_layout_color));
                listerent.OneFangfa(1);
                break;
            case R.id.shouye_list_title_three_layout:
                initChange();
                shouye_list_title_three_text.setTextColor(getResources().getColor(R.color.top_layout_color));
                listerent.OneFangfa(2);
                break;
            case R.id.shouye_list_title_four_layout:
                initChange();
                shouye_list_title_four_text.setTextColor(getResources().getColor(R.color.top_layout_color));
                listerent.OneFangfa(3);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Message code 17 is the only case mHandler handles; it ends the refresh one second (1000
        // ms) after the pull.
        mHandler.sendEmptyMessageDelayed(17, 1000);
    }

    class MyShouyeListAdapter extends BaseAdapter {
        List<String> list;

        public MyShouyeListAdapter(List<String> list) {
            super();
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
            // The row id is simply its position.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // A new row is inflated only when the list offers no recycled view; the ViewHolder
            // saved in the tag avoids repeating findViewById on reuse.
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.shouye_list_iten_layout, null);
                holder = new ViewHolder();
                holder.shouye_list_item_title_only_one = (RelativeLayout) view.findViewById(R.id.shouye_list_item_title_only_one);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Only row 0 shows its title section. The GONE branch is needed because a recycled
            // view that last showed row 0 would otherwise keep the section visible on another row.
            if (i == 0) {
                holder.shouye_list_item_title_only_one.setVisibility(View.VISIBLE);
            } else {
                holder.shouye_list_item_title_only_one.setVisibility(View.GONE);
            }
            return view;
        }

        class ViewHolder {
            RelativeLayout shouye_list_item_title_only_one;
        }
    }

    /**
     * A Handler built without a Looper binds to the thread that creates the fragment. Here that is
     * the UI thread, so handleMessage may touch views.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 17:
                    // Redraws rows from the shared list, then hides keyicang_layout and stops the
                    // spinner.
                    adapter.notifyDataSetChanged();
                    keyicang_layout.setVisibility(View.GONE);
                    mSwipeLayout.setRefreshing(false);
                    break;
            }
        }

    };
    private boolean isTop = true;
    private SwipeRefreshLayout mSwipeLayout;

    private void initFindView() {
        shouye_list = (ListView) view.findViewById(R.id.shouye_list);
        shouye_list.setFocusable(false);
        //为了禁止ListView获焦
        empty_text = (TextView) view.findViewById(R.id.empty_text);
        // The ListView shows empty_text whenever the adapter's count is 0.
        shouye_list.setEmptyView(empty_text);

        // Visibility of this layout is driven by the scroll listener and reset to GONE when a
        // refresh finishes.
        keyicang_layout = (RelativeLayout) view.findViewById(R.id.keyicang_layout);

        // Every tile and tab header registers this fragment as its click listener, so each new
        // clickable view also needs a matching case in onClick.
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

        // These four text views are recoloured together by initChange and singly by onClick.
        shouye_list_title_one_text = (TextView) view.findViewById(R.id.shouye_list_title_one_text);
        shouye_list_title_two_text = (TextView) view.findViewById(R.id.shouye_list_title_two_text);
        shouye_list_title_three_text = (TextView) view.findViewById(R.id.shouye_list_title_three_text);
        shouye_list_title_four_text = (TextView) view.findViewById(R.id.shouye_list_title_four_text);
    }

    /**
     * Resets all four tab header texts to the grey hui_89 colour before onClick highlights the
     * selected one.
     */
    private void initChange() {
        shouye_list_title_one_text.setTextColor(getResources().getColor(R.color.hui_89));
        shouye_list_title_two_text.setTextColor(getResources().getColor(R.color.hui_89));
        shouye_list_title_three_text.setTextColor(getResources().getColor(R.color.hui_89));
        shouye_list_title_four_text.setTextColor(getResources().getColor(R.color.hui_89));
    }

}
