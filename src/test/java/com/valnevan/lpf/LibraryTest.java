/*
 * Tests the com.valnevan.lpf helpers against host.server from a LoginActivity started in setUp,
 * which also serves as the BaseActivity under test. The async helpers run through execute and then
 * host.settle, after which their callbacks have added to results or a local list. Failures come
 * from asking for a non-JSON path or from stopping the server, and the tests then check the toast
 * shown and that no callback ran. The last tests cover Utils.DateFormat and PullToRefreshView,
 * whose drag helper sends a down, a move and an up.
 */
package com.valnevan.lpf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.privaro.xiaofang.R;
import com.privaro.xiaofang.ScreenTestBase;
import android.app.ProgressDialog;
import android.widget.ImageView;

import com.valnevan.lpf.Baseactivitypage.BaseActivity;
import com.valnevan.lpf.net.AsyncTaskJsonUtil;
import com.valnevan.lpf.net.AsyncTaskStreamUtil;
import com.valnevan.lpf.net.AsyncTaskStringUtil;
import com.valnevan.lpf.net.ThreadJsonUtils;
import com.valnevan.lpf.net.ThreadUtils;
import com.valnevan.lpf.refresh.PullToRefreshView;
import com.valnevan.lpf.utils.Utils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The helper library com.valnevan.lpf: its network helpers, the base activity's helpers, the date format and the pull views. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryTest extends ScreenTestBase {
    private Activity activity;
    /**
     * Collects every JSON callback in call order within a test, so results.get(n) is the answer to
     * the nth successful fetch.
     */
    private final List<JSONObject> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        activity = host.start("LoginActivity");
    }

    /**
     * With null pairs only the url is requested; with a list of pairs the values reach the server,
     * as the login call shows by getting a userid back.
     */
    private void fetch(String url, List<NameValuePair> pairs) throws Exception {
        new AsyncTaskJsonUtil(activity, pairs, null, false, null, true, "请稍等......",
                new AsyncTaskJsonUtil.ResultCallBack() {
                    @Override
                    public void JSONResult(JSONObject jsonObject) {
                        results.add(jsonObject);
                    }
                }).execute(url);
        host.settle();
    }

    @Test
    public void jsonUtilGetsAndPosts() throws Exception {
        // The %20 in the query is decoded by the time the server records the code, which is kept
        // under 139 00 with a space.
        fetch("http://any.example/phone/Register_smscode.ashx?mobile=139%2000", null);
        assertEquals("1", results.get(0).optString("status"));
        assertTrue(host.server.smsCode("139 00") != null);
        fetch("http://any.example/phone/login.ashx", Arrays.<NameValuePair>asList(
                new BasicNameValuePair("mobile", "13900000000"), new BasicNameValuePair("Password", "123456")));
        // The second callback holds the login answer to the mobile and Password pairs, and user
        // 900 is expected.
        assertEquals("900", results.get(1).optString("userid"));
    }

    @Test
    public void jsonUtilEncodesWhatAUrlCantHold() throws Exception {
        // The url holds Chinese text and a space unescaped, and the request must still reach the
        // server with the number intact as 消防 1.
        fetch("http://any.example/phone/Register_smscode.ashx?mobile=消防 1", null);
        assertEquals("1", results.get(0).optString("status"));
        assertTrue(host.server.smsCode("消防 1") != null);
    }

    @Test
    public void jsonUtilToastsFailuresWithoutCallingBack() throws Exception {
        // An image path answers with something that is not JSON, so the helper toasts a parse
        // error instead of calling back.
        fetch("http://any.example/images/a.png", null);
        assertEquals("数据解析异常！", ShadowToast.getTextOfLatestToast());
        host.server.stop();
        // With the server stopped, two toasts are expected, the network error first and the
        // no-more-data toast last, and no result at all.
        fetch("http://any.example/phone/login.ashx", null);
        assertTrue(ShadowToast.showedToast("网络异常！"));
        assertEquals("没更多数据！", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());
    }

    /**
     * Each test asks for a different number after this prefix so its requests can be told apart in
     * server.smsCode.
     */
    private static final String SMS = "http://any.example/phone/Register_smscode.ashx?mobile=";

    @Test
    public void stringUtilGivesTheBodyOrToasts() throws Exception {
        List<String> bodies = new ArrayList<>();
        // Null pairs and an empty message; the callback receives the raw response body.
        new AsyncTaskStringUtil(activity, null, null, false, null, true, "", bodies::add).execute(SMS + "1");
        host.settle();
        assertTrue(bodies.get(0).contains("验证码已发送"));
        host.server.stop();
        new AsyncTaskStringUtil(activity, null, null, false, null, true, "", bodies::add).execute(SMS + "1");
        host.settle();
        assertTrue(ShadowToast.showedToast("网络异常！"));
        // The failed request toasts and never calls back, so only the first body is in the list.
        assertEquals(1, bodies.size());
    }

    @Test
    public void streamUtilGivesTheStreamOrToasts() throws Exception {
        List<String> bodies = new ArrayList<>();
        // The callback must read the stream while it is called; readAll collects it into a string.
        new AsyncTaskStreamUtil(activity, new ArrayList<>(), null, false, null, true, "",
                in -> bodies.add(new String(readAll(in), StandardCharsets.UTF_8))).execute(SMS + "2");
        host.settle();
        assertTrue(bodies.get(0).contains("验证码已发送"));
        host.server.stop();
        // Once the server is stopped this callback must never run; it would add unexpected and
        // make the count 2.
        new AsyncTaskStreamUtil(activity, null, null, false, null, true, "",
                in -> bodies.add("unexpected")).execute(SMS + "2");
        host.settle();
        assertTrue(ShadowToast.showedToast("网络异常！"));
        assertEquals(1, bodies.size());
    }

    /**
     * Wraps the checked IOException so readAll can be used inside a lambda.
     */
    private static byte[] readAll(InputStream in) {
        try {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void threadJsonUtilsParsesOrToasts() throws Exception {
        new ThreadJsonUtils(activity, null, null, false, null, true, "", results::add).execute(SMS + "3");
        host.settle();
        assertEquals("1", results.get(0).optString("status"));
        // Non-JSON content gives the parse-error toast and no callback, keeping results at one
        // entry.
        new ThreadJsonUtils(activity, null, null, false, null, true, "", results::add).execute("http://any.example/a.png");
        host.settle();
        assertEquals("数据解析异常！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, results.size());
    }

    @Test
    public void threadUtilsReportsSuccessOrFailure() throws Exception {
        List<String> outcomes = new ArrayList<>();
        ThreadUtils.OnResultListener listener = new ThreadUtils.OnResultListener() {
            @Override
            public void SUCCESS(String result) {
                outcomes.add("ok " + result);
            }

            @Override
            public void FAIL(String result) {
                outcomes.add("fail " + result);
            }
        };
        new ThreadUtils().startThread(SMS + "4", null, listener);
        host.settle();
        // SUCCESS gets the raw body text, which here starts with the JSON brace.
        assertTrue(outcomes.get(0).startsWith("ok {"));
        // Two requests started on one ThreadUtils instance both reach the server, and each answer
        // goes only to the listener given with it.
        ThreadUtils twice = new ThreadUtils();
        List<String> first = new ArrayList<>();
        twice.startThread(SMS + "41", null, new ThreadUtils.OnResultListener() {
            @Override
            public void SUCCESS(String result) {
                first.add(result);
            }

            @Override
            public void FAIL(String result) {
                first.add(result);
            }
        });
        twice.startThread(SMS + "42", null, listener);
        host.settle();
        assertEquals(1, first.size());
        assertEquals(2, outcomes.size());
        assertTrue(host.server.smsCode("41") != null && host.server.smsCode("42") != null);
        host.server.stop();
        // A network failure reaches FAIL with the network error text.
        new ThreadUtils().startThread(SMS + "4", null, listener);
        host.settle();
        assertEquals("fail 网络异常！", outcomes.get(2));
    }

    @Test
    public void baseActivityHelpersFetchRunShowAndLoad() throws Exception {
        BaseActivity page = (BaseActivity) activity;
        // initAsync takes either a url with a query string or a pair list; both codes arriving at
        // the server shows each form is sent.
        page.initAsync(SMS + "5", null);
        page.initAsync("http://any.example/phone/Register_smscode.ashx",
                new ArrayList<>(List.of(new BasicNameValuePair("mobile", "6"))));
        host.settle();
        assertTrue(host.server.smsCode("5") != null && host.server.smsCode("6") != null);
        page.showProgressDialogInPool();
        // The dialog is shown from a pool thread; the short wait lets that thread post its work
        // before settle runs it.
        Thread.sleep(200);
        host.settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        page.dismissProgressDialog();
        host.settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ImageView image = new ImageView(page);
        page.loadIMG(image, "http://any.example/upload/a.png", R.drawable.collection, R.drawable.collection_0);
        host.settle();
        // The image served for that url is expected on the view, checked by its top-left pixel.
        assertEquals(0xffbdbdbd, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0));
        page.showToastOnUI("你好");
        host.settle();
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dateFormatReformatsTheServersTimeAndKeepsOtherText() {
        // A server time with seconds is cut to the given pattern; text that does not parse comes
        // back unchanged, and null gives an empty string.
        assertEquals("2024-03-05", Utils.DateFormat("2024-03-05 14:07:09", "yyyy-MM-dd"));
        assertEquals("昨天", Utils.DateFormat("昨天", "yyyy-MM-dd"));
        assertEquals("", Utils.DateFormat(null, "yyyy-MM-dd"));
    }

    /**
     * DOWN sits at fromY and MOVE and UP at toY, all at x 10 and one timestamp; each event is
     * recycled after dispatch.
     */
    private static void drag(PullToRefreshView view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            float y = action == MotionEvent.ACTION_DOWN ? fromY : toY;
            MotionEvent event = MotionEvent.obtain(t, t, action, 10, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void pullReachesTheListenersOncePerRefresh() {
        PullToRefreshView view = new PullToRefreshView(activity, null);
        view.addView(new ListView(activity));
        activity.setContentView(view);
        int[] calls = new int[2];
        view.setOnHeaderRefreshListener(v -> calls[0]++);
        view.setOnFooterRefreshListener(v -> calls[1]++);
        // The second pull comes while the header refresh is still open and is expected not to call
        // the listener again.
        drag(view, 100, 400);
        drag(view, 100, 400);
        assertEquals(1, calls[0]);
        // Completing the header refresh lets the next downward pull call its listener again.
        view.onHeaderRefreshComplete();
        drag(view, 100, 400);
        assertEquals(2, calls[0]);
        // An upward pull reaches the footer listener even though the header refresh from the third
        // pull is still open.
        drag(view, 400, 100);
        assertEquals(1, calls[1]);
        // A 10 pixel pull down is expected to leave the header count at 2.
        drag(view, 100, 110);
        assertEquals(2, calls[0]);
    }
}
