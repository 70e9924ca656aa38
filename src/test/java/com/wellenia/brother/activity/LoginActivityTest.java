/*
 * Checks LoginActivity as the gate for requests that need a login. A gated post from a helper
 * screen first opens LoginActivity and leaves the screen's data null. After Session.v1Login stores
 * a token, the same post completes with code 200. A second test checks that a wrong password and
 * an empty phone field are both refused.
 */
package com.wellenia.brother.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.wellenia.brother.Await;
import com.wellenia.brother.ScreenTest;
import com.wellenia.brother.Session;
import com.wellenia.brother.base.BaseHelpersTest;
import com.wellenia.brother.bean.UpdataWebsiteBean;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** 要登录的请求在未登录时打开 LoginActivity; 登录后 token 存下, 请求可以通过 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ScreenTest {
    @Test
    public void gatedRequestOpensLoginThenGoesThrough() {
        BaseHelpersTest.Screen screen = Robolectric.buildActivity(BaseHelpersTest.Screen.class).setup().get();
        // With no token yet, the gated post only starts LoginActivity, so data must still be null
        // here.
        screen.postFormWithLoginCheck(screen, "v1/website/1", new HashMap<>(), new UpdataWebsiteBean());
        Intent open = Session.nextStarted();
        assertEquals(LoginActivity.class.getName(), open.getComponent().getClassName());
        assertNull(screen.data);

        LoginActivity login = Session.v1Login(Session.PHONE, Session.PASSWORD);
        assertTrue(login.isFinishing());
        assertFalse(Session.token().isEmpty());

        // The same call now goes through, and data is filled asynchronously, hence the wait.
        screen.postFormWithLoginCheck(screen, "v1/website/1", new HashMap<>(), new UpdataWebsiteBean());
        Await.until(() -> screen.data != null);
        assertEquals(Integer.valueOf(200), ((UpdataWebsiteBean) screen.data).getCode());
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() {
        // A wrong password leaves LoginActivity open and stores no token, and the latest toast
        // must differ from the success text.
        LoginActivity login = Session.v1Login(Session.PHONE, "wrong-password");
        assertFalse(login.isFinishing());
        assertEquals("", Session.token());
        assertNotEquals("登录成功", ShadowToast.getTextOfLatestToast());

        LoginActivity empty = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Clicking login with nothing typed is refused at the phone field first.
        empty.findViewById(com.wellenia.brother.R.id.bt_login).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
    }
}
