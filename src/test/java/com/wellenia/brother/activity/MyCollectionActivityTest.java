/*
 * Collects news item 5 from its detail screen and then opens MyCollectionActivity. The first test
 * checks that the item is listed and that its row opens the detail again. The second test undoes
 * the collection and checks that the empty layout replaces the list.
 */
package com.wellenia.brother.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.wellenia.brother.Await;
import com.wellenia.brother.R;
import com.wellenia.brother.ScreenTest;
import com.wellenia.brother.Session;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.Test;
import org.robolectric.Robolectric;

/** 我的收藏: 列出在资讯详情里收藏的资讯, 点开回到详情; 取消收藏后列表为空 */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest extends ScreenTest {
    @Test
    public void collectedNewsAreListed() {
        Session.v1Login(Session.PHONE, Session.PASSWORD);
        ZiXun_XiangqingActivity detail = ZiXun_XiangqingActivityTest.open("5");
        // Waiting for the not-collected icon and a star count of 0 makes sure the detail has
        // loaded its state before the click, so the click collects rather than racing the load.
        Await.until(() -> detail.uncollectedIcon.getVisibility() == View.VISIBLE && detail.starNumText.getText().toString().equals("0"));
        detail.uncollectedIcon.performClick();
        Await.until(() -> detail.collectedIcon.getVisibility() == View.VISIBLE);

        MyCollectionActivity mine = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        Await.until(() -> ZiXun_XiangqingActivityTest.count(mine.recyclerView) == 1);
        // Measuring and laying out the RecyclerView makes the layout manager create row views;
        // without this, findViewByPosition(0) would find no view.
        mine.recyclerView.measure(0, 0);
        mine.recyclerView.layout(0, 0, 1000, 2000);
        View row = mine.recyclerView.getLayoutManager().findViewByPosition(0);
        assertEquals("如何提高准时送达率", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        row.performClick();
        Intent open = Session.nextStarted();
        assertEquals(ZiXun_XiangqingActivity.class.getName(), open.getComponent().getClassName());
        // The row passes the collected item's id back as information_id, the same "5" used to open
        // the detail.
        assertEquals("5", open.getStringExtra("information_id"));
    }

    @Test
    public void uncollectedNewsLeaveAnEmptyList() {
        Session.v1Login(Session.PHONE, Session.PASSWORD);
        ZiXun_XiangqingActivity detail = ZiXun_XiangqingActivityTest.open("5");
        Await.until(() -> detail.uncollectedIcon.getVisibility() == View.VISIBLE && detail.starNumText.getText().toString().equals("0"));
        detail.uncollectedIcon.performClick();
        Await.until(() -> detail.collectedIcon.getVisibility() == View.VISIBLE);
        // Clicking the collected icon undoes the collection, so the later list request finds
        // nothing.
        detail.collectedIcon.performClick();
        Await.until(() -> detail.uncollectedIcon.getVisibility() == View.VISIBLE);

        MyCollectionActivity mine = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        Await.until(() -> mine.emptyLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, mine.refreshLayout.getVisibility());
    }
}
