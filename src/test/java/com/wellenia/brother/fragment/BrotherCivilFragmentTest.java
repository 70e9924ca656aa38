package com.wellenia.brother.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.wellenia.brother.Await;
import com.wellenia.brother.R;
import com.wellenia.brother.Rider;
import com.wellenia.brother.ScreenTest;
import com.wellenia.brother.Session;
import com.wellenia.brother.activity.Comment_DetailsActivity;
import com.wellenia.brother.activity.ErShouActivity;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrotherCivilFragmentTest extends ScreenTest {
    @Test
    public void helpCentreAnswersFoldOut() {
        BrotherCivilFragment help = new BrotherCivilFragment();
        Rider.host(help);
        Await.until(() -> Rider.count(help.recyclerView) == 3);
        View row = Rider.row(help.recyclerView, 1);
        TextView answer = row.findViewById(R.id.chidren_item);
        assertEquals("怎样删除自己发布的动态？", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, answer.getVisibility());
        row.performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals("在个人中心进入我的发布，点动态右下角的删除。", answer.getText().toString());
        row.performClick();
        assertEquals(View.GONE, answer.getVisibility());
    }

    @Test
    public void findSwitchesBetweenMomentsAndHelpCentre() {
        FindFragment find = Rider.findTab();
        find.getView().findViewById(R.id.bt_brotherZhihus).performClick();
        BrotherCivilFragment help = (BrotherCivilFragment) find.fragments.get(1);
        Await.until(() -> help.isAdded() && help.recyclerView != null && Rider.count(help.recyclerView) == 3);
        assertEquals(View.VISIBLE, find.getView().findViewById(R.id.bt_brotherZhihu).getVisibility());
        find.getView().findViewById(R.id.bt_brotherRings).performClick();
        Await.until(() -> find.fragments.get(1).isHidden());
        assertEquals(false, find.fragments.get(0).isHidden());
    }

    @Test
    public void secondHandFeedListsItsMomentsAndOpensOneWithItsAuthor() {
        Session.v1Login("13800000001", "123456");
        ErShouActivity erShou = Robolectric.buildActivity(ErShouActivity.class).setup().get();
        Await.until(() -> erShou.adapter != null);
        assertEquals(2, erShou.momentsList.size());
        assertEquals("二手保温箱，自提", erShou.momentsList.get(0).getContent());
        Rider.row(erShou.recyclerView, 1).performClick();
        Intent detail = shadowOf(erShou).getNextStartedActivity();
        assertEquals(Comment_DetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("13", detail.getStringExtra("id"));
        // the detail screen reads the author's picture under "pictures"
        assertEquals("https://app.example/uploads/avatar2.png", erShou.getSharedPreferences("picture", Context.MODE_PRIVATE)
                .getString("pictures", ""));
    }

    @Test
    public void categoriesBecomeTabs() {
        BrotherRingZhihuFragment zhihu = new BrotherRingZhihuFragment();
        Rider.host(zhihu);
        Await.until(() -> zhihu.tabLayout.getTabCount() == 3);
        TabLayout tabs = zhihu.tabLayout;
        assertEquals("新手入门", tabs.getTabAt(0).getText().toString());
        assertEquals("安全常识", tabs.getTabAt(2).getText().toString());
        assertEquals(3, zhihu.viewPager.getAdapter().getCount());
    }

    @Test
    public void secondHandTabOfTheRingListsOnlySecondHand() {
        Session.v1Login("13800000001", "123456");
        BrotherRingFragment ring = new BrotherRingFragment();
        Rider.host(ring);
        ring.viewPager.setCurrentItem(1);
        BrotherRing_ErShouFragment erShou = (BrotherRing_ErShouFragment) ring.fragments.get(1);
        Await.until(() -> erShou.getView() != null
                && Rider.count(erShou.getView().<androidx.recyclerview.widget.RecyclerView>findViewById(R.id.recyclerview)) == 2);
        assertEquals("全部", ring.tabLayout.getTabAt(0).getText().toString());
        assertEquals("二手", ring.tabLayout.getTabAt(1).getText().toString());
    }
}
