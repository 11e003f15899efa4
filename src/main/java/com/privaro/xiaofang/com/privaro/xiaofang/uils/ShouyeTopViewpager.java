/*
 * Runs an auto-advancing image banner. It binds a ViewPager to a list of ShouyeIndex items, adds
 * one indicator dot per item to a LinearLayout, and highlights the dot for the selected page.
 * startTimer starts a single-thread scheduler that advances currentItem and posts to a Handler,
 * which then moves the pager. stopTimer shuts the scheduler down. Touches on the pager stop the
 * timer on down and move and restart it on up. All setup happens in the constructor, which does
 * not start the timer.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.uils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;
import com.privaro.xiaofang.R;
import com.privaro.xiaofang.com.privaro.xiaofang.beans.ShouyeIndex;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ShouyeTopViewpager {


    private ImageLoader imageLoader ;
    private DisplayImageOptions options;
    private ViewPager pager;
    private MyPagerAdapter adapter;
    private List<ShouyeIndex> list;
    private Context context;
    private LinearLayout lay_view_select;
    /**
     * 当前图片的索引号
     */
    private int currentItem = 0;
    /**
     * Index of the dot now highlighted, so the next page change can clear it.
     */
    private int oldIndex = 0;
    /**
     * When true, setViewPager removes existing dots from the indicator layout before adding new
     * ones.
     */
    private boolean mRefreshFlag;
    private SwipeRefreshLayout refreshLayout;



    public ShouyeTopViewpager(Context context, ImageLoader imageLoader, DisplayImageOptions options, ViewPager viewPager
            , LinearLayout lay_view_select, List<ShouyeIndex> list, boolean mRefreshFlag, SwipeRefreshLayout refreshLayout) {

        this.imageLoader = imageLoader;
        pager = viewPager;
        this.context = context;
        this.options = options;
        this.mRefreshFlag = mRefreshFlag;
        this.refreshLayout =refreshLayout;
        setViewPager(list, lay_view_select);
    }


    private void setViewPager(List<ShouyeIndex> lois, LinearLayout lay_view_select) {
        //刷新数据
        if (mRefreshFlag) {
            if (adapter != null) {
                adapter = null;
            }
            if (lay_view_select != null) {
                if (lay_view_select.getChildCount() > 0) {
                    lay_view_select.removeAllViews();
                }
            }
        }

        list = lois;
        // Every pass adds an unselected dot and then marks child 0 selected, so with 3 items there
        // are three dots and only the first is highlighted; an empty list adds none.
        for (int i = 0; i < list.size(); i++) {
            ImageView iv = new ImageView(context);
            iv.setImageResource(R.drawable.view_select_false);
            // Padding values are in pixels, not density-independent units.
            iv.setPadding(6, 6, 6, 6);
            lay_view_select.addView(iv);
            ((ImageView) lay_view_select.getChildAt(0)).setImageResource(R.drawable.view_select_true);
        }
        adapter = new MyPagerAdapter();
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // getCount returns list.size(), so positions already run from 0 to size−1 and the
                // modulo leaves them unchanged; with 4 items, selecting page 3 clears the dot at
                // oldIndex and lights dot 3.
                currentItem = position % list.size();
                ((ImageView) lay_view_select.getChildAt(oldIndex)).setImageResource(R.drawable.view_select_false);
                ((ImageView) lay_view_select.getChildAt(currentItem)).setImageResource(R.drawable.view_select_true);
                oldIndex = currentItem;
            }
        });
        pager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning false at the end lets the ViewPager still handle the touch; this
                // listener only reacts to it.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    startTimer();
                    // The refresh layout is disabled on every handled action, up included, and
                    // nothing in this class enables it again.
                    refreshLayout.setEnabled(false);
                    Log.i("info", "MotionEvent.ACTION_UP");

                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

                    refreshLayout.setEnabled(false);
                    stopTimer();
                    Log.i("info", "MotionEvent.ACTION_MOVE");

                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    stopTimer();
                    Log.i("info", "MotionEvent.ACTION_DOWN");
                    refreshLayout.setEnabled(false);
                }

                return false;
            }
        });
    }

    /**
     * A Handler built without a Looper binds to the creating thread's looper, so this object must
     * be created on the main thread for setCurrentItem to run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The message carries no data; the page comes from currentItem, which ScrollTask
            // updated on the scheduler thread.
            pager.setCurrentItem(currentItem);
        }

    };

    private class ScrollTask implements Runnable {
        @Override
        public void run() {
            synchronized (pager) {
                // The index wraps after the last item, so with 3 items it goes from 2 to 0 and the
                // banner returns to the first page.
                currentItem = (currentItem + 1) % list.size();
                handler.obtainMessage().sendToTarget();
            }
        }
    }

    private ScheduledExecutorService scheduledExecutorService;

    public void startTimer() {
        // A new scheduler is made only when none is running, so repeated up events do not stack
        // timers.
        if (scheduledExecutorService == null || scheduledExecutorService.isShutdown()) {
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
            // The first advance comes 1 second after start, then one every 3 seconds at a fixed
            // rate.
            scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 3, TimeUnit.SECONDS);
        }
    }


    public void stopTimer() {
        if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()){
            // shutdown stops further runs but does not interrupt one already running, which may
            // still post one page change; clearing the field lets startTimer build a fresh
            // scheduler.
            scheduledExecutorService.shutdown();
            scheduledExecutorService = null;
        }
    }





    /**
     * Supplies one page per list item by inflating viewpaper2 and loading the item's image into it
     * with Picasso.
     */
    class MyPagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        MyPagerAdapter() {
            inflater = LayoutInflater.from(context);
            // Overwrites the ImageLoader passed to the constructor with the global singleton.
            imageLoader = ImageLoader.getInstance();
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            ((ViewPager) view).removeView((View) object);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            // The container is passed for layout params only; the page is attached by the addView
            // call below.
            View imageLayout = inflater.inflate(R.layout.viewpaper2, view, false);
            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.imageView1);
            RelativeLayout  img_lay=new RelativeLayout(context);
            // The image URL is a fixed base URL followed by the item's img path; if loading fails,
            // the error drawable is shown.
            Picasso.with(context).load("http://server.example"+list.get(position).getImg()).error(R.drawable.error).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            ((ViewPager) view).addView(imageLayout, 0);
            // The page view itself serves as the key object, which is why isViewFromObject
            // compares identity and destroyItem removes that same view.
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}
