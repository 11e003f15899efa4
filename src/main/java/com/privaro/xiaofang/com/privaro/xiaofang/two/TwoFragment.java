/*
 * Builds a tabbed screen whose categories come from a JSON request and not from fixed values.
 * onCreateView inflates the layout and looks up the views, then initData starts an
 * AsyncTaskJsonUtil request. When the JSONResult callback runs, it turns the response into
 * TwoFenleiBeans, stores its category list and only then connects the ViewPager and tab strip
 * through MyAdapter. MyAdapter decodes each Base64 category title for its tab. It creates at most
 * 11 page fragments, one per position, and caches each in a field of this outer fragment.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.two;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.valnevan.lpf.net.AsyncTaskJsonUtil;
import com.privaro.xiaofang.R;
import com.privaro.xiaofang.com.privaro.xiaofang.beans.TwoFenleiBeans;
import com.privaro.xiaofang.com.privaro.xiaofang.beans.TwoFenleiCategoryBeans;
import com.privaro.xiaofang.com.privaro.xiaofang.newactivity.Person;
import com.privaro.xiaofang.com.privaro.xiaofang.uils.PagerSlidingTabStrip;

import java.util.List;

import org.json.JSONObject;

/**
 * 二级栏目主界面使用viewPggrt进行是活动管理
 */
public class TwoFragment extends Fragment {

    /**
     * Null until the request callback sets it; MyAdapter keeps the same list as _titles.
     */
    List<TwoFenleiCategoryBeans> titles;
    private DisplayMetrics dm;
    private View view;
    private ViewPager pager;
    private PagerSlidingTabStrip tabs;
    private RelativeLayout person_layout;
    /**
     * Page fragments cached by MyAdapter.getItem, one field for each position from 0 to 10.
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

    public TwoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        view = inflater.inflate(R.layout.activity_two, container, false);
        mWidth = getResources().getDisplayMetrics().widthPixels;

        initView();
        initData();

        return view;
    }

    /**
     * Switches the pager to page po. It needs onCreateView to have run, because pager is null
     * before then, and the pages exist only after the request callback has set the adapter.
     */
    public void upData(int po) {
        pager.setCurrentItem(po);
    }

    private void initView() {
        dm = getResources().getDisplayMetrics();
        pager = (ViewPager) view.findViewById(R.id.pager);
        tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        person_layout = (RelativeLayout) view.findViewById(R.id.person_layout);
        // Clicking the person area starts the Person activity.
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

        String path = "http://api.example/phone/category.ashx?";
        AsyncTaskJsonUtil taskJsonUtil = new AsyncTaskJsonUtil(getActivity(),
                null, null, false, bar, true, "请稍等......", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void JSONResult(JSONObject jsonObject) {
                // The response can arrive after this fragment has been detached; without this
                // check, getChildFragmentManager would throw and the views it would touch belong
                // to a view that is gone.
                if (!isAdded()) {
                    return;
                }
                TwoFenleiBeans twoFenleiBeans = new TwoFenleiBeans(jsonObject);
                //第一次请求返回分类标题
                titles = twoFenleiBeans.getCategory();
                // Four or fewer categories get no left or right tab padding; for example, 3
                // categories skip the padding and 6 keep it.
                if (titles.size() <= 4) {
                    tabs.setTabPaddingLeftRight(0);
                }
                // The page fragments are this fragment's children, so they come and go with its view.
                pager.setAdapter(new MyAdapter(getChildFragmentManager(), titles));
                tabs.setViewPager(pager);
            }
        });
        // The request runs asynchronously, so onCreateView returns before any tab exists; the
        // pager has no adapter until JSONResult runs.
        taskJsonUtil.execute(path);
    }

    public class MyAdapter extends FragmentPagerAdapter {
        /**
         * The category list from the response, in tab order.
         */
        List<TwoFenleiCategoryBeans> _titles;

        public MyAdapter(FragmentManager fm, List<TwoFenleiCategoryBeans> titles) {
            super(fm);
            this._titles = titles;

        }


        /**
         * 栏目标题为base64编码，解码后显示
         */
        @Override
        public CharSequence getPageTitle(int position) {

            // Base64.decode throws IllegalArgumentException on input that is not valid Base64; the
            // decoded bytes become a String in the platform default charset.
            return new String(Base64.decode(_titles.get(position).getTitle(), Base64.DEFAULT));
        }

        @Override
        public int getCount() {
            // Caps the tabs at the 11 positions that getItem can fill: 14 categories give 11 tabs,
            // while 3 categories give 3.
            return Math.min(_titles.size(), 11);
        }

        /**
         * Positions 0 to 10 map to a fragment (A to G, then AA to DD); getCount shows no more
         * than these 11 categories.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    if (afrag == null) {
                        afrag = new AFrag();
                        // The id comes from the same list entry whose title labels this tab, so
                        // the page and its tab match. A cached fragment keeps the id it got when
                        // it was first created.
                        afrag.setCategoryId(_titles.get(position).getCategoryId());
                    }
                    return afrag;
                case 1:
                    if (bfrag == null) {
                        bfrag = new BFrag();
                        bfrag.setCategoryId(_titles.get(position).getCategoryId());
                    }
                    return bfrag;
                case 2:
                    if (cfrag == null) {
                        cfrag = new CFrag();
                        cfrag.setCategoryId(_titles.get(position).getCategoryId());
                    }
                    return cfrag;
                case 3:
                    if (dfrag == null) {
                        dfrag = new DFrag();
                        dfrag.setCategoryId(_titles.get(position).getCategoryId());
                    }
                    return dfrag;
                case 4:
                    if (efrag == null) {
                        efrag = new EFrag();
                        efrag.setCategoryId(_titles.get(position).getCategoryId());
                    }
                    return efrag;
                case 5:
                    if (ffrag == null) {
                        ffrag = new FFrag();
                        ffrag.setCategoryId(_titles.get(position).getCategoryId());
                    }
                    return ffrag;
                case 6:
                    if (gfrag == null) {
                        gfrag = new GFrag();
                        gfrag.setCategoryId(_titles.get(position).getCategoryId());
                    }
                    return gfrag;
                case 7:
                    if (aafrag == null) {
                        aafrag = new AAFrag();
                        aafrag.setCategoryId(_titles.get(position).getCategoryId());
                    }
                    return aafrag;
                case 8:
                    if (bbfrag == null) {
                        bbfrag = new BBFrag();
                        bbfrag.setCategoryId(_titles.get(position).getCategoryId());
                    }
                    return bbfrag;
                case 9:
                    if (ccfrag == null) {
                        ccfrag = new CCFrag();
                        ccfrag.setCategoryId(_titles.get(position).getCategoryId());
                    }
                    return ccfrag;
                case 10:
                    if (ddfrag == null) {
                        ddfrag = new DDFrag();
                        ddfrag.setCategoryId(_titles.get(position).getCategoryId());
                    }
                    return ddfrag;


                // Not reached, because getCount never returns more than 11.
                default:
                    break;
            }
            return null;
        }
    }
}
