/*
 * Checks the traffic-rescue and health-card screens: each loads two region tabs (Hangzhou,
 * Nanjing) and an intro text, and each tab's fragment lists that region's contacts. A tap on a
 * number starts a dial intent; for health cards it goes through a choice dialog first. Without the
 * call permission a tap first shows a rationale dialog. Both regions load in the background, so
 * the helpers wait for every tab's list before the test goes on.
 */
package com.wellenia.brother.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.wellenia.brother.Await;
import com.wellenia.brother.R;
import com.wellenia.brother.ScreenTest;
import com.wellenia.brother.fragment.HealthCardFragment;
import com.wellenia.brother.fragment.TrafficRescueFragment;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** 交通救援与健康证: 每个地区一个标签页, 列出该地区的联系方式, 点号码拨号 */
@RunWith(RobolectricTestRunner.class)
public class RescueAndHealthCardTest extends ScreenTest {
    @Test
    public void rescueAndHealthCardListContactsPerRegionAndDial() {
        // With CALL_PHONE already granted, a tap dials at once and shows no permission dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);

        TrafficRescueActivity rescue = Robolectric.buildActivity(TrafficRescueActivity.class).setup().get();
        assertTabs(rescue, "交通救援");
        // The Hangzhou rescue tab has 2 contacts; the health-card tab has 1.
        RecyclerView rescueList = list(rescue, TrafficRescueFragment.class, 2);
        assertEquals("杭州西湖道路救援", row(rescueList, 0, R.id.tv_title).getText().toString());
        row(rescueList, 0, R.id.tv_phone).performClick();
        assertDial(rescue, "tel:0571-88000001");

        HealthCardActivity health = Robolectric.buildActivity(HealthCardActivity.class).setup().get();
        assertTabs(health, "健康证办理");
        RecyclerView healthList = list(health, HealthCardFragment.class, 1);
        assertEquals("地址：杭州市西湖区曙光路8号", row(healthList, 0, R.id.tv_address).getText().toString());
        row(healthList, 0, R.id.tv_phone).performClick();
        // The health-card number opens a list dialog of numbers, which shows after the looper
        // runs.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog choices = ShadowDialog.getLatestDialog();
        ListView items = (ListView) LegalServiceActivityTest.find(choices.getWindow().getDecorView(), ListView.class, null);
        // Choosing the first item dials the first number of that contact.
        items.performItemClick(null, 0, 0);
        assertDial(health, "tel:0571-87000001");
    }

    @Test
    public void withoutPhonePermissionTheTapAsksFirstAndCancelDialsNothing() {
        // No permission is granted in this test, so the tap meets the permission rationale.
        TrafficRescueActivity rescue = Robolectric.buildActivity(TrafficRescueActivity.class).setup().get();
        RecyclerView rescueList = list(rescue, TrafficRescueFragment.class, 2);
        row(rescueList, 1, R.id.tv_phone).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("为实现拨打电话功能，需要申请电话权限", shadowOf(ask).getMessage().toString());
        // The negative button cancels, so no dial intent may be started.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(rescue).getNextStartedActivity());
    }

    private static void assertTabs(FragmentActivity act, String intro) {
        TextView content = act.findViewById(R.id.tv_content);
        TabLayout tabs = act.findViewById(R.id.tabLayout);
        // Tabs and the intro text come from one reply, so both are waited for together.
        Await.until(() -> tabs.getTabCount() == 2 && content.getText().toString().contains(intro));
        assertEquals("杭州", tabs.getTabAt(0).getText().toString());
        assertEquals("南京", tabs.getTabAt(1).getText().toString());
        // The pager has one page per tab.
        assertEquals(2, ((ViewPager) act.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    /** 第一个标签页 (杭州) 的联系人列表, 等它有 count 行 */
    private static RecyclerView list(FragmentActivity act, Class<? extends Fragment> type, int count) {
        Await.until(() -> {
            for (Fragment f : act.getSupportFragmentManager().getFragments()) {
                // bundle_id "1" marks the Hangzhou fragment; its view may not exist yet, so null
                // is checked before the list is read.
                if (type.isInstance(f) && "1".equals(f.getArguments().getString("bundle_id")) && f.getView() != null) {
                    RecyclerView.Adapter<?> a = ((RecyclerView) f.getView().findViewById(R.id.recyclerView)).getAdapter();
                    return a != null && a.getItemCount() == count;
                }
            }
            return false;
        });
        // 第二页 (南京) 也在后台加载: 等它的回答到达, 免得落到下一个测试里
        Await.until(() -> {
            for (Fragment f : act.getSupportFragmentManager().getFragments()) {
                // A null adapter means that tab's reply has not arrived yet.
                if (type.isInstance(f) && ((RecyclerView) f.getView().findViewById(R.id.recyclerView)).getAdapter() == null) {
                    return false;
                }
            }
            return true;
        });
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            // The waits above have passed, so the Hangzhou fragment and its view exist here.
            if (type.isInstance(f) && "1".equals(f.getArguments().getString("bundle_id"))) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        // Reached only if no fragment of the given type has bundle_id "1".
        throw new AssertionError();
    }

    /**
     * Reuses the tile helper from LegalServiceActivityTest to get the row view at a position.
     */
    private static TextView row(RecyclerView list, int position, int id) {
        return LegalServiceActivityTest.tile(list, position).findViewById(id);
    }

    private static void assertDial(FragmentActivity act, String tel) {
        // Takes the pending started intent, so each call uses up one dial.
        Intent dial = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(tel, dial.getData().toString());
    }
}
