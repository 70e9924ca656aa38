/*
 * Drives the SMS login screen end to end against the stub backend. It covers opening the screen
 * from the me tab, phone formatting, code checks, requesting a code, agreeing to the terms, and
 * checking the stored credentials and the refreshed me tab. Hints are read from the showing dialog
 * that has an iv_img view, and the looper clock then moves 1.1 seconds so that dialog closes
 * before the next step.
 */
package com.wellenia.brother._activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellenia.brother.Await;
import com.wellenia.brother.R;
import com.wellenia.brother.ScreenTest;
import com.wellenia.brother.Session;
import com.wellenia.brother.StubHttp;
import com.wellenia.brother._fragment.MyFra;
import com.wellenia.brother.utils.SPUtil;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** 从"我的"进入短信登录: 新号码收到验证码, 登录, 凭据存入 share_data, "我的"显示该用户; 错的或空的验证码被拒 */
@RunWith(RobolectricTestRunner.class)
public class LoginActTest extends ScreenTest {
    /**
     * Not the seeded user 1 number, so this exercises the new-number path.
     */
    private static final String NEW_PHONE = "13912345678";

    private static MyFra meTab(MainAct main) {
        main.findViewById(R.id.ll_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Index 2 is the me tab, the one the ll_my click selects.
        return (MyFra) main.fragments.get(2);
    }

    /** LoginAct 的提示框 (dialog_hint) 的文字; 之后让它按时关掉 */
    private static String hint() {
        shadowOf(Looper.getMainLooper()).idle();
        String text = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only dialogs with an iv_img view count as hints; if several are showing, the last
            // one in the shown list wins.
            if (d.isShowing() && d.findViewById(R.id.iv_img) != null) {
                text = ((TextView) d.findViewById(R.id.tv_content)).getText().toString();
            }
        }
        // Advancing 1.1 seconds of looper time lets the hint's timed close run, so the next call
        // does not read it again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return text;
    }

    private static void next(LoginAct login, String code) {
        ((EditText) login.findViewById(R.id.et_codeNum)).setText(code);
        // tv_next submits the phone number and code together.
        login.findViewById(R.id.tv_next).performClick();
    }

    @Test
    public void newNumberGetsACodeLogsInAndTheMeTabShowsTheUser() {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        MyFra me = meTab(main);
        me.getView().findViewById(R.id.rl_noLogin).performClick();
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginAct.class.getName(), toLogin.getComponent().getClassName());
        LoginAct login = Robolectric.buildActivity(LoginAct.class, toLogin).setup().get();

        // 输入时号码排成 "139 1234 5678"
        EditText phone = login.findViewById(R.id.et_phoneNum);
        // The 3-4-4 grouping is applied while the text is set.
        phone.setText(NEW_PHONE);
        assertEquals("139 1234 5678", phone.getText().toString());

        // An empty code is rejected before any request is sent.
        next(login, "");
        assertEquals("请输入正确的验证码", hint());

        login.findViewById(R.id.tv_getCodeNum).performClick();
        assertEquals("验证码已发送，请注意查收", hint());
        Await.until(() -> !login.progressDialog.isShowing());
        // 验证码在手机上生成, 以 rand 发给服务器, 服务器记下的就是它
        assertEquals(6, login.verifyCode.length());
        // The stub records the rand value it received, so equality shows the app sent the code it
        // generated.
        assertEquals(login.verifyCode, StubHttp.smsCode(NEW_PHONE));

        // Picks a six-digit code that is sure to differ from the real one.
        next(login, login.verifyCode.equals("123456") ? "654321" : "123456");
        assertEquals("请输入正确的验证码", hint());

        next(login, login.verifyCode);
        // A correct code still fails until the agreement box is ticked, so the code is checked
        // before the agreement.
        assertEquals("请阅读并同意示例应用用户协议和隐私协议", hint());

        // One click here is enough for the next submission to pass.
        login.findViewById(R.id.ll_agree).performClick();
        next(login, login.verifyCode);
        // appid appears only once the login reply has been stored, so waiting on it marks the end
        // of the request.
        Await.until(() -> !((String) SPUtil.get(login, "appid", "")).isEmpty());
        assertEquals(NEW_PHONE, SPUtil.get(login, "user_phone_num", ""));
        assertFalse(((String) SPUtil.get(login, "appsecret", "")).isEmpty());
        // After login the app starts MainAct; that intent is reused so the new main screen gets
        // its extras.
        Intent toMain = shadowOf(login).getNextStartedActivity();
        assertEquals(MainAct.class.getName(), toMain.getComponent().getClassName());

        MainAct again = Robolectric.buildActivity(MainAct.class, toMain).setup().get();
        MyFra me2 = meTab(again);
        TextView name = me2.getView().findViewById(R.id.tv_userName);
        // The name is filled in by a background profile request, so the test waits for non-empty
        // text.
        Await.until(() -> name.getText().length() > 0);
        assertEquals(SPUtil.get(login, "name", ""), name.getText().toString());
        assertEquals(View.VISIBLE, me2.getView().findViewById(R.id.rl_login).getVisibility());
        assertEquals(View.GONE, me2.getView().findViewById(R.id.rl_noLogin).getVisibility());
        // A new user starts with 0 points.
        assertEquals("0", ((TextView) me2.getView().findViewById(R.id.tv_integral)).getText().toString());
        // 资料到了之后注册电池服务, 存下它的 token
        Await.until(() -> ((String) SPUtil.get(login, "battery_token", "")).startsWith("bt-"));
        assertTrue(me2.hasAppCredentials());
    }

    @Test
    public void aWrongNumberGetsNoCode() {
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phoneNum)).setText("1391234");
        login.findViewById(R.id.tv_getCodeNum).performClick();
        assertEquals("请输入正确的手机号", hint());
        assertEquals("", login.verifyCode);
    }
}
