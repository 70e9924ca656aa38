/*
 * Two Robolectric checks on shop screens. The cart's settle button starts order confirmation only
 * after its confirmation dialog is accepted. The mall activity and the mall fragment each load a
 * fixed start address into their WebView.
 */
package com.wellenia.brother.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.wellenia.brother.R;
import com.wellenia.brother.ScreenTest;
import com.wellenia.brother.ShopLogin;
import com.wellenia.brother.fragment.ShoppingMallFragment;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.Test;
import org.robolectric.Robolectric;

/** 购物车结算确认后打开确认订单; 商城页加载其网址 */
@RunWith(RobolectricTestRunner.class)
public class ShopScreensTest extends ScreenTest {
    @Test
    public void settleOpensOrderConfirmationOnlyAfterConfirm() {
        ShopCardActivity cart = Robolectric.buildActivity(ShopCardActivity.class).setup().get();
        cart.commitText.performClick();
        // Cancelling comes first and must start nothing, so the later assertion shows that
        // confirming alone causes the navigation.
        ShopLogin.clickInLatestDialog("取消");
        assertNull(shadowOf(cart).getNextStartedActivity());
        cart.commitText.performClick();
        ShopLogin.clickInLatestDialog("确定");
        assertEquals(Order_CommitActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
        // The confirmation screen is also built once, to show that it can be set up.
        Robolectric.buildActivity(Order_CommitActivity.class).setup();
    }

    @Test
    public void mallPagesLoadTheirUrls() {
        ShoppingMallActivity mall = Robolectric.buildActivity(ShoppingMallActivity.class).setup().get();
        assertEquals("https://shop.mall.example/", shadowOf(mall.webView).getLastLoadedUrl());

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ShoppingMallFragment fragment = new ShoppingMallFragment();
        // commitNow attaches the fragment synchronously into the host's content view, so its view
        // and WebView exist before the next line reads them.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals("https://shop.example/", shadowOf((WebView) fragment.getView().findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
