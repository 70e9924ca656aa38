/*
 * Opens the remaining web host activities and checks the URL each loads and how it answers calls
 * from its page. These cover handing an address picked on another screen back as a javascript:
 * URL, the Alipay prompt, closing, opening links and searching the shop. Page calls are made by
 * name with WebPages.call, finishLoading completes the current load, and lastUrl reads the latest
 * URL the host loaded. Each test logs in through ShopLogin first.
 */
package com.wellenia.brother.activity;

import static com.wellenia.brother.activity.WebPages.call;
import static com.wellenia.brother.activity.WebPages.finishLoading;
import static com.wellenia.brother.activity.WebPages.lastUrl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.wellenia.brother.Await;
import com.wellenia.brother.R;
import com.wellenia.brother.Rider;
import com.wellenia.brother.ScreenTest;
import com.wellenia.brother.ShopLogin;
import com.wellenia.brother._activity.AddressAct;
import com.wellenia.brother._activity.ShopSearchAct;
import com.wellenia.brother._activity.ShopWebViewAct;
import com.wellenia.brother._activity.WebViewAct;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** 其余网页容器: 载入各自的网页, 按代码回答网页的调用 */
@RunWith(RobolectricTestRunner.class)
public class OtherWebHostsTest extends ScreenTest {
    @Before
    public void login() {
        ShopLogin.login(RuntimeEnvironment.getApplication(), "13800000001", "123456");
    }

    @Test
    public void czbHostTakesTheAddressFromReceivingAddressAndHandsItToThePage() {
        WebViewCZBActivity act = WebPages.open(WebViewCZBActivity.class,
                WebViewCZBActivity.createBundleWithTitle(WebViewCZBActivity.TYPE_CUSTOMIZE, "https://api.example/h5/czb.html", "加油"));
        assertEquals("加油", act.titleView.getText().toString());
        assertEquals("https://api.example/h5/czb.html", lastUrl(act.webView));

        call(act.webView, "addressFun");
        // addressFun must start ReceivingAddressActivity for a result with the shop flag set; the
        // picked address is then fed back with receiveResult.
        ShadowActivity.IntentForResult toAddress = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(ReceivingAddressActivity.class.getName(), toAddress.intent.getComponent().getClassName());
        assertTrue(toAddress.intent.getBooleanExtra("shop", false));
        // The address uses ? between name, phone and place and contains a single quote, which
        // tests how the host quotes it.
        shadowOf(act).receiveResult(toAddress.intent, Activity.RESULT_OK, new Intent().putExtra("address", "张骑手?13800000001?西湖区'文三路"));
        finishLoading(act.webView);
        // 地址作为转义后的 JS 字符串交给网页
        assertEquals("javascript:dzhFun(\"张骑手?13800000001?西湖区'文三路\")", lastUrl(act.webView));

        call(act.webView, "alipay", "form");
        // Robolectric has no Alipay app installed, so the alipay call ends in the install prompt.
        assertEquals("请安装最新版支付宝！", ShadowToast.getTextOfLatestToast());
        call(act.webView, "closeFun");
        assertTrue(act.isFinishing());
    }

    @Test
    public void mapHostOpensAddressManagementAndGivesTheShopUid() {
        MapViewActivity act = WebPages.open(MapViewActivity.class,
                MapViewActivity.createBundle(MapViewActivity.TYPE_SHOP, "https://api.example/h5/qd/shop_home.html"));
        assertEquals("小哥商城", act.titleView.getText().toString());
        finishLoading(act.webView);
        // After loading, the map host passes the shop uid 1 of the logged-in account to getFun.
        assertEquals("javascript:getFun(1)", lastUrl(act.webView));

        call(act.webView, "addressFun");
        ShadowActivity.IntentForResult toAddress = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(AddressAct.class.getName(), toAddress.intent.getComponent().getClassName());
        // The request code must be 1000, and receiveResult then delivers the picked address to the
        // host.
        assertEquals(1000, toAddress.requestCode);
        shadowOf(act).receiveResult(toAddress.intent, Activity.RESULT_OK, new Intent().putExtra("address", "张骑手?13800000001?文三路100号"));
        finishLoading(act.webView);
        // Unlike the czb host, this host wraps the address in single quotes rather than double
        // ones.
        assertEquals("javascript:dzhFun('张骑手?13800000001?文三路100号')", lastUrl(act.webView));

        call(act.webView, "alipay", "form");
        assertEquals("请安装最新版支付宝！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void protocolHostShowsItsPageInTheSystemWebView() {
        ProtocolWebViewActivity act = WebPages.open(ProtocolWebViewActivity.class,
                ProtocolWebViewActivity.buildBundle(ProtocolWebViewActivity.TYPE_PRIVACY, "https://api.example/h5/privacy.html"));
        assertEquals("隐私协议", ((android.widget.TextView) act.findViewById(R.id.tv_title)).getText().toString());
        WebView page = act.findViewById(R.id.webView);
        // The protocol host uses the platform WebView, so the Robolectric shadow reports the
        // loaded URL directly instead of lastUrl.
        assertEquals("https://api.example/h5/privacy.html", shadowOf(page).getLastLoadedUrl());
        act.findViewById(R.id.ll_backLayout).performClick();
        assertTrue(act.isFinishing());
    }

    @Test
    public void x5PageHostLoadsItsFixedPage() {
        WebViewAct act = Robolectric.buildActivity(WebViewAct.class).setup().get();
        // The page URL is fixed, and JavaScript must be enabled for it.
        assertEquals("https://web.example/app/index.html?phone=00000000000&userId=000000&disId=000000000&modelId=6", lastUrl(act.webView));
        assertTrue(act.webView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void mallLoadsTheShopHomeOpensLinksInTheShopHostAndSearches() {
        ShopWebViewAct mall = Robolectric.buildActivity(ShopWebViewAct.class).setup().get();
        assertEquals("https://api.example/h5/qd/shop_home.html?uid=1", lastUrl(mall.webView));
        // 网页里点的链接在 WebViewActivity (商城类型) 里打开
        assertTrue(mall.webView.getWebViewClient().shouldOverrideUrlLoading(mall.webView, "https://api.example/h5/qd/detail.html?sort=2"));
        // shouldOverrideUrlLoading returning true means the mall's own view does not load the
        // link; the link goes out as an intent instead.
        Intent link = shadowOf(mall).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), link.getComponent().getClassName());
        assertEquals(WebViewActivity.TYPE_SHOP, link.getStringExtra(WebViewActivity.BUNDLE_SKIP_TYPE));
        assertEquals("https://api.example/h5/qd/detail.html?sort=2", link.getStringExtra(WebViewActivity.BUNDLE_URL));

        mall.findViewById(R.id.ll_rightLayout).performClick();
        // The right-hand button opens the sort page for the same uid 1 in WebViewActivity.
        assertEquals("https://api.example/h5/qd/sort.html?uid=1", shadowOf(mall).getNextStartedActivity().getStringExtra(WebViewActivity.BUNDLE_URL));
        mall.findViewById(R.id.rl_search).performClick();
        Intent search = shadowOf(mall).getNextStartedActivity();
        assertEquals(ShopSearchAct.class.getName(), search.getComponent().getClassName());

        // The search screen is built from the intent the mall started, just as a user tapping
        // search would get it.
        ShopSearchAct act = Robolectric.buildActivity(ShopSearchAct.class, search).setup().get();
        act.searchEdit.setText("骑行");
        act.searchBtn.performClick();
        // Searching is asynchronous; "骑行" matches two products, listed in this order.
        Await.until(() -> act.adapter.getItemCount() == 2);
        assertEquals("骑行头盔", act.adapter.getData().get(0).getTitle());
        assertEquals("骑行雨衣", act.adapter.getData().get(1).getTitle());
        android.view.View row = Rider.row(act.recyclerView, 0);
        // Prices show with the ￥ sign and two decimals.
        assertEquals("￥99.00", ((android.widget.TextView) row.findViewById(R.id.tv_price)).getText().toString());
        row.performClick();
        // Tapping a result opens the product detail URL in WebViewActivity.
        assertEquals("https://api.example/h5/qd/detail.html?sort=1&member=1",
                shadowOf(act).getNextStartedActivity().getStringExtra(WebViewActivity.BUNDLE_URL));
    }

    @Test
    public void emptySearchIsRefusedAndNothingMatchingGivesAnEmptyGrid() {
        ShopSearchAct act = Robolectric.buildActivity(ShopSearchAct.class).setup().get();
        // A keyword of only spaces counts as empty and is refused with a toast.
        act.searchEdit.setText("   ");
        act.searchBtn.performClick();
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        act.searchEdit.setText("手机支架");
        act.searchBtn.performClick();
        // One match comes first and then no match; a count of 0 shows the earlier result was
        // replaced, not kept.
        Await.until(() -> act.adapter.getItemCount() == 1);
        act.searchEdit.setText("电动车");
        act.searchBtn.performClick();
        Await.until(() -> act.adapter.getItemCount() == 0);
    }
}
