/*
 * Tests the app's helpers in uils against host.server and a LoginActivity started in setUp, which
 * serves as context and window for the views built here. The JSON test fetches through
 * HttpUtils.getData and parses with GetJson. The banner test runs ShouyeTopViewpager's timer in
 * real time and then executes the work it posted. The gesture test feeds MotionEvents straight to
 * MyList and ScrollViewS, and the last test opens the DialogTwoUtil bottom sheet once per row.
 */
package com.privaro.xiaofang.uils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.privaro.xiaofang.ScreenTestBase;
import com.privaro.xiaofang.R;
import com.privaro.xiaofang.com.privaro.xiaofang.beans.ShouyeBeans;
import com.privaro.xiaofang.com.privaro.xiaofang.beans.ShouyeNews;
import com.privaro.xiaofang.com.privaro.xiaofang.uils.DialogTwoUtil;
import com.privaro.xiaofang.com.privaro.xiaofang.uils.GetJson;
import com.privaro.xiaofang.com.privaro.xiaofang.uils.HttpUtils;
import com.privaro.xiaofang.com.privaro.xiaofang.uils.MyList;
import com.privaro.xiaofang.com.privaro.xiaofang.uils.ScrollViewS;
import com.privaro.xiaofang.com.privaro.xiaofang.uils.ShouyeTopViewpager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The app's own helpers in uils/: the JSON parsers, the banner helper, the custom views and the bottom sheet. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UilsTest extends ScreenTestBase {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = host.start("LoginActivity");
    }

    @Test
    public void getJsonReadsTheServersLists() throws Exception {
        // Marking article 103 as a favourite of user 900 first gives the favourites list one entry
        // to parse.
        HttpUtils.getData("http://any.example/phone/Collection.ashx?userid=900&articleid=103");
        String favourites = HttpUtils.getData("http://any.example/phone/Collection_List.ashx?userid=900");
        List<ShouyeNews> news = GetJson.getnews(favourites);
        // getnews leaves the title Base64 encoded, so the test decodes it as UTF-8 before
        // comparing.
        assertEquals("消防宣传进社区活动举行", new String(Base64.decode(news.get(0).getTitle(), Base64.DEFAULT), StandardCharsets.UTF_8));
        assertEquals(List.of("103"), GetJson.getListLike(favourites));
        assertEquals(3, GetJson.getTongZhi(HttpUtils.getData("http://any.example/phone/Notice.ashx")).size());
        // The fields here are Base64 encoded, and getZhanDui is expected to hand them back
        // decoded, as the two assertions below check.
        List<Map<String, Object>> stations = GetJson.getZhanDui(
                "{\"DistributionList\":[{\"id\":\"7\",\"distributionname\":\"5Z+O5Lic\",\"lat\":\"MzA=\",\"lng\":\"MTIw\","
                        + "\"address\":\"\",\"mobile\":\"MTE5\",\"remark\":\"\"}]}");
        assertEquals("城东", stations.get(0).get("distributionname"));
        assertEquals("119", stations.get(0).get("mobile"));
        // Port 1 on the local host takes no connection, and getData is expected to return null
        // rather than throw.
        assertEquals(null, HttpUtils.getData("http://127.0.0.1:1/phone/x.ashx"));
    }

    @Test
    public void bannerHelperMarksDotsAndTurnsPagesOnItsTimer() throws Exception {
        // The home page data's index list provides the banner items; three dots are expected, one
        // per item, with the first marked selected.
        ShouyeBeans home = new ShouyeBeans(new JSONObject(HttpUtils.getData("http://any.example/phone/index.ashx")));
        ViewPager pager = new ViewPager(activity);
        LinearLayout dots = new LinearLayout(activity);
        SwipeRefreshLayout refresh = new SwipeRefreshLayout(activity);
        activity.setContentView(pager);
        ShouyeTopViewpager banner = new ShouyeTopViewpager(activity, ImageLoader.getInstance(),
                new DisplayImageOptions.Builder().build(), pager, dots, home.getIndexList(), false, refresh);
        assertEquals(3, dots.getChildCount());
        assertEquals(R.drawable.view_select_true, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
        banner.startTimer();
        // The real-time wait lets the timer fire on its own thread; settle then runs what it
        // posted, and stopTimer comes before the checks so no further turn can change the page.
        Thread.sleep(1300);
        host.settle();
        banner.stopTimer();
        // After one turn the pager is on page 1, and the selected dot has moved from the first to
        // the second.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.view_select_true, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.view_select_false, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
    }

    /**
     * Down time and event time are the same and meta state is 0, so callers pass only the action
     * and position.
     */
    private static MotionEvent event(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, x, y, 0);
    }

    @Test
    public void customViewsKeepTheirGestures() {
        MyList list = new MyList(activity);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            rows.add("row " + i);
        }
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        activity.setContentView(list);
        // Idling the main looper lets the list lay out its rows before touches arrive.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100)));
        // A mostly vertical move, 40 pixels up against 5 sideways, is still handled by the list.
        assertTrue(list.onTouchEvent(event(MotionEvent.ACTION_MOVE, 105, 60)));
        // The next move goes 55 pixels sideways and 5 down, and the list is expected to decline
        // it.
        assertFalse(list.onTouchEvent(event(MotionEvent.ACTION_MOVE, 160, 65)));
        boolean[] disallowed = new boolean[1];
        // The parent only records the last requestDisallowInterceptTouchEvent value, to see
        // whether the scroll view asks it to stay out of the gesture.
        FrameLayout parent = new FrameLayout(activity) {
            @Override
            public void requestDisallowInterceptTouchEvent(boolean disallow) {
                disallowed[0] = disallow;
            }
        };
        ScrollViewS scroll = new ScrollViewS(activity);
        parent.addView(scroll);
        // Even a lone move with no down before it makes ScrollViewS ask its parent not to
        // intercept.
        assertTrue(scroll.onTouchEvent(event(MotionEvent.ACTION_MOVE, 10, 10)));
        assertTrue(disallowed[0]);
        // A 5000 pixel child in an 800 pixel window gives room to scroll; dragging 300 pixels up
        // must move scrollY above 0, so ScrollViewS still scrolls itself.
        View tall = new View(activity);
        tall.setMinimumHeight(5000);
        scroll.addView(tall);
        scroll.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 480, 800);
        scroll.onTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 400));
        scroll.onTouchEvent(event(MotionEvent.ACTION_MOVE, 10, 200));
        scroll.onTouchEvent(event(MotionEvent.ACTION_MOVE, 10, 100));
        assertTrue(scroll.getScrollY() > 0);
    }

    @Test
    public void bottomSheetRowsReachTheirListener() throws Exception {
        List<String> calls = new ArrayList<>();
        // The listener is handed to one instance while each dialog comes from a fresh one; the
        // final assertion expects the rows to reach this listener anyway.
        new DialogTwoUtil(new DialogTwoUtil.DialogListenerw() {
            @Override
            public void photo() {
                calls.add("photo");
            }

            @Override
            public void paizhao() {
                calls.add("paizhao");
            }
        });
        // Each round opens the sheet, checks its three rows and taps one, after which the sheet is
        // expected closed; across the three taps exactly paizhao and then photo are expected.
        for (String row : new String[]{"one_list", "two_list", "three_list"}) {
            new DialogTwoUtil().backDialog(activity, "");
            host.settle();
            assertTrue(host.texts().containsAll(List.of("拍照", "从相册选择", "取消")));
            host.tap(row, 1);
            assertFalse(host.texts().contains("拍照"));
        }
        assertEquals(List.of("paizhao", "photo"), calls);
    }
}
