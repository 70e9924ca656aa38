package com.wellenia.brother._activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.wellenia.brother.Await;
import com.wellenia.brother.R;
import com.wellenia.brother.ShopLogin;
import com.wellenia.brother.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/** 为订单选优惠券: 只列出未使用的, 点一张把它的 ID 交回; 不使用则交回空 ID */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OrderCouponActTest {

    @BeforeClass
    public static void server() {
        StubServer.startOnce();
        StubServer.reset();
    }

    @Test
    public void pickedCouponIdGoesBackToTheCaller() {
        ShopLogin.login(RuntimeEnvironment.getApplication(), "13800000001", "123456");
        OrderCouponAct act = Robolectric.buildActivity(OrderCouponAct.class).setup().get();
        Await.until(() -> act.adapter.getItemCount() == 2);
        // 满减券与折扣券各用自己的布局
        assertEquals(9, act.adapter.getItemViewType(0));
        assertEquals(10, act.adapter.getItemViewType(1));
        ShopLogin.rowAt(act.recyclerView, 1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertEquals("2", shadowOf(act).getResultIntent().getStringExtra("ID"));

        OrderCouponAct none = Robolectric.buildActivity(OrderCouponAct.class).setup().get();
        none.findViewById(R.id.rl_noCoupon).performClick();
        assertEquals("", shadowOf(none).getResultIntent().getStringExtra("ID"));
    }
}
