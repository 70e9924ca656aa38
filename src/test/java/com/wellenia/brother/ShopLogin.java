/*
 * Shop test helpers: logging in against the stub backend, reading an order's state from it, and
 * finding and clicking views by exact text. Login and order queries are synchronous HTTP calls
 * from the test thread. Dialog helpers read Robolectric's record of the latest shown dialog.
 */
package com.wellenia.brother;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;


/** 商城测试用: 从后端替代服务取真实的登录状态, 以及在界面里按文字找控件 */
public final class ShopLogin {
    private ShopLogin() {
    }

    /** 以手机号登录门户, 并用密码登录 v1 */
    public static void login(Context context, String tel, String password) {
        // Portal login stores id, appid and appsecret in share_data first; v1 login then stores
        // the token in data.
        StubHttp.portalLogin(context, tel);
        StubHttp.v1Login(context, tel, password);
    }

    /** 用户 1 某订单的状态 zt */
    public static String orderState(String twoId) {
        // Always queries as uid 1 and reads zt from the first entry of data.list.desc; a missing
        // key or an empty array throws.
        return StubHttp.post("https://app.example/Shop/order_detailss.html", "uid", "1", "two_id", twoId)
                .getAsJsonObject("data").getAsJsonObject("list").getAsJsonArray("desc").get(0).getAsJsonObject().get("zt").getAsString();
    }

    public static View findText(View root, String text) {
        // Exact string match; the first match in depth-first order is returned, or null if none
        // matches.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = findText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** 点最新弹出的对话框里写着 text 的按钮 */
    public static void clickInLatestDialog(String text) {
        // The dialog may be created by a background response, so this waits until the latest
        // dialog is both showing and contains the text.
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        findText(d.getWindow().getDecorView(), text).performClick();
    }

    /** 最新弹出的 JHT_Dialog 提示文字 */
    public static String latestDialogTitle(Activity activity) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Gives null when no dialog has been shown or the latest one has no tv_title view.
        TextView t = d == null ? null : d.findViewById(R.id.tv_title);
        return t == null ? null : t.getText().toString();
    }
}
