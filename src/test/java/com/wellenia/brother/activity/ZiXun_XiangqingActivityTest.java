/*
 * Tests the news detail screen against server data. Hot comments, recommendations and the like
 * count load after the screen opens and are awaited. A logged-in user's comment, like and collect
 * are checked on the same screen and then on a second instance, which must read them back from the
 * server. open() builds the screen for an information_id, and count() and starNum() read list
 * sizes and the like count. loadMore() and settle() step the smart refresh layout when paging
 * through hot comments.
 */
package com.wellenia.brother.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** 资讯详情: 热门评论、热门推荐、点赞数; 登录后评论、点赞、收藏都记到服务器上 */
@RunWith(RobolectricTestRunner.class)
public class ZiXun_XiangqingActivityTest extends ScreenTest {
    /**
     * Package-private and static so that other tests can open the same screen.
     */
    static ZiXun_XiangqingActivity open(String id) {
        Intent intent = new Intent(Session.context(), ZiXun_XiangqingActivity.class)
                .putExtra("information_id", id).putExtra("title", "资讯");
        return Robolectric.buildActivity(ZiXun_XiangqingActivity.class, intent).setup().get();
    }

    static int count(RecyclerView list) {
        // Returns 0 while no adapter is set yet, so polls can start before any data arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static String starNum(ZiXun_XiangqingActivity act) {
        return ((TextView) act.findViewById(R.id.tv_starNum)).getText().toString();
    }

    @Test
    public void loggedInUserCommentsLikesAndCollects() {
        Session.v1Login(Session.PHONE, Session.PASSWORD);
        ZiXun_XiangqingActivity act = open("1");
        Await.until(() -> count(act.commentRecyclerView) == 2 && count(act.hotRecyclerView) == 3
                && starNum(act).equals("1"));
        assertEquals(View.VISIBLE, act.unlikedIcon.getVisibility());

        EditText box = act.findViewById(R.id.et_pinglun);
        box.setText("送餐注意安全");
        // Typing text shows the send button. After a send, the box is cleared and the button hides
        // again.
        assertEquals(View.VISIBLE, act.sendButton.getVisibility());
        act.sendButton.performClick();
        Await.until(() -> count(act.commentRecyclerView) == 3);
        assertEquals("", box.getText().toString());
        assertEquals(View.GONE, act.sendButton.getVisibility());

        act.unlikedIcon.performClick();
        Await.until(() -> act.likedIcon.getVisibility() == View.VISIBLE);
        // Liking raises the count shown from 1 to 2.
        assertEquals("2", starNum(act));
        act.uncollectedIcon.performClick();
        Await.until(() -> act.collectedIcon.getVisibility() == View.VISIBLE);

        // 再打开时服务器记着这个用户的点赞和收藏
        ZiXun_XiangqingActivity again = open("1");
        Await.until(() -> again.likedIcon.getVisibility() == View.VISIBLE
                && again.collectedIcon.getVisibility() == View.VISIBLE && count(again.commentRecyclerView) == 3);
        assertEquals("2", starNum(again));
    }

    @Test
    public void emptyCommentIsRefused() {
        Session.v1Login(Session.PHONE, Session.PASSWORD);
        ZiXun_XiangqingActivity act = open("1");
        Await.until(() -> count(act.commentRecyclerView) == 2);
        EditText box = act.findViewById(R.id.et_pinglun);
        // 没有字时只有点赞栏, 没有发送按钮
        assertEquals(View.GONE, act.sendButton.getVisibility());
        box.setText("a");
        // Setting text and then clearing it runs the text listener through both states, so the
        // button is hidden again after the box empties.
        box.setText("");
        assertEquals(View.GONE, act.sendButton.getVisibility());
        assertEquals(View.VISIBLE, act.zanLayout.getVisibility());

        // 只有空格: 服务器拒收, 评论不增加, 输入框保留
        box.setText("   ");
        act.sendButton.performClick();
        // A refused comment leaves nothing on screen to wait for, so the test lets one second of
        // wall time pass, then reopens the screen to read the server's count.
        long until = System.currentTimeMillis() + 1000;
        Await.until(() -> System.currentTimeMillis() > until);
        ZiXun_XiangqingActivity again = open("1");
        Await.until(() -> count(again.commentRecyclerView) == 2);
        assertEquals("   ", box.getText().toString());
        assertEquals(2, count(act.commentRecyclerView));
    }

    @Test
    public void hotCommentsPageOnLoadMore() {
        ZiXun_XiangqingActivity act = open("2");
        // The first page holds 10 comments and the second adds 1, giving 11.
        Await.until(() -> count(act.commentRecyclerView) == 10);
        loadMore(act.refreshLayout);
        Await.until(() -> count(act.commentRecyclerView) == 11);
        // 第 2 页是最后一页: 再上拉不再请求, 标记没有更多
        loadMore(act.refreshLayout);
        settle(act.refreshLayout);
        // Once the last page is reached, another load-more attempt is refused and nothing new is
        // requested.
        assertFalse(act.refreshLayout.autoLoadMore());
        assertEquals(11, count(act.commentRecyclerView));
    }

    /** 上拉加载更多, 让动画走完 */
    public static void loadMore(com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
        // Settling first keeps the trigger from landing during an earlier animation; autoLoadMore
        // must accept it, and the second settle waits for the load to finish.
        settle(layout);
        assertTrue(layout.autoLoadMore());
        settle(layout);
    }

    /** 让刷新/加载的动画走完, 回到静止状态 */
    public static void settle(com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
        // At most 50 steps of 100 ms each, 5 seconds of looper time in all. It returns quietly
        // even if the layout never gets back to None.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (layout.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None) {
                return;
            }
        }
    }

    @Test
    public void guestIsAskedToLogInAndNothingIsRecorded() {
        ZiXun_XiangqingActivity act = open("1");
        Await.until(() -> starNum(act).equals("1"));
        // A guest's like click opens a login dialog, and the icon and count stay as they were.
        act.unlikedIcon.performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString().contains("请登录"));
        assertEquals(View.GONE, act.likedIcon.getVisibility());
        assertEquals("1", starNum(act));
        // 提示框 1.5 秒后自己关闭
        android.app.Dialog hint = ShadowDialog.getLatestDialog();
        Await.until(() -> !hint.isShowing());
    }
}
