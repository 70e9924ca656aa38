/*
 * Tests the search screens against the stub server, which provides the hot keywords, keeps the
 * search history and matches news by keyword. openFlow builds a FlowActivity from a "title" extra,
 * follow builds the SearchActivity it started and waits for its first request, and count reads a
 * list's size even before an adapter is set. History and keyword counts kept by the stub carry
 * over between openFlow calls within a test, so later screens see earlier searches.
 */
package com.wellenia.brother.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wellenia.brother.Await;
import com.wellenia.brother.R;
import com.wellenia.brother.ScreenTest;
import com.wellenia.brother.Session;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** 搜索: 热词来自服务器, 搜索的关键词记入历史, 结果页列出匹配的资讯 */
@RunWith(RobolectricTestRunner.class)
public class FlowActivityTest extends ScreenTest {
    /**
     * "搜索" opens a plain search; any other title becomes the field's hint and is searched when the
     * field is left empty.
     */
    static FlowActivity openFlow(String title) {
        Intent intent = new Intent(Session.context(), FlowActivity.class).putExtra("title", title);
        return Robolectric.buildActivity(FlowActivity.class, intent).setup().get();
    }

    /**
     * Checks that the intent targets SearchActivity, then builds that screen from the same intent
     * so its keyword extra arrives.
     */
    static SearchActivity follow(Intent started) {
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started).setup().get();
        // 热词请求带进度框, 等它的回答到了再往下
        Await.until(() -> !search.progressDialog.isShowing());
        return search;
    }

    /**
     * Returns 0 while no adapter is attached, so Await can poll a list that has not loaded yet.
     */
    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void searchByKeywordShowsNewsAndKeepsHistory() {
        FlowActivity flow = openFlow("搜索");
        // Five hot keywords arrive from the server; with no searches yet, the hot section is shown
        // and history is hidden.
        Await.until(() -> count(flow.recyclerView) == 5);
        assertEquals(View.VISIBLE, flow.resultLayout.getVisibility());
        assertEquals(View.GONE, flow.historyLayout.getVisibility());

        flow.searchEditText.setText("电池");
        flow.searchButton.performClick();
        // Searching finishes the search-entry screen and starts the result screen.
        assertTrue(flow.isFinishing());
        SearchActivity search = follow(Session.nextStarted());
        assertEquals("电池", search.searchKeyword);
        Await.until(() -> count(search.recyclerView) == 1);
        // Measuring and laying out the list is needed before findViewByPosition can return a row.
        search.recyclerView.measure(0, 0);
        search.recyclerView.layout(0, 0, 1000, 2000);
        View row = search.recyclerView.getLayoutManager().findViewByPosition(0);
        assertEquals("电动车电池保养五个要点", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        row.performClick();
        Intent detail = Session.nextStarted();
        assertEquals(ZiXun_XiangqingActivity.class.getName(), detail.getComponent().getClassName());
        // Tapping the matching news row opens the detail screen with that item's id as the
        // "information_id" extra.
        assertEquals("4", detail.getStringExtra("information_id"));

        // 回到搜索页: 历史里有刚搜的词
        FlowActivity back = openFlow("电池");
        Await.until(() -> back.historyLayout.getVisibility() == View.VISIBLE && back.historyFlowLayout.getChildCount() == 1);
        assertEquals("电池", ((TextView) back.historyFlowLayout.getChildAt(0)).getText().toString());
    }

    @Test
    public void hotKeywordTapAndEmptyFieldSearchTheKeywordOrHint() {
        FlowActivity flow = openFlow("搜索");
        Await.until(() -> count(flow.recyclerView) == 5);
        flow.recyclerView.measure(0, 0);
        flow.recyclerView.layout(0, 0, 1000, 1000);
        View first = flow.recyclerView.getLayoutManager().findViewByPosition(0);
        assertEquals("安全", ((TextView) first).getText().toString());
        first.performClick();
        // Tapping a hot keyword starts the result screen with that keyword in the "searchtitle"
        // extra.
        assertEquals("安全", Session.nextStarted().getStringExtra("searchtitle"));

        // 输入框为空时搜索提示词 (从结果页返回时带回的关键词)
        FlowActivity again = openFlow("健康证");
        // Here the title is not "搜索", so it appears as the hint, and the button below searches it
        // while the field is empty.
        assertEquals("健康证", ((EditText) again.searchEditText).getHint().toString());
        again.searchButton.performClick();
        SearchActivity search = follow(Session.nextStarted());
        Await.until(() -> count(search.recyclerView) == 1);
        FlowActivity history = openFlow("搜索");
        // Tapping a hot keyword also records it, so history now holds two entries, newest first:
        // "健康证" was searched after "安全".
        Await.until(() -> history.historyFlowLayout.getChildCount() == 2);
        assertEquals("健康证", ((TextView) history.historyFlowLayout.getChildAt(0)).getText().toString());
        assertEquals("安全", ((TextView) history.historyFlowLayout.getChildAt(1)).getText().toString());
    }

    @Test
    public void keywordWithoutMatchesShowsEmptyAndClearEmptiesHistory() {
        FlowActivity flow = openFlow("搜索");
        flow.searchEditText.setText("不存在的词");
        flow.searchButton.performClick();
        SearchActivity search = follow(Session.nextStarted());
        // A keyword with no matches shows the empty layout and hides the refresh layout.
        Await.until(() -> search.emptyLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.refreshLayout.getVisibility());

        FlowActivity again = openFlow("搜索");
        Await.until(() -> again.historyLayout.getVisibility() == View.VISIBLE);
        again.clearIcon.performClick();
        // Clearing asks for confirmation; only the positive button empties the history.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive_custom_dialog).performClick();
        Await.until(() -> again.historyFlowLayout.getChildCount() == 0);
        // With no entries left, the history section is hidden again.
        assertEquals(View.GONE, again.historyLayout.getVisibility());
    }

    @Test
    public void searchedKeywordsBecomeHot() {
        // Six searches of the same keyword raise its count in the stub server until it ranks among
        // the hot keywords.
        for (int i = 0; i < 6; i++) {
            FlowActivity flow = openFlow("搜索");
            flow.searchEditText.setText("投诉");
            flow.searchButton.performClick();
            SearchActivity search = follow(Session.nextStarted());
            Await.until(() -> count(search.recyclerView) == 1);
        }
        FlowActivity flow = openFlow("搜索");
        Await.until(() -> count(flow.recyclerView) == 5);
        flow.recyclerView.measure(0, 0);
        flow.recyclerView.layout(0, 0, 1000, 1000);
        // After the six searches, "投诉" sits at position 3 of the five hot keywords.
        assertEquals("投诉", ((TextView) flow.recyclerView.getLayoutManager().findViewByPosition(3)).getText().toString());
    }
}
