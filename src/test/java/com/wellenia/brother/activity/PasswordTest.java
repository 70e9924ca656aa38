/*
 * Covers both ways of setting a new password. ChangePasswordActivity is used after login and ends
 * by clearing the token. FindPasswordActivity is reached from LoginActivity's forgotten-password
 * link and ends by reopening LoginActivity. Each path sends an SMS code, fills it from
 * StubHttp.smsCode, and proves the result by trying Session.v1Login with the old and new
 * passwords. The refusal tests check the local length and match rules and the unregistered-phone
 * and wrong-code answers; fill and text write and read EditText fields by id.
 */
package com.wellenia.brother.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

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

/** 修改密码 (登录后, 短信验证码发到登录或注册时存下的手机号) 与从登录页找回密码; 之后 LoginActivity 只认新密码 */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends ScreenTest {
    @Test
    public void changePasswordThenLoginWithTheNewOne() {
        // 登录页 (同注册页) 把手机号存在 "et_phone"
        Session.v1Login(Session.PHONE, Session.PASSWORD);
        ChangePasswordActivity act = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        assertEquals(Session.PHONE, text(act, R.id.et_phone));

        act.findViewById(R.id.tv_time).performClick();
        Await.until(() -> "验证码发送成功".equals(DialogViews.latestMessage()));
        // smsCode gives the code sent for the phone, so the form carries a valid code.
        fill(act, R.id.et_star, StubHttp.smsCode(Session.PHONE));
        fill(act, R.id.et_new_password, "newpass1");
        fill(act, R.id.et_agin_new_password, "newpass1");
        act.findViewById(R.id.bt_commit).performClick();
        Await.until(act::isFinishing);
        // Changing the password logs the user out: the token is empty, and the activity returns
        // result code 10.
        assertEquals("", Session.token());
        assertEquals(10, shadowOf(act).getResultCode());

        // The old password is now refused, leaving LoginActivity open, while the new one logs in
        // and finishes it.
        assertFalse(Session.v1Login(Session.PHONE, Session.PASSWORD).isFinishing());
        assertTrue(Session.v1Login(Session.PHONE, "newpass1").isFinishing());
    }

    @Test
    public void findPasswordWithSmsCodeEndsAtLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget_password).performClick();
        Intent open = Session.nextStarted();
        assertEquals(FindPasswordActivity.class.getName(), open.getComponent().getClassName());
        FindPasswordActivity act = Robolectric.buildActivity(FindPasswordActivity.class, open).setup().get();
        fill(act, R.id.et_findpassword_phone, "13800000002");
        act.findViewById(R.id.tv_time).performClick();
        Await.until(() -> "验证码发送成功".equals(DialogViews.latestMessage()));
        fill(act, R.id.et_findpassword_code, StubHttp.smsCode("13800000002"));
        fill(act, R.id.et_findpassword_password, "found123");
        act.findViewById(R.id.bt_findpassword).performClick();
        Await.until(act::isFinishing);
        // Finishing the find screen starts LoginActivity so the user can log in with the new
        // password.
        assertEquals(LoginActivity.class.getName(), Session.nextStarted().getComponent().getClassName());
        assertTrue(Session.v1Login("13800000002", "found123").isFinishing());
    }

    @Test
    public void findPasswordRefusals() {
        FindPasswordActivity act = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        fill(act, R.id.et_findpassword_phone, "13900000000");
        act.findViewById(R.id.tv_time).performClick();
        Await.until(() -> "该手机号还未注册".equals(DialogViews.latestMessage()));
        // A refused send leaves the send button clickable, so the user can request again.
        assertTrue(act.findViewById(R.id.tv_time).isClickable());

        fill(act, R.id.et_findpassword_phone, "13800000002");
        act.findViewById(R.id.tv_time).performClick();
        Await.until(() -> "验证码发送成功".equals(DialogViews.latestMessage()));
        // Picks a code sure to differ from the real one: if the real code is 000000 it enters
        // 111111, otherwise it enters 000000.
        fill(act, R.id.et_findpassword_code, "000000".equals(StubHttp.smsCode("13800000002")) ? "111111" : "000000");
        fill(act, R.id.et_findpassword_password, "found123");
        act.findViewById(R.id.bt_findpassword).performClick();
        Await.until(() -> "验证码输入错误".equals(DialogViews.latestMessage()));
        assertFalse(act.isFinishing());

        fill(act, R.id.et_findpassword_password, "12345");
        act.findViewById(R.id.bt_findpassword).performClick();
        // A 5-character password is refused synchronously, and the old password abcdef still logs
        // in because nothing was changed.
        assertEquals("密码必须是6-18位", DialogViews.latestMessage());
        assertTrue(Session.v1Login("13800000002", "abcdef").isFinishing());
    }

    @Test
    public void changePasswordChecksBeforeSending() {
        Session.v1Login(Session.PHONE, Session.PASSWORD);
        ChangePasswordActivity act = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        fill(act, R.id.et_star, "12345");
        act.findViewById(R.id.bt_commit).performClick();
        // The 5-digit code is refused while the password fields are still empty, so the code check
        // comes before the password checks.
        assertEquals("验证码必须是6位", DialogViews.latestMessage());
        fill(act, R.id.et_star, "123456");
        fill(act, R.id.et_new_password, "newpass1");
        fill(act, R.id.et_agin_new_password, "newpass2");
        act.findViewById(R.id.bt_commit).performClick();
        assertEquals("两次输入密码不一致", DialogViews.latestMessage());

        // 没有存下手机号时 (未经登录或注册) 输入框为空且不可改, 发不出验证码
        Session.context().getSharedPreferences("et_phone", Context.MODE_PRIVATE).edit().clear().commit();
        ChangePasswordActivity empty = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        assertEquals("", text(empty, R.id.et_phone));
        assertFalse(empty.findViewById(R.id.et_phone).isFocusable());
        empty.findViewById(R.id.tv_time).performClick();
        // With an empty phone, the send button stops at the phone format check.
        assertEquals("手机号格式错误", DialogViews.latestMessage());
    }

    static void fill(android.app.Activity act, int id, String text) {
        ((EditText) act.findViewById(id)).setText(text);
    }

    static String text(android.app.Activity act, int id) {
        return ((EditText) act.findViewById(id)).getText().toString();
    }
}
