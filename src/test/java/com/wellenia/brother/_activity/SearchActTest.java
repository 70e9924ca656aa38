/*
 * Drives the search screen: the keyword is submitted with the search button, matching articles
 * fill newsAdapter, and a row click opens the article page. A blank keyword is refused on the
 * device with a toast, so no progress dialog is shown and nothing is listed.
 */
package com.wellenia.brother._activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.wellenia.brother.Await;
import com.wellenia.brother.ScreenTest;
import com.wellenia.brother.Session;
import com.wellenia.brother.activity.WebViewActivity;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** 首页搜索: 按标题找资讯, 点开进入资讯网页; 空关键字不搜 */
@RunWith(RobolectricTestRunner.class)
public class SearchActTest extends ScreenTest {
    @Test
    public void searchShowsMatchingNewsAndOpensOne() {
        SearchAct act = Robolectric.buildActivity(SearchAct.class).setup().get();
        // The keyword has spaces on both sides, and the search must still return the six stub
        // results.
        act.searchInput.setText("  骑手 ");
        act.searchBtn.performClick();
        Await.until(() -> act.newsAdapter.getItemCount() == 6);
        act.resultList.measure(0, 0);
        // Layout is needed before findViewByPosition can return the first row.
        act.resultList.layout(0, 0, 1000, 6000);
        View first = act.resultList.getLayoutManager().findViewByPosition(0);
        first.performClick();
        Intent open = Session.nextStarted();
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("https://app.example/xiaogenihao/qd/news_detail.html?zixun=2&uid=0", open.getStringExtra(WebViewActivity.BUNDLE_URL));
        assertEquals("多地推出骑手驿站", open.getStringExtra(WebViewActivity.BUNDLE_TITLE));
    }

    @Test
    public void blankKeywordIsRefusedWithoutAsking() {
        SearchAct act = Robolectric.buildActivity(SearchAct.class).setup().get();
        act.searchInput.setText("   ");
        act.searchBtn.performClick();
        // The toast is checked right after the click with no wait, so the refusal happens
        // synchronously.
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        assertEquals(false, act.progressDialog.isShowing());
        assertEquals(0, act.newsAdapter.getItemCount());
    }
}
