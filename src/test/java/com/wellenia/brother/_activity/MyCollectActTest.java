/*
 * Opens the collection screen for portal user 1 and checks that the collected article is listed
 * and that a click opens its web page. count reads the adapter directly, so the wait does not
 * depend on layout.
 */
package com.wellenia.brother._activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.wellenia.brother.Await;
import com.wellenia.brother.R;
import com.wellenia.brother.ScreenTest;
import com.wellenia.brother.Session;
import com.wellenia.brother.activity.WebPages;
import com.wellenia.brother.activity.WebViewActivity;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.Test;

/** 我的收藏: 列出用户收藏的资讯, 点开进入资讯网页 */
@RunWith(RobolectricTestRunner.class)
public class MyCollectActTest extends ScreenTest {
    static int count(MyCollectAct act) {
        return act.newsAdapter.getItemCount();
    }

    @Test
    public void listsCollectedNewsAndOpensOne() {
        Session.portalLoginUser1();
        MyCollectAct act = WebPages.open(MyCollectAct.class, MyCollectAct.createArguments("1"));
        assertEquals("我的收藏", act.titleView.getText().toString());
        Await.until(() -> count(act) == 1);
        // Measuring with zero specs and laying out at 1000x3000 makes the layout manager create
        // the view for position 0; before that, findViewByPosition has no view to return.
        act.recyclerView.measure(0, 0);
        act.recyclerView.layout(0, 0, 1000, 3000);
        View row = act.recyclerView.getLayoutManager().findViewByPosition(0);
        // 标题前带着标签 "安全"
        assertTrue(((TextView) row.findViewById(R.id.tv_title)).getText().toString().endsWith("雨天骑行安全指南"));
        row.performClick();
        // The click must start WebViewActivity with a URL built from the article id and the user
        // id.
        Intent open = Session.nextStarted();
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("https://app.example/app/qd/news_detail.html?zixun=3&uid=1", open.getStringExtra(WebViewActivity.BUNDLE_URL));
    }
}
