package com.wellenia.brother.fragment;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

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

/** 商城接口的订单列表页: 待发货列出已付款的商品, 待收货的确认收货 */
@RunWith(RobolectricTestRunner.class)
public class OrderListFragmentsTest extends ScreenTest {
    private static <F extends Fragment> F host(F fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void deliveredListsPaidGoodsAndReceivedConfirmsReceipt() {
        ShopLogin.login(RuntimeEnvironment.getApplication(), "13800000001", "123456");
        Order_Delivered_Fragment delivered = host(new Order_Delivered_Fragment());
        Await.until(() -> delivered.adapter != null);
        assertEquals("防水手机支架", delivered.goodsList.get(0).getName());
        assertEquals(1, delivered.goodsList.size());

        Order_Received_Fragment received = host(new Order_Received_Fragment());
        Await.until(() -> received.adapter != null);
        assertEquals(3, received.goodList.get(0).getOrder_id());
        Rider.row(received.recyclerView, 0).findViewById(R.id.bt_shouhuo).performClick();
        Await.until(() -> "7".equals(ShopLogin.orderState("3")));
    }
}
