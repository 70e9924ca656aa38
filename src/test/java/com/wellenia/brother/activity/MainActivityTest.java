/*
 * Drives MainActivity through Robolectric: the protocol dialog on first launch, switching the
 * bottom tabs, the personal centre's nickname, score and once-a-day sign-in, the logged-out
 * prompts and the double back press. tap and open are the shared steps. reset and close clear the
 * LocalBroadcastManager singleton and dismiss dialogs around each test, so one test's receivers
 * and windows do not leak into the next.
 */
package com.wellenia.brother.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.wellenia.brother.Await;
import com.wellenia.brother.DialogViews;
import com.wellenia.brother.R;
import com.wellenia.brother.Rider;
import com.wellenia.brother.ScreenTest;
import com.wellenia.brother.Session;
import com.wellenia.brother.StubHttp;
import com.wellenia.brother.fragment.CaseFragment;
import com.wellenia.brother.fragment.FindFragment;
import com.wellenia.brother.fragment.HomepageFragment;
import com.wellenia.brother.fragment.PersonalFragment;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 旧主页面: 协议弹框, 各 Tab 的内容; 个人中心显示昵称和积分, 一天签到一次 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ScreenTest {
    @Before
    public void reset() throws Exception {
        forgetReceivers();
    }

    @After
    public void close() throws Exception {
        DialogViews.dismissAll();
        forgetReceivers();
    }

    /** LocalBroadcastManager 是静态单例: 个人中心登记的接收者 (从不注销) 不能留给后面的测试 */
    static void forgetReceivers() throws Exception {
        // Setting the static mInstance field to null makes the next getInstance build a fresh
        // manager with no registered receivers.
        java.lang.reflect.Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** 点一下; Utils.isFastClick 的上次点击时间是静态的, 先清掉 (不是重复点击) */
    static void tap(View v) {
        try {
            java.lang.reflect.Field last = com.wellenia.brother.view.Utils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            // Zero puts the last click far in the past, so every tap here counts as a first click
            // even when taps follow within milliseconds.
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        v.performClick();
        // Idling the main looper runs work the click posted, such as fragment transactions, before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // 权限申请也是一次 startActivity
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    @Test
    public void tabsShowTheirContentAndThePersonalCentreSignsInOnceADay() {
        Session.v1Login(Session.PHONE, Session.PASSWORD);
        JsonObject me = StubHttp.v1("v1/user/me", Session.token()).getAsJsonObject("data");
        MainActivity main = open();

        // 第一次打开: 协议弹框, 同意后记下不再弹
        main.protocolDialog.getDialog().findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The default passed is true, so reading false proves the agreement was written.
        assertFalse(main.getSharedPreferences("isAgree", Context.MODE_PRIVATE).getBoolean("isAgree", true));
        // A second MainActivity opened after agreeing must show no protocol dialog.
        assertFalse(open().protocolDialog != null);

        // 首页: 资讯栏目的列表
        HomepageFragment home = (HomepageFragment) main.fragments.get(0);
        CaseFragment column = (CaseFragment) home.getChildFragmentManager().findFragmentByTag("case");
        RecyclerView list = column.getView().findViewById(R.id.recyclerview);
        // The column list loads asynchronously; waiting for at least one row shows the home tab's
        // content arrived.
        Await.until(() -> Rider.count(list) > 0);

        tap(main.findViewById(R.id.bt_find));
        FindFragment find = (FindFragment) main.fragments.get(1);
        assertTrue(find.isVisible());
        assertTrue(home.isHidden());
        assertTrue(find.fragments.get(0).isAdded());

        tap(main.findViewById(R.id.bt_personal));
        PersonalFragment personal = (PersonalFragment) main.fragments.get(2);
        // The expected nickname and score come from v1/user/me for the same token, so they match
        // whatever is returned for this account.
        Await.until(() -> me.get("nickname").getAsString().equals(personal.nameText.getText().toString()));
        int before = me.get("score").getAsInt();
        assertEquals(String.valueOf(before), personal.scoreText.getText().toString());

        tap(personal.signInLayout);
        Await.until(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's gain field holds the points just awarded, and the displayed score must rise
        // by exactly that; for example, 120 before and 5 gained shows 125.
        int gain = Integer.parseInt(((TextView) popup.getContentView().findViewById(R.id.tv_gain_score)).getText().toString());
        assertTrue(gain > 0);
        assertEquals(View.GONE, personal.signInLayout.getVisibility());
        Await.until(() -> String.valueOf(before + gain).equals(personal.scoreText.getText().toString()));
        popup.dismiss();

        // 登录状态的广播又把签到按钮显示出来; 同一天再签到, 服务器拒绝
        LocalBroadcastManager.getInstance(main).sendBroadcastSync(new Intent("array").putExtra("updata_login", "no_login"));
        // sendBroadcastSync delivered the intent to the receiver at once, so the visibility can be
        // checked without waiting.
        assertEquals(View.VISIBLE, personal.signInLayout.getVisibility());
        tap(personal.signInLayout);
        Await.until(() -> "签到失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the refused second sign-in, the score still shows before plus gain.
        assertEquals(String.valueOf(before + gain), personal.scoreText.getText().toString());

        tap(main.findViewById(R.id.bt_my));
        MyFra my = (MyFra) main.fragments.get(3);
        assertTrue(my.isVisible());
        assertTrue(personal.isHidden());
        // v1 登录没有门户凭据: 旧"我的"显示登录入口
        assertEquals(View.VISIBLE, my.noLoginLayout.getVisibility());
        tap(my.noLoginLayout);
        // Each tap below starts one activity, and getNextStartedActivity takes them off the queue
        // in order, so every assertion reads the intent from its own tap.
        assertEquals(com.wellenia.brother._activity.LoginAct.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // 消息、订单、签到与邀请各打开自己的页面
        tap(my.rl_msg);
        assertEquals(WebSiteActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(my.rl_toBePay);
        assertEquals(MyOrderActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(my.ll_signIn);
        assertEquals(com.wellenia.brother._activity.SignInAct.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(my.ll_invite);
        assertEquals(ShareAppActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedOutThePersonalEntriesAskToLogIn() {
        Rider.logout();
        MainActivity main = open();
        tap(main.findViewById(R.id.bt_personal));
        PersonalFragment personal = (PersonalFragment) main.fragments.get(2);
        assertEquals(View.GONE, personal.signInLayout.getVisibility());
        tap(personal.integralLayout);
        // When logged out, the integral entry answers with a dialog message, while the personal
        // message entry opens LoginActivity.
        assertEquals("请登录", com.wellenia.brother.DialogViews.latestMessage());
        tap(personal.personMessageLayout);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOnceWarnsTwiceLeaves() {
        MainActivity main = open();
        // A null KeyEvent is passed; the first back press only shows the exit warning toast, and
        // the second finishes the activity.
        main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertTrue(main.isFinishing());
    }
}
