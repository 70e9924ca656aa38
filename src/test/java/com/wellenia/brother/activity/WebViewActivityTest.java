/*
 * Tests WebViewActivity and its "android" JavaScript bridge by calling bridge methods through
 * WebPages and checking the effects: dial intents, dialogs, activities started for a result, and
 * the javascript: addresses the activity loads back into the page, read with lastUrl. Every test
 * starts logged in. login() saves MyApplication.wxApi and restore() puts it back, because the pay
 * test swaps it for a proxy. Child screens' results are fed back through
 * ShadowActivity.receiveResult, and finishLoading marks the point where pending values reach the
 * page.
 */
package com.wellenia.brother.activity;

import static com.wellenia.brother.activity.WebPages.call;
import static com.wellenia.brother.activity.WebPages.finishLoading;
import static com.wellenia.brother.activity.WebPages.lastUrl;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.wellenia.brother.Await;
import com.wellenia.brother.DialogViews;
import com.wellenia.brother.R;
import com.wellenia.brother.Rider;
import com.wellenia.brother.ScreenTest;
import com.wellenia.brother.ShopLogin;
import com.wellenia.brother.StubHttp;
import com.wellenia.brother._activity.AddressAct;
import com.wellenia.brother._activity.OrderCouponAct;
import com.wellenia.brother.application.MyApplication;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** 通用网页容器 WebViewActivity 与它的 JS 桥 android: 网页像在浏览器里那样按名字调用 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest extends ScreenTest {
    /**
     * Fixed bytes written to the picked file; the upload test compares what the server stored with
     * them, byte for byte.
     */
    private static final byte[] PICTURE = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13, 'I', 'H', 'D', 'R'};
    /**
     * The application's API object as it was before the test, put back afterwards so the proxy
     * never leaks into other tests.
     */
    private IWXAPI realWxApi;

    @Before
    public void login() {
        ShopLogin.login(RuntimeEnvironment.getApplication(), "13800000001", "123456");
        realWxApi = MyApplication.wxApi;
    }

    @After
    public void restore() {
        MyApplication.wxApi = realWxApi;
    }

    private static WebViewActivity open(String type, String url, String title) {
        return WebPages.open(WebViewActivity.class, WebViewActivity.createBundle(type, url, title));
    }

    /**
     * Takes the next started intent, so each dial must be checked before the next bridge call
     * starts another activity.
     */
    private static void assertDial(Activity act, String tel) {
        Intent dial = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(tel, dial.getDataString());
    }

    @Test
    public void pageOpensWithItsTitleDialsAndCloses() {
        // With the phone permission granted, callFun skips the permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        WebViewActivity act = open(WebViewActivity.TYPE_CUSTOMIZE, "https://api.example/h5/qd/help.html", "帮助中心");
        assertEquals("帮助中心", act.titleText.getText().toString());
        assertEquals("https://api.example/h5/qd/help.html", lastUrl(act.webView));

        call(act.webView, "dialPhone", "4008001234");
        assertDial(act, "tel:4008001234");

        // callFun: 有电话权限时直接弹出 "客服电话", 选它拨号
        call(act.webView, "callFun", " 4008005678 ");
        // Idling lets the dialog fragment tagged "circleDialog" be shown. Its first list item
        // dials, and the surrounding spaces in the argument are trimmed, so the intent carries the
        // bare number.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog choices = ((DialogFragment) act.getSupportFragmentManager().findFragmentByTag("circleDialog")).getDialog();
        ListView items = DialogViews.all(choices.getWindow().getDecorView(), ListView.class).get(0);
        items.performItemClick(null, 0, 0);
        assertDial(act, "tel:4008005678");

        call(act.webView, "closeFun");
        assertTrue(act.isFinishing());
    }

    @Test
    public void onlyTheAppsOwnPagesGetTheBridge() {
        WebViewActivity act = open(WebViewActivity.TYPE_CUSTOMIZE, "https://api.example/h5/qd/help.html", "帮助中心");
        assertNotNull(WebPages.page(act.webView).getJavascriptInterface("android"));
        // 点开别的网站的链接: 载入前就收回
        act.webView.getWebViewClient().shouldOverrideUrlLoading(act.webView, "https://elsewhere.test/page.html");
        assertNull(WebPages.page(act.webView).getJavascriptInterface("android"));

        WebViewActivity other = open(WebViewActivity.TYPE_CUSTOMIZE, "https://showroom.example/3DShowroom/standardRoomLogin.html", "小哥展厅");
        // A page on a host the app does not own never gets the bridge, even when it is opened
        // directly.
        assertNull(WebPages.page(other.webView).getJavascriptInterface("android"));
    }

    @Test
    public void fixedTypesTakeTheirOwnTitleAndTheShopGetsTheUid() {
        // The shop type ignores the given title and uses its own. Once the page finishes loading,
        // it calls getFun with the user id, here 1.
        WebViewActivity shop = open(WebViewActivity.TYPE_SHOP, "https://api.example/h5/qd/detail.html?sort=1", "忽略");
        assertEquals("小哥商城", shop.titleText.getText().toString());
        finishLoading(shop.webView);
        assertEquals("javascript:getFun(1)", lastUrl(shop.webView));

        WebViewActivity license = open(WebViewActivity.TYPE_DRIVER_LICENSE, "http://coupon.example/event/coupon/?cid=10&aid=1685", null);
        assertEquals("驾照考取", license.titleText.getText().toString());

        WebViewActivity lease = open(WebViewActivity.TYPE_BATTERY_LEASE, "https://battery.example/", null);
        // The battery-lease type hides the whole title bar instead of setting a title.
        assertEquals(android.view.View.GONE, lease.titleLayout.getVisibility());
    }

    @Test
    public void withoutPhonePermissionCallFunAsksAndCancelDialsNothing() {
        WebViewActivity act = open(WebViewActivity.TYPE_CUSTOMIZE, "https://api.example/h5/qd/help.html", "帮助中心");
        call(act.webView, "callFun", "4008005678");
        shadowOf(Looper.getMainLooper()).idle();
        // Without the phone permission, callFun first explains why it needs it; choosing the
        // negative button leaves no dial intent.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("为实现拨打客服电话功能，需要申请电话权限", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void pickedAddressAndCouponReachThePage() throws Exception {
        WebViewActivity act = open(WebViewActivity.TYPE_CUSTOMIZE, "https://api.example/h5/qd/order.html", "确认订单");
        ShadowActivity shadow = shadowOf(act);

        call(act.webView, "addressFun");
        // addressFun starts AddressAct for a result with request code 1000. The row the user picks
        // is passed back as that screen's result, and the page receives it through dzhFun on the
        // next load completion.
        ShadowActivity.IntentForResult toAddress = shadow.getNextStartedActivityForResult();
        assertEquals(AddressAct.class.getName(), toAddress.intent.getComponent().getClassName());
        assertEquals(1000, toAddress.requestCode);
        AddressAct pick = Robolectric.buildActivity(AddressAct.class, toAddress.intent).setup().get();
        Await.until(() -> pick.adapter.getItemCount() == 1);
        Rider.row(pick.recyclerView, 0).performClick();
        shadow.receiveResult(toAddress.intent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        finishLoading(act.webView);
        assertEquals("javascript:dzhFun('张骑手?13800000001?浙江省杭州市西湖区文三路100号')", lastUrl(act.webView));

        call(act.webView, "coupon");
        // coupon uses request code 3000. The page receives the coupon's ID extra through
        // couponCallback.
        ShadowActivity.IntentForResult toCoupon = shadow.getNextStartedActivityForResult();
        assertEquals(OrderCouponAct.class.getName(), toCoupon.intent.getComponent().getClassName());
        assertEquals(3000, toCoupon.requestCode);
        OrderCouponAct coupons = Robolectric.buildActivity(OrderCouponAct.class, toCoupon.intent).setup().get();
        Await.until(() -> coupons.adapter.getItemCount() == 1);
        Rider.row(coupons.recyclerView, 0).performClick();
        String id = shadowOf(coupons).getResultIntent().getStringExtra("ID");
        shadow.receiveResult(toCoupon.intent, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        finishLoading(act.webView);
        assertEquals("javascript:couponCallback(" + id + ")", lastUrl(act.webView));

        // 优惠券只交给网页一次; 地址留着, 每次载入完成都交
        finishLoading(act.webView);
        assertTrue(lastUrl(act.webView).startsWith("javascript:dzhFun("));

        // Called from the page's own thread, noAdd with true shows the toast once the main looper
        // has run.
        WebPages.callFromPage(act.webView, "noAdd", true);
        assertEquals("请选择地址！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void authenOpensTheFaceCheckAndThePageGetsItsVerdict() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The camera permission is granted so the face check can start; the shared faceCheck
        // helper drives it, and its verdict reaches the page through verifyBack.
        WebViewActivity act = open(WebViewActivity.TYPE_CUSTOMIZE, "https://api.example/h5/qd/realname.html", "实名认证");
        call(act.webView, "authen");
        shadowOf(Looper.getMainLooper()).idle();
        PersonalCertificationActTest.faceCheck(act);
        assertEquals("javascript:verifyBack('1---认证通过')", lastUrl(act.webView));
    }

    @Test
    public void upImgUploadsThePickedPictureAndThePageGetsItsUrl() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebViewActivity act = open(WebViewActivity.TYPE_CUSTOMIZE, "https://api.example/h5/qd/aftersale.html", "申请售后");
        // 选择器拒绝 0.8 秒内的第二次打开 (静态字段, 会留着别的测试的时间): 清掉, 再让时钟走过 1 秒
        java.lang.reflect.Field last = com.luck.picture.lib.utils.DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        // Advancing the main looper clock by one second puts the next open outside the selector's
        // 0.8-second window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        call(act.webView, "upImg");
        shadowOf(Looper.getMainLooper()).idle();
        File file = new File(act.getCacheDir(), "receipt.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(PICTURE);
        }
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(LocalMedia.generateLocalMedia(file.getAbsolutePath(), "image/png"));
        // Instead of going through the selector's screens, the test calls its result listener
        // directly with the file it wrote.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);

        Await.until(() -> lastUrl(act.webView).startsWith("javascript:jsback("));
        // The server path is pulled out of the jsback('…') call; the server stores the upload
        // under that path.
        String path = lastUrl(act.webView).replaceAll("^javascript:jsback\\('(.*)'\\)$", "$1");
        assertTrue(path, path.startsWith("/uploads/"));
        assertArrayEquals(PICTURE, StubHttp.bytes("https://app.example" + path));

        // 上传成功却没有地址: 网页什么也收不到
        act.handleData(new com.google.gson.Gson().fromJson("{\"code\":\"200\",\"msg\":\"ok\",\"data\":[]}", com.wellenia.brother.bean.ResponseArrBean.class));
        assertEquals("javascript:jsback('" + path + "')", lastUrl(act.webView));
    }

    @Test
    public void wxpayBuildsThePayRequestFromThePageAndShareFunOpensTheBoard() throws Exception {
        WebViewActivity act = open(WebViewActivity.TYPE_CUSTOMIZE, "https://api.example/h5/qd/pay.html?id=7&uid=1", "支付");
        List<BaseReq> sent = new ArrayList<>();
        // The proxy records each sendReq argument and answers true; any other boolean method
        // answers false, and the rest answer null.
        MyApplication.wxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add((BaseReq) args[0]);
                        return true;
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                });
        String order = "{\"appid\":\"wxapp\",\"partnerid\":\"1900000109\",\"prepayid\":\"wx123\",\"package\":\"Sign=WXPay\","
                + "\"noncestr\":\"abc\",\"timestamp\":\"1700000000\",\"sign\":\"S1\"}";

        // 没装微信: 提示, 不发起
        WebPages.callFromPage(act.webView, "wxpay", order);
        assertEquals("请安装最新版微信", ShadowToast.getTextOfLatestToast());
        assertTrue(sent.isEmpty());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(act.getPackageManager()).installPackage(wechat);
        // Once the package is installed, one pay request is sent, with each JSON field copied to
        // its PayReq field; "package" becomes packageValue.
        call(act.webView, "wxpay", order);
        assertEquals(1, sent.size());
        PayReq req = (PayReq) sent.get(0);
        assertEquals("wxapp", req.appId);
        assertEquals("1900000109", req.partnerId);
        assertEquals("wx123", req.prepayId);
        assertEquals("Sign=WXPay", req.packageValue);
        assertEquals("abc", req.nonceStr);
        assertEquals("1700000000", req.timeStamp);
        assertEquals("S1", req.sign);

        // 分享: 链接去掉用户 uid, 面板列出微信与朋友圈
        WebPages.callFromPage(act.webView, "shareFun");
        assertEquals("https://api.example/h5/qd/pay.html?id=7&null=1", act.url);
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        // The share board lists its targets in this order: chat first, then moments.
        assertEquals("微信", board.getListView().getAdapter().getItem(0).toString());
        assertEquals("朋友圈", board.getListView().getAdapter().getItem(1).toString());
    }
}
