/*
 * Robolectric tests for the settings screen, the account-safety screen and the driver-license
 * page. Each test builds an activity with buildActivity().setup() and drives it by clicking its
 * views. Navigation is checked by reading the next started intent from the activity's shadow.
 * Login state lives in SPUtil preferences, which reset() wipes before every test so one test's
 * login never carries into another. Values the screens load from the server are polled with
 * Await.until instead of being asserted at once.
 */
package com.wellenia.brother.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.wellenia.brother.Await;
import com.wellenia.brother.R;
import com.wellenia.brother.ScreenTest;
import com.wellenia.brother.ShopLogin;
import com.wellenia.brother.StubHttp;
import com.wellenia.brother._activity.UserInfoAct;
import com.wellenia.brother.utils.SPUtil;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** 设置: 登录后可进个人信息与账号安全, 清缓存后显示的大小变小, 关于我们, 退出登录清掉登录状态; 账号安全显示服务端的手机号与微信绑定 */
@RunWith(RobolectricTestRunner.class)
public class SettingActTest extends ScreenTest {
    /**
     * Application context shared by the preference calls and the cache directory lookup.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        // Clearing preferences makes every test start logged out, with flags such as
        // first_open_app back at their defaults.
        SPUtil.clear(app);
    }

    /**
     * Each call takes one queued intent off the shadow, so calling it once per click keeps clicks
     * and targets in step; it throws a NullPointerException if the click started nothing.
     */
    private static String next(SettingAct act) {
        return shadowOf(act).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loggedInSettingsOpenInfoAndSafetyClearCacheAboutAndSignOut() throws Exception {
        ShopLogin.login(app, "13800000001", "123456");
        // An 8192-byte file in the cache directory makes the size shown before clearing non-zero,
        // so the change after clearing can be seen.
        File cached = new File(app.getCacheDir(), "web.cache");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[8192]);
        }
        SettingAct act = Robolectric.buildActivity(SettingAct.class).setup().get();
        assertEquals("设置", act.title.getText().toString());
        assertEquals(View.VISIBLE, act.signOutText.getVisibility());

        act.userInfoLayout.performClick();
        assertEquals(UserInfoAct.class.getName(), next(act));
        act.accountSafetyLayout.performClick();
        assertEquals(AccountSafeAct.class.getName(), next(act));

        String before = act.cacheText.getText().toString();
        act.cacheLayout.performClick();
        // The clear-cache confirmation is a popup window, not a dialog, so it is reached through
        // the application shadow's latest popup and its pick button.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pick).performClick();
        assertNotEquals(before, act.cacheText.getText().toString());
        // Once cleared, the size text reads 0.0B and the file written above no longer exists.
        assertEquals("0.0B", act.cacheText.getText().toString());
        assertFalse(cached.exists());

        act.aboutLayout.performClick();
        assertEquals(AboutMyActivity.class.getName(), next(act));

        act.signOutText.performClick();
        ShopLogin.clickInLatestDialog("确定");
        assertTrue(act.isFinishing());
        // Signing out removes the credentials, drops the stored id back to its default "0" and
        // stores first_open_app as false, so the next start is not treated as a first run.
        assertFalse(act.hasAppCredentials());
        assertEquals("0", SPUtil.get(app, "id", "0"));
        assertEquals(false, SPUtil.get(app, "first_open_app", true));
    }

    @Test
    public void withoutLoginInfoAndSafetyAskToLogInAndSignOutIsHidden() {
        SettingAct act = Robolectric.buildActivity(SettingAct.class).setup().get();
        // With nobody logged in, the sign-out entry is hidden, account safety answers with a login
        // dialog, and user info starts nothing at all.
        assertEquals(View.GONE, act.signOutText.getVisibility());
        act.accountSafetyLayout.performClick();
        assertEquals("请登录", ShopLogin.latestDialogTitle(act));
        act.userInfoLayout.performClick();
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void accountSafetyShowsThePhoneAndWeChatStateTheServerHolds() {
        ShopLogin.login(app, "13800000001", "123456");
        AccountSafeAct act = Robolectric.buildActivity(AccountSafeAct.class).setup().get();
        assertEquals("账号安全", act.titleText.getText().toString());
        // The phone number comes from the server response, so the test waits for it instead of
        // reading the text straight after setup.
        Await.until(() -> "13800000001".equals(act.phoneText.getText().toString()));
        assertEquals("未绑定", act.wechatBindText.getText().toString());

        act.logoutLayout.performClick();
        Intent page = shadowOf(act).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // Account deletion opens the generic web container; the page address and its title travel
        // as intent extras.
        assertEquals("https://api.example/app/qd/outUser.html", page.getStringExtra(WebViewActivity.BUNDLE_URL));
        assertEquals("账号注销", page.getStringExtra(WebViewActivity.BUNDLE_TITLE));

        // 用微信登录过 (绑定了微信) 之后显示已绑定
        StubHttp.post("https://portal.example/Index/tel_logins.html", "tel", "13800000001", "openid", "wx-openid-1");
        // Only a freshly built screen shows the binding recorded by the post above, because it
        // loads the state again when it is created.
        AccountSafeAct again = Robolectric.buildActivity(AccountSafeAct.class).setup().get();
        Await.until(() -> "已绑定".equals(again.wechatBindText.getText().toString()));
    }

    @Test
    public void driverLicensePageShowsTheServersTextAndSignUpOpensThePage() {
        DriverLicenseActivity act = Robolectric.buildActivity(DriverLicenseActivity.class).setup().get();
        TextView content = act.findViewById(R.id.tv_content);
        // The page text is fetched without any login, so the test polls until the expected phrase
        // appears.
        Await.until(() -> content.getText().toString().contains("骑手专享驾校报名优惠"));
        act.signView.performClick();
        Intent page = shadowOf(act).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // Signing up reuses the web container and marks the intent with the driver-license skip
        // type, which selects that page's fixed behaviour.
        assertEquals(WebViewActivity.TYPE_DRIVER_LICENSE, page.getStringExtra(WebViewActivity.BUNDLE_SKIP_TYPE));
        assertEquals("http://coupon.example/event/coupon/?cid=10&aid=1685", page.getStringExtra(WebViewActivity.BUNDLE_URL));
    }
}
