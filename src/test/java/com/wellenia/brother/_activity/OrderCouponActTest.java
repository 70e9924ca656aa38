/*
 * Opens the coupon picker as a logged-in shop user and checks the result it hands back. Clicking
 * the listed coupon sets RESULT_OK with that coupon's ID extra. A second instance, where no coupon
 * is chosen, returns an empty-string ID.
 */
package com.wellenia.brother._activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.wellenia.brother.Await;
import com.wellenia.brother.R;
import com.wellenia.brother.Rider;
import com.wellenia.brother.ScreenTest;
import com.wellenia.brother.ShopLogin;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 为订单选优惠券: 只列出未使用的, 点一张把它的 ID 交回; 不使用则交回空 ID */
@RunWith(RobolectricTestRunner.class)
public class OrderCouponActTest extends ScreenTest {
    @Test
    public void pickedCouponIdGoesBackToTheCaller() {
        ShopLogin.login(RuntimeEnvironment.getApplication(), "13800000001", "123456");
        OrderCouponAct act = Robolectric.buildActivity(OrderCouponAct.class).setup().get();
        // 用户 1 有一张未使用的满减券(另一张已过期, 不列出)
        Await.until(() -> act.adapter.getItemCount() == 1);
        // The single listed row must use view type 9 in the adapter.
        assertEquals(9, act.adapter.getItemViewType(0));
        Rider.row(act.recyclerView, 0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertEquals("1", shadowOf(act).getResultIntent().getStringExtra("ID"));

        OrderCouponAct none = Robolectric.buildActivity(OrderCouponAct.class).setup().get();
        none.findViewById(R.id.rl_noCoupon).performClick();
        // Only the ID extra is checked for the no-coupon choice, not the result code.
        assertEquals("", shadowOf(none).getResultIntent().getStringExtra("ID"));
    }
}
