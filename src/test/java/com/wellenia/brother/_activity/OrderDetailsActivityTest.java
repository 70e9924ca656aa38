/*
 * Checks the order detail screen against the stub shop server, with one order id per test. open
 * builds the activity from newBundle and waits until orderItem is set, so tests read views only
 * after the detail request has answered. The pay test runs the pay button twice: first with no
 * WeChat package installed, then with one installed through the shadow package manager. After each
 * action the server's order state is read back through ShopLogin.orderState.
 */
package com.wellenia.brother._activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.wellenia.brother.Await;
import com.wellenia.brother.R;
import com.wellenia.brother.ScreenTest;
import com.wellenia.brother.ShopLogin;
import com.wellenia.brother.StubHttp;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** 订单详情: 商品与状态, 微信支付请求(订单仍未付款), 复制快递单号, 确认收货 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsActivityTest extends ScreenTest {
    @Before
    public void login() {
        // Every test runs as the same shop user, so ids 1, 2 and 3 name that user's stub orders.
        ShopLogin.login(RuntimeEnvironment.getApplication(), "13800000001", "123456");
    }

    private static OrderDetailsActivity open(String twoId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class)
                .putExtras(OrderDetailsActivity.newBundle(twoId));
        OrderDetailsActivity act = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
        // Views are filled only once this field is non-null; asserting earlier would read empty
        // text.
        Await.until(() -> act.orderItem != null);
        return act;
    }

    private static String text(OrderDetailsActivity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    @Test
    public void payBuildsTheWeChatRequestAndTheOrderStaysUnpaid() {
        OrderDetailsActivity act = open("1");
        assertEquals("骑行头盔", text(act, R.id.tv_commodityName));
        assertEquals("x1", text(act, R.id.tv_num));
        assertEquals("BR2024000001", text(act, R.id.tv_orderID));
        assertEquals("20.0", text(act, R.id.tv_couponPrice));
        assertEquals(View.VISIBLE, act.payLayout.getVisibility());

        // 没有微信: 提示安装, 订单仍待付款
        act.payText.performClick();
        Await.until(() -> "请安装最新版微信".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // State stays "2" after the refused launch; the click must not change the order.
        assertEquals("2", ShopLogin.orderState("1"));

        // 装了微信: 用服务器给的参数发起微信支付请求, 订单仍待付款(只有微信的通知才算付款)
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature("00")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        // Clearing logs first means the search for the "scy" tag can only match output from this
        // click.
        ShadowLog.clear();
        act.payText.performClick();
        // The pay request is detected through the logged line holding the server's prepay
        // parameters, because no app is present to receive the request.
        Await.until(() -> ShadowLog.getLogsForTag("scy").stream().anyMatch(l -> l.msg.contains("\"prepayid\":\"wx")));
        assertEquals("2", ShopLogin.orderState("1"));
    }

    @Test
    public void shippedOrderCopiesCourierNumberAndConfirmsReceipt() {
        OrderDetailsActivity act = open("3");
        assertEquals(View.VISIBLE, act.receiptLayout.getVisibility());
        assertEquals(View.GONE, act.payLayout.getVisibility());
        // The first clip item on the system clipboard must be the courier number.
        act.copyText.performClick();
        ClipboardManager clipboard = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SF1234567890", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        act.receiptText.performClick();
        // Receipt goes through a confirm dialog; no request is sent until its confirm button is
        // clicked.
        ShopLogin.clickInLatestDialog("确定");
        // Waits for both the hidden receipt bar and the in-memory order state "7"; the server
        // state is then checked on its own.
        Await.until(() -> act.receiptLayout.getVisibility() == View.GONE && act.orderDesc.getZt().equals("7"));
        assertEquals("7", ShopLogin.orderState("3"));
    }

    @Test
    public void paidOrderOffersNoPayAndCannotBeCancelled() {
        OrderDetailsActivity act = open("2");
        // For this paid order the whole bottom bar is hidden, so no pay or cancel control is
        // shown.
        assertEquals(View.GONE, act.bottomLayout.getVisibility());
        // 服务器只允许取消待付款的订单
        assertEquals("0", StubHttp.post("https://app.example/Shop/cancel_orders.html", "uid", "1", "one_id", "2")
                .get("code").getAsString());
        assertTrue(StubHttp.post("https://app.example/Shop/pay_immediatelys.html", "uid", "1", "one_id", "2")
                .get("msg").getAsString().contains("不可支付"));
        assertEquals("5", ShopLogin.orderState("2"));
    }
}
