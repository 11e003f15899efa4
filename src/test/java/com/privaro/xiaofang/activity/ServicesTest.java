/*
 * Drives the service screens through host, the screen helper inherited from ScreenTestBase. It
 * starts a screen by name, taps and types into views picked by id and position, and drags lists,
 * then checks the resulting activity class, visible texts, toasts and row counts against data
 * served by host.server. The helper opens taps an entry, checks which activity came up and goes
 * back, so several entries can be checked from one menu in a row. Tests that need a user call
 * logIn from the base class first; without it, booking and favourite actions are expected to fail
 * or do nothing.
 */
package com.privaro.xiaofang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import com.privaro.xiaofang.ScreenTestBase;
import com.privaro.xiaofang.R;
import com.privaro.xiaofang.com.privaro.xiaofang.activity.BanshizhinanActivity;
import com.privaro.xiaofang.com.privaro.xiaofang.activity.FalvFaguiActivity;
import com.privaro.xiaofang.com.privaro.xiaofang.activity.FlagXiangqingActivity;
import com.privaro.xiaofang.com.privaro.xiaofang.activity.LoginActivity;
import com.privaro.xiaofang.com.privaro.xiaofang.activity.ShouyeFiveActivity;
import com.privaro.xiaofang.com.privaro.xiaofang.activity.ShouyeSixActivity;
import com.privaro.xiaofang.com.privaro.xiaofang.activity.ShouyeTwoActivity;
import com.privaro.xiaofang.com.privaro.xiaofang.activity.XiaofangXiangqingActivity;
import com.privaro.xiaofang.com.privaro.xiaofang.newactivity.KaoshiActivity;
import com.privaro.xiaofang.com.privaro.xiaofang.newactivity.Person;
import com.privaro.xiaofang.com.privaro.xiaofang.newactivity.TaoshengmapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** The service screens, driven as a user would, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServicesTest extends ScreenTestBase {
    /**
     * Counts the rows of the first list with the given id as shown at the moment of the call;
     * later pages only count once a pull has loaded them.
     */
    private int rows(String list) {
        return host.rows(host.view(list, 1));
    }

    /**
     * Going back at the end returns to the menu that holds the entry, which the next opens call
     * relies on, as when menusOpenTheirScreens taps five entries on two menus.
     */
    private void opens(String entry, Class<? extends Activity> screen) throws Exception {
        host.tap(entry, 1);
        assertEquals(screen, host.current().getClass());
        host.back();
    }

    @Test
    public void menusOpenTheirScreens() throws Exception {
        // The 预约参观 entry is expected to lead to ShouyeTwoActivity, the station list that
        // openBookingForm also reaches.
        host.start("Weininfuwu");
        opens("weininfuwu_falvfagui", FalvFaguiActivity.class);
        opens("weininfuwu_banshizhinan", BanshizhinanActivity.class);
        opens("weininfuwu_yuyuecanguan", ShouyeTwoActivity.class);
        host.start("ShouyeOneActivity");
        opens("shouye_one_falvfagui", FalvFaguiActivity.class);
        opens("shouye_one_banshizhinan", BanshizhinanActivity.class);
    }

    /** Scrolls the list to its end, then pulls it up there. */
    private void pullUpAtTheEnd(String list) throws Exception {
        // The first drag of 1500 pixels upward reaches the last row, and the second, made from
        // there, is the pull that asks for the next page; one drag alone is not expected to load
        // more.
        host.drag(list, -1500);
        host.drag(list, -1500);
    }

    @Test
    public void lawSearchFiltersPagesAndStartsAgainAtPageOne() throws Exception {
        host.start("FalvFaguiActivity");
        // The first page holds ten laws; one pull adds the remaining two for 12, and a further
        // pull finds nothing and only shows the no-more toast.
        assertEquals(10, rows("lfalvfagui_listview"));
        pullUpAtTheEnd("lfalvfagui_listview");
        assertEquals(12, rows("lfalvfagui_listview"));
        pullUpAtTheEnd("lfalvfagui_listview");
        assertEquals("没有更多了", host.newToast());
        host.type("falvfagui_edit", "解读");
        host.tap("falvfagui_suosou_layout", 1);
        // A new search starts at page one, so the count drops back to 10 rather than adding to the
        // 12 already shown, and its next page adds only one.
        assertEquals(10, rows("lfalvfagui_listview"));
        pullUpAtTheEnd("lfalvfagui_listview");
        assertEquals(11, rows("lfalvfagui_listview"));
        host.type("falvfagui_edit", "条例");
        host.tap("falvfagui_suosou_layout", 1);
        assertEquals(4, rows("lfalvfagui_listview"));
        assertTrue(host.texts().contains("森林防火条例"));
        // Pulling down reloads the filtered first page: the count stays 4, so the reload keeps the
        // search term and replaces the rows rather than appending them.
        host.drag("lfalvfagui_listview", 1500);
        assertEquals(4, rows("lfalvfagui_listview"));
        // Searching with an empty box only toasts and leaves the 条例 results in place, which is why
        // the first row still opens the law with id 212.
        host.type("falvfagui_edit", "");
        host.tap("falvfagui_suosou_layout", 1);
        assertEquals("请输入内容", host.newToast());
        host.tap("falv_list_item_layout", 1);
        assertTrue(host.current() instanceof FlagXiangqingActivity);
        assertEquals("212", host.current().getIntent().getStringExtra("id"));
    }

    @Test
    public void guideSearchFiltersAndOpensAGuide() throws Exception {
        host.start("BanshizhinanActivity");
        assertEquals(4, rows("lfalvfagui_listview"));
        host.type("falvfagui_edit", "消防验收");
        host.tap("falvfagui_suosou_layout", 1);
        // The whole screen text is compared, which shows the search leaves exactly one guide row,
        // with its title and date, under the search bar.
        assertEquals(List.of("返回", "办事指南", "falvfagui_edit: 消防验收", "搜索", "建设工程消防验收备案办事指南", "2024-02-20"), host.texts());
        host.tap("falv_list_item_layout", 1);
        assertTrue(host.texts().contains("web: 建设工程消防验收备案办事指南：申请材料、办理流程和办理时限。"));
        host.back();
        // A term holding a percent sign must still produce a result; exactly one guide is
        // expected.
        host.type("falvfagui_edit", "100%");
        host.tap("falvfagui_suosou_layout", 1);
        assertEquals(1, rows("lfalvfagui_listview"));
        assertTrue(host.texts().contains("消防技术服务机构执业办事指南"));
    }

    /** 为您服务 → 预约参观 → the first station: the booking form. */
    private void openBookingForm() throws Exception {
        host.start("Weininfuwu");
        host.tap("weininfuwu_yuyuecanguan", 1);
        // The station list shows each station as name, address and phone joined by slashes, and
        // its first row opens the booking form.
        assertTrue(host.texts().contains("城东消防站 / 东湖路18号 / 0571-86010119"));
        host.tap("text1", 1);
        assertTrue(host.current() instanceof ShouyeSixActivity);
    }

    @Test
    public void bookingFromAStationChecksEachFieldThenShowsInMyAppointments() throws Exception {
        openBookingForm();
        // Each pair names the field to fill and the toast expected while it is still empty, in the
        // order the form checks them; the empty name stands for the booking-type picker, which is
        // chosen rather than typed.
        String[][] steps = {{"", "请选择预约类型"}, {"yuyue_qiye_mingcheng", "企业名称不能为空"},
                {"yuyue_lianxiren", "联系人不能为空"}, {"yuyue_phone", "电话不能为空"}, {"yuyue_beizhu", "备注不能为空"}};
        for (String[] step : steps) {
            host.tap("yuyue_button", 1);
            assertEquals(step[1], host.newToast());
            if (step[0].isEmpty()) {
                host.tap("yuyue_leixing", 1);
                // The third choice in the picker is 消防培训, which then shows as the third text on
                // the screen.
                host.tap("text1", 3);
                assertEquals("消防培训", host.texts().get(2));
            } else {
                host.type(step[0], "东方商场");
            }
        }
        host.tap("yuyue_button", 1);
        // With every field filled but no user logged in, the submission is expected to fail.
        assertEquals("提交失败", host.newToast());
        logIn();
        openBookingForm();
        host.tap("yuyue_leixing", 1);
        host.tap("text1", 3);
        for (String[] step : steps) {
            if (!step[0].isEmpty()) {
                host.type(step[0], "东方商场");
            }
        }
        host.tap("yuyue_button", 1);
        assertEquals("提交成功", host.newToast());
        // After a successful submit the enterprise name field is expected empty again, showing
        // only its hint.
        assertTrue(host.texts().contains("yuyue_qiye_mingcheng: (企业名称)"));
        host.start("Person");
        host.tap("wodeyuyue_layout", 1);
        // The booking then appears under 我的预约 on the personal page with the chosen type, the typed
        // name and the status 待回复.
        assertTrue(host.texts().containsAll(List.of("消防培训", "东方商场", "待回复")));
    }

    @Test
    public void studyTabsPageAndOpenArticles() throws Exception {
        host.start("Zaixianxuexi");
        opens("zaixianxuexi_zaixiankaoshi", KaoshiActivity.class);
        host.tap("zaixianxuexi_zaixiankaoshi", 1);
        // The message argument prints every text on the screen if the web page's text is not
        // found.
        assertTrue(String.join("|", host.texts()), String.join("|", host.texts()).contains("web: 在线考试 消防知识在线考试"));
        host.back();
        host.tap("zaixianxuexi_xiaofanzhishi", 1);
        assertTrue(host.current() instanceof ShouyeFiveActivity);
        assertTrue(host.texts().containsAll(List.of("消防常识", "消防设施", "场所安全", "厨房油锅起火的处置")));
        // One pull on the knowledge list brings it to 20 rows.
        host.drag("xiaofang_listview", -1500);
        assertEquals(20, rows("xiaofang_listview"));
        // Each tab shows only its own articles: after each tap, the second tab's 消火栓的使用 and the
        // first tab's 厨房油锅起火的处置 are not on screen together.
        host.tap("shouye_five_two_layout", 1);
        assertTrue(host.texts().contains("消火栓的使用"));
        assertFalse(host.texts().contains("厨房油锅起火的处置"));
        host.tap("shouye_five_one_layout", 1);
        assertTrue(host.texts().contains("厨房油锅起火的处置"));
        assertFalse(host.texts().contains("消火栓的使用"));
        host.tap("item_layout", 1);
        assertTrue(host.current() instanceof FlagXiangqingActivity);
    }

    @Test
    public void noticesListAndOpen() throws Exception {
        host.start("TongZhiGongGaoActivity");
        assertEquals(3, rows("listview_tongzhi"));
        host.tap("falv_list_item_layout", 1);
        assertTrue(host.texts().contains("web: 元旦春节期间烟花爆竹燃放安全提示，请各单位认真落实。"));
    }

    @Test
    public void fireProductsShowTheirPage() throws Exception {
        host.start("XiaofangchanpinActivity");
        assertTrue(String.join("|", host.texts()).contains("web: 消防产品 消防产品 手提式干粉灭火器"));
    }

    /**
     * Reads which drawable resource the nth favourite icon was created from, so the tests can tell
     * the favourite and not-favourite images apart.
     */
    private int heart(int n) {
        return shadowOf(((ImageView) host.view("two_a_list_item_img_small", n)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void publicWelfareListTogglesFavouritesFromARow() throws Exception {
        host.start("GongYiActivity");
        assertTrue(host.texts().contains("消防公益海报征集结果公布"));
        assertEquals(10, rows("newthree_list"));
        pullUpAtTheEnd("newthree_list");
        assertEquals(11, rows("newthree_list"));
        // Here the no-more toast comes right after the pull that loaded the eleventh row, without
        // a further pull.
        assertEquals("没有更多了", host.newToast());
        host.drag("newthree_list", 1500);
        // Tapping a favourite icon while logged out is expected to show no toast at all.
        host.tap("two_a_list_item_img_small", 2);
        assertEquals(null, host.newToast());
        logIn();
        assertEquals(R.drawable.collection, heart(2));
        host.tap("two_a_list_item_img_small", 2);
        assertEquals("收藏成功", host.newToast());
        assertEquals(R.drawable.collection_0, heart(2));
        // Reloading the list from the top keeps the icon as collection_0, so the favourite state
        // comes back from the server and not only from the tapped view.
        host.drag("newthree_list", 1500);
        assertEquals(R.drawable.collection_0, heart(2));
        host.tap("two_a_list_item_img_small", 2);
        assertEquals("取消收藏", host.newToast());
        // The personal page's favourites list is then expected to open an article detail from its
        // first row.
        opens("preson_layout", Person.class);
        host.tap("item_layout", 1);
        assertTrue(host.current() instanceof FlagXiangqingActivity);
    }

    @Test
    public void hazardsListShowsEachRowKind() throws Exception {
        // Logging in before the screen starts lets the first favourite tap succeed straight away.
        logIn();
        host.start("YinhuanActivity");
        List<String> texts = host.texts();
        assertTrue(texts.containsAll(List.of("某小区消防通道被占用", "沿街商铺违规住人隐患曝光", "电动车入户充电隐患")));
        pullUpAtTheEnd("two_a_list");
        assertEquals(11, rows("two_a_list"));
        host.drag("two_a_list", 1500);
        host.tap("two_a_list_item_img_small", 1);
        assertEquals("收藏成功", host.newToast());
    }

    @Test
    public void digitalFireOpensStationsAndEscapeMaps() throws Exception {
        host.start("ShuziActivity");
        host.tap("shuzixiaofang_zhanduifenbu", 1);
        assertTrue(host.texts().contains("开发区特勤站 / 开发区学林街9号 / 0571-86030119"));
        host.back();
        host.tap("shuzixiaofang_taoshengditu", 1);
        assertTrue(host.current() instanceof TaoshengmapActivity);
        host.tap("text1", 1);
        assertTrue(host.current() instanceof XiaofangXiangqingActivity);
        assertTrue(host.texts().contains("市民中心"));
        // The floor plan name is hidden until xiangqing_text is tapped; picking the second title
        // then puts that name into xiangqing_text.
        assertFalse(host.texts().contains("二层平面图"));
        host.tap("xiangqing_text", 1);
        assertTrue(host.texts().contains("二层平面图"));
        host.tap("title_name", 2);
        assertEquals("二层平面图", ((android.widget.TextView) host.view("xiangqing_text", 1)).getText().toString());
    }
}
