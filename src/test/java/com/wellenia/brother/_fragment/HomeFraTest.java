/*
 * Drives the home screen inside a Robolectric-built MainAct and checks it through its fields: the
 * banner, the tab layout, and the view pager whose adapter hands out one NewsFra per column.
 * Static helpers reach a column's RecyclerView to count or read its rows, and a column with no
 * attached view reports -1 instead of failing. The first test loads a column, pages it, switches
 * away and back to see it start again from its first page, then opens a row. The second test
 * checks which service buttons need a login, and what the logged-in path writes to preferences and
 * starts.
 */
package com.wellenia.brother._fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wellenia.brother.Await;
import com.wellenia.brother.R;
import com.wellenia.brother.ScreenTest;
import com.wellenia.brother.Session;
import com.wellenia.brother.activity.NewsWebViewActivity;
import com.wellenia.brother.activity.WebViewActivity;
import com.wellenia.brother.activity.ZiXun_XiangqingActivityTest;
import com.wellenia.brother.utils.SPUtil;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** 首页: 轮播图与资讯栏目来自服务器; 一个栏目的资讯列表, 回到栏目时重新载入, 加载更多接上下一页 */
@RunWith(RobolectricTestRunner.class)
public class HomeFraTest extends ScreenTest {
    /** 首页是主页面 MainAct 的第一个 Tab */
    static HomeFra openHome() {
        com.wellenia.brother._activity.MainAct main = Robolectric.buildActivity(com.wellenia.brother._activity.MainAct.class).setup().get();
        // setup() brings the activity to the resumed state; idling the main looper afterwards runs
        // the tasks posted during start-up before homeFragment is read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return main.homeFragment;
    }

    static RecyclerView list(NewsFra column) {
        // A column whose view has been destroyed yields null here, as happens after the pager
        // moves two pages away in the reload step; count turns that null into -1.
        return column.getView() == null ? null : column.getView().findViewById(R.id.recyclerView);
    }

    static int count(NewsFra column) {
        RecyclerView list = list(column);
        return list == null ? -1 : list.getAdapter().getItemCount();
    }

    static NewsFra column(HomeFra home, int position) {
        return (NewsFra) ((HomeFra.FPAdapter) home.viewPager.getAdapter()).getItem(position);
    }

    static String title(NewsFra column, int position) {
        RecyclerView list = list(column);
        // The list is measured and laid out by hand on a 1000 by 6000 area so the layout manager
        // creates row views; without this, findViewByPosition would have no row to return.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 6000);
        View row = list.getLayoutManager().findViewByPosition(position);
        return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void homeShowsBannersAndColumnsAColumnPagesAndReloads() {
        HomeFra home = openHome();
        // Both counts must hold together (two banner images and three columns) before the first
        // and third tab titles are read.
        Await.until(() -> home.banner.getRealCount() == 2 && home.tabLayout.getTabCount() == 3);
        assertEquals("行业资讯", home.tabLayout.getTabAt(0).getText().toString());
        assertEquals("政策法规", home.tabLayout.getTabAt(2).getText().toString());

        NewsFra first = column(home, 0);
        Await.until(() -> count(first) == 10);
        assertTrue(title(first, 0).contains("多地推出骑手驿站"));
        SmartRefreshLayout refresh = first.getView().findViewById(R.id.smartRefreshLayout);
        // Starting from a first page of ten rows, one load-more is expected to add three more,
        // giving 13.
        ZiXun_XiangqingActivityTest.loadMore(refresh);
        Await.until(() -> count(first) == 13);

        // 翻到第三栏再回来: 第一栏的视图重建, 从第一页重新载入, 加载更多又是第二页
        home.viewPager.setCurrentItem(2, false);
        Await.until(() -> count(column(home, 2)) == 1);
        // -1 means the first column's view is gone, so coming back must rebuild it and show 10
        // rows again rather than keep the 13 it had.
        assertEquals(-1, count(first));
        home.viewPager.setCurrentItem(0, false);
        Await.until(() -> count(first) == 10);
        // The refresh layout is looked up again because the earlier reference belongs to the
        // destroyed view.
        refresh = first.getView().findViewById(R.id.smartRefreshLayout);
        ZiXun_XiangqingActivityTest.loadMore(refresh);
        Await.until(() -> count(first) == 13);

        // 点一条打开资讯网页
        list(first).getLayoutManager().findViewByPosition(0).performClick();
        // The row click is observed only through the next started intent, whose extras carry the
        // detail URL with the item's zixun id and its picture URL.
        Intent open = Session.nextStarted();
        assertEquals(NewsWebViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("https://app.example/portal/qd/news_detail.html?zixun=2&uid=0", open.getStringExtra(NewsWebViewActivity.KEY_URL));
        assertEquals("https://app.example/uploads/news1.png", open.getStringExtra(NewsWebViewActivity.KEY_PIC));
    }

    @Test
    public void guestIsAskedToLogInForServicesLoggedInUserRegistersForBatteryAndOpensThem() {
        HomeFra guest = openHome();
        // Only the tab count is awaited, so the screen has finished its first load before the
        // buttons are clicked as a guest.
        Await.until(() -> guest.tabLayout.getTabCount() == 3);
        guest.getView().findViewById(R.id.ll_threeBtn).performClick();
        assertEquals("请登录", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        // The guest gets the login dialog instead of any started activity.
        assertEquals(null, Session.nextStarted());
        // 搜索与小哥秘书不需登录
        guest.getView().findViewById(R.id.rl_search).performClick();
        assertEquals(com.wellenia.brother._activity.SearchAct.class.getName(), Session.nextStarted().getComponent().getClassName());
        // The battery token is still unset, so nothing registers on the guest path.
        assertEquals("", SPUtil.get(Session.context(), "battery_token", ""));

        Session.portalLoginUser1();
        HomeFra home = openHome();
        // 登录后取用户资料, 再向电池服务注册, 保存它给的令牌
        Await.until(() -> ((String) SPUtil.get(Session.context(), "battery_token", "")).startsWith("bt-"));
        // ll_rescue and ll_recycle open WebViewActivity with the page URL under BUNDLE_URL, while
        // ll_oneBtn starts LegalServiceActivity directly.
        home.getView().findViewById(R.id.ll_rescue).performClick();
        Intent rescue = Session.nextStarted();
        assertEquals(WebViewActivity.class.getName(), rescue.getComponent().getClassName());
        assertEquals("https://app.example/vue-app/#/rescue?appid=a100000000000001&appsecret=s1000000000000000000000000000001",
                rescue.getStringExtra(WebViewActivity.BUNDLE_URL));
        home.getView().findViewById(R.id.ll_recycle).performClick();
        assertEquals("https://app.example/vue-app/#/voluntaryService?id=1", Session.nextStarted().getStringExtra(WebViewActivity.BUNDLE_URL));
        home.getView().findViewById(R.id.ll_oneBtn).performClick();
        assertEquals(com.wellenia.brother.activity.LegalServiceActivity.class.getName(), Session.nextStarted().getComponent().getClassName());
    }
}
