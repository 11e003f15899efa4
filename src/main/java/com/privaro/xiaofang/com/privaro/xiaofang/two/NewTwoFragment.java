/*
 * Builds a tabbed screen with three fixed category titles, each tab showing a page fragment that
 * gets a fixed category id. onCreateView inflates the layout, initView looks up the views, and
 * initData fills the title list and connects the ViewPager, through MyAdapter, to the
 * PagerSlidingTabStrip. MyAdapter creates each page fragment once and keeps it in a field of this
 * outer fragment. Clicking person_layout starts the Person activity.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.two;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.privaro.xiaofang.R;
import com.privaro.xiaofang.com.privaro.xiaofang.newactivity.Person;
import com.privaro.xiaofang.com.privaro.xiaofang.uils.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级栏目主界面使用viewPggrt进行是活动管理
 */
public class NewTwoFragment extends Fragment {

    /**
     * One entry per tab; MyAdapter reads this list for both the page count and the tab labels.
     */
    private List<String> titles;
    private DisplayMetrics dm;
    private View view;
    private ViewPager pager;
    private PagerSlidingTabStrip tabs;
    private RelativeLayout person_layout;
    /**
     * Page fragments are cached here by MyAdapter.getItem; in this file only afrag, bfrag and
     * cfrag are ever assigned.
     */
    private AFrag afrag;
    private BFrag bfrag;
    private CFrag cfrag;
    private DFrag dfrag;
    private EFrag efrag;
    private FFrag ffrag;
    private GFrag gfrag;
    private AAFrag aafrag;
    private BBFrag bbfrag;
    private CCFrag ccfrag;
    private DDFrag ddfrag;
    private int mWidth;
    private ProgressBar bar;

    public NewTwoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        view = inflater.inflate(R.layout.activity_two, container, false);
        mWidth = getResources().getDisplayMetrics().widthPixels;

        // initView must run first, because initData uses the pager and tabs that initView looks
        // up.
        initView();
        initData();

        return view;
    }

    /**
     * Switches the pager to page po. It needs onCreateView to have run first, because pager is
     * null until then.
     */
    public void upData(int po) {
        pager.setCurrentItem(po);
    }

    private void initView() {
        dm = getResources().getDisplayMetrics();
        pager = (ViewPager) view.findViewById(R.id.pager);
        tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        person_layout = (RelativeLayout) view.findViewById(R.id.person_layout);
        person_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(getActivity(), Person.class);
                startActivity(intent);
            }
        });
        bar = (ProgressBar) view.findViewById(R.id.bar);
    }

    private void initData() {

        titles = new ArrayList<>();
        titles.add("消防新闻");
        titles.add("公益宣传");
        titles.add("卫士风采");
        // With the three titles above this is always true, so the tabs get no left or right
        // padding.
        if (titles.size() <= 4) {
            tabs.setTabPaddingLeftRight(0);
        }
        // The page fragments are this fragment's children, so they come and go with its view.
        pager.setAdapter(new MyAdapter(getChildFragmentManager(), titles));
        tabs.setViewPager(pager);
    }

    /**
     * Pager adapter over the titles list, handing out the cached page fragments held in the outer
     * fragment's fields.
     */
    public class MyAdapter extends FragmentPagerAdapter {
        List<String> titles;
        /**
         * Kept so that instantiateItem can run its own transaction; initData passes in the child
         * fragment manager.
         */
        public FragmentManager fm;

        public MyAdapter(FragmentManager fm, List<String> titles) {
            super(fm);
            this.titles = titles;
            this.fm = fm;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position indexes the titles list directly, so tab i is labelled with titles[i].
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when its manager holds no fragment for that
            // position; the null checks also reuse an instance already stored in a field. Each
            // page gets its fixed category id before it is first returned.
            switch (position) {
                case 0:
                    if (afrag == null) {
                        afrag = new AFrag();
                        afrag.setCategoryId("54");
                    }
                    return afrag;
                case 1:
                    if (bfrag == null) {
                        bfrag = new BFrag();
                        bfrag.setCategoryId("53");
                    }
                    return bfrag;
                case 2:
                    if (cfrag == null) {
                        cfrag = new CFrag();
                        cfrag.setCategoryId("55");
                    }
                    return cfrag;

                // Not reached while getCount is 3, since positions then run only from 0 to 2.
                default:
                    break;
            }
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class either reattaches the fragment the manager already holds for this
            // position or adds the one that getItem returned.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // A separate transaction shows the fragment, so a fragment that was hidden through the
            // same manager becomes visible again. commit() runs it later, not at once.
            fm.beginTransaction().show(fragment).commit();
            return fragment;
        }
    }
}
