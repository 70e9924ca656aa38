/*
 * Exercises CouponAct against the stub backend as user 1, who is logged in before each test. The
 * int passed to createArgs selects the list, and the tests use 1 for unused, 2 for used, 3 for
 * expired and 7 for claimable coupons, as the asserted titles and row types show. Rows arrive from
 * a background request, so each activity's loading is awaited by polling its adapter count.
 */
package com.wellenia.brother._activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.wellenia.brother.Await;
import com.wellenia.brother.R;
import com.wellenia.brother.Rider;
import com.wellenia.brother.ScreenTest;
import com.wellenia.brother.ShopLogin;
import com.wellenia.brother.StubHttp;
import com.wellenia.brother._bean.CouponBean;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 优惠券: 领取一张, 它进入"未使用"; 已有的券点了去商城; 重复领取被拒 */
@RunWith(RobolectricTestRunner.class)
public class CouponActTest extends ScreenTest {
    @Before
    public void login() {
        // Portal and v1 login both finish before any activity is opened, so CouponAct finds stored
        // credentials.
        ShopLogin.login(RuntimeEnvironment.getApplication(), "13800000001", "123456");
    }

    private static CouponAct open(int type) {
        // createArgs builds the extras the activity reads; apart from them the intent is empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponAct.class).putExtras(CouponAct.createArgs(type));
        return Robolectric.buildActivity(CouponAct.class, intent).setup().get();
    }

    private static String button(CouponAct act, int row) {
        // The row is read after the list has been laid out, so row must be one of the bound
        // positions.
        return ((TextView) Rider.row(act.findViewById(R.id.recyclerView), row).findViewById(R.id.tv_use)).getText().toString();
    }

    @Test
    public void claimedCouponMovesToTheUsersUnusedCoupons() {
        CouponAct unused = open(1);
        // In the seed state, user 1 starts with one unused coupon.
        Await.until(() -> unused.couponAdapter.getItemCount() == 1);
        assertEquals("优惠券", unused.titleText.getText().toString());

        CouponAct claim = open(7);
        Await.until(() -> claim.couponAdapter.getItemCount() == 2);
        assertEquals("领取优惠券", claim.titleText.getText().toString());
        assertEquals("立即使用", button(claim, 0)); // 满减券已有
        assertEquals("立即领取", button(claim, 1)); // 折扣券可领
        // Clicking the unowned row's button sends the claim; both the toast and the relabelled
        // button come only after the reply.
        Rider.row(claim.findViewById(R.id.recyclerView), 1).findViewById(R.id.tv_use).performClick();
        Await.until(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        Await.until(() -> "立即使用".equals(button(claim, 1)));

        CouponAct after = open(1);
        // The count goes from 1 to 2 because the claimed discount coupon joins the one already
        // owned, each with its own view type.
        Await.until(() -> after.couponAdapter.getItemCount() == 2);
        assertEquals(CouponBean.TYPE_UNUSED, after.couponAdapter.getItemViewType(0));
        assertEquals(CouponBean.TYPE_UNUSED_DISCOUNT, after.couponAdapter.getItemViewType(1));
        // An owned coupon's button opens the shop web page instead of claiming.
        Rider.row(after.findViewById(R.id.recyclerView), 1).findViewById(R.id.tv_use).performClick();
        assertEquals(ShopWebViewAct.class.getName(), shadowOf(after).getNextStartedActivity().getComponent().getClassName());

        // 已有的券: 去商城使用
        Rider.row(claim.findViewById(R.id.recyclerView), 0).findViewById(R.id.tv_use).performClick();
        // The same holds for the already-owned row on the claim page.
        assertEquals(ShopWebViewAct.class.getName(), shadowOf(claim).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void claimingACouponAlreadyHeldShowsTheServersRefusal() {
        CouponAct claim = open(7);
        Await.until(() -> claim.couponAdapter.getItemCount() == 2);
        // 在别处 (另一台设备) 先领了折扣券, 本页仍显示可领
        StubHttp.post("https://api.example/Shop/receive_coupons.html", "uid", "1", "id", "2");
        Rider.row(claim.findViewById(R.id.recyclerView), 1).findViewById(R.id.tv_use).performClick();
        // The refusal text comes back from the server and is shown as a toast.
        Await.until(() -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void usedAndExpiredListsShowTheirOwnRows() {
        CouponAct expired = open(3);
        // The expired list holds one seeded row.
        Await.until(() -> expired.couponAdapter.getItemCount() == 1);
        assertEquals(CouponBean.TYPE_EXPIRED, expired.couponAdapter.getItemViewType(0));
        CouponAct used = open(2);
        // An empty list never changes the count, so the test waits for the progress dialog to
        // close and then checks for zero.
        Await.until(() -> !used.progressDialog.isShowing());
        assertEquals(0, used.couponAdapter.getItemCount());
    }
}
