/*
 * Logs in through ShopLogin and drives MyOrderActivity's tabs. Each tab is a page in act.fragments
 * whose adapter holds the orders, and the states helpers read the zt value of every order in it.
 * The row helper builds and binds a row from that adapter, so its buttons can be clicked without
 * laying out the list. Cancelling and confirming receipt both pass through a confirmation dialog
 * answered by ShopLogin.clickInLatestDialog.
 */
package com.wellenia.brother.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.wellenia.brother.Await;
import com.wellenia.brother.R;
import com.wellenia.brother.ScreenTest;
import com.wellenia.brother.ShopLogin;
import com.wellenia.brother.bean.OrderAllBean;
import com.wellenia.brother.fragment.OrderFragment;
import com.wellenia.brother.fragment.Order_All_Fragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** 我的订单: 每个标签列出该状态的订单; 取消待付款订单、确认收货 */
@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest extends ScreenTest {
    @Before
    public void login() {
        ShopLogin.login(RuntimeEnvironment.getApplication(), "13800000001", "123456");
    }

    @Test
    public void tabsListOrdersByStateCancelAndConfirmReceipt() {
        MyOrderActivity act = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        // 全部: 待付款、已付款、已发货、已完成、已取消
        assertEquals(List.of("2", "5", "4", "1", "6"), states(act, 0, R.id.rb_all));
        // 取消待付款的订单 1, 确认收货已发货的订单 3
        row(act, 0, 0).findViewById(R.id.tv_cancelOrder).performClick();
        ShopLogin.clickInLatestDialog("确定");
        // Cancelling row 0 turns its state from 2 to 6, and confirming receipt on row 2 turns 4
        // into 7, giving 6, 5, 7, 1, 6. states without a tab only reads the current list, so the
        // wait polls until the reload shows each new state.
        Await.until(() -> states(act, 0).equals(List.of("6", "5", "4", "1", "6")));
        row(act, 0, 2).findViewById(R.id.tv_receipt).performClick();
        ShopLogin.clickInLatestDialog("确定");
        Await.until(() -> states(act, 0).equals(List.of("6", "5", "7", "1", "6")));
        // Row 0 is now cancelled, so its payment buttons are hidden.
        assertEquals(View.GONE, row(act, 0, 0).findViewById(R.id.ll_payLayout).getVisibility());

        assertEquals(List.of(), states(act, 1, R.id.rb_paid));
        assertEquals(List.of("5"), states(act, 2, R.id.rb_delivered));
        assertEquals(List.of(), states(act, 3, R.id.rb_received));
        assertEquals(List.of("7", "1"), states(act, 4, R.id.rb_complete));
    }

    @Test
    public void theAllOrdersFragmentAnswersItsRowButtons() {
        MyOrderActivity act = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        // commitNow attaches the all-orders fragment synchronously, so its view and adapter can be
        // set up before the wait.
        act.getSupportFragmentManager().beginTransaction().add(act.allOrderFragment, "all").commitNow();
        Order_All_Fragment all = act.allOrderFragment;
        Await.until(() -> all.adapter != null);
        RecyclerView.ViewHolder h = all.adapter.createViewHolder(all.recyclerView, 0);
        all.adapter.bindViewHolder((com.wellenia.brother.adapter.OrderAllAdapter.ViewHolder) h, 0);
        h.itemView.findViewById(R.id.tv_cancelOrder).performClick();
        ShopLogin.clickInLatestDialog("确定");
        Await.until(() -> all.adapter.orderList.get(0).getZt().equals("6"));
    }

    private static List<String> states(MyOrderActivity act, int page, int tab) {
        act.tabGroup.check(tab);
        // Checking the tab makes the page load; the wait ends once its adapter exists, and the
        // list is then read.
        Await.until(() -> ((OrderFragment) act.fragments.get(page)).adapter != null);
        return states(act, page);
    }

    private static List<String> states(MyOrderActivity act, int page) {
        OrderFragment f = (OrderFragment) act.fragments.get(page);
        List<String> zt = new ArrayList<>();
        // A page without an adapter yet yields an empty list rather than failing.
        if (f.adapter != null) {
            for (OrderAllBean.DataBean.ListBean b : f.adapter.orderList) {
                zt.add(b.getZt());
            }
        }
        return zt;
    }

    /** 列表第 position 行(由页面的适配器建好并绑定) */
    private static View row(MyOrderActivity act, int page, int position) {
        OrderFragment f = (OrderFragment) act.fragments.get(page);
        // View type 0 is passed to createViewHolder; binding a fresh holder gives a row with its
        // click listeners set even though the RecyclerView is not laid out.
        RecyclerView.ViewHolder h = f.adapter.createViewHolder(f.recyclerView, 0);
        f.adapter.bindViewHolder((com.wellenia.brother.adapter.OrderAllAdapter.ViewHolder) h, position);
        return h.itemView;
    }
}
