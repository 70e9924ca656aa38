/*
 * Registers new accounts from the login page and after a WeChat login, and checks the local
 * validation order and the server's refusals on both forms. Session and StubHttp supply the stored
 * token, the started intents, a known registered phone (Session.PHONE) and the SMS code the stub
 * issued. Messages are read from the latest dialog through DialogViews. Local checks appear at
 * once on submit, while server replies are waited for with Await. The countdown label shows
 * whether a code send started it.
 */
package com.wellenia.brother.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.wellenia.brother.Await;
import com.wellenia.brother.DialogViews;
import com.wellenia.brother.R;
import com.wellenia.brother.ScreenTest;
import com.wellenia.brother.Session;
import com.wellenia.brother.StubHttp;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.Test;
import org.robolectric.Robolectric;

/** 从登录页注册 (手机号 + 短信验证码 + 密码) 与微信登录后的注册: 存下 v1 token, 打开旧主页 MainActivity */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends ScreenTest {
    /**
     * Not registered on the stub server, so the send-code and register requests succeed for it;
     * Session.PHONE is used where a refusal is wanted.
     */
    private static final String NEW_PHONE = "13900000077";

    @Test
    public void registerWithPhoneCodeAndPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        Intent open = Session.nextStarted();
        assertEquals(ResignActivity.class.getName(), open.getComponent().getClassName());
        ResignActivity act = Robolectric.buildActivity(ResignActivity.class, open).setup().get();
        act.findViewById(R.id.tv_yonghu).performClick();
        // The agreement link opens UseragreementActivity, which must show the agreement text.
        UseragreementActivity agreement = Robolectric.buildActivity(UseragreementActivity.class, Session.nextStarted()).setup().get();
        assertTrue(text(agreement, R.id.tv).contains("欢迎使用Brother"));
        fill(act, R.id.et_resign_phone, NEW_PHONE);
        act.findViewById(R.id.tv_time).performClick();
        Await.until(() -> "验证码发送成功".equals(DialogViews.latestMessage()));
        // Right after a successful send the countdown label already reads 59 seconds.
        assertEquals("59秒", text(act, R.id.tv_time));
        // StubHttp.smsCode returns the code the stub issued for this phone, so the registration
        // uses the right one.
        fill(act, R.id.et_resign_time, StubHttp.smsCode(NEW_PHONE));
        fill(act, R.id.et_resign_password, "pass1234");
        // Ticks the agreement box; without it the submit is refused locally.
        act.findViewById(R.id.rb_resign).performClick();
        act.findViewById(R.id.bt_resign).performClick();
        Await.until(act::isFinishing);

        assertFalse(Session.token().isEmpty());
        // The registered phone is stored in its own "et_phone" preferences for the login page to
        // prefill.
        assertEquals(NEW_PHONE, Session.context().getSharedPreferences("et_phone", Context.MODE_PRIVATE).getString("et_phone", ""));
        Intent main = Session.nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity older = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // MainActivity adds its first page's fragment under the tag "0" on setup.
        assertNotNull(older.getSupportFragmentManager().findFragmentByTag("0"));
        // 新账号能用这个密码登录
        assertTrue(Session.v1Login(NEW_PHONE, "pass1234").isFinishing());
    }

    @Test
    public void registerAfterWeChatLogin() {
        // WXResignActivity reads the WeChat access token and openid from these extras.
        Intent intent = new Intent().putExtra("access_token", "wx-access-1").putExtra("openid", "wx-openid-1");
        WXResignActivity act = Robolectric.buildActivity(WXResignActivity.class, intent).setup().get();
        fill(act, R.id.et_resign_phone, NEW_PHONE);
        act.findViewById(R.id.tv_time).performClick();
        Await.until(() -> "验证码发送成功".equals(DialogViews.latestMessage()));
        fill(act, R.id.et_resign_time, StubHttp.smsCode(NEW_PHONE));
        act.findViewById(R.id.rb_resign).performClick();
        act.findViewById(R.id.bt_resign).performClick();
        Await.until(act::isFinishing);

        assertFalse(Session.token().isEmpty());
        // After registering, the WeChat openid is kept in the "openid" preferences.
        assertEquals("wx-openid-1", Session.context().getSharedPreferences("openid", Context.MODE_PRIVATE).getString("openid", ""));
        assertEquals(MainActivity.class.getName(), Session.nextStarted().getComponent().getClassName());
    }

    /**
     * The form checks the phone, then the code length, then the password length, then the
     * agreement, and stops at the first failure, so each step fixes one field before the next
     * check.
     */
    @Test
    public void registerChecksInOrderAndTheServersRefusals() {
        ResignActivity act = Robolectric.buildActivity(ResignActivity.class).setup().get();
        fill(act, R.id.et_resign_phone, "1390000");
        assertSubmitSays(act, "手机号格式错误");
        fill(act, R.id.et_resign_phone, NEW_PHONE);
        fill(act, R.id.et_resign_time, "12345");
        assertSubmitSays(act, "验证码必须是6位");
        // "000000" passes the six-digit check; whether it is the right code is only decided later
        // by the server.
        fill(act, R.id.et_resign_time, "000000");
        fill(act, R.id.et_resign_password, "12345");
        assertSubmitSays(act, "密码最少是6位");
        fill(act, R.id.et_resign_password, "pass1234");
        // 第二次点同意框取消勾选
        act.findViewById(R.id.rb_resign).performClick();
        act.findViewById(R.id.rb_resign).performClick();
        assertSubmitSays(act, "请勾选用户协议");

        act.findViewById(R.id.rb_resign).performClick();
        act.findViewById(R.id.tv_time).performClick();
        Await.until(() -> "验证码发送成功".equals(DialogViews.latestMessage()));
        String code = StubHttp.smsCode(NEW_PHONE);
        // Picks a six-digit code that surely differs from the issued one: if the stub sent 000000,
        // 111111 is used.
        fill(act, R.id.et_resign_time, code.equals("000000") ? "111111" : "000000");
        act.findViewById(R.id.bt_resign).performClick();
        Await.until(() -> "验证码输入错误".equals(DialogViews.latestMessage()));
        assertFalse(act.isFinishing());

        // Session.PHONE already has an account, so the server refuses it and no token is stored.
        fill(act, R.id.et_resign_phone, Session.PHONE);
        act.findViewById(R.id.bt_resign).performClick();
        Await.until(() -> "手机号已被注册".equals(DialogViews.latestMessage()));
        assertEquals("", Session.token());
    }

    /**
     * On the same failed send, ResignActivity leaves the label as it was, while WXResignActivity
     * starts the countdown anyway.
     */
    @Test
    public void failedCodeSendKeepsTheLabelOnResignButStartsTheCountdownOnWeChatResign() {
        ResignActivity resign = Robolectric.buildActivity(ResignActivity.class).setup().get();
        fill(resign, R.id.et_resign_phone, Session.PHONE);
        resign.findViewById(R.id.tv_time).performClick();
        Await.until(() -> "验证码发送失败".equals(DialogViews.latestMessage()));
        assertEquals("获取验证码", text(resign, R.id.tv_time));

        WXResignActivity wx = Robolectric.buildActivity(WXResignActivity.class,
                new Intent().putExtra("access_token", "a").putExtra("openid", "o")).setup().get();
        fill(wx, R.id.et_resign_phone, Session.PHONE);
        wx.findViewById(R.id.tv_time).performClick();
        Await.until(() -> "验证码发送失败".equals(DialogViews.latestMessage()));
        assertTrue(text(wx, R.id.tv_time).endsWith("秒"));
    }

    @Test
    public void weChatRegisterRefusals() {
        WXResignActivity act = Robolectric.buildActivity(WXResignActivity.class,
                new Intent().putExtra("access_token", "a").putExtra("openid", "o")).setup().get();
        fill(act, R.id.et_resign_phone, NEW_PHONE);
        fill(act, R.id.et_resign_time, "123");
        // Unlike ResignActivity, the WeChat form answers a too-short code with the same message as
        // a wrong one.
        assertSubmitSays(act, "验证码输入错误");
        fill(act, R.id.et_resign_time, "000000");
        // The WeChat form has no password field, so the agreement is the next check.
        assertSubmitSays(act, "请勾选用户协议");
        act.findViewById(R.id.rb_resign).performClick();
        act.findViewById(R.id.tv_time).performClick();
        Await.until(() -> "验证码发送成功".equals(DialogViews.latestMessage()));
        fill(act, R.id.et_resign_time, StubHttp.smsCode(NEW_PHONE).equals("000000") ? "111111" : "000000");
        act.findViewById(R.id.bt_resign).performClick();
        // On the WeChat form the server's rejection of a wrong code is shown as an expired code.
        Await.until(() -> "验证码过期".equals(DialogViews.latestMessage()));
        assertFalse(act.isFinishing());
    }

    /**
     * The message is read without waiting, so this helper only suits checks the form makes before
     * any request.
     */
    private static void assertSubmitSays(Activity act, String message) {
        act.findViewById(R.id.bt_resign).performClick();
        assertEquals(message, DialogViews.latestMessage());
    }

    /**
     * Only sets the text; unlike the helper in the certification test, it does not submit.
     */
    private static void fill(Activity act, int id, String text) {
        ((EditText) act.findViewById(id)).setText(text);
    }

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }
}
