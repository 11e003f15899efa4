/*
 * Drives MainActivity from launch through its three bottom tabs, the home banner and list, the
 * news tab's category pager built from server data and the third tab's list, asserting on visible
 * texts, pager positions, label colours and toasts. Helpers return the news pager, the strip of
 * category labels and a TextView's current colour, while page and rows search inside a single news
 * page, because every page repeats the same ids. One test stops host.server, or replaces it with
 * StandInServer.startAsProxy(), to reach the empty, reload and failed-refresh paths. Tests that
 * tap the favourite icons call logIn first.
 */
package com.privaro.xiaofang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.privaro.xiaofang.ScreenTestBase;
import com.privaro.xiaofang.R;
import com.privaro.xiaofang.com.privaro.xiaofang.activity.FlagXiangqingActivity;
import com.privaro.xiaofang.com.privaro.xiaofang.activity.MainActivity;
import com.privaro.xiaofang.com.privaro.xiaofang.newactivity.GongYiActivity;
import com.privaro.xiaofang.com.privaro.xiaofang.newactivity.Person;
import com.privaro.xiaofang.com.privaro.xiaofang.newactivity.TongZhiGongGaoActivity;
import com.privaro.xiaofang.com.privaro.xiaofang.newactivity.Weininfuwu;
import com.privaro.xiaofang.com.privaro.xiaofang.newactivity.XiaofangchanpinActivity;
import com.privaro.xiaofang.com.privaro.xiaofang.newactivity.Zaixianxuexi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.StandInServer;

/** The launcher's main screen and its three tabs, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainTest extends ScreenTestBase {
    /**
     * Taps an entry, asserts the exact class that opened, using the entry id as the message, and
     * goes back so the next entry is tapped from the same screen.
     */
    private void opens(String entry, Class<? extends Activity> screen) throws Exception {
        host.tap(entry, 1);
        assertEquals(entry, screen, host.current().getClass());
        host.back();
    }

    /**
     * The news tab's category pager; in these tests its adapter has 11 pages, one per category.
     */
    private ViewPager pager() {
        return (ViewPager) host.view("pager", 1);
    }

    /**
     * The first child of the tabs view holds one TextView per category in pager order, so child i
     * labels page i.
     */
    private ViewGroup strip() {
        return (ViewGroup) ((ViewGroup) host.view("tabs", 1)).getChildAt(0);
    }

    private int color(String id) {
        return ((TextView) host.view(id, 1)).getCurrentTextColor();
    }

    @Test
    public void startShowsTheMainScreenAndItsTabs() throws Exception {
        // The empty name must start MainActivity.
        Activity main = host.start("");
        assertTrue(main instanceof MainActivity);
        // The window must request a translucent status bar.
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
        assertTrue(host.texts().containsAll(List.of("为您服务", "首页", "资讯", "公益")));
        host.tap("tab_news", 1);
        assertTrue(host.texts().contains("基层风采"));
        // Switching tabs must hide the previous tab's texts, not only add the new ones, and the
        // selected tab's label takes top_layout_color.
        assertFalse(host.texts().contains("为您服务"));
        assertEquals(main.getColor(R.color.top_layout_color), color("tab_news"));
        host.tap("tab_three", 1);
        assertTrue(host.texts().contains("119消防宣传月活动启动"));
        assertFalse(host.texts().contains("基层风采"));
        host.tap("tab_home", 1);
        assertTrue(host.texts().contains("为您服务"));
    }

    @Test
    public void homeOpensTheBannerRowsAndShortcuts() throws Exception {
        host.start("");
        // vPager is the home banner, with three slides.
        ViewPager pager = (ViewPager) host.view("vPager", 1);
        assertEquals(3, pager.getAdapter().getCount());
        // The banner's touch listener is called directly: ACTION_DOWN disables id_swipe_ly while
        // the banner is pressed, and ACTION_CANCEL enables it again.
        View.OnTouchListener touch = shadowOf(pager).getOnTouchListener();
        long t = SystemClock.uptimeMillis();
        touch.onTouch(pager, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertFalse(host.view("id_swipe_ly", 1).isEnabled());
        touch.onTouch(pager, MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        assertTrue(host.view("id_swipe_ly", 1).isEnabled());
        touch.onTouch(pager, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0)); // stops the timer again
        View banner = host.view("imageView1", 1);
        // Taps the slide tagged 0, taking the second imageView1 when the first one's tag is not 0,
        // so the article that opens is the one the next assertion expects.
        host.tap(Integer.valueOf(0).equals(banner.getTag()) ? banner : host.view("imageView1", 2));
        assertTrue(host.current() instanceof FlagXiangqingActivity);
        // The joined texts must contain the article's web content with the web: prefix these tests
        // expect.
        assertTrue(String.join("|", host.texts()).contains("web: 各地消防部门部署冬季火灾防控工作"));
        host.back();
        host.tap("item_layout", 1);
        assertTrue(host.current() instanceof FlagXiangqingActivity);
        host.back();
        opens("xiaoxi_layout", Person.class);
        opens("weininfuwu", Weininfuwu.class);
        opens("shuzixiaofang", TongZhiGongGaoActivity.class);
        opens("zaixianxuexi", Zaixianxuexi.class);
        opens("yinhuanbaoguang", GongYiActivity.class);
        opens("xiaofangchanpin", XiaofangchanpinActivity.class);
    }

    @Test
    public void homeReloadsFromTheEmptyTextAndOnAPull() throws Exception {
        // With the server stopped before launch, the home list loads nothing and shows empty_text
        // with its reload prompt.
        host.server.stop();
        host.start("");
        assertTrue(host.texts().contains("暂无数据，点击重新加载"));
        // A new server is stored in host.server, so the empty_text tap reloads from it and the
        // later stop applies to this one.
        host.server = StandInServer.startAsProxy();
        host.tap("empty_text", 1);
        assertTrue(host.texts().contains("商场人员密集场所疏散演练"));
        host.server.stop();
        // With the server stopped again, a downward drag of 1500 fails to load and ends in the
        // no-more-data toast.
        host.drag("shouye_list", 1500);
        assertEquals("没更多数据！", host.newToast());
    }

    @Test
    public void homeCategoryTabsOpenThatNewsPage() throws Exception {
        Activity main = host.start("");
        // The third category row on home switches to the news tab at page index 2 and shows that
        // page's articles.
        host.tap("shouye_list_title_three_layout", 1);
        assertEquals(2, pager().getCurrentItem());
        assertTrue(host.texts().contains("消防安全进校园"));
        host.tap("tab_home", 1);
        // Back on home, the third category label keeps top_layout_color and the first is set to
        // hui_89, so the labels follow the chosen category.
        assertEquals(main.getColor(R.color.top_layout_color), color("shouye_list_title_three_text"));
        assertEquals(main.getColor(R.color.hui_89), color("shouye_list_title_one_text"));
    }

    @Test
    public void recreatedMainScreenShowsEachTabOnce() throws Exception {
        host.start("");
        // After recreation main_container must still hold exactly three tab views and the home
        // text must appear once; a second copy of a tab would show it twice.
        host.recreate();
        assertEquals(3, ((ViewGroup) host.view("main_container", 1)).getChildCount());
        assertEquals(1, Collections.frequency(host.texts(), "为您服务"));
        // Category navigation must still reach page 2 of the news pager after recreation and
        // replace the home texts.
        host.tap("shouye_list_title_three_layout", 1);
        assertEquals(2, pager().getCurrentItem());
        assertTrue(host.texts().contains("消防安全进校园"));
        assertFalse(host.texts().contains("为您服务"));
    }

    @Test
    public void newsTabsComeFromTheServerAndFollowThePager() throws Exception {
        Activity main = host.start("");
        host.tap("tab_news", 1);
        // The strip and the pager both have 11 entries, and the label at index 3 comes from the
        // server's category list.
        assertEquals(11, strip().getChildCount());
        assertEquals(11, pager().getAdapter().getCount());
        assertEquals("工作动态", ((TextView) strip().getChildAt(3)).getText().toString());
        // Clicking a strip label moves the pager; host.settle runs after every page change before
        // anything is checked.
        strip().getChildAt(3).performClick();
        host.settle();
        assertEquals(3, pager().getCurrentItem());
        assertTrue(host.texts().contains("消防宣传进社区活动举行"));
        // Selecting page 1 recolours the strip: label 1 takes top_layout_color and label 3,
        // selected before, returns to hui_89.
        pager().setCurrentItem(1);
        host.settle();
        assertEquals(main.getColor(R.color.top_layout_color), ((TextView) strip().getChildAt(1)).getCurrentTextColor());
        assertEquals(main.getColor(R.color.hui_89), ((TextView) strip().getChildAt(3)).getCurrentTextColor());
        Set<String> shown = new HashSet<>();
        // All 11 pages are visited and their texts collected, so articles from pages beyond the
        // first few must load as well.
        for (int i = 0; i < 11; i++) {
            pager().setCurrentItem(i);
            host.settle();
            shown.addAll(host.texts());
        }
        assertTrue(shown.containsAll(List.of("消防站战备执勤检查", "基层消防队员训练日常", "媒体走进消防救援站", "火灾调查现场勘验")));
        // the pages belong to the news tab, not to the activity beside its three tabs
        assertEquals(3, ((FragmentActivity) main).getSupportFragmentManager().getFragments().size());
    }

    /**
     * Gets a position's fragment from the pager adapter and returns its view, so lookups stay
     * inside that one page.
     */
    private View page(int position) {
        return ((Fragment) ((FragmentPagerAdapter) pager().getAdapter()).getItem(position)).getView();
    }

    /**
     * Number of rows in that page's two_a_list.
     */
    private int rows(View page) {
        return host.rows(host.view(page, "two_a_list", 1));
    }

    @Test
    public void newsPagesLoadOnePageAPullAndTheChosenNewsType() throws Exception {
        host.start("");
        host.tap("tab_news", 1);
        // Each page starts with 10 rows; after two upward drags pages 0, 1 and 2 have 11 rows
        // while page 9 has 20, so each page loads more of its own category.
        for (int i : new int[]{0, 1, 2, 9}) {
            pager().setCurrentItem(i);
            host.settle();
            assertEquals(10, rows(page(i)));
            host.drag(host.view(page(i), "two_a_list", 1), -1500);
            host.drag(host.view(page(i), "two_a_list", 1), -1500);
            assertEquals(i == 9 ? 20 : 11, rows(page(i)));
        }
        pager().setCurrentItem(2);
        host.settle();
        // top_layout on page 2 opens the cc_gridview of types; choosing its second item reloads
        // the list with that type alone, 4 rows, without articles of other types.
        host.tap(host.view(page(2), "top_layout", 1));
        View types = host.view(page(2), "cc_gridview", 1);
        assertTrue(host.texts().containsAll(List.of("宣传活动", "培训演练")));
        host.tap(host.view(types, "item_layout", 2));
        assertEquals(4, rows(page(2)));
        assertTrue(host.texts().contains("消防培训演练第3场"));
        assertFalse(host.texts().contains("消防安全进校园"));
    }

    @Test
    public void newsRowsToggleFavouritesAndOpenArticles() throws Exception {
        logIn();
        host.start("");
        host.tap("tab_news", 1);
        // Page 0's view, found the same way page(0) finds it.
        View page = ((Fragment) ((FragmentPagerAdapter) pager().getAdapter()).getItem(0)).getView();
        // Two taps on the small icon toggle the favourite, first adding it and then removing it,
        // each with its own toast.
        host.tap(host.view(page, "two_a_list_item_img_small", 1));
        assertEquals("收藏成功", host.newToast());
        host.tap(host.view(page, "two_a_list_item_img_small", 1));
        assertEquals("取消收藏", host.newToast());
        host.tap(host.view(page, "item_layout", 1));
        assertTrue(host.current() instanceof FlagXiangqingActivity);
        host.back();
        pager().setCurrentItem(2);
        host.settle();
        // top_layout is found across the whole screen here, after the pager has moved to page 2.
        host.tap("top_layout", 1);
        assertTrue(host.texts().contains("宣传活动"));
    }

    @Test
    public void thirdTabListsTogglesAndOpens() throws Exception {
        logIn();
        host.start("");
        host.tap("tab_three", 1);
        // The third tab shows its list as soon as it is selected.
        assertTrue(host.texts().contains("消防公益海报征集结果公布"));
        host.drag("newthree_list", -1500);
        host.drag("newthree_list", -1500);
        // After two upward drags newthree_list holds 11 rows.
        assertEquals(11, host.rows(host.view("newthree_list", 1)));
        host.drag("newthree_list", 1500);
        host.tap("two_a_list_item_img_small", 1);
        assertEquals("收藏成功", host.newToast());
        // preson_layout on the third tab opens Person.
        opens("preson_layout", Person.class);
        host.tap("item_layout", 1);
        assertTrue(host.current() instanceof FlagXiangqingActivity);
        host.back();
        // One more favourite click comes right before closing, and closing must still leave no
        // current activity.
        host.view("two_a_list_item_img_small", 1).performClick();
        host.close();
        assertEquals(null, host.current());
    }
}
