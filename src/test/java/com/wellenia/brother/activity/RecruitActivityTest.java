/*
 * Checks the recruitment company list's paging, pull-to-refresh, the join tap for a logged-in user
 * and for a guest, and the web pages that carry the user's token. The token lives in the "data"
 * shared preferences under "token"; the first test stores it and the second clears it. Paging and
 * refresh are triggered by calling the listeners the refresh layout has registered, read by
 * reflection, instead of by gestures. The stub server serves 12 companies: a first page of 10 and
 * a second of 2.
 */
package com.wellenia.brother.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wellenia.brother.Await;
import com.wellenia.brother.R;
import com.wellenia.brother.ScreenTest;
import com.wellenia.brother.StubHttp;
import com.wellenia.brother.stubserver.ServicesState;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

/** 招聘: 公司列表分页, 登录后打开职位页; 红包页带上用户的 token */
@RunWith(RobolectricTestRunner.class)
public class RecruitActivityTest extends ScreenTest {
    @Test
    public void companiesPageAndOpenJobPageAndRedEnvelopesWithToken() throws Exception {
        // Gets a v1 token from the stub server for a known phone and password, and stores it where
        // the screens read it.
        String token = StubHttp.v1Token("13800000001", "123456");
        prefs().edit().putString("token", token).commit();

        RecruitActivity act = Robolectric.buildActivity(RecruitActivity.class).setup().get();
        RecyclerView list = act.findViewById(R.id.recyclerview);
        // The adapter is set only when the first page arrives, so both the null check and the
        // count of 10 are waited for.
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        SmartRefreshLayout refresh = act.findViewById(R.id.refreshLayout);
        loadMore(refresh);
        // The second page adds the remaining 2 rows, 10 + 2 = 12.
        Await.until(() -> list.getAdapter().getItemCount() == 12);
        // 下拉刷新: 旧的行先清掉, 再装上第一页
        refresh(refresh);
        // This is checked right after the refresh call, before any reply, so the rows must be
        // cleared at once and not when the new page lands.
        assertEquals(0, list.getAdapter().getItemCount());
        Await.until(() -> list.getAdapter().getItemCount() == 10);

        // Row 1 is the second company; with a token in preferences, tv_join opens the job page
        // directly.
        LegalServiceActivityTest.tile(list, 1).findViewById(R.id.tv_join).performClick();
        Intent open = shadowOf(act).getNextStartedActivity();
        assertEquals(Recruit_XiangqingActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("id"));
        assertEquals("飞驰外卖", open.getStringExtra("title"));
        Recruit_XiangqingActivity job = Robolectric.buildActivity(Recruit_XiangqingActivity.class, open).setup().get();
        // The job page loads the H5 page with the company id from the intent and the stored token
        // appended.
        assertEquals("https://api.service.example/h5/recruit?id=2&token=" + token,
                shadowOf((WebView) job.findViewById(R.id.web_view)).getLastLoadedUrl());

        RedenvelopesActivity red = Robolectric.buildActivity(RedenvelopesActivity.class).setup().get();
        assertEquals("https://api.service.example/h5/redPacket?token=" + token,
                shadowOf((WebView) red.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void lastPageStopsLoadingAndGuestIsAskedToLogIn() throws Exception {
        // With no token stored the user counts as a guest.
        prefs().edit().clear().commit();
        RecruitActivity act = Robolectric.buildActivity(RecruitActivity.class).setup().get();
        RecyclerView list = act.findViewById(R.id.recyclerview);
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        SmartRefreshLayout refresh = act.findViewById(R.id.refreshLayout);
        loadMore(refresh);
        Await.until(() -> list.getAdapter().getItemCount() == 12);
        // A third load past the last page must add nothing; idling the looper runs any posted
        // update before the count is read.
        loadMore(refresh);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(12, list.getAdapter().getItemCount());

        Thread.sleep(1100);
        // Row 0's join button for a guest starts nothing and shows a login prompt instead.
        LegalServiceActivityTest.tile(list, 0).findViewById(R.id.tv_join).performClick();
        assertNull(shadowOf(act).getNextStartedActivity());
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        // 对话框 1.5 秒后由计时线程关闭: 等它关掉, 免得落到下一个测试里
        Await.until(() -> !ShadowAlertDialog.getLatestDialog().isShowing());
    }

    /**
     * The "data" preferences file is where the screens keep the token.
     */
    private static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    /** 上拉加载: 交给布局登记的加载监听 */
    private static void loadMore(SmartRefreshLayout refresh) throws Exception {
        // getDeclaredField sees only fields declared on that exact class, so the lookup names the
        // class that declares mLoadMoreListener, and f.get then requires refresh to be an instance
        // of it.
        Field f = com.scwang.smart.refresh.layout.SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
        f.setAccessible(true);
        ((OnLoadMoreListener) f.get(refresh)).onLoadMore(refresh);
    }

    /** 下拉刷新: 交给布局登记的刷新监听 */
    private static void refresh(SmartRefreshLayout refresh) throws Exception {
        // Same lookup as in loadMore, this time for the refresh listener field.
        Field f = com.scwang.smart.refresh.layout.SmartRefreshLayout.class.getDeclaredField("mRefreshListener");
        f.setAccessible(true);
        ((OnRefreshListener) f.get(refresh)).onRefresh(refresh);
    }
}
