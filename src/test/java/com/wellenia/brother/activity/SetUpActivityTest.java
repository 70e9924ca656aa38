/*
 * Covers the older settings page: WeChat bind status and unbinding, the version check, the about
 * page, editing the nickname, clearing the cache, and logout, with each effect checked against the
 * stub server. Each test starts with a fresh v1 login of Session.PHONE. Choices on the page open a
 * popup window or a custom dialog, and the tests click items in them directly. Server state is
 * read back through StubHttp.v1 with the session's token.
 */
package com.wellenia.brother.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellenia.brother.Await;
import com.wellenia.brother.DialogViews;
import com.wellenia.brother.R;
import com.wellenia.brother.ScreenTest;
import com.wellenia.brother.Session;
import com.wellenia.brother.StubHttp;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** 旧的设置页: 微信绑定状态与解绑, 版本检查, 关于, 个人信息编辑, 清除缓存, 退出登录 */
@RunWith(RobolectricTestRunner.class)
public class SetUpActivityTest extends ScreenTest {
    @Before
    public void server() {
        // Runs before each test, so Session.token() holds a valid v1 token.
        Session.v1Login(Session.PHONE, Session.PASSWORD);
    }

    @Test
    public void olderSettings() {
        // 微信授权的回答这里没有; 由它换来的 openid 直接交给后端, 如同 SetUpActivity 收到后所做
        String token = Session.token();
        // Binding on the server first makes the page show the bound status when it loads.
        StubHttp.v1("v1/user/bindWX", token, "openid", "wx-openid-1");
        SetUpActivity setUp = Robolectric.buildActivity(SetUpActivity.class).setup().get();
        TextView wx = setUp.findViewById(R.id.tv_name);
        Await.until(() -> "已绑定".contentEquals(wx.getText()));
        assertEquals("当前版本v1.0", ((TextView) setUp.findViewById(R.id.tv_version_name)).getText().toString());

        setUp.findViewById(R.id.ll_jiance).performClick();
        Await.until(() -> "当前是最新版本！".equals(ShadowToast.getTextOfLatestToast()));
        setUp.findViewById(R.id.ll_aboutme).performClick();
        // The about page is started only after a request returns, so the test waits for a pending
        // start.
        Await.until(() -> shadowOf(setUp).peekNextStartedActivity() != null);
        Intent about = Session.nextStarted();
        assertEquals(AboutMyActivity.class.getName(), about.getComponent().getClassName());
        // The about text passed in the intent comes from the server and mentions the app.
        assertTrue(about.getStringExtra("content").contains("Brother"));

        // 个人信息编辑
        setUp.findViewById(R.id.ll_mymessage).performClick();
        PersonMessageActivity person = Robolectric.buildActivity(PersonMessageActivity.class, Session.nextStarted()).setup().get();
        EditText nickname = person.findViewById(R.id.et_nickname);
        // The nickname is loaded from the server, so the test waits for it before editing.
        Await.until(() -> "张骑手".contentEquals(nickname.getText()));
        nickname.setText("骑手小张");
        person.findViewById(R.id.bt_save).performClick();
        Await.until(person::isFinishing);
        // The saved nickname is read back from the server, not from the page.
        assertEquals("骑手小张", StubHttp.v1("v1/user/me", token).getAsJsonObject("data").get("nickname").getAsString());

        // 解绑: 后端清掉 openid, 页面带结果码关闭
        setUp.findViewById(R.id.ll_wx).performClick();
        // demiss_wx in the bind popup unbinds.
        latestPopup().getContentView().findViewById(R.id.demiss_wx).performClick();
        Await.until(setUp::isFinishing);
        assertEquals("", StubHttp.v1("v1/user/me", token).getAsJsonObject("data").get("wx").getAsString());

        // A new instance reloads the status, now unbound.
        SetUpActivity again = Robolectric.buildActivity(SetUpActivity.class).setup().get();
        TextView wx2 = again.findViewById(R.id.tv_name);
        Await.until(() -> "立即绑定".contentEquals(wx2.getText()));
        // 绑定交给微信 (OpenSDK 的 sendReq); 没有微信的回答, 状态不变
        again.findViewById(R.id.ll_wx).performClick();
        latestPopup().getContentView().findViewById(R.id.change_wx).performClick();
        assertEquals("立即绑定", wx2.getText().toString());

        // 退出登录: 确认后后端注销 token, 本地 "data" 清空
        again.findViewById(R.id.bt_dimissLogin).performClick();
        // The confirm button of the custom dialog sends the logout.
        DialogViews.latest().findViewById(R.id.btn_positive_custom_dialog).performClick();
        Await.until(again::isFinishing);
        assertEquals("", Session.token());
        // After logout the server answers the old token with code 401.
        assertEquals(401, StubHttp.v1("v1/user/me", token).get("code").getAsInt());
    }

    @Test
    public void failedLogoutKeepsTheLoginAndEmptyNicknameIsRefused() {
        String token = Session.token();
        PersonMessageActivity person = Robolectric.buildActivity(PersonMessageActivity.class).setup().get();
        EditText nickname = person.findViewById(R.id.et_nickname);
        // Waits for the loaded nickname so that clearing it is not overwritten by the load.
        Await.until(() -> nickname.length() > 0);
        nickname.setText("");
        person.findViewById(R.id.bt_save).performClick();
        Await.until(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        // The empty nickname is refused, so the page stays open.
        assertFalse(person.isFinishing());

        // 会话已在别处结束: 注销失败, 本地登录保留
        StubHttp.v1("v1/user/logout", token);
        SetUpActivity setUp = Robolectric.buildActivity(SetUpActivity.class).setup().get();
        setUp.findViewById(R.id.bt_dimissLogin).performClick();
        DialogViews.latest().findViewById(R.id.btn_positive_custom_dialog).performClick();
        Await.until(() -> "退出登录失败".equals(DialogViews.latestMessage()));
        assertFalse(setUp.isFinishing());
        // On the failed logout the stored token is kept.
        assertEquals(token, Session.token());
    }

    @Test
    public void clearCacheEmptiesTheCacheFolder() throws Exception {
        // 4096 bytes is 4096 / 1024 = 4 KB, shown as "4.00KB".
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img.cache");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        SetUpActivity setUp = Robolectric.buildActivity(SetUpActivity.class).setup().get();
        TextView size = setUp.findViewById(R.id.tv_number);
        assertEquals("4.00KB", size.getText().toString());
        setUp.findViewById(R.id.ll_size_sex).performClick();
        // pick confirms clearing in the cache popup; afterwards the size reads "0.0B" and the file
        // is gone.
        latestPopup().getContentView().findViewById(R.id.pick).performClick();
        assertEquals("0.0B", size.getText().toString());
        assertFalse(cached.exists());
    }

    private static PopupWindow latestPopup() {
        // Popups are tracked on the application's shadow, so this returns the one the last click
        // opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
