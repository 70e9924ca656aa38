/*
 * Exercises the address screens under a login made before each test. It covers validation and
 * saving in AddAddressActivity, listing in ReceivingAddressActivity, and editing and deleting in
 * UpdateAddressActivity. It also checks the pick mode of both list screens, which hands back one
 * joined address string. Helpers read the list adapter's addresses directly and send taps through
 * view holders bound by hand. Each edit or delete starts from an intent produced by tapping a row
 * in a freshly opened list, so every reopened list is expected to show the earlier saves. An entry
 * named 张骑手 is already listed first before anything is added.
 */
package com.wellenia.brother.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.smarttop.library.widget.BottomDialog;
import com.wellenia.brother.Await;
import com.wellenia.brother.R;
import com.wellenia.brother.Rider;
import com.wellenia.brother.ScreenTest;
import com.wellenia.brother.ShopLogin;
import com.wellenia.brother._activity.AddressAct;
import com.wellenia.brother.adapter.MyAddressListAdapter;
import com.wellenia.brother.bean.MyAddressListBean;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** 收货地址: 添加(空姓名、错手机号被拒), 编辑, 删除, 选择模式把地址交回 */
@RunWith(RobolectricTestRunner.class)
public class AddressScreensTest extends ScreenTest {
    @Before
    public void login() {
        // Runs before each test, so every screen below finds a logged-in session.
        ShopLogin.login(RuntimeEnvironment.getApplication(), "13800000001", "123456");
    }

    @Test
    public void addTwoEditOneDeleteOneAndPick() {
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        // An empty form is refused on the receiver name first; the phone check is only reached
        // once a name is set.
        add.submitText.performClick();
        assertEquals("请输入收货人", ShopLogin.latestDialogTitle(add));
        add.nameInput.setText("王五");
        // Seven digits is too short, so this submit stops at the phone format check even though a
        // name is now present.
        add.phoneInput.setText("1380000");
        add.submitText.performClick();
        assertEquals("手机号格式错误", ShopLogin.latestDialogTitle(add));
        // fill reuses the name 王五 set above and picks province index 1; with the first city and
        // district, the list later shows 浙江省杭州市上城区 for it.
        fill(add, "13900000003", "滨江路8号", 1);
        Await.until(add::isFinishing);
        AddAddressActivity add2 = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        // The second form sets only its name itself; fill supplies phone, detail and region, with
        // province index 3.
        add2.nameInput.setText("赵六");
        fill(add2, "13900000004", "南山大道9号", 3);
        Await.until(add2::isFinishing);

        ReceivingAddressActivity list = openList(false);
        // The order follows insertion: the existing entry, then the two saved here.
        assertEquals(List.of("张骑手", "王五", "赵六"), names(list));
        // addressOf joins region text and detail, so index 1 reads province, city and district
        // followed by 滨江路8号.
        assertEquals("浙江省杭州市上城区滨江路8号", addressOf(list, 1));

        // 编辑王五: 改名; 删除赵六
        UpdateAddressActivity edit = Robolectric.buildActivity(UpdateAddressActivity.class, editIntent(list, 1)).setup().get();
        ((EditText) edit.findViewById(R.id.et_name)).setText("王五五");
        // tv_add on the update screen saves the edited name.
        edit.findViewById(R.id.tv_add).performClick();
        Await.until(edit::isFinishing);
        // A fresh list is opened for the delete, so row 2 is 赵六 in the current data.
        UpdateAddressActivity delete = Robolectric.buildActivity(UpdateAddressActivity.class, editIntent(openList(false), 2)).setup().get();
        delete.findViewById(R.id.tv_delete).performClick();
        Await.until(delete::isFinishing);
        // Two names remain and the new name shows, so both the edit and the delete reached the
        // stored list.
        assertEquals(List.of("张骑手", "王五五"), names(openList(false)));

        // 选择模式: 点一条, 以 "姓名?手机号?地区地址" 交回
        ReceivingAddressActivity pick = openList(true);
        tap(pick, 1);
        // tap binds a holder by hand instead of laying out the list; in pick mode the click sets
        // the result.
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        // The result joins name, phone, and region plus detail with ? separators, under the
        // address extra.
        assertEquals("王五五?13900000003?浙江省杭州市上城区滨江路8号", shadowOf(pick).getResultIntent().getStringExtra("address"));
    }

    @Test
    public void editingTheDefaultAddressKeepsItDefault() {
        ReceivingAddressActivity list = openList(false);
        // Row 0 is the existing entry, edited here in its detail only.
        UpdateAddressActivity edit = Robolectric.buildActivity(UpdateAddressActivity.class, editIntent(list, 0)).setup().get();
        ((EditText) edit.findViewById(R.id.et_place)).setText("文三路2号");
        edit.findViewById(R.id.tv_add).performClick();
        Await.until(edit::isFinishing);
        MyAddressListBean.Data a = adapter(openList(false)).addresses.get(0);
        assertEquals("文三路2号", a.getAddress());
        // The status stays 1 after the edit; this is how the test recognises that the entry is
        // still the default.
        assertEquals(Integer.valueOf(1), a.getStatus());
    }

    @Test
    public void addressActListsAddsEditsAndHandsBackInPickMode() {
        AddressAct act = Robolectric.buildActivity(AddressAct.class).setup().get();
        // AddressAct starts with one address, the same existing entry.
        Await.until(() -> act.adapter.getItemCount() == 1);
        act.addAddressText.performClick();
        assertEquals(AddAddressActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        Rider.row(act.recyclerView, 0).findViewById(R.id.ll_update).performClick();
        Intent edit = shadowOf(act).getNextStartedActivity();
        assertEquals(UpdateAddressActivity.class.getName(), edit.getComponent().getClassName());
        // The edit intent passes the region as a space-separated string and the status as a
        // string, unlike the joined form used in pick results.
        assertEquals("浙江省 杭州市 西湖区", edit.getStringExtra("add_name"));
        assertEquals("1", edit.getStringExtra("status"));

        // The shop extra switches AddressAct into pick mode, where a row click finishes the
        // activity with a result instead of opening the editor.
        Intent shop = new Intent(RuntimeEnvironment.getApplication(), AddressAct.class).putExtra("shop", true);
        AddressAct pick = Robolectric.buildActivity(AddressAct.class, shop).setup().get();
        Await.until(() -> pick.adapter.getItemCount() == 1);
        Rider.row(pick.recyclerView, 0).performClick();
        assertTrue(pick.isFinishing());
        assertEquals("张骑手?13800000001?浙江省杭州市西湖区文三路100号", shadowOf(pick).getResultIntent().getStringExtra("address"));
    }

    /** 填手机号、详细地址, 在底部对话框里选 省/市/区(按序号), 保存 */
    private static void fill(AddAddressActivity add, String phone, String detail, int province) {
        add.phoneInput.setText(phone);
        add.detailInput.setText(detail);
        // Clicking the region text opens a BottomDialog whose ListView takes the choices.
        add.addressText.performClick();
        BottomDialog dialog = (BottomDialog) ShadowDialog.getLatestDialog();
        // Three rounds choose province, city and district; only the province uses the given index,
        // and the lower levels always take entry 0.
        for (int level = 0; level < 3; level++) {
            // The list is looked up again each round, so the first ListView in the dialog after
            // the previous choice receives the next click.
            ListView lv = findList(dialog.getWindow().getDecorView());
            int pos = level == 0 ? province : 0;
            lv.performItemClick(null, pos, pos);
        }
        // After the third choice the dialog must already be closed; only then is the form
        // submitted.
        assertFalse(dialog.isShowing());
        add.submitText.performClick();
    }

    /**
     * Depth-first search of the view tree that returns the first ListView found, or null when
     * there is none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    private static ReceivingAddressActivity openList(boolean shop) {
        // shop selects pick mode; the wait ends once the RecyclerView has an adapter, which the
        // helpers below need in order to read addresses.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ReceivingAddressActivity.class).putExtra("shop", shop);
        ReceivingAddressActivity act = Robolectric.buildActivity(ReceivingAddressActivity.class, i).setup().get();
        Await.until(() -> adapter(act) != null);
        return act;
    }

    private static MyAddressListAdapter adapter(ReceivingAddressActivity act) {
        return (MyAddressListAdapter) ((RecyclerView) act.findViewById(R.id.recyclerview)).getAdapter();
    }

    private static List<String> names(ReceivingAddressActivity act) {
        List<String> n = new ArrayList<>();
        for (MyAddressListBean.Data d : adapter(act).addresses) {
            n.add(d.getName());
        }
        return n;
    }

    private static String addressOf(ReceivingAddressActivity act, int i) {
        MyAddressListBean.Data d = adapter(act).addresses.get(i);
        return d.getAdd_name() + d.getAddress();
    }

    /** 点列表第 i 行 */
    private static void tap(ReceivingAddressActivity act, int i) {
        RecyclerView rv = act.findViewById(R.id.recyclerview);
        MyAddressListAdapter a = adapter(act);
        // A holder is created with view type 0 and bound to position i by hand, so the click
        // reaches the row's listener without a layout pass.
        MyAddressListAdapter.ViewHolder h = a.createViewHolder(rv, 0);
        a.bindViewHolder(h, i);
        h.itemView.performClick();
    }

    /** 点第 i 行打开编辑页, 取其 Intent */
    private static Intent editIntent(ReceivingAddressActivity act, int i) {
        // Outside pick mode a row tap starts the editor, whose intent is then taken from the
        // activity's shadow.
        tap(act, i);
        return shadowOf(act).getNextStartedActivity();
    }
}
