package com.wellenia.brother.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.wellenia.brother.Await;
import com.wellenia.brother.DialogViews;
import com.wellenia.brother.R;
import com.wellenia.brother.Rider;
import com.wellenia.brother.ScreenTest;
import com.wellenia.brother.Session;
import com.wellenia.brother.activity.Brother_SendActivity;
import com.wellenia.brother.activity.Comment_DetailsActivity;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BrotherRing_AllFragmentTest extends ScreenTest {
    @Before
    public void reset() throws Exception {
        // LocalBroadcastManager 是静态单例, 会留着前面测试里碎片登记的接收者
        java.lang.reflect.Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static BrotherRing_AllFragment feed(FindFragment find) {
        BrotherRing_AllFragment all = (BrotherRing_AllFragment) find.fragments.get(0);
        Await.until(() -> all.adapter != null);
        return all;
    }

    private static void reload(BrotherRing_AllFragment all) {
        Intent intent = new Intent("jerry").putExtra("change", "yes");
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(intent);
        Await.until(() -> all.momentsList.size() == 10);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static String stars(BrotherRing_AllFragment all) {
        return ((TextView) Rider.row(all.recyclerView, 0).findViewById(R.id.tv_size)).getText().toString();
    }

    @Test
    public void aReloadBeforeTheFirstAnswerStillShowsTheFeed() {
        Session.v1Login("13800000001", "123456");
        BrotherRing_AllFragment all = new BrotherRing_AllFragment();
        Rider.host(all);
        Intent intent = new Intent("jerry").putExtra("change", "yes");
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcastSync(intent);
        Await.until(() -> all.adapter != null);
    }

    @Test
    public void feedPagesAndALikeCountsOncePerUser() {
        Session.v1Login("13800000001", "123456");
        BrotherRing_AllFragment all = feed(Rider.findTab());
        assertEquals(10, all.momentsList.size());
        assertEquals("终于冲上了本月的目标", all.momentsList.get(0).getContent());

        all.refreshLayout.autoLoadMore();
        Await.until(() -> all.momentsList.size() == 12);
        assertEquals("今天单量爆了，跑了四十多单", all.momentsList.get(11).getContent());

        reload(all);
        Rider.row(all.recyclerView, 0).findViewById(R.id.iv_dianzan).performClick();
        assertEquals("1", stars(all));
        // the same user likes once more: still one like
        all.adapter.likeListener.onLike(0);
        // 第二次点赞也在后台进行: 给它时间到达服务器再重新加载
        sleep(500);
        reload(all);
        assertEquals("1", stars(all));
        assertEquals(View.VISIBLE, Rider.row(all.recyclerView, 0).findViewById(R.id.iv_dianzans).getVisibility());

        Rider.row(all.recyclerView, 0).findViewById(R.id.iv_dianzans).performClick();
        // 取消点赞的请求在后台进行: 重新加载, 直到服务器的回答里点赞数回到 0
        Await.until(() -> {
            reload(all);
            return "0".equals(stars(all));
        });
        assertEquals(View.VISIBLE, Rider.row(all.recyclerView, 0).findViewById(R.id.iv_dianzan).getVisibility());
    }

    @Test
    public void likesOfTwoUsersAddUp() {
        Session.v1Login("13800000001", "123456");
        BrotherRing_AllFragment first = feed(Rider.findTab());
        Rider.row(first.recyclerView, 0).findViewById(R.id.iv_dianzan).performClick();
        reload(first);
        Session.v1Login("13800000002", "abcdef");
        BrotherRing_AllFragment second = feed(Rider.findTab());
        assertEquals("1", stars(second));
        assertEquals(View.VISIBLE, Rider.row(second.recyclerView, 0).findViewById(R.id.iv_dianzan).getVisibility());
        Rider.row(second.recyclerView, 0).findViewById(R.id.iv_dianzan).performClick();
        reload(second);
        assertEquals("2", stars(second));
    }

    @Test
    public void loggedOutTapsAskForLoginAndOpenNothing() {
        Rider.logout();
        FindFragment find = Rider.findTab();
        BrotherRing_AllFragment all = feed(find);
        Rider.row(all.recyclerView, 0).performClick();
        assertEquals("请登录", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        find.getView().findViewById(R.id.iv_send).performClick();
        assertEquals(null, shadowOf(find.getActivity()).getNextStartedActivity());
        DialogViews.dismissAll();
    }

    @Test
    public void loggedInTapsOpenTheMomentAndThePublisher() {
        Session.v1Login("13800000001", "123456");
        FindFragment find = Rider.findTab();
        BrotherRing_AllFragment all = feed(find);
        Rider.row(all.recyclerView, 0).performClick();
        Intent detail = shadowOf(find.getActivity()).getNextStartedActivity();
        assertEquals(Comment_DetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("12", detail.getStringExtra("id"));

        find.getView().findViewById(R.id.iv_send).performClick();
        Intent send = shadowOf(find.getActivity()).getNextStartedActivity();
        assertEquals(Brother_SendActivity.class.getName(), send.getComponent().getClassName());
        assertEquals(Brother_SendActivity.typeAll, send.getIntExtra(Brother_SendActivity.typeKey, -1));
        assertTrue(find.isLogin);
    }
}
