/*
 * Checks the Person screen's entries before and after login, logout through its confirm dialog,
 * paging of the message list, the user's appointments, and the article pages opened with an intent
 * built the way a list row builds it. openArticle passes the title, image path, summary and HTML
 * content of article 101 Base64-encoded through b64, with id and add_time as plain text, and the
 * page texts show the decoded title. lastHtml returns what an article page last handed its
 * WebView, and heart returns which drawable the like icon was made from. Tests that need a user
 * for favourites or bookings call logIn first.
 */
package com.privaro.xiaofang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.privaro.xiaofang.ScreenTestBase;
import com.privaro.xiaofang.R;
import com.privaro.xiaofang.com.privaro.xiaofang.activity.FlagXiangqingActivity;
import com.privaro.xiaofang.com.privaro.xiaofang.activity.LoginActivity;
import com.privaro.xiaofang.com.privaro.xiaofang.activity.UpdataPassActivity;
import com.privaro.xiaofang.com.privaro.xiaofang.activity.WodeShoucangActivity;
import com.privaro.xiaofang.com.privaro.xiaofang.activity.WodeYueYueActivity;
import com.privaro.xiaofang.com.privaro.xiaofang.activity.XiaoxiActivity;
import com.privaro.xiaofang.com.privaro.xiaofang.newactivity.FalvXiangqingActivity;
import com.privaro.xiaofang.com.privaro.xiaofang.newactivity.FlagXiangqingActivity1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

/** The personal centre, its lists and the article pages, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalTest extends ScreenTestBase {
    /**
     * Encodes the text's UTF-8 bytes as standard Base64, the form in which the article pages
     * receive their text extras.
     */
    private static String b64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** An article page for article 101 of the stand-in's data, as a list row opens it. */
    private void openArticle(Class<?> page) throws Exception {
        // Content holds a relative image path and an embed so that lastHtml can check how the page
        // rewrites both.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), page)
                .putExtra("id", "101")
                .putExtra("title", b64("冬季火灾防控工作全面部署"))
                .putExtra("Img", b64("/upload/news/101.jpg"))
                .putExtra("zhaiyao", b64("摘要"))
                .putExtra("Content", b64("<p>正文</p><img src=\"/upload/news/101.jpg\"><embed src=\"http://v.example/a.swf\">"))
                .putExtra("add_time", "2024-01-10 09:30:00");
        host.start(intent);
    }

    private String lastHtml() {
        // The WebView is the first child of fl_xiangqing_webview2, and Robolectric's shadow keeps
        // the last HTML passed to loadDataWithBaseURL.
        WebView web = (WebView) ((ViewGroup) host.view("fl_xiangqing_webview2", 1)).getChildAt(0);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    private int heart() {
        // Returns the resource id behind the like icon's drawable, which tests compare with
        // collection and collection_0.
        return shadowOf(((ImageView) host.view("xiangqing_img_like", 1)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void personalCentreFollowsTheLoginState() throws Exception {
        host.start("Person");
        assertTrue(host.texts().contains("未登录"));
        // While logged out, each of the four entries opens LoginActivity instead of its own
        // screen.
        for (String entry : new String[]{"wodeshoucang_layout", "wodeyuyue_layout", "updata_pass_layout", "my_message"}) {
            host.tap(entry, 1);
            assertTrue(entry, host.current() instanceof LoginActivity);
            host.back();
        }
        // three_zhanghanhuanli_layout leads to LoginActivity, and after login the Person screen
        // shows the phone.
        host.tap("three_zhanghanhuanli_layout", 1);
        host.type("login_phone_edit", "13900000000");
        host.type("login_pass_edit", "123456");
        host.tap("login_btn", 1);
        assertTrue(host.texts().contains("13900000000"));
        // opened[i] is the class that entries[i] must open once logged in, so the two arrays stay
        // in the same order.
        Class<?>[] opened = {WodeShoucangActivity.class, WodeYueYueActivity.class, UpdataPassActivity.class, XiaoxiActivity.class};
        String[] entries = {"wodeshoucang_layout", "wodeyuyue_layout", "updata_pass_layout", "my_message"};
        for (int i = 0; i < entries.length; i++) {
            host.tap(entries[i], 1);
            assertEquals(opened[i], host.current().getClass());
            host.back();
        }
    }

    @Test
    public void logOutAsksThenClearsTheUser() throws Exception {
        logIn();
        host.start("Person");
        // The dialog's button2 cancels and the user stays logged in, while button1 confirms.
        host.tap("tuichudenglu_layout", 1);
        assertTrue(host.texts().contains("您确定注销登录吗？"));
        host.tap("button2", 1);
        assertTrue(host.texts().contains("13900000000"));
        host.tap("tuichudenglu_layout", 1);
        host.tap("button1", 1);
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("userInfoFile", Context.MODE_PRIVATE);
        // Logout resets the keys without removing them: isLogin, read with default true, must be
        // false, and userid, read with default null, must be the empty string.
        assertFalse(prefs.getBoolean("isLogin", true));
        assertEquals("", prefs.getString("userid", null));
        assertTrue(host.texts().contains("未登录"));
        assertFalse(host.texts().contains("退出登录"));
    }

    @Test
    public void messagesComeNewestFirstAndPageToTheEnd() throws Exception {
        host.start("XiaoxiActivity");
        ListView list = (ListView) host.view("xiaoxi_list", 1);
        // The first load holds 10 messages, and the third text shown must be message 11.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("系统消息 11：请注意冬季用火用电安全。", host.texts().get(2));
        // One upward drag brings the count to 12; the next shows the no-more toast and adds
        // nothing, and two downward drags refresh the list back to its first 10.
        host.drag("xiaoxi_list", -1500);
        assertEquals(12, list.getAdapter().getCount());
        host.drag("xiaoxi_list", -1500);
        assertEquals("没有更多了", host.newToast());
        assertEquals(12, list.getAdapter().getCount());
        host.drag("xiaoxi_list", 1500);
        host.drag("xiaoxi_list", 1500);
        assertEquals(10, list.getAdapter().getCount());
    }

    @Test
    public void appointmentsShowTheUsersBookings() throws Exception {
        logIn();
        host.start("Person");
        // The bookings screen is reached from wodeyuyue_layout after logIn and lists the user's
        // booking with its reply.
        host.tap("wodeyuyue_layout", 1);
        List<String> texts = host.texts();
        assertTrue(texts.contains("幸福小区物业"));
        assertTrue(texts.contains("已安排，周三上午九点到达。"));
    }

    @Test
    public void articleShowsItsBodyAndTogglesTheFavourite() throws Exception {
        logIn();
        openArticle(FlagXiangqingActivity.class);
        String html = String.join("\n", host.texts());
        assertTrue(html, html.contains("web: 正文"));
        // The relative image src must become an absolute address with width 100%, and the embed
        // must be replaced by an iframe.
        assertTrue(lastHtml(), lastHtml().contains("src=\"http://api.example/upload/news/101.jpg\" width=\"100%\""));
        assertTrue(lastHtml().contains("<iframe") && !lastHtml().contains("<embed"));
        // Sharing sends a chooser intent, which the test reads from host.outside.
        host.tap("xiangqing_share", 1);
        assertEquals(Intent.ACTION_CHOOSER, host.outside.getAction());
        // The heart starts as collection; a tap adds the favourite and switches it to
        // collection_0.
        assertEquals(R.drawable.collection, heart());
        host.tap("xiangqing_img_like", 1);
        assertEquals("添加收藏", host.newToast());
        assertEquals(R.drawable.collection_0, heart());
        host.back();

        // The favourites list now shows the article; opening it shows collection_0, and removing
        // the favourite drops the row once back on the list.
        host.start("WodeShoucangActivity");
        assertTrue(host.texts().contains("冬季火灾防控工作全面部署"));
        host.tap("item_layout", 1);
        assertTrue(host.current() instanceof FlagXiangqingActivity);
        assertEquals(R.drawable.collection_0, heart());
        host.tap("xiangqing_img_like", 1);
        assertEquals("取消收藏", host.newToast());
        host.back();
        assertFalse(host.texts().contains("冬季火灾防控工作全面部署"));
    }

    @Test
    public void olderArticlePagesShowTheArticleAndShareIt() throws Exception {
        // Both older pages get the same intent, and after leaveAndReturn they must still show the
        // title, the date part of add_time and the body.
        for (Class<?> page : new Class<?>[]{FlagXiangqingActivity1.class, FalvXiangqingActivity.class}) {
            openArticle(page);
            host.leaveAndReturn();
            assertTrue(host.texts().containsAll(List.of("冬季火灾防控工作全面部署", "2024-01-10", "web: 正文")));
            // outside is cleared so that the chooser checked next can only come from this page's
            // share tap.
            host.outside = null;
            host.tap("xiangqing_share", 1);
            assertEquals(Intent.ACTION_CHOOSER, host.outside.getAction());
            // back_layout finishes the page, and no activity is left under it.
            host.tap("back_layout", 1);
            assertNull(host.current());
        }
    }

    @Test
    public void loggedOutHeartOpensLogInThenAddsTheFavourite() throws Exception {
        // While logged out, the heart opens LoginActivity; after login the article page is current
        // again and the heart adds the favourite.
        openArticle(FlagXiangqingActivity.class);
        host.tap("xiangqing_img_like", 1);
        assertTrue(host.current() instanceof LoginActivity);
        host.type("login_phone_edit", "13900000000");
        host.type("login_pass_edit", "123456");
        host.tap("login_btn", 1);
        assertTrue(host.current() instanceof FlagXiangqingActivity);
        host.tap("xiangqing_img_like", 1);
        assertEquals("添加收藏", host.newToast());
        host.start("WodeShoucangActivity");
        assertTrue(host.texts().contains("冬季火灾防控工作全面部署"));
    }
}
