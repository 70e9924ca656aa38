package com.wellenia.brother.activity;

import com.wellenia.brother.DialogViews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.wellenia.brother.R;
import com.wellenia.brother.ShopLogin;
import com.wellenia.brother.fragment.ShoppingMallFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 购物车结算确认后打开确认订单; 商城页加载其网址 */
@RunWith(RobolectricTestRunner.class)
public class ShopScreensTest {
    @After
    public void closeDialogs() {
        // JHT_Dialog 在计时线程里 1.5 秒后才关, 不能留到下一个测试
        DialogViews.dismissAll();
    }


    @Test
    public void settleOpensOrderConfirmationOnlyAfterConfirm() {
        ShopCardActivity cart = Robolectric.buildActivity(ShopCardActivity.class).setup().get();
        cart.commitText.performClick();
        ShopLogin.clickInLatestDialog("取消");
        assertNull(shadowOf(cart).getNextStartedActivity());
        cart.commitText.performClick();
        ShopLogin.clickInLatestDialog("确定");
        assertEquals(Order_CommitActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
        Robolectric.buildActivity(Order_CommitActivity.class).setup();
    }

    @Test
    public void mallPagesLoadTheirUrls() {
        ShoppingMallActivity mall = Robolectric.buildActivity(ShoppingMallActivity.class).setup().get();
        assertEquals("https://shop.mall.example/", shadowOf(mall.webView).getLastLoadedUrl());

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ShoppingMallFragment fragment = new ShoppingMallFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals("https://shop.example/", shadowOf((WebView) fragment.getView().findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
