/*
 * Tests MainAct's bottom tabs, the pop-up banner dialog driven by the server, and the back-key
 * exit prompt. Fragments are found by the tags "0", "1" and "2" and count as shown only when added
 * and not hidden. MainAct.exitPrompted is static, so it is reset before each test to keep one
 * test's back press from affecting the next.
 */
package com.wellenia.brother._activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.wellenia.brother.Await;
import com.wellenia.brother.R;
import com.wellenia.brother.ScreenTest;
import com.wellenia.brother.Session;
import com.wellenia.brother._bean.HomeBannerDialogBean;
import com.wellenia.brother._fragment.MsgFra;
import com.wellenia.brother._fragment.MyFra;
import com.wellenia.brother.activity.WebViewActivity;
import com.wellenia.brother.stubserver.ServicesState;
import com.youth.banner.Banner;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** 主页面: 底部三个 Tab 切换首页/消息/我的; 服务器给的弹框 Banner; 没有时不弹; 返回键两次 */
@RunWith(RobolectricTestRunner.class)
public class MainActTest extends ScreenTest {
    @Before
    public void reset() {
        MainAct.exitPrompted = false;
    }

    private static boolean shown(MainAct main, int tab) {
        // Tags are the tab index as a string, so tab 1 is looked up as "1".
        Fragment f = main.getSupportFragmentManager().findFragmentByTag("" + tab);
        return f != null && f.isAdded() && !f.isHidden();
    }

    @Test
    public void tabsSwitchAndThePopUpShowsTheServersBanner() {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        // The banner dialog is created after the pop-up request returns, so the test waits until
        // both the fragment and its Dialog exist.
        Await.until(() -> main.bannerDialog != null && main.bannerDialog.getDialog() != null);
        Banner banner = main.bannerDialog.getDialog().findViewById(R.id.banner);
        // The seed data holds exactly one frame.
        assertEquals(1, banner.getAdapter().getRealCount());
        HomeBannerDialogBean.DataBean frame = (HomeBannerDialogBean.DataBean) banner.getAdapter().getData(0);
        assertEquals("/uploads/popup.png", frame.getPic());
        // Closing removes the dialog fragment, which is checked after the looper runs the
        // dismissal.
        main.bannerDialog.getDialog().findViewById(R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.bannerDialog.isAdded());

        // The home tab is the one shown first.
        assertTrue(shown(main, 0));
        main.findViewById(R.id.ll_msg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main, 1));
        // Switching hides the previous tab, so only one is visible at a time.
        assertFalse(shown(main, 0));
        assertTrue(main.fragments.get(1) instanceof MsgFra);
        // The selected markers follow the chosen tab.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_msgSelected).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_homeSelected).getVisibility());

        main.findViewById(R.id.ll_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main, 2));
        assertFalse(shown(main, 1));
        assertTrue(main.fragments.get(2) instanceof MyFra);
        // 未登录: "我的" 显示登录入口
        assertEquals(View.VISIBLE, main.fragments.get(2).getView().findViewById(R.id.rl_noLogin).getVisibility());

        main.findViewById(R.id.ll_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main, 0));
        assertFalse(shown(main, 2));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_homeSelected).getVisibility());
    }

    @Test
    public void theChosenTabSurvivesRecreation() {
        ActivityController<MainAct> controller = Robolectric.buildActivity(MainAct.class).setup();
        controller.get().findViewById(R.id.ll_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate destroys the activity and builds it again from saved state; the me tab must
        // still be shown and marked, and switching must still work on the rebuilt fragments.
        controller.recreate();
        MainAct main = controller.get();
        assertTrue(shown(main, 2));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_mySelected).getVisibility());
        main.findViewById(R.id.ll_msg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main, 1));
    }

    @Test
    public void noFramesOnTheServerMeansNoPopUp() {
        // Emptying the seeded bullet_frames rows before launch makes the pop-up request return no
        // frames.
        ServicesState.rows("bullet_frames").clear();
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        // Waits for the request to end by watching the progress dialog, then idles so that any
        // dialog creation that was posted would already have run.
        Await.until(() -> !main.progressDialog.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        // With no frames, bannerDialog stays null.
        assertNull(main.bannerDialog);
    }

    @Test
    public void theFramesLinkOpensInTheWebHost() {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        Await.until(() -> main.bannerDialog != null && main.bannerDialog.getDialog() != null);
        Banner banner = main.bannerDialog.getDialog().findViewById(R.id.banner);
        HomeBannerDialogBean.DataBean frame = (HomeBannerDialogBean.DataBean) banner.getAdapter().getData(0);
        // 点图片: Banner 把点击交给 setOnBannerListener 设下的监听 (存在它的 adapter 里)
        bannerListener(banner).OnBannerClick(frame, 0);
        // The start is read from the application-level record.
        assertEquals(WebViewActivity.class.getName(), Session.nextStarted().getComponent().getClassName());
    }

    private static com.youth.banner.listener.OnBannerListener bannerListener(Banner banner) {
        try {
            // Reads the private mOnBannerListener field of the library's BannerAdapter by
            // reflection; if that field is renamed, the test fails with AssertionError.
            java.lang.reflect.Field f = com.youth.banner.adapter.BannerAdapter.class.getDeclaredField("mOnBannerListener");
            f.setAccessible(true);
            return (com.youth.banner.listener.OnBannerListener) f.get(banner.getAdapter());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void backOnceWarnsAndTheWarningWearsOff() {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        // The first press returns false, shows the prompt toast and sets exitPrompted, and does
        // not finish the activity.
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertTrue(MainAct.exitPrompted);
        assertFalse(main.isFinishing());
        // Advancing the looper 2.1 seconds lets the timed reset run, so exitPrompted is false
        // again and a later press starts over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertFalse(MainAct.exitPrompted);
    }
}
