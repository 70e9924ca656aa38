/*
 * Opens a news article in NewsWebViewActivity and exercises its JavaScript bridge and its error
 * handling. article opens the page through WebPages and checks the title before returning it.
 * follow asserts that an intent targets OtherInfoAct and then builds that activity from it.
 * WebPages.call invokes a bridge method such as lookUser with an argument, while callFromPage runs
 * a method as the page itself would. The error test feeds a load error to the page's
 * WebViewClient, then pauses and resumes the activity so the page reloads on return.
 */
package com.wellenia.brother._activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.wellenia.brother.Await;
import com.wellenia.brother.ScreenTest;
import com.wellenia.brother.Session;
import com.wellenia.brother.activity.NewsWebViewActivity;
import com.wellenia.brother.activity.WebPages;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.Test;
import org.robolectric.Robolectric;

/** 资讯网页: 点作者 (JS 桥 lookUser) 打开他人主页, 显示该用户的资料; 网页分享; 出错后回到页面重新载入 */
@RunWith(RobolectricTestRunner.class)
public class OtherInfoActTest extends ScreenTest {
    static NewsWebViewActivity article() {
        NewsWebViewActivity page = WebPages.open(NewsWebViewActivity.class, NewsWebViewActivity.createArguments(
                "https://app.example/portal/qd/news_detail.html?zixun=1&uid=0", "外卖骑手职业技能标准发布", ""));
        assertEquals("外卖骑手职业技能标准发布", page.<android.widget.TextView>findViewById(com.wellenia.brother.R.id.tv_title).getText().toString());
        return page;
    }

    static OtherInfoAct follow(Intent intent) {
        // Fails at once if the click started some other screen, before building an activity from
        // the intent.
        assertEquals(OtherInfoAct.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(OtherInfoAct.class, intent).setup().get();
    }

    @Test
    public void authorInArticleOpensThatUsersProfile() {
        NewsWebViewActivity page = article();
        WebPages.call(page.findViewById(com.wellenia.brother.R.id.webView), "lookUser", "2");
        OtherInfoAct other = follow(Session.nextStarted());
        // Profile fields fill in asynchronously; the name is polled first, and the other fields
        // are checked once it appears.
        Await.until(() -> other.userNameText.getText().toString().equals("李骑手"));
        assertEquals("女", other.sexText.getText().toString());
        assertEquals("1998-03-15", other.birthdayText.getText().toString());
        assertEquals("江苏省 南京市 鼓楼区", other.areaText.getText().toString());
        // 别人的主页: 编辑与换背景不可用
        assertEquals(android.view.View.GONE, other.editInfoLayout.getVisibility());
        assertEquals(android.view.View.GONE, other.cameraIcon.getVisibility());
    }

    @Test
    public void shareFunFromThePageOpensTheBoard() throws Exception {
        NewsWebViewActivity page = article();
        WebPages.callFromPage(page.findViewById(com.wellenia.brother.R.id.webView), "shareFun");
        // The share board is an AlertDialog list, and WeChat must be its first item.
        assertEquals("微信", org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(0).toString());
    }

    @Test
    public void anArticleThatFailedToLoadShowsAgainWhenReloadedOnReturn() {
        String url = "https://app.example/portal/qd/news_detail.html?zixun=1&uid=0";
        org.robolectric.android.controller.ActivityController<NewsWebViewActivity> page = Robolectric.buildActivity(NewsWebViewActivity.class,
                new Intent().putExtras(NewsWebViewActivity.createArguments(url, "外卖骑手职业技能标准发布", ""))).setup();
        com.tencent.smtt.sdk.WebView webView = page.get().findViewById(com.wellenia.brother.R.id.webView);
        // Reporting the load error through the client hides the WebView, as the next assertion
        // checks.
        webView.getWebViewClient().onReceivedError(webView, -2, "net::ERR_INTERNET_DISCONNECTED", url);
        assertEquals(android.view.View.GONE, webView.getVisibility());
        // Pause then resume acts as the return to the page: the reload makes the WebView visible
        // again and hides the error image.
        page.pause().resume();
        assertEquals(android.view.View.VISIBLE, webView.getVisibility());
        assertEquals(android.view.View.GONE, page.get().findViewById(com.wellenia.brother.R.id.iv_error).getVisibility());
    }

    @Test
    public void emptyUidOpensNothingAndAnUnknownUserLeavesThePageBlank() {
        NewsWebViewActivity page = article();
        WebPages.call(page.findViewById(com.wellenia.brother.R.id.webView), "lookUser", "");
        // An empty uid starts no activity at all.
        assertNull(Session.nextStarted());

        WebPages.call(page.findViewById(com.wellenia.brother.R.id.webView), "lookUser", "99");
        OtherInfoAct other = follow(Session.nextStarted());
        // For an id the server does not know, the wait ends when the progress dialog closes, and
        // the name stays empty.
        Await.until(() -> !other.progressDialog.isShowing());
        assertEquals("", other.userNameText.getText().toString());
    }
}
