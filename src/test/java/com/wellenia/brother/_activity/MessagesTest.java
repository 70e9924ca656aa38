/*
 * Drives the message screens under Robolectric against the stub server and checks what they list.
 * Each test logs in through Session, builds an activity, then polls with Await until the list
 * shows the expected number of rows, because loading is asynchronous. rows forces a measure and
 * layout so that child views exist. row and rowText then read children by index, so a position
 * here is a laid-out child index. siteList builds a new site-message screen on every call, which
 * is how the read-state test gets a fresh server answer.
 */
package com.wellenia.brother._activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wellenia.brother.Await;
import com.wellenia.brother.R;
import com.wellenia.brother.ScreenTest;
import com.wellenia.brother.Session;
import com.wellenia.brother.activity.WebSiteActivity;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.Test;
import org.robolectric.Robolectric;

/** 消息列表显示服务器上的消息; 打开一封站内信, 服务器把它标为已读 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends ScreenTest {
    @Test
    public void activityAndSystemListsShowServerMessages() {
        Session.portalLoginUser1();
        RecyclerView events = list(MsgListAct.TYPE_ACTIVITY);
        // The stub data holds two activity messages; only the first row's content is checked.
        Await.until(() -> rows(events) == 2);
        assertEquals("活动消息：新注册骑手领取满100减20优惠券", rowText(events, 0, R.id.tv_content));

        RecyclerView system = list(MsgListAct.TYPE_SYSTEM);
        Await.until(() -> rows(system) == 1);
        assertEquals("系统消息：欢迎加入Brother", rowText(system, 0, R.id.tv_content));
    }

    @Test
    public void openingSiteMessageMarksItRead() {
        Session.v1Login(Session.PHONE, Session.PASSWORD);
        RecyclerView recycler = siteList();
        // unreadRow returns -1 when no row shows the unread marker, so this test needs the
        // logged-in user to have an unread site message; with -1, row gives no view and the click
        // fails.
        int unread = unreadRow(recycler);
        String mail = rowText(recycler, unread, R.id.tv_message);
        row(recycler, unread).performClick();

        // 标为已读的请求在后台进行: 重新打开列表, 直到服务器的回答里没有未读
        Await.until(() -> unreadRow(siteList()) == -1);
        // The same index must still hold the same text, so marking the message read changed only
        // its marker, not the list order.
        assertEquals(mail, rowText(siteList(), unread, R.id.tv_message));
    }

    @Test
    public void refreshingSiteMessagesKeepsTheListAndItsPlace() throws Exception {
        Session.v1Login(Session.PHONE, Session.PASSWORD);
        WebSiteActivity site = Robolectric.buildActivity(WebSiteActivity.class).setup().get();
        RecyclerView recycler = site.findViewById(R.id.recyclerview);
        Await.until(() -> rows(recycler) == 2);
        RecyclerView.Adapter<?> shown = recycler.getAdapter();
        // SmartRefreshLayout keeps its refresh listener in a private field, so it is read by
        // reflection and called directly, running the same path as a pull-to-refresh.
        java.lang.reflect.Field listener = com.scwang.smart.refresh.layout.SmartRefreshLayout.class.getDeclaredField("mRefreshListener");
        listener.setAccessible(true);
        ((com.scwang.smart.refresh.layout.listener.OnRefreshListener) listener.get(site.refreshLayout)).onRefresh(site.refreshLayout);
        Await.until(() -> rows(recycler) == 2);
        // Refresh must load new data into the existing adapter rather than install a new one;
        // replacing it would lose the list and its scroll place.
        assertSame(shown, recycler.getAdapter());
    }

    private static RecyclerView siteList() {
        WebSiteActivity site = Robolectric.buildActivity(WebSiteActivity.class).setup().get();
        RecyclerView recycler = site.findViewById(R.id.recyclerview);
        // Returns only once two rows exist, so callers can index rows 0 and 1 straight away.
        Await.until(() -> rows(recycler) == 2);
        return recycler;
    }

    private static int unreadRow(RecyclerView recycler) {
        // Only laid-out children are scanned, so a row outside the layout counts as read.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (row(recycler, i).findViewById(R.id.iv_wd_message).getVisibility() == View.VISIBLE) {
                return i;
            }
        }
        return -1;
    }

    private static RecyclerView list(String type) {
        MsgListAct act = Robolectric.buildActivity(MsgListAct.class,
                new Intent().putExtras(MsgListAct.createArguments(type))).setup().get();
        return act.findViewById(R.id.recyclerView);
    }

    private static int rows(RecyclerView recycler) {
        // Under Robolectric the RecyclerView has no children until it is measured and laid out;
        // the exact 1080x1920 frame gives the rows room.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        // A null adapter means data has not arrived, reported as zero rows so Await keeps polling.
        return recycler.getAdapter() == null ? 0 : recycler.getChildCount();
    }

    private static View row(RecyclerView recycler, int position) {
        return recycler.getChildAt(position);
    }

    private static String rowText(RecyclerView recycler, int position, int id) {
        return ((TextView) row(recycler, position).findViewById(id)).getText().toString();
    }
}
