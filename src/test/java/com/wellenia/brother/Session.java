/*
 * Logs tests in. v1Login drives the real LoginActivity screen and waits for its progress dialog to
 * close. portalLogin writes credentials straight into preferences without any network call. token
 * reads what the v1 login stored, and gives an empty string when nobody is logged in.
 */
package com.wellenia.brother;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;

import com.wellenia.brother.activity.LoginActivity;
import com.wellenia.brother.utils.SPUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 登录状态: v1 接口经 LoginActivity 登录; 门户接口的凭据按短信登录存放的键写入 share_data */
public final class Session {
    /** 后端替代里种下的用户 1 */
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "123456";

    private Session() {
    }

    /** 经 LoginActivity 登录; 先清掉上一个用户的 token, 以便换人登录 */
    public static LoginActivity v1Login(String phone, String password) {
        context().getSharedPreferences("data", Context.MODE_PRIVATE).edit().clear().commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.bt_login).performClick();
        // The wait ends as soon as the progress dialog is not showing, so a request that finished
        // before the first check passes at once.
        Await.until(() -> !login.progressDialog.isShowing());
        return login;
    }

    public static String token() {
        return context().getSharedPreferences("data", Context.MODE_PRIVATE).getString("token", "");
    }

    public static void portalLogin(String uid, String appid, String appsecret) {
        SPUtil.put(context(), "id", uid);
        SPUtil.put(context(), "appid", appid);
        SPUtil.put(context(), "appsecret", appsecret);
    }

    public static void portalLoginUser1() {
        // These values are written as they are; they only authenticate if they match the user the
        // stub backend seeds.
        portalLogin("1", "a100000000000001", "s1000000000000000000000000000001");
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static android.content.Intent nextStarted() {
        // Returns the next activity start recorded on the application and removes it from the
        // queue, or returns null if there is none.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
